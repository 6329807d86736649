/*
 * Shows train schedules with name, class, times, duration, price and seats left, and starts a
 * booking for a train that still has seats. Each bind turns the class code into a label and greys
 * the card for a train with "0" seats. It also attaches a click listener. On a tap, a train with
 * seats opens ResultActivity in "bookingkereta" mode with the schedule's fields as extras. Those
 * extras include the token held in JadwalKeretaFragment.tokenAkses.
 */
package com.mobile.lancarpayment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.ResultActivity;
import com.mobile.lancarpayment.fragment.tiket.JadwalKeretaFragment;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.model.tiket.Jadwalz;

import java.util.ArrayList;

public class JadwalKeretaAdapter extends RecyclerView.Adapter<JadwalKeretaAdapter.ItemVH> {
    private Context context;
    /**
     * Package-private, so other classes in this package can reach the schedule list directly.
     */
    ArrayList<Jadwalz> jadwals;

    public JadwalKeretaAdapter(Context context, ArrayList<Jadwalz> jadwals) {
        this.context = context;
        this.jadwals = jadwals;
    }

    @NonNull
    @Override
    public ItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jadwal_kereta, parent, false);
        return new JadwalKeretaAdapter.ItemVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemVH holder, int position) {
        final Jadwalz jadwal = jadwals.get(position);

        // Name and number are joined, e.g. a train "Argo" numbered "12" shows as "Argo (12)".
        holder.tvKereta.setText(jadwal.getKaNama()+" ("+jadwal.getKaNo()+")");
        holder.tvKursi.setText(jadwal.getKaSeatAvb());
        // The normal fare is formatted by Myhelper.toformatRupiah with an "Rp." prefix.
        holder.tvHarga.setText("Rp."+Myhelper.toformatRupiah(jadwal.getKaHargaNormal()));

        // Class code "K" maps to Ekonomi and "E" to Eksekutif, ignoring case; any other code,
        // including an empty one, falls to Bisnis.
        String kelas= "";
        if(jadwal.getKaClass().equalsIgnoreCase("K")){
            kelas = "Ekonomi";
        }else  if(jadwal.getKaClass().equalsIgnoreCase("E")){
            kelas = "Eksekutif";
        }else{
            kelas = "Bisnis";
        }
        // Sold-out trains get a grey card; any other train gets the white card back.
        if(jadwal.getKaSeatAvb().equalsIgnoreCase("0")) {
            holder.cvKereta.setCardBackgroundColor(context.getResources().getColor(R.color.colorFontHint));
        } else {
            holder.cvKereta.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }
        // e.g. class "E" with subclass "A" shows "Eksekutif (A)".
        holder.tvKelas.setText(kelas+" ("+jadwal.getKaSubclass()+")");
        holder.tvJam.setText(jadwal.getKaDepartTime()+" - "+jadwal.getKaArriveTime());
        // This view shows the trip duration, not a station code.
        holder.tvKodeStasiun.setText(jadwal.getKaDurasi());
        holder.cvKereta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A train with "0" seats left ignores the tap, matching the grey card set above.
                if(jadwal.getKaSeatAvb().equalsIgnoreCase("0")){
                }else{
                    Intent intent = new Intent(context, ResultActivity.class);
                    // Only FLAG_ACTIVITY_CLEAR_TASK is set on this intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("mod", "bookingkereta");
                    intent.putExtra("noKereta", jadwal.getKaNo());
                    intent.putExtra("namaKereta", jadwal.getKaNama());
                    intent.putExtra("portOrg", jadwal.getKaOrg());
                    intent.putExtra("portDest", jadwal.getKaDest());
                    intent.putExtra("portOrgNama", jadwal.getKaOrgNama());
                    intent.putExtra("portDestNama", jadwal.getKaDestNama());
                    intent.putExtra("ETA", jadwal.getKaArriveTime());
                    intent.putExtra("ETD", jadwal.getKaDepartTime());
                    intent.putExtra("nominal", jadwal.getKaHargaNormal());
                    intent.putExtra("jmlDewasa", jadwal.getKaJmlDewasa());
                    // The "jmlAnak" extra is filled from the schedule's infant count.
                    intent.putExtra("jmlAnak", jadwal.getKaJmlInfant());
                    intent.putExtra("tanggal", jadwal.getKaDepartDate());
                    intent.putExtra("kelas", jadwal.getKaClass());
                    intent.putExtra("subclass", jadwal.getKaSubclass());
                    // "tanggal" and "tanggal1" both carry the departure date, so the receiving
                    // screen can read it under either key.
                    intent.putExtra("tanggal1", jadwal.getKaDepartDate()); //tgl depart
                    intent.putExtra("tanggal2", jadwal.getKaArriveDate()); //tgl arrive
                    intent.putExtra("avbseat", jadwal.getKaSeatAvb());
                    intent.putExtra("durasi", jadwal.getKaDurasi());
                    // The static token is read at tap time, so the booking uses whatever value the
                    // fragment holds at that moment.
                    intent.putExtra("tokenAkses", JadwalKeretaFragment.tokenAkses);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return jadwals.size();
    }

    public class ItemVH extends RecyclerView.ViewHolder {
        private TextView tvKereta, tvKelas, tvJam, tvKodeStasiun, tvHarga, tvKursi;
        private CardView cvKereta;
        public ItemVH(View v) {
            super(v);
            cvKereta = (CardView) v.findViewById(R.id.cvKereta);
            tvKereta = (TextView) v.findViewById(R.id.tvFlight);
            tvKelas = (TextView) v.findViewById(R.id.tvKelas);
            tvJam = (TextView) v.findViewById(R.id.tvJamTerbang);
            tvKodeStasiun = (TextView) v.findViewById(R.id.tvKodeStasiun);
            tvHarga = (TextView) v.findViewById(R.id.tvHarga);
            tvKursi = (TextView) v.findViewById(R.id.tvKursi);
        }
    }
}
