/*
 * Opens one transaction fragment in layout_transaksi, chosen by the "menu" extra, and passes it
 * every Intent extra as its arguments. The action bar title comes from the "aksi" extra when it is
 * present and otherwise stays as the theme sets it. Several menu values lead to the same fragment
 * class, which then receives the same extras as any other.
 */
package com.mobile.lancarpayment.activity;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.fragment.TransferFragment;
import com.mobile.lancarpayment.fragment.result.ResultPoinFragment;
import com.mobile.lancarpayment.fragment.tiket.JadwalKeretaFragment;
import com.mobile.lancarpayment.fragment.transaksi.BayarPasFragment;
import com.mobile.lancarpayment.fragment.transaksi.BayarTelkomFragment;
import com.mobile.lancarpayment.fragment.transaksi.BeliVoucherFragment;
import com.mobile.lancarpayment.fragment.transaksi.ListProdukFragment;
import com.mobile.lancarpayment.fragment.transaksi.PascabayarFragment;
import com.mobile.lancarpayment.fragment.transaksi.PdamFragment;
import com.mobile.lancarpayment.fragment.transaksi.PpobFragment;
import com.mobile.lancarpayment.fragment.transaksi.PulsaFragment;

/**
 * Hosts one transaction screen, chosen by the "menu" extra; the fragment's arguments are the
 * Intent's extras, under the names its starter put them.
 */
public class TransaksiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi);
        // StrictMode checks for the main thread are lifted from here on, so blocking disk or
        // network work that hosted fragments do on that thread is neither reported nor stopped.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String aksi = getIntent().getStringExtra("aksi");
        if (aksi != null) {
            getSupportActionBar().setTitle(aksi);
        }
        // After recreation the FragmentManager restores the fragment on its own; adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            initFragment(getIntent().getStringExtra("menu"));
        }
    }

    private void initFragment(String menu) {
        Fragment f;
        // Menu values are matched case-insensitively. "pulsa" and "token" share PulsaFragment, and
        // "pasca", "tvkabel" and "finance" share PascabayarFragment.
        if (menu.equalsIgnoreCase("pulsa") || menu.equalsIgnoreCase("token")) {
            f = new PulsaFragment();
        } else if (menu.equalsIgnoreCase("game")) {
            f = new BeliVoucherFragment();
        } else if (menu.equalsIgnoreCase("plnpas")) {
            f = new ListProdukFragment();
        } else if (menu.equalsIgnoreCase("bpjs")) {
            f = new PpobFragment();
        } else if (menu.equalsIgnoreCase("telkom")) {
            f = new BayarTelkomFragment();
        } else if (menu.equalsIgnoreCase("pasca") || menu.equalsIgnoreCase("tvkabel") || menu.equalsIgnoreCase("finance")) {
            f = new PascabayarFragment();
        } else if (menu.equalsIgnoreCase("pasbayar")) {
            f = new BayarPasFragment();
        } else if (menu.equalsIgnoreCase("pdam")) {
            f = new PdamFragment();
        } else if (menu.equalsIgnoreCase("transfer")) {
            f = new TransferFragment();
        } else if (menu.equalsIgnoreCase("respoin")) {
            f = new ResultPoinFragment();
        } else if (menu.equalsIgnoreCase("carikereta")) {
            f = new JadwalKeretaFragment();
        } else {
            // An unrecognized menu adds nothing, leaving the container empty.
            return;
        }
        f.setArguments(getIntent().getExtras());
        // The fragment is tagged with its simple class name, so it can be found again by that
        // name.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_transaksi, f, f.getClass().getSimpleName()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back, which closes this screen along with its fragment.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
