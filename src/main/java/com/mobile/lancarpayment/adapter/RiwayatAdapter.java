/*
 * Lists transaction history records as cards and sends a tap on a card to the screen that fits the
 * record. Binding decides what each row shows. Train ticket rows (product code KAI) show a booking
 * code and a logo chosen by product code; other rows show the customer number, serial number and a
 * logo chosen by operator, with amounts formatted through Myhelper.toformatRupiah. The click
 * handler first requires transaction code "0". It then tries, in order, KAI, a PAM or AET prefix,
 * and print flag "0" or "1", and treats anything else as a PLN receipt. Records that fail these
 * checks get an info dialog.
 */
package com.mobile.lancarpayment.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.DetailActivity;
import com.mobile.lancarpayment.activity.ResultActivity;
import com.mobile.lancarpayment.fragment.digital.DetailTransaksiActivity;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.model.RiwayatTransaksi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RiwayatAdapter extends RecyclerView.Adapter<RiwayatAdapter.VH> {

    private Context c;
    private List<RiwayatTransaksi> transaksiList;

    /**
     * The list is kept as given, so a caller that changes it must notify the adapter before the
     * rows reflect the change.
     */
    public RiwayatAdapter(Context c, ArrayList<RiwayatTransaksi> transaksiList) {
        this.c = c;
        this.transaksiList = transaksiList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_transaksi,viewGroup,false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int i) {

        final RiwayatTransaksi r = transaksiList.get(i);

        // A row with empty product code, operator and buy price hides the product line; the empty
        // string checks assume the getters never return null. A recycled row shows both lines
        // again unless this row hides them.
        vh.tvNoPelanggan.setVisibility(View.VISIBLE);
        if (r.getKode_produk().equalsIgnoreCase("") && r.getOperator().equalsIgnoreCase("") && r.getHargaBeli().equalsIgnoreCase("")){
            vh.tvKetProduk.setVisibility(View.GONE);
        } else {
            vh.tvKetProduk.setVisibility(View.VISIBLE);
            // Only rows that have product data can hide the customer number. They do so only when
            // the SN is non-empty and the number itself is empty.
            if (r.getSn().equalsIgnoreCase("")) {
                vh.tvNoTrans.setText("ID Trans: "+r.getIdtrans());
            } else if (r.getNomor().equalsIgnoreCase("")) {
                vh.tvNoPelanggan.setVisibility(View.GONE);
            }
        }

        // The KAI test ignores case, so "kai" also counts as a train ticket. For these rows the
        // Nomor field is shown as the booking code and Ket as the row title, while other rows use
        // Keterangan as the title.
        if(r.getKode_produk().equalsIgnoreCase("KAI")){
            vh.tvNoPelanggan.setText("Tiket Kereta");
            vh.tvNamaPelanggan.setText(r.getKet());
            vh.tvKetProduk.setText(r.getKode_produk() + " - " + r.getOperator() + " Harga Rp. " + Myhelper.toformatRupiah(r.getHargaBeli()));
            vh.tvNominal.setText("Rp. " + Myhelper.toformatRupiah(r.getJmlTrans()));
            vh.tvNoTrans.setText("Booking code: " + r.getNomor());
            vh.tvDateTime.setText(r.getTglTrans());
            vh.tvStatus.setText(r.getStatus());
            // The logo key differs by branch: KAI rows pass the product code, and all other rows
            // pass the operator.
            Myhelper.initLogoProvider(r.getKode_produk(), vh.cvLogo);
        } else {
            vh.tvNoPelanggan.setText(r.getNomor());
            vh.tvNamaPelanggan.setText(r.getKeterangan());
            vh.tvKetProduk.setText(r.getKode_produk() + " - " + r.getOperator() + " Harga Rp. " + Myhelper.toformatRupiah(r.getHargaBeli()));
            vh.tvNominal.setText("Rp. " + Myhelper.toformatRupiah(r.getJmlTrans()));
            vh.tvNoTrans.setText("SN: " + r.getSn());
            vh.tvDateTime.setText(r.getTglTrans());
            vh.tvStatus.setText(r.getStatus());
            Myhelper.initLogoProvider(r.getOperator(), vh.cvLogo);
        }

        // r and vh are captured for this bind only; the listener is replaced on rebind, so a
        // recycled card acts on its current record.
        vh.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A transaction code other than "0" skips every product branch. For example, a KAI
                // row with code "1" shows the info dialog instead of printing the ticket.
                if(r.getKodeTrx().equalsIgnoreCase("0")) {
                    //cetak tiket KAI
                    if (r.getKode_produk().equalsIgnoreCase("KAI")) {
                        Intent intent = new Intent(c, ResultActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("mod", "cetaktiket");
                        intent.putExtra("transKode", r.getSn());
                        c.startActivity(intent);
                    //Cetak Struk Produk Digital
                    } else if(r.getKode_produk().regionMatches(true, 0, "PAM", 0, 3) || r.getKode_produk().regionMatches(true, 0, "AET", 0, 3)){
                        Intent intent = new Intent(c, DetailTransaksiActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("mode", "1");
                        intent.putExtra("transKode", r.getSn().toString());
                        c.startActivity(intent);
                    } else if (r.getIsCetak().equalsIgnoreCase("0")) {
                        // The status must equal "Sukses" ignoring case to open the detail screen;
                        // any other status shows the info dialog.
                        if(r.getStatus().equalsIgnoreCase("Sukses")) {
                            Intent intent = new Intent(c, DetailActivity.class);
                            intent.putExtra("idtrans", r.getIdtrans());
                            intent.putExtra("aksi", "Detail Transaksi");
                            // The automatic pulsa detail gets the operator field and jenis "0",
                            // with no date or customer number, unlike the receipt branches below.
                            intent.putExtra("menu", "pulsa");
                            intent.putExtra("jenis", "0");
                            intent.putExtra("mode", "otomatis");
                            intent.putExtra("operator", r.getOperator());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            c.startActivity(intent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(c);
                            builder.setMessage(r.getKeterangan() +" "+vh.tvNominal.getText().toString() + "\n" +r.getKet());
                            builder.setTitle("Info");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                        }
                    } else if (r.getIsCetak().equalsIgnoreCase("1")) {
                        if (r.getStatus().equalsIgnoreCase("Sukses")) {
                            Intent intent = new Intent(c, DetailActivity.class);
                            intent.putExtra("idtrans", r.getIdtrans());
                            intent.putExtra("aksi", "Rincian Transaksi");
                            // Print flag "1" passes the record's receipt type as menu and the
                            // product code as operator, plus the stored date and customer number,
                            // with edit set to "1".
                            intent.putExtra("menu", r.getTipeStruk());
                            intent.putExtra("tanggal", r.getTgldb());
                            intent.putExtra("idpel", r.getNomor());
                            intent.putExtra("operator", r.getKode_produk());
                            intent.putExtra("mode", "otomatis");
                            intent.putExtra("edit", "1");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            c.startActivity(intent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(c);
                            builder.setMessage(r.getKeterangan() +" "+vh.tvNominal.getText().toString() + "\n" +r.getKet());
                            builder.setTitle("Info");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                        }
                    } else {
                        // Struk PLN, menu "token" untuk produk TOKEN
                        String menu = (r.getKode_produk().equalsIgnoreCase("TOKEN"))? "token" : r.getTipeStruk();
                        // This branch is reached for any print flag other than "0" or "1", and
                        // unlike the two branches above it does not check the status. The operator
                        // is fixed to "PLN", and a TOKEN product gets menu "token" while any other
                        // product uses its receipt type.
                        Intent intent = new Intent(c, DetailActivity.class);
                        intent.putExtra("idtrans", r.getIdtrans());
                        intent.putExtra("aksi", "Rincian Transaksi");
                        intent.putExtra("menu", menu);
                        intent.putExtra("tanggal", r.getTgldb());
                        intent.putExtra("idpel", r.getNomor());
                        intent.putExtra("operator", "PLN");
                        intent.putExtra("mode", "otomatis");
                        intent.putExtra("edit", "1");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        c.startActivity(intent);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    // The message joins Keterangan, the amount text as currently shown on the
                    // card, and Ket on a second line.
                    builder.setMessage(r.getKeterangan() +" "+vh.tvNominal.getText().toString() + "\n" +r.getKet());
                    builder.setTitle("Info");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
        return transaksiList.size();
    }

    public class VH extends RecyclerView.ViewHolder{

        private CircleImageView cvLogo;
        private TextView tvNamaPelanggan;
        private TextView tvNoPelanggan;
        private TextView tvNominal;
        private TextView tvNoTrans;
        private TextView tvDateTime;
        private TextView tvStatus;
        private TextView tvKetProduk;
        private CardView cv;

        public VH(@NonNull View v) {
            super(v);
            // Card and number ids differ from the field names: the click target is cvTransaksi and
            // the number text is tvNoTransaksi in item_transaksi.
            cvLogo = v.findViewById(R.id.ivLogoTransaksi);
            tvNamaPelanggan = v.findViewById(R.id.tvNamaPelanggan);
            tvNoPelanggan = v.findViewById(R.id.tvNoPelanggan);
            tvNominal = v.findViewById(R.id.tvNominal);
            tvNoTrans = v.findViewById(R.id.tvNoTransaksi);
            tvDateTime = v.findViewById(R.id.tvDateTime);
            tvStatus = v.findViewById(R.id.tvStatus);
            tvKetProduk = v.findViewById(R.id.tvKetProduk);
            cv = v.findViewById(R.id.cvTransaksi);
        }
    }
}
