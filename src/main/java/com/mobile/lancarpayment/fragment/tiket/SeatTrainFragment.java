/*
 * Lets the user pick train seats for a booking and sends the choice to the server. The seat map is
 * fetched for the booking code, and each returned wagon becomes one pager page, one spinner label
 * and one indicator dot, all kept on the same index. The passenger strip and the choose button
 * share the static passenger list and adapter in DetailTiketActivity. The button reads the seats
 * selected on the shared AvbSeatFragment instance, matches them to passengers by position and
 * posts them. Only after the server confirms does it write the new seat and wagon label into those
 * passenger objects.
 */
package com.mobile.lancarpayment.fragment.tiket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.DetailTiketActivity;
import com.mobile.lancarpayment.adapter.tiket.PassSeatAdapter;
import com.mobile.lancarpayment.adapter.tiket.SeatAdapter;
import com.mobile.lancarpayment.helper.Constan;
import com.mobile.lancarpayment.helper.CustomViewPager;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.tiket.Gerbong;
import com.mobile.lancarpayment.model.tiket.Passenger;
import com.mobile.lancarpayment.model.tiket.Seat;
import com.mobile.lancarpayment.model.tiket.SeatAvb;
import com.mobile.lancarpayment.model.tiket.Wagon;
import com.mobile.lancarpayment.model.tiket.WagonRespon;

import de.markusressel.android.library.pageindicatorview.PageIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Fragment that shows one page of seats per wagon. The booking arguments must be set before the
 * view is created.
 */
public class SeatTrainFragment extends Fragment {
    private Context c;
    private TextView tvAvbSeat;
    private RecyclerView recPenumpang;
    private PageIndicatorView circleIndicator;
    private Button btnPilih;
    /**
     * Title of the page that was current when the button was pressed, in the form code-number,
     * such as "EKS-3".
     */
    public String gerbong;
    /**
     * wagonKode and wagonNo are the two halves of the page title, split on the hyphen.
     * gerbongSelected is the title of the page built most recently.
     */
    String Nokursi,gerbongSelected,wagonKode,wagonNo,subclass;
    /**
     * Page fragment built most recently by ViewPagerAdapter.getItem.
     */
    AvbSeatFragment aVbfragment;
    /**
     * avb is either the word "tersedia" or a seat count. jml is the number of seats to choose,
     * kept as text and parsed when the button is pressed. transKode identifies the booking in both
     * requests.
     */
    private String avb, transKode, jml;
    private ProgressBar progressBar;
    private CustomViewPager viewPager;
    private LinearLayout layout_seat, layout_below;
    private int posisi;
    private ViewPagerAdapter adapter;
    /**
     * Seats of every wagon in one flat list. Each seat is tagged with its wagon label, and the
     * whole list is handed to every page.
     */
    private ArrayList<SeatAvb> avbs = new ArrayList<>();
    private boolean isAvailable = true;
    private OkHttpClient client = new OkHttpClient();
    private Gson gson = new Gson();
    /**
     * Replaced with each wagon's seat list while the seat map response is read.
     */
    ArrayList<Seat> seats = new ArrayList<>();
    ArrayList<Wagon> wagonlist = new ArrayList<>();
    private Spinner spinner;
    /**
     * A single Gerbong object that is overwritten for each wagon. It is used to build the wagon
     * label given to each SeatAvb.
     */
    private Gerbong gerb = new Gerbong();
    /**
     * Spinner labels in the same order as the wagons, so a spinner position is also a pager
     * position.
     */
    private ArrayList<String> gerbongList = new ArrayList<>();
    private ArrayList<Passenger> passengers = new ArrayList<>();
    private ArrayList<Passenger> passengerArrayList = new ArrayList<>();
    private SessionManager sesi;
    private SeatAdapter seatAdapter;
    private PassSeatAdapter passAdapter;
    private RelativeLayout layout_error;
    private ImageButton btnRefresh;
    public CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every view id looked up here and in setupView.
        View v = inflater.inflate(R.layout.fragment_seat_train, container, false);

        c = getActivity();
        sesi = new SessionManager(c);
        viewPager = v.findViewById(R.id.pager);
        circleIndicator = v.findViewById(R.id.circle);
        // getArguments() is used without a null check, so the fragment must be created with a
        // Bundle holding transKode, avbseat, jml, subclass and list.
        transKode = getArguments().getString("transKode");
        avb = getArguments().getString("avbseat");
        jml = getArguments().getString("jml");
        subclass = getArguments().getString("subclass");
        passengers = (ArrayList<Passenger>) getArguments().getSerializable("list");

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Pilih Kursi");
        // Binds the views and starts the seat map request.
        setupView(v);
        return v;
    }

    /**
     * Finds the views, sets the availability text and the choose button, starts the seat map
     * download and attaches the passenger strip.
     */
    private void setupView(View v) {
        btnPilih = v.findViewById(R.id.btnFilter);
        progressBar = v.findViewById(R.id.progressBar7);
        layout_seat = v.findViewById(R.id.layout_kursi);
        layout_below = v.findViewById(R.id.layout_below);
        appBarLayout = v.findViewById(R.id.appbar);
        tvAvbSeat = v.findViewById(R.id.tvAvbSeat);
        spinner = v.findViewById(R.id.spGerbong);
        recPenumpang = v.findViewById(R.id.recPenumpang);
        layout_error = v.findViewById(R.id.layout_error);
        btnRefresh = v.findViewById(R.id.refresh_btn);
        coordinatorLayout = v.findViewById(R.id.seatcoordinator);

        // The word "tersedia" is shown as it is. A count gets a suffix, so "12" shows as "12 kursi
        // tersedia".
        if (avb.equalsIgnoreCase("tersedia")){
            tvAvbSeat.setText(avb);
        }else {
            tvAvbSeat.setText(avb+" kursi tersedia");
        }

        btnPilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("tiket-debug", "sub:"+subclass);
                // The title comes from getPageTitle, so "EKS-3" splits into wagonKode "EKS" and
                // wagonNo "3". A title without a hyphen would make gb[1] throw.
                gerbong = (String) adapter.getPageTitle(viewPager.getCurrentItem());
                String[] gb = gerbong.split("-");
                wagonKode = gb[0];
                wagonNo = gb[1];
                String kelasPenumpang = "";
                // Any code other than EKS or BIS is treated as Ekonomi. The result plus wagonNo,
                // such as "Eksekutif-3", becomes the wagon label saved on each passenger.
                if (wagonKode.equalsIgnoreCase("EKS")){
                    kelasPenumpang = "Eksekutif";
                }
                else if (wagonKode.equalsIgnoreCase("BIS")){
                    kelasPenumpang = "Bisnis";
                }
                else {
                    kelasPenumpang = "Ekonomi";
                }
                AvbSeatFragment tab = (AvbSeatFragment)
                        adapter.getItem(viewPager.getCurrentItem());
                // The selection is read from the shared AvbSeatFragment instance, not from a page
                // fragment of this adapter.
                List<SeatAvb> seatAvbList = AvbSeatFragment.getInstance().seatAdapter.getSelectedItem();

                StringBuilder wagonCodes = new StringBuilder();
                StringBuilder wagonNumbers = new StringBuilder();
                StringBuilder seatNumbers = new StringBuilder();
                StringBuilder userName = new StringBuilder();
                StringBuilder userType = new StringBuilder();
                StringBuilder subSelected = new StringBuilder();
                // Passengers to update once the server accepts the change.
                final ArrayList<Passenger> dipilih = new ArrayList<>();
                boolean subclassSama = true;

                // Exactly jml seats must be selected. With jml "2" and one seat chosen, the else
                // branch asks for 2 seats. parseInt throws if jml is not a whole number.
                if (seatAvbList.size() > 0 && seatAvbList.size() == Integer.parseInt(jml)) {
                    for (int i = 0; i < seatAvbList.size(); i++) {
                        // Selected seats are matched to passengers by position, so seat i goes to
                        // DetailTiketActivity.passengers entry i. Passengers whose kursi is empty
                        // are skipped. A seat whose subclass differs from the booked one fails
                        // the whole choice.
                        if (!DetailTiketActivity.passengers.get(i).getKursi().equalsIgnoreCase("")) {
                            SeatAvb seatAvb = seatAvbList.get(i);
                            // This subclass comparison is case-sensitive, unlike the wagon code
                            // comparisons above.
                            if (seatAvb.getSubClass().equals(subclass)){
                                // All six lists get one entry in the same pass, so positions line
                                // up. For two seats in EKS-3 this gives "EKS,EKS,", "3,3," and
                                // "3A,3B,", and each list ends up the same length.
                                wagonCodes.append(wagonKode + ",");
                                wagonNumbers.append(wagonNo + ",");
                                seatNumbers.append(seatAvb.getNoKursi() + ",");
                                subSelected.append(seatAvb.getSubClass() + ",");
                                userName.append(DetailTiketActivity.passengers.get(i).getNama() + ",");
                                userType.append(DetailTiketActivity.passengers.get(i).getJenis() + ",");
                                // The shared passenger gets the new seat and class only once the
                                // server confirms the change.
                                dipilih.add(DetailTiketActivity.passengers.get(i));
                            } else {
                                // The loop keeps going, but the flag rejects the whole choice
                                // afterwards.
                                subclassSama = false;
                            }
                        }
                    }
                    // A seat of another subclass, or no seat passing the checks above, is put down
                    // by the message below to a subclass mismatch with the original booking.
                    if (wagonCodes.length()>0 && subclassSama) {
                        // Every list got a trailing comma on each append, so one deleteCharAt per
                        // list strips it. They all grow together, so each one is non-empty when wagonCodes
                        // is.
                        wagonCodes.deleteCharAt(wagonCodes.lastIndexOf(","));
                        wagonNumbers.deleteCharAt(wagonNumbers.lastIndexOf(","));
                        seatNumbers.deleteCharAt(seatNumbers.lastIndexOf(","));
                        userName.deleteCharAt(userName.lastIndexOf(","));
                        userType.deleteCharAt(userType.lastIndexOf(","));
                        subSelected.deleteCharAt(subSelected.lastIndexOf(","));

                        // Refreshes the page's seat grid, this fragment's passenger strip and the
                        // activity's passenger list before the request is sent.
                        AvbSeatFragment.getInstance().seatAdapter.notifyDataSetChanged();
                        passAdapter.notifyDataSetChanged();
                        DetailTiketActivity.passAdapter.notifyDataSetChanged();
                        Log.d("tiket-debug", "nama:" + userName.toString() +"\njenis:"+userType.toString()
                                +"\nwagon kode:"+wagonCodes.toString()+"\nwagon no:"+wagonNumbers.toString()+"\nsubclass: "+subSelected.toString()+
                                "\nno kursi:"+seatNumbers.toString());

                        // The last argument is the wagon label in the same class-number form as
                        // the spinner labels.
                        actChangeSeat(userName.toString(), userType.toString(), wagonCodes.toString(),
                                wagonNumbers.toString(), seatNumbers.toString(), dipilih, kelasPenumpang + "-" + wagonNo);
                    }else {
                        Myhelper.pesan(c,"Pemilihan kursi gagal, subclass tidak sama dengan data booking awal.");
                    }
                } else {
                    Myhelper.pesan(c, "Silahkan memilih " + jml + " kursi.");
                }
            }
        });
        // The request runs before passAdapter is created. Its callback still finds passAdapter
        // set, because the callback is posted to the UI thread and runs after setupView has
        // returned.
        getSeatmap();
        // The strip wraps the static passenger list, so seats written in actChangeSeat appear both
        // here and in DetailTiketActivity.
        passAdapter = new PassSeatAdapter(c, DetailTiketActivity.passengers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, false);
        recPenumpang.setLayoutManager(layoutManager);
        recPenumpang.setAdapter(passAdapter);
    }

    /**
     * Supplies one AvbSeatFragment per wagon, in wagonlist order. A new fragment with fresh
     * arguments is built each time the pager asks for a page.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the outer adapter field, not this. That works because getSeatmap assigns the
            // field before handing the adapter to the pager.
            gerbongSelected = String.valueOf(adapter.getPageTitle(position));
            aVbfragment = new AvbSeatFragment();
            Bundle bundle = new Bundle();
            bundle.putString("gerbong", String.valueOf(adapter.getPageTitle(position)));
            // Each page gets the column count of its own wagon.
            bundle.putString("col", wagonlist.get(position).getTotalRow());
            bundle.putString("jml", jml);
            bundle.putString("subclass", subclass);
            // Every page gets the same list of all wagons' seats. Each SeatAvb carries its wagon
            // label, set in getSeatmap.
            bundle.putSerializable("list", avbs);
            aVbfragment.setArguments(bundle);
            return aVbfragment;
        }

        @Override
        public int getCount() {
            // Stays at zero until the seat map has loaded, and the adapter is only created after
            // that.
            return wagonlist.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Wagon wagon = wagonlist.get(position);
            // Gives titles such as "EKS-3". The choose button splits these on the hyphen.
            return wagon.getWagonKode() + "-" + wagon.getWagonNumber();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed and rebuild it
            // on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    /**
     * Posts the booking code with the Authorization and Token headers. On success it fills
     * wagonlist, avbs and gerbongList, then sets up the pager, spinner and indicator on the UI
     * thread.
     */
    private void getSeatmap() {

        FormBody body = new FormBody.Builder()
                .add("transKode", transKode)
                .build();

        Request request = new Request.Builder().url("https://api.example:1188/app/tiketkereta/getseatmap")
                .post(body)
                .addHeader("Authorization", Constan.deviceTesting)
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // The dialog is dismissed on failure and on every response path.
        final ProgressDialog dialog = Myhelper.getDialog(c, "loading...");
        dialog.show();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // If the fragment is no longer attached to an activity, the callback does nothing.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Myhelper.pesan(c, c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the OkHttp worker thread, because reading it blocks for I/O.
                // Only the finished string is passed to the UI thread.
                final String json = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A parse error, or a null value from any getter used below, lands
                                // in the catch, which shows the JSON error message.
                                WagonRespon respon = gson.fromJson(json, WagonRespon.class);
                                boolean result = respon.isResult();
                                int wagCount = respon.getWagCount();

                                // When result is false, no views change; only the dialog is
                                // dismissed at the end.
                                if (result){
                                    dialog.dismiss();
                                    progressBar.setVisibility(View.GONE);
                                    layout_below.setVisibility(View.VISIBLE);
                                    layout_seat.setVisibility(View.VISIBLE);
                                    appBarLayout.setVisibility(View.VISIBLE);

                                    // The server's list replaces wagonlist. Page count, titles and
                                    // column values all come from it.
                                    wagonlist = respon.getWagons();
                                    for (Wagon wagon : wagonlist){
                                        String kelasPenumpang = "";
                                        if (wagon.getWagonKode().equalsIgnoreCase("EKS")){
                                            kelasPenumpang = "Eksekutif";
                                        }
                                        else if (wagon.getWagonKode().equalsIgnoreCase("BIS")){
                                            kelasPenumpang = "Bisnis";
                                        }
                                        else {
                                            kelasPenumpang = "Ekonomi";
                                        }
                                        // gerb is overwritten for every wagon. Only its label is
                                        // read again, to tag the seats below.
                                        gerb.setSeats(wagon.getListAvb());
                                        gerb.setWagonKode(wagon.getWagonKode()+"-"+wagon.getWagonNumber());
                                        gerb.setWagonColMax(wagon.getTotalRow());
                                        // A wagon with code "BIS" and number "2" gives the spinner
                                        // label "Bisnis-2".
                                        gerbongList.add(kelasPenumpang+"-"+wagon.getWagonNumber());
                                        seats = wagon.getListAvb();
                                        Log.d("tiket-debug", "lopp:"+gerb.getWagonKode());
                                        for (final Seat seat : seats){
                                            Log.d("tiket-debug", "nokursi:"+seat.getSeatRow()+seat.getSeatKolom()+" avb:"+seat.isAvb());
                                            // Copies each seat with its wagon label attached into
                                            // the flat list handed to every page.
                                            SeatAvb seatAvb = new SeatAvb(seat.getSeatNumber(), seat.getBaris()
                                            , seat.getKolom(), seat.isAvb(), gerb.getWagonKode(), false
                                            , seat.getSubClass());
                                            avbs.add(seatAvb);
                                        }
                                    }
                                    // Must be assigned before setAdapter, because getItem reads
                                    // this field.
                                    adapter = new ViewPagerAdapter(getChildFragmentManager());
                                    viewPager.setAdapter(adapter);
                                    // This local ArrayAdapter hides the pager adapter field for
                                    // the next two lines.
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(c, android.R.layout.simple_spinner_item, gerbongList);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinner.setAdapter(adapter);

                                    // Starts on the wagon named by
                                    // passAdapter.getGerbongSelected(), matched against the
                                    // spinner labels while ignoring case. Position 0 is used when
                                    // nothing matches.
                                    spinner.setSelection(getIndexSpinne(spinner, passAdapter.getGerbongSelected()));
                                    Log.d("tiket-debug", "gerbong:"+passAdapter.getGerbongSelected());
                                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Choosing a wagon in the spinner moves the pager to
                                            // the same index.
                                            viewPager.setCurrentItem(position);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                    // The dot count comes from the server's wagCount, not from
                                    // wagonlist.size().
                                    circleIndicator.setPageCount(wagCount);
                                    // Moving the pager updates the indicator dot and the spinner
                                    // to the same index.
                                    viewPager.addOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {

                                        @Override
                                        public void onPageScrolled(int i, float v, int i1) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {

                                            Log.d("tiket-debug", "posisi :"+ position);
                                            circleIndicator.setCurrentPage(position, true);
                                            spinner.setSelection(position);
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int i) {

                                        }
                                    });

                                    // Registers a second listener with the same body, through
                                    // setOnPageChangeListener.
                                    viewPager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageSelected(int position) {
                                            Log.d("tiket-debug", "posisi :"+ position);
                                            circleIndicator.setCurrentPage(position, true);
                                            spinner.setSelection(position);
                                        }

                                        @Override
                                        public void onPageScrolled(int position, float v, int i1) {
                                        }
                                        @Override
                                        public void onPageScrollStateChanged(int state) {}
                                    });
                                }

                            } catch (Exception exception) {
                                // Any exception while parsing or updating views shows the generic
                                // JSON error.
                                exception.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                            // Runs on every path, including a false result and an exception. It
                            // covers the cases the success branch does not dismiss.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the passengers' new seats. Each string argument is a comma-joined list in passenger
     * order, and all of them must have equal length. Once the server confirms, each passenger in
     * dipilih gets its seat from seatNumber and the wagon label gerbong.
     */
    private void actChangeSeat(String names, String passType, String wagonCode, String wagonNumber, final String seatNumber,
                               final List<Passenger> dipilih, final String gerbong) {

        // Every field except transKode is a comma-joined list in passenger order, as built by the
        // choose button.
        FormBody body = new FormBody.Builder()
                .add("transKode", transKode)
                .add("Name", names)
                .add("TypePass", passType)
                .add("wagonCode", wagonCode)
                .add("wagonNumber", wagonNumber)
                .add("seatNumber", seatNumber)
                .build();

        // Uses the same headers as the seat map request.
        Request request = new Request.Builder().url("https://api.example:1188/app/tiketkereta/gantikursi")
                .post(body)
                .addHeader("Authorization", Constan.deviceTesting)
                .addHeader("Token", sesi.getTOKEN())
                .build();

        final ProgressDialog dialog = Myhelper.getDialog(c, "loading...");
        dialog.show();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // As in getSeatmap, a connection failure only shows an error if the fragment is
                // still attached.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Myhelper.pesan(c, c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // As in getSeatmap, the body is read on the OkHttp worker thread.
                final String json = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Expects a boolean "result" and, when that is false, a "message".
                                // A missing key throws and shows the JSON error.
                                JSONObject parent = new JSONObject(json);
                                boolean result = parent.getBoolean("result");

                                if (result) {
                                    dialog.dismiss();
                                    // seatNumber and dipilih were filled in the same loop pass, so
                                    // index i matches. With "3A,3B", the first passenger gets 3A
                                    // and the second gets 3B.
                                    String[] kursi = seatNumber.split(",");
                                    for (int i = 0; i < dipilih.size(); i++) {
                                        dipilih.get(i).setKursi(kursi[i]);
                                        // These are the same Passenger objects held in
                                        // DetailTiketActivity.passengers, so the activity sees the
                                        // new values.
                                        dipilih.get(i).setGerbong(gerbong);
                                    }
                                    DetailTiketActivity.passAdapter.notifyDataSetChanged();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("Informasi");
                                    builder.setMessage("Pilih kursi berhasil, silahkan lanjutkan ke pembayaran.");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Pressing OK leaves seat selection through the
                                            // activity's back handling.
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    builder.show();
                                } else {
                                    // On rejection nothing is written to the passengers, so the
                                    // user can pick again.
                                    dialog.dismiss();
                                    String message = parent.getString("message");

                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("Error");
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }

                            } catch (Exception exception) {
                                exception.printStackTrace();
                                // A response that is not valid JSON also ends up here.
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Scans the spinner items in order and compares each item's text to myString, ignoring case,
     * then returns the first match. For example, "eksekutif-2" against the items "Eksekutif-1" and
     * "Eksekutif-2" returns 1. With no match, or a null myString, it returns 0.
     */
    private int getIndexSpinne(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        Log.d("tiket-debug", "indek:"+index);
        return index;
    }

}
