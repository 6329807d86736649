/*
 * Shows the details of a train ticket booking and lets the user pay for it with a PIN. onCreate
 * reads the trip fields from the launching Intent and the balance from the session, then setupView
 * binds the views, starts detail() and wires the buttons. detail() posts transKode to the
 * booking-detail endpoint and, on the UI thread, fills the shared static passenger list, the
 * adapter and the price rows, and sets booked. The confirm button runs actPayment, which asks for
 * a PIN, posts it to the payment endpoint and opens ResultActivity on success. Network callbacks
 * arrive on OkHttp worker threads and switch to the UI thread before touching any view.
 */
package com.mobile.lancarpayment.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.adapter.tiket.PassAdapter;
import com.mobile.lancarpayment.helper.Constan;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.tiket.Passenger;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailTiketActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this screen. It is cleared and refilled on each
     * successful detail response, and the change-seat button reads it.
     */
    public static ArrayList<Passenger> passengers = new ArrayList<>();
    /**
     * Replaced with a new adapter over passengers on each successful detail response, then set on
     * recyclerView.
     */
    public static PassAdapter passAdapter;
    private Context c;
    private SessionManager sesi;
    private LinearLayout layout_head, layout_body, layout_pay, layout_konfirm,
            layout_main;
    private RelativeLayout layout_loading;
    private TextView tvRute, tvInfo, tvNamaKereta, tvNoKereta, tvKelas,
            tvKodeOrg, tvNamaOrg, tvKodeDest, tvNamaDest, tvPenumpang, tvNominal,
            tvBiayaAdmin, tvDiskonMember, tvCancel, tvTotal, tvTotalBayar,
            tvJam1, tvTgl1, tvJam2, tvTgl2, tvDurasi, tvTglTrans, tvBooking, tvLimit,
            tvSaldo, tvTransID;
    private Button btnChange, btnBooking, btnKonfirm;
    private TableRow tableRow1, tableRow2, tableRow3;
    private ProgressBar progressBar;

    private RecyclerView recyclerView;
    /**
     * One client is reused for both the detail request and the payment request.
     */
    private OkHttpClient client = new OkHttpClient();
    /**
     * Apart from saldo and kelasNama, these come from Intent extras in onCreate, and an extra the
     * caller did not put is null. kelasNama is derived from kelas in setupView.
     */
    private String menu, model, keterangan, jmlDewasa, jmlBayi,
            saldo, nominal, admin, total, kodeOrg, namaOrg, kodeDest, namaDest, tanggal,
            transKode, nokereta, namakereta, kelas, kelasNama, subclass, avb;

    private String trxKode;

    /**
     * Stays false until a detail response returns result true. onBackPressed uses it to choose
     * between a leave-anyway dialog and going straight back to the schedule screen.
     */
    private boolean booked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tiket);

        c = this;
        sesi = new SessionManager(c);
        // Each getStringExtra returns null when the extra is absent. kelas must be present,
        // because setupView calls equalsIgnoreCase on it.
        menu = getIntent().getStringExtra("menu");
        model = getIntent().getStringExtra("model");
        keterangan = getIntent().getStringExtra("keterangan");
        jmlDewasa = getIntent().getStringExtra("jmlDewasa");
        jmlBayi = getIntent().getStringExtra("jmlBayi");
        nominal = getIntent().getStringExtra("nominal");
        admin = getIntent().getStringExtra("admin");
        total = getIntent().getStringExtra("total");
        kodeOrg = getIntent().getStringExtra("kodeOrg");
        namaOrg = getIntent().getStringExtra("namaOrg");
        kodeDest = getIntent().getStringExtra("kodeDest");
        namaDest = getIntent().getStringExtra("namaDest");
        tanggal = getIntent().getStringExtra("tanggal");
        transKode = getIntent().getStringExtra("transKode");
        nokereta = getIntent().getStringExtra("nokereta");
        namakereta = getIntent().getStringExtra("namakereta");
        kelas = getIntent().getStringExtra("kelas");
        subclass = getIntent().getStringExtra("subclass");
        avb = getIntent().getStringExtra("avbseat");
        // Read once at creation from the session and used only for the balance label.
        saldo = sesi.getMemberSaldo();
        Log.d("devlog-lancarpayment", "transKode"+transKode);

        // Assumes the activity theme provides a support action bar; the up arrow it enables is
        // handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Detail Transaksi");
        // Must run after the extras are read, because setupView formats them into labels and
        // detail() sends transKode.
        setupView();
    }

    /**
     * Binds the views first, because detail() and the text setters below need them. It then starts
     * the detail request, fills the labels that come from the Intent, and attaches click handlers.
     */
    private void setupView() {
        layout_head = (LinearLayout) findViewById(R.id.linear_transfer);
        layout_body = (LinearLayout) findViewById(R.id.flight_1);
        layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
        layout_pay = (LinearLayout) findViewById(R.id.layout_bayar);
        layout_konfirm = (LinearLayout) findViewById(R.id.layout_konfirm);
        layout_main = (LinearLayout) findViewById(R.id.layout_main);

        tvRute = (TextView) findViewById(R.id.tvNamakota);
        tvInfo = (TextView) findViewById(R.id.tvBandara);
        tvNamaKereta = (TextView) findViewById(R.id.tvMaskapai);
        tvNoKereta = (TextView) findViewById(R.id.tvNoFlight);
        tvKelas = (TextView) findViewById(R.id.tvKelas);
        tvKodeOrg = (TextView) findViewById(R.id.tvKodeBandara1);
        tvNamaOrg = (TextView) findViewById(R.id.tvNamaBandara1);
        tvKodeDest = (TextView) findViewById(R.id.tvKodeBandara2);
        tvNamaDest = (TextView) findViewById(R.id.tvNamaBandara2);
        tvPenumpang = (TextView) findViewById(R.id.tvPenumpang);
        tvNominal = (TextView) findViewById(R.id.tvNominal);
        tvBiayaAdmin = (TextView) findViewById(R.id.tvAdmin);
        // Whatever the view id suggests, this label receives the sharing amount (the member
        // discount) in detail().
        tvDiskonMember = (TextView) findViewById(R.id.tvBookCode);
        tvCancel = (TextView) findViewById(R.id.tvCancel2);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvTotalBayar = (TextView) findViewById(R.id.tvTotalBayar);
        btnChange = (Button) findViewById(R.id.btnChange);
        btnBooking = (Button) findViewById(R.id.btnBooking);
        btnKonfirm = (Button) findViewById(R.id.btnKonfirmasi);
        progressBar = (ProgressBar) findViewById(R.id.progressBar6);
        recyclerView = (RecyclerView) findViewById(R.id.recRekening);

        tvJam1 = (TextView) findViewById(R.id.tvJam1);
        tvTgl1 = (TextView) findViewById(R.id.tvTanggal1);
        tvJam2 = (TextView) findViewById(R.id.tvJam2);
        tvTgl2 = (TextView) findViewById(R.id.tvTanggal2);
        tvDurasi = (TextView) findViewById(R.id.tvDurasi1);
        tableRow1 = (TableRow) findViewById(R.id.tabelRow9);
        tableRow2 = (TableRow) findViewById(R.id.tabelRow6);
        tableRow3 = (TableRow) findViewById(R.id.tabelRow5);
        tvTglTrans = (TextView) findViewById(R.id.tvTglTrans);
        tvBooking = (TextView) findViewById(R.id.tvBooking);
        tvLimit = (TextView) findViewById(R.id.tvLimit);
        tvSaldo = (TextView) findViewById(R.id.tvSaldo);


        // Called before the labels below are filled, but the response is handled later on the UI
        // thread. It writes different views from these, so the order does not clash. Until then
        // the loading layout is shown and the main layout is hidden.
        detail();

        // For example, namaOrg "Kota A", kodeOrg "AAA", namaDest "Kota B" and kodeDest "BBB" give
        // "Kota A (AAA) → Kota B (BBB)". The escape is the Unicode right arrow.
        tvRute.setText(namaOrg + " (" + kodeOrg + ")" +" "+ "\u2192" +" "+namaDest+" (" + kodeDest + ")");
        tvInfo.setText(tanggal + ", " + keterangan);
        tvPenumpang.setText(keterangan);
        tvNamaKereta.setText(namakereta);
        tvNoKereta.setText(nokereta);

        // Case-insensitive mapping: "K" gives Ekonomi, "E" gives Eksekutif, and any other value,
        // including an empty string, falls through to Bisnis.
        if (kelas.equalsIgnoreCase("K")) {
            kelasNama = "Ekonomi";
        } else if (kelas.equalsIgnoreCase("E")) {
            kelasNama = "Eksekutif";
        } else {
            kelasNama = "Bisnis";
        }

        // Combines the class name with the subclass extra, so kelas "E" and subclass "A" display
        // "Eksekutif (A)".
        tvKelas.setText(kelasNama + " (" + subclass + ")");
        tvSaldo.setText("Saldo MitraPay anda Rp. "+ Myhelper.toformatRupiah(saldo));

        btnBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(c);
                alert.setTitle("Konfirmasi Pemesanan");
                alert.setMessage("Anda akan melakukan pemesanan tiket ini?");
                alert.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flattens each passenger into five consecutive strings in the fixed order nama,
                // gerbong, kursi, jenis, noId. Two passengers give a list of ten, and the receiver
                // must read it in strides of five in the same order.
                ArrayList<String> list = new ArrayList<>();
                for (Passenger p : passengers){
                    list.add(p.getNama());
                    list.add(p.getGerbong());
                    list.add(p.getKursi());
                    list.add(p.getJenis());
                    list.add(p.getNoId());

                    Log.d("devlog-lancarpayment", "parcel:"+ p.getNama()+"\n");
                }
                Intent i = new Intent(c, ResultActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("mod", "pilihkursikereta");
                i.putExtra("transKode", transKode);
                i.putExtra("avbseat", avb);
                // Only the adult count is passed as the number of seats to choose; jmlBayi is not
                // sent.
                i.putExtra("jml", jmlDewasa);
                i.putExtra("subclass", subclass);
                // An ArrayList of String is Serializable, so putExtra stores the whole list in the
                // Intent.
                i.putExtra("list", list);
                startActivity(i);
            }
        });

        btnKonfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment goes through the PIN dialog in actPayment rather than being sent
                // directly.
                actPayment();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(c);
                alert.setTitle("Konfirmasi Pembatalan");
                alert.setMessage("Anda akan membatalkan transaksi ini?");
                alert.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar up arrow is routed through onBackPressed, so it gets the same booked
        // check as the system back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Does not call super; instead it always navigates to TiketKeretaActivity. When a booking has
     * been loaded, it first asks the user to confirm leaving an unpaid transaction.
     */
    @Override
    public void onBackPressed() {
        if(booked){
            AlertDialog.Builder alert = new AlertDialog.Builder(c);
            alert.setTitle("Informasi");
            alert.setMessage("Anda belum melakukan pembayaran untuk transaksi ini. Apakah yakin tetap keluar?");
            alert.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent i = new Intent(c, TiketKeretaActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("aksi", "Tiket Kereta");
                    i.putExtra("menu", "kereta");
                    startActivity(i);
                }
            });
            alert.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                }
            });
            alert.show();
        }else {
            // Path taken when no booking was loaded: it returns straight to the schedule selection
            // screen and adds the provider extra.
            Intent i = new Intent(c, TiketKeretaActivity.class);

            i.putExtra("aksi", "Pilih Jadwal Perjalanan");
            i.putExtra("menu", "kereta");
            i.putExtra("provider", "kereta");

            startActivity(i);
        }
    }

    /**
     * Loads the booking for transKode from the server and fills the passenger list and the time,
     * code and price labels. The visible layout is chosen by the outcome: success and server-side
     * failure both reveal the main layout, and so do parsing errors.
     */
    private void detail() {
        // The form carries only transKode; the session token goes in a header instead.
        FormBody formBody = new FormBody.Builder()
                .add("transKode", transKode)
                .build();

        Request request = new Request.Builder()
                .url("https://payment-api.example:1188/lancar/tiketkereta/getdetailbooking")
                .post(formBody)
                .addHeader("Authorization", Constan.deviceTesting)
                .addHeader("Token", sesi.getTOKEN())
                .build();
        // Hides the main content while the request is in flight, so the user does not see the
        // labels before they are filled.
        layout_loading.setVisibility(View.VISIBLE);
        layout_main.setVisibility(View.GONE);

        // enqueue returns at once and runs the call on an OkHttp thread. Each callback therefore
        // wraps its view work in runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layout_loading.setVisibility(View.VISIBLE);
                        // The message text comes from the error_connect string resource.
                        Myhelper.pesan(c, c.getString(R.string.error_connect));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread, because string() does blocking I/O
                // and the body can be consumed only once. The resulting string is then handed to
                // the UI thread.
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d("devlog-lancarpayment", res);
                            JSONObject jsonObject = new JSONObject(res);
                            // If the "result" key is missing or not a boolean, a JSONException is
                            // thrown. The catch below then shows the main layout without filling
                            // it.
                            if (jsonObject.getBoolean("result")) {
                                layout_loading.setVisibility(View.GONE);
                                layout_main.setVisibility(View.VISIBLE);

                                // Set before the passengers and prices are parsed, so if a later
                                // key is missing, booked still stays true even though the labels
                                // are only partly filled.
                                booked = true;
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray passenger = jsonObject.getJSONArray("passenger");
                                // Cleared first so that a repeated response replaces the shared
                                // list instead of appending duplicates.
                                passengers.clear();
                                for (int i = 0; i < passenger.length(); i++) {
                                    JSONObject jsonObject1 = passenger.getJSONObject(i);
                                    Passenger passenger1 = new Passenger();

                                    String gerbong;
                                    // Maps wagonCode case-insensitively: "EKS" gives Eksekutif,
                                    // "BIS" gives Bisnis, and anything else gives Ekonomi. For
                                    // example, "BIS" with wagonNumber "2" becomes the gerbong
                                    // "Bisnis-2".
                                    if (jsonObject1.getString("wagonCode").equalsIgnoreCase("EKS")) {
                                        gerbong = "Eksekutif";
                                    } else if (jsonObject1.getString("wagonCode").equalsIgnoreCase("BIS")) {
                                        gerbong = "Bisnis";
                                    } else {
                                        gerbong = "Ekonomi";
                                    }
                                    passenger1.setNama(jsonObject1.getString("name"));
                                    // This raw type value is overwritten a few lines below by its
                                    // display label.
                                    passenger1.setJenis(jsonObject1.getString("type"));
                                    passenger1.setNoId(jsonObject1.getString("ID"));
                                    passenger1.setGerbong(gerbong + "-" + jsonObject1.getString("wagonNumber"));
                                    passenger1.setKursi(jsonObject1.getString("seat"));
                                    // Only "Adult" (in any case) becomes Dewasa; every other type
                                    // value becomes Bayi.
                                    if (jsonObject1.getString("type").equalsIgnoreCase("Adult")) {
                                        passenger1.setJenis("Dewasa");
                                    } else {
                                        passenger1.setJenis("Bayi");
                                    }

                                    passengers.add(passenger1);
                                }
                                // A new adapter is built over the same static list on each
                                // response, and the layout manager and animator are set again
                                // before it is attached.
                                passAdapter = new PassAdapter(c, passengers);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(c);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(passAdapter);
                                recyclerView.setVisibility(View.VISIBLE);

                                tvKodeOrg.setText(data.getString("booking_stat_org"));
                                tvNamaOrg.setText(data.getString("booking_org_nama"));
                                tvKodeDest.setText(data.getString("booking_stat_dest"));
                                tvNamaDest.setText(data.getString("booking_dest_nama"));
                                tvJam1.setText(data.getString("booking_depart_time"));
                                tvTgl1.setText(data.getString("booking_tgl_depart"));
                                tvJam2.setText(data.getString("booking_arrive_time"));
                                tvTgl2.setText(data.getString("booking_tgl_arrive"));
                                tvTglTrans.setText("0");
                                tvDurasi.setText(data.getString("booking_durasi"));
                                tvBooking.setText(data.getString("booking_bookcode"));
                                String limit = "Harap lakukan pembayaran sebelum " + data.getString("booking_timelimit");
                                tvLimit.setText(limit);

                                // ticket price is the vendor price without the admin fee; sharing is the member discount
                                double h = data.getDouble("trans_harga_vendor");
                                // Example: with h = 150000, a = 7500 and sharing = 2000,
                                // hrg_lancar is 142500 and tvTotal shows 150000, which equals h.
                                // tvTotalBayar then shows 148000.
                                double a = data.getDouble("trans_admin_vendor");
                                double hrg_lancar = h - a;
                                double sharing = data.getDouble("trans_sharing");
                                // Each double is turned into text with String.valueOf (for example
                                // "142500.0") before being passed to the Rupiah formatter.
                                tvNominal.setText("Rp. "+ Myhelper.toformatRupiah(String.valueOf(hrg_lancar)));
                                tvBiayaAdmin.setText("Rp. "+ Myhelper.toformatRupiah(String.valueOf(a)));
                                tvTotal.setText("Rp. "+ Myhelper.toformatRupiah(String.valueOf(hrg_lancar + a)));
                                tvDiskonMember.setText("Rp. "+ Myhelper.toformatRupiah(String.valueOf(sharing)));
                                tvTotalBayar.setText("Rp."+ Myhelper.toformatRupiah(String.valueOf(h-sharing)));

                            } else {
                                // In this branch booked stays false, so back navigation skips the
                                // leave-anyway dialog. The message comes from the server's
                                // "message" field.
                                layout_loading.setVisibility(View.GONE);
                                layout_main.setVisibility(View.VISIBLE);

                                String hasil = jsonObject.getString("message");
                                AlertDialog.Builder alert = new AlertDialog.Builder(c);
                                alert.setTitle("Informasi");
                                alert.setMessage(hasil);
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alert.show();
                            }

                        } catch (JSONException e) {
                            // On a parsing error the main layout is revealed with whatever labels
                            // were set before the failure, and the user sees no message.
                            layout_loading.setVisibility(View.GONE);
                            layout_main.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        } catch (Exception e) {
                            layout_loading.setVisibility(View.GONE);
                            layout_main.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }

                    }
                });

            }
        });
    }

    /**
     * Builds a non-cancelable PIN dialog from the custom_dialog layout. When Ok is tapped with a
     * PIN, it posts transKode, the PIN and the app version to the payment endpoint, and on success
     * opens ResultActivity in cetaktiket mode.
     */
    private void actPayment() {
        AlertDialog.Builder alert = new AlertDialog.Builder(c);
        View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
        alert.setView(view);
        final EditText edt = (EditText) view.findViewById(R.id.txtInput);
        alert.setTitle("Konfirmasi");
        alert.setMessage("Masukkan PIN");
        // Not cancelable, so back presses and outside taps do not close it; only the dialog button
        // can.
        alert.setCancelable(false);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An AlertDialog button closes the dialog when tapped. With an empty PIN the user
                // therefore sees the message and has to tap confirm again to reopen the prompt.
                if (Myhelper.isEmpty(edt)) {
                    Myhelper.pesan(c, "Pin harus diisi");
                } else {
                    // The PIN is sent as a plain form field next to transKode and
                    // SplashActivity.VERSION.
                    FormBody formBody = new FormBody.Builder()
                            .add("transKode", transKode)
                            .add("pin", edt.getText().toString())
                            .add("version", SplashActivity.VERSION)
                            .build();
                    Request request1 = new Request.Builder()
                            .url("https://payment-api.example:1188/lancar/tiketkereta/payment")
                            .post(formBody)
                            .addHeader("Authorization", Constan.deviceTesting)
                            .addHeader("Token", sesi.getTOKEN())
                            .build();
                    // A progress dialog blocks the screen while the payment call runs. It is
                    // dismissed in the failure callback and at the end of the response handler.
                    final ProgressDialog dialog2 = Myhelper.getDialog(c, "loading...");
                    dialog2.show();

                    client.newCall(request1).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog2.dismiss();
                                    Myhelper.pesan(c, c.getString(R.string.error_connect));
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Read on the worker thread for the same reason as in detail():
                            // string() blocks and can consume the body only once.
                            final String res = response.body().string();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Log.d("devlog-lancarpayment", res);
                                        final JSONObject jsonObject = new JSONObject(res);
                                        // On success the ticket result screen is opened with the
                                        // same transKode. The progress dialog is closed by the
                                        // dismiss after the try block.
                                        if (jsonObject.getBoolean("result")) {
                                            Intent i = new Intent(c, ResultActivity.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            i.putExtra("mod", "cetaktiket");
                                            i.putExtra("transKode", transKode);
                                            startActivity(i);
                                        } else {
                                            // The server's "message" explains the refusal, and no
                                            // navigation happens, so the user stays on this screen
                                            // and can try again.
                                            dialog2.dismiss();
                                            final String hasil = jsonObject.getString("message");
                                            AlertDialog.Builder alert = new AlertDialog.Builder(c);
                                            alert.setTitle("Informasi");
                                            alert.setMessage(hasil);
                                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            alert.show();
                                        }
                                    } catch (JSONException e) {
                                        dialog2.dismiss();
                                        e.printStackTrace();
                                        // Both a malformed response and any other exception show
                                        // the same error_json message.
                                        Myhelper.pesan(c, c.getString(R.string.error_json));
                                        Log.d("devlog-lancarpayment", e.getMessage());
                                    } catch (Exception e) {

                                        dialog2.dismiss();
                                        e.printStackTrace();
                                        Myhelper.pesan(c, c.getString(R.string.error_json));
                                    }

                                    // Runs after every branch of the try, including success. On
                                    // the error paths it follows an earlier dismiss of the same
                                    // dialog.
                                    dialog2.dismiss();
                                }
                            });
                        }
                    });

                }
            }
        });
        // The dialog is created explicitly from the builder and then shown; the PIN field was
        // captured as a final local so the Ok handler can read it.
        Dialog dialog = alert.create();
        dialog.show();
    }
}
