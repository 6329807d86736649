/*
 * Lists the passengers of a ticket booking, showing each one's name and type and, once a seat is
 * set, the ID number and the car with the seat.
 */
package com.mobile.lancarpayment.adapter.tiket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.model.tiket.Passenger;

import java.util.ArrayList;

public class PassAdapter extends RecyclerView.Adapter<PassAdapter.ItemVH> {
    private Context context;
    /**
     * Kept by reference, so each bind reads whatever the list holds at that moment.
     */
    ArrayList<Passenger> passengerArrayList;

    public PassAdapter(Context context, ArrayList<Passenger> passengerArrayList) {
        this.context = context;
        this.passengerArrayList = passengerArrayList;
    }

    @Override
    public ItemVH onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_passenger, parent, false);

        return new ItemVH(view);
    }

    @Override
    public void onBindViewHolder(ItemVH holder, int position) {

        Passenger passenger = passengerArrayList.get(position);

        holder.tvNama.setText(passenger.getNama());
        holder.tvJenis.setText(passenger.getJenis());
        // An empty seat value hides both the ID number and the seat line; seat "5A" in car "2"
        // shows as "2 (5A)".
        if (!passenger.getKursi().equalsIgnoreCase("")) {
            holder.tvNoid.setText(passenger.getNoId());
            holder.tvKursi.setText(passenger.getGerbong() + " (" + passenger.getKursi() + ")");
        } else {
            // Views are recycled, so the empty texts are written explicitly to wipe what a
            // previous passenger left in this holder.
            holder.tvNoid.setText("");
            holder.tvKursi.setText("");
        }


    }

    @Override
    public int getItemCount() {
        return passengerArrayList.size();
    }

    public class ItemVH extends RecyclerView.ViewHolder {

        private TextView tvNama, tvNoid, tvJenis, tvKursi;


        public ItemVH(View itemView) {
            super(itemView);

            tvNama = (TextView) itemView.findViewById(R.id.tvNama);
            tvNoid = (TextView) itemView.findViewById(R.id.tvNoID);
            tvJenis = (TextView) itemView.findViewById(R.id.tvJenis);
            tvKursi = (TextView) itemView.findViewById(R.id.tvKursi);

        }
    }
}
