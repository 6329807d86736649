/*
 * Shows a list of agents, each row with name, member ID, last-transaction text and total
 * transactions, and narrows that list by a name search. The full list and the currently shown list
 * are kept in two fields. The constructor points both at the same list. Binding and item count
 * always read the shown list. The Filter from getFilter builds a new shown list from the full list
 * and swaps it in, then redraws every row.
 */
package com.mobile.lancarpayment.adapter;

import android.content.Context;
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
import com.mobile.lancarpayment.model.Agen;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AgenAdapter extends RecyclerView.Adapter<AgenAdapter.ItemVH> implements Filterable {
    private Context context;
    /**
     * The complete, unfiltered agent list; filtering only ever reads from it, so no agent is lost
     * by narrowing the search.
     */
    private List<Agen> agenList;
    /**
     * The rows actually displayed; positions given to onBindViewHolder and the count in
     * getItemCount refer to this list, not to agenList.
     */
    private List<Agen> agenListFiltered;

    public AgenAdapter(Context context,  List<Agen> agenList) {
        this.context = context;
        this.agenList = agenList;
        // Until a filter runs, both fields are the same list, so the item count equals the full
        // list size.
        this.agenListFiltered = agenList;
    }

    @NonNull
    @Override
    public ItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agen, parent, false);
        return new AgenAdapter.ItemVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVH holder, int position) {
        // Reading from the filtered list keeps positions consistent with getItemCount after a
        // search has shrunk the list.
        final Agen agen = agenListFiltered.get(position);

        holder.tvNama.setText(agen.getNama());
        holder.tvID.setText(agen.getIdmember());
        // Builds one line from two fields, e.g. a jmlhari of 3 makes the text end in "/ 3 hari".
        holder.tvTanggal.setText("Last TRX: "+ agen.getLastTrx()+" / "+agen.getJmlhari()+" hari");
        holder.tvJumlah.setText("Total Trans: "+agen.getTotalTrans());

    }

    @Override
    public int getItemCount() {
        return agenListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call; Android runs performFiltering on a worker thread and
        // publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Agen> filteredList;
                if (charString.isEmpty()) {
                    // This hands the shared list object back, so the filtered view and the full
                    // list are again the same instance.
                    filteredList = agenList;
                } else {
                    filteredList = new ArrayList<>();
                    for (Agen row : agenList) {
                        // Both sides are lower-cased, so the match is a case-insensitive substring
                        // test on the name, e.g. "ani" matches "Rani" and "ANITA".
                        if (row.getNama().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list wholesale and redraws all rows, because the new list can
                // differ from the old one anywhere.
                agenListFiltered = (ArrayList<Agen>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the row's views once per inflated layout so binding does not search the view tree
     * again; only the four text views are filled in onBindViewHolder.
     */
    public class ItemVH extends RecyclerView.ViewHolder {
        private TextView tvNama, tvID,tvTanggal, tvJumlah;
        private CardView cvAgen;
        private CircleImageView ivUser;
        public ItemVH(View v) {
            super(v);
            cvAgen = (CardView) v.findViewById(R.id.cvAgen);
            ivUser = (CircleImageView) v.findViewById(R.id.ivUser);

            tvNama = (TextView) v.findViewById(R.id.tvNamaMitra);
            tvID = (TextView) v.findViewById(R.id.tvRegAlias);
            tvTanggal = (TextView) v.findViewById(R.id.tvTanggal);
            tvJumlah = (TextView) v.findViewById(R.id.tvSaldo);
        }
    }

}
