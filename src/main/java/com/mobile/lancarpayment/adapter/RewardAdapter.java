/*
 * Shows a list of point rewards as cards, one PoinReward per row, each with a redeem button.
 * Tapping the button opens a confirmation dialog. Only its Ok button starts TransaksiActivity in
 * "respoin" mode, passing the reward's name, point amount, description and id as extras; Batal
 * just closes the dialog. The adapter keeps the list it was given, so the caller's list decides
 * how many rows there are and what they hold.
 */
package com.mobile.lancarpayment.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.TransaksiActivity;
import com.mobile.lancarpayment.model.PoinReward;

import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.VH> {

    /**
     * Context used both to build the AlertDialog and to start TransaksiActivity, so it has to be
     * one that can show a dialog.
     */
    private Context c;
    private List<PoinReward> rewardList;

    public RewardAdapter(Context c, List<PoinReward> rewardList) {
        this.c = c;
        this.rewardList = rewardList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reward,viewGroup,false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int i) {
        final PoinReward p = rewardList.get(i);

        vh.tvPoin.setText(p.getJumlah());
        vh.tvHadiah.setText(p.getHadiah());
        vh.tvKeterangan.setText(p.getKeterangan());

        // The listener is set again on every bind, so a recycled card always redeems the reward
        // now at its position; p is final so the inner listeners can capture it.
        vh.btnTukar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                builder.setTitle("Konfirmasi");
                // With cancelable off, neither back nor a tap outside closes the dialog, so the
                // user has to choose Ok or Batal.
                builder.setCancelable(false);
                builder.setMessage("Apakah anda menukarkan poin dengan "+p.getHadiah()+" ?");

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(c, TransaksiActivity.class);
                        intent.putExtra("menu","respoin");
                        intent.putExtra("reward",p.getHadiah());
                        intent.putExtra("jmlPoin",p.getJumlah());
                        intent.putExtra("ket",p.getKeterangan());
                        intent.putExtra("idreward",p.getId());
                        // setFlags replaces every flag already on the intent rather than adding to
                        // them.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        c.startActivity(intent);
                    }
                });

                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                builder.show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return rewardList.size();
    }

    public class VH extends RecyclerView.ViewHolder{

        private TextView tvPoin;
        private TextView tvHadiah;
        private TextView tvKeterangan;
        private CardView cv;
        private Button btnTukar;

        /**
         * The view ids do not follow the field names: the point amount goes into tvNominal, the
         * reward name into tvKeterangan and the description into tvLabel of item_reward.
         */
        public VH(@NonNull View v) {
            super(v);
            tvPoin = v.findViewById(R.id.tvNominal);
            tvHadiah = v.findViewById(R.id.tvKeterangan);
            tvKeterangan = v.findViewById(R.id.tvLabel);
            cv = v.findViewById(R.id.cv);
            btnTukar = v.findViewById(R.id.btnBeli);
        }
    }
}
