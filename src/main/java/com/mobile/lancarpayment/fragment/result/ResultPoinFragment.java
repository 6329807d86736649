/*
 * Shows a confirmation screen for trading points for a reward, then submits the trade with the
 * user's PIN. onCreateView reads the reward text, point amount, description and reward id from the
 * fragment arguments. setupView puts these values on the layout and wires the two actions. The
 * continue button runs reqTukarPoin, which checks the PIN, posts the form with OkHttp and turns
 * the JSON reply into an info dialog on the UI thread. The cancel text and the success dialog's OK
 * button both start PoinActivity; a failure reply with kode "90" logs the session out and restarts
 * at LoginActivity.
 */
package com.mobile.lancarpayment.fragment.result;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.PoinActivity;
import com.mobile.lancarpayment.helper.Myhelper;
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

/**
 * Expects arguments holding the string keys reward, jmlPoin, ket and idreward. getArguments() is
 * dereferenced without a null check, so the fragment must be created with a Bundle.
 */
public class ResultPoinFragment extends Fragment {
    private TextView tvReward,tvPoin,tvKeterangan,tvCancel;
    private Button btnNext;
    /**
     * Copied from the arguments once in onCreateView. jmlPoin is both displayed and sent back to
     * the server, while idreward is only sent, under the form key reward.
     */
    private String reward,jmlPoin,ket,idreward;
    private EditText txtPin;

    /**
     * Set to the hosting activity in onCreateView and reused as the Context for dialogs, messages
     * and the session, including inside the network callbacks.
     */
    private Context c;
    private SessionManager sesi;
    /**
     * One client per fragment instance; the exchange request is enqueued on it.
     */
    private OkHttpClient client = new OkHttpClient();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_result_poin, container, false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Konfirmasi");

        reward = getArguments().getString("reward");
        jmlPoin = getArguments().getString("jmlPoin");
        ket = getArguments().getString("ket");
        idreward = getArguments().getString("idreward");
        c = getActivity();
        // The session supplies the device value and token for the request headers, and it is
        // logged out when the reply carries kode 90.
        sesi = new SessionManager(c);
        setupView(rootView);
        return rootView;

    }

    private void setupView(View v){
        // The ids come from a shared result layout, so the reward text lands in tvHarga, the point
        // amount in tvNamaProduk and the description in tvNomor.
        tvReward = (TextView)v.findViewById(R.id.tvHarga);
        tvPoin = (TextView)v.findViewById(R.id.tvNamaProduk);
        tvKeterangan = (TextView)v.findViewById(R.id.tvNomor);
        btnNext = (Button)v.findViewById(R.id.btnLanjut);
        tvCancel = (TextView)v.findViewById(R.id.tvCancel);
        txtPin = (EditText)v.findViewById(R.id.txtPin);

        tvReward.setText(reward);
        tvPoin.setText(jmlPoin);
        tvKeterangan.setText(ket);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqTukarPoin();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new PoinActivity instead of returning through the back stack.
                Intent i = new Intent(getActivity(),PoinActivity.class);
                startActivity(i);
            }
        });

    }

    private void reqTukarPoin(){
        // Clears any earlier error first, so a corrected PIN no longer shows the old message.
        txtPin.setError(null);
        boolean cancel = false;
        View focusView = null;

        // Only the PIN is validated. An empty field gets an error and focus, and nothing is sent.
        if (Myhelper.isEmpty(txtPin)) {
            txtPin.setError(getActivity().getString(R.string.error_empty));
            focusView = txtPin;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        }else {

            // The reward id goes out under the form key reward, next to the PIN as typed and the
            // point amount from the arguments.
            FormBody formbody = new FormBody.Builder()
                    .add("pin",txtPin.getText().toString())
                    .add("reward",idreward)
                    .add("jmlPoin",jmlPoin)
                    .build();
            // The Authorization header joins LoginActivity.showIMEI(c) with Myhelper.md5 of the
            // session's device value; the session token goes in a separate Token header.
            Request request = new Request.Builder()
                    .url("https://server.example:1188/app/payment/reqTukarPoin")
                    .post(formbody)
                    .addHeader("Authorization", LoginActivity.showIMEI(c)+ Myhelper.md5(sesi.getDevice()))
                    .addHeader("Token",sesi.getTOKEN())
                    .build();
            // Dismissed either in onFailure or at the end of the response handler, whichever one
            // runs.
            final ProgressDialog dialog = Myhelper.getDialog(c,"Loading..");
            dialog.show();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // OkHttp calls back on a background thread, so dialogs and toasts must be
                    // posted to the UI thread, while the fragment is still attached.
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
                    // Reading the body here keeps the blocking read on OkHttp's background thread;
                    // only the parsing and the dialogs run on the UI thread.
                    final String hasil = response.body().string();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final JSONObject obj = new JSONObject(hasil);

                                    // A reply missing result or msg, or kode on the failure
                                    // branch, throws JSONException. That is caught below and shown
                                    // as the JSON error message.
                                    if (obj.getBoolean("result")) {
                                        String msg = obj.getString("msg");
                                        // This builder shadows the progress dialog only inside
                                        // this branch, so the dismiss after the try still reaches
                                        // the progress dialog.
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(c);
                                        dialog.setTitle("info");
                                        dialog.setMessage(msg);
                                        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i = new Intent(getActivity(),PoinActivity.class);
                                                startActivity(i);
                                            }
                                        });
                                        dialog.show();
                                    }else {
                                        String msg = obj.getString("msg");
                                        final String kode = obj.getString("kode");

                                        AlertDialog.Builder dialog = new AlertDialog.Builder(c);
                                        dialog.setTitle("info");
                                        dialog.setMessage(msg);
                                        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // code 90: session no longer valid, back to login
                                                if (kode.equalsIgnoreCase("90")){
                                                    // The session is cleared before LoginActivity
                                                    // starts in a new, cleared task.
                                                    sesi.logout();
                                                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                }else{
                                                    // Here dialog is the alert's own DialogInterface
                                                    // parameter, so only the alert closes and the user
                                                    // stays on this screen to try again.
                                                    dialog.dismiss();
                                                }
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
                                // Runs after either branch or a caught exception, so the progress
                                // dialog closes in every outcome handled inside run().
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }
}
