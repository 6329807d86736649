/*
 * Shows one result or ticket screen, picked by the "mod" string in the launching intent. onCreate
 * reads the shared extras kodeproduk, mod and view. On first creation only, initFragment copies
 * the extras that screen needs into a Bundle and adds the chosen fragment to the layout_result
 * container, tagged with its simple class name. The action bar's up arrow and the back key both go
 * through onBackPressed, which pops the fragment back stack before it falls back to the default
 * back handling.
 */
package com.mobile.lancarpayment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.fragment.result.ResultPayFragment;
import com.mobile.lancarpayment.fragment.result.ResultPpobFragment;
import com.mobile.lancarpayment.fragment.result.ResultPulsaFragment;
import com.mobile.lancarpayment.fragment.tiket.CetakTiketFragment;
import com.mobile.lancarpayment.fragment.tiket.PesanTiketFragment;
import com.mobile.lancarpayment.fragment.tiket.SeatTrainFragment;
import com.mobile.lancarpayment.helper.SessionManager;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

public class ResultActivity extends AppCompatActivity {
    private OkHttpClient client = new OkHttpClient();
    private Context context;
    private SessionManager sesi;
    private RelativeLayout layout;
    /**
     * Only kodeproduk, mod and view are set in onCreate; harga, nominal and idpel are written only
     * by the initFragment branches that read them from the intent.
     */
    private String kodeproduk, harga, idpel, nominal, mod, view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Replaces this thread's StrictMode policy with one that permits every operation, so disk
        // or network calls made on the main thread are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Needs a theme that supplies an action bar, because getSupportActionBar returns null
        // otherwise and this call would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        sesi = new SessionManager(context);

        // mod picks the fragment, and view is forwarded only by the token, plnpas and pasbayar
        // branches.
        kodeproduk = getIntent().getStringExtra("kodeproduk");
        mod = getIntent().getStringExtra("mod");
        view = getIntent().getStringExtra("view");

        layout = (RelativeLayout) findViewById(R.id.layout_result);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    /**
     * Matches mod case-insensitively, so "Token" and "TOKEN" both take the token branch. Each
     * branch copies its extras into the bundle and adds one fragment without a back stack entry. A
     * mod that matches no branch adds nothing and leaves the container empty. mod must not be
     * null, since equalsIgnoreCase is called on it.
     */
    private void initFragment() {
        String aksi;
        Bundle bundle = new Bundle();

        // Uses ResultPpobFragment with the provider fixed to PLN and a fixed mod of "token",
        // whatever casing the intent used.
        if (mod.equalsIgnoreCase("token")) {
	    String vendor;

            harga = getIntent().getStringExtra("harga");
            nominal = getIntent().getStringExtra("nominal");
            idpel = getIntent().getStringExtra("idpel");
            vendor = getIntent().getStringExtra("vendor");
            Fragment f = new ResultPpobFragment();
            aksi = "Token Listrik PLN";
            bundle.putString("aksi", aksi);
            bundle.putString("mod", "token");
            bundle.putString("view", view);
            bundle.putString("harga",harga);
            bundle.putString("nominal",nominal);
            bundle.putString("idpel", idpel);
            bundle.putString("provider", "PLN");
            bundle.putString("kodeproduk", kodeproduk);
            bundle.putString("vendor", vendor);
            // produk is built from nominal, so nominal "20000" gives "TOKEN LISTRIK 20000", and a
            // missing nominal gives "TOKEN LISTRIK null".
            bundle.putString("produk", "TOKEN LISTRIK "+nominal);
            f.setArguments(bundle);
            // Uses add rather than replace and never calls addToBackStack, so onBackPressed finds
            // a zero count unless entries are pushed elsewhere.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_result, f, f.getClass().getSimpleName()).commit();
        } else if (mod.equalsIgnoreCase("hp")) {

            // hp and voucher both use ResultPulsaFragment; neither passes mod or view, so the
            // fragment only gets aksi to tell the two apart.
            harga = getIntent().getStringExtra("harga");
            nominal = getIntent().getStringExtra("nominal");
            idpel = getIntent().getStringExtra("idpel");
            String providerName = getIntent().getStringExtra("provider");
            String namaproduk = getIntent().getStringExtra("namaproduk");
            Fragment f = new ResultPulsaFragment();
            aksi = "Beli Pulsa/Paket Data";
            bundle.putString("aksi",aksi);
            bundle.putString("harga",harga);
            bundle.putString("nominal",nominal);
            bundle.putString("idpel", idpel);
            bundle.putString("provider", providerName);
            bundle.putString("kodeproduk", kodeproduk);
            bundle.putString("namaproduk", namaproduk);
            f.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_result, f, f.getClass().getSimpleName()).commit();
        } else if (mod.equalsIgnoreCase("voucher")) {

            harga = getIntent().getStringExtra("harga");
            nominal = getIntent().getStringExtra("nominal");
            idpel = getIntent().getStringExtra("idpel");
            String providerName = getIntent().getStringExtra("provider");
            String namaproduk = getIntent().getStringExtra("namaproduk");
            // The only data voucher adds beyond the hp branch is playerid and serverid, plus a
            // different aksi title.
            String playerid = getIntent().getStringExtra("playerid");
            String serverid = getIntent().getStringExtra("serverid");
            Fragment f = new ResultPulsaFragment();
            aksi = "Beli Voucher";
            bundle.putString("aksi",aksi);
            bundle.putString("harga",harga);
            bundle.putString("nominal",nominal);
            bundle.putString("idpel", idpel);
            bundle.putString("provider", providerName);
            bundle.putString("kodeproduk", kodeproduk);
            bundle.putString("namaproduk", namaproduk);
            bundle.putString("serverid", serverid);
            bundle.putString("playerid", playerid);
            f.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_result, f, f.getClass().getSimpleName()).commit();
        } else if (mod.equalsIgnoreCase("plnpas")) {
            String provider, modTagihan, produk, hargaTagihan, vendor;

            idpel = getIntent().getStringExtra("idpel");
            provider = getIntent().getStringExtra("provider");
            // This reads the same "mod" extra as onCreate, so the fragment receives "plnpas" in
            // whatever casing the caller sent.
            modTagihan = getIntent().getStringExtra("mod");
            produk = getIntent().getStringExtra("produk");
            hargaTagihan = getIntent().getStringExtra("harga");
	        vendor = getIntent().getStringExtra("vendor");
            Fragment f = new ResultPpobFragment();
            aksi = "Bayar Tagihan PLN";
            bundle.putString("aksi", aksi);
            bundle.putString("mod", modTagihan);
            bundle.putString("view", view);
            // nominal here is the field, which this branch does not read from the intent, so it
            // holds only what an earlier assignment left.
            bundle.putString("nominal",nominal);
            bundle.putString("idpel", idpel);
            bundle.putString("provider", provider);
            bundle.putString("kodeproduk", kodeproduk);
            bundle.putString("produk", produk);
            bundle.putString("harga",hargaTagihan);
            bundle.putString("vendor", vendor);
            f.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_result, f, f.getClass().getSimpleName()).commit();
        } else if (mod.equalsIgnoreCase("pasbayar")) {
            String provider, modTagihan, produk, hargaTagihan, vendor;

            idpel = getIntent().getStringExtra("idpel");
            provider = getIntent().getStringExtra("provider");
            modTagihan = getIntent().getStringExtra("mod");
            produk = getIntent().getStringExtra("produk");
            hargaTagihan = getIntent().getStringExtra("harga");
            vendor = getIntent().getStringExtra("vendor");
            Fragment f = new ResultPpobFragment();
            aksi = "Bayar Tagihan PLN";
            bundle.putString("aksi", aksi);
            bundle.putString("mod", modTagihan);
            bundle.putString("view", view);
            bundle.putString("nominal",nominal);
            bundle.putString("idpel", idpel);
            bundle.putString("provider", provider);
            bundle.putString("kodeproduk", kodeproduk);
            bundle.putString("produk", produk);
            bundle.putString("harga",hargaTagihan);
            bundle.putString("vendor", vendor);
            f.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_result, f, f.getClass().getSimpleName()).commit();
        } else if (mod.equalsIgnoreCase("bookingkereta")) {
            // The local nominal shadows the field, so this branch leaves the field unchanged and
            // forwards the intent's own nominal.
            String noKereta, namaKereta, portOrg, portDest, portOrgNama, portDestNama, etd, eta, jmlDewasa, jmlAnak, nominal, tanggal, kelas, subclass, tanggal1, tanggal2, tokenAkses, tglDep, avbseat, durasi;
            noKereta = getIntent().getStringExtra("noKereta");
            namaKereta = getIntent().getStringExtra("namaKereta");
            portOrg = getIntent().getStringExtra("portOrg");
            portDest = getIntent().getStringExtra("portDest");
            portOrgNama = getIntent().getStringExtra("portOrgNama");
            portDestNama = getIntent().getStringExtra("portDestNama");
            etd = getIntent().getStringExtra("ETD");
            eta = getIntent().getStringExtra("ETA");
            jmlDewasa = getIntent().getStringExtra("jmlDewasa");
            jmlAnak = getIntent().getStringExtra("jmlAnak");
            nominal = getIntent().getStringExtra("nominal");
            tanggal = getIntent().getStringExtra("tanggal");
            kelas = getIntent().getStringExtra("kelas");
            subclass = getIntent().getStringExtra("subclass");
            tanggal1 = getIntent().getStringExtra("tanggal1");
            tanggal2 = getIntent().getStringExtra("tanggal2");
            tglDep = getIntent().getStringExtra("tglDep");
            avbseat = getIntent().getStringExtra("avbseat");
            durasi = getIntent().getStringExtra("durasi");
            tokenAkses = getIntent().getStringExtra("tokenAkses");
            // PesanTiketFragment receives no aksi, mod or view, only the trip, passenger and date
            // data below.
            bundle.putString("noKereta", noKereta);
            bundle.putString("namaKereta", namaKereta);
            bundle.putString("portOrg", portOrg);
            bundle.putString("portDest", portDest);
            bundle.putString("portOrgNama", portOrgNama);
            bundle.putString("portDestNama", portDestNama);
            bundle.putString("ETA", eta);
            bundle.putString("ETD", etd);
            bundle.putString("nominal", nominal);
            bundle.putString("jmlDewasa", jmlDewasa);
            bundle.putString("jmlAnak", jmlAnak);
            bundle.putString("tanggal", tanggal);
            bundle.putString("kelas", kelas);
            bundle.putString("subclass", subclass);
            // The intent keys tanggal1 and tanggal2 are renamed to tgl1 and tgl2 for the fragment;
            // every other key keeps its intent name.
            bundle.putString("tgl1", tanggal1);
            bundle.putString("tgl2", tanggal2);
            bundle.putString("tokenAkses", tokenAkses);
            bundle.putString("tglDep", tglDep);
            bundle.putString("avbseat", avbseat);
            bundle.putString("durasi",durasi);
            Fragment f = new PesanTiketFragment();
            f.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_result, f, f.getClass().getSimpleName()).commit();
        } else if (mod.equalsIgnoreCase("pilihkursikereta")) {
            String transKode, avbseat, jml, subclass;
            transKode = getIntent().getStringExtra("transKode");
            avbseat = getIntent().getStringExtra("avbseat");
            jml = getIntent().getStringExtra("jml");
            subclass = getIntent().getStringExtra("subclass");
            ArrayList list = new ArrayList();
            // The serializable extra is cast to a raw ArrayList, so a missing extra gives null and
            // a value of any other type throws ClassCastException here.
            list = (ArrayList) getIntent().getSerializableExtra("list");

            Fragment f = new SeatTrainFragment();
            bundle.putString("transKode", transKode);
            bundle.putString("avbseat", avbseat);
            bundle.putString("jml", jml);
            bundle.putString("subclass", subclass);
            // A null list is still stored under "list", so SeatTrainFragment sees the key with a
            // null value.
            bundle.putSerializable("list", list);
            f.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_result, f, f.getClass().getSimpleName()).commit();
        } else if (mod.equalsIgnoreCase("cetaktiket")) {
            String transKode;
            transKode = getIntent().getStringExtra("transKode");

            // Ticket printing needs only the transaction code.
            Fragment f = new CetakTiketFragment();
            bundle.putString("transKode", transKode);
            f.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_result, f, f.getClass().getSimpleName()).commit();
        } else if (mod.equalsIgnoreCase("darmaresult")) {
            String transKode, kodeProduk;
            transKode = getIntent().getStringExtra("transKode");
            // Reads the same "kodeproduk" extra as the field, but forwards it under the camel-case
            // key "kodeProduk", which differs from the key the PPOB branches use.
            kodeProduk = getIntent().getStringExtra("kodeproduk");

            Fragment f = new ResultPayFragment();
            bundle.putString("transKode", transKode);
            bundle.putString("kodeProduk", kodeProduk);
            f.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_result, f, f.getClass().getSimpleName()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow gets the same back-stack-first behaviour as the hardware back key. The
        // result still comes from the superclass call.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Fragments pushed onto the back stack are removed one at a time before the activity
        // itself is left.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // With an empty back stack, the default handling closes this screen.
            super.onBackPressed();
        }
    }
}
