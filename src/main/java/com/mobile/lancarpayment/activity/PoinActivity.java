/*
 * Shows the member's point balance, the rewards on offer and the history of points, each from its
 * own server call started in onCreate. All three calls go through kirim, which posts an empty form
 * with the session headers, reads the reply on OkHttp's thread and passes the parsed JSON to a
 * Balasan callback on the UI thread. Connection and parse failures end in toasts. Rewards are
 * refilled in place in rewardList and then redrawn through RewardAdapter; history rows go into a
 * plain string ArrayAdapter. Only the reward call reports a server refusal, through gagal.
 */
package com.mobile.lancarpayment.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.adapter.RewardAdapter;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.PoinReward;
import com.mobile.lancarpayment.model.PoinTrans;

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
 * The member's points: the current balance (cekPoin), the rewards they can be exchanged for
 * (RewardAdapter, which opens the exchange screen) and the history of points earned and spent.
 */
public class PoinActivity extends AppCompatActivity {
    private Context c;
    private SessionManager sesi;
    private OkHttpClient client = new OkHttpClient();
    /**
     * Refilled in place, then followed by notifyDataSetChanged, rather than handed to a new
     * adapter.
     */
    private ArrayList<PoinReward> rewardList = new ArrayList<>();
    private RewardAdapter rewardAdapter;
    private ArrayAdapter<String> riwayatAdapter;
    private TextView tvPoin;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Poin");
        c = this;
        sesi = new SessionManager(c);

        tvPoin = findViewById(R.id.tvPoin);
        progressBar = findViewById(R.id.progressBar);
        RecyclerView recReward = findViewById(R.id.recReward);
        ListView lvRiwayat = findViewById(R.id.lvRiwayat);
        rewardAdapter = new RewardAdapter(c, rewardList);
        recReward.setLayoutManager(new LinearLayoutManager(c));
        recReward.setAdapter(rewardAdapter);
        riwayatAdapter = new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1);
        lvRiwayat.setAdapter(riwayatAdapter);

        // The three calls run independently and may complete in any order.
        getPoin();
        getReward();
        getRiwayat();
    }

    /**
     * No form fields are sent; each call here carries only the two session headers.
     */
    private Request buatRequest(String url) {
        return new Request.Builder()
                .url(url)
                .post(new FormBody.Builder().build())
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();
    }

    /** Runs a call and hands its parsed reply to the UI thread; failures get the usual toasts. */
    private void kirim(String url, final Balasan balasan) {
        client.newCall(buatRequest(url)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the spinner after a failed call of any of the three; only the
                        // reward call shows it, and hiding an already hidden bar changes nothing.
                        progressBar.setVisibility(View.GONE);
                        Myhelper.pesan(c, c.getString(R.string.error_connect));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read once here, off the UI thread, and its text is captured for the
                // runnable.
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The callback may throw JSONException from its getters; that and a
                            // failed parse both end in the JSON error toast.
                            balasan.terima(new JSONObject(res));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Myhelper.pesan(c, c.getString(R.string.error_json));
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives the parsed reply, always on the UI thread, since kirim calls it inside
     * runOnUiThread.
     */
    private interface Balasan {
        void terima(JSONObject obj) throws JSONException;
    }

    private void getPoin() {
        kirim("https://service.example:1188/api/trx/cekPoin", new Balasan() {
            @Override
            public void terima(JSONObject obj) throws JSONException {
                if (obj.getBoolean("result")) {
                    // For example, jmlPoin 150 shows as 150 Poin; on a false result the label
                    // keeps whatever it held.
                    tvPoin.setText(obj.getString("jmlPoin") + " Poin");
                }
            }
        });
    }

    private void getReward() {
        // The spinner tracks the reward load alone.
        progressBar.setVisibility(View.VISIBLE);
        kirim("https://server.example:1188/app/payment/getreward", new Balasan() {
            @Override
            public void terima(JSONObject obj) throws JSONException {
                // Hidden before the result check, so it also goes away when the server refuses.
                progressBar.setVisibility(View.GONE);
                if (obj.getBoolean("result")) {
                    // Cleared first so a reload replaces the rewards instead of appending.
                    rewardList.clear();
                    JSONArray data = obj.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject json = data.getJSONObject(i);
                        PoinReward reward = new PoinReward();
                        reward.setId(json.getString("id_reward"));
                        reward.setJumlah(json.getString("jml_poin"));
                        reward.setHadiah(json.getString("hadiah"));
                        reward.setKeterangan(json.getString("keterangan"));
                        rewardList.add(reward);
                    }
                    rewardAdapter.notifyDataSetChanged();
                } else {
                    gagal(obj.getString("message"), obj.getString("kode"));
                }
            }
        });
    }

    private void getRiwayat() {
        kirim("https://server.example:1188/app/payment/getriwayatpoin", new Balasan() {
            @Override
            public void terima(JSONObject obj) throws JSONException {
                if (obj.getBoolean("result")) {
                    // Cleared first so a reload replaces the history instead of appending.
                    riwayatAdapter.clear();
                    JSONArray data = obj.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject json = data.getJSONObject(i);
                        PoinTrans trans = new PoinTrans();
                        trans.setPoinTgl(json.getString("poin_tgl"));
                        trans.setPoinKet(json.getString("poin_ket"));
                        trans.setPoinMasuk(json.getString("poin_masuk"));
                        trans.setPoinKeluar(json.getString("poin_keluar"));
                        // Points earned show as "+n", points spent as "-n".
                        String jumlah = trans.getPoinKeluar().equals("0") || trans.getPoinKeluar().equals("")
                                ? "+" + trans.getPoinMasuk() : "-" + trans.getPoinKeluar();
                        // For example, poin_masuk 25 with poin_keluar 0 shows +25 Poin, while
                        // poin_keluar 10 shows -10 Poin whatever poin_masuk holds. The description
                        // follows on a second line.
                        riwayatAdapter.add(trans.getPoinTgl() + "  " + jumlah + " Poin\n" + trans.getPoinKet());
                    }
                }
            }
        });
    }

    /** The server's refusal: shows its message; code "90" ends the session and opens login. */
    private void gagal(String msg, final String kode) {
        // The dialog can't be cancelled, so the member must press Ok, which is where the kode
        // check runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("info");
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (kode.equalsIgnoreCase("90")) {
                    sesi.logout();
                    Intent i = new Intent(c, LoginActivity.class);
                    // Clearing the task means Back after logging out can't return to this screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
            }
        });
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow, enabled in onCreate, just closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
