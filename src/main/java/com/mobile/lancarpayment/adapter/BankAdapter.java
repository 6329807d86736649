/*
 * Shows a list of bank accounts, each with logo, bank name, account holder and account number, and
 * lets the user pick one by radio button. The chosen row is kept as a single index; a tap on a
 * radio stores that row's index and redraws the list, so the previously checked radio is cleared.
 * getSelectedItem turns the stored index back into the chosen bank's code.
 */
package com.mobile.lancarpayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.model.Bank;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.VH> {
    private Context context;
    private List<Bank> bankList;
    /**
     * Index of the chosen bank; set to 0 in the constructor, so the first bank starts out
     * selected.
     */
    private int lastSelectedPosition;

    public BankAdapter(Context context, ArrayList<Bank> bankList) {
        this.lastSelectedPosition = 0;
        this.context = context;
        this.bankList = bankList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank, parent, false);
        return new BankAdapter.VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final Bank bank = bankList.get(position);

        // The logo is fetched with Picasso from the server upload folder, with the bank's logo
        // file name appended to the path.
        Picasso.with(context).load("https://api.example:1188/app/assets/upload/bank/"+bank.getLogoBank()).into(holder.cvLogo);
        holder.tvNama.setText(bank.getNamaBank());
        holder.tvAtasNama.setText(bank.getAnBank());
        holder.tvRekening.setText(bank.getRekBank());
        // Only the row whose position equals the stored index is checked, so after a full redraw
        // at most one radio is on.
        holder.rbBank.setChecked(lastSelectedPosition==position);
        // The bind position is stored as a tag on the card and on the radio, and itemCheckChange
        // reads it back from the tapped view.
        holder.cvBank.setTag(position);
        holder.rbBank.setTag(position);
        // A view keeps a single click listener, so this one replaces the listener set on the radio
        // in the holder constructor.
        holder.rbBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BankAdapter.this.itemCheckChange(view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }
    /**
     * Reads the tapped view's position tag and redraws all rows; e.g. with row 0 selected, tapping
     * row 2 stores 2 and the rebind unchecks row 0 and checks row 2.
     */
    private void itemCheckChange(View view) {
        this.lastSelectedPosition = ((Integer) view.getTag()).intValue();
        notifyDataSetChanged();
    }
    /**
     * Returns the code of the selected bank, or the literal string "null" when the stored index is
     * negative.
     */
    public String getSelectedItem() {
        if (this.lastSelectedPosition >= 0) {
            return this.bankList.get(this.lastSelectedPosition).getKodeBank();
        }
        return "null";
    }
    public class VH extends RecyclerView.ViewHolder{
        private TextView tvNama;
        private ImageView cvLogo;
        private TextView tvAtasNama;
        private TextView tvRekening;
        private RadioButton rbBank;
        private CardView cvBank;
        public VH(View v) {
            super(v);
            cvBank = (CardView) v.findViewById(R.id.cvBank);
            cvLogo = (ImageView) v.findViewById(R.id.ivBank);
            tvNama = (TextView) v.findViewById(R.id.tvNamaBank);
            tvAtasNama = (TextView) v.findViewById(R.id.tvNamaRekening);
            tvRekening = (TextView) v.findViewById(R.id.tvNoRekening);
            rbBank = (RadioButton) v.findViewById(R.id.rbProduk2);
            rbBank.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BankAdapter.this.lastSelectedPosition = VH.this.getAdapterPosition();
                    BankAdapter.this.notifyDataSetChanged();
                }
            });
            // A card tap does not change the selection; it only sets this row's radio to match
            // whether this row is the selected one.
            cvBank.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                   rbBank.setChecked(lastSelectedPosition==getAdapterPosition());
                }
            });
        }
    }
}
