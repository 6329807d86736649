/*
 * Collects contact and passenger details for one train trip and posts a booking request.
 * onCreateView reads the trip from the fragment arguments, then setupView fills the summary, shows
 * the passenger cards for the requested counts and wires the clicks. Each card opens a
 * FormPesanFragment through actionSave. When a form reports result code 1, onActivityResult
 * rebuilds the per-field lists from the shared Passenger store in slot order. The Lanjut button
 * checks every visible card, asks for confirmation, joins the lists into the shared StringBuilder
 * fields, and actionBooking posts them and opens DetailTiketActivity when the reply's "result" is
 * true.
 */
package com.mobile.lancarpayment.fragment.tiket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.DetailTiketActivity;
import com.mobile.lancarpayment.helper.Constan;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.Passenger;
import com.mobile.lancarpayment.helper.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the trip arguments, the passenger lists and the joined request strings as instance state,
 * so the order of calls matters: onCreateView, then saved forms, then Lanjut and Ok, then the
 * network call.
 */
public class PesanTiketFragment extends Fragment {
    private LinearLayout layout_pesan,layout_adult,layout_child,layout_flight,layout_infant;
    private CoordinatorLayout coordinatorLayout;
    private CardView layout_anak1,layout_anak2,layout_anak3,layout_anak4,
            layout_dewasa1,layout_dewasa2,layout_dewasa3,layout_dewasa4,layout;
    private Button btnLanjut;
    private Context c;
    private EditText txtNama,txtNohp,txtEmail;
    private TextView tvMaskapai,tvRute,tvDetail,tvKelas,tvJumlah,
            tvTanggal,tvBandara,
            tvDewasa1,tvDewasa2,tvDewasa3,tvDewasa4,
            tvAnak1,tvAnak2,tvAnak3,tvAnak4,
            tvEdit1,tvEdit2,tvEdit3,tvEdit4,tvEdit5,tvEdit6,tvEdit7,tvEdit8,tvTotal;
    public CheckBox checkBox;
    private Switch aSwitch;
    private SessionManager sesi;
    /**
     * Trip values copied from the arguments in onCreateView; setupView, the detail dialog, the
     * request body and the confirmation intent all read them from here.
     */
    private String jmlDewasa,jmlAnak,
            kodeFlight,kodeBooking,kotaTujuan,kotaAsal,tglDep,tglRet,durasi,tipeFlight,flightNo,
            subClass,admin,total,transKode,tglKomplit,ETA,ETD,portDest,portOrg,
            portDestNama,portOrgNama,kelas,tgl1,tgl2,kelasNama,titleCp,tanggal,
            nominal,selectID,namaKereta,noKereta,avb,tokenAkses;
    /**
     * Store that keeps each passenger slot between form openings; the isSave checks and getters
     * used below read from it.
     */
    private Passenger passenger;
    /**
     * Parallel lists filled in the same slot order by onActivityResult, so index i in each list
     * belongs to the same passenger. namaDepanList, naList, jenisList, telpList and tglLahirList
     * are cleared before each rebuild.
     */
    private ArrayList<String> namaBelakangList = new ArrayList<String>();
    private ArrayList<String> jenisList = new ArrayList<String>();
    private ArrayList<String> titleList = new ArrayList<String>();
    private ArrayList<String> telpList = new ArrayList<String>();
    private ArrayList<String> tglLahirList = new ArrayList<String>();
    private ArrayList<String> naList = new ArrayList<String>();
    private List<String> namaDepanList = new ArrayList<String>();
    private ArrayList<String> noPassList = new ArrayList<String>();
    private ArrayList<String> pasEndList = new ArrayList<String>();
    /**
     * Comma-joined forms of the lists, built when Ok is pressed and read by actionBooking. They
     * are fields so the request body can read them after the dialog callback returns.
     */
    StringBuilder sb = new StringBuilder();
    StringBuilder sblNama = new StringBuilder();
    StringBuilder sbTitle = new StringBuilder();
    StringBuilder sbTelp = new StringBuilder();
    StringBuilder sbJenis = new StringBuilder();
    StringBuilder sbTglLahir = new StringBuilder();
    StringBuilder sbNa = new StringBuilder();
    StringBuilder sbNoPass = new StringBuilder();
    StringBuilder sbPassEnd = new StringBuilder();

    /**
     * One client reused for every booking call made from this fragment.
     */
    private OkHttpClient client = new OkHttpClient();

    public PesanTiketFragment() {
        // Required empty public constructor
    }


    /**
     * Requires arguments holding the trip strings and a host that is an AppCompatActivity with a
     * support action bar; without arguments, getArguments() returns null and the first getString
     * throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_pesan_tiket, container, false);
        c = getActivity();
        sesi = new SessionManager(c);
        passenger = new Passenger(c);

        noKereta = getArguments().getString("noKereta");
        namaKereta = getArguments().getString("namaKereta");
        tanggal = getArguments().getString("tanggal");
        // tglDep and tanggal take the same argument; tglDep is sent as departDate, tanggal is
        // shown and forwarded to the confirmation screen.
        tglDep = getArguments().getString("tanggal");
        portOrg = getArguments().getString("portOrg");
        portDest = getArguments().getString("portDest");
        portOrgNama = getArguments().getString("portOrgNama");
        portDestNama = getArguments().getString("portDestNama");
        ETA = getArguments().getString("ETA");
        ETD = getArguments().getString("ETD");
        nominal = getArguments().getString("nominal");
        jmlDewasa = getArguments().getString("jmlDewasa");
        jmlAnak = getArguments().getString("jmlAnak");
        kelas = getArguments().getString("kelas");
        subClass = getArguments().getString("subclass");
        tgl1 = getArguments().getString("tgl1");
        tgl2 = getArguments().getString("tgl2");
        avb = getArguments().getString("avbseat");
        durasi = getArguments().getString("durasi");
        tokenAkses = getArguments().getString("tokenAkses");

        //set judul toolbar
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Pesan Tiket");
        //set subtitle toolbar
        ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle(tanggal);

        // setupView parses nominal, jmlDewasa and jmlAnak, so they must be numeric strings by this
        // point.
        setupView(view);
        Log.d("tiket-app","harga:"+nominal);

        return view;
    }

    /**
     * Binds the views, fills the trip summary and shows passenger cards by count. It then wires
     * every card, the detail link, the checkbox and the Lanjut button; none of these listeners
     * does network work except through the Ok dialog.
     */
    private void setupView(View view) {
        coordinatorLayout = view.findViewById(R.id.coordinator_pesan);
        layout = view.findViewById(R.id.layout);
        checkBox = view.findViewById(R.id.checkBox3);
        btnLanjut = view.findViewById(R.id.btnLanjut);
        layout_pesan = view.findViewById(R.id.layout_pemesan);
        layout_adult = view.findViewById(R.id.layout_adult);
        layout_child = view.findViewById(R.id.layout_child);
        layout_dewasa1 = view.findViewById(R.id.layout_dewasa1);
        layout_dewasa2 = view.findViewById(R.id.layout_dewasa2);
        layout_dewasa3 = view.findViewById(R.id.layout_dewasa3);
        layout_dewasa4 = view.findViewById(R.id.layout_dewasa4);
        layout_anak1 = view.findViewById(R.id.layout_anak1);
        layout_anak2 = view.findViewById(R.id.layout_anak2);
        layout_anak3 = view.findViewById(R.id.layout_anak3);
        layout_anak4 = view.findViewById(R.id.layout_anak4);
        tvMaskapai = view.findViewById(R.id.tvMaskapai);
        tvRute = view.findViewById(R.id.tvRute);
        tvDetail = view.findViewById(R.id.tvDetail);
        tvTanggal = view.findViewById(R.id.tvTglBrgkt);
        tvBandara = view.findViewById(R.id.tvBandara);
        txtNama = view.findViewById(R.id.txtNamaLengkap);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtNohp = view.findViewById(R.id.txtNohp);
        tvKelas = view.findViewById(R.id.tvKelas);
        tvDewasa1 = view.findViewById(R.id.tvDewasa1);
        tvDewasa2 = view.findViewById(R.id.tvDewasa2);
        tvDewasa3 = view.findViewById(R.id.tvDewasa3);
        tvDewasa4 = view.findViewById(R.id.tvDewasa4);
        tvAnak1 = view.findViewById(R.id.tvAnak1);
        tvAnak2 = view.findViewById(R.id.tvAnak2);
        tvAnak3 = view.findViewById(R.id.tvAnak3);
        tvAnak4 = view.findViewById(R.id.tvAnak4);
        tvEdit1 = view.findViewById(R.id.tvEdit1);
        tvEdit2 = view.findViewById(R.id.tvEdit2);
        tvEdit3 = view.findViewById(R.id.tvEdit3);
        tvEdit4 = view.findViewById(R.id.tvEdit4);
        tvEdit5 = view.findViewById(R.id.tvEdit8);
        tvEdit6 = view.findViewById(R.id.tvEdit9);
        tvEdit7 = view.findViewById(R.id.tvEdit10);
        tvEdit8 = view.findViewById(R.id.tvEdit11);
        tvTotal = view.findViewById(R.id.tvTotal);
        tvJumlah= view.findViewById(R.id.tvJumlah);

        // The total line shows the single-ticket price as passed in; the product for all adults
        // goes to tvJumlah below.
        tvTotal.setText(Myhelper.toformatRupiah(nominal));

        // Only adults are multiplied in: nominal "150000" and jmlDewasa "2" give 300000.0,
        // whatever jmlAnak is. A null or non-numeric string throws here.
        double harga = Double.parseDouble(nominal)*Double.parseDouble(jmlDewasa);

        tvJumlah.setText(Myhelper.formatRupiah(harga));
        tvMaskapai.setText(namaKereta+" ("+noKereta+")");
        tvRute.setText(portOrgNama+" ("+portOrg+")"+" → "+portDestNama+" ("+portDest+")");
        // Case-insensitive class letter: "k" or "K" gives Ekonomi, "B" gives Bisnis, and any other
        // value, including an empty string, falls through to Eksekutif.
        if (kelas.equalsIgnoreCase("K")){
            kelasNama = "Ekonomi";
        }else  if (kelas.equalsIgnoreCase("B")){
            kelasNama = "Bisnis";
        }else{
            kelasNama = "Eksekutif";
        }

        tvKelas.setText(kelasNama+" ("+subClass+")");
        tvTanggal.setText(tanggal);
        tvBandara.setText(portOrgNama);
        // Contact name and phone start from the session member and stay editable; their current
        // text is what actionBooking sends.
        txtNama.setText(sesi.getMemberNama());
        txtNohp.setText(sesi.getMemberHp());

        // Adult card 1 is not touched here, so it keeps the layout's own visibility. Counts 2 to 4
        // reveal cards 2 to 4 cumulatively, and any other count leaves cards 2 to 4 as the layout
        // has them.
        if (Integer.parseInt(jmlDewasa)==2){
            layout_dewasa2.setVisibility(View.VISIBLE);
        }else if (Integer.parseInt(jmlDewasa)==3){
            layout_dewasa2.setVisibility(View.VISIBLE);
            layout_dewasa3.setVisibility(View.VISIBLE);
        }else if (Integer.parseInt(jmlDewasa)==4) {
            layout_dewasa2.setVisibility(View.VISIBLE);
            layout_dewasa3.setVisibility(View.VISIBLE);
            layout_dewasa4.setVisibility(View.VISIBLE);
        }

        // Baby cards follow the same pattern for counts 1 to 4; a count of 0, or above 4, reveals
        // none.
        if (Integer.parseInt(jmlAnak)==1){
            layout_anak1.setVisibility(View.VISIBLE);
        }else if (Integer.parseInt(jmlAnak)==2){
            layout_anak1.setVisibility(View.VISIBLE);
            layout_anak2.setVisibility(View.VISIBLE);
        }else if (Integer.parseInt(jmlAnak)==3){
            layout_anak1.setVisibility(View.VISIBLE);
            layout_anak2.setVisibility(View.VISIBLE);
            layout_anak3.setVisibility(View.VISIBLE);
        }else if (Integer.parseInt(jmlAnak)==4){
            layout_anak1.setVisibility(View.VISIBLE);
            layout_anak2.setVisibility(View.VISIBLE);
            layout_anak3.setVisibility(View.VISIBLE);
            layout_anak4.setVisibility(View.VISIBLE);
        }

        //dewasa
        layout_dewasa1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adult cards pass slot keys "dewasa1" to "dewasa4" with age "adult"; the form
                // uses these keys to decide which Passenger slot to fill.
                actionSave("dewasa1","adult");
            }
        });

        layout_dewasa2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { actionSave("dewasa2","adult"); }
        });
        layout_dewasa3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { actionSave("dewasa3","adult");
            }
        });
        layout_dewasa4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { actionSave("dewasa4","adult");
            }
        });
        //anak
        layout_anak1.setOnClickListener(new View.OnClickListener() {
            // Baby cards pass "bayi1" to "bayi4" with age "baby"; the Lanjut check tests these
            // four cards against isSave15 to isSave18 in the same order.
            @Override
            public void onClick(View view) { actionSave("bayi1","baby"); }
        });
        layout_anak2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { actionSave("bayi2","baby"); }
        });
        layout_anak3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { actionSave("bayi3","baby"); }
        });
        layout_anak4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { actionSave("bayi4","baby"); }
        });

        // Opens the trip detail dialog with a copy of the trip fields; it does not read or change
        // any passenger data.
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailTiketFragment dialogFragment = new DetailTiketFragment ();
                FragmentManager fm =  getActivity().getSupportFragmentManager();
                //kirim data ke dialog
                Bundle bundle = new Bundle();
                bundle.putString("nokereta",noKereta);
                bundle.putString("namakereta",namaKereta);
                bundle.putString("kelas",kelas);
                bundle.putString("subclass",subClass);
                bundle.putString("org",portOrg);
                bundle.putString("dest",portDest);
                bundle.putString("orgnama",portOrgNama);
                bundle.putString("destnama",portDestNama);
                // tglKomplit is not assigned anywhere in this class, so this key carries whatever
                // the field holds.
                bundle.putString("tanggal",tglKomplit);
                bundle.putString("jam1",ETA);
                bundle.putString("jam2",ETD);
                bundle.putString("jmlDewasa",jmlDewasa);
                bundle.putString("jmlAnak",jmlAnak);
                bundle.putString("tgl1",tgl1);
                bundle.putString("tgl2",tgl2);
                bundle.putString("durasi",durasi);

                dialogFragment.setArguments(bundle);
                dialogFragment.show(fm, "Detail");
            }
        });

        // Ticking the box opens the form for adult slot 1, so the box shows whether slot 1 is
        // filled. Unticking deletes that slot from Passenger and resets its card text and colour.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("tiket-app","cek"+checkBox.isChecked());
                if(checkBox.isChecked()){
                    checkBox.setChecked(true);
                    // Clears any red marking that the Lanjut check may have put on card 1 before
                    // the form opens.
                    layout_dewasa1.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                      actionSave("dewasa1","adult");
                }else{
                    // Only the Passenger slot and the labels are reset here; the lists keep their
                    // entries until the next saved form makes onActivityResult rebuild them.
                    passenger.deletePassengerAdult1();
                    tvDewasa1.setText("Dewasa 1");
                    tvEdit1.setText("Isi data");
                    tvEdit1.setTextColor(getActivity().getResources().getColor(R.color.colorFontDark));
                }
            }
        });

        // Validation stops at the first unsaved card: card 1 is checked whether visible or not,
        // and the other cards only when visible. The failing card turns red and a message is shown
        // on the coordinator layout. Only when all pass does the confirmation dialog appear.
        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //set tombol lanjut action
                if(!passenger.isSave1()){
                    layout_dewasa1.setCardBackgroundColor(getActivity().getResources().getColor(R.color.colorRedLight));
                    Myhelper.msgError(coordinatorLayout, "Data penumpang harus diisi.");

                } else if (layout_dewasa2.getVisibility()==View.VISIBLE&&!passenger.isSave2()){
                    layout_dewasa2.setCardBackgroundColor(getActivity().getResources().getColor(R.color.colorRedLight));
                    Myhelper.msgError(coordinatorLayout, "Data penumpang harus diisi.");

                } else if (layout_dewasa3.getVisibility()==View.VISIBLE&&!passenger.isSave3()){
                    layout_dewasa3.setCardBackgroundColor(getActivity().getResources().getColor(R.color.colorRedLight));
                    Myhelper.msgError(coordinatorLayout, "Data penumpang harus diisi.");

                } else if (layout_dewasa4.getVisibility()==View.VISIBLE&&!passenger.isSave4()){
                    layout_dewasa4.setCardBackgroundColor(getActivity().getResources().getColor(R.color.colorRedLight));
                    Myhelper.msgError(coordinatorLayout, "Data penumpang harus diisi.");

                } else if (layout_anak1.getVisibility()==View.VISIBLE&&!passenger.isSave15()){
                    layout_anak1.setCardBackgroundColor(getActivity().getResources().getColor(R.color.colorRedLight));
                    Myhelper.msgError(coordinatorLayout, "Data penumpang harus diisi.");

                } else if (layout_anak2.getVisibility()==View.VISIBLE&&!passenger.isSave16()){
                    layout_anak2.setCardBackgroundColor(getActivity().getResources().getColor(R.color.colorRedLight));
                    Myhelper.msgError(coordinatorLayout, "Data penumpang harus diisi.");

                } else if (layout_anak3.getVisibility()==View.VISIBLE&&!passenger.isSave17()){
                    layout_anak3.setCardBackgroundColor(getActivity().getResources().getColor(R.color.colorRedLight));
                    Myhelper.msgError(coordinatorLayout, "Data penumpang harus diisi.");

                } else if (layout_anak4.getVisibility()==View.VISIBLE&&!passenger.isSave18()){
                    layout_anak4.setCardBackgroundColor(getActivity().getResources().getColor(R.color.colorRedLight));
                    Myhelper.msgError(coordinatorLayout, "Data penumpang harus diisi.");

                }else{
                    // Nothing is sent until Ok; Batal only closes the dialog, so the lists stay
                    // ready for another try.
                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    builder.setTitle("Konfirmasi");
                    builder.setMessage("Pastikan data yang anda isi telah sesuai. Anda akan melanjutkan ke halaman pembayaran.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //split array sebagai parameter
                            for(String s : namaDepanList) {
                                // Each entry is followed by a comma and the last comma is then
                                // removed, so ["Ani","Budi"] becomes "Ani," then "Ani,Budi," then
                                // "Ani,Budi". An empty list makes lastIndexOf return -1, and
                                // deleteCharAt(-1) throws.
                                sb.append(s);
                                sb.append(",");
                            }
                            sb.deleteCharAt(sb.lastIndexOf(","));


                            // Same join for the identity list; its order matches namaDepanList
                            // because both are filled in the same slot blocks.
                            for (String tid:naList){
                                sbNa.append(tid);
                                sbNa.append(",");
                            }
                            sbNa.deleteCharAt(sbNa.lastIndexOf(","));

                            //array passenger
                            for (String ambil:jenisList){
                                sbJenis.append(ambil);
                                sbJenis.append(",");

                            }
                            sbJenis.deleteCharAt(sbJenis.lastIndexOf(","));

                            //array telp
                            for (String tlp:telpList){
                                sbTelp.append(tlp);
                                sbTelp.append(",");
                            }
                            sbTelp.deleteCharAt(sbTelp.lastIndexOf(","));

                            //array tglLahir
                            for (String tgl:tglLahirList){
                                sbTglLahir.append(tgl);
                                sbTglLahir.append(",");
                            }
                            sbTglLahir.deleteCharAt(sbTglLahir.lastIndexOf(","));


                            // Logs the joined values that actionBooking is about to send;
                            // transKode and titleCp are not assigned in this class.
                            Log.d("tiket-app", "trrail_kode:"+transKode+"\ntrrail_adult:"+jmlDewasa+"\ntrrail_infant:"+jmlAnak+"\ntrrail_tgl_dep:"+tglDep+"\ntrrail_org:"+portOrg+"\ntrrail_dest:"+portDest+"\ntrrail_subclass:"+subClass+"\ntrrail_transp_no:"+noKereta+"\ntrrail_cp_tittle:"+titleCp+"\ntrrail_cp_name:"+txtNama.getText().toString()+"\ntrrail_cp_phone:"+txtNohp.getText().toString()+"\ntrrail_cp_email:"+txtEmail.getText().toString()+"\ntrrail_passenger:"+sbJenis.toString()+"\ntrrail_name:"+sb.toString()+"\ntrrail_identity:"+sbNa.toString());

                            // Called only after all five builders are joined, because the request
                            // body reads them directly.
                            actionBooking();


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

                //kosongkan isi stringbuilder
                sbJenis.setLength(0);
                // This reset runs when Lanjut is clicked, right after the dialog is shown and
                // before any Ok. So it empties what an earlier Ok left behind, and the next Ok
                // starts joining from empty builders.
                sb.setLength(0);
                sbNa.setLength(0);
                sbTelp.setLength(0);
                sbTglLahir.setLength(0);
            }
        });

    }
    /**
     * Opens the form for one passenger slot. The lists keep their entries until a form saves, so a
     * form closed without saving leaves them as they were.
     */
    private void actionSave(String model,String age) {
        // A new form instance for every click; which slot it edits comes only from the "model" and
        // "age" strings.
        DialogFragment dialogFragment = new FormPesanFragment ();
        FragmentManager fm =  getActivity().getSupportFragmentManager();
        //kirim data ke dialog
        Bundle bundle = new Bundle();
        bundle.putString("model",model);
        bundle.putString("age",age);
        dialogFragment.setArguments(bundle);
        // Makes this fragment the form's target with request code 1. onActivityResult here checks
        // only the result code, not this request code.
        dialogFragment.setTargetFragment(PesanTiketFragment.this, 1);
        dialogFragment.show(fm, "Sample Fragment");
    }

    /**
     * Any result other than 1, from any slot's form, unticks the slot-1 checkbox; a result of 1
     * rebuilds the cards and lists from all saved slots.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 means the form saved. Every saved slot is then re-read from Passenger, not
        // just the one that was edited, which is why the lists are emptied first.
        if (resultCode == 1) {
            namaDepanList.clear();
            naList.clear();
            jenisList.clear();
            telpList.clear();
            tglLahirList.clear();
            //cek data

            //dewasa
            if (passenger.isSave1()) {
                // Slots are read in fixed order, adults 1 to 4 then babies 1 to 4, and only saved
                // slots add entries. If adult 1 and baby 1 are saved, each list holds two entries
                // at indexes 0 and 1.
                tvDewasa1.setText(passenger.getAdultFName1());
                tvEdit1.setText("ubah");
                tvEdit1.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                //simpan data nama
                namaDepanList.add(passenger.getAdultFName1());
                // titleList is filled here but is not cleared with the other lists and is not
                // joined into the request.
                titleList.add(passenger.getAdultTittle1());
                // For adults the identity entry comes from getAdultEmail1; the baby blocks below
                // use the birth-date getter instead.
                naList.add(passenger.getAdultEmail1());
                //simpan jenis
                jenisList.add(passenger.getAdultJns1());
                //simpan telp
                telpList.add(passenger.getAdultHp1());
                //simpan lahir
                tglLahirList.add(passenger.getAdultTglLahir1());
            }
            if (passenger.isSave2()) {
                // Card text switches to the saved first name and the edit label to "ubah", showing
                // the slot is filled.
                tvDewasa2.setText(passenger.getAdultFName2());
                tvEdit2.setText("ubah");
                tvEdit2.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                //simpan data nama
                namaDepanList.add(passenger.getAdultFName2());
                titleList.add(passenger.getAdultTittle2());
                naList.add(passenger.getAdultEmail2());
                //simpan jenis
                jenisList.add(passenger.getAdultJns2());
                //simpan telp
                telpList.add(passenger.getAdultHp2());
                //simpan lahir
                tglLahirList.add(passenger.getAdultTglLahir2());

            }

            if (passenger.isSave3()) {
                tvDewasa3.setText(passenger.getAdultFName3());
                tvEdit3.setText("ubah");
                tvEdit3.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                //simpan data nama
                namaDepanList.add(passenger.getAdultFName3());
                titleList.add(passenger.getAdultTittle3());
                naList.add(passenger.getAdultEmail3());
                //simpan jenis
                jenisList.add(passenger.getAdultJns3());
                //simpan telp
                telpList.add(passenger.getAdultHp3());
                //simpan lahir
                tglLahirList.add(passenger.getAdultTglLahir3());

            }

            if (passenger.isSave4()) {
                tvDewasa4.setText(passenger.getAdultFName4());
                tvEdit4.setText("ubah");
                tvEdit4.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                //simpan data nama
                namaDepanList.add(passenger.getAdultFName4());
                titleList.add(passenger.getAdultTittle4());
                naList.add(passenger.getAdultEmail4());
                //simpan jenis
                jenisList.add(passenger.getAdultJns4());
                //simpan telp
                telpList.add(passenger.getAdultHp4());
                //simpan lahir
                tglLahirList.add(passenger.getAdultTglLahir4());
            }

            //anak
            if (passenger.isSave15()){
                // Baby slot 1 fills tvAnak1 and tvEdit5, because the baby edit labels are tvEdit5
                // to tvEdit8 mapped to the ids tvEdit8 to tvEdit11.
                tvAnak1.setText(passenger.getBabyFName1());
                tvEdit5.setText("ubah");
                tvEdit5.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                //simpan data nama
                namaDepanList.add(passenger.getBabyFName1());
                titleList.add(passenger.getBabyTittle1());
                // For babies the identity list takes getBabyTglLahir1, the same value added to
                // tglLahirList below, so a baby's IDNumber and BirthDate entries are equal.
                naList.add(passenger.getBabyTglLahir1());
                //simpan jenis
                jenisList.add(passenger.getBabyJns1());
                //simpan telp
                telpList.add(passenger.getBabyHp1());
                //simpan lahir
                tglLahirList.add(passenger.getBabyTglLahir1());

            }

            if (passenger.isSave16()){
                tvAnak2.setText(passenger.getBabyFName2());
                tvEdit6.setText("ubah");
                tvEdit6.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                //simpan data nama
                namaDepanList.add(passenger.getBabyFName2());
                titleList.add(passenger.getBabyTittle2());
                naList.add(passenger.getBabyTglLahir2());
                //simpan jenis
                jenisList.add(passenger.getBabyJns2());
                //simpan telp
                telpList.add(passenger.getBabyHp2());
                //simpan lahir
                tglLahirList.add(passenger.getBabyTglLahir2());
            }

            if (passenger.isSave17()){
                tvAnak3.setText(passenger.getBabyFName3());
                tvEdit7.setText("ubah");
                tvEdit7.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                //simpan data nama
                namaDepanList.add(passenger.getBabyFName3());
                titleList.add(passenger.getBabyTittle3());
                naList.add(passenger.getBabyTglLahir3());
                //simpan jenis
                jenisList.add(passenger.getBabyJns3());
                //simpan telp
                telpList.add(passenger.getBabyHp3());
                //simpan lahir
                tglLahirList.add(passenger.getBabyTglLahir3());

            }

            if (passenger.isSave18()){
                tvAnak4.setText(passenger.getBabyFName4());
                tvEdit8.setText("ubah");
                tvEdit8.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                //simpan data nama
                namaDepanList.add(passenger.getBabyFName4());
                titleList.add(passenger.getBabyTittle4());
                naList.add(passenger.getBabyTglLahir4());
                //simpan jenis
                jenisList.add(passenger.getBabyJns4());
                //simpan telp
                telpList.add(passenger.getBabyHp4());
                //simpan lahir
                tglLahirList.add(passenger.getBabyTglLahir4());
            }

        } else {
            // Non-saved results only log and untick; the lists and card labels stay as the last
            // rebuild left them.
            Log.d("tiket-app", "result" + resultCode + "req" + requestCode);
            checkBox.setChecked(false);
        }
    }

    /**
     * Posts the booking as a form body and shows a loading dialog until the reply arrives.
     * Passenger fields go as comma-joined strings whose positions line up across Name, IDNumber,
     * TypePass, PhonePass and BirthDate.
     */
    private void actionBooking() {
        //Kirim data ke API
        FormBody formBody = new FormBody.Builder()
                .add("departDate", tglDep)
                .add("origin", portOrg)
                .add("destination", portDest)
                .add("paxAdult", jmlDewasa)
                .add("paxChild", "0")
                .add("paxInfant", jmlAnak)
                .add("trainNumber",noKereta)
                .add("subClass",subClass)
                .add("availabilityClass",kelas)
                .add("contactName", txtNama.getText().toString())
                .add("contactPhone", txtNohp.getText().toString())
                .add("Name",sb.toString())
                .add("IDNumber",sbNa.toString())
                .add("TypePass",sbJenis.toString())
                .add("PhonePass",sbTelp.toString())
                .add("BirthDate",sbTglLahir.toString())
                .add("token",tokenAkses)
                .build();

        // Two headers go with the body: Authorization from Constan.deviceTesting and Token from
        // the session, separate from the token form field taken from the arguments.
        Request request = new Request.Builder()
                .url("https://payment-api.example:1188/api/tiketkereta/bookingkereta")
                .post(formBody)
                .addHeader("Authorization",Constan.deviceTesting)
                .addHeader("Token",sesi.getTOKEN())
                .build();

        // Shown before enqueue so the user cannot press again while the call runs; each callback
        // path below dismisses it.
        final ProgressDialog dialog = Myhelper.getDialog(c, "loading...");
        dialog.show();
        // OkHttp callbacks run off the main thread. Every dialog and view call is therefore posted
        // with runOnUiThread, and dropped when the fragment is no longer attached.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // A failed call only shows the connection error; the builders keep
                            // their joined text until the next Lanjut click resets them.
                            Myhelper.pesan(c,c.getString(R.string.error_connect));
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, here on the callback's thread. It must hold a
                // JSON object with a boolean "result", plus "trans_kode" on success or "message"
                // on failure. A missing key throws, and the exception is caught below.
                final String res = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // A body that is not a JSON object, or lacks "result", throws here
                                // and lands in the JSONException handler.
                                JSONObject myobject = new JSONObject(res);
                                boolean result = myobject.getBoolean("result");
                                if (result){
                                    dialog.dismiss();
                                    String keterangan;
                                    // Example: jmlDewasa "2" with jmlAnak "0" gives "2 Dewasa";
                                    // with jmlAnak "1" it gives "2 Dewasa x 1 Bayi".
                                    if (jmlAnak.equalsIgnoreCase("0")){
                                        keterangan = jmlDewasa+" Dewasa";
                                    }else {
                                        keterangan = jmlDewasa+" Dewasa x "+jmlAnak+" Bayi";
                                    }
                                    //pindah ke halaman konfirmasi
                                    String model = "konfirm";
                                    Intent intent = new Intent(c, DetailTiketActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("menu","konfirmkereta");
                                    intent.putExtra("model",model);
                                    intent.putExtra("keterangan",keterangan);
                                    intent.putExtra("jmlDewasa",jmlDewasa);
                                    intent.putExtra("jmlBayi",jmlAnak);
                                    intent.putExtra("nominal",nominal);
                                    intent.putExtra("admin",admin);
                                    intent.putExtra("total",total);
                                    intent.putExtra("kodeOrg",portOrg);
                                    intent.putExtra("namaOrg",portOrgNama);
                                    intent.putExtra("kodeDest",portDest);
                                    intent.putExtra("namaDest",portDestNama);
                                    intent.putExtra("tanggal",tanggal);
                                    // A missing "trans_kode" throws before startActivity, so the
                                    // user sees the JSON error and stays on this screen.
                                    intent.putExtra("transKode",myobject.getString("trans_kode"));

                                    // Train and class fields go to the confirmation screen so it
                                    // can show the trip without calling the server again.
                                    intent.putExtra("nokereta",noKereta);
                                    intent.putExtra("namakereta",namaKereta);
                                    intent.putExtra("kelas",kelas);
                                    intent.putExtra("subclass",subClass);
                                    intent.putExtra("avbseat",avb);
                                    c.startActivity(intent);
                                }else{
                                    dialog.dismiss();
                                    // A false result shows the server's "message" in a dialog and
                                    // leaves the form as it is, so the user can fix data and press
                                    // Lanjut again.
                                    String msg = myobject.getString("message");
                                    AlertDialog.Builder builder=new AlertDialog.Builder(c);
                                    builder.setTitle("Informasi");
                                    builder.setMessage(msg);
                                    builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();

                                        }
                                    });
                                    builder.show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));

                            }
                            // Dismissing here also covers both catch blocks, which do not close
                            // the loading dialog themselves.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }




}
