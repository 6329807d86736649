/*
 * onCreate applies a full-screen theme without an action bar, and onCreateView reads "kota" and
 * builds the view. setupView wires the toolbar, the search box and the list, then reads the
 * station table once. If the table has rows they are shown at once; otherwise getStasiun posts to
 * the server, replaces the table with the reply and shows the stored rows. The adapter exists only
 * after tampilStasiun runs, so the search watcher skips filtering until then and tampilStasiun
 * applies any text typed so far. OkHttp callbacks run on a background thread and switch to the UI
 * thread through the activity; if the fragment is detached, the result is dropped.
 */
package com.mobile.lancarpayment.fragment.tiket;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.adapter.StasiunAdapter;
import com.mobile.lancarpayment.helper.ClickInterface;
import com.mobile.lancarpayment.helper.Constan;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SQLiteAdapter;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.tiket.Stasiun;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
 * Full-screen station search for the train ticket form. The argument "kota" ("asal" or "tujuan")
 * says which field is being chosen and comes back as the mode of UpdateText.updateResult. The
 * stations are read from the local station table (SQLiteAdapter); while that table is empty it is
 * filled from the server first.
 */
public class CariFragment extends DialogFragment {

    private Context c;
    private SessionManager sesi;
    private SQLiteAdapter sqLiteAdapter;
    /**
     * One HTTP client is held for each fragment instance.
     */
    private OkHttpClient client = new OkHttpClient();
    private Toolbar toolbar;
    private EditText txtCari;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private StasiunAdapter adapter;
    /**
     * "asal" selects the origin station; any other value is treated as the destination.
     */
    private String kota;

    /**
     * Implemented by the host activity: mode is the "kota" argument, then the chosen station's
     * code, name and city.
     */
    public interface UpdateText {
        void updateResult(String mode, String kode, String nama, String koreg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-action-bar app theme makes the dialog fill the screen and use its own toolbar.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cari, container, false);
        c = getActivity();
        sesi = new SessionManager(c);
        sqLiteAdapter = new SQLiteAdapter(c);
        // The arguments must contain "kota"; setupView reads it and the selection sends it back
        // unchanged.
        kota = getArguments().getString("kota");
        setupView(view);
        return view;
    }

    private void setupView(View view) {
        toolbar = view.findViewById(R.id.toolbar_cari);
        txtCari = view.findViewById(R.id.txtCari);
        progressBar = view.findViewById(R.id.progressBarCari);
        recyclerView = view.findViewById(R.id.recStasiun);

        // Any value other than "asal" gets the destination title.
        if (kota.equalsIgnoreCase("asal")) {
            toolbar.setTitle("Pilih Stasiun Asal");
        } else {
            toolbar.setTitle("Pilih Stasiun Tujuan");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the dialog without reporting a station.
                dismiss();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(c));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        txtCari.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null while stations are still loading from the server, so
                // keystrokes then are only kept in the field.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The database is opened only for this read and closed straight after.
        sqLiteAdapter.open();
        List<Stasiun> stasiuns = sqLiteAdapter.getAllStasiun();
        sqLiteAdapter.close();
        // The server is asked only when the local table is empty; otherwise the stored stations
        // are shown at once.
        if (stasiuns.size() > 0) {
            tampilStasiun(stasiuns);
        } else {
            getStasiun();
        }
    }

    /**
     * Shows the stations; a tap reports the station to the host activity and closes the dialog.
     */
    private void tampilStasiun(List<Stasiun> stasiuns) {
        adapter = new StasiunAdapter(c, stasiuns, this, new ClickInterface() {
            @Override
            public void onItemSelected(String kode, String nama, String koreg) {
                ((UpdateText) getActivity()).updateResult(kota, kode, nama, koreg);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        // Applies any text typed before the list arrived, so the first view is already filtered.
        if (txtCari.getText().length() > 0) {
            adapter.getFilter().filter(txtCari.getText());
        }
    }

    /**
     * Loads the station list from the server into the station table, then shows the table.
     */
    private void getStasiun() {
        // The form has no fields, so the POST carries only its headers.
        FormBody body = new FormBody.Builder()
                .build();
        Request request = new Request.Builder()
                .url("https://api.example:1188/app/tiketkereta/getstasiun")
                .post(body)
                .addHeader("Authorization", Constan.deviceTesting)
                .addHeader("Token", sesi.getTOKEN())
                .build();
        progressBar.setVisibility(View.VISIBLE);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A detached fragment has no activity, so the failure is ignored.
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
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the background thread, before switching threads,
                // because string() reads the network stream and the body can be read only once.
                final String res = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                // When result is false, the server's message is shown and the
                                // table is left untouched.
                                if (jsonObject.getBoolean("result")) {
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    List<Stasiun> dariServer = new ArrayList<>();
                                    // Each item must have stasiun_kode, stasiun_nama and
                                    // stasiun_kota; if one is missing, getString throws and
                                    // nothing is stored, because the whole reply is parsed before
                                    // the table is touched.
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject item = data.getJSONObject(i);
                                        Stasiun s = new Stasiun();
                                        s.setStaKode(item.getString("stasiun_kode"));
                                        s.setStaNama(item.getString("stasiun_nama"));
                                        s.setStaKota(item.getString("stasiun_kota"));
                                        dariServer.add(s);
                                    }
                                    sqLiteAdapter.open();
                                    // The table is cleared and then refilled, so afterwards it
                                    // holds exactly the rows of this reply, duplicates included.
                                    sqLiteAdapter.deleteStasiun();
                                    for (Stasiun s : dariServer) {
                                        sqLiteAdapter.insertRecord(s);
                                    }
                                    // The rows shown are read back from the table, so the list
                                    // matches what was stored.
                                    List<Stasiun> stasiuns = sqLiteAdapter.getAllStasiun();
                                    sqLiteAdapter.close();
                                    tampilStasiun(stasiuns);
                                } else {
                                    Myhelper.pesan(c, jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not valid JSON, or that lacks an expected key,
                                // shows the JSON error message.
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                        }
                    });
                }
            }
        });
    }
}
