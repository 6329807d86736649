/*
 * Shows and sends chat messages between the logged-in member and one admin, whose id, alias and
 * display name arrive as intent extras. onCreate reads those extras, wires the send button and
 * loads the thread with getPesan. kirimPesan posts the typed text and, on success, clears the
 * field and calls getPesan again, so the list is rebuilt from the server's copy. Both calls build
 * their request through buatRequest and run on OkHttp's background thread, then switch to the UI
 * thread with runOnUiThread before touching any view. A refusal from the server goes to gagal,
 * which may end the session.
 */
package com.mobile.lancarpayment.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customer-service chat with one admin (extras idadmin, useralias, nama from CsAdapter): shows
 * the messages exchanged with that admin and sends new ones.
 */
public class MessageListActivity extends AppCompatActivity {
    private Context c;
    private SessionManager sesi;
    /**
     * One client per activity instance, shared by the fetch and the send calls.
     */
    private OkHttpClient client = new OkHttpClient();
    private String idadmin, useralias, nama;
    private ArrayAdapter<String> adapter;
    private ListView lvPesan;
    private EditText txtPesan;
    private Button btnKirim;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        c = this;
        sesi = new SessionManager(c);
        idadmin = getIntent().getStringExtra("idadmin");
        useralias = getIntent().getStringExtra("useralias");
        nama = getIntent().getStringExtra("nama");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(nama);

        lvPesan = findViewById(R.id.lvPesan);
        txtPesan = findViewById(R.id.txtPesan);
        btnKirim = findViewById(R.id.btnKirim);
        progressBar = findViewById(R.id.progressBar);
        // Starts empty and is filled only by getPesan's reply.
        adapter = new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1);
        lvPesan.setAdapter(adapter);
        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears an error left by an earlier empty attempt, so it disappears once text has
                // been entered and the button is pressed again.
                txtPesan.setError(null);
                // Only input that Myhelper.isEmpty accepts as non-empty reaches kirimPesan;
                // otherwise the field shows the error and takes focus.
                if (Myhelper.isEmpty(txtPesan)) {
                    txtPesan.setError(c.getString(R.string.error_empty));
                    txtPesan.requestFocus();
                } else {
                    kirimPesan();
                }
            }
        });
        // Initial load of the conversation when the screen opens.
        getPesan();
    }

    /**
     * Every call in this screen goes through here: a POST whose Authorization header joins
     * showIMEI's value with Myhelper.md5 of the session's device value, plus the session token in
     * a Token header.
     */
    private Request buatRequest(String url, FormBody form) {
        return new Request.Builder()
                .url(url)
                .post(form)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();
    }

    private void getPesan() {
        FormBody form = new FormBody.Builder()
                .add("idadmin", idadmin)
                .add("useralias", useralias)
                .build();
        // The spinner is hidden again on both the failure and the response path.
        progressBar.setVisibility(View.VISIBLE);
        client.newCall(buatRequest("https://service.example:1188/api/getpesan", form)).enqueue(new Callback() {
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
                // The body is read here on OkHttp's thread, because string() blocks and can be
                // read only once; the text is then captured by the UI runnable.
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(res);
                            if (obj.getBoolean("result")) {
                                // Clearing first makes a reload replace the list. For example,
                                // with 3 messages shown, a send followed by a reply of 4 items
                                // leaves 4 rows, not 7.
                                adapter.clear();
                                JSONArray data = obj.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject json = data.getJSONObject(i);
                                    // A message the member sent is shown as "Anda", one from the admin under the admin's name.
                                    String pengirim = json.getString("pengirim").equalsIgnoreCase("member") ? "Anda" : nama;
                                    // Each row reads sender, the date in brackets, a newline, then
                                    // the message text.
                                    adapter.add(pengirim + " (" + json.getString("tanggal") + ")\n" + json.getString("pesan"));
                                }
                                // Scrolls to the last row added, which is the last item of the
                                // server's data array.
                                lvPesan.setSelection(adapter.getCount() - 1);
                            } else {
                                // On a false result the reply must carry message and kode; a
                                // missing key throws JSONException and lands in the catch below.
                                gagal(obj.getString("message"), obj.getString("kode"));
                            }
                        } catch (JSONException e) {
                            // Any reply that is not the expected JSON, such as a non-JSON error
                            // page, ends here with a toast.
                            e.printStackTrace();
                            Myhelper.pesan(c, c.getString(R.string.error_json));
                        }
                    }
                });
            }
        });
    }

    private void kirimPesan() {
        FormBody form = new FormBody.Builder()
                .add("idadmin", idadmin)
                .add("useralias", useralias)
                .add("pesan", txtPesan.getText().toString())
                .build();
        // Disabled while the send is in flight so a second tap can't post the text twice; it is
        // re-enabled on both the failure and the response path.
        btnKirim.setEnabled(false);
        client.newCall(buatRequest("https://service.example:1188/api/kirimpesan", form)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnKirim.setEnabled(true);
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
                        btnKirim.setEnabled(true);
                        try {
                            JSONObject obj = new JSONObject(res);
                            if (obj.getBoolean("result")) {
                                // The field is cleared only after the server accepts the message,
                                // so text from a failed send stays for another try.
                                txtPesan.setText("");
                                // Reloads the whole thread so the new message appears with the
                                // server's sender and date.
                                getPesan();
                            } else {
                                // The refusal text for a send is read from the key msg.
                                gagal(obj.getString("msg"), obj.getString("kode"));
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
                    // Clearing the task means Back after logging out can't return to this chat.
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
        // The action-bar up arrow, enabled in onCreate, just closes the chat.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
