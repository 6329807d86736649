/*
 * Collects a train search: origin and destination stations, a departure date, an optional return
 * date, and adult and infant counts. Search then opens TransaksiActivity with menu "carikereta"
 * and those values as extras. setupView fills in defaults and wires each field. The station fields
 * open one shared CariFragment whose choice returns through updateResult, the date fields open
 * pickers set up in setTanggal, and the passenger field opens a MyPickerView. Each GoEditText
 * shows display text, while separate String fields hold the values sent, so every handler updates
 * both. The switch hides the return date and clears tanggal2.
 */
package com.mobile.lancarpayment.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.fragment.tiket.CariFragment;
import com.mobile.lancarpayment.helper.GoEditText;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.pickerview.MyPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;

public class TiketKeretaActivity extends AppCompatActivity implements CariFragment.UpdateText {
    private Context c;
    private GoEditText txtKotaAsal,txtKotaTujuan,txtTanggal1,txtTanggal2,txtPenumpang;
    private Button btnCari;
    Calendar dateCalendar;
    private int mYear, mMonth, mDay;
    private SessionManager sesi;
    /**
     * kodeAsal, kotaAsal, kodeTujuan and kotaTujuan hold what is sent, apart from the "NAME
     * (CODE)" text shown in the fields. tanggal1 and tanggal2 are year-month-day, and an empty
     * tanggal2 means no return trip.
     */
    private String aksi,menu,tanggal1,tanggal2,kodeAsal,kotaAsal,kodeTujuan,kotaTujuan;
    private String jmlDewasa,jmlAnak;
    /**
     * formatter builds the Indonesian long form with the day name, used only for display. formater
     * builds year-month-day for the extras.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("EEEE, dd MMM yyyy", new Locale("id", "ID"));
    private static final SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Millisecond times of the default or picked departure and return days. date2 is kept so that
     * switching the return date back on can rebuild tanggal2.
     */
    long date1,date2;
    private OkHttpClient client = new OkHttpClient();
    private MyPickerView pickerView;
    private CoordinatorLayout coordinatorLayout;
    private Switch aSwitch;
    private RelativeLayout layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiket_kereta);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        c = this;
        sesi = new SessionManager(c);

        aksi = getIntent().getStringExtra("aksi");
        menu = getIntent().getStringExtra("menu");
        getSupportActionBar().setTitle(aksi);

        setupView();
    }

    private void setupView() {

        txtKotaAsal = (GoEditText)findViewById(R.id.txtKotaAsal);
        txtKotaTujuan = (GoEditText)findViewById(R.id.txtKotaTujuan);
        txtTanggal1 = (GoEditText)findViewById(R.id.txtTanggal1);
        txtTanggal2 = (GoEditText)findViewById(R.id.txtTanggal2);
        txtPenumpang = (GoEditText)findViewById(R.id.txtPenumpang);
        btnCari = (Button)findViewById(R.id.btnCari);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_tiket);
        aSwitch = (Switch)findViewById(R.id.switch1);
        layout = (RelativeLayout)findViewById(R.id.layout_tanggal);

        //SET TANGGAL DEFAULT DEPARTURE - BESOK, RETURN - 3 HARI LAGI
        Calendar calendar = Calendar.getInstance();
        // Departure defaults to tomorrow and return to three days from now. Calendar.add carries
        // over into month and year, so the defaults stay valid at a month or year end.
        calendar.add(Calendar.DAY_OF_YEAR,1);

        date1 = calendar.getTimeInMillis();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.DAY_OF_YEAR,3);
        date2 = calendar2.getTimeInMillis();
        String Tanggal1 = formatter.format(date1);
        String Tanggal2 = formatter.format(date2);
        tanggal1 = formater.format(date1);
        tanggal2 = formater.format(date2);
        txtTanggal1.setText(Tanggal1);
        txtTanggal2.setText(Tanggal2);
        txtPenumpang.setText("1 Dewasa");
        jmlDewasa = "1";
        jmlAnak = "0";
        jmlDewasa = "1";
        jmlAnak = "0";
        // The default route is set both as codes and names and as the combined text shown in the
        // fields. A search without touching the station fields uses these.
        kodeAsal = "PWT";
        kodeTujuan = "YK";
        kotaAsal = "PURWOKERTO";
        kotaTujuan = "YOGYAKARTA";
        txtKotaAsal.setText("PURWOKERTO (PWT)");
        txtKotaTujuan.setText("YOGYAKARTA (YK)");

        // One fragment instance serves both station fields. Its "kota" argument is set to "asal"
        // or "tujuan" just before each show.
        final CariFragment dialogFragment = new CariFragment();
        txtKotaAsal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("billing-app","Click");

                //show dialog
                FragmentManager fm = getSupportFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putString("kota", "asal");
                dialogFragment.setArguments(bundle);

                dialogFragment.show(fm, "Sample Fragment");
            }
        });

        txtKotaTujuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show dialog
                FragmentManager fm = getSupportFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putString("kota", "tujuan");
                dialogFragment.setArguments(bundle);

                dialogFragment.show(fm, "Sample Fragment");
            }
        });

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch decides whether a return date is sent. It controls both the
                // visibility of the return date row and the contents of tanggal2.
                if (isChecked)
                {
                    layout.setVisibility(View.VISIBLE);
                    // When the return date is switched back on, tanggal2 takes the shown return
                    // date as year-month-day.
                    tanggal2 = formater.format(date2);
                }
                else
                {
                    layout.setVisibility(View.GONE);
                    // With the return date off, tglRet is sent as an empty string.
                    tanggal2 = "";
                    aSwitch.setChecked(false);
                }


            }
        });

        setTanggal();

        // The first column offers 1 to 4 adults and the second 0 to 4 infants, with no third
        // column. setSelectOptions(0, 0) preselects 1 adult and 0 infants, matching the defaults
        // set above.
        pickerView = new MyPickerView<String>(c);
        final ArrayList<String> listDewasa = new ArrayList<>();
        listDewasa.add("1");
        listDewasa.add("2");
        listDewasa.add("3");
        listDewasa.add("4");
        final ArrayList<String> listBayi = new ArrayList<>();
        listBayi.add("0");
        listBayi.add("1");
        listBayi.add("2");
        listBayi.add("3");
        listBayi.add("4");
        pickerView.setPicker(listDewasa,listBayi,false);
        pickerView.setTitle("Penumpang");
        pickerView.setCyclic(false,false, false);
        //set default selet
        pickerView.setSelectOptions(0, 0);

        pickerView.setOnoptionsSelectListener(new MyPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                Log.d("TAG","dewasa: "+listDewasa.get(options1)+" Bayi:"+listBayi.get(option2));
                // Rejects fewer adults than infants. For example, 2 adults with 3 infants shows
                // the error and leaves jmlDewasa, jmlAnak and the field unchanged, while 2 adults
                // with 2 infants is accepted.
                if (Integer.parseInt(listDewasa.get(options1))<Integer.parseInt(listBayi.get(option2)))
                {
                    Myhelper.msgError(coordinatorLayout,
                            "Jumlah penumpang dewasa tidak boleh lebih sedikit dari jumlah anak.");
                }
                else
                {
                    // With zero infants only the adult count is shown, as in "2 Dewasa". Otherwise
                    // both counts appear, as in "2 Dewasa, 1 Bayi". Either way both counts are
                    // stored.
                    if (listBayi.get(option2).equalsIgnoreCase("0"))
                    {
                        txtPenumpang.setText(listDewasa.get(options1)+" Dewasa");
                        jmlDewasa = listDewasa.get(options1);
                        jmlAnak = listBayi.get(option2);
                    }
                    else
                    {
                        txtPenumpang.setText(listDewasa.get(options1)+" Dewasa, "+listBayi.get(option2)+" Bayi");
                        jmlDewasa = listDewasa.get(options1);
                        jmlAnak = listBayi.get(option2);
                    }
                }

            }

        });

        txtPenumpang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerView.show();
            }
        });

        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("billing-app", "dewasa:"+jmlDewasa+" bayi:"+jmlAnak);
                // The search only proceeds when Myhelper.isDifferent returns true for the two
                // station fields. Otherwise an error message appears in the coordinator layout.
                if (Myhelper.isDifferent(txtKotaAsal,txtKotaTujuan))
                {
                    Intent i = new Intent(c, TransaksiActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("menu","carikereta");
                    i.putExtra("jmlDewasa",jmlDewasa);
                    i.putExtra("jmlAnak",jmlAnak);
                    i.putExtra("kotaAsal",kotaAsal);
                    i.putExtra("kotaTujuan",kotaTujuan);
                    i.putExtra("kodeAsal",kodeAsal);
                    i.putExtra("kodeTujuan",kodeTujuan);
                    // tglDep and tglRet are year-month-day strings, with tglRet possibly empty.
                    // tglKomplit is the long displayed text of the departure date.
                    i.putExtra("tglDep",tanggal1);
                    i.putExtra("tglRet",tanggal2);
                    i.putExtra("tglKomplit",txtTanggal1.getText().toString());
                    startActivity(i);
                }
                else
                {
                    Myhelper.msgError(coordinatorLayout,
                            "Kota Asal dan kota tujuan tidak boleh sama");
                }
            }
        });


    }

    private void setTanggal()
    {
        txtTanggal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The departure picker opens on today and allows days from today up to three
                // calendar months ahead.
                final Calendar calendar = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c2.add(Calendar.MONTH,3);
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
                                dateCalendar.set(year, monthOfYear, dayOfMonth);

                                txtTanggal1.setText(formatter.format(dateCalendar.getTime()));
                                tanggal1 = formater.format(dateCalendar.getTime());

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Pilih tanggal");
                // The minimum is set one second before the current moment, so today is still the
                // earliest selectable day.
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis() - 1000);
                datePickerDialog.getDatePicker().setMaxDate(c2.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        txtTanggal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar calendar = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                // The return picker's window is counted as 90 days from today, rather than as
                // calendar months.
                c2.add(Calendar.DAY_OF_MONTH,90);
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
                                dateCalendar.set(year, monthOfYear, dayOfMonth);

                                txtTanggal2.setText(formatter.format(dateCalendar.getTime()));
                                tanggal2 = formater.format(dateCalendar.getTime());
                                // Storing the picked return time in date2 lets the switch restore
                                // this date into tanggal2 after it has been turned off and on
                                // again.
                                date2 = dateCalendar.getTimeInMillis();

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Pilih tanggal");
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis() - 1000);
                datePickerDialog.getDatePicker().setMaxDate(c2.getTimeInMillis());
                datePickerDialog.show();
            }
        });
    }

    //update text keberngkatan dan kedatangan
    @Override
    public void updateResult(String mode, String kode, String nama, String koreg) {
        // A mode of "asal", in any letter case, updates the origin. Every other mode updates the
        // destination, storing the name and code separately and showing them as "NAME (CODE)".
        if (mode.equalsIgnoreCase("asal"))
        {
            txtKotaAsal.setText(nama+" ("+kode+")");
            kotaAsal = nama;
            kodeAsal = kode;
        }
        else
        {
            txtKotaTujuan.setText(nama+" ("+kode+")");
            kotaTujuan = nama;
            kodeTujuan = kode;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is routed through onBackPressed, and then the superclass result is
        // returned.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent(c, NewMainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.onBackPressed();

    }
}
