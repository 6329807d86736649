/*
 * Shows a list of Produk as radio rows with at most one row checked. Clicking a row's card or its
 * radio button records that row's adapter position and rebinds every row; onBindViewHolder then
 * checks only the row at that position. The getters look up the product at that position and
 * return one of its fields, or the text "null" when no valid row is selected.
 */
package com.mobile.lancarpayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.model.Produk;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists bill and token products as single-choice radio rows. Nothing is selected at start; the
 * getters then return the literal "null", which the screens check for.
 */
public class PpobAdapter extends RecyclerView.Adapter<PpobAdapter.VH> {
    private List<Produk> produkList;
    /**
     * Index into produkList of the chosen row; -1 means nothing is chosen yet.
     */
    private int lastSelectedPosition = -1;

    /**
     * The context is not kept. The list is stored as passed, so later changes to it show up after
     * the next notify.
     */
    public PpobAdapter(Context context, ArrayList<Produk> produkList) {
        this.produkList = produkList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ppob, parent, false);
        return new PpobAdapter.VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Produk produk = produkList.get(position);
        holder.tvNama.setText(produk.getNamaProduk());
        holder.tvKeterangan.setText(produk.getKeterangan());
        // Set on every bind because row views are recycled; without this a reused view would keep
        // another row's check mark.
        holder.rbProduk.setChecked(lastSelectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return produkList.size();
    }

    private Produk getSelectedProduk() {
        // The range check covers the starting -1 and a list that shrank after a row was chosen;
        // both return null.
        if (lastSelectedPosition >= 0 && lastSelectedPosition < produkList.size()) {
            return produkList.get(lastSelectedPosition);
        }
        return null;
    }

    /** The selected product's kode_produk, or the literal "null" when none is selected. */
    public String getSelectedItem() {
        Produk p = getSelectedProduk();
        return p == null ? "null" : p.getKodeProduk();
    }

    public String getKeteranganProduk() {
        Produk p = getSelectedProduk();
        return p == null ? "null" : p.getKeterangan();
    }

    public String getNamaProduk() {
        Produk p = getSelectedProduk();
        return p == null ? "null" : p.getNamaProduk();
    }

    public String getVendorProduk() {
        Produk p = getSelectedProduk();
        return p == null ? "null" : p.getVendorProduk();
    }

    public class VH extends RecyclerView.ViewHolder {
        private CardView cvProduk;
        private RadioButton rbProduk;
        private TextView tvNama, tvKeterangan;

        public VH(View v) {
            super(v);
            cvProduk = (CardView) v.findViewById(R.id.cvProduk);
            rbProduk = (RadioButton) v.findViewById(R.id.rbProduk);
            tvNama = (TextView) v.findViewById(R.id.tvNamaProduk);
            tvKeterangan = (TextView) v.findViewById(R.id.tvKeterangan);
            View.OnClickListener pilih = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives -1 while the row is being moved or removed, which
                    // clears the choice.
                    lastSelectedPosition = getAdapterPosition();
                    // Every row is rebound, so the row checked before is unchecked along with the
                    // new one being checked.
                    notifyDataSetChanged();
                }
            };
            cvProduk.setOnClickListener(pilih);
            rbProduk.setOnClickListener(pilih);
        }
    }
}
