/*
 * Shows a confirmation screen for a product purchase built from the fragment arguments, asks for a
 * PIN and posts the purchase to a payment endpoint. onCreateView reads the arguments, and
 * setupView fills the labels and wires the buttons, with the continue button calling actRequest
 * once a PIN is typed. After a successful purchase and the user's Ok, getRespon polls until the
 * server reports a result and then stores the returned token. A failure with code "02" leads to
 * actionLogout instead. All three requests share one OkHttpClient and the SessionManager, and
 * touch the UI only while an activity is attached.
 */
package com.mobile.lancarpayment.fragment.result;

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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.SplashActivity;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultPulsaFragment extends Fragment {
    private Context c;
    private TextView tvSaldo, tvCancel, tvHarga, tvNamaProduk, tvNomor;
    private Button btnLanjut;
    private EditText txtPin;
    /**
     * These are filled from the arguments. playerid and serverid fall back to an empty string, so
     * actRequest always adds a string for the player and serverid fields.
     */
    private String idpel, nominal, harga, produk, kodeproduk, playerid, serverid;
    private SessionManager sesi;
    /**
     * One client serves all three request methods, so they share its connection pool and
     * dispatcher threads.
     */
    private OkHttpClient client = new OkHttpClient();
    private CircleImageView cv;
    /**
     * This defaults to "." when the argument is absent, and that value is what Myhelper.initLogo
     * receives.
     */
    private String provider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_pulsa, container, false);
        // getArguments() must not be null, so the fragment has to be created with a Bundle or this
        // line throws. These five keys have no defaults and may stay null.
        this.idpel = getArguments().getString("idpel");
        this.nominal = getArguments().getString("nominal");
        this.harga = getArguments().getString("harga");
        this.produk = getArguments().getString("namaproduk");
        this.kodeproduk = getArguments().getString("kodeproduk");
        if (getArguments().getString("playerid") != null){
            this.playerid = getArguments().getString("playerid");
        } else {
            this.playerid = "";
        }

        if (getArguments().getString("serverid") != null) {
            this.serverid = getArguments().getString("serverid");
        } else {
            this.serverid = "";
        }

        if (getArguments().getString("provider") != null) {
            this.provider = getArguments().getString("provider");
        } else {
            this.provider = ".";
        }

        // The hosting activity is kept as the context for the session manager, dialogs and string
        // lookups in every later callback.
        this.c = getActivity();
        this.sesi = new SessionManager(c);
        setupView(view);
        return view;
    }

    private void setupView(View view) {
        tvSaldo = view.findViewById(R.id.tvSaldo);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvHarga = view.findViewById(R.id.tvHarga);
        tvNamaProduk = view.findViewById(R.id.tvNamaProduk);
        tvNomor = view.findViewById(R.id.tvNomor);
        btnLanjut = view.findViewById(R.id.btnLanjut);
        txtPin = view.findViewById(R.id.txtPin);
        cv = view.findViewById(R.id.ivLogoProvider2);

        // Going by the code, tvHarga receives the product name and tvNamaProduk receives the
        // price. The price is the harga argument passed through Myhelper.toformatRupiah with an
        // "Rp." prefix.
        tvSaldo.setText("Saldo : " + Myhelper.toformatRupiah(sesi.getMemberSaldo()));
        tvHarga.setText(produk);
        tvNamaProduk.setText("Rp." + Myhelper.toformatRupiah(harga));
        tvNomor.setText(idpel);
        Log.d("payment-debug", "provider : " + this.provider);
        Myhelper.initLogo(this.provider, cv);


        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears an earlier error first, so a message from the previous tap does not stay
                // after the user types a PIN.
                txtPin.setError(null);
                boolean cancel = false;
                View focusView = null;

                // Only emptiness is checked here. Any non-empty PIN is sent, and the server
                // decides whether it is right.
                if (Myhelper.isEmpty(txtPin)) {
                    txtPin.setError(c.getString(R.string.error_empty));
                    focusView = txtPin;
                    cancel = true;
                    txtPin.setText("");
                }

                // focusView is set only in the branch that sets cancel, so requestFocus is never
                // called on null.
                if (cancel) {
                    focusView.requestFocus();
                } else {
                    actRequest(kodeproduk, idpel, txtPin.getText().toString());
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen the same way the back key does, through the activity's back
                // handling.
                getActivity().onBackPressed();
            }
        });
    }

    private void actRequest(final String kodeproduk, final String idpel, final String pin) {
        // Sends the product code, the target number idpel, the member phone, the PIN, the server
        // ip and port from the session, the app version, and playerid and serverid, which are
        // empty strings when they were not supplied.
        FormBody body = new FormBody.Builder().add("kodeProduk", kodeproduk).add("nomor", idpel).add("hp", sesi.getMemberHp()).add("pin", pin).add("ipserver", sesi.getIp()).add("port", sesi.getPort()).add("version", SplashActivity.VERSION).add("player", playerid).add("serverid", serverid).build();
        // Authorization is the string from LoginActivity.showIMEI joined with the md5 of the
        // stored device value. Token carries the session token. getRespon sends the same two
        // headers, and the logout request sends neither.
        Request request = new Request.Builder().url("https://payment-host.example:1188/api/payment/transpulsa").post(body).addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice())).addHeader("Token", sesi.getTOKEN()).build();
        // The dialog is shown before the call is queued, and each callback path below dismisses
        // it.
        final ProgressDialog dialog = Myhelper.getDialog(c, "loading...");
        dialog.show();
        // enqueue runs the call and both callbacks on an OkHttp background thread. That is why all
        // view and dialog work is posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // If the fragment is already detached, the failure is dropped and no message is
                // shown.
                if (getActivity()!= null) {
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
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the background thread, because string() consumes it and
                // can be read only once. An IOException while reading propagates out of
                // onResponse.
                final String data = response.body().string();
                // Skips all UI work if the fragment was detached before the response came back.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.d("payment-debug", data);
                                JSONObject object = new JSONObject(data);
                                // The reply must be JSON with a boolean "result" and a string
                                // "msg", and a missing key throws JSONException. For example,
                                // {"result":true,"msg":"..."} takes the success branch.
                                boolean result = object.getBoolean("result");
                                final String msg = object.getString("msg");
                                if (result) {
                                    dialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("Informasi");
                                    builder.setMessage(msg);
                                    // Only after the user taps Ok is the PIN field cleared and
                                    // polling started through getRespon.
                                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            txtPin.setText("");
                                            getRespon();
                                        }
                                    });
                                    builder.show();
                                } else {
                                    // "kode" is read only on failure. If the key is missing,
                                    // getString throws a JSONException, which is caught below with
                                    // the JSON error message.
                                    final String kode = object.getString("kode");
                                    dialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("Informasi");
                                    builder.setMessage(msg);
                                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The code is compared ignoring case. Only "02" calls
                                            // actionLogout, while any other value, for example
                                            // "05", just closes the dialog.
                                            if (kode.equalsIgnoreCase("02")) {
                                                actionLogout();
                                            } else {
                                                dialogInterface.dismiss();
                                            }
                                        }
                                    });
                                    builder.show();
                                }
                            } catch (JSONException e) {
                                // A JSON parse problem and any other exception thrown in this
                                // block show the same error_json message.
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                            // Dismissing again after every branch closes the dialog even when
                            // parsing threw before the earlier dismiss calls. Dismissing a dialog
                            // that is already closed has no effect.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void actionLogout() {
        // Logout posts only the session token, with no Authorization or Token header.
        FormBody body = new FormBody.Builder().add("token", sesi.getTOKEN()).build();
        Request request = new Request.Builder().url("https://payment-host.example:1188/api/payment/logout").post(body).build();
        final ProgressDialog progressDialog = new ProgressDialog(c);
        progressDialog.setMessage("Loading...");
        // The dialog cannot be cancelled, so the user cannot back out while the logout request is
        // in flight.
        progressDialog.setCancelable(false);
        progressDialog.show();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Myhelper.pesan(c, c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String data = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            try {
                                JSONObject object = new JSONObject(data);
                                // getString turns a JSON boolean into its text, so both true and
                                // "true" pass the case-insensitive check below.
                                String success = object.getString("logout");
                                if (success.equalsIgnoreCase("true")) {
                                    // The session is cleared before LoginActivity is launched, and
                                    // the host activity is finished afterwards.
                                    sesi.logout();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    Myhelper.pesan(c, "Logout gagal. Silahkan coba lagi.");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                        }
                    });
                }
            }
        });
    }

    private void getRespon() {
        // Only the server ip and port are posted, with the same Authorization and Token headers as
        // actRequest.
        FormBody body = new FormBody.Builder().add("ipserver", sesi.getIp()).add("port", sesi.getPort()).build();
        Request request = new Request.Builder().url("https://payment-host.example:1188/api/payment/getrespon").post(body).addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice())).addHeader("Token", sesi.getTOKEN()).build();
        // Each callback path below dismisses this dialog.
        final ProgressDialog dialog = Myhelper.getDialog(c, "Loading...");
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
            public void onResponse(Call call, final Response response) throws IOException {
                final String data = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(data);
                                boolean result = object.getBoolean("result");
                                final String msg = object.getString("msg");
                                if (result) {
                                    // The token is read now but stored only when the user taps Ok.
                                    // Until then the session keeps its old token.
                                    final String token = object.getString("token");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("info");
                                    builder.setMessage(msg);
                                    // The dialog cannot be cancelled, so the Ok button is the only
                                    // way to close it, and that is the path that stores the token.
                                    builder.setCancelable(false);
                                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            sesi.setToken(token);
                                        }
                                    });
                                    builder.show();
                                } else {
                                    // No result yet: ask the server again
                                    getRespon();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                            // This runs after every branch. On the polling branch, the repeated
                            // getRespon call creates and dismisses its own dialog.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
