/*
 * Renders Rincian records, one card per period, and turns their numeric strings into display text.
 * Every field except the period goes through Integer.parseInt, so each must be a plain decimal
 * integer string within int range, or binding throws NumberFormatException.
 */
package com.mobile.lancarpayment.adapter.digital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.model.digital.Rincian;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class RincianAdapter extends RecyclerView.Adapter<RincianAdapter.VH> {

    private Context context;
    private List<Rincian> rincianList;

    public RincianAdapter(Context context, List<Rincian> rincianList) {
        this.context = context;
        this.rincianList = rincianList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rincian, parent, false);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // position indexes rincianList directly; the adapter keeps the caller's list and neither
        // copies nor filters it.
        Rincian rincian = rincianList.get(position);

        holder.textPeriode.setText(rincian.getPeriode());
        // Parsing drops leading zeros, so meter readings "00123" and "00150" show as "123 - 150".
        holder.textMeter.setText(Integer.parseInt(rincian.getMeterAwal())+" - "+Integer.parseInt(rincian.getMeterAkhir()));
        // Usage is parsed and turned back into text, so "007" shows as "7".
        holder.textPemakaian.setText("" + Integer.parseInt(rincian.getPemakaian().toString()));

        // NumberFormat with Locale.US groups thousands with commas: a denda of "12500" shows as
        // "12,500". The admin fee and bill below are formatted the same way.
        holder.textDenda.setText("" + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(rincian.getDenda())));
        holder.textAdmin.setText("" + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(rincian.getAdmin())));
        holder.textTagihan.setText("" + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(rincian.getTagihan())));
    }

    @Override
    public int getItemCount() {
        return rincianList.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        private CardView cvRekening;
        private TextView textPeriode;
        private TextView textMeter;
        private TextView textPemakaian;
        private TextView textDenda;
        private TextView textAdmin;
        private TextView textTagihan;

        public VH(View itemView) {
            super(itemView);

            textPeriode = (TextView) itemView.findViewById(R.id.text_periode);
            textMeter = (TextView) itemView.findViewById(R.id.text_meter);
            textPemakaian = (TextView) itemView.findViewById(R.id.text_pemakaian);
            textDenda = (TextView) itemView.findViewById(R.id.text_denda);
            textAdmin = (TextView) itemView.findViewById(R.id.text_admin);
            textTagihan = (TextView) itemView.findViewById(R.id.text_tagihan);
        }
    }
}
