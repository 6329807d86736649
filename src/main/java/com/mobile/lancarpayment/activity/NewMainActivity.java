/*
 * The home screen after login. onCreate creates the shared Bluetooth service if it is missing,
 * shows the member's name, binds each home tile to its screen and starts two background loads, one
 * for announcements and one for the admins list. onResume rewrites the balance label from the
 * session each time the screen comes back. The bottom buttons switch between the home layout and
 * one fragment held in layout_fragment through tab. Most tiles open TransaksiActivity with menu,
 * aksi and jenis extras; PLN postpaid first asks for a customer id.
 */
package com.mobile.lancarpayment.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.adapter.AlertAdapter;
import com.mobile.lancarpayment.adapter.CsAdapter;
import com.mobile.lancarpayment.fragment.AccountFragment;
import com.mobile.lancarpayment.fragment.RiwayatFragment;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.Admin;
import com.mobile.lancarpayment.model.Alert;
import com.zj.btsdk.BluetoothService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The main screen: a home menu that opens each transaction screen, with the announcements and the
 * customer-service admins, and the history and account tabs.
 */
public class NewMainActivity extends AppCompatActivity {

    /**
     * Static and public, so one BluetoothService outlives this activity instance and can be
     * reached from other screens as NewMainActivity.mService; it is created only while still null.
     */
    public static BluetoothService mService;
    private Context c;
    private SessionManager sesi;
    private OkHttpClient client = new OkHttpClient();
    private View layoutHome;
    private TextView tvSaldo;
    private RecyclerView recAlert, recAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        getSupportActionBar().setTitle(R.string.app_name);
        c = this;
        sesi = new SessionManager(c);
        if (mService == null) {
            // The Handler is bound to the main looper, so whatever the service posts to it runs on
            // the UI thread.
            mService = new BluetoothService(c, new Handler(Looper.getMainLooper()));
        }
        layoutHome = findViewById(R.id.layout_home);
        TextView tvNama = findViewById(R.id.tvNamaUser);
        tvSaldo = findViewById(R.id.tvSaldo);
        // The name is read once here, whereas the balance is refreshed in every onResume.
        tvNama.setText(sesi.getMemberNama());
        recAlert = findViewById(R.id.recAlert);
        recAdmin = findViewById(R.id.recAdmin);
        recAlert.setLayoutManager(new LinearLayoutManager(c));
        recAdmin.setLayoutManager(new LinearLayoutManager(c));

        // Arguments are the tile's view id, the menu key, the screen title and the jenis code
        // passed on to TransaksiActivity.
        menu(R.id.menuPulsa, "pulsa", "Pulsa & Paket Data", "1");
        menu(R.id.menuVoucher, "game", "Voucher Game", "12");
        menu(R.id.menuToken, "token", "Token Listrik PLN", "3");
        // With a null jenis the extra is stored with a null value, so getStringExtra("jenis")
        // returns null in the opened screen.
        menu(R.id.menuBpjs, "bpjs", "BPJS Kesehatan", null);
        menu(R.id.menuTelkom, "telkom", "Tagihan Telkom", null);
        menu(R.id.menuPasca, "pasca", "Tagihan Pascabayar", "5");
        menu(R.id.menuTv, "tvkabel", "Tagihan Internet dan Tv", "6");
        menu(R.id.menuFinance, "finance", "Tagihan Multifinance", "7");
        menu(R.id.menuPdam, "pdam", "Tagihan PDAM", null);
        menu(R.id.menuTransfer, "transfer", "Transfer Saldo", null);
        // PLN postpaid is not a plain tile because it first needs the customer id and the choice
        // between paying and checking.
        findViewById(R.id.menuPln).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagihanPln();
            }
        });
        findViewById(R.id.menuKereta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Train tickets open their own activity and carry no jenis extra.
                Intent i = new Intent(c, TiketKeretaActivity.class);
                i.putExtra("aksi", "Tiket Kereta");
                i.putExtra("menu", "kereta");
                startActivity(i);
            }
        });
        findViewById(R.id.menuStruk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(c, StrukPpobActivity.class));
            }
        });
        findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab(null);
            }
        });
        findViewById(R.id.btnRiwayat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab(new RiwayatFragment());
            }
        });
        findViewById(R.id.btnAkun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab(new AccountFragment());
            }
        });

        // The two loads are independent, may finish in either order and each fills only its own
        // list.
        getList("getalert", recAlert);
        getList("getadmin", recAdmin);

        String pesan = getIntent().getStringExtra("msg");
        // Calling equalsIgnoreCase on the literal gives false instead of a NullPointerException
        // when the DO extra is absent; the message dialog is shown only when both DO is main and
        // msg is present.
        if ("main".equalsIgnoreCase(getIntent().getStringExtra("DO")) && pesan != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(c);
            builder.setTitle("info");
            builder.setMessage(pesan);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, such as after a transaction, so
        // the label follows the balance stored in the session rather than one fetched here.
        tvSaldo.setText("Rp. " + Myhelper.toformatRupiah(sesi.getMemberSaldo()));
    }

    /**
     * Binds one tile; its three values are copied into the Intent's extras on each tap.
     */
    private void menu(int id, final String menu, final String aksi, final String jenis) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(c, TransaksiActivity.class);
                i.putExtra("menu", menu);
                i.putExtra("aksi", aksi);
                i.putExtra("jenis", jenis);
                startActivity(i);
            }
        });
    }

    /** The home tab when f is null, else the history or account tab. */
    private void tab(Fragment f) {
        // Only one tab fragment is kept at a time. For example, opening history and then account
        // removes the history fragment before the account one is added.
        Fragment old = getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        if (old != null) {
            getSupportFragmentManager().beginTransaction().remove(old).commit();
        }
        if (f == null) {
            layoutHome.setVisibility(View.VISIBLE);
            // The title goes back to the app name whenever the home tab is shown.
            getSupportActionBar().setTitle(R.string.app_name);
        } else {
            layoutHome.setVisibility(View.GONE);
            // Each tap creates a new fragment instance, so a tab's previous state is not kept.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment, f).commit();
        }
    }

    /** PLN postpaid: asks the customer id, then lists the PLN products to check or pay. */
    private void tagihanPln() {
        View view = LayoutInflater.from(c).inflate(R.layout.custom_dialog, null);
        final EditText txtInput = view.findViewById(R.id.txtInput);
        txtInput.setHint("ID pelanggan PLN");
        final AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("Tagihan PLN");
        builder.setView(view);
        // One listener serves both buttons; which tells them apart. Bayar, the positive button,
        // sends view bayar, and Cek Tagihan, the negative one, sends view cek.
        DialogInterface.OnClickListener lanjut = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog buttons dismiss the dialog, so on empty input the member sees a
                // toast and must open the dialog again.
                if (Myhelper.isEmpty(txtInput)) {
                    Myhelper.pesan(c, c.getString(R.string.error_empty));
                    return;
                }
                Intent i = new Intent(c, TransaksiActivity.class);
                i.putExtra("menu", "plnpas");
                i.putExtra("aksi", "Tagihan PLN");
                i.putExtra("jenis", "4");
                // The customer id is trimmed of surrounding spaces before it is passed on.
                i.putExtra("nomor", txtInput.getText().toString().trim());
                i.putExtra("view", which == DialogInterface.BUTTON_POSITIVE ? "bayar" : "cek");
                startActivity(i);
            }
        };
        builder.setPositiveButton("Bayar", lanjut);
        builder.setNegativeButton("Cek Tagihan", lanjut);
        builder.show();
    }

    /** Fills the announcements or the admins list from the server. */
    private void getList(final String path, final RecyclerView rec) {
        // POST with an empty form; path selects the endpoint, getalert or getadmin, and the
        // headers follow the session scheme used elsewhere.
        final Request request = new Request.Builder()
                .url("https://api.example:1188/lancar/payment/" + path)
                .post(new FormBody.Builder().build())
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Myhelper.pesan(c, c.getString(R.string.error_connect));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Read on OkHttp's thread because the body can be read only once; the UI work
                // follows in the runnable.
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jso = new JSONObject(res);
                            // A false result leaves the list as it was, with no message shown.
                            if (!jso.getBoolean("result")) {
                                return;
                            }
                            JSONArray data = jso.getJSONArray("data");
                            // The path decides the model and adapter; any path other than getalert
                            // is parsed as admins.
                            if (path.equals("getalert")) {
                                ArrayList<Alert> alerts = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject o = data.getJSONObject(i);
                                    Alert alert = new Alert();
                                    alert.setPesan(o.getString("pesan"));
                                    alert.setTanggal(o.getString("tanggal"));
                                    alerts.add(alert);
                                }
                                // Each load installs a new adapter over a freshly built list.
                                rec.setAdapter(new AlertAdapter(c, alerts));
                            } else {
                                ArrayList<Admin> admins = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject o = data.getJSONObject(i);
                                    Admin admin = new Admin();
                                    admin.setId(o.getString("id"));
                                    admin.setAlias(o.getString("alias"));
                                    admin.setNama(o.getString("nama"));
                                    admin.setStatus(o.getString("status"));
                                    admins.add(admin);
                                }
                                rec.setAdapter(new CsAdapter(c, admins));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Myhelper.pesan(c, c.getString(R.string.error_json));
                        }
                    }
                });
            }
        });
    }
}
