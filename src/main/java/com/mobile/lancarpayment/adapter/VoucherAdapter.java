/*
 * Shows voucher products as cards and handles a buy tap: it checks the number field, asks for
 * confirmation, then starts ResultActivity in "voucher" mode. The number, player id and server id
 * fields belong to the host screen and are read only when the user taps, so the adapter sends
 * whatever has been typed by then. Each card shows the product name, code, description and a price
 * formatted by Myhelper.toformatRupiah.
 */
package com.mobile.lancarpayment.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.ResultActivity;
import com.mobile.lancarpayment.helper.GoEditText;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.model.Produk;

import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VH> {

    private Context c;
    List<Produk> produkList;
    /**
     * Input fields owned by the host screen; the adapter only reads their text and sets an error
     * on txt.
     */
    private GoEditText txt;
    private EditText textPlayer,textServer;

    public VoucherAdapter(Context c, List<Produk> produkList, GoEditText txt, EditText textPlayer, EditText textServer) {
        this.c = c;
        this.produkList = produkList;
        this.txt = txt;
        this.textPlayer = textPlayer;
        this.textServer = textServer;

    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Reuses the item_pulsa layout, so here tvNominal holds the product name and tvKeterangan
        // the product code line.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pulsa,viewGroup,false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int i) {

        final Produk p = produkList.get(i);

        vh.tvNominal.setText(p.getNamaProduk());
        vh.tvKeterangan.setText("Kode: " + p.getKodeProduk());
        vh.tvLabel.setText(p.getKeterangan());
        vh.tvHarga.setText("Rp. " + Myhelper.toformatRupiah(p.getHarga()));

        vh.btnBeli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A number of eight characters or fewer is refused. For example, "12345678" gets
                // the error and focus, while nine or more characters go on to the dialog. The
                // length counts every character typed, including spaces.
                if (txt.getText().length() <= 8) {
                    txt.setError("Pastikan nomor anda sudah benar.");
                    txt.requestFocus();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    builder.setTitle("Konfirmasi");
                    // Not cancelable, so only Ok or Batal closes the confirmation.
                    builder.setCancelable(false);
                    // The message is built when the dialog opens, from the product name, nominal
                    // and the number typed at that moment.
                    builder.setMessage("Apakah anda akan pulsa "+p.getNamaProduk()+" "+p.getNominal()+" untuk nomor "+txt.getText()+ " ?");

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(c, ResultActivity.class);
                            intent.putExtra("kodeproduk",p.getKodeProduk());
                            intent.putExtra("mod","voucher")   ;
                            // The number is read again when Ok is tapped, and that value is the
                            // one sent, not the value shown in the message.
                            intent.putExtra("idpel",txt.getText().toString());
                            intent.putExtra("nominal",p.getNominal());
                            intent.putExtra("harga",p.getHarga());
                            intent.putExtra("provider",p.getProvider());
                            intent.putExtra("namaproduk",p.getNamaProduk());
                            // Player and server ids are passed as typed; nothing here checks them,
                            // so empty text is sent as an empty string.
                            intent.putExtra("playerid",textPlayer.getText().toString());
                            intent.putExtra("serverid",textServer.getText().toString());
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

            }
        });
    }

    @Override
    public int getItemCount() {
        return produkList.size();
    }

    public class VH extends RecyclerView.ViewHolder{

        private CardView cv;
        private TextView tvNominal,tvHarga,tvKeterangan, tvLabel;
        private Button btnBeli;

        public VH(@NonNull View v) {
            super(v);
            cv = v.findViewById(R.id.cv);
            tvNominal = v.findViewById(R.id.tvNominal);
            tvHarga = v.findViewById(R.id.tvHarga);
            tvKeterangan = v.findViewById(R.id.tvKeterangan);
            tvLabel = v.findViewById(R.id.tvLabel);
            btnBeli = v.findViewById(R.id.btnBeli);
        }
    }
}
