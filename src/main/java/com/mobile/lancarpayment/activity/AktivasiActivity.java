/*
 * Asks for an activation code, checks that it is not empty, then posts it with the member id and
 * device key taken from the session. The server's reply text is shown in a dialog that cannot be
 * cancelled. Only when the reply's result is true does Ok open the login screen, in a new task
 * that replaces the back stack; otherwise the user stays here and can try again.
 */
package com.mobile.lancarpayment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of changing the device: GantiDeviceActivity has stored the member id and the new
 * device in the session; this screen sends the activation code the server gave for that device,
 * and on success opens the login screen.
 */
public class AktivasiActivity extends AppCompatActivity {
    private Context c;
    private SessionManager sesi;
    private OkHttpClient client = new OkHttpClient();
    private EditText txtKode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aktivasi);
        getSupportActionBar().setTitle("Aktivasi Device");
        c = this;
        sesi = new SessionManager(c);

        TextView tvIdMember = findViewById(R.id.tvIdMember);
        txtKode = findViewById(R.id.txtKode);
        Button btnAktivasi = findViewById(R.id.btnAktivasi);
        tvIdMember.setText("ID member: " + sesi.getIdMember());
        btnAktivasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old error is cleared first, so a valid retry does not keep the previous
                // message.
                txtKode.setError(null);
                // Myhelper.isEmpty decides what counts as empty. When it does, focus moves to the
                // field and no request is sent.
                if (Myhelper.isEmpty(txtKode)) {
                    txtKode.setError(c.getString(R.string.error_empty));
                    txtKode.requestFocus();
                } else {
                    actAktivasi();
                }
            }
        });
    }

    /**
     * Sends the trimmed code. Unlike the logged-in screens, this request carries no Authorization
     * or Token headers.
     */
    private void actAktivasi() {
        // The device key is the one GantiDeviceActivity sent as "devicebaru": this device's id
        // followed by the hash of the stored (prefixed) device number.
        RequestBody requestBody = new FormBody.Builder()
                .add("devicebaru", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .add("idmember", sesi.getIdMember())
                .add("kode", txtKode.getText().toString().trim())
                .build();
        Request request = new Request.Builder()
                .url("https://pay-server.example:1188/lancar/payment/aktivasi")
                .post(requestBody)
                .build();
        // Shown until either callback dismisses it on the UI thread.
        final ProgressDialog dialog = Myhelper.getDialog(c, "Loading...");
        dialog.show();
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
                // Read on the worker thread because string() blocks and consumes the body.
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject jso = new JSONObject(res);
                            // result is final so that the Ok handler, which runs later, can read
                            // it.
                            final boolean result = jso.getBoolean("result");
                            AlertDialog.Builder builder = new AlertDialog.Builder(c);
                            builder.setTitle("info");
                            // This endpoint's reply text is under "msg", not "message" as in the
                            // list screens.
                            builder.setMessage(jso.getString("msg"));
                            builder.setCancelable(false);
                            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Only a true result leaves for login. The new-task and
                                    // clear-task flags drop this screen and any earlier ones from
                                    // the back stack.
                                    if (result) {
                                        Intent i = new Intent(c, LoginActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                            });
                            builder.show();
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks result or msg, lands here.
                            // The dialog is never shown, so only the JSON error message from
                            // Myhelper.pesan appears.
                            e.printStackTrace();
                            Myhelper.pesan(c, c.getString(R.string.error_json));
                        }
                    }
                });
            }
        });
    }
}
