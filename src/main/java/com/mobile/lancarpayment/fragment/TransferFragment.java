/*
 * Sends a balance transfer to a destination ID entered by the user. The submit button validates
 * both fields and passes the ID and a digits-only amount to actTrans. actTrans asks for a PIN in a
 * dialog, posts the transfer and shows the server's message. After a successful transfer is
 * acknowledged, the fields are cleared and getRespon posts session data to a second endpoint,
 * repeating the request while it answers result false. Both requests complete on OkHttp threads
 * and reach the views only through runOnUiThread while the fragment is attached; a server kode of
 * "90" on the transfer logs the user out.
 */
package com.mobile.lancarpayment.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.SplashActivity;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.NumberTextWatcher;
import com.mobile.lancarpayment.helper.SessionManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferFragment extends Fragment {
    private Context c;
    private Button btnSubmit;
    /**
     * Read from the fragment arguments and used as the action bar title.
     */
    private String aksi;
    private SessionManager sesi;
    private EditText txtId, txtNominal;
    private OkHttpClient client = new OkHttpClient();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer, container, false);
        // The fragment must be created with an arguments Bundle, and the host must be an
        // AppCompatActivity with a support action bar. Otherwise these lines throw.
        aksi = getArguments().getString("aksi");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(aksi);
        c = getActivity();
        sesi = new SessionManager(c);
        setupView(view);
        return view;
    }

    private void setupView(View view) {
        btnSubmit = view.findViewById(R.id.btnSubmit);
        txtId = view.findViewById(R.id.txtRegAlias);
        txtNominal = view.findViewById(R.id.txtNominal);
        txtNominal.addTextChangedListener(new NumberTextWatcher(txtNominal));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing old error marks first means only the current run's problems are shown.
                txtId.setError(null);
                txtNominal.setError(null);
                boolean cancel = false;
                View focusView = null;
                // The else-if flags only the first empty field, checking the ID before the amount,
                // and focus moves to that field.
                if (Myhelper.isEmpty(txtId)) {
                    txtId.setError(c.getString(R.string.error_empty));
                    focusView = txtId;
                    cancel = true;
                } else if (Myhelper.isEmpty(txtNominal)) {
                    txtNominal.setError(c.getString(R.string.error_empty));
                    focusView = txtNominal;
                    cancel = true;
                }
                if (cancel) {
                    focusView.requestFocus();
                } else {
                    // Commas and periods are removed so the amount is sent as bare digits; for
                    // example, a displayed 1.500.000 becomes 1500000.
                    actTrans(txtId.getText().toString(), txtNominal.getText().toString().replace(",", "").replace(".", "").replace("\\.", ""));
                }
            }
        });
    }
    /**
     * Opens a non-cancelable PIN dialog. Only its Ok button starts the transfer request, using the
     * tujuan and nominal captured from the validated fields.
     */
    private void actTrans(final String tujuan, final String nominal) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View promptsView = getLayoutInflater().inflate(R.layout.custom_dialog, null);
        builder.setView(promptsView);
        final EditText edt = (EditText) promptsView.findViewById(R.id.txtInput);
        builder.setTitle("Konfirmasi");
        builder.setMessage("Masukkan PIN");
        builder.setCancelable(false);
        // AlertDialog buttons close the dialog after the click. An empty PIN therefore shows a
        // message and ends this attempt, and the user has to press submit again.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface di, int id) {
                if (Myhelper.isEmpty(edt)) {
                    Myhelper.pesan(c, "Pin harus diisi");
                } else {

                    // Sends the PIN, the fixed product code TRANS, the destination, the amount,
                    // the session's ip and port, and the app version.
                    FormBody formbody = new FormBody.Builder()
                            .add("pin", edt.getText().toString())
                            .add("kodeProduk", "TRANS")
                            .add("idtujuan", tujuan)
                            .add("nominal", nominal)
                            .add("ipserver", sesi.getIp())
                            .add("port", sesi.getPort())
                            .add("version", SplashActivity.VERSION)
                            .build();
                    Log.d("app-debug", "parameter:" + formbody.toString());

                    Request request = new Request.Builder()
                            .url("https://service.example:1188/api/transfersaldo")
                            .post(formbody).addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                            .addHeader("Token", sesi.getTOKEN())
                            .build();
                    // The loading dialog is shown before the call is enqueued. It is dismissed in
                    // both callbacks, but only while the fragment is still attached.
                    final ProgressDialog dialog = Myhelper.getDialog(c, "Loading...");
                    dialog.show();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            // A reply that arrives after the fragment is detached is dropped.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        Myhelper.pesan(c, c
                                                .getString(R.string.error_connect));
                                    }
                                });
                            }

                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                            // The body is consumed on the worker thread, and only the string is
                            // passed to the UI thread.
                            final String responsString = response.body().string();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Log.d("app-debug", responsString);

                                            JSONObject objRes = new JSONObject(responsString);
                                            // result and msg are required in every reply. kode is
                                            // read only when result is false.
                                            boolean status = objRes.getBoolean("result");
                                            String pesan = objRes.getString("msg");
                                            if (status) {
                                                dialog.dismiss();
                                                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                                builder.setTitle("info");
                                                builder.setMessage(pesan);
                                                builder.setCancelable(false);
                                                // Acknowledging success clears both fields and only
                                                // then starts getRespon, so the follow-up request
                                                // begins after the user dismisses this dialog.
                                                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        txtId.setText("");
                                                        txtNominal.setText("");
                                                        getRespon();
                                                    }
                                                });
                                                builder.show();
                                            } else {
                                                dialog.dismiss();
                                                // A result-false reply without kode throws
                                                // JSONException, so the user sees the error_json
                                                // message instead of the server's msg.
                                                final String kode = objRes.getString("kode");
                                                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                                builder.setTitle("info");
                                                builder.setMessage(pesan);
                                                builder.setCancelable(false);
                                                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Only kode "90" leads to logout. It clears the
                                                        // session and restarts at LoginActivity in a fresh
                                                        // task. Any other kode just closes the dialog.
                                                        if (kode.equalsIgnoreCase("90")) {
                                                            sesi.logout();
                                                            Intent i = new Intent(getActivity(), LoginActivity.class);
                                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            startActivity(i);
                                                            getActivity().finish();
                                                        } else {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                });
                                                builder.show();
                                            }
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                            Myhelper.pesan(c, c.getString(R.string.error_json));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            Myhelper.pesan(c, c
                                                    .getString(R.string.error_json));
                                        }
                                        // The loading dialog is dismissed on every path, including the
                                        // JSONException path.
                                        dialog.dismiss();
                                    }
                                });
                            }

                        }
                    });

                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts the session token, user and member IDs, source number, and session ip and port. Unlike
     * the transfer call, no Authorization or Token header is added.
     */
    private void getRespon() {
        FormBody formbody = new FormBody.Builder()
                .add("token", sesi.getTOKEN())
                .add("iduser", sesi.getIdUser())
                .add("idmember", sesi.getIdMember())
                .add("sourceno", "+62" + sesi.getDevice())
                .add("ipserver", sesi.getIp())
                .add("port", sesi.getPort())
                .build();
        Request request = new Request.Builder()
                .url("https://service.example:1188/api/getrespon").post(formbody)
                .build();
        // The dialog is dismissed at the end of every outcome below, including each retry.
        final ProgressDialog dialog = Myhelper.getDialog(c, "Loading...");
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Myhelper.pesan(c, c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                final String responsString = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject objRes = new JSONObject(responsString);
                                boolean status = objRes.getBoolean("result");
                                String pesan = objRes.getString("msg");
                                // When result is true, the server's msg is shown in an Ok-only
                                // dialog.
                                if (status) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("info");
                                    builder.setMessage(pesan);
                                    builder.setCancelable(false);
                                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                } else {
                                    // When result is false, the same request is sent again
                                    // immediately. Requests repeat until the server answers true,
                                    // the call fails, the reply cannot be parsed, or the fragment
                                    // is detached.
                                    getRespon();
                                }
                            } catch (final JSONException ex) {
                                ex.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                            // Runs after both the success path and the retry path, as well as
                            // after either exception.
                            dialog.dismiss();
                        }
                    });

                }
            }
        });
    }
}
