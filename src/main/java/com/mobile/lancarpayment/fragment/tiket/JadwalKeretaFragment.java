/*
 * Shows the train schedules for a route, date and passenger count passed in through the fragment
 * arguments, fetched with OkHttp and listed in a RecyclerView. onCreateView reads the arguments
 * and builds the passenger label. setupView then binds the views, starts the first fetch, and
 * wires the swipe refresh, back and sort buttons. getJadwalKereta posts the search form, parses
 * the JSON reply on the UI thread into jadwalList, stores the returned access token in the static
 * tokenAkses, and sorts the rows by price. The sort popup reorders that same list in place and
 * refreshes the adapter, and every resume clears the stored adult and baby passenger entries.
 */
package com.mobile.lancarpayment.fragment.tiket;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.adapter.JadwalKeretaAdapter;
import com.mobile.lancarpayment.helper.Constan;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.Passenger;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.tiket.Jadwalz;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JadwalKeretaFragment extends Fragment {

    private Context context;
    private OkHttpClient client = new OkHttpClient();
    /**
     * Backing list for the adapter. The adapter is built over this same object, so clearing or
     * sorting it in place changes what the RecyclerView shows once notifyDataSetChanged is called.
     */
    private ArrayList<Jadwalz> jadwalList = new ArrayList<>();
    private Gson gson = new Gson();
    private SwipeRefreshLayout swipe;
    private RecyclerView recyclerView;
    /**
     * Stays null until the first successful reply creates it, which is why the clear step in the
     * callback checks for null before notifying.
     */
    private JadwalKeretaAdapter adapter;
    private ProgressBar progressBar;
    private RelativeLayout layout_error;
    private String maskapai, tipeFlight;

    private String kotaAsal,kotaTujuan,tglDep,tglRet,tglKomplit,jmlAnak,jmlBayi,jmlDewasa,portOrg,portDest,penumpang;
    private TextView tvKotaAsal,tvKotaTujuan,tvTanggal,tvPenumpang;
    private Button btnSort;
    /**
     * Holds the access token from the latest successful schedule reply. It is public and static,
     * so other classes can read it after this fragment is gone, and it stays empty until a reply
     * with result true arrives.
     */
    public static String tokenAkses = "";
    private CoordinatorLayout coordinator;
    private Passenger passenger;
    private SessionManager sesi;
    private Button btnGanti;
    public static String transKode = "";

    /**
     * Reads the search parameters from the arguments, so getArguments must be non-null. jmlAnak
     * must parse as an int, or a NumberFormatException ends view creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jadwal_kereta, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Cari Jadwal Kereta");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // The activity is kept as context because the network callback and the adapter use it
        // later, after this method has returned.
        context = getActivity();

        sesi = new SessionManager(context);
        passenger = new Passenger(context);

        jmlDewasa = getArguments().getString("jmlDewasa");
        jmlAnak = getArguments().getString("jmlAnak");
        tglDep = getArguments().getString("tglDep");
        portDest = getArguments().getString("kodeTujuan");
        portOrg = getArguments().getString("kodeAsal");
        kotaAsal = getArguments().getString("kotaAsal");
        kotaTujuan = getArguments().getString("kotaTujuan");
        tglKomplit = getArguments().getString("tglKomplit");


        Log.d("demo-tiket","org:"+portOrg+ "dest:"+portDest);
        // The label depends on the child count. For example, jmlDewasa "2" with jmlAnak "0" gives
        // "2 Dewasa", while jmlAnak "1" gives "2 Dewasa, 1 Anak".
        if(Integer.parseInt(jmlAnak) == 0)
            penumpang = jmlDewasa + " Dewasa";
        else
            penumpang = jmlDewasa + " Dewasa, "+jmlAnak+" Anak";

        // Runs last because setupView writes the city, date and passenger fields set above into
        // the header views.
        setupView(rootView);

        return rootView;
    }

    /**
     * Binds the views, fills the header, starts the first schedule fetch and attaches the
     * listeners. progressBar, recyclerView and layout_error must be bound before getJadwalKereta,
     * because its callbacks use them.
     */
    private void setupView(View v){
        tvKotaAsal = v.findViewById(R.id.txtPortOrg);
        tvKotaTujuan = v.findViewById(R.id.txtPortDest);
        tvTanggal = v.findViewById(R.id.tvTanggalKomplit);
        tvPenumpang = v.findViewById(R.id.tvJmlPenumpang);
        progressBar = v.findViewById(R.id.progressBar3);
        layout_error = v.findViewById(R.id.layout_error);
        recyclerView = v.findViewById(R.id.recJadwal);
        swipe = v.findViewById(R.id.swipe);
        btnSort = v.findViewById(R.id.btnSort);
        btnGanti= v.findViewById(R.id.btnGanti);

        tvKotaAsal.setText(kotaAsal);
        tvKotaTujuan.setText(kotaTujuan);
        tvTanggal.setText(tglKomplit);
        tvPenumpang.setText(penumpang);

        // The first fetch starts as soon as the views are bound, with no user action needed.
        getJadwalKereta();

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getJadwalKereta();
                // The swipe indicator is cleared at once while the request is still running, so
                // progressBar is the only loading cue.
                swipe.setRefreshing(false);
            }
        });

        btnGanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous screen, where the search can be changed.
                getActivity().onBackPressed();
            }
        });

        btnSort.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sorting is offered only when schedules exist. Rows are added only in the same
                // success step that creates the adapter, so the menu handlers can call adapter
                // without a null check.
                if(jadwalList.size() > 0)
                    showPopupMenu(v);

            }
        });

    }

    /**
     * Posts the route, date and passenger counts as a form and handles the reply asynchronously.
     * Both callbacks switch to the UI thread before touching views. The child count jmlAnak is
     * sent under the paxInfant key.
     */
    private void getJadwalKereta(){
        FormBody body = new FormBody.Builder()
                .add("departDate", tglDep)
                .add("origin", portOrg)
                .add("destination", portDest)
                .add("paxAdult", jmlDewasa)
                .add("paxInfant", jmlAnak)
                .build();

        // The Authorization header comes from Constan.deviceTesting and the Token header from the
        // session, so the session must already hold a token.
        final Request request = new Request.Builder()
                .url("https://api.example:1188/app/tiketkereta/getjadwalkereta")
                .post(body)
                .addHeader("Authorization", Constan.deviceTesting)
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // Shown here and hidden again in both the failure and response paths.
        progressBar.setVisibility(View.VISIBLE);

        client.newCall(request).enqueue(new Callback() {
            // Runs on an OkHttp thread when the request cannot complete. If the fragment is still
            // attached, it shows the connection error message and hides the progress bar.
            @Override
            public void onFailure(final Call call, final IOException e) {
                // A null activity means the fragment is detached, and then nothing is shown.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // ends the progress and reports the connection error
                            try {
                                progressBar.setVisibility(View.GONE);
                            }catch (Exception er){
                                er.printStackTrace();
                                Myhelper.pesan(getActivity(), getActivity().getString(R.string.error_connect));
                                Log.d("demo-tiket", "j:"+er.getMessage());
                                progressBar.setVisibility(View.GONE);
                            }


                            Myhelper.pesan(getActivity(), getActivity().getString(R.string.error_connect));
                            progressBar.setVisibility(View.GONE);
                            // Cancels the call that has already failed.
                            call.cancel();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Callbacks arrive on an OkHttp thread. The body can be read only once, so it is
                // buffered into a string here, before parsing. A null activity means the fragment
                // is detached, and the result is dropped without touching views.
                final String data = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A malformed body throws JSONException, which is caught below and
                                // shown as the JSON error message.
                                JSONObject mainObject = new JSONObject(data);
                                // Each reply replaces the schedule shown rather than appending to
                                // it, and the adapter is told so.
                                jadwalList.clear();
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                // The server reports success through the boolean result, and only
                                // then is the data object read.
                                if(mainObject.getBoolean("result")){
                                    recyclerView.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);

                                    JSONObject jadwalObj = mainObject.getJSONObject("data");
                                    String kereta_org = jadwalObj.getString("origin");
                                    String kereta_dest = jadwalObj.getString("destination");
                                    String kereta_org_full = jadwalObj.getString("originFull");
                                    String kereta_dest_full = jadwalObj.getString("destinationFull");
                                    // Overwrites the shared token on every successful reply.
                                    tokenAkses = jadwalObj.getString("accessToken");
                                    // Origin, destination and the counts appear once per reply, so
                                    // they are copied into every row below.
                                    String kereta_dewasa = jadwalObj.getString("paxAdult");
                                    String kereta_bayi = jadwalObj.getString("paxInfant");

                                    JSONArray jadwalArray = jadwalObj.getJSONArray("jadwal");
                                    // Each array element becomes one Jadwalz. A missing key throws
                                    // JSONException, which skips the remaining rows and the
                                    // adapter setup.
                                    for(int i=0; i<jadwalArray.length(); i++){
                                        JSONObject objJadwal = jadwalArray.getJSONObject(i);

                                        Jadwalz jd = new Jadwalz();

                                        jd.setKaOrg(kereta_org);
                                        jd.setKaDest(kereta_dest);
                                        jd.setKaOrgNama(kereta_org_full);
                                        jd.setKaDestNama(kereta_dest_full);
                                        jd.setKaJmlDewasa(kereta_dewasa);
                                        jd.setKaJmlInfant(kereta_bayi);

                                        jd.setKaDepartTime(objJadwal.getString("time_depart"));
                                        jd.setKaArriveTime(objJadwal.getString("time_arrive"));
                                        jd.setKaHarga(objJadwal.getString("harga"));
                                        jd.setKaHargaNormal(objJadwal.getString("harga_normal"));
                                        jd.setKaClass(objJadwal.getString("class"));
                                        jd.setKaSubclass(objJadwal.getString("subclass"));
                                        jd.setKaDurasi(objJadwal.getString("durasi"));
                                        jd.setKaSelisihJam(objJadwal.getString("selisih_jam"));
                                        jd.setKaNo(objJadwal.getString("no_kereta"));
                                        jd.setKaNama(objJadwal.getString("nama_kereta"));
                                        jd.setKaDepartDate(objJadwal.getString("date_depart"));
                                        jd.setKaArriveDate(objJadwal.getString("date_arrive"));
                                        jd.setKaSeatAvb(objJadwal.getString("seat_avb"));
                                        jadwalList.add(jd);
                                    }

                                    // A new adapter and layout manager are created for each
                                    // successful reply, both over the same jadwalList.
                                    adapter = new JadwalKeretaAdapter(context, jadwalList);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(adapter);

                                    // Orders rows by the harga string parsed as an int, cheapest
                                    // first. For example, "150000" comes before "200000".
                                    // Collections.sort is stable, so equal prices keep the server
                                    // order. A non-numeric price throws NumberFormatException,
                                    // which the generic catch below handles.
                                    Collections.sort(jadwalList, new Comparator<Jadwalz>() {
                                        @Override
                                        public int compare(Jadwalz v1, Jadwalz v2) {
                                            if(Integer.parseInt(v1.getKaHarga()) > Integer.parseInt(v2.getKaHarga()))
                                                return 1;
                                            else if(Integer.parseInt(v1.getKaHarga()) < Integer.parseInt(v2.getKaHarga()))
                                                return -1;
                                            else
                                                return 0;
                                        }
                                    });

                                    // Sorting happens after setAdapter, so this notification is
                                    // what makes the adapter show the sorted order.
                                    adapter.notifyDataSetChanged();


                                }else{ //Cek- jika data tidak ada
                                    // When result is false, the error layout is shown instead of
                                    // the list.
                                    progressBar.setVisibility(View.GONE);
                                    layout_error.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Myhelper.pesan(context, context.getString(R.string.error_json));
                            }catch (Exception e){
                                e.printStackTrace();
                                Myhelper.pesan(context, context.getString(R.string.error_json));
                            }
                            // Reached on success, on a false result and after a caught exception,
                            // so the progress bar is hidden in each of these cases. The response
                            // is closed here, after its body was buffered.
                            progressBar.setVisibility(View.GONE);
                            response.close();
                        }
                    });
                }
            }
        });
    }

    /**
     * Anchors the sort menu to the tapped button. Item clicks go to MyMenuItemClickListener.
     */
    private void showPopupMenu(View v) {
        // inflate menu_sort.xml into the popup menu
        PopupMenu pm = new PopupMenu(v.getContext(), v);
        pm.getMenuInflater().inflate(R.menu.menu_sort, pm.getMenu());

        pm.setOnMenuItemClickListener(new MyMenuItemClickListener());
        pm.show();
    }

    /**
     * Each menu option sorts jadwalList in place with its own comparator and then notifies the
     * adapter, so the on-screen order follows the list.
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                // This option orders by harga_normal parsed as an int, ascending. The initial load
                // orders by harga instead.
                case R.id.murah:
                    Collections.sort(jadwalList, new Comparator<Jadwalz>() {
                        @Override
                        public int compare(Jadwalz v1, Jadwalz v2) {
                            // Each comparison is logged with a tag that shows which branch was
                            // taken.
                            if(Integer.parseInt(v1.getKaHargaNormal()) > Integer.parseInt(v2.getKaHargaNormal())){
                                Log.d("demo-tiket", "zx:"+v1.getKaHargaNormal() + " " +v2.getKaHargaNormal());
                                return 1;
                            }

                            else if(Integer.parseInt(v1.getKaHargaNormal()) < Integer.parseInt(v2.getKaHargaNormal())){
                                Log.d("demo-tiket", "zy:"+v1.getKaHargaNormal() + " " +v2.getKaHargaNormal());
                                return -1;
                            }

                            else {
                                Log.d("demo-tiket", "zz:" + v1.getKaHargaNormal() + " " + v2.getKaHargaNormal());
                                return 0;
                            }
                        }
                    });

                    adapter.notifyDataSetChanged();


                    break;

                case R.id.waktu1:
                    Collections.sort(jadwalList, new Comparator<Jadwalz>() {
                        // Parsing "HH:mm" gives Dates on the same base day, so compareTo orders
                        // them by clock time. For example, "07:30" sorts before "19:05". An
                        // unparseable time is rethrown as IllegalArgumentException, which nothing
                        // here catches.
                        final DateFormat f = new SimpleDateFormat("HH:mm");
                        @Override
                        public int compare(Jadwalz o1, Jadwalz o2) {
                            try {
                                return f.parse(o1.getKaDepartTime()).compareTo(f.parse(o2.getKaDepartTime()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                    adapter.notifyDataSetChanged();
                    break;

                // The same clock-time comparison with the arguments swapped, so the latest
                // departure comes first.
                case R.id.waktu2:
                    Collections.sort(jadwalList, new Comparator<Jadwalz>() {
                        final DateFormat f = new SimpleDateFormat("HH:mm");
                        @Override
                        public int compare(Jadwalz o1, Jadwalz o2) {
                            try {
                                return f.parse(o2.getKaDepartTime()).compareTo(f.parse(o1.getKaDepartTime()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                    adapter.notifyDataSetChanged();
                    break;

                // Orders by arrival time, earliest first.
                case R.id.waktu3:
                    Collections.sort(jadwalList, new Comparator<Jadwalz>() {
                        final DateFormat f = new SimpleDateFormat("HH:mm");
                        @Override
                        public int compare(Jadwalz o1, Jadwalz o2) {
                            try {
                                return f.parse(o1.getKaArriveTime()).compareTo(f.parse(o2.getKaArriveTime()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                    adapter.notifyDataSetChanged();
                    break;

                // Orders by arrival time with the arguments swapped, so the latest arrival comes
                // first.
                case R.id.waktu4:
                    Collections.sort(jadwalList, new Comparator<Jadwalz>() {
                        final DateFormat f = new SimpleDateFormat("HH:mm");
                        @Override
                        public int compare(Jadwalz o1, Jadwalz o2) {
                            try {
                                return f.parse(o2.getKaArriveTime()).compareTo(f.parse(o1.getKaArriveTime()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                    adapter.notifyDataSetChanged();
                    break;

                // Orders by selisih_jam parsed with "H:mm", which accepts single-digit hours. For
                // example, "2:45" sorts before "10:05".
                case R.id.durasi:
                    Collections.sort(jadwalList, new Comparator<Jadwalz>() {
                        final DateFormat f = new SimpleDateFormat("H:mm");
                        @Override
                        public int compare(Jadwalz o1, Jadwalz o2) {
                            try {
                                return f.parse(o1.getKaSelisihJam()).compareTo(f.parse(o2.getKaSelisihJam()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                    adapter.notifyDataSetChanged();
                    break;

            }
            // Every branch returns false, so the click is reported as not consumed.
            return false;
        }
    }

    /**
     * Each time this screen resumes, including the first time, stored adult slots 1 to 4 and baby
     * slots 1 to 4 are deleted, so passenger entry starts empty for the next booking step.
     */
    @Override
    public void onResume() {
        passenger.deletePassengerAdult1();
        passenger.deletePassengerAdult2();
        passenger.deletePassengerAdult3();
        passenger.deletePassengerAdult4();

        passenger.deletePassengerBaby1();
        passenger.deletePassengerBaby2();
        passenger.deletePassengerBaby3();
        passenger.deletePassengerBaby4();
        super.onResume();
    }
}
