/*
 * Shows one day's transactions, fetched from a remote service. onCreateView creates the session
 * helper and passes the inflated view to setupView. For a logged-in session only, setupView puts
 * today's date in the date field and the session, wires the date picker and swipe-to-refresh, and
 * runs the first load. getDataRiwayat posts the field's text, parses the JSON reply on the UI
 * thread into the shared arrayList and binds a new RiwayatAdapter to it. Picking a date or swiping
 * runs the load again, and onResume copies the session's stored date back into the field.
 */
package com.mobile.lancarpayment.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.adapter.RiwayatAdapter;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.RiwayatTransaksi;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class RiwayatFragment extends Fragment {
    private RecyclerView recyclerView;
    private SessionManager sesi;
    private OkHttpClient client = new OkHttpClient();
    private RiwayatAdapter riwayatAdapter;
    /**
     * Shared between loads: each getDataRiwayat call clears it first, the response handler appends
     * one row per JSON element, and every adapter created here is given this same list object.
     */
    private ArrayList<RiwayatTransaksi> arrayList = new ArrayList<>();
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipe;
    private EditText txtTanggal;
    private RelativeLayout layout;
    private Context c;
    /**
     * Today's date as dd-MM-yyyy, set once in setupView and written to both the date field and the
     * session.
     */
    private String tglText = "";
    /**
     * Refilled from the current clock each time the picker opens, so the picker always starts on
     * today rather than on the day chosen last.
     */
    private int mYear, mMonth, mDay;
    Calendar dateCalendar;
    /**
     * Today's date as yyyy-MM-dd, set in setupView alongside tglText.
     */
    private String tanggal;
    /**
     * Same pattern as the text setupView writes, so a picked date and today's date reach the
     * field, the session and the request in one format.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat(
            "dd-MM-yyyy", Locale.getDefault());
    private static final SimpleDateFormat formatter2 = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_riwayat, container, false);
        // The host activity is captured once as the context. Later dialogs, strings and the
        // Authorization header all use it.
        c = getActivity();
        sesi = new SessionManager(c);
        setupView(view);
        return view;
    }

    /**
     * Looks up the views, fills in the initial date, and then splits on login state. Only the
     * logged-in branch installs listeners or starts a network call.
     */
    private void setupView(View view) {
        recyclerView = view.findViewById(R.id.recHistori);
        progressBar = view.findViewById(R.id.progressBar3);
        layout = view.findViewById(R.id.layout_error);
        swipe = view.findViewById(R.id.swipe);
        txtTanggal = view.findViewById(R.id.txtTanggal);

        // tglText and tanggal hold the same instant in two patterns: day-month-year with dashes,
        // and year-month-day with dashes.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date currDate = calendar.getTime();
        tglText = dateFormat.format(currDate);
        tanggal = formatter2.format(currDate);
        // With no login, the error layout is shown and the date field is hidden, so there is
        // nothing to click and no load is ever started.
        if (sesi.isLogin()){
            txtTanggal.setVisibility(View.VISIBLE);
            txtTanggal.setText(tglText);
            // Storing the same text that the field shows lets onResume restore it unchanged after
            // the fragment returns to the foreground.
            sesi.setSelectedDate(tglText);
            setTanggal();
            swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getDataRiwayat();
                    // This runs straight after the call is enqueued, so the swipe spinner stops at
                    // once and progressBar alone shows that the load is in progress.
                    swipe.setRefreshing(false);
                }
            });
            getDataRiwayat();
        }else {
            layout.setVisibility(View.VISIBLE);
            txtTanggal.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the list for the date currently shown in txtTanggal. The request runs
     * asynchronously, and both outcomes are handled on the UI thread only while the fragment is
     * still attached to an activity.
     */
    private void getDataRiwayat() {
        arrayList.clear();
        layout.setVisibility(View.GONE);
        // The date is sent exactly as the field displays it (dd-MM-yyyy), not as the yyyy-MM-dd
        // value kept in tanggal.
        FormBody formbody = new FormBody.Builder()
                .add("tanggal", txtTanggal.getText().toString())
                .build();

        // Authorization is LoginActivity.showIMEI(c) joined to the MD5 of the session's device
        // value. Token is the session token.
        Request request = new Request.Builder()
                .url("https://service.example:1188/api/gettransaksiall")
                .post(formbody)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();
        layout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // enqueue runs the call on an OkHttp worker thread. Each callback therefore hops to the
        // main thread with runOnUiThread before touching views, and does nothing if getActivity()
        // is already null.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            Myhelper.pesan(c, c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                // The body is read here on the worker thread because string() performs I/O and
                // consumes the body. Only the resulting text is handed to the UI thread.
                final String responsString = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.e("app-debug", responsString);
                                JSONObject obj = new JSONObject(responsString);
                                // Both result and message must be present. A missing key throws
                                // JSONException, which skips the rest of this block.
                                boolean result = obj.getBoolean("result");
                                String message = obj.getString("message");
                                if (result) {
                                    progressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    JSONArray jsonArray = obj.getJSONArray("data");
                                    // Every listed key must exist in each element, because
                                    // getString throws on a missing one. That stops the loop
                                    // before the adapter is attached, leaving the rows already
                                    // added in arrayList.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        RiwayatTransaksi riwayat = new RiwayatTransaksi();
                                        riwayat.setIdMember(json.getString("id_member"));
                                        riwayat.setIdtrans(json.getString("id_transaksi"));
                                        riwayat.setTglTrans(json.getString("tgl_transaksi"));
                                        riwayat.setJmlTrans(json.getString("jml"));
                                        riwayat.setNama(json.getString("nama"));
                                        riwayat.setTglInput(json.getString("tgl_input"));
                                        riwayat.setKeterangan(json.getString("trans_keterangan"));
                                        riwayat.setUserInput(json.getString("user_input"));
                                        riwayat.setStatus(json.getString("status"));
                                        riwayat.setOperator(json.getString("operator"));
                                        riwayat.setSn(json.getString("sn"));
                                        riwayat.setNomor(json.getString("hp_tujuan"));
                                        riwayat.setHargaBeli(json.getString("harga_beli"));
                                        riwayat.setKode_produk(json.getString("kode_produk"));
                                        riwayat.setKodeTrx(json.getString("kode_trx"));
                                        riwayat.setKet(json.getString("ket"));
                                        riwayat.setIsCetak(json.getString("isCetak"));
                                        riwayat.setTipeStruk(json.getString("tipe_struk"));
                                        riwayat.setTgldb(json.getString("tgl_db"));
                                        arrayList.add(riwayat);
                                    }
                                    // Each successful load builds a fresh adapter and layout
                                    // manager over arrayList. An empty data array leaves the list
                                    // visible but with no rows.
                                    riwayatAdapter = new RiwayatAdapter(c, arrayList);
                                    LinearLayoutManager manager = new LinearLayoutManager(c);
                                    recyclerView.setLayoutManager(manager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(riwayatAdapter);
                                } else {
                                    // When the server returns result false, the list is hidden and
                                    // the error layout is shown. A kode of "90" additionally opens
                                    // a non-cancelable dialog; any other kode only changes the
                                    // views.
                                    recyclerView.setVisibility(View.GONE);
                                    layout.setVisibility(View.VISIBLE);
                                    // In a result-false reply the kode key is required. Without
                                    // it, the JSONException path runs and no dialog appears.
                                    if (obj.getString("kode").equalsIgnoreCase("90")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                        builder.setTitle("info");
                                        builder.setMessage(message);
                                        builder.setCancelable(false);
                                        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                sesi.logout();
                                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                                // Clearing the task together with NEW_TASK makes
                                                // LoginActivity the only activity left, so Back
                                                // cannot return to this screen after logout.
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(i);
                                                getActivity().finish();
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } catch (JSONException ex) {
                                // A malformed reply is only printed here. Other exceptions also
                                // show the error_json message to the user.
                                ex.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                            // Reached on every parse outcome, so the progress bar disappears even
                            // when parsing throws.
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Makes the date field open a DatePickerDialog. Choosing a day rewrites the field and the
     * session date, then reloads the list.
     */
    private void setTanggal() {
        txtTanggal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Process to get Current Date
                final Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(c,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Display Selected date in textbox
                                dateCalendar = Calendar.getInstance();
                                // DatePicker reports zero-based months, the same convention
                                // Calendar.set expects, so monthOfYear needs no adjustment.
                                dateCalendar.set(year, monthOfYear, dayOfMonth);
                                txtTanggal.setText(formatter.format(dateCalendar
                                        .getTime()));
                                sesi.setSelectedDate(formatter.format(dateCalendar
                                        .getTime()));
                                // The reload reads txtTanggal, so it must run after setText above
                                // for the request to carry the newly picked day.
                                getDataRiwayat();
                            }
                        }, mYear, mMonth, mDay);
                dpd.setTitle("Select date");
                // The current moment is the upper bound, so days after today cannot be chosen.
                dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                dpd.show();
            }
        });
    }
    @Override
    public void onResume() {
        // The stored session date is the day the list was last loaded for (today from setupView,
        // or the picked day), so the field shows the day of the list.
        txtTanggal.setText(sesi.getSelectedDate());
        super.onResume();
    }
}
