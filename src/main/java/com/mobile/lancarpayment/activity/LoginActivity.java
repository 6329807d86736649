/*
 * Fetches the server list on creation, fills a picker dialog and selects the first entry, which
 * also writes that server's ip and port into the session. The login button checks server, member
 * id and pin in that order, then posts them with the session's gtoken, ip and port and the app
 * version. A true reply fills the session and opens the main screen in a cleared task. showIMEI
 * gives other screens the device id they join to the stored device number, and a link opens
 * GantiDeviceActivity.
 */
package com.mobile.lancarpayment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.ResponLogin;
import com.mobile.lancarpayment.model.Server;
import com.mobile.lancarpayment.model.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private Context c;
    private Button btnLogin;
    private EditText txtIDmember, txtPin, txtServer;
    private TextView tvGantiDevice;
    /**
     * Empty until pilihServer runs, then holds the chosen server's port rather than its name. The
     * login button refuses to go on while it is empty, and the value is later passed to
     * createSesiLogin.
     */
    private String server = "";
    private OkHttpClient client = new OkHttpClient();
    private Gson gson = new Gson();
    /**
     * items and arrayAdapter are filled in the same order, so a position in the picker selects the
     * matching Server.
     */
    private List<Server> items = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;
    private SessionManager sesi;

    /**
     * Returns the Settings.Secure ANDROID_ID. Other screens combine it with the hash of the stored
     * device number for their Authorization header and device key.
     */
    public static String showIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        getSupportActionBar().setTitle("Login");
        c = this;
        sesi = new SessionManager(c);
        setupView();
    }

    private void setupView() {
        txtServer = findViewById(R.id.txtServer);
        txtIDmember = findViewById(R.id.txtIDMember);
        txtPin = findViewById(R.id.txtPin);
        btnLogin = findViewById(R.id.btnLogin);
        tvGantiDevice = findViewById(R.id.tvGantiDevice);

        // Starts empty and is filled asynchronously by getServer, so the picker shows only the
        // entries that have arrived by the time it is opened.
        arrayAdapter = new ArrayAdapter<String>(c, android.R.layout.simple_spinner_dropdown_item);
        getServer();
        txtServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder Kode = new AlertDialog.Builder(c);
                Kode.setTitle("Pilih Server");
                Kode.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Kode.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's position, which is also a valid index into
                        // items.
                        pilihServer(which);
                    }
                });
                Kode.show();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtIDmember.setError(null);
                txtPin.setError(null);
                // The checks stop at the first failure, so only one error shows at a time. server
                // stays empty until a server is chosen, for example when the list failed to load.
                if (server.equalsIgnoreCase("")) {
                    Myhelper.pesan(c, "Server harus dipilih.");
                } else if (Myhelper.isEmpty(txtIDmember)) {
                    txtIDmember.setError(c.getString(R.string.error_empty));
                    txtIDmember.requestFocus();
                } else if (Myhelper.isEmpty(txtPin)) {
                    txtPin.setError(c.getString(R.string.error_empty));
                    txtPin.requestFocus();
                } else {
                    actLogin();
                }
            }
        });
        tvGantiDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(c, GantiDeviceActivity.class));
            }
        });
    }

    /**
     * Shows the name, keeps the port in the server field and writes ip and port to the session,
     * where actLogin reads them back. which must be a valid index into items.
     */
    private void pilihServer(int which) {
        Server server = items.get(which);
        txtServer.setText(server.getNama());
        this.server = server.getPort();
        sesi.setIp(server.getIp());
        sesi.setPort(server.getPort());
    }

    /**
     * Sends the member id trimmed but the pin exactly as typed. ipserver and port are the values
     * pilihServer last wrote to the session.
     */
    private void actLogin() {
        final ProgressDialog loading = Myhelper.getDialog(c, "Loading...");
        loading.show();
        // Captured as final so the callback can store it in the session after a successful login.
        final String pin = txtPin.getText().toString();
        RequestBody requestBody = new FormBody.Builder()
                .add("idmember", txtIDmember.getText().toString().trim())
                .add("pin", pin)
                .add("gtoken", String.valueOf(sesi.getGtoken()))
                .add("ipserver", sesi.getIp())
                .add("port", sesi.getPort())
                .add("version", SplashActivity.VERSION)
                .build();
        final Request request = new Request.Builder()
                .url("https://pay-server.example:1188/lancar/payment/login")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        Myhelper.pesan(c, c.getString(R.string.error_connect));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        try {
                            // Gson maps the reply onto ResponLogin. Any failure, including a null
                            // respon from an empty body, is caught by the broad catch below and
                            // shows the JSON error.
                            ResponLogin respon = gson.fromJson(res, ResponLogin.class);
                            if (respon.isResult()) {
                                User user = respon.getUser();
                                // createSesiLogin receives the token, the session id, the phone
                                // number with "847" put in front, the chosen port held in server,
                                // the member and the NIK. The setters after it fill in the
                                // profile, the pin and the device id.
                                sesi.createSesiLogin(respon.getToken(), respon.getIdSesi(), "847" + user.getHp(),
                                        server, respon.getMember(), user.getNik());
                                sesi.setMemberNama(user.getNama());
                                sesi.setMemberSaldo(user.getSaldo());
                                sesi.setMemberPin(pin);
                                sesi.setMemberHp(user.getHp());
                                sesi.setMemberAlamat(user.getAlamat());
                                sesi.setAndroidId(showIMEI(c));
                                // The new-task and clear-task flags drop the login screen from the
                                // back stack, so back from the main screen does not return here.
                                Intent i = new Intent(c, NewMainActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                builder.setTitle("info");
                                // Login replies carry their text under msg.
                                builder.setMessage(respon.getMsg());
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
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

    /**
     * Posts an empty form without headers. Each entry adds a Server to items and its name to
     * arrayAdapter at the same index.
     */
    private void getServer() {
        RequestBody requestBody = new FormBody.Builder()
                .build();
        final Request request = new Request.Builder()
                .url("https://pay-server.example:1188/lancar/payment/getserver")
                .post(requestBody)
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
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jso = new JSONObject(res);
                            if (jso.getBoolean("result")) {
                                JSONArray data = jso.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    Server server = new Server();
                                    JSONObject jObject = data.getJSONObject(i);
                                    server.setIp(jObject.getString("ip"));
                                    server.setPort(jObject.getString("port"));
                                    server.setNama(jObject.getString("nama"));
                                    items.add(server);
                                    arrayAdapter.add(server.getNama());
                                }
                                // Selects the first server, so login works without opening the
                                // picker; this also overwrites the ip and port stored in the
                                // session.
                                pilihServer(0);
                            } else {
                                Myhelper.pesan(c, jso.getString("msg"));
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
}
