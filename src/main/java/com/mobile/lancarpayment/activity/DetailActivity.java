package com.mobile.lancarpayment.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.fragment.result.DetailPpobFragment;
import com.mobile.lancarpayment.fragment.result.DetailPulsaFragment;

/**
 * Host of the receipt screens. The "menu" extra chooses the fragment: "pulsa" shows
 * DetailPulsaFragment (a credit/voucher purchase by idtrans); any other value is a bill type and
 * shows DetailPpobFragment, which reads that type as the argument "tipe".
 */
public class DetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added once; after a re-creation the fragment manager restores it.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment() {
        String menu = getIntent().getStringExtra("menu");
        Bundle bundle = new Bundle();
        Fragment f;
        // Both fragments get "aksi" as passed, which may be null.
        bundle.putString("aksi", getIntent().getStringExtra("aksi"));
        // The constant comes first so a missing "menu" goes to the bill branch instead of
        // throwing, with "tipe" then null.
        if ("pulsa".equalsIgnoreCase(menu)) {
            f = new DetailPulsaFragment();
            bundle.putString("idtrans", getIntent().getStringExtra("idtrans"));
        } else {
            f = new DetailPpobFragment();
            // The callers send the receipt type as "menu"; the fragment reads it as "tipe".
            bundle.putString("tipe", menu);
            bundle.putString("tanggal", getIntent().getStringExtra("tanggal"));
            bundle.putString("idpel", getIntent().getStringExtra("idpel"));
            bundle.putString("operator", getIntent().getStringExtra("operator"));
            bundle.putString("mode", getIntent().getStringExtra("mode"));
            bundle.putString("edit", getIntent().getStringExtra("edit"));
        }
        f.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.layout_detail, f, f.getClass().getSimpleName()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
