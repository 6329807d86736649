/*
 * Collects a new member's details, checks that every field is filled, and posts them to the
 * registration endpoint. onCreate restores name, KTP and address from the session and takes the
 * phone number from the "nohp" extra. The click handler writes the three trimmed values back to
 * the session before actRegister reads them from there for the request. The server's msg is shown
 * in a dialog that cannot be cancelled. Only when result is true does pressing Ok clear the kept
 * values and restart the task at LoginActivity.
 */
package com.mobile.lancarpayment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * Registers a new member (a downline of the member id given in the "idmember" extra, empty for a
 * visitor). The name, KTP number and address typed in are kept in the session until the server
 * accepts them, so a failed attempt does not lose them.
 */
public class RegisterV2Activity extends AppCompatActivity {
    private Context c;
    private SessionManager sesi;
    private OkHttpClient client = new OkHttpClient();
    private EditText txtNama, txtKtp, txtAlamat, txtNoHp, txtPin;
    /**
     * Both come from Intent extras and are sent as empty strings when the extra is absent.
     */
    private String mode, idmember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_v2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Registrasi Member");
        c = this;
        sesi = new SessionManager(c);
        mode = getIntent().getStringExtra("mode");
        idmember = getIntent().getStringExtra("idmember");

        txtNama = findViewById(R.id.txtNama);
        txtKtp = findViewById(R.id.txtKtp);
        txtAlamat = findViewById(R.id.txtAlamat);
        txtNoHp = findViewById(R.id.txtNoHp);
        txtPin = findViewById(R.id.txtPin);
        Button btnDaftar = findViewById(R.id.btnDaftar);

        txtNama.setText(sesi.getDownlineNama());
        txtKtp.setText(sesi.getDownlineKtp());
        txtAlamat.setText(sesi.getDownlineAlamat());
        // The phone number comes only from the extra, never from the session, so it is not
        // restored from an earlier attempt.
        txtNoHp.setText(getIntent().getStringExtra("nohp"));

        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old errors are cleared first, so a field fixed since the last attempt no longer
                // shows its error.
                EditText[] fields = {txtNama, txtKtp, txtAlamat, txtNoHp, txtPin};
                for (EditText field : fields) {
                    field.setError(null);
                }
                // Fields are checked in screen order, and the loop stops at the first one
                // Myhelper.isEmpty reports. Only that field gets the error and the focus; with
                // name and PIN both empty, only name is marked.
                for (EditText field : fields) {
                    if (Myhelper.isEmpty(field)) {
                        field.setError(c.getString(R.string.error_empty));
                        field.requestFocus();
                        return;
                    }
                }
                // The values are stored before the request is made, so a connection failure or a
                // rejected registration still finds them on the next visit.
                sesi.setDownlineNama(txtNama.getText().toString().trim());
                sesi.setDownlineKtp(txtKtp.getText().toString().trim());
                sesi.setDownlineAlamat(txtAlamat.getText().toString().trim());
                actRegister();
            }
        });
    }

    /**
     * Builds the form from the session-kept values and the current phone and PIN fields, then
     * shows a progress dialog. The dialog is dismissed in both callbacks before anything else is
     * shown.
     */
    private void actRegister() {
        RequestBody requestBody = new FormBody.Builder()
                .add("mode", mode == null ? "" : mode)
                .add("idmember", idmember == null ? "" : idmember)
                .add("nama", sesi.getDownlineNama())
                .add("ktp", sesi.getDownlineKtp())
                .add("alamat", sesi.getDownlineAlamat())
                .add("nohp", txtNoHp.getText().toString().trim())
                .add("pin", txtPin.getText().toString())
                .add("ipserver", sesi.getIp())
                .add("port", sesi.getPort())
                .add("version", SplashActivity.VERSION)
                .build();
        Request request = new Request.Builder()
                .url("https://pay-server.example:1188/lancar/payment/register")
                .post(requestBody)
                .build();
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
                // The body is read on OkHttp's thread; only the string crosses to the UI thread.
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject jso = new JSONObject(res);
                            final boolean result = jso.getBoolean("result");
                            AlertDialog.Builder builder = new AlertDialog.Builder(c);
                            builder.setTitle("info");
                            builder.setMessage(jso.getString("msg"));
                            // Back and outside touches cannot close the dialog, so Ok is the only
                            // way to reach the success steps below.
                            builder.setCancelable(false);
                            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // On a false result nothing is cleared, and the form stays
                                    // open with its values for another try.
                                    if (result) {
                                        // Registered: the kept form data is no longer needed.
                                        sesi.setDownlineNama("");
                                        sesi.setDownlineKtp("");
                                        sesi.setDownlineAlamat("");
                                        Intent i = new Intent(c, LoginActivity.class);
                                        // NEW_TASK with CLEAR_TASK empties the back stack, so Back
                                        // from the login screen cannot return to registration.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                            });
                            builder.show();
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
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
