/*
 * Shows a customer-ID field with two buttons. After input checks and a confirmation dialog, the
 * buttons open ResultActivity to either pay a bill or check it. onCreateView reads the "aksi" and
 * "menu" arguments, sets the action bar title from "aksi", and passes the inflated layout to
 * setupView, which wires both buttons. The two buttons run the same validation and send the same
 * extras except "kodeproduk", "view" and the dialog text. Two further methods post forms to the
 * payment server through the shared OkHttp client and show the JSON "result"/"msg" reply in
 * dialogs, each creating a progress dialog that is dismissed once the reply is handled on the UI
 * thread.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.ResultActivity;
import com.mobile.lancarpayment.activity.SplashActivity;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be created with arguments holding "aksi" and "menu", which onCreateView reads through
 * getArguments(). The host must be an AppCompatActivity with a support action bar, because
 * onCreateView casts to it to set the title.
 */
public class PpobFragment extends Fragment {
    private GoEditText txtNomor;
    private CircleImageView ivLogo;
    private Context context;
    private SessionManager sesi;
    /**
     * Title text for the action bar, taken from the "aksi" argument.
     */
    private String aksi;
    private String menu;
    private  Button btnSubmit;
    private  Button btnCek;
    /**
     * One client serves both network methods below, so their calls share its connection pool and
     * dispatcher threads.
     */
    private OkHttpClient client = new OkHttpClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ppob, container, false);

        // context is the host activity. The click listeners and network callbacks use it for
        // dialogs, intents and string lookups.
        context = getActivity();
        sesi = new SessionManager(context);
        aksi = getArguments().getString("aksi");
        menu = getArguments().getString("menu");
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(aksi);
        setupView(view);
        return view;
    }

    /**
     * Finds the views in the inflated layout and sets click listeners on both buttons. It must run
     * after context is set, because the listeners use it.
     */
    private void setupView(View view) {
        txtNomor = (GoEditText)view.findViewById(R.id.txtNomorPelanggan);
        ivLogo = (CircleImageView)view.findViewById(R.id.ivLogoProvider);
        // Watch the IDs: btnSubmit is the view with id btnCek and starts the payment, while btnCek
        // is the view with id btnCek2 and starts the bill check.
        btnSubmit = (Button) view.findViewById(R.id.btnCek);
        btnCek = (Button) view.findViewById(R.id.btnCek2);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View focusView = null;
                boolean cancel = false;
                int lengthnomor;

                // Clears any earlier error so a corrected entry no longer shows the old message.
                txtNomor.setError(null);
                lengthnomor = txtNomor.getText().length();

                if (Myhelper.isEmpty(txtNomor)) {
                    txtNomor.setError(context.getString(R.string.error_empty));
                    focusView = txtNomor;
                    cancel = true;
                } else if (lengthnomor <=  8) {
                    txtNomor.setError("Pastikan id pelanggan anda sudah benar.");
                    focusView = txtNomor;
                    cancel = true;
                }

                // Both error branches set focusView, so it is not null whenever cancel is true.
                if (cancel) {
                    focusView.requestFocus();
                } else {
                    AlertDialog.Builder dialog=new AlertDialog.Builder(context);
                    dialog.setTitle("Konfirmasi");
                    // The dialog cannot be closed with back or an outside touch, so the user must
                    // choose Ok or Batal.
                    dialog.setCancelable(false);
                    dialog.setMessage("Apakah benar anda akan bayar tagihan ini?");
                    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Hands the entered ID to ResultActivity with view "bayar". Nominal
                            // "0" and the fixed provider, price label and vendor travel as
                            // strings; this fragment performs no payment itself.
                            Intent i = new Intent(context, ResultActivity.class);
                            i.putExtra("kodeproduk", "BPJS");
                            i.putExtra("mod", "pasbayar");
                            i.putExtra("view", "bayar");
                            i.putExtra("idpel", txtNomor.getText().toString());
                            i.putExtra("provider", "BPJS");
                            i.putExtra("harga", "Tagihan BPJS Kesehatan");
                            i.putExtra("nominal", "0");
                            i.putExtra("produk", "BPJS");
                            i.putExtra("vendor", "1");
                            // setFlags replaces any flags already on the intent with just this
                            // one.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(i);
                        }
                    });
                    dialog.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Same checks and confirmation as the payment button; only the prompt and the extras below
        // differ.
        btnCek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View focusView = null;
                boolean cancel = false;
                int lengthnomor;

                txtNomor.setError(null);
                lengthnomor = txtNomor.getText().length();

                if (Myhelper.isEmpty(txtNomor)) {
                    txtNomor.setError(context.getString(R.string.error_empty));
                    focusView = txtNomor;
                    cancel = true;
                } else if (lengthnomor <=  8) {
                    txtNomor.setError("Pastikan id pelanggan anda sudah benar.");
                    focusView = txtNomor;
                    cancel = true;
                }

                if (cancel) {
                    focusView.requestFocus();
                } else {
                    AlertDialog.Builder dialog=new AlertDialog.Builder(context);
                    dialog.setTitle("Konfirmasi");
                    dialog.setCancelable(false);
                    dialog.setMessage("Apakah benar anda akan cek tagihan pembayaran ini?");
                    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Differs from the payment intent only in "kodeproduk" and in view
                            // "cek". The ID is read from the field at the moment Ok is pressed.
                            Intent i = new Intent(context, ResultActivity.class);
                            i.putExtra("kodeproduk", "INFOBPJS");
                            i.putExtra("mod", "pasbayar");
                            i.putExtra("view", "cek");
                            i.putExtra("idpel", txtNomor.getText().toString());
                            i.putExtra("provider", "BPJS");
                            i.putExtra("harga", "Tagihan BPJS Kesehatan");
                            i.putExtra("nominal", "0");
                            i.putExtra("produk", "BPJS");
                            i.putExtra("vendor", "1");
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(i);
                        }
                    });
                    dialog.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }
    /**
     * Posts the session's server IP and port with the Authorization and Token headers. When the
     * reply's result is false it calls itself again, so requests repeat until the server answers
     * true, the call fails, or the reply cannot be parsed.
     */
    private void getRespon() {
        FormBody body = new FormBody.Builder()
                .add("ipserver", sesi.getIp())
                .add("port", sesi.getPort())
                .build();
        Request request = new Request.Builder()
                .url("https://api.example:1188/lancar/payment/getrespon")
                .post(body)
                .addHeader("Authorization",LoginActivity.showIMEI(context) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();
        final ProgressDialog dialog = Myhelper.getDialog(context, "Loading...");
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, so the dismiss and the message are
                // posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Myhelper.pesan(context, context.getString(R.string.error_connect));
                    }
                });
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String respon;
                            // string() reads the whole body, and a body can be consumed only once.
                            respon = response.body().string();
                            JSONObject js = new JSONObject(respon);
                            // getBoolean and getString throw JSONException when a key is missing
                            // or has the wrong type, which jumps to the first catch and skips the
                            // dialog.
                            boolean result = js.getBoolean("result");
                            String resp = js.getString("msg");

                            if (result) {
                                AlertDialog.Builder dialog=new AlertDialog.Builder(context);
                                dialog.setTitle("info");
                                dialog.setMessage(resp);
                                dialog.setCancelable(false);
                                dialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                // Each retry builds a new request and a new progress dialog, while
                                // the current one is still dismissed below.
                                getRespon();
                            }

                        } catch (JSONException e) {
                            // Parse errors are only printed here; any other exception also shows
                            // the error_json message.
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Myhelper.pesan(context, context.getString(R.string.error_json));
                        }
                        // dialog here is the progress dialog from the method scope, because the
                        // AlertDialog.Builder of the same name exists only inside the if block.
                        // This line also runs after either catch.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Posts an inquiry form that carries the session token in the body rather than in headers,
     * together with member data, the entered number, a fixed product code and the app version. The
     * reply's "msg" is shown in an "Informasi" dialog.
     */
    private void actReqInqury() {

        FormBody body = new FormBody.Builder()
                .add("token",sesi.getTOKEN())
                .add("iduser", sesi.getIdUser())
                .add("sourceno", sesi.getIdMember())
                .add("kodeProduk", "BPJS")
                .add("nomor", txtNomor.getText().toString())
                .add("hp", sesi.getMemberHp())
                .add("nama", sesi.getMemberNama())
                .add("ipserver", sesi.getIp())
                .add("port", sesi.getPort())
                .add("version", SplashActivity.VERSION)
                .build();
        Request request = new Request.Builder()
                .url("https://api.example:1188/lancar/payment/cekinquiry")
                .post(body)
                .build();
        final ProgressDialog dialog = Myhelper.getDialog(context, "loading...");
        // Shown before the call is queued and dismissed in both callbacks.
        dialog.show();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Myhelper.pesan(context, context.getString(R.string.error_connect));
                    }
                });
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String respon;
                            respon = response.body().string();
                            JSONObject js = new JSONObject(respon);
                            boolean result = js.getBoolean("result");
                            String resp = js.getString("msg");
                            // Both branches build the same dialog with only a "Tidak" button, so
                            // the user sees the server message whether result is true or false.
                            if (result) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                dialog.setTitle("Informasi");
                                dialog.setMessage(resp);
                                dialog.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                AlertDialog.Builder dialog=new AlertDialog.Builder(context);
                                dialog.setTitle("Informasi");
                                dialog.setMessage(resp);
                                dialog.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply is only logged under the "dev-app" tag, and no
                            // message reaches the user.
                            Log.d("dev-app", "error json parse ");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Myhelper.pesan(context, context.getString(R.string.error_json));
                        }
                        // As in getRespon, this is the progress dialog, dismissed after success
                        // and after either catch.
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
