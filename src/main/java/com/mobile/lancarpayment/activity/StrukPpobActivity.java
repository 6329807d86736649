/*
 * Lets the user choose a payment type and a transaction date, enter a customer ID, and then opens
 * DetailActivity with those values as extras. onCreate calls setupView. setupView puts today in
 * the date field, wires the date picker through setTanggal, and starts getTipe, an asynchronous
 * POST whose answer fills arrayList and arrayAdapter with the payment types. Tapping the payment
 * field lists the adapter's names in a dialog, and the chosen index sets tipe. The print button
 * checks for a non-empty tipe and ID before it sends tipe, tgldb, the ID and the type name onward.
 */
package com.mobile.lancarpayment.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.PpobTipe;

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

public class StrukPpobActivity extends AppCompatActivity {
    private Context c;
    private EditText txtId,txtTanggal,txtPPob;
    Calendar dateCalendar;
    /**
     * formatter gives the day-month-year text shown in txtTanggal. formatter2 gives the
     * year-month-day form kept in tgldb and sent as the "tanggal" extra.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());;
    private static final SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());;
    private int mYear, mMonth, mDay;
    private Button btnSubmit;
    private SessionManager sesi;
    /**
     * tgldb always holds the same day as txtTanggal, but as year-month-day. It starts as today and
     * is replaced whenever a date is picked.
     */
    private String jenis,tgldb;
    private OkHttpClient client = new OkHttpClient();
    /**
     * arrayList and arrayAdapter run in parallel: entry i of arrayList is the type behind adapter
     * item i. getTipe appends to both in the same loop step, and the selection dialog depends on
     * that to map a clicked position back to its PpobTipe.
     */
    private ArrayList<PpobTipe> arrayList = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;
    private Button btnSetting;

    /**
     * Holds the type code of the selected entry. The empty string means nothing has been chosen
     * yet, and the print button refuses to continue in that state.
     */
    private String tipe = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_struk_ppob);
        // A thread policy that permits everything stops StrictMode from flagging disk or network
        // work on the main thread. Reading the response body inside runOnUiThread in getTipe is
        // one such case.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Cetak Struk");
        c = this;
        sesi = new SessionManager(c);

        setupView();
    }

    private void setupView() {
        txtId = (EditText)findViewById(R.id.txtId);
        txtTanggal = (EditText)findViewById(R.id.txtTanggal);
        btnSubmit = (Button)findViewById(R.id.btnPrint);
        txtPPob = (EditText)findViewById(R.id.txtPpob);
        btnSetting = (Button)findViewById(R.id.btnSetting);
        Date currentTime = Calendar.getInstance().getTime();
        // Shows today in the same day-month-year pattern as formatter, while tgldb takes the same
        // instant as year-month-day.
        SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
        txtTanggal.setText(sdf.format(currentTime));
        tgldb = formatter2.format(currentTime);
        setTanggal();
        // getTipe only enqueues the request, and its result is posted back with runOnUiThread.
        // That posted work cannot run until onCreate returns, so arrayAdapter below is already
        // assigned when the response loop adds to it.
        getTipe();

        arrayAdapter = new ArrayAdapter<>(
                c, android.R.layout.simple_spinner_dropdown_item
        );

        txtPPob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                builder.setTitle("Pilih Pembayaran");

                builder.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // The which index is the row position in arrayAdapter. The same index is used on
                // arrayList, which relies on the two lists staying in step.
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = arrayAdapter.getItem(which);
                        PpobTipe object = arrayList.get(which);
                        txtPPob.setText(strName);
                        // The field shows the product name, which is sent later as "operator".
                        // tipe keeps the code, which is sent as "menu".
                        tipe = object.getTipe();
                        Log.d("billing-app","tipe : "+object.getTipe()+","+object.getNama());
                    }
                });
                builder.show();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The payment type is checked first. The customer ID error only appears once a
                // type is chosen.
                if (tipe.equalsIgnoreCase(""))
                {
                    Myhelper.pesan(c,"Jenis Pembayaran harus dipilih");
                }
                else
                {
                    txtId.setError(null);
                    View focusView = null;
                    boolean cancel = false;

                    // Only an empty customer ID is rejected. The error text comes from the
                    // error_empty string resource, and focus moves to the field.
                    if (Myhelper.isEmpty(txtId)){
                        cancel = true;
                        focusView = txtId;
                        txtId.setError(c.getString(R.string.error_empty));
                    }

                    if (cancel) {
                        // There was an error; focus the form field with the error.
                        focusView.requestFocus();
                    } else {
                        // The "tanggal" extra is tgldb in year-month-day form, not the displayed
                        // day-month-year text. "mode" is fixed to "manual" and "edit" to "0".
                        Intent i = new Intent(c, DetailActivity.class);
                        i.putExtra("aksi","Rincian Transaksi");
                        i.putExtra("mode","manual");
                        i.putExtra("menu",tipe);
                        i.putExtra("tanggal",tgldb);
                        i.putExtra("idpel",txtId.getText().toString());
                        i.putExtra("operator",txtPPob.getText().toString());
                        i.putExtra("edit","0");
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        c.startActivity(i);
                    }
                }
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SettingPrintActivity on top of this screen, so returning keeps the form as
                // filled.
                Intent i = new Intent(c, SettingPrintActivity.class);
                startActivity(i);
            }
        });



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed. The superclass result is still returned
        // afterwards.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        super.onBackPressed();

    }

    /**
     * Registers the tap handler on the date field. Each time, the dialog opens on the current day
     * rather than on the date picked before.
     */
    private void setTanggal()
    {
        txtTanggal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //calender class's instance and get current date , month and year from calender
                final Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR); // current year
                mMonth = calendar.get(Calendar.MONTH); // current month
                mDay = calendar.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                Date current = new Date();
                DatePickerDialog datePickerDialog = new DatePickerDialog(c,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text

                                dateCalendar = Calendar.getInstance();
                                // monthOfYear from the picker is zero-based, as Calendar.set
                                // expects, so it is passed through unchanged. The time of day
                                // stays at the current time because only the date fields are set.
                                dateCalendar.set(year, monthOfYear, dayOfMonth);

                                txtTanggal.setText(formatter.format(dateCalendar.getTime()));
                                tgldb = formatter2.format(dateCalendar.getTime());

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                // The upper bound is the current moment, so no future day can be chosen.
                datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                datePickerDialog.show();
            }
        });
    }

    /**
     * Posts an empty form to the payment-type endpoint and appends each returned type to arrayList
     * and arrayAdapter. Repeated calls would append again without clearing.
     */
    private void getTipe()
    {
        FormBody formBody = new FormBody.Builder()
                .build();

        // The Authorization header concatenates LoginActivity.showIMEI(c) with Myhelper.md5 of the
        // session device value. The Token header carries the session token.
        Request request = new Request.Builder()
                .url("https://billing-host.example:1188/app/ppob/getstruktipe")
                .post(formBody)
                .addHeader("Authorization",
                        LoginActivity.showIMEI(c)+Myhelper.md5(sesi.getDevice()))
                .addHeader("Token",sesi.getTOKEN())
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The body is read inside the UI runnable, which is allowed here by
                            // the StrictMode policy set in onCreate.
                            String jsonData = response.body().string();
                            JSONObject Jobject = new JSONObject(jsonData);
                            boolean result = Jobject.getBoolean("result");
                            String message = Jobject.getString("message");
                            // Expects an object with a boolean "result", a string "message" and,
                            // on success, a "data" array. When "result" is false, the server's
                            // message is shown to the user.
                            if(result)
                            {
                                JSONArray arrayjson = Jobject.getJSONArray("data");
                                for (int i=0;i<arrayjson.length();i++)
                                {
                                    PpobTipe obj = new PpobTipe();
                                    JSONObject object = arrayjson.getJSONObject(i);
                                    // Each data item must have "id", "produk" and "tipe". The
                                    // adapter shows "produk" while "tipe" becomes the code used on
                                    // selection.
                                    obj.setId(object.getString("id"));
                                    obj.setNama(object.getString("produk"));
                                    obj.setTipe(object.getString("tipe"));
                                    arrayList.add(obj);
                                    arrayAdapter.add(obj.getNama());
                                }
                            }
                            else
                            {
//                                tampilan gagal data
                                Myhelper.pesan(c,message);


                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Exception e) {
                            // Any exception other than a JSONException shows the error_json
                            // string. Entries added before the failure stay in both lists.
                            e.printStackTrace();
//                            tampilan gagal json
                            Myhelper.pesan(c,c.getString(R.string.error_json));
                        }
                    }
                });
            }
        });
    }
}
