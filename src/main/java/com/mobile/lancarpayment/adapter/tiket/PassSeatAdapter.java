/*
 * Lists passengers with their seat number, car and name, and records the position most recently
 * bound so that getGerbongSelected can report that row's car.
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

public class PassSeatAdapter extends RecyclerView.Adapter<PassSeatAdapter.ItemVH> {
    private Context context;
    ArrayList<Passenger> passengerArrayList;
    /**
     * Holds the position of the last row bound, not a user choice; it starts at 0, the first row.
     */
    private int lastSelectedPosition = 0;

    public PassSeatAdapter(Context context, ArrayList<Passenger> passengerArrayList) {
        this.context = context;
        this.passengerArrayList = passengerArrayList;
    }

    @Override
    public ItemVH onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selectedseat, parent, false);

        return new ItemVH(view);
    }

    @Override
    public void onBindViewHolder(ItemVH holder, int position) {

        Passenger passenger = passengerArrayList.get(position);

        holder.tvNoKursi.setText(passenger.getKursi());
        holder.tvGerbong.setText(passenger.getGerbong());
        holder.tvNama.setText(passenger.getNama());

        // Overwritten on every bind, so the value depends on which row RecyclerView bound last,
        // not on a tap.
        lastSelectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return passengerArrayList.size();
    }

    public class ItemVH extends RecyclerView.ViewHolder {

        private TextView tvNama, tvNoKursi, tvGerbong;


        public ItemVH(View itemView) {
            super(itemView);

            tvNama = (TextView) itemView.findViewById(R.id.tvNama);
            tvNoKursi = (TextView) itemView.findViewById(R.id.tvNoKursi);
            tvGerbong = (TextView) itemView.findViewById(R.id.tvGerbong);


        }
    }

    /**
     * Returns the car of the passenger at lastSelectedPosition, which before any bind is the first
     * passenger; the list needs at least one entry, or get throws.
     */
    public String getGerbongSelected() {
        if(lastSelectedPosition >= 0){
            return passengerArrayList.get(lastSelectedPosition).getGerbong();
        }else {
            return "null";
        }
    }
}
