/*
 * Lists railway stations, narrows them by a search string and passes the chosen station's code,
 * name and city to a ClickInterface. Two lists are kept: stasiunList holds every station and
 * listFiltered holds what is shown. Binding and item count read only listFiltered. getFilter
 * builds a new list from stasiunList and swaps it into listFiltered when results are published.
 * Until the first filter run, both fields refer to the same list object.
 */
package com.mobile.lancarpayment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.fragment.tiket.CariFragment;
import com.mobile.lancarpayment.helper.ClickInterface;
import com.mobile.lancarpayment.model.tiket.Stasiun;

import java.util.ArrayList;
import java.util.List;

public class StasiunAdapter extends RecyclerView.Adapter<StasiunAdapter.ItemHolder> implements Filterable {

    private Context c;
    private List<Stasiun> stasiunList;
    /**
     * Starts as the very same object as stasiunList. publishResults replaces it with another list
     * rather than editing it.
     */
    private List<Stasiun> listFiltered;
    private CariFragment cariFragment;
    private ClickInterface clickInterface;

    public StasiunAdapter(Context c, List<Stasiun> stasiunList, CariFragment cariFragment, ClickInterface clickInterface) {
        this.c = c;
        this.stasiunList = stasiunList;
        this.listFiltered = stasiunList;
        this.cariFragment = cariFragment;
        this.clickInterface = clickInterface;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stasiun,viewGroup,false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int i) {
        final Stasiun s = listFiltered.get(i);

        itemHolder.tvNama.setText(s.getStaNama());
        itemHolder.tvKode.setText(s.getStaKode());
        itemHolder.tvKota.setText(s.getStaKota());

        // The listener is set on every bind and reads clickInterface at tap time, so a listener
        // given later through setOnItemSelected takes effect for rows already on screen.
        itemHolder.cvStasiun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("appdev-lancarpayment","nama:"+s.getStaNama());
                clickInterface.onItemSelected(s.getStaKode(),s.getStaNama(),s.getStaKota());
            }
        });


    }

    @Override
    public int getItemCount() {
        return listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. Per the Android Filter contract, performFiltering
        // runs on a worker thread and publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                String charString1 = constraint.toString();
                String charString2 = constraint.toString();
                List<Stasiun> filteredList;
                // charString and charString1 hold the same text, so this holds only for an empty
                // query. That case hands back the full stasiunList object itself.
                if (charString.isEmpty() && charString1.isEmpty()) {
                    filteredList = stasiunList;
                } else {
                    filteredList = new ArrayList<>();
                    // Each station is tested with a case-insensitive substring match on city, then
                    // name, then code. Because the tests are chained with else-if, a station is
                    // added at most once even when several fields match; for example, the query
                    // "ban" keeps a station whose city contains "Ban" whatever its name.
                    for (Stasiun row : stasiunList) {
                        //filtering berdasarkan nama kota stasiun
                        if (row.getStaKota().toLowerCase().contains(charString.toLowerCase())){
                            filteredList.add(row);
                        } else if (row.getStaNama().toLowerCase().contains(charString1.toLowerCase())){
                            //filtering berdasarkan nama stasiun
                            filteredList.add(row);
                        } else if (row.getStaKode().toLowerCase().contains(charString2.toLowerCase())){
                            //filtering berdasarkan kode stasiun
                            filteredList.add(row);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The new list replaces the shown one. notifyDataSetChanged redraws every row
                // because it reports no item-level changes.
                listFiltered = (ArrayList<Stasiun>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Replaces the listener given to the constructor. Rows read the field at click time, so they
     * use the new listener from then on.
     */
    public void setOnItemSelected(ClickInterface clickInterface){
        this.clickInterface = clickInterface;
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private CardView cvStasiun;
        private TextView tvNama, tvKode, tvKota;

        public ItemHolder(@NonNull View v) {
            super(v);
            cvStasiun = v.findViewById(R.id.cvStasiun);
            tvNama = v.findViewById(R.id.tvStasiun);
            tvKota = v.findViewById(R.id.tvKota);
            tvKode = v.findViewById(R.id.tvKode);
        }
    }
}
