/*
 * Shows DjiProdukAdapter products as tappable cards and narrows the list by a typed query.
 * produkList holds every product and filteredList holds the rows on screen; both start as the same
 * list. getFilter's Filter builds a match list in performFiltering and swaps it into filteredList
 * in publishResults, and every count and bind then reads filteredList. A tap on a card passes the
 * product's code, name and refill code to the ClickInterface given to the constructor.
 */
package com.mobile.lancarpayment.adapter.digital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.fragment.digital.CariWilayahFragment;
import com.mobile.lancarpayment.helper.ClickInterface;
import com.mobile.lancarpayment.model.DjiProduk;

import java.util.ArrayList;
import java.util.List;

public class DjiProdukAdapter extends RecyclerView.Adapter<DjiProdukAdapter.VH> implements Filterable {

    private Context context;
    private List<DjiProduk> produkList;
    private List<DjiProduk> filteredList;
    private CariWilayahFragment cariWilayahFragment;
    private ClickInterface clickInterface;

    public DjiProdukAdapter(Context context, List<DjiProduk> produkList,
                            CariWilayahFragment cariWilayahFragment,
                            ClickInterface clickInterface) {
        this.context = context;
        this.produkList = produkList;
        this.filteredList = produkList;
        this.cariWilayahFragment = cariWilayahFragment;
        this.clickInterface      = clickInterface;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wilayah, parent, false);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // position indexes filteredList, so after a search row 0 is the first match, not the first
        // product.
        DjiProduk produk = filteredList.get(position);

        holder.textWilayah.setText(produk.getNamaProduk().toString());
        holder.cardWilayah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's produk, so the values sent are those of the
                // product bound here; a rebind sets a new listener.
                clickInterface.onItemSelected(produk.getKodeProduk().toString(),
                        produk.getNamaProduk().toString(),
                        produk.getKodeRefill());
            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        private CardView cardWilayah;
        private TextView textWilayah;

        public VH(View itemView) {
            super(itemView);

            cardWilayah = (CardView) itemView.findViewById(R.id.card_wilayah);
            textWilayah = (TextView) itemView.findViewById(R.id.text_wilayah);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Filter runs performFiltering off the main thread and publishResults on it, so
                // this step only reads produkList and builds a fresh list.
                String charString = charSequence.toString();

                List<DjiProduk> filteredResultList;
                // An empty query restores the full list itself, not a copy.
                if (charString.isEmpty()) {

                    filteredResultList = produkList;
                } else {

                    filteredResultList = new ArrayList<>();

                    for (DjiProduk wilayah : produkList) {

                        // Both sides are lowercased, so this is a case-insensitive substring test
                        // on the name: query "PUL" keeps a product named "Pulsa 10".
                        if (wilayah.getNamaProduk().toLowerCase().contains(charString.toLowerCase())) {
                            filteredResultList.add(wilayah);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredResultList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                filteredList = (ArrayList<DjiProduk>) filterResults.values;
                // The whole list is redrawn because any number of rows may have been added or
                // removed.
                notifyDataSetChanged();
            }
        };
    }
}
