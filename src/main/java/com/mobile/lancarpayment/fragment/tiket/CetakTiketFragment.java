/*
 * Shows the details of one train ticket booking, found by the "transKode" fragment argument, and
 * prints a receipt for it. onCreateView reads the argument and calls setupView, which binds the
 * views and starts detailTrans. detailTrans posts the code to the booking-detail endpoint and
 * then, on the UI thread, fills the views, sets namaKereta, noKereta, jmlPenumpang, listPass and
 * sbPassenger, and saves a QR code of the booking code as a PNG in external storage. printStruk
 * reads those views, fields and the PNG back and sends them to the printer service, so it only
 * prints full data after a successful response. The back key, the close button and the toolbar
 * navigation all open NewMainActivity.
 */
package com.mobile.lancarpayment.fragment.tiket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.PreviewTiketActivity;
import com.mobile.lancarpayment.activity.SettingPrintActivity;
import com.mobile.lancarpayment.adapter.tiket.PassAdapter;
import com.mobile.lancarpayment.helper.Constan;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.tiket.Passenger;
import com.zj.btsdk.PrintPic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the ticket detail and printing screen; it needs an arguments bundle holding
 * "transKode" before its view is created.
 */
public class CetakTiketFragment extends Fragment{

    private static final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
    /**
     * ESC/POS select-justification command (ESC 'a' with argument 1, centered).
     */
    public static final byte [] ESC_ALIGN_CENTER = new byte[]{0x1B, 'a', 0x01};

    private Toolbar toolbar;
    private TextView tvOrderID, tvBookingKode, tvNamaKereta, tvKelas, tvDateDept, tvDateArv, tvPortOrg, tvPortDest, tvTglBooking,
            tvCpNama, tvCpKontak, tvTotalBayar, tvLoket, tvTglTrans, tvNoTrans, tvHarga, tvAdmin, tvTotal, tvDiskonMember;
    private TextView tvKodeBooking, tvTimeDept, tvTimeArrive;
    private Button btnClose, btnPrint, btnEtiket;
    private RecyclerView recyclerView;
    private ImageView ivQrcode;
    private ProgressBar progressBar;
    private LinearLayout layout;
    private Context c;
    private SessionManager sesi;
    private PassAdapter passAdapter;

    private int transCetak;
    /**
     * transKode comes from the arguments. namaKereta, noKereta and jmlPenumpang are assigned only
     * inside a successful detail response, so a receipt printed before that shows "null" for them
     * through string concatenation.
     */
    private String transKode, arvd, org, dest, dept, print, kodebook, namaKereta, noKereta, jmlPenumpang;

    private OkHttpClient client = new OkHttpClient();
    /**
     * Passengers in response order; the same list instance is handed to PassAdapter and walked
     * again to build sbPassenger.
     */
    private ArrayList<Passenger> listPass = new ArrayList<>();

    private int jumlahPrint =1;
    /**
     * Seat lines for the receipt. The first starts with "Grbg/Kursi: " and the rest with 12
     * spaces, the same width as that label, so every wagon/seat value lines up under the receipt's
     * value column.
     */
    private StringBuilder sbPassenger = new StringBuilder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout is inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_cetak_tiket, container, false);

        c = getActivity();
        sesi = new SessionManager(c);

        // getArguments() must not be null here, or this throws before any view is set up.
        transKode = getArguments().getString("transKode");

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // Must run after transKode and sesi are set, because setupView starts the network request
        // that uses both.
        setupView(view);

        // Key events go only to the focused view, so the root view must be focusable and take
        // focus for the back-key listener below to fire.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Intent intent = new Intent(c, NewMainActivity.class);
                        // setFlags replaces all flags instead of adding them, so after the next
                        // line the intent carries only FLAG_ACTIVITY_CLEAR_TOP; the same pattern
                        // recurs in the other navigation handlers.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        c.startActivity(intent);

                    }
                }
                // Returning false leaves the back event unconsumed, so the host activity still
                // gets its normal back handling after NewMainActivity is started.
                return false;
            }
        });

        return view;
    }

    /**
     * Binds every view, starts the detail request, then wires the buttons. The request is
     * asynchronous and its result is posted back to the UI thread, so the listeners are in place
     * before any response is applied.
     */
    private void setupView(View view){
        tvOrderID = view.findViewById(R.id.tvOrderID);
        tvBookingKode = view.findViewById(R.id.tvBookKode);
        tvNamaKereta = view.findViewById(R.id.tvKereta);
        tvKelas= view.findViewById(R.id.tvKelas);
        tvDateDept= view.findViewById(R.id.tvKotaAsal);
        tvDateArv= view.findViewById(R.id.tvKotaTujuan);
        tvPortOrg= view.findViewById(R.id.txtPortOrg);
        tvPortDest= view.findViewById(R.id.txtPortDest);
        tvTglBooking= view.findViewById(R.id.tvTglBooking);
        tvCpNama= view.findViewById(R.id.tvCpNama);
        tvCpKontak= view.findViewById(R.id.tvCpTelp);
        tvLoket= view.findViewById(R.id.tvLoket);
        tvTglTrans= view.findViewById(R.id.tvTanggalTransaksi);
        tvNoTrans= view.findViewById(R.id.tvNoTrx);
        tvHarga= view.findViewById(R.id.tvHargaTrans);
        tvAdmin= view.findViewById(R.id.tvAdmin);
        tvTotal= view.findViewById(R.id.tvTotal);
        tvDiskonMember= view.findViewById(R.id.tvDiskonMember);
        tvTotalBayar= view.findViewById(R.id.tvTotBay);
        btnClose= view.findViewById(R.id.btnClose);
        btnPrint= view.findViewById(R.id.btnPrint);
        btnEtiket= view.findViewById(R.id.btnEtiket);
        recyclerView= view.findViewById(R.id.recRekening);
        tvKodeBooking= view.findViewById(R.id.tvKodeBooking);
        tvTimeDept= view.findViewById(R.id.tvTimeDept);
        tvTimeArrive= view.findViewById(R.id.tvTimeArrive);
        ivQrcode= view.findViewById(R.id.ivQrCode);
        progressBar= view.findViewById(R.id.progressBar8);
        layout= view.findViewById(R.id.layout);
        toolbar= view.findViewById(R.id.toolbar7);

        Log.d("tiketapp-debug", "kode:"+ transKode);

        // Started before the listeners are set. The print button works at once, and until the
        // response arrives it prints the layout's default texts.
        detailTrans();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(c, NewMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                c.startActivity(intent);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(c, NewMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                c.startActivity(intent);
            }
        });

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printStruk();
            }
        });

        // Passes the transaction code under the extra key "kodebooking"; PreviewTiketActivity
        // reads it from there.
        btnEtiket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(c, PreviewTiketActivity.class);
                i.putExtra("kodebooking", transKode);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                c.startActivity(i);
            }
        });

    }

    /**
     * Posts transKode as a form field, with the Authorization header from Constan.deviceTesting
     * and the session token. The spinner is hidden again on connection failure, on a false
     * "result" and on a JSON error.
     */
    private void detailTrans(){
        FormBody body = new FormBody.Builder()
                .add("transKode",transKode)
                .build();
        Request request = new Request.Builder()
                .url("https://api.example:1188/app/tiketkereta/getdetailbooking")
                .post(body)
                .addHeader("Authorization",Constan.deviceTesting)
                .addHeader("Token",sesi.getTOKEN())
                .build();
        progressBar.setVisibility(View.VISIBLE);
        // enqueue runs the call on OkHttp's own threads, so each callback hops to the UI thread
        // before touching views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // If the fragment is no longer attached when the callback runs, the failure is
                // dropped without a message.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            Myhelper.pesan(c,c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback's thread; it is parsed and written to storage
                // inside this UI-thread Runnable, and every view update happens there too.
                final String res = response.body().string();
                // The body is read whatever the HTTP status is; only the "result" flag decides
                // success.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                Log.d("tiketapp-debug", res);
                                JSONObject object = new JSONObject(res);
                                // A missing or non-boolean "result" throws JSONException and lands
                                // in the error_json message branch.
                                if(object.getBoolean("result")){

                                    progressBar.setVisibility(View.GONE);
                                    layout.setVisibility(View.VISIBLE);

                                    JSONObject data = object.getJSONObject("data");
                                    // The passenger array is a top-level key beside "data", not
                                    // nested inside it.
                                    JSONArray passengerData = object.getJSONArray("passenger");

                                    // The QR content is the booking code. The ImageView's drawable
                                    // is then read back to get the same bitmap for the file.
                                    Bitmap bitmap = buatQRCode(data.getString("booking_bookcode"));
                                    ivQrcode.setImageBitmap(bitmap);

                                    BitmapDrawable drawable = (BitmapDrawable) ivQrcode.getDrawable();
                                    Bitmap bmp = drawable.getBitmap();
                                    // Saves to <external storage root>/TiketApp/qrbookcode.png,
                                    // the exact path printStruk passes to PrintPic.drawImage.
                                    // mkdirs returns false when the folder already exists, and
                                    // that result is not checked.
                                    String root = Environment.getExternalStorageDirectory().toString();
                                    File myDir = new File(root, "TiketApp");
                                    myDir.mkdirs();
                                    File file = new File(myDir, "qrbookcode.png");
                                    if (file.exists())
                                        file.delete();
                                    // imgSaved only affects the log line below; a failed save does
                                    // not stop the views from being filled.
                                    boolean imgSaved = false;

                                    try {
                                        FileOutputStream fos = new FileOutputStream(file);
                                        // PNG is lossless, so Android ignores the quality value
                                        // 100 for this format.
                                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        fos.flush();
                                        fos.close();
                                        imgSaved = true;
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        Log.d("tiketapp-debug", "image error save"+e.getMessage());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Log.d("tiketapp-debug", "image error save"+e.getMessage());
                                    }

                                    if (imgSaved) {
                                        Log.d("tiketapp-debug", "savebarcode:sukses");
                                    } else {
                                        Log.d("tiketapp-debug", "savebarcode:gagal");
                                    }

                                    tvOrderID.setText("TransID: #"+data.getString("trans_kode"));
                                    tvBookingKode.setText(data.getString("booking_bookcode"));
                                    tvNamaKereta.setText(data.getString("booking_ka_nama")+" ("+data.getString("booking_ka_nomor")+")");

                                    namaKereta = data.getString("booking_ka_nama");
                                    noKereta = data.getString("booking_ka_nomor");

                                    // The class is a single letter compared without case: "E"
                                    // gives Eksekutif, "B" gives Bisnis, and any other value,
                                    // including empty, gives Ekonomi. For example, class "b" with
                                    // subclass "C" shows "Bisnis (C)".
                                    if (data.getString("booking_ka_class").equalsIgnoreCase("E")){
                                        tvKelas.setText("Eksekutif ("+data.getString("booking_ka_subclass")+")");
                                    } else if(data.getString("booking_ka_class").equalsIgnoreCase("B")){
                                        tvKelas.setText("Bisnis ("+data.getString("booking_ka_subclass")+")");
                                    } else {
                                        tvKelas.setText("Ekonomi ("+data.getString("booking_ka_subclass")+")");
                                    }

                                    // The passenger count printed on the receipt is booking_adult
                                    // alone.
                                    jmlPenumpang = data.getString("booking_adult");

                                    tvDateDept.setText(data.getString("booking_tgl_depart"));
                                    tvDateArv.setText(data.getString("booking_tgl_arrive"));
                                    tvTimeDept.setText(data.getString("booking_depart_time"));
                                    tvTimeArrive.setText(data.getString("booking_arrive_time"));
                                    tvPortOrg.setText(data.getString("booking_org_nama")+" ("+data.getString("booking_stat_org")+")");
                                    tvPortDest.setText(data.getString("booking_dest_nama")+" ("+data.getString("booking_stat_dest")+")");
                                    tvTglBooking.setText(data.getString("booking_datetime"));
                                    tvCpNama.setText(data.getString("booking_cp_nama"));
                                    tvCpKontak.setText(data.getString("booking_cp_telp"));
                                    tvLoket.setText(sesi.getMemberNama());
                                    tvTglTrans.setText(data.getString("trans_datetime"));
                                    tvKodeBooking.setText(data.getString("booking_bookcode"));
                                    tvNoTrans.setText(data.getString("trans_kode"));

                                    // trans_harga_vendor already includes the admin fee. With
                                    // price 150000, admin 7500 and trans_sharing 2000, Harga shows
                                    // 142500, Admin 7500, Total 150000 (realprice + admin, which
                                    // equals price) and Total Bayar 148000.
                                    double price = data.getDouble("trans_harga_vendor");
                                    double admin = data.getDouble("trans_admin_vendor");
                                    double realprice = price - admin;
                                    double diskon_merchant = data.getDouble("trans_sharing");

                                    // String.valueOf(double) passes the number as text in Double's
                                    // form, for example "142500.0", to the rupiah formatter.
                                    tvHarga.setText(Myhelper.toformatRupiah(String.valueOf(realprice)));
                                    tvAdmin.setText(Myhelper.toformatRupiah(String.valueOf(admin)));
                                    tvTotal.setText(Myhelper.toformatRupiah(String.valueOf(realprice + admin)));
                                    tvDiskonMember.setText(Myhelper.toformatRupiah(String.valueOf(diskon_merchant)));
                                    tvTotalBayar.setText(Myhelper.toformatRupiah(String.valueOf(price - diskon_merchant)));


                                    // Each passenger becomes one Passenger. wagonCode "EKS" maps
                                    // to Eksekutif, "BIS" to Bisnis and anything else to Ekonomi,
                                    // so wagon number 3 in EKS gives the gerbong "Eksekutif-3".
                                    for (int i = 0; i< passengerData.length();i++){
                                        JSONObject item = passengerData.getJSONObject(i);
                                        Passenger p = new Passenger();

                                        String kelas = "Ekonomi";
                                        if (item.getString("wagonCode").equalsIgnoreCase("EKS")){
                                            kelas = "Eksekutif";
                                        } else if(item.getString("wagonCode").equalsIgnoreCase("BIS")){
                                            kelas = "Bisnis";
                                        }

                                        p.setNama(item.getString("name"));
                                        // The raw type is set first and then overwritten below:
                                        // "Adult" in any case becomes Dewasa, and every other type
                                        // becomes Bayi.
                                        p.setJenis(item.getString("type"));
                                        p.setNoId(item.getString("ID"));
                                        p.setGerbong(kelas +"-"+item.getString("wagonNumber"));
                                        p.setKursi(item.getString("seat"));

                                        if (item.getString("type").equalsIgnoreCase("Adult")){
                                            p.setJenis("Dewasa");
                                        } else {
                                            p.setJenis("Bayi");
                                        }
                                        listPass.add(p);
                                    }
                                    // A new adapter is built on each successful response from the
                                    // whole listPass.
                                    passAdapter = new PassAdapter(c,listPass);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(c);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(passAdapter);
                                    recyclerView.setVisibility(View.VISIBLE);

                                   // Builds the receipt's seat block from listPass. Two passengers
                                   // in Eksekutif-1, seats 5A and 5B, give "Grbg/Kursi:
                                   // Eksekutif-1/5A" and then 12 spaces plus "Eksekutif-1/5B",
                                   // each ending in a newline.
                                   int i = 0;
                                    for (Passenger pass : listPass){
                                        if(i == 0){
                                            sbPassenger.append("Grbg/Kursi: "+pass.getGerbong()+"/"+pass.getKursi()+"\n");
                                        }else {
                                            sbPassenger.append("            "+pass.getGerbong()+"/"+pass.getKursi()+"\n");
                                        }
                                        i++;
                                    }

                                }else {
                                    // With result false the server's "message" text is shown as
                                    // is; if that key is missing, the JSONException branch shows
                                    // error_json instead.
                                    progressBar.setVisibility(View.GONE);
                                    String error = object.getString("message");
                                    Myhelper.pesan(c, error);
                                }
                            } catch (JSONException e){
                                e.printStackTrace();
                                Log.d("tiketapp-debug", e.getMessage());
                                progressBar.setVisibility(View.GONE);
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            } catch (Exception e){
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Encodes the text as a 300x300 QR BitMatrix with ZXing, and BarcodeEncoder turns it into a
     * Bitmap. On WriterException it logs and returns null, and the caller then sets a null image.
     */
    private Bitmap buatQRCode(String nomor){
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(nomor, BarcodeFormat.QR_CODE,300,300);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            return  bitmap;
        }catch (WriterException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the receipt body from the texts currently on screen plus the fields set in
     * detailTrans. Labels are padded to ten characters before ": ", and the 32-dash separators
     * match the 32-character thank-you line.
     */
    private  void printStruk(){
        String lokett = "Loket: "+sesi.getMemberNama()+"\n";
        StringBuilder builder = new StringBuilder();
        builder.append("ID Trans  : "+transKode+"\n");
        builder.append("Tanggal   : "+tvTglTrans.getText().toString()+"\n");
        builder.append("Nm Pemesan: "+ tvCpNama.getText().toString()+"\n");
        builder.append("Kontak    : "+ tvCpKontak.getText().toString()+"\n");
        builder.append("--------------------------------"+"\n");
        builder.append("Kd Booking: "+ tvKodeBooking.getText().toString()+"\n");
        builder.append("No. Kereta: "+noKereta+"\n");
        builder.append("Kelas     : "+ tvKelas.getText().toString()+"\n");
        builder.append("Nm Kereta : "+ namaKereta+"\n");
        builder.append("Asal      : "+ tvPortOrg.getText().toString()+"\n");
        builder.append("Tujuan    : "+ tvPortDest.getText().toString()+"\n");
        builder.append("Jml Pnmpng: "+ jmlPenumpang+"\n");
        builder.append(sbPassenger.toString()); // gerbong/kursi
        builder.append("Berangkat : "+ tvDateDept.getText().toString()+"\n");
        builder.append("Tiba      : "+ tvDateArv.getText().toString()+"\n");
        builder.append("--------------------------------"+"\n");
        builder.append("Harga     : "+ tvHarga.getText().toString()+"\n");
        builder.append("Admin     : "+ tvAdmin.getText().toString()+"\n");
        builder.append("Total     : "+ tvTotal.getText().toString()+"\n");

        String footer = c.getString(R.string.footer_struk_kereta1)+"\n";
        String footer2 = c.getString(R.string.footer_struk_kereta2)+"\n";
        String thnks = "--------- Terima Kasih ---------"+"\n"+"\n";

        // Availability is checked on NewMainActivity.mService, while every write below goes
        // through SettingPrintActivity.mService.
        if (NewMainActivity.mService.isAvailable()) {
            try {
                PrintPic pg = new PrintPic();
                // ESC '!' n is the ESC/POS select-print-mode command. data[2] starts at 0, and
                // masking with 0xEF only clears bit 0x10, so n stays 0 each time it is masked and
                // sent.
                byte[] data = new byte[3];
                data[0] = (byte) 0x1B;
                data[1] = (byte) 0x21;
                data[2] = (byte) (data[2] & 0xEF);

                SettingPrintActivity.mService.write(data);
                // Send order: title, counter line, body, the two footers, the QR image, then the
                // thank-you line, each text part after a mode command and encoded as GBK.
                SettingPrintActivity.mService.sendMessage("Struk Pembelian Tiket", "GBK");
                data[2] = (byte) (data[2] & 0xEF);
                SettingPrintActivity.mService.write(data);
                SettingPrintActivity.mService.sendMessage(lokett, "GBK");
                data[2] = (byte) (data[2] & 0xEF);

                SettingPrintActivity.mService.write(data);
                SettingPrintActivity.mService.sendMessage(builder+"", "GBK");

                SettingPrintActivity.mService.write(data);
                SettingPrintActivity.mService.sendMessage(footer, "GBK");

                SettingPrintActivity.mService.write(data);
                SettingPrintActivity.mService.sendMessage(footer2, "GBK");

                // The canvas is 310 px wide, which is enough for the 300x300 QR bitmap from
                // buatQRCode. The image is read back from the PNG that detailTrans writes. That
                // file is deleted before each save, so after a failed save no QR from an earlier
                // booking is left to print.
                pg.initCanvas(310);
                pg.initPaint();
                // QR code image saved by detailTrans()
                pg.drawImage(0, 0, Environment.getExternalStorageDirectory().toString() + "/TiketApp/qrbookcode.png");
                // printDraw turns the canvas into printer image bytes; drawImage before it throws
                // if the PNG is missing, and the catch below handles that.
                byte[] buffer = pg.printDraw();

                SettingPrintActivity.mService.write(buffer);

                // Resets the print mode before the final text line.
                SettingPrintActivity.mService.write(data);

                data[2] = (byte) (data[2] & 0xEF);
                SettingPrintActivity.mService.sendMessage(thnks + "\n", "GBK");
            } catch (Exception e) {
                e.printStackTrace();
                Myhelper.pesan(c,"Cek koneksi printer.");
            }
        } else {
            // When no printer is available, nothing is shown to the user and this log line is the
            // only trace.
            Log.d("tiketapp-debug", "No printer Connected");
        }
    }

}
