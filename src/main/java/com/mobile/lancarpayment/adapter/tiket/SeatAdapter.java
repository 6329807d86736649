/*
 * Draws a train seat map and lets the user pick up to maxSelected seats, writing each pick into
 * the passengers list held statically by DetailTiketActivity. Selection is a flag on each SeatAvb,
 * and getSelectedItem rescans the whole seat list for it whenever a count is needed. On bind, a
 * seat a passenger already holds is flagged selected; its look and clickability then follow from
 * whether it is a row label, in another subclass, free or selected. A tap refuses a new seat at
 * the limit, or selects a seat and gives it to a passenger, or deselects it and clears its
 * passenger.
 */
package com.mobile.lancarpayment.adapter.tiket;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.DetailTiketActivity;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.model.tiket.Passenger;
import com.mobile.lancarpayment.model.tiket.SeatAvb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Seat map grid; selection is capped at maxSelected and seats outside subClass are shown as
 * filled and not clickable.
 */
public class SeatAdapter extends RecyclerView.Adapter<SeatAdapter.VhView> {

    private Context context;
    private ArrayList<SeatAvb> mSeatList;
    private int lastSelectedPosition = -1;
    private View clickedView;
    private int countOfItemSelected = 0;
    /**
     * Checked on each tap against a fresh count from getSelectedItem; with 0, no seat can be
     * selected.
     */
    private int maxSelected = 0;
    /**
     * Only seats whose subclass equals this, ignoring case, can be picked.
     */
    private String subClass;

    public SeatAdapter(Context context, ArrayList<SeatAvb> mSeatList, int maxSelected, String subClass) {
        this.context = context;
        this.mSeatList = mSeatList;
        this.maxSelected = maxSelected;
        this.subClass = subClass;
    }

    @Override
    public VhView onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_seat, parent, false);

        return new VhView(view);
    }

    @Override
    public void onBindViewHolder(VhView holder, int position) {


        SeatAvb seat = mSeatList.get(position);
        Log.d("paloearit-lancarpayment", "subclass:"+seat.getSubClass());


        // Mark the seat as selected when a passenger already holds it
        for (Passenger passenger : DetailTiketActivity.passengers) {
            // Seat number and car must both match, ignoring case. The flag set here stays on the
            // SeatAvb until a tap clears it.
            if (seat.getNoKursi().equalsIgnoreCase(passenger.getKursi()) && seat.getNoGerbong().equalsIgnoreCase(passenger.getGerbong())) {
                seat.setSelected(true);
                holder.textView.setText(seat.getNoKursi());
                holder.textView.setTextColor(Color.WHITE);
                holder.textView.setBackgroundResource(seat.isSelected() ? R.drawable.round_selected : R.drawable.round_avb);
                lastSelectedPosition = holder.getAdapterPosition();
            }
        }

        // Covers seats no passenger holds, using the flag left by earlier binds or taps.
        holder.textView.setBackgroundResource(seat.isSelected() ? R.drawable.round_selected : R.drawable.round_avb);

        holder.textView.setTag(new Integer(position));
        holder.cvKursi.setTag(new Integer(position));
        holder.cvKursi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = (Integer) holder.cvKursi.getTag();

                clickedView = v;

                // At the limit, a tap on a new seat redraws every row and shows a message.
                if (!seat.isSelected() && getSelectedItem().size() >= maxSelected) {
                    notifyDataSetChanged();
                    Myhelper.pesan(context, "Please uncheck your cureent seat first.");
                }


                // At or over the limit, a tap on an unselected seat leaves it unselected; a
                // selected seat is deselected in the last branch.
                if (!seat.isSelected() && getSelectedItem().size() >= maxSelected) {

                    seat.setSelected(false);
                    holder.textView.setText(seat.getNoKursi());
                    holder.textView.setTextColor(Color.WHITE);
                    holder.textView.setBackgroundResource(R.drawable.round_avb);
                    lastSelectedPosition = holder.getAdapterPosition();
                } else if (!seat.isSelected()) {
                    seat.setSelected(true);
                    holder.textView.setText(seat.getNoKursi());
                    holder.textView.setTextColor(Color.WHITE);
                    holder.textView.setBackgroundResource(R.drawable.round_selected);

                    // The seat goes to the first passenger who holds none of the seats selected
                    // here, so each passenger keeps an earlier choice.
                    for (Passenger passenger : DetailTiketActivity.passengers) {
                        // getSelectedItem already includes the seat just flagged. Example: limit
                        // 2, passenger A holds 3B and B holds nothing; tapping 4C gives selections
                        // {3B, 4C}, A is skipped and B gets 4C.
                        boolean holds = false;
                        for (SeatAvb s : getSelectedItem()) {
                            holds |= s.getNoKursi().equalsIgnoreCase(passenger.getKursi()) && s.getNoGerbong().equalsIgnoreCase(passenger.getGerbong());
                        }
                        if (!holds) {
                            passenger.setKursi(seat.getNoKursi());
                            passenger.setGerbong(seat.getNoGerbong());
                            break;
                        }
                    }
                } else {
                    seat.setSelected(false);
                    holder.textView.setText(seat.getNoKursi());
                    holder.textView.setTextColor(Color.WHITE);
                    holder.textView.setBackgroundResource(R.drawable.round_avb);

                    // Deselecting clears the seat of the passenger holding this seat only.
                    for (Passenger passenger : DetailTiketActivity.passengers) {
                        if (seat.getNoKursi().equalsIgnoreCase(passenger.getKursi()) && seat.getNoGerbong().equalsIgnoreCase(passenger.getGerbong())) {
                            passenger.setKursi("");
                            passenger.setGerbong("");
                        }
                    }
                }
            }
        });

        // An empty seat number marks a row label cell
        if (seat.getNoKursi().equalsIgnoreCase("")) {
            holder.textView.setText(seat.getRow());
            holder.textView.setBackgroundColor(Color.WHITE);
            holder.textView.setTextColor(context.getResources().getColor(R.color.colorFontDark));
            holder.cvKursi.setClickable(false);

        } else if (!seat.getSubClass().equalsIgnoreCase(subClass)) {
            holder.textView.setBackgroundResource(R.drawable.round_fill);
            holder.textView.setText("");
            holder.cvKursi.setClickable(false);
        } else if (seat.isAvailable() && !seat.isSelected()) {
            holder.textView.setBackgroundResource(R.drawable.round_avb);
            holder.textView.setText("");
            holder.cvKursi.setClickable(true);
        } else if (!seat.isAvailable() && !seat.isSelected()) {
            holder.textView.setBackgroundResource(R.drawable.round_fill);
            holder.textView.setText("");
            holder.cvKursi.setClickable(false);
        } else {
            holder.textView.setTextColor(Color.WHITE);
            holder.textView.setBackgroundResource(seat.isSelected() ? R.drawable.round_selected : R.drawable.round_avb);
        }

        // Re-sorts the backing list by car on every bind; Collections.sort is stable, so seats
        // keep their order within a car. Cars compare as strings, so "10" sorts before "2".
        Collections.sort(mSeatList, new Comparator<SeatAvb>() {
            @Override
            public int compare(final SeatAvb object1, final SeatAvb object2) {
                return object1.getNoGerbong().compareTo(object2.getNoGerbong());
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null seat list counts as empty.
        return mSeatList == null ? 0 : mSeatList.size();
    }

    public class VhView extends RecyclerView.ViewHolder {

        private CardView cvKursi;
        private TextView textView;
        private View view;

        private VhView(View view) {
            super(view);

            this.view = view;
            this.textView = (TextView) view.findViewById(R.id.text);
            this.cvKursi = (CardView) view.findViewById(R.id.cvKursi);
        }

    }

    /**
     * Builds a new list of selected seats in list order on each call, so callers can change it
     * without affecting the adapter.
     */
    public List<SeatAvb> getSelectedItem() {
        List<SeatAvb> house = new ArrayList<>();

        for (int i = 0; i < mSeatList.size(); i++) {
            SeatAvb seat = mSeatList.get(i);

            if (seat.isSelected()) {
                house.add(seat);
            }
        }

        return house;
    }

}
