/*
 * Loads the member's agents from the server once, on creation, and shows them in a RecyclerView
 * whose adapter filters by the search box text. getAgen refills agenList, which was handed to
 * AgenAdapter at creation, and then asks the adapter's filter to run again with the current search
 * text. Network work runs on an OkHttp worker thread, and every view change goes back through
 * runOnUiThread. A false result shows the server message in a dialog, and a kode of "90" logs out
 * and returns to the login screen.
 */
package com.mobile.lancarpayment.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.adapter.AgenAdapter;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.Agen;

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
 * Lists the agents (downline members) of the logged-in member, as the server keeps them, and
 * filters them by name as the user types.
 */
public class AgenActivity extends AppCompatActivity {
    private Context c;
    /**
     * Supplies the device number and token sent as request headers, and is cleared on a forced
     * logout.
     */
    private SessionManager sesi;
    private OkHttpClient client = new OkHttpClient();
    /**
     * Filled from the server response and handed to AgenAdapter at creation; the field is never
     * reassigned.
     */
    private ArrayList<Agen> agenList = new ArrayList<>();
    private AgenAdapter adapter;
    private RecyclerView recAgen;
    private ProgressBar progressBar;
    private TextView tvKosong;
    private EditText txtCari;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Agen Saya");
        c = this;
        sesi = new SessionManager(c);

        recAgen = findViewById(R.id.recAgen);
        progressBar = findViewById(R.id.progressBar);
        tvKosong = findViewById(R.id.tvKosong);
        txtCari = findViewById(R.id.txtCari);

        adapter = new AgenAdapter(c, agenList);
        recAgen.setLayoutManager(new LinearLayoutManager(c));
        recAgen.setAdapter(adapter);
        // Every text change passes the full current text to the adapter's filter.
        txtCari.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getAgen();
    }

    /**
     * Posts an empty form. The caller is identified only by the headers: the device id followed by
     * the Myhelper.md5 hash of the stored device number, plus the session token.
     */
    private void getAgen() {
        FormBody form = new FormBody.Builder()
                .build();
        Request request = new Request.Builder()
                .url("https://service.example:1188/api/getagen")
                .post(form)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();
        // The spinner shows and the empty label hides while the request runs. Both callbacks hide
        // the spinner again.
        progressBar.setVisibility(View.VISIBLE);
        tvKosong.setVisibility(View.GONE);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a worker thread, so view changes must go through
                // runOnUiThread.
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
                // The body is read here on the worker thread, because string() does blocking I/O
                // and consumes the body. Only the text is passed on to the UI thread.
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(res);
                            String message = obj.getString("message");
                            if (obj.getBoolean("result")) {
                                // Cleared before refilling, so a repeated call replaces the rows
                                // instead of appending to them.
                                agenList.clear();
                                JSONArray data = obj.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject json = data.getJSONObject(i);
                                    Agen agen = new Agen();
                                    // Each field is read with getString, so a missing key throws
                                    // JSONException and skips the rest of the list and the filter
                                    // run. The JSON error message then appears, and rows added
                                    // before the failure stay in agenList.
                                    agen.setIdmember(json.getString("id_member"));
                                    agen.setNama(json.getString("nama"));
                                    agen.setTglReg(json.getString("tgl_reg"));
                                    agen.setLastTrx(json.getString("last_trx"));
                                    agen.setJmlhari(json.getString("jml_hari"));
                                    agen.setTotalTrans(json.getString("total_trans"));
                                    agenList.add(agen);
                                }
                                // Re-running the filter with the text already typed keeps the
                                // search applied after the reload.
                                adapter.getFilter().filter(txtCari.getText().toString());
                                // An empty data array shows the empty label, which was hidden
                                // before the request.
                                if (agenList.isEmpty()) {
                                    tvKosong.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // On a false result the label shows as well. The dialog cannot be
                                // cancelled, so it closes only through Ok and its handler always
                                // runs.
                                tvKosong.setVisibility(View.VISIBLE);
                                final String kode = obj.getString("kode");
                                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                builder.setTitle("info");
                                builder.setMessage(message);
                                builder.setCancelable(false);
                                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Only kode "90" (case ignored) logs the session out and
                                        // opens login in a new, cleared task; other codes just
                                        // close the dialog. A missing kode throws before the
                                        // dialog is built, so the user sees the JSON error instead
                                        // of the message.
                                        if (kode.equalsIgnoreCase("90")) {
                                            sesi.logout();
                                            Intent i = new Intent(c, LoginActivity.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(i);
                                            finish();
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
        // The up arrow only finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
