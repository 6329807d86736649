/*
 * Fragment form of the payment confirmation screen: it inflates the result layout, shows the
 * member balance from the session, and sends the cancel action to the host activity's back
 * handling.
 */
package com.mobile.lancarpayment.fragment.digital;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.OkHttpClient;

public class KonfirmasiPaymentFragment extends Fragment {

    private TextView tvSaldo, tvCancel, tvHarga, tvNamaPelanggan, tvNamaProduk, tvNomor;
    private Button btnLanjut;

    private EditText txtPin, txtNope;

    private CircleImageView cv;

    private Context context;
    private SessionManager sesi;
    private OkHttpClient client = new OkHttpClient();

    private String kodeproduk,nominal,produk,harga,provider,idpel,mod,vendor;
    private String vew;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_ppob, container, false);

        // Context is the host activity, which also backs the SessionManager.
        context = getActivity();
        sesi = new SessionManager(context);

        setupView(view);

        return view;
    }

    /**
     * Expects the root view that onCreateView has just inflated, because every lookup goes through
     * view.findViewById rather than through the activity.
     */
    private void setupView(View view){
        tvSaldo = (TextView) view.findViewById(R.id.tvSaldo);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvHarga = (TextView) view.findViewById(R.id.tvHarga);
        tvNamaPelanggan = (TextView) view.findViewById(R.id.tvNamaPelanggan);
        tvNamaProduk = (TextView) view.findViewById(R.id.tvNamaProduk);
        tvNomor = (TextView) view.findViewById(R.id.tvNomor);
        btnLanjut = (Button) view.findViewById(R.id.btnLanjut);

        txtPin = (EditText) view.findViewById(R.id.txtPin);
        txtNope = (EditText) view.findViewById(R.id.txtNope);

        cv = (CircleImageView) view.findViewById(R.id.ivLogoProvider2);

        // Only the balance is filled in; the price, customer, number and product texts keep
        // whatever the layout defines.
        tvSaldo.setText("Saldo : "+ Myhelper.toformatRupiah(sesi.getMemberSaldo()));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the host activity's back handling, which either pops this fragment from the
                // back stack or closes the activity.
                getActivity().onBackPressed();
            }
        });

        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void actPayment(){

    }

}
