/*
 * Shows the bill for one pending transaction and lets the user pay it with a phone number and PIN.
 * onCreateView reads transKode and kodeProduk. setupView binds the views, sets the product logo
 * and at once calls getDetail, which posts transKode and fills the bill. btnLanjut checks the two
 * inputs and then calls actPayment, which posts the same transKode with the phone and PIN and
 * redraws the bill from the payment reply. While each request runs, layout_main is swapped for
 * layout_loading. Results are posted to the UI thread. A connection failure, a JSONException or
 * pressing OK on the error alert leaves the screen via onBackPressed.
 */
package com.mobile.lancarpayment.fragment.result;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.LoginActivity;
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

public class ResultPayFragment extends Fragment {

    private OkHttpClient client = new OkHttpClient();

    /**
     * The tvTittle* views are row labels whose text getDetail sets; tvDaya, tvMeter, tvSubsidi,
     * tvPeriode and tvNoReff hold the matching values.
     */
    private TextView tvKeterangan, tvNamaPelanggan, tvNoPelanggan, tvHarga, tvAdmin, tvTotal,
            tvTotalBayar, tvDiskon, tvOrderID, tvTittleDaya, tvDaya, tvTittleMeter, tvMeter,
            tvTittleToken,tvSubsidi, tvTittleperiode, tvPeriode, tvTittleReff, tvNoReff;

    private Button btnLanjut, btnBatal;

    private EditText txtNope, txtPin;

    /**
     * layout_button1 is bound from R.id.relativeLayout and gives way to layout_button2 after a
     * successful payment; layout_input is hidden only when the detail lookup is refused.
     */
    private RelativeLayout layout_loading, layout_input, layout_button1, layout_button2;

    private LinearLayout layout_main, layout_info;

    private Context c;
    private SessionManager sesi;

    /**
     * transKode identifies the transaction in both requests, while kodeProduk only selects the
     * logo.
     */
    private String transKode, kodeProduk;

    private CircleImageView cvProduk;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_result_pay, container, false);
        // c and sesi must be set before setupView, since setupView calls getDetail, which reads
        // the session for its headers.
        c = getActivity();
        sesi = new SessionManager(c);
        transKode = getArguments().getString("transKode");
        kodeProduk = getArguments().getString("kodeProduk");
        setupView(rootView);
        return rootView;
    }

    private void setupView(View v){
        tvKeterangan = v.findViewById(R.id.tvKeterangan);
        tvNamaPelanggan = v.findViewById(R.id.tvNamaPelanggan);
        tvNoPelanggan = v.findViewById(R.id.tvNoPelanggan);
        tvHarga = v.findViewById(R.id.tvHarga2);
        tvAdmin = v.findViewById(R.id.tvAdmin);
        tvTotal = v.findViewById(R.id.tvTotal);
        tvTotalBayar = v.findViewById(R.id.tvTotalBayar);
        tvDiskon = v.findViewById(R.id.tvDiskon);
        tvOrderID = v.findViewById(R.id.tvOrderID2);
        btnLanjut = v.findViewById(R.id.btnLanjut);
        btnBatal = v.findViewById(R.id.btnBatal);
        cvProduk = v.findViewById(R.id.ivLogoProvider3);
        layout_loading = v.findViewById(R.id.layout_loading);
        layout_main = v.findViewById(R.id.layout_main);
        txtNope = v.findViewById(R.id.txtNope);
        txtPin = v.findViewById(R.id.txtPin);
        layout_info = v.findViewById(R.id.layout_info);
        layout_input = v.findViewById(R.id.layout_input);
        tvTittleDaya = v.findViewById(R.id.tvTittleDaya);
        tvDaya = v.findViewById(R.id.tvDaya);
        tvTittleMeter = v.findViewById(R.id.tvTittleMeter);
        tvMeter = v.findViewById(R.id.tvMeter);
        tvTittleToken = v.findViewById(R.id.tvTittleToken);
        tvSubsidi = v.findViewById(R.id.tvSubsidi);
        tvTittleperiode = v.findViewById(R.id.tvTittlePeriode);
        tvPeriode = v.findViewById(R.id.tvPeriode);
        tvTittleReff = v.findViewById(R.id.tvTittleReff);
        tvNoReff = v.findViewById(R.id.tvNoref);
        layout_button1 = v.findViewById(R.id.relativeLayout);
        layout_button2 = v.findViewById(R.id.layout_button2);

        // The logo comes from kodeProduk alone, so it is set before any server reply arrives.
        Myhelper.initLogo(kodeProduk, cvProduk);

        // The bill lookup runs once for each view creation; layout_main stays hidden until it
        // answers.
        getDetail();

        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only pops back; nothing is sent to the server.
                getActivity().onBackPressed();
            }
        });

        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean cancel = false;
                View focusView = null;

                // Earlier errors are cleared first, so only the field failing this pass shows an
                // error.
                txtPin.setError(null);
                txtNope.setError(null);

                // The phone is checked before the PIN, and the else-if stops at the first empty
                // field, so with both empty only txtNope gets the error.
                if (Myhelper.isEmpty(txtNope)) {
                    txtNope.setError(c.getString(R.string.error_empty));
                    focusView = txtNope;
                    // The failing field is emptied, so any text that Myhelper.isEmpty counted as
                    // empty is removed.
                    txtNope.setText("");
                    cancel = true;
                }else if (Myhelper.isEmpty(txtPin)) {
                    txtPin.setError(c.getString(R.string.error_empty));
                    focusView = txtPin;
                    txtPin.setText("");
                    cancel = true;
                }

                if (cancel) {
                    // Focus the first empty field instead of paying.
                    focusView.requestFocus();
                } else {
                    // Both fields passed the check here; their text is sent exactly as entered.
                    actPayment();
                }
            }
        });
    }

    private void getDetail(){
        // The lookup sends only pob_trans_kode; the phone and PIN are needed only for the payment.
        RequestBody formBody = new FormBody.Builder()
                .add("pob_trans_kode", transKode)
                .build();

        // The headers follow the same scheme as the payment: the LoginActivity.showIMEI value
        // joined to Myhelper.md5 of the session device string, plus the session token.
        Request request = new Request.Builder()
                .url("https://api.payhub.example:1188/app/ppobdharma/getdetailrequest")
                .post(formBody)
                .addHeader("Authorization", LoginActivity.showIMEI(c)+Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // layout_main is hidden while loading, so no empty bill shows before the reply.
        layout_main.setVisibility(View.GONE);
        layout_loading.setVisibility(View.VISIBLE);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // This is skipped when the fragment is detached, because getActivity() would be
                // null both for the UI post and for onBackPressed.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            layout_loading.setVisibility(View.GONE);
                            // A connection failure leaves the screen instead of showing an empty
                            // bill.
                            getActivity().onBackPressed();
                            Myhelper.pesan(c, c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on OkHttp's worker thread before the UI post, so the main
                // thread does no network reads.
                final String jsonData = response.body().string();

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject Jobject = new JSONObject(jsonData);
                                // The raw reply goes to the debug log under the tag appdev-payhub
                                // before any field is read.
                                Log.d("appdev-payhub", jsonData);

                                boolean result = Jobject.getBoolean("result");

                                // On success the "data" object fills every row, including the
                                // relabeled rows that the payment reply later leaves unchanged.
                                if(result){
                                    layout_loading.setVisibility(View.GONE);
                                    layout_main.setVisibility(View.VISIBLE);

                                    JSONObject jData = Jobject.getJSONObject("data");

                                    jData.getString("ppob_id");
                                    String ppob_trans = jData.getString("ppob_trans");

                                    tvOrderID.setText("OrderID:#"+ppob_trans);
                                    tvKeterangan.setText("Berikut adalah Rincian Tagihan "+jData.getString("ppob_kode_produk"));
                                    tvNoPelanggan.setText(jData.getString("ppob_no_tagihan"));
                                    tvNamaPelanggan.setText(jData.getString("ppob_nama_pelanggan"));

                                    // The label views are reused for this product: tvTittleDaya,
                                    // tvTittleMeter, tvTittleperiode, tvTittleToken and
                                    // tvTittleReff get new text. The value views take
                                    // ppob_periode, ppob_no_plat, ppob_tenor, ppob_last_periode
                                    // and ppob_vendor_trx.
                                    tvTittleDaya.setText("Periode");
                                    tvDaya.setText(jData.getString("ppob_periode"));

                                    tvTittleMeter.setText("No Polisi");
                                    tvMeter.setText(jData.getString("ppob_no_plat"));

                                    tvTittleperiode.setText("Tenor");
                                    tvPeriode.setText(jData.getString("ppob_tenor"));

                                    tvTittleToken.setText("Periode Terakhir Bayar");
                                    tvSubsidi.setText(jData.getString("ppob_last_periode"));

                                    tvTittleReff.setText("No Reff");
                                    tvNoReff.setText(jData.getString("ppob_vendor_trx"));


                                    // Each amount's JSON string goes through
                                    // Myhelper.toformatRupiah and gets the prefix "Rp. ". A
                                    // missing key throws JSONException, which leaves the screen.
                                    tvHarga.setText("Rp. "+Myhelper.toformatRupiah(jData.getString("ppob_billing")));

                                    tvAdmin.setText("Rp. "+Myhelper.toformatRupiah(jData.getString("ppob_admin_bank")));

                                    tvTotal.setText("Rp. "+Myhelper.toformatRupiah(jData.getString("ppob_payment")));

                                    tvDiskon.setText("Rp. "+Myhelper.toformatRupiah(jData.getString("ppob_profit")));

                                    tvTotalBayar.setText("Rp. "+Myhelper.toformatRupiah(jData.getString("ppob_harga_jual")));
                                }else{
                                    // A refused lookup hides the input area, shows layout_info and
                                    // puts the server message in a dialog; no bill row is filled.
                                    layout_loading.setVisibility(View.GONE);
                                    layout_input.setVisibility(View.GONE);
                                    layout_info.setVisibility(View.VISIBLE);
                                    layout_main.setVisibility(View.VISIBLE);

                                    String message = Jobject.getString("message");

                                    AlertDialog.Builder builder =
                                            new AlertDialog.Builder(c);

                                    builder.setTitle("Informasi");

                                    builder.setMessage(message);

                                    // Pressing OK dismisses the dialog and leaves the screen, so a
                                    // refused transaction cannot be paid from here.
                                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getActivity().onBackPressed();
                                        }
                                    });

                                    builder.show();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An unreadable reply leaves the screen, as a connection failure does.
                                layout_loading.setVisibility(View.GONE);
                                getActivity().onBackPressed();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }catch (Exception e){
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the payment for transKode with the phone and PIN read straight from the fields;
     * btnLanjut calls it only after both pass the empty check.
     */
    private void actPayment(){

        RequestBody formBody = new FormBody.Builder()
                .add("pob_trans_kode", transKode)
                .add("pob_hp_pelanggan", txtNope.getText().toString())
                .add("pin", txtPin.getText().toString())
                .build();

        Request request = new Request.Builder()
                .url("https://api.payhub.example:1188/app/ppobdharma/paymentIssued")
                .post(formBody)
                .addHeader("Authorization", LoginActivity.showIMEI(c)+Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // The bill is hidden during payment, so the user cannot see it while the request is in
        // flight.
        layout_main.setVisibility(View.GONE);
        layout_loading.setVisibility(View.VISIBLE);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            layout_loading.setVisibility(View.GONE);
                            // A failed connection leaves the screen, so no payment outcome is
                            // shown for it.
                            getActivity().onBackPressed();
                            Myhelper.pesan(c, c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String jsonData = response.body().string();

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject Jobject = new JSONObject(jsonData);
                                Log.d("appdev-payhub", jsonData);

                                boolean result = Jobject.getBoolean("result");

                                // On success the first button row is swapped for layout_button2,
                                // and the bill is redrawn from "data_detail", not "data".
                                if(result){
                                    layout_loading.setVisibility(View.GONE);
                                    layout_button1.setVisibility(View.GONE);
                                    layout_main.setVisibility(View.VISIBLE);
                                    layout_info.setVisibility(View.VISIBLE);
                                    layout_button2.setVisibility(View.VISIBLE);

                                    JSONObject jData = Jobject.getJSONObject("data_detail");

                                    jData.getString("ppob_id");
                                    String ppob_trans = jData.getString("ppob_trans");

                                    tvOrderID.setText("OrderID:#"+ppob_trans);
                                    tvKeterangan.setText("Berikut adalah Rincian Tagihan "+jData.getString("ppob_kode_produk"));
                                    tvNoPelanggan.setText(jData.getString("ppob_no_tagihan"));
                                    tvNamaPelanggan.setText(jData.getString("ppob_nama_pelanggan"));

                                    // Only the shared rows are refreshed here; the relabeled rows
                                    // keep the values getDetail set.
                                    tvHarga.setText("Rp. "+Myhelper.toformatRupiah(jData.getString("ppob_billing")));

                                    tvAdmin.setText("Rp. "+Myhelper.toformatRupiah(jData.getString("ppob_admin_bank")));

                                    tvTotal.setText("Rp. "+Myhelper.toformatRupiah(jData.getString("ppob_payment")));

                                    tvDiskon.setText("Rp. "+Myhelper.toformatRupiah(jData.getString("ppob_profit")));

                                    tvTotalBayar.setText("Rp. "+Myhelper.toformatRupiah(jData.getString("ppob_harga_jual")));
                                }else{
                                    // A refused payment shows the bill again behind the message.
                                    // Unlike getDetail, it leaves layout_input as it was, and OK
                                    // leaves the screen.
                                    layout_loading.setVisibility(View.GONE);
                                    layout_main.setVisibility(View.VISIBLE);

                                    String message = Jobject.getString("message");

                                    AlertDialog.Builder builder =
                                            new AlertDialog.Builder(c);

                                    builder.setTitle("Informasi");

                                    builder.setMessage(message);

                                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getActivity().onBackPressed();
                                        }
                                    });

                                    builder.show();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An unreadable reply leaves the screen, as a connection failure does.
                                layout_loading.setVisibility(View.GONE);
                                getActivity().onBackPressed();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }catch (Exception e){
                                // Any other exception only shows the error message and keeps the
                                // screen in the layout state the try block had reached.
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
