/*
 * Shows a payment confirmation screen for a PaymentRequestJson passed in the launching Intent, and
 * lets the user enter a PIN and an optional destination phone number before submitting. onCreate
 * reads the request before setupView, which fills the summary texts from it and wires the two
 * buttons. The continue button checks the PIN, copies both inputs into that same request object
 * and calls sendPayment. sendPayment hides the form behind a progress bar and posts the request
 * asynchronously. On a "success" message it opens DetailTransaksiActivity with the request and
 * closes itself; otherwise it restores the form and shows a message.
 */
package com.mobile.lancarpayment.fragment.digital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.api.DjiService;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.json.PaymentRequestJson;
import com.mobile.lancarpayment.model.json.PaymentResponseJson;
import com.mobile.lancarpayment.service.ServiceGenerator;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KonfirmPaymentActivity extends AppCompatActivity {

    /**
     * Intent extra key under which the caller must put a serializable PaymentRequestJson;
     * setupView calls methods on its fields, so a launch without this extra fails there.
     */
    public static final String REQUEST_PARAM = "RequestParam";

    private TextView tvSaldo, tvCancel, tvHarga, tvNamaPelanggan, tvNamaProduk, tvNomor;
    private Button btnLanjut;

    private EditText txtPin, txtNope;

    private CircleImageView cv;

    private Context context;
    private SessionManager sesi;
    private OkHttpClient client = new OkHttpClient();

    private String kodeproduk,nominal,produk,harga,provider,idpel,mod,vendor;
    private String vew;

    private LinearLayout main;
    private ProgressBar progressBar;

    /**
     * Request object built by the caller; this screen adds the PIN and destination number to it,
     * sends it, and then passes the same object on to the details screen.
     */
    private PaymentRequestJson param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirm_payment);

        context = this;
        sesi = new SessionManager(context);

        // Must run before setupView, which reads total, name, customer id and product name from
        // param.
        param = (PaymentRequestJson) getIntent().getSerializableExtra(REQUEST_PARAM);

        setupView();
    }

    private void setupView() {
        tvSaldo = findViewById(R.id.tvSaldo);
        tvCancel = findViewById(R.id.tvCancel);
        tvHarga = findViewById(R.id.tvHarga);
        tvNamaPelanggan = findViewById(R.id.tvNamaPelanggan);
        tvNamaProduk = findViewById(R.id.tvNamaProduk);
        tvNomor = findViewById(R.id.tvNomor);
        btnLanjut = findViewById(R.id.btnLanjut);

        txtPin = findViewById(R.id.txtPin);
        txtNope = findViewById(R.id.txtNope);

        main = findViewById(R.id.main);
        progressBar = findViewById(R.id.progressBar);

        cv = findViewById(R.id.ivLogoProvider2);

        // The balance comes from the stored session, not from the request.
        tvSaldo.setText("Saldo : "+ Myhelper.toformatRupiah(sesi.getMemberSaldo()));
        tvHarga.setText(param.getTotal().toString());
        tvNamaPelanggan.setText(param.getNama().toString());
        tvNomor.setText(param.getCustomerId().toString());
        tvNamaProduk.setText(param.getProductName().toString());

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears errors left from an earlier attempt so only current problems are shown.
                txtPin.setError(null);
                txtNope.setError(null);

                boolean cancel = false;
                View focusView = null;

                // Only the PIN is required; a blank phone field is accepted.
                if (Myhelper.isEmpty(txtPin)) {
                    txtPin.setError(getString(R.string.error_empty));
                    focusView = txtPin;
                    cancel = true;
                    txtPin.setText("");
                }

                // focusView is set only in the branch that sets cancel, so it is non-null here.
                if (cancel) {
                    focusView.requestFocus();
                } else {

                    if (Myhelper.isEmpty(txtNope)) {
                        param.setHp_tujuan("");
                    }

                    // Whatever the field holds, including an empty string, becomes the destination
                    // number.
                    param.setHp_tujuan(txtNope.getText().toString());
                    param.setPin(txtPin.getText().toString());

                    sendPayment();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }

    private void sendPayment() {
        // Hiding the form also keeps the continue button out of reach until a callback makes it
        // visible again.
        main.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The service is created with the member id and device from the session.
        DjiService apiService = ServiceGenerator.createService(DjiService.class, sesi.getIdMember(), sesi.getDevice());
        Call<PaymentResponseJson> call = apiService.payment(param);

        // enqueue returns at once; Retrofit on Android runs these callbacks on the main thread, so
        // they can update views directly.
        call.enqueue(new Callback<PaymentResponseJson>() {
            @Override
            public void onResponse(Call<PaymentResponseJson> call, Response<PaymentResponseJson> response) {
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    main.setVisibility(View.VISIBLE);
                    // The comparison ignores case, so "SUCCESS" or "Success" also counts as
                    // success.
                    if (response.body().getMessage().equalsIgnoreCase("success")) {
                        Intent mIntent = new Intent(context, DetailTransaksiActivity.class);
                        mIntent.putExtra("mode", "1");
                        mIntent.putExtra("transKode", param.getReferenceID().toString());
                        mIntent.putExtra(DetailTransaksiActivity.REQUEST_PARAM_CHECK, param);
                        startActivity(mIntent);
                        // Finishing removes this screen from the back stack, so pressing back on
                        // the details screen does not return to this screen.
                        finish();

                    } else {
                        progressBar.setVisibility(View.GONE);
                        main.setVisibility(View.VISIBLE);

                        // The server answered with a 2xx status but a non-success message; its
                        // errMessage is shown to the user.
                        Myhelper.pesan(context, response.body().errMessage);
                    }
                } else {
                    // A non-2xx HTTP status; a generic connection error is shown instead of any
                    // server text.
                    progressBar.setVisibility(View.GONE);
                    main.setVisibility(View.VISIBLE);
                    Myhelper.pesan(context, getString(R.string.error_connect));
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseJson> call, Throwable t) {
                // Network or conversion failure: the form is shown again so the user can retry.
                progressBar.setVisibility(View.GONE);
                main.setVisibility(View.VISIBLE);
            }
        });
    }
}
