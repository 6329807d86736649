/*
 * Lists support admins with a status icon, and opens a chat screen for the admin whose card is
 * tapped. Each bind picks the icon from the admin's status string, shows the name, and attaches a
 * listener. The listener starts MessageListActivity with that admin's id, alias and name as
 * extras.
 */
package com.mobile.lancarpayment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.MessageListActivity;
import com.mobile.lancarpayment.model.Admin;

import java.util.ArrayList;
import java.util.List;

public class CsAdapter extends RecyclerView.Adapter<CsAdapter.ItemVH> {
    private Context context;
    private List<Admin> adminList;

    public CsAdapter(Context context,  ArrayList<Admin> adminList) {
        this.context = context;
        this.adminList = adminList;
    }

    @NonNull
    @Override
    public ItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin, parent, false);
        return new ItemVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemVH holder, int position) {
        final Admin admin = adminList.get(position);


        // A status equal to "5" (ignoring case) shows ic_on; every other value shows ic_off, so a
        // recycled row never keeps the previous icon.
        if(admin.getStatus().equalsIgnoreCase("5")){
            holder.ivStatus.setImageResource(R.drawable.ic_on);
        }else{
            holder.ivStatus.setImageResource(R.drawable.ic_off);
        }

        holder.tvChat.setText(admin.getNama());

        // The click listener captures this bind's admin, so the chat opened is for the row that
        // was tapped.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three extras are the only data passed, so the chat screen must read them
                // under these exact keys.
                Intent intent = new Intent(context, MessageListActivity.class);
                intent.putExtra("idadmin",admin.getId());
                intent.putExtra("useralias",admin.getAlias());
                intent.putExtra("nama",admin.getNama());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {

        return adminList.size();

    }
    public class ItemVH extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView tvChat;
        private ImageView ivStatus;
        public ItemVH(View v) {
            super(v);
            cardView = v.findViewById(R.id.cvChat);
            tvChat = v.findViewById(R.id.tvChat);
            ivStatus = v.findViewById(R.id.imgStatus);

        }
    }
}
