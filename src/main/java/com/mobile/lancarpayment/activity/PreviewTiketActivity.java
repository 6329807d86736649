/*
 * Loads one train booking's e-ticket from the server and fills the ticket screen with it. onCreate
 * reads the booking code from the Intent, binds the views and calls getTiket. getTiket posts the
 * code with the session token. On the main thread it turns the JSON reply into the header texts, a
 * QR bitmap made by buatQRCode, and a list of Passenger rows shown through PassAdapter. The ticket
 * layout is made visible only after a reply whose result is true has been read to the end; a
 * failed call, a false result or a missing field shows a message instead.
 */
package com.mobile.lancarpayment.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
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

/**
 * E-ticket of one train booking (extra "kodebooking" = the transaction code): booking code with its
 * QR, train, class, route, times, contact and passengers with wagon and seat, loaded from
 * getdetailbooking.
 */
public class PreviewTiketActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used for strings, toasts and the adapter, including
     * inside the network callbacks.
     */
    private Context c;
    private SessionManager sesi;
    /**
     * One client for this screen; enqueue runs each call on OkHttp's own threads, not on the main
     * thread.
     */
    private OkHttpClient client = new OkHttpClient();
    /**
     * Transaction code taken from the "kodebooking" extra and sent as transKode.
     */
    private String kodebooking;
    private ProgressBar progressBar;
    private LinearLayout layout;
    private ImageView ivQrCode;
    private TextView tvKodeBooking, tvKereta, tvKelas, tvAsal, tvBerangkat, tvTujuan, tvTiba, tvPemesan, tvTelp;
    private RecyclerView recyclerView;
    /**
     * Passengers from the last successful reply. It is cleared before each fill, so a repeated
     * load replaces the rows instead of appending duplicates.
     */
    private ArrayList<Passenger> listPass = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_tiket);
        c = this;
        sesi = new SessionManager(c);
        kodebooking = getIntent().getStringExtra("kodebooking");

        // The up arrow added here is handled in onOptionsItemSelected, which finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("E-Tiket");

        progressBar = findViewById(R.id.progressBar);
        layout = findViewById(R.id.layout_tiket);
        ivQrCode = findViewById(R.id.ivQrCode);
        tvKodeBooking = findViewById(R.id.tvKodeBooking);
        tvKereta = findViewById(R.id.tvKereta);
        tvKelas = findViewById(R.id.tvKelas);
        tvAsal = findViewById(R.id.tvAsal);
        tvBerangkat = findViewById(R.id.tvBerangkat);
        tvTujuan = findViewById(R.id.tvTujuan);
        tvTiba = findViewById(R.id.tvTiba);
        tvPemesan = findViewById(R.id.tvPemesan);
        tvTelp = findViewById(R.id.tvTelp);
        recyclerView = findViewById(R.id.recPenumpang);

        // The request starts only after every view is bound, because the reply handler writes into
        // all of them.
        getTiket();
    }

    /**
     * Both callbacks arrive on a background thread, so every view change is wrapped in
     * runOnUiThread. The progress bar is shown before the call and hidden in every outcome:
     * failure, a false result, success or a JSON error.
     */
    private void getTiket() {
        FormBody body = new FormBody.Builder()
                .add("transKode", kodebooking)
                .build();
        Request request = new Request.Builder()
                .url("https://api.example:1188/app/tiketkereta/getdetailbooking")
                .post(body)
                .addHeader("Authorization", Constan.deviceTesting)
                .addHeader("Token", sesi.getTOKEN())
                .build();
        progressBar.setVisibility(View.VISIBLE);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Myhelper.pesan(c, c.getString(R.string.error_connect));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, off the main thread, because reading it can block. Only
                // the finished string is handed to the UI thread.
                final String res = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject object = new JSONObject(res);
                            // The expected reply has a boolean result, a data object for the
                            // booking, and a passenger array at the top level beside data rather
                            // than inside it. A false result shows the server's message and leaves
                            // the screen unfilled.
                            if (object.getBoolean("result")) {
                                JSONObject data = object.getJSONObject("data");
                                JSONArray passengerData = object.getJSONArray("passenger");

                                // The same booking code is shown as text and encoded into the QR
                                // image below it.
                                String bookcode = data.getString("booking_bookcode");
                                tvKodeBooking.setText(bookcode);
                                ivQrCode.setImageBitmap(buatQRCode(bookcode));
                                tvKereta.setText(data.getString("booking_ka_nama") + " (" + data.getString("booking_ka_nomor") + ")");

                                String kelas;
                                // The class letter is matched case-insensitively: E gives
                                // Eksekutif, B gives Bisnis, and any other value gives Ekonomi.
                                // For example, class b with subclass C is shown as Bisnis (C).
                                if (data.getString("booking_ka_class").equalsIgnoreCase("E")) {
                                    kelas = "Eksekutif";
                                } else if (data.getString("booking_ka_class").equalsIgnoreCase("B")) {
                                    kelas = "Bisnis";
                                } else {
                                    kelas = "Ekonomi";
                                }
                                tvKelas.setText(kelas + " (" + data.getString("booking_ka_subclass") + ")");
                                tvAsal.setText(data.getString("booking_org_nama") + " (" + data.getString("booking_stat_org") + ")");
                                // Date and time are joined with one space exactly as the server
                                // sends them; no parsing or formatting happens here.
                                tvBerangkat.setText(data.getString("booking_tgl_depart") + " " + data.getString("booking_depart_time"));
                                tvTujuan.setText(data.getString("booking_dest_nama") + " (" + data.getString("booking_stat_dest") + ")");
                                tvTiba.setText(data.getString("booking_tgl_arrive") + " " + data.getString("booking_arrive_time"));
                                tvPemesan.setText(data.getString("booking_cp_nama"));
                                tvTelp.setText(data.getString("booking_cp_telp"));

                                listPass.clear();
                                for (int i = 0; i < passengerData.length(); i++) {
                                    JSONObject item = passengerData.getJSONObject(i);
                                    Passenger p = new Passenger();
                                    // The wagon name starts as Ekonomi and changes only for the
                                    // codes EKS or BIS. For example, wagonCode eks with
                                    // wagonNumber 2 becomes Eksekutif-2, and an unknown code with
                                    // number 5 becomes Ekonomi-5.
                                    String gerbong = "Ekonomi";
                                    if (item.getString("wagonCode").equalsIgnoreCase("EKS")) {
                                        gerbong = "Eksekutif";
                                    } else if (item.getString("wagonCode").equalsIgnoreCase("BIS")) {
                                        gerbong = "Bisnis";
                                    }
                                    p.setNama(item.getString("name"));
                                    p.setNoId(item.getString("ID"));
                                    p.setGerbong(gerbong + "-" + item.getString("wagonNumber"));
                                    p.setKursi(item.getString("seat"));
                                    // Only the type Adult, in any case, becomes Dewasa; every
                                    // other type is shown as Bayi.
                                    if (item.getString("type").equalsIgnoreCase("Adult")) {
                                        p.setJenis("Dewasa");
                                    } else {
                                        p.setJenis("Bayi");
                                    }
                                    listPass.add(p);
                                }
                                // A new adapter and layout manager are set on each successful load
                                // instead of notifying an existing adapter.
                                PassAdapter passAdapter = new PassAdapter(c, listPass);
                                recyclerView.setLayoutManager(new LinearLayoutManager(c));
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(passAdapter);

                                // The layout is shown last, so it appears only once every field
                                // and the passenger list were filled without an exception.
                                layout.setVisibility(View.VISIBLE);
                            } else {
                                Myhelper.pesan(c, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A missing or mistyped key stops the fill at that key. Fields already
                            // set keep their new text, and the layout is not made visible.
                            e.printStackTrace();
                            Myhelper.pesan(c, c.getString(R.string.error_json));
                        }
                    }
                });
            }
        });
    }

    /**
     * Encodes the text as a 300 by 300 ZXing QR matrix and turns it into a bitmap with
     * BarcodeEncoder. On WriterException it returns null, and setImageBitmap(null) leaves the view
     * without an image.
     */
    private Bitmap buatQRCode(String kode) {
        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(kode, BarcodeFormat.QR_CODE, 300, 300);
            return new BarcodeEncoder().createBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen and returns to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
