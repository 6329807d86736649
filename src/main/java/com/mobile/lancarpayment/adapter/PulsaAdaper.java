/*
 * Binds each Produk in the list to an item_pulsa card and gives the card and its buy button one
 * shared click handler. The handler reads the number field txt only when the user taps, so it
 * checks and sends whatever has been typed by then. A short number is flagged on the field itself.
 * Otherwise a dialog that cannot be cancelled must be answered before any screen opens. The
 * adapter keeps the list it is given rather than a copy, so callers that change that list must
 * notify the adapter.
 */
package com.mobile.lancarpayment.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.ResultActivity;
import com.mobile.lancarpayment.helper.GoEditText;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.model.Produk;

import java.util.ArrayList;

/**
 * Lists phone credit and data products (or PLN tokens) for the number in txt; a tap asks for
 * confirmation, then opens ResultActivity (mod "hp", or "token" for a TOKEN product) with the
 * product and the number read at that moment.
 */
public class PulsaAdaper extends RecyclerView.Adapter<PulsaAdaper.VH> {

    /**
     * Used both to build the confirmation dialog and to start ResultActivity, so it must be a
     * context that can host an AlertDialog.
     */
    private Context c;
    private ArrayList<Produk> produkList;
    /**
     * The number field that every row shares; it is read when the user taps and is also where the
     * validation error appears.
     */
    private GoEditText txt;

    public PulsaAdaper(Context c, ArrayList<Produk> produkList, GoEditText txt) {
        this.c = c;
        this.produkList = produkList;
        this.txt = txt;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pulsa, viewGroup, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int i) {
        // p is final so the anonymous listeners below can capture it; each bind makes fresh
        // listeners for the row's current product, which replace those left on a recycled view.
        final Produk p = produkList.get(i);

        vh.tvNominal.setText(p.getNamaProduk());
        vh.tvKeterangan.setText("Kode: " + p.getKodeProduk());
        vh.tvLabel.setText(p.getKeterangan());
        vh.tvHarga.setText("Rp. " + Myhelper.toformatRupiah(p.getHarga()));

        View.OnClickListener beli = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the character count is checked, e.g. "08123456" (8) is rejected and
                // "081234567" (9) passes; the characters themselves are not examined.
                if (txt.getText().length() <= 8) {
                    txt.setError("Pastikan nomor anda sudah benar.");
                    txt.requestFocus();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    builder.setTitle("Konfirmasi");
                    // Back and outside taps do nothing, so the user must choose Ok or Batal.
                    builder.setCancelable(false);
                    builder.setMessage("Apakah anda akan beli " + p.getNamaProduk() + " " + p.getNominal() + " untuk nomor " + txt.getText() + " ?");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(c, ResultActivity.class);
                            intent.putExtra("kodeproduk", p.getKodeProduk());
                            // A provider of "TOKEN" in any letter case, e.g. "Token", sends mod
                            // "token"; every other provider sends "hp".
                            intent.putExtra("mod", p.getProvider().equalsIgnoreCase("TOKEN") ? "token" : "hp");
                            intent.putExtra("view", "bayar");
                            // The number is sent as typed, as the customer id (idpel) for both
                            // phone credit and tokens.
                            intent.putExtra("idpel", txt.getText().toString());
                            intent.putExtra("nominal", p.getNominal());
                            intent.putExtra("harga", p.getHarga());
                            intent.putExtra("provider", p.getProvider());
                            intent.putExtra("namaproduk", p.getNamaProduk());
                            intent.putExtra("vendor", "1");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            c.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling only closes the dialog; nothing is sent and the field
                            // keeps its text.
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        };
        // The card and the button share one listener, so either one starts the same check and
        // confirmation flow.
        vh.cv.setOnClickListener(beli);
        vh.btnBeli.setOnClickListener(beli);
    }

    @Override
    public int getItemCount() {
        // The count follows the live size of the shared list.
        return produkList.size();
    }

    /**
     * Holds the views of one item_pulsa row, looked up once when the holder is created and reused
     * on every bind.
     */
    public class VH extends RecyclerView.ViewHolder {
        private CardView cv;
        private TextView tvNominal, tvHarga, tvKeterangan, tvLabel;
        private Button btnBeli;

        public VH(@NonNull View v) {
            super(v);
            cv = v.findViewById(R.id.cv);
            tvNominal = v.findViewById(R.id.tvNominal);
            tvHarga = v.findViewById(R.id.tvHarga);
            tvKeterangan = v.findViewById(R.id.tvKeterangan);
            tvLabel = v.findViewById(R.id.tvLabel);
            btnBeli = v.findViewById(R.id.btnBeli);
        }
    }
}
