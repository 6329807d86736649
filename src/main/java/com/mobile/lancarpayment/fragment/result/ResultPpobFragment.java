/*
 * Confirms a bill or top-up purchase and sends it through one of two server flows, chosen by the
 * vendor argument. onCreateView copies product, customer number, price, provider, mode, view and
 * vendor from the arguments. setupView shows these values along with the member balance and the
 * provider logo. With vendor "2" the button requires phone and PIN and calls actCekTagihan, which
 * opens ResultActivity with the returned transaction code. Any other vendor requires only the PIN
 * and calls actRequest; after its success dialog, getRespon keeps posting until the result is
 * true, then stores the returned token and goes back.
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
import com.mobile.lancarpayment.activity.ResultActivity;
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

/**
 * Requires arguments holding string keys such as idpel, harga, produk, kodeproduk, provider, mod,
 * view and vendor. view, mod and vendor are dereferenced in setupView, so they must be present.
 */
public class ResultPpobFragment extends Fragment {
    private TextView tvSaldo,tvHarga,tvNomor,tvNamaProduk,tvNamaPelanggan,tvCancel;
    private Button btnLanjut;
    private EditText txtPin,txtNope;
    /**
     * vew holds the view argument. mod decides how the price is formatted, and vendor decides
     * which request flow the continue button runs.
     */
    private String idpel,nominal,harga,produk,kodeproduk,provider,mod,vew,vendor;
    private CircleImageView cv;

    private Context c;
    private SessionManager sesi;
    /**
     * One client per fragment instance; actRequest, getRespon and actCekTagihan all enqueue their
     * calls on it.
     */
    private OkHttpClient client = new OkHttpClient();

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        View v = inflate.inflate(R.layout.fragment_result_ppob, container, false);

        idpel = getArguments().getString("idpel");
        nominal = getArguments().getString("nominal");
        harga = getArguments().getString("harga");
        produk = getArguments().getString("produk");
        kodeproduk = getArguments().getString("kodeproduk");
        provider = getArguments().getString("provider");
        mod = getArguments().getString("mod");
        vew = getArguments().getString("view");
        vendor = getArguments().getString("vendor");

        // The hosting activity, kept as the Context for dialogs, messages and the session, and
        // used from network callbacks once getActivity() has been checked.
        c = getActivity();
        sesi = new SessionManager(c);

        setupView(v);
        return v;
    }

    private void setupView(View v){
        tvSaldo = (TextView)v.findViewById(R.id.tvSaldo);
        tvCancel = (TextView)v.findViewById(R.id.tvCancel);
        tvHarga = (TextView)v.findViewById(R.id.tvHarga);
        tvNamaPelanggan = (TextView)v.findViewById(R.id.tvNamaPelanggan);
        tvNamaProduk = (TextView)v.findViewById(R.id.tvNamaProduk);
        tvNomor = (TextView)v.findViewById(R.id.tvNomor);
        btnLanjut = (Button)v.findViewById(R.id.btnLanjut);
        txtPin = (EditText)v.findViewById(R.id.txtPin);
        txtNope = (EditText)v.findViewById(R.id.txtNope);
        cv = (CircleImageView)v.findViewById(R.id.ivLogoProvider2);

        // The balance is read from the session once, when the view is built.
        tvSaldo.setText("Saldo : "+Myhelper.toformatRupiah(sesi.getMemberSaldo()));
        // Following the shared result layout, the product name goes into tvHarga and the customer
        // number into tvNomor.
        tvHarga.setText(produk);
        tvNomor.setText(idpel);

        // The cek view hides the phone field; every other view value shows it.
        if (vew.equalsIgnoreCase("cek")) {
            txtNope.setVisibility(View.GONE);
        }else {
            txtNope.setVisibility(View.VISIBLE);
        }

        // In token mode harga goes through Myhelper.toformatRupiah and gets the prefix Rp.; for
        // any other mode the text is shown as received.
        if (mod.equalsIgnoreCase("token")){
            tvNamaProduk.setText("Rp."+Myhelper.toformatRupiah(harga));
        }else {
            tvNamaProduk.setText(harga);
        }

        Myhelper.initLogo(provider,cv);

        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vendor "2", compared ignoring case, takes the actCekTagihan flow; every other
                // value takes actRequest.
                if (vendor.equalsIgnoreCase("2")){

                    txtPin.setError(null);
                    txtNope.setError(null);
                    boolean cancel = false;
                    View focusView = null;


                    // Because of the else-if, only the first empty field gets an error. The phone
                    // is checked before the PIN, and the flagged field is cleared and focused.
                    if (Myhelper.isEmpty(txtNope)) {
                        txtNope.setError(c.getString(R.string.error_empty));
                        focusView = txtNope;
                        txtNope.setText("");
                        cancel = true;
                    }else if (Myhelper.isEmpty(txtPin)){
                        txtPin.setError(c.getString(R.string.error_empty));
                        focusView = txtPin;
                        txtPin.setText("");
                        cancel = true;
                    }

                    if (cancel) {
                        focusView.requestFocus();
                    }else {
                        Log.d("app-debug","vendor"+vendor);
                        // The PIN is not passed as an argument; actCekTagihan reads it from txtPin
                        // itself, trimmed.
                        actCekTagihan(kodeproduk,idpel,txtNope.getText().toString());
                    }

                }else {

                    txtPin.setError(null);
                    boolean cancel = false;
                    View focusView = null;

                    // In this flow only the PIN is required; the phone number is optional.
                    if (Myhelper.isEmpty(txtPin)) {
                        txtPin.setError(c.getString(R.string.error_empty));
                        focusView = txtPin;
                        txtPin.setText("");
                        cancel = true;
                    }

                    if (cancel) {
                        focusView.requestFocus();
                    }else {
                        // An empty phone field is sent as an empty hp value instead of its raw
                        // text.
                        if (Myhelper.isEmpty(txtNope)){
                            actRequest(kodeproduk,idpel,txtPin.getText().toString(),"");
                        }else {
                            actRequest(kodeproduk,idpel,txtPin.getText().toString(),txtNope.getText().toString());
                        }
                    }
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back through the activity instead of starting a new screen.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Posts the purchase with product code, customer number, optional phone, PIN, the ip and port
     * stored in the session, and SplashActivity.VERSION. A true result shows the message; pressing
     * OK clears both fields and starts getRespon. A false result only shows the message.
     */
    private void actRequest(String kodeproduk, String idpel, String pin, final String hp) {
        FormBody formBody = new FormBody.Builder()
                .add("kodeProduk",kodeproduk)
                .add("nomor",idpel)
                .add("hp",hp)
                .add("pin",pin)
                .add("ipserver",sesi.getIp())
                .add("port",sesi.getPort())
                .add("version",SplashActivity.VERSION)
                .build();

        Log.d("app-debug","nope:"+hp);
        Request request = new Request.Builder()
                .url("https://server.example:1188/app/payment/transppob")
                .post(formBody)
                .addHeader("Authorization", LoginActivity.showIMEI(c)+Myhelper.md5(sesi.getDevice()))
                .addHeader("Token",sesi.getTOKEN())
                .build();

        final ProgressDialog dialog = Myhelper.getDialog(c,"loading...");
        dialog.show();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // When the fragment has detached, getActivity() is null, so the failure is dropped
                // and the progress dialog is left as it is.
                if (getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Myhelper.pesan(c,c.getString(R.string.error_connect));
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the callback thread, and only the handling of it is posted
                // to the UI thread.
                final String hasil = response.body().string();
                if (getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A reply without result or msg throws JSONException, which is
                                // caught below; polling through getRespon never starts for such a
                                // reply.
                                final JSONObject obj = new JSONObject(hasil);
                                boolean result = obj.getBoolean("result");
                                final String msg = obj.getString("msg");

                                if (result){
                                    // This dismisses the progress dialog. The builder named dialog
                                    // is declared below it, so the builder is not yet in scope
                                    // here.
                                    dialog.dismiss();
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(c);
                                    dialog.setTitle("Informasi");
                                    dialog.setMessage(msg);
                                    dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            txtNope.setText("");
                                            txtPin.setText("");
                                            // Polling starts only after the user confirms this
                                            // dialog.
                                            getRespon();
                                        }
                                    });
                                    dialog.show();

                                }else {
                                    dialog.dismiss();
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(c);
                                    dialog.setTitle("Informasi");
                                    dialog.setMessage(msg);
                                    dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();

                                        }
                                    });
                                    dialog.show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Myhelper.pesan(c,c.getString(R.string.error_json));
                            }catch (Exception e){
                                e.printStackTrace();
                                Myhelper.pesan(c,c.getString(R.string.error_json));
                            }
                            // Outside the branches the name dialog again means the progress
                            // dialog, so it is dismissed on every handled outcome, parse errors
                            // included.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    // Asks again until the server reports the transaction result
    private void getRespon(){
        // The poll sends only the session's ip and port, plus the usual Authorization and Token
        // headers.
        FormBody formBody = new FormBody.Builder()
                .add("ipserver",sesi.getIp())
                .add("port",sesi.getPort())
                .build();
        Request request = new Request.Builder()
                .url("https://server.example:1188/app/payment/getrespon")
                .post(formBody)
                .addHeader("Authorization", LoginActivity.showIMEI(c)+Myhelper.md5(sesi.getDevice()))
                .addHeader("Token",sesi.getTOKEN())
                .build();

        final ProgressDialog dialog = Myhelper.getDialog(c,"Loading...");

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Myhelper.pesan(c,c.getString(R.string.error_connect));
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String hasil = response.body().string();
                if (getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final JSONObject obj = new JSONObject(hasil);
                                // A false result starts another getRespon call at once. The chain
                                // ends with a true result, a network failure or a reply that
                                // cannot be parsed.
                                boolean result = obj.getBoolean("result");
                                final String msg= obj.getString("msg");

                                if (result){
                                    // On success the reply also carries a token, which replaces
                                    // the session token when the user taps Ok, just before the
                                    // activity goes back.
                                    final String token = obj.getString("token");
                                    AlertDialog.Builder dialog1 = new AlertDialog.Builder(c);
                                    dialog1.setTitle("info");
                                    dialog1.setMessage(msg);
                                    // Not cancelable, so the token can only be stored through the
                                    // Ok button.
                                    dialog1.setCancelable(false);
                                    dialog1.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            sesi.setToken(token);
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    dialog1.show();
                                }else {
                                    getRespon();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Myhelper.pesan(c,c.getString(R.string.error_json));
                            }catch (Exception e){
                                e.printStackTrace();
                                Myhelper.pesan(c,c.getString(R.string.error_json));
                            }
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts a vendor 2 transaction from the product code, customer number, customer phone and the
     * trimmed PIN read straight from txtPin.
     */
    private void actCekTagihan(String kodeProduk, String idpel, String hpelanggan) {
        FormBody formBody = new FormBody.Builder()
                .add("pob_produk_code",kodeProduk)
                .add("pob_no_pelanggan",idpel)
                .add("pob_hp_pelanggan",hpelanggan)
                .add("pin",txtPin.getText().toString().trim()).build();
        Request request = new Request.Builder()
                .url("https://server.example:1188/app/ppobdharma/starttrans")
                .post(formBody)
                .addHeader("Authorization",LoginActivity.showIMEI(c)+Myhelper.md5(sesi.getDevice()))
                .addHeader("Token",sesi.getTOKEN())
                .build();
        final ProgressDialog dialog = Myhelper.getDialog(c,"loading...");
        dialog.show();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // As in actRequest, a reply after the fragment has detached is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Myhelper.pesan(c,c.getString(R.string.error_connect));

                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String hasil = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.d("app-debug",hasil);
                                final JSONObject obj = new JSONObject(hasil);
                                boolean result = obj.getBoolean("result");
                                // This endpoint's reply uses the key message, not msg as the other
                                // requests do; a missing key throws JSONException and shows the
                                // JSON error.
                                final String message = obj.getString("message");
                                if (result){
                                    dialog.dismiss();
                                    String transKode = obj.getString("trans_kode");
                                    // The extra uses the kodeproduk field from the arguments, the
                                    // same value the button handler passed in as kodeProduk.
                                    // ResultActivity also receives the returned trans_kode and the
                                    // fixed mod darmaresult and view cek.
                                    Intent intent = new Intent(c, ResultActivity.class);
                                    intent.putExtra("kodeproduk", kodeproduk);
                                    intent.putExtra("mod", "darmaresult");
                                    intent.putExtra("view", "cek");
                                    intent.putExtra("transKode", transKode);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    c.startActivity(intent);
                                }else {
                                    dialog.dismiss();
                                    AlertDialog.Builder dialog1 = new AlertDialog.Builder(c);
                                    dialog1.setTitle("Informasi Error");
                                    dialog1.setMessage(message);
                                    dialog1.setCancelable(false);
                                    dialog1.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog1.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Myhelper.pesan(c,c.getString(R.string.error_json));
                            }catch (Exception e){
                                e.printStackTrace();
                                Myhelper.pesan(c,c.getString(R.string.error_json));
                            }
                            // The progress dialog is dismissed again here so that it also closes
                            // when parsing fails before either branch runs.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
