/*
 * Lets a member move their account to this device. On open, a POST fetches the server list, fills
 * `items` and `arrayAdapter` in step, and preselects the first entry; the picker dialog can
 * replace it. Picking stores the server's ip and port in the session and keeps its port in
 * `server`, which must be non-empty before submit. Submit checks the fields in order, then posts
 * the change request. On success it saves member id and device in the session and opens
 * AktivasiActivity.
 */
package com.mobile.lancarpayment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.Server;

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

public class GantiDeviceActivity extends AppCompatActivity {

    private Context c;
    private Button btnReg;
    private EditText txtIDmember, txtDeviceID, txtDeviceID2, txtPin, txtServer;
    /**
     * Port of the chosen server, sent as the "server" form field; the empty string means nothing
     * is chosen and blocks submission.
     */
    private String server = "";
    private OkHttpClient client = new OkHttpClient();
    private Gson gson = new Gson();
    /**
     * Kept index-aligned with `arrayAdapter`: entry i here is the server whose name is adapter
     * item i, so a picker position finds its ip and port.
     */
    private List<Server> items = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;
    private SessionManager sesi;
    private String mod;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ganti_device);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Toolbar mToolbar = findViewById(R.id.toolbar3);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Ganti Device");
        c = this;
        sesi = new SessionManager(c);
        setupView();
    }

    private void setupView() {
        txtServer = findViewById(R.id.txtServer);
        txtDeviceID = findViewById(R.id.txtDevice);
        txtDeviceID2 = findViewById(R.id.txtDevice2);
        txtIDmember = findViewById(R.id.txtIDMember);
        txtPin = findViewById(R.id.txtPin);
        btnReg = findViewById(R.id.btnDaftar);
        // This device's value from the IMEI helper; the submit check rejects an entered device id
        // that matches it.
        txtDeviceID2.setText(LoginActivity.showIMEI(c));

        // Starts empty and is filled only when the getServer response arrives, so opening the
        // picker before then shows no entries.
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
                        String nama = arrayAdapter.getItem(which);
                        // `which` indexes both the adapter and `items`, which works only because
                        // getServer appends to both in the same order.
                        Server server = items.get(which);
                        txtServer.setText(nama);
                        // The field keeps the port only, while ip and port both go to the session,
                        // where GantiPinActivity reads them for its request.
                        GantiDeviceActivity.this.server = server.getPort();
                        sesi.setIp(server.getIp());
                        sesi.setPort(server.getPort());
                    }
                });
                Kode.show();
            }
        });
        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the empty string counts as no server, so any port text from the list, even
                // blank-looking, passes.
                if (server.equalsIgnoreCase("")) {
                    Myhelper.pesan(c, "Server harus dipilih.");
                } else {
                    // Reset errors.
                    txtIDmember.setError(null);
                    txtDeviceID.setError(null);
                    txtPin.setError(null);

                    boolean cancel = false;
                    View focusView = null;
                    // Checks stop at the first failure, so only one field is flagged per tap; with
                    // device and PIN both empty, only the device field gets the error.
                    if (Myhelper.isEmpty(txtDeviceID)) {
                        txtDeviceID.setError(c.getString(R.string.error_empty));
                        focusView = txtDeviceID;
                        cancel = true;
                    } else if (Myhelper.isEmpty(txtIDmember)) {
                        txtIDmember.setError(c.getString(R.string.error_empty));
                        focusView = txtIDmember;
                        cancel = true;
                    } else if (Myhelper.isEmpty(txtPin)) {
                        txtPin.setError(c.getString(R.string.error_empty));
                        focusView = txtPin;
                        cancel = true;
                    } else if (Myhelper.isEqual(txtDeviceID, txtDeviceID2)) {
                        txtDeviceID.setError("Device baru dan device lama tidak boleh sama");
                        focusView = txtDeviceID;
                        cancel = true;
                    }
                    if (cancel) {
                        // Every branch that sets `cancel` also sets `focusView`, so this is never
                        // reached with null.
                        focusView.requestFocus();
                    } else {
                        String url = "https://pay-server.example:1188/lancar/payment/gantiDevice";
                        actGantiDevice(url);
                    }
                }
            }
        });
    }
    /**
     * Posts the device-change form and shows a progress dialog until the response or failure
     * callback closes it.
     */
    private void actGantiDevice(final String url) {
        // New device key: this device's IMEI followed by the hash of the prefixed entered device id
        RequestBody requestBody = new FormBody.Builder()
                .add("devicebaru",LoginActivity.showIMEI(c)+Myhelper.md5("847"+txtDeviceID.getText().toString()))
                .add("device",txtDeviceID.getText().toString())
                .add("idmember",txtIDmember.getText().toString())
                .add("pin",txtPin.getText().toString())
                .add("server",server)
                .build();
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        final ProgressDialog dialog = Myhelper.getDialog(c, "Loading...");
        dialog.show();
        // OkHttp runs the call off the main thread, so both callbacks hop back through
        // runOnUiThread before touching views or dialogs.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Myhelper.pesan(c, c.getString(R.string.error_connect));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String res = response.body().string();

                            Log.d("applog-lancarpayment", res);
                            JSONObject jso = new JSONObject(res);
                            // The reply must be a JSON object with boolean "result" and string
                            // "msg"; a missing key throws JSONException, which is only printed, so
                            // the user sees no message.
                            boolean result = jso.getBoolean("result");
                            String msg = jso.getString("msg");
                            if (result) {
                                dialog.dismiss();
                                sesi.setIdMember(txtIDmember.getText().toString());
                                // Stored as "847" plus the entered id, the same string hashed into
                                // "devicebaru"; for entered id X the session holds "847X", and
                                // GantiPinActivity hashes that into its Authorization header.
                                sesi.setDevice("847"+txtDeviceID.getText().toString());
                                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                builder.setTitle("info");
                                builder.setMessage(msg);
                                builder.setCancelable(false);
                                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Leaving goes through this button only, since the dialog
                                        // is not cancelable; it opens AktivasiActivity and
                                        // finishes this screen.
                                        Intent ii = new Intent(c, AktivasiActivity.class);
                                        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(ii);
                                        finish();
                                    }
                                });
                                builder.show();
                            } else {
                                dialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                builder.setTitle("info");
                                builder.setMessage(msg);
                                builder.setCancelable(false);
                                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A refused change keeps the screen open so the user can
                                        // correct the fields and resubmit.
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Myhelper.pesan(c, c.getString(R.string.error_json));
                        }
                        // Runs after every path, including caught exceptions, so the progress
                        // dialog closes even when parsing fails.
                        dialog.dismiss();
                    }
                });
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home) {
            // The toolbar up arrow runs the default back handling and then finishes this activity.
            super.onBackPressed();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    /**
     * Loads the server list once, from setupView, with an empty POST form; a connection failure
     * does nothing visible, leaving the picker empty and `server` blank.
     */
    private void getServer(){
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
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String res = response.body().string();

                            JSONObject jso = new JSONObject(res);
                            boolean result = jso.getBoolean("result");
                            String msg = jso.getString("msg");


                            if (result) {
                                JSONArray data = jso.getJSONArray("data");
                                // Each entry needs "ip", "port" and "nama"; a missing key throws
                                // and stops the loop, keeping the servers already added.
                                for (int i=0; i < data.length(); i++) {
                                    Server server = new Server();
                                    JSONObject jObject = data.getJSONObject(i);
                                    server.setIp(jObject.getString("ip"));
                                    server.setPort(jObject.getString("port"));
                                    server.setNama(jObject.getString("nama"));
                                    items.add(server);
                                    arrayAdapter.add(server.getNama());
                                }
                                // Preselects the first server exactly as a pick would, so submit
                                // works without opening the picker; an empty "data" array makes
                                // getItem(0) throw, which the generic catch reports with the JSON
                                // error message.
                                String nama = arrayAdapter.getItem(0);
                                Server server = items.get(0);
                                txtServer.setText(nama);
                                GantiDeviceActivity.this.server = server.getPort();
                                sesi.setIp(server.getIp());
                                sesi.setPort(server.getPort());

                            } else {
                                // With "result" false, the server's "msg" is shown and the list
                                // stays empty.
                                Myhelper.pesan(c, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
