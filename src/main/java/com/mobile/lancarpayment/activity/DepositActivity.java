/*
 * A single activity serves four modes of the deposit flow, read once from the "menu" extra in
 * onCreate. The three fragment modes build a Bundle and add a fragment to layout_deposit. The list
 * mode instead reveals layout_list, hides the fragment container and loads its data in onResume.
 * layout_list is assigned only in list mode, so onResume fetches only when it is non-null. The
 * request button starts this same activity again in "request" mode.
 */
package com.mobile.lancarpayment.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.adapter.DepositAdapter;
import com.mobile.lancarpayment.fragment.result.ResultDepositFragment;
import com.mobile.lancarpayment.fragment.transaksi.KonfirmDepositFragment;
import com.mobile.lancarpayment.fragment.transaksi.RequestDepositFragment;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.Deposit;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deposit screens, chosen by the extra "menu": "detail" lists the member's deposits (tap: confirm
 * or result, cancel while pending) with a button to request a new one; "request" hosts
 * RequestDepositFragment, "konfirm" KonfirmDepositFragment and "result" ResultDepositFragment,
 * each given the Bundle keys it reads ("aksi" as the title, "kode" the deposit code).
 * DepositAdapter also news one up only for its runOnUiThread, so the fields stay light.
 */
public class DepositActivity extends AppCompatActivity {
    private Context c;
    private SessionManager sesi;
    /**
     * Read once in onCreate; every comparison on it ignores case.
     */
    private String menu;
    private LinearLayout layout_list;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvError;
    /**
     * Refilled in place by each load, with a new DepositAdapter built over it every time.
     */
    private ArrayList<Deposit> depositList = new ArrayList<Deposit>();
    /**
     * Created in onCreate and reused for every load.
     */
    private OkHttpClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        c = this;
        sesi = new SessionManager(c);
        client = new OkHttpClient();

        menu = getIntent().getStringExtra("menu");
        initFragment();
    }

    /**
     * Any menu value other than the three fragment modes, "detail" included, falls through to the
     * list. For konfirm and result, a missing "aksi" extra falls back to a default title, e.g. no
     * aksi with menu "result" gives "Detail Transaksi". "kode" is passed on as given, which may be
     * null.
     */
    private void initFragment() {
        String kode = getIntent().getStringExtra("kode");
        String aksi = getIntent().getStringExtra("aksi");
        Bundle bundle = new Bundle();
        Fragment f = null;

        if (menu.equalsIgnoreCase("request")) {
            f = new RequestDepositFragment();
            // Request mode always uses the fixed title and ignores the aksi and kode extras.
            bundle.putString("aksi", "Request Deposit");
        } else if (menu.equalsIgnoreCase("konfirm")) {
            f = new KonfirmDepositFragment();
            bundle.putString("aksi", aksi != null ? aksi : "Konfirmasi Deposit");
            bundle.putString("kode", kode);
        } else if (menu.equalsIgnoreCase("result")) {
            f = new ResultDepositFragment();
            bundle.putString("aksi", aksi != null ? aksi : "Detail Transaksi");
            bundle.putString("kode", kode);
        }

        // f stays null only when menu matched none of the three fragment modes. The fragment is
        // tagged with its class's simple name.
        if (f != null) {
            f.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_deposit, f, f.getClass().getSimpleName()).commit();
        } else {
            getSupportActionBar().setTitle("Deposit");
            setupList();
        }
    }

    /**
     * Shows the list layout and hides the fragment container. Loading is left to onResume, which
     * runs right after onCreate.
     */
    private void setupList() {
        layout_list = (LinearLayout) findViewById(R.id.layout_list);
        recyclerView = (RecyclerView) findViewById(R.id.recDeposit);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvError = (TextView) findViewById(R.id.tvError);
        Button btnRequest = (Button) findViewById(R.id.btnRequest);
        layout_list.setVisibility(View.VISIBLE);
        findViewById(R.id.layout_deposit).setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(c));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new instance of this activity in request mode. When the user comes back,
                // this list's onResume reloads it.
                Intent i = new Intent(c, DepositActivity.class);
                i.putExtra("menu", "request");
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded each time it shows, so a confirmed or cancelled deposit shows its
        // new status on return.
        if (layout_list != null) {
            getDeposit();
        }
    }

    /**
     * Lists the member's deposits, newest first. The member comes from the session headers.
     */
    private void getDeposit() {
        FormBody body = new FormBody.Builder()
                .build();
        Request request = new Request.Builder()
                .url("https://api.example:1188/lancar/payment/getdeposit")
                .post(body)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // The error label is hidden while the request runs and is decided again when the reply
        // arrives.
        progressBar.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Myhelper.pesan(c, c.getString(R.string.error_connect));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Read on the worker thread because string() blocks and consumes the body.
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jso = new JSONObject(res);
                            boolean result = jso.getBoolean("result");
                            String message = jso.getString("message");
                            if (result) {
                                // Cleared first, so reloading on each resume replaces the rows
                                // instead of adding duplicates.
                                depositList.clear();
                                JSONArray data = jso.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject o = data.getJSONObject(i);
                                    Deposit deposit = new Deposit();
                                    // deposit_status and status are kept as separate fields, so
                                    // the adapter receives both the status value and its display
                                    // text.
                                    deposit.setDepKode(o.getString("deposit_kode"));
                                    deposit.setDepTanggal(o.getString("deposit_tgl"));
                                    deposit.setDepNominal(o.getString("deposit_nominal"));
                                    deposit.setDepMember(o.getString("deposit_member"));
                                    deposit.setDepStatus(o.getString("deposit_status"));
                                    deposit.setDepStatusText(o.getString("status"));
                                    depositList.add(deposit);
                                }
                                // Each load sets a fresh adapter over the refilled list instead of
                                // notifying the old one.
                                recyclerView.setAdapter(new DepositAdapter(c, depositList));
                                // The label always gets the empty-list text but is shown only for
                                // zero rows; for example, three deposits keep it hidden.
                                tvError.setText("Belum ada deposit");
                                tvError.setVisibility(depositList.size() == 0 ? View.VISIBLE : View.GONE);
                            } else {
                                // On a false result the server message fills the label and also
                                // the dialog.
                                tvError.setText(message);
                                tvError.setVisibility(View.VISIBLE);
                                // A missing kode throws here, after the label already shows the
                                // message, so only the JSON error appears.
                                final String kode = jso.getString("kode");
                                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                builder.setTitle("info");
                                builder.setMessage(message);
                                // This dialog can be cancelled, so a back press may close it
                                // without running the handler. Only Ok with kode "90" logs out.
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (kode.equalsIgnoreCase("90")) {
                                            sesi.logout();
                                            Intent i = new Intent(c, LoginActivity.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(i);
                                            finish();
                                        } else {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                builder.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Myhelper.pesan(c, c.getString(R.string.error_json));
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is treated as back. No fragment here is put on the back stack, so this finishes
            // the activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
