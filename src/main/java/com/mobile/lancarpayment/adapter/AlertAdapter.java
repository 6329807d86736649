/*
 * Lists alert messages with their date, and opens a dialog showing the full message when a row is
 * tapped. Each bind reads one Alert by position, fills two text views and attaches a click
 * listener that captures that same Alert, so the dialog always shows the row's current item.
 */
package com.mobile.lancarpayment.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.model.Alert;

import java.util.List;

public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.VH>{
    private Context context;
    private List<Alert> alertList;
    public AlertAdapter(Context context,  List<Alert> alertList) {
        this.context = context;
        this.alertList = alertList;
    }
    @NonNull
    @Override
    public AlertAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert, parent, false);
        return new AlertAdapter.VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AlertAdapter.VH holder, int position) {
        // Marked final so the click listener created below can capture it.
        final Alert alert = alertList.get(position);

        // The message and date are turned into strings with toString before being shown.
        holder.tvDeskripsi.setText(alert.getPesan().toString());
        holder.tvTanggal.setText(alert.getTanggal().toString());

        // Set on every bind, replacing any listener from a previous item, so a recycled row never
        // opens the old alert.
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder AD = new AlertDialog.Builder(context);
                AD.setTitle("info");
                AD.setMessage(alert.getPesan());
                // Not cancelable, so tapping outside or pressing back does not close it; only the
                // Ok button dismisses it.
                AD.setCancelable(false);
                AD.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
                AD.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return alertList.size();
    }
    /**
     * Holds the two text views and the row layout that receives the tap.
     */
    public class VH extends RecyclerView.ViewHolder {
        private TextView tvDeskripsi, tvTanggal;
        private RelativeLayout layout_content;
        public VH(View v) {
            super(v);
            tvDeskripsi = (TextView) v.findViewById(R.id.tvDeskripsi);
            tvTanggal = (TextView) v.findViewById(R.id.tvTanggal);
            layout_content = (RelativeLayout) v.findViewById(R.id.layout);

        }
    }
}
