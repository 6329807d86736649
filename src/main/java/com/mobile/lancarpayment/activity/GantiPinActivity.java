/*
 * Changes the member's PIN. The button checks the three entries locally in order and clears both
 * new-PIN fields when the new PIN equals the old one or the two entries differ. It then posts the
 * change with the server ip and port held in the session. The request is authenticated by headers
 * built from the session device and token. The server's reply is shown as a dialog on success or a
 * message on refusal.
 */
package com.mobile.lancarpayment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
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

import org.json.JSONObject;

public class GantiPinActivity extends AppCompatActivity {
    /**
     * Old PIN, new PIN and the repeated new PIN, in the order they are validated.
     */
    private EditText txtPinLama, txtPinBaru, txtPinLagi;
    private Context c;
    private Button btnChange;
    private OkHttpClient client = new OkHttpClient();
    private SessionManager sesi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ganti_pin);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Shows the up arrow; its clicks arrive as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Ganti PIN");
        c = this;
        sesi = new SessionManager(c);
        setupView();
    }

    private void setupView() {
        txtPinLama = findViewById(R.id.txtPinLama);
        txtPinBaru = findViewById(R.id.txtPinBaru);
        txtPinLagi = findViewById(R.id.txtPinLagi);
        btnChange = findViewById(R.id.btnGanti);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtPinLama.setError(null);
                txtPinBaru.setError(null);
                txtPinLagi.setError(null);
                boolean cancel = false;
                View focusView = null;
                // First failure wins; for old 1234, new 1234 and repeat 1234, the equality check
                // fires, flags the new-PIN field and empties both new fields.
                if (Myhelper.isEmpty(txtPinLama)) {
                    txtPinLama.setError(c.getString(R.string.error_empty));
                    focusView = txtPinLama;
                    cancel = true;
                } else if (Myhelper.isEmpty(txtPinBaru)) {
                    txtPinBaru.setError(c.getString(R.string.error_empty));
                    focusView = txtPinBaru;
                    cancel = true;
                } else if (Myhelper.isEmpty(txtPinLagi)) {
                    txtPinLagi.setError(c.getString(R.string.error_empty));
                    focusView = txtPinLagi;
                    cancel = true;
                } else if (Myhelper.isEqual(txtPinLama, txtPinBaru)) {
                    txtPinBaru.setError("Pin baru tidak boleh sama dengan pin lama.");
                    focusView = txtPinBaru;
                    cancel = true;
                    txtPinBaru.setText("");
                    txtPinLagi.setText("");
            } else if (Myhelper.isDifferent(txtPinBaru, txtPinLagi)) {
                    txtPinBaru.setError("Pin baru tidak sama");
                    focusView = txtPinBaru;
                    cancel = true;
                    txtPinBaru.setText("");
                    txtPinLagi.setText("");
                }
                if (cancel) {
                    focusView.requestFocus();
                } else {
                    // The repeat is sent as well, although it already matched locally.
                    actionChange(txtPinLama.getText().toString(),txtPinBaru.getText().toString(),txtPinLagi.getText().toString());
                }
            }
        });

    }

    /**
     * Posts the change form with session-derived headers and shows a progress dialog until a
     * callback closes it.
     */
    private void actionChange(final String pinlama, final String pinBaru, final String pinBaru2) {
        RequestBody requestBody = new FormBody.Builder()
                .add("pinlama",pinlama)
                .add("pinbaru",pinBaru)
                .add("pinbaru2",pinBaru2)
                .add("kodeProduk","GPIN")
                .add("ipserver",sesi.getIp())
                .add("port",sesi.getPort())
                .add("version",SplashActivity.VERSION)
                .build();
        final Request request = new Request.Builder()
                .url("https://pay-server.example:1188/lancar/payment/gantipin")
                .post(requestBody)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token",sesi.getTOKEN())
                .build();
        final ProgressDialog dialog = Myhelper.getDialog(c, "loading..");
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String res = response.body().string();

                            JSONObject jso = new JSONObject(res);
                            boolean result = jso.getBoolean("result");
                            String msg = jso.getString("msg");
                            // Success shows the server message in a dialog whose button closes
                            // only the dialog; this screen stays open.
                            if (result) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                builder.setTitle("informasi");
                                builder.setMessage(msg);
                                builder.setCancelable(false);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            } else {
                                Myhelper.pesan(c,msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home) {
            // Routes the up arrow through the same back handling as the system back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent ii = new Intent();
        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The default back handling closes this screen.
        super.onBackPressed();
    }
}
