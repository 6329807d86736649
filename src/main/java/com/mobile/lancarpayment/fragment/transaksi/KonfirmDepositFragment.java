/*
 * Shows the bank transfer details for one deposit and lets the user confirm that the transfer was
 * made. onCreateView reads "aksi" and "kode" from the arguments, and setupView binds the views,
 * starts getDetailDeposit and attaches the click listeners. getDetailDeposit posts to the detail
 * endpoint for kode, fills the text views and the bank logo, and stores deposit_kode in kodeDepo.
 * The confirm button calls actKonfirm only once kodeDepo is set. actKonfirm collects two fields in
 * a dialog, posts them together with kodeDepo, and on success opens DepositActivity for the same
 * deposit. Both requests share one OkHttpClient, and each treats a response "kode" of "90" as the
 * signal to log out and return to LoginActivity.
 */
package com.mobile.lancarpayment.fragment.transaksi;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.DepositActivity;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.squareup.picasso.Picasso;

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
 * onCreateView calls getArguments() without a null check, so this fragment must always be created
 * with an arguments bundle that holds "aksi" and "kode".
 */
public class KonfirmDepositFragment extends Fragment {
    /**
     * aksi becomes the action bar title and kode is appended to the detail URL path; both are read
     * once, in onCreateView.
     */
    private String aksi,kode;
    /**
     * A single client per fragment instance serves both the detail request and the confirmation
     * request.
     */
    private OkHttpClient client = new OkHttpClient();
    /**
     * c holds the hosting activity, captured in onCreateView; it is used for the session, the
     * dialogs, the toasts and the request headers.
     */
    private Context c;
    private SessionManager sesi;
    private TextView tvAtasNama,tvNamaBank,tvNoRekening,tvNominal,tvKode,tvCopy;
    private ImageView ivLogo;
    private Button btnCek;
    /**
     * kodeDepo stays null until a detail response succeeds; it gates btnCek, is sent as the "kode"
     * form field by actKonfirm, and is passed on to DepositActivity.
     */
    private String kodeDepo;
    public KonfirmDepositFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_konfirm_deposit, container, false);
        aksi = getArguments().getString("aksi");
        kode = getArguments().getString("kode");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(aksi);
        // c must be assigned before SessionManager is built and before setupView runs, because
        // getDetailDeposit reads both c and sesi to build the headers and the progress dialog.
        c  = getActivity();
        sesi = new SessionManager(c);
        setupView(rootView);
        return rootView;
    }
    private void setupView(View v){
        ivLogo =(ImageView)v.findViewById(R.id.ivLogoBank);
        tvAtasNama=(TextView)v.findViewById(R.id.tvNamaRekening);
        // The bank name is written into the view with id tvPesan2, and the deposit code into the
        // view with id tvNomor2 (bound as tvKode).
        tvNamaBank=(TextView)v.findViewById(R.id.tvPesan2);
        tvNoRekening=(TextView)v.findViewById(R.id.tvNoRekening);
        tvCopy=(TextView)v.findViewById(R.id.tvCopy);
        btnCek = (Button)v.findViewById(R.id.btnCek);
        tvNominal = (TextView)v.findViewById(R.id.tvJumlahTransfer);
        tvKode=(TextView)v.findViewById(R.id.tvNomor2);
        // The request starts before the listeners are attached. Tapping btnCek does nothing until
        // the response has set kodeDepo.
        getDetailDeposit();
        btnCek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kodeDepo != null) {
                    actKonfirm();
                }
            }
        });

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever the account-number view currently shows; before the detail
                // response arrives it holds the layout's text, and an empty string produces the
                // "Nothing to Copy" toast instead.
                String copyTo=tvNoRekening.getText().toString();
                if (copyTo.length()==0){
                    Toast.makeText(c, "Nothing to Copy", Toast.LENGTH_SHORT).show();
                }else{
                    // Below API 11 the older android.text.ClipboardManager and its setText are
                    // used; from API 11 on, the text goes into android.content.ClipboardManager as
                    // a plain-text ClipData labelled "Clip".
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) c.getSystemService(c.CLIPBOARD_SERVICE);
                        clipboard.setText(copyTo);
                        Toast.makeText(c, "Text Copied to Clipboard", Toast.LENGTH_SHORT).show();
                    }
                    // New ClipboardManager Methods
                    else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) c.getSystemService(c.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = ClipData.newPlainText("Clip",copyTo);
                        Toast.makeText(c, "Text Copied to Clipboard", Toast.LENGTH_SHORT).show();
                        clipboard.setPrimaryClip(clip);
                    }
                }

            }
        });
    }
    /**
     * Posts an empty form to getdetaildeposit/ followed by kode; if kode were null, string
     * concatenation would put the text null into the path.
     */
    private void getDetailDeposit(){
        String url = "https://pay-service.example:1188/api/payment/getdetaildeposit/"+kode;
        FormBody body = new FormBody.Builder()
                .build();
        // Authorization is the value from LoginActivity.showIMEI(c) followed by Myhelper.md5 of
        // sesi.getDevice(), and Token is the session token; every request in both files uses this
        // same header pair.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Authorization", LoginActivity.showIMEI(c) +
                        Myhelper.md5(sesi.getDevice()))
                .addHeader("Token",sesi.getTOKEN())
                .build();
        // The dialog is shown on the calling main thread before enqueue, and each callback path
        // dismisses it after posting back to the UI thread.
        final ProgressDialog progressDialog = new ProgressDialog(c);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs callbacks on a background thread, so UI work is posted to the
                // activity. getActivity() returns null if the fragment was detached before the
                // reply, and then nothing is shown.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Myhelper.pesan(c,c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body can be read only once, and it is read here, on OkHttp's thread.
                final String jsonData = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressDialog.dismiss();
                                JSONObject Jobject = new JSONObject(jsonData);
                                // The response must carry a boolean "result" and a string
                                // "message"; if either is missing, a JSONException is thrown,
                                // which is only logged, and all the views stay as they were.
                                boolean query = Jobject.getBoolean("result");
                                String pesan = Jobject.getString("message");
                                if (query) {
                                    JSONObject json = Jobject.getJSONObject("data");
                                    tvKode.setText("#"+json.getString("deposit_kode"));
                                    tvAtasNama.setText(json.getString("bank_atas_nama"));
                                    tvNamaBank.setText(json.getString("bank_nama"));
                                    tvNoRekening.setText(json.getString("bank_rekening"));
                                    // deposit_nominal is read as a string and passed to
                                    // Myhelper.toformatRupiah for display.
                                    tvNominal.setText(Myhelper.toformatRupiah(json.getString("deposit_nominal")));
                                    // The logo URL is the upload base path plus the bank_logo file
                                    // name; Picasso loads it asynchronously into ivLogo.
                                    Picasso.with(c).load("https://pay-service.example:1188/api/assets/upload/bank/"+json.getString("bank_logo")).into(ivLogo);
                                    // kodeDepo is assigned last, so if any earlier field is
                                    // missing, the JSONException skips this line, kodeDepo stays
                                    // null, and btnCek does nothing.
                                    kodeDepo=json.getString("deposit_kode");
                                }else{
                                    progressDialog.dismiss();
                                    // A failed result must also carry "kode"; "90", compared
                                    // without regard to case, leads to logout when Ok is tapped,
                                    // and any other value only closes the dialog.
                                    final String kode = Jobject.getString("kode");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("info");
                                    builder.setMessage(pesan);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // For "90" the session is cleared and LoginActivity
                                            // starts with NEW_TASK and CLEAR_TASK so that the
                                            // existing back stack is dropped, then the host
                                            // activity finishes; addFlags keeps the CLEAR_TOP set
                                            // just before.
                                            if (kode.equalsIgnoreCase("90")){
                                                sesi.logout();
                                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                getActivity().finish();
                                            }else{
                                                dialogInterface.dismiss();
                                            }

                                        }
                                    });
                                    builder.show();
                                }
                            } catch (JSONException e) {
                                // A JSONException is only printed and logged under "payapp-log",
                                // with no message to the user; any other exception shows the
                                // error_json text.
                                e.printStackTrace();
                                Log.d("payapp-log",e.getMessage());
                            }catch (Exception e){
                                e.printStackTrace();
                                Myhelper.pesan(c,c.getString(R.string.error_json));
                            }
                            // This dismiss runs after either branch and after either catch, so the
                            // progress dialog closes whatever the parse outcome.
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
    /**
     * Builds a confirmation dialog from custom_rekening with two inputs; setCancelable(false)
     * means only Lanjut or Batal can close it, not back or an outside tap.
     */
    private void actKonfirm(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.custom_rekening, null);
        builder.setView(alertLayout);
        final EditText txtBank = (EditText) alertLayout.findViewById(R.id.txtBank);
        final EditText txtNamaRek = (EditText) alertLayout.findViewById(R.id.txtNamaRek);

        builder.setCancelable(false);
        builder.setPositiveButton("Lanjut", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                    // Any errors left from an earlier attempt are cleared first, so only the
                    // fields that are empty now show an error.
                    txtBank.setError(null);
                    txtNamaRek.setError(null);
                    View focus = null;
                    boolean batal = false;
                    // Only the first empty field is flagged: with both empty, txtBank gets the
                    // error and focus, and txtNamaRek is not checked.
                    if (Myhelper.isEmpty(txtBank)){
                        txtBank.setError(getActivity().getString(R.string.error_empty));
                        focus = txtBank;
                        batal= true;
                    }else if (Myhelper.isEmpty(txtNamaRek)){
                        txtNamaRek.setError(getActivity().getString(R.string.error_empty));
                        focus = txtNamaRek;
                        batal = true;
                    }
                    if (batal){
                        focus.requestFocus();
                    }else{
                        // kodeDepo is non-null here, because btnCek calls actKonfirm only after
                        // the detail response has set it.
                        FormBody body = new FormBody.Builder()
                                .add("kode",kodeDepo)
                                .add("bank",txtBank.getText().toString())
                                .add("nama",txtNamaRek.getText().toString())
                                .build();
                        final Request request = new Request.Builder()
                                .url("https://pay-service.example:1188/api/payment/konfirmDeposit")
                                .post(body)
                                .addHeader("Authorization", LoginActivity.showIMEI(c) +
                                        Myhelper.md5(sesi.getDevice()))
                                .addHeader("Token",sesi.getTOKEN())
                                .build();
                        // This progress dialog comes from Myhelper.getDialog and is shown before
                        // the request is enqueued; the callbacks close it.
                        final ProgressDialog dialog = Myhelper.getDialog(c,"Loading..");
                        dialog.show();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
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
                                // The body is read on OkHttp's thread because it can be consumed
                                // only once; only the resulting string is handed to the UI thread.
                                final String jsonData = response.body().string();
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject Jobject = new JSONObject(jsonData);
                                                boolean query = Jobject.getBoolean("result");
                                                if (query) {
                                                    // This endpoint uses the key "msg" for its text in
                                                    // both branches, whereas the detail endpoint uses
                                                    // "message".
                                                    String pesan = Jobject.getString("msg");
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                                    builder.setTitle("info");
                                                    builder.setMessage(pesan);
                                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            // Ok opens DepositActivity with menu "result", aksi
                                                            // "Detail Transaksi" and kode set to kodeDepo, so it
                                                            // shows the same deposit; the current activity is
                                                            // not finished.
                                                            Intent intent = new Intent(getActivity(), DepositActivity.class);
                                                            intent.putExtra("menu","result");
                                                            intent.putExtra("aksi","Detail Transaksi");
                                                            intent.putExtra("kode",kodeDepo);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    builder.show();
                                                }else{
                                                    String pesan = Jobject.getString("msg");
                                                    // As in the detail request, the failure branch needs
                                                    // "kode", and the value "90" routes to logout.
                                                    final String kode = Jobject.getString("kode");
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                                    builder.setTitle("info");
                                                    builder.setMessage(pesan);
                                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            if (kode.equalsIgnoreCase("90")){
                                                                sesi.logout();
                                                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                startActivity(intent);
                                                                getActivity().finish();
                                                            }else{
                                                                dialogInterface.dismiss();
                                                            }

                                                        }
                                                    });
                                                    builder.show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                Myhelper.pesan(c,c.getString(R.string.error_json));
                                            }
                                            // The dismiss comes after the try block, so the
                                            // progress dialog closes on success, on a server
                                            // failure and on a parse error alike.
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        });
                    }

            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Batal closes the dialog without sending any request, and kodeDepo stays set, so
                // the user can confirm again.
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
