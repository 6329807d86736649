/*
 * Shows a read-only ticket detail screen as a full-screen dialog. onCreateView inflates the layout
 * and copies sixteen string arguments from the fragment's Bundle into fields. setupView then binds
 * the views, writes those strings into them and wires the toolbar's navigation button to dismiss
 * the dialog. The arguments Bundle must be set before the dialog is shown, because every
 * getArguments() call is dereferenced directly.
 */
package com.mobile.lancarpayment.fragment.tiket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.helper.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DetailTiketFragment extends DialogFragment {

    private Context c;
    private SessionManager sesi;
    private Toolbar toolbar;
    private static Locale inLocale = new Locale("id", "ID");
    private static final SimpleDateFormat formatter = new SimpleDateFormat("EEEE, dd MMM yyyy", inLocale);

    private TextView tvNamaKereta, tvNoKereta, tvKelas;
    private TextView tvKodeStasiun1, tvKodeStasiun2, tvNamaStasiun1, tvNamaStasiun2, tvJam1, tvJam2, tvTgl1, tvTgl2, tvDurasi;
    private TextView tvTotal,tvNomDewasa,tvNomAnak, tvPenumpang, tvPenumpang2, tvRute, tvTanggal, tvAdmin;
    private String noKereta,namaKereta,kelas,portOrg,portDest,tglKomplit,ETA,ETD,jmlDewasa,jmlAnak,durasi,
            portOrgNama,portDestNama,tgl1,tgl2,subClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with a no-action-bar theme gives the dialog no window title bar, so the
        // layout's own Toolbar serves as the header.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_tiket, container, false);

        // Each key is read with getString, which returns null for a missing key; string
        // concatenation in setupView would then render that value as the text "null".
        noKereta= getArguments().getString("nokereta");
        namaKereta= getArguments().getString("namakereta");
        kelas= getArguments().getString("kelas");
        subClass= getArguments().getString("subclass");
        portOrg= getArguments().getString("org");
        portDest= getArguments().getString("dest");
        tglKomplit= getArguments().getString("tanggal");
        ETA= getArguments().getString("jam1");
        ETD= getArguments().getString("jam2");
        jmlDewasa= getArguments().getString("jmlDewasa");
        jmlAnak= getArguments().getString("jmlAnak");
        portOrgNama= getArguments().getString("orgnama");
        portDestNama= getArguments().getString("destnama");
        tgl1 = getArguments().getString("tgl1");
        tgl2 = getArguments().getString("tgl2");
        durasi = getArguments().getString("durasi");

        // setupView reads the fields filled above, so it must run after every argument has been
        // copied.
        setupView(view);

        return view;
    }

    private void setupView(View view) {
        toolbar = view.findViewById(R.id.toolbar4);

        tvRute = view.findViewById(R.id.tvNamakota);
        tvTanggal = view.findViewById(R.id.tvBandara);
        tvNamaKereta = view.findViewById(R.id.tvMaskapai);
        tvNoKereta = view.findViewById(R.id.tvNoFlight);
        tvKodeStasiun1 = view.findViewById(R.id.tvKodeBandara1);
        tvKodeStasiun2 = view.findViewById(R.id.tvKodeBandara2);
        tvNamaStasiun1 = view.findViewById(R.id.tvNamaBandara1);
        tvNamaStasiun2 = view.findViewById(R.id.tvNamaBandara2);

        tvJam1 = view.findViewById(R.id.tvJam1);
        tvJam2 = view.findViewById(R.id.tvJam2);
        tvTgl1 = view.findViewById(R.id.tvTanggal1);
        tvTgl2 = view.findViewById(R.id.tvTanggal2);
        tvDurasi = view.findViewById(R.id.tvDurasi1);
        tvPenumpang = view.findViewById(R.id.tvPenumpang);
        tvPenumpang2 = view.findViewById(R.id.TextView07);
        tvNomDewasa = view.findViewById(R.id.tvNominal);
        tvNomAnak = view.findViewById(R.id.tvNomBayi);
        tvAdmin = view.findViewById(R.id.tvAdmin);
        tvTotal = view.findViewById(R.id.tvTotal);
        tvKelas = view.findViewById(R.id.tvKelas);

        // Builds the route line from four arguments, for example org "AAA", orgnama "Alpha", dest
        // "BBB" and destnama "Beta" give "Alpha (AAA) → Beta (BBB)".
        tvRute.setText(portOrgNama+" ("+portOrg+") → "+portDestNama+" ("+portDest+")");
        // Pairs the tgl1 string with the adult count, so jmlDewasa "2" appends ", 2 Dewasa" to the
        // date text.
        tvTanggal.setText(tgl1+", "+jmlDewasa+" Dewasa");
        tvNamaKereta.setText(namaKereta);
        // Shows the class with its subclass in parentheses, so kelas "X" and subclass "Y" give "X
        // (Y)".
        tvKelas.setText(kelas+" ("+subClass+")");
        tvNoKereta.setText(noKereta);

        tvKodeStasiun1.setText(portOrg);
        tvNamaStasiun1.setText(portOrgNama);
        tvKodeStasiun2.setText(portDest);
        tvNamaStasiun2.setText(portDestNama);
        tvJam1.setText(ETD);
        tvJam2.setText(ETA);
        tvTgl1.setText(tgl1);
        tvTgl2.setText(tgl2);
        tvDurasi.setText(durasi);

        // getDialog() is non-null while this fragment is shown as a dialog, and dismissing it
        // removes the fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

    }

}
