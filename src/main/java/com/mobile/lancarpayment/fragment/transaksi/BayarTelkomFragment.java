/*
 * Handles a Telkom bill: the user enters a customer id, which is checked for length and confirmed
 * in a dialog, and then ResultActivity is opened with fixed Telkom extras. Only the title text and
 * a menu value come from the arguments; the product code, provider, price label, product and
 * vendor are literals. No network call is made here. The check button sends kodeproduk "INFOTEL"
 * with view "cek", and the pay button sends "TEL" with view "bayar".
 */
package com.mobile.lancarpayment.fragment.transaksi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.ResultActivity;
import com.mobile.lancarpayment.helper.GoEditText;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.OkHttpClient;

public class BayarTelkomFragment extends Fragment {

    private GoEditText txtNomor;
    private Button btnCek, btnBayar;
    private String aksi, menu;

    private CircleImageView ivLogoProvider;
    private RelativeLayout layout_result;
    private Context c;
    private SessionManager sesi;

    private OkHttpClient client = new OkHttpClient();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bayar_telkom, container, false);
        c = getActivity();
        sesi = new SessionManager(c);

        // The fragment must be created with an arguments Bundle; aksi becomes the action bar
        // title.
        aksi = getArguments().getString("aksi");
        menu = getArguments().getString("menu");
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(aksi);

        setupView(view);

        return view;
    }

    private void setupView(View view)
    {

        // The input has a different view id here than in the pas layout.
        txtNomor = view.findViewById(R.id.txtNomorPelanggan);
        btnCek = view.findViewById(R.id.btnCek);
        btnBayar = view.findViewById(R.id.btnSubmit);

        btnCek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtNomor.setError(null);
                View focusView = null;

                // This is the length of the raw text, so spaces count toward the minimum.
                int lengthnomor = txtNomor.getText().length();

                boolean cancel = false;

                if (Myhelper.isEmpty(txtNomor)) {
                    txtNomor.setError(c.getString(R.string.error_empty));
                    focusView = txtNomor;
                    cancel = true;
                } else if (lengthnomor <= 8) {
                    // Ids of 8 characters or fewer are rejected, for example "12345678";
                    // "123456789" reaches the confirmation dialog.
                    txtNomor.setError("Pastikan id pelanggan anda sudah benar.");
                    focusView = txtNomor;
                    cancel = true;
                }

                // On an error only the field is focused, and no dialog or activity is opened.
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
                            Intent i = new Intent(c, ResultActivity.class);
                            // The check sends the same set of extras as a vendor "1" check in the
                            // pas screen, with "INFOTEL" and vendor "1" fixed.
                            i.putExtra("kodeproduk", "INFOTEL");
                            i.putExtra("mod", "pasbayar");
                            i.putExtra("view", "cek");
                            i.putExtra("idpel", txtNomor.getText().toString());
                            i.putExtra("provider", "TELKOM");
                            // harga carries a text label rather than an amount, and nominal stays
                            // "0".
                            i.putExtra("harga", "Tagihan TELKOM");
                            i.putExtra("nominal", "0");
                            i.putExtra("produk", "TELKOM");
                            i.putExtra("vendor", "1");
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

        // This runs the same validation and confirmation as the check button, differing only in
        // the dialog text and the extras sent.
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
                            // Payment uses the plain code "TEL" with view "bayar"; the other
                            // extras match the check request.
                            i.putExtra("kodeproduk", "TEL" );
                            i.putExtra("mod", "pasbayar" );
                            i.putExtra("view", "bayar" );
                            i.putExtra("idpel", txtNomor.getText().toString() );
                            i.putExtra("provider", "TELKOM" );
                            i.putExtra("harga", "Tagihan TELKOM" );
                            i.putExtra("nominal", "0" );
                            i.putExtra("produk", "TELKOM");
                            i.putExtra("vendor", "1");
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
    }



}
