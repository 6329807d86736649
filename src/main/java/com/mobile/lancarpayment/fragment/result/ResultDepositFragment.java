/*
 * Shows the details of one deposit, which it fetches from the server using the deposit code passed
 * in the fragment arguments. onCreateView reads the arguments and builds the session. setupView
 * then binds the views and at once starts getDetailDeposit, whose callback fills the views on the
 * UI thread. A progress dialog covers the screen from just before the request is enqueued until
 * its reply or failure is handled. A refused reply whose kode is "90" ends the session and
 * restarts at the login screen with the task cleared.
 */
package com.mobile.lancarpayment.fragment.result;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.DepositActivity;
import com.mobile.lancarpayment.activity.LoginActivity;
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

public class ResultDepositFragment extends Fragment {

    private OkHttpClient client = new OkHttpClient();

    private Button btnClose, btnPrint;
    private TextView tvHarga, tvNamaProduk, tvNomor, tvIdTrans, tvBankTransfer, tvNoRekening,
            tvNamaRekening, tvBankPengirim, tvNamaPengirim, tvTanggal, tvStatus, tvNominal, tvKodeUnik,
            tvJumlah, tvClose;

    private SessionManager sesi;
    private Context c;
    /**
     * aksi becomes the action bar title and kodeDepo is appended to the request path; they come
     * from the argument keys "aksi" and "kode".
     */
    private String aksi, kodeDepo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_result_deposit, container, false);
        aksi = getArguments().getString("aksi");
        kodeDepo = getArguments().getString("kode");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(aksi);
        // c and sesi are set before setupView because setupView starts the request, which needs
        // sesi for both headers and c for the progress dialog.
        c = getActivity();
        sesi = new SessionManager(c);
        setupView(rootView);
        return rootView;
    }

    private void setupView(View v){
        tvHarga = v.findViewById(R.id.tvHarga);
        tvNamaProduk = v.findViewById(R.id.tvNamaProduk);
        tvNomor = v.findViewById(R.id.tvNomor);
        tvIdTrans = v.findViewById(R.id.tvID);
        tvBankTransfer = v.findViewById(R.id.tvBankTransfer);
        tvNoRekening = v.findViewById(R.id.tvNoRekening);
        tvNamaRekening = v.findViewById(R.id.tvNamaRekening);
        tvBankPengirim = v.findViewById(R.id.tvBankPengirim);
        tvNamaPengirim = v.findViewById(R.id.tvNamaPengirim);
        tvStatus = v.findViewById(R.id.tvStatus);
        tvTanggal = v.findViewById(R.id.tvTanggal);
        tvNominal = v.findViewById(R.id.tvNominal);
        tvKodeUnik = v.findViewById(R.id.tvKodeUnik);
        tvJumlah = v.findViewById(R.id.tvJumlah);
        tvClose = v.findViewById(R.id.tvClose);
        btnClose = v.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing opens DepositActivity with the extra menu=detail instead of popping this
                // fragment.
                Intent i = new Intent(getActivity(), DepositActivity.class);
                i.putExtra("menu", "detail");
                startActivity(i);
            }
        });
        // The lookup runs once for each view creation, so a recreated view fetches the deposit
        // again.
        getDetailDeposit();
    }

    private void getDetailDeposit(){

        // The deposit code travels in the URL path, not the form body; if kodeDepo is null, Java
        // string concatenation appends the text "null".
        String url = "https://api.payhub.example:1188/app/payment/getdetaildeposit/"+kodeDepo;

        // The POST carries an empty form, so the request's only inputs are the path and the two
        // headers.
        RequestBody formBody = new FormBody.Builder()
                .build();

        // Authorization is the LoginActivity.showIMEI value followed directly, with no separator,
        // by Myhelper.md5 of the session's device string; Token is the session token.
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Authorization", LoginActivity.showIMEI(c)+ Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // The dialog is shown before enqueueing, so it is already up when either callback runs;
        // every path that reaches the UI thread dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(c);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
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
                // The body is read into a string here, on OkHttp's background thread, before
                // anything is posted, so the main thread does no network reads.
                final String jsonData = response.body().string();
                // When the fragment is detached, getActivity() is null and the reply is dropped
                // without touching the views.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressDialog.dismiss();

                                // A reply that is not JSON, or that lacks result or message,
                                // throws JSONException, which is only printed; the views stay
                                // unfilled.
                                JSONObject Jobject = new JSONObject(jsonData);

                                boolean result = Jobject.getBoolean("result");
                                String message = Jobject.getString("message");

                                if(!result){
                                    progressDialog.dismiss();
                                    Myhelper.pesan(c, message);
                                    // kode is read only after the message has been shown; if the
                                    // key is missing, the JSONException skips the logout check.
                                    String kode = Jobject.getString("kode");
                                    // Example: a kode of "90" logs out, opens LoginActivity on a
                                    // cleared task and finishes this activity; any other kode just
                                    // leaves the message shown.
                                    if(kode.equalsIgnoreCase("90")){
                                        sesi.logout();
                                        Intent i = new Intent(getActivity(), LoginActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                        getActivity().finish();
                                    }
                                }else{
                                    JSONObject jData = Jobject.getJSONObject("data");
                                    // deposit_nominal feeds three views: tvHarga with an "Rp. "
                                    // prefix, and tvNominal and tvJumlah without it.
                                    tvHarga.setText("Rp. "+Myhelper.toformatRupiah(jData.getString("deposit_nominal")));
                                    tvNamaProduk.setText("Deposit");
                                    tvNomor.setText(jData.getString("deposit_member"));
                                    tvIdTrans.setText(jData.getString("deposit_kode"));
                                    tvStatus.setText(jData.getString("status"));
                                    tvBankTransfer.setText(jData.getString("bank_nama"));
                                    tvNoRekening.setText(jData.getString("bank_rekening"));
                                    tvNamaRekening.setText(jData.getString("bank_atas_nama"));
                                    tvBankPengirim.setText(jData.getString("deposit_bank_kirim"));
                                    tvNamaPengirim.setText(jData.getString("deposit_atas_nama"));
                                    tvTanggal.setText(jData.getString("deposit_tgl"));
                                    tvNominal.setText(Myhelper.toformatRupiah(jData.getString("deposit_nominal")));
                                    tvJumlah.setText(Myhelper.toformatRupiah(jData.getString("deposit_nominal")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                            // This runs after every branch, including both catches, so the dialog
                            // is dismissed even when parsing fails.
                            progressDialog.dismiss();
                        }
                    });
                }

            }
        });
    }
}
