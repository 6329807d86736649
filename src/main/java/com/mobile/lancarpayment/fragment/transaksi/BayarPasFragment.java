/*
 * Lets the user enter a customer id for a postpaid product chosen earlier, then check its bill or
 * pay it, with ResultActivity doing the rest. onCreateView copies the product data from the
 * fragment arguments into fields, and the click handlers later copy those fields into intent
 * extras or the request form. Both buttons run the same input check and a confirmation dialog
 * first. A check with vendor "1" and every payment open ResultActivity directly with mod
 * "pasbayar". A check for any other vendor first posts to the server in actCekTagihan, and opens
 * ResultActivity only with the transaction code the server returns.
 */
package com.mobile.lancarpayment.fragment.transaksi;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.ResultActivity;
import com.mobile.lancarpayment.adapter.PpobAdapter;
import com.mobile.lancarpayment.helper.GoEditText;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class BayarPasFragment extends Fragment {

    private GoEditText txtNomor;
    private Button btnCek, btnBayar;
    /**
     * Of these, kodeproduk, harga, aksi, produk and vendor are set once in onCreateView. They are
     * read later, when a dialog button builds an intent or a request.
     */
    private String id, kodeproduk, harga, aksi, jenis, produk, menu, vendor;

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private PpobAdapter adapter;
    private CircleImageView cvLogo;
    private RelativeLayout layout_result, layout_produk, layout_error;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout linearLayout;
    private Context c;
    private SessionManager sesi;
    private TextView tvNamaProduk;

    /**
     * A single client per fragment instance, used by actCekTagihan for its asynchronous POST.
     */
    private OkHttpClient client = new OkHttpClient();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bayar_pas, container, false);
        // The hosting activity is kept as c; every dialog, intent, toast and string lookup below
        // uses it.
        c = getActivity();
        sesi = new SessionManager(c);

        // The fragment must be created with an arguments Bundle carrying these keys;
        // Bundle.getString yields null for any key that is missing.
        kodeproduk = getArguments().getString("kodeproduk");
        harga = getArguments().getString("harga");
        produk = getArguments().getString("produk");
        aksi = getArguments().getString("aksi");
        vendor = getArguments().getString("vendor");
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(aksi);


        setupView(view);

        return view;
    }

    private void setupView(View view)
    {

        txtNomor = view.findViewById(R.id.txtNomor);
        btnCek = view.findViewById(R.id.btnCek);
        btnBayar = view.findViewById(R.id.btnSubmit);
        cvLogo = view.findViewById(R.id.ivLogoProvider);
        Myhelper.initLogoProvider(kodeproduk, cvLogo);

        btnCek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtNomor.setError(null);
                View focusView = null;

                // This is the length of the raw text, so leading or trailing spaces count toward
                // the minimum.
                int lengthnomor = txtNomor.getText().length();

                boolean cancel = false;

                if (Myhelper.isEmpty(txtNomor)) {
                    txtNomor.setError(c.getString(R.string.error_empty));
                    focusView = txtNomor;
                    cancel = true;
                } else if (lengthnomor <= 8) {
                    // Ids of 8 characters or fewer are rejected: "12345678" fails here, while
                    // "123456789" goes on to the confirmation dialog.
                    txtNomor.setError("Pastikan id pelanggan anda sudah benar.");
                    focusView = txtNomor;
                    cancel = true;
                }

                // On an error only the field is focused and no dialog opens, so nothing is sent.
                if (cancel) {
                    // There was an error; focus the form field with the error.
                    focusView.requestFocus();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    builder.setTitle("Konfirmasi");
                    // The dialog is not cancelable, so it closes only through Ok or Batal.
                    builder.setCancelable(false);
                    builder.setMessage("Apakah benar anda akan cek tagihan pembayaran ini?");

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Vendor "1" is compared case-insensitively and needs no server call
                            // before the check; any other value goes through actCekTagihan.
                            if(vendor.equalsIgnoreCase("1")) {
                                Intent i = new Intent(c, ResultActivity.class);
                                // The check uses an "INFO"-prefixed code, so kodeproduk "ABC" is
                                // sent as "INFOABC", while provider keeps the plain "ABC". nominal
                                // is fixed at "0".
                                i.putExtra("kodeproduk", "INFO"+kodeproduk);
                                i.putExtra("mod", "pasbayar");
                                i.putExtra("view", "cek");
                                i.putExtra("idpel", txtNomor.getText().toString());
                                i.putExtra("provider", kodeproduk);
                                i.putExtra("harga", harga);
                                i.putExtra("nominal", "0");
                                i.putExtra("produk", produk);
                                i.putExtra("vendor", vendor);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                c.startActivity(i);
                            }else{
                                // For these vendors ResultActivity is opened only from the success
                                // branch of the server reply, not here.
                                actCekTagihan();
                            }

                        }
                    });
                    builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }

            }
        });

        // This runs the same validation as the check button. Payment never calls the server from
        // here: it always opens ResultActivity with view "bayar" and the plain product code,
        // whatever the vendor.
        btnBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtNomor.setError(null);
                View focusView = null;

                int lengthnomor = txtNomor.getText().length();

                boolean cancel = false;

                if (Myhelper.isEmpty(txtNomor)) {
                    txtNomor.setError(c.getString(R.string.error_empty));
                    focusView = txtNomor;
                    cancel = true;
                } else if (lengthnomor <= 8) {
                    txtNomor.setError("Pastikan id pelanggan anda sudah benar.");
                    focusView = txtNomor;
                    cancel = true;
                }

                if (cancel) {
                    // There was an error; focus the form field with the error.
                    focusView.requestFocus();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    builder.setTitle("Konfirmasi");
                    builder.setCancelable(false);
                    builder.setMessage("Apakah benar anda akan bayar tagihan ini?");

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(c, ResultActivity.class);
                            i.putExtra("kodeproduk", kodeproduk );
                            i.putExtra("mod", "pasbayar" );
                            i.putExtra("view", "bayar" );
                            i.putExtra("idpel", txtNomor.getText().toString() );
                            i.putExtra("provider", kodeproduk );
                            i.putExtra("harga", harga );
                            i.putExtra("nominal", "0" );
                            i.putExtra("produk", produk);
                            i.putExtra("vendor", vendor);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            c.startActivity(i);
                        }
                    });
                    builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        // Debug log of the product code received in the arguments.
        Log.d("appdev-tag","kode: "+kodeproduk);
    }

    /**
     * Posts the product code, the trimmed customer id and the member phone number from the
     * session, with headers built from session values, and waits asynchronously. A progress dialog
     * covers the wait until a reply or failure is handled on the UI thread.
     */
    private void actCekTagihan(){
        RequestBody body = new FormBody.Builder()
                .add("pob_produk_code",kodeproduk)
                .add("pob_no_pelanggan",txtNomor.getText().toString().trim())
                .add("pob_hp_pelanggan", sesi.getMemberHp().trim())
                .build();
        // Authorization is the device IMEI followed by the MD5 of the stored device id
        Request request = new Request.Builder()
                .url("https://api.example:1188/pay/ppobdharma/starttrans")
                .post(body)
                .addHeader("Authorization", LoginActivity.showIMEI(c)+Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();
        // Shown before enqueue. Each handled branch of the callbacks below dismisses it.
        ProgressDialog dialog = Myhelper.getDialog(c, "loading...");
        dialog.show();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, so dialog and toast work is moved to
                // the UI thread. getActivity() returns null if the fragment was detached before
                // the reply arrives, and then nothing is shown.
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
                // The body is read here, on OkHttp's thread, not in the UI-thread runnable. A
                // response body can be consumed only once.
                final String body = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                Log.d("appdev-tag", body);
                                JSONObject jsonObject = new JSONObject(body);
                                // JSONObject.getBoolean accepts a JSON boolean or the strings
                                // "true"/"false" in any case; any other value throws
                                // JSONException.
                                boolean status_code = jsonObject.getBoolean("result");
                                // message is read before the branch, so a reply without it ends in
                                // the JSONException catch even when result is true.
                                String pesan = jsonObject.getString("message");
                                if(status_code){
                                    dialog.dismiss();
                                    // Unlike the vendor "1" path, this intent carries no customer
                                    // id, price or product name: only the product code and the
                                    // server's trans_kode, with mod "darmaresult".
                                    String transKode = jsonObject.getString("trans_kode");
                                    Intent i = new Intent(c, ResultActivity.class);
                                    i.putExtra("kodeproduk", kodeproduk );
                                    i.putExtra("mod", "darmaresult" );
                                    i.putExtra("view", "cek" );
                                    i.putExtra("transKode", transKode );
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    c.startActivity(i);
                                } else{
                                    dialog.dismiss();
                                    // A refused check shows the server's message in a dialog and
                                    // leaves the user on this screen.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("Informasi Error");
                                    builder.setMessage(pesan);
                                    builder.setCancelable(false);
                                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            } catch (JSONException e) {
                                // Malformed or incomplete JSON only closes the progress dialog and
                                // logs the trace; no message is shown, unlike the general catch
                                // below.
                                dialog.dismiss();
                                e.printStackTrace();
                            } catch (Exception e) {
                                // Any other exception while handling the reply closes the dialog
                                // and shows the error_json toast.
                                dialog.dismiss();
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                        }
                    });
                }
            }
        });
    }

}
