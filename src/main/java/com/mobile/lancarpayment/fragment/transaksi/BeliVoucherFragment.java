/*
 * Lists voucher products from the server for the user to pick, with an optional game-choice step
 * first. When the view is created, the arguments decide the mode. If jenis is "12", a list of game
 * entries fills a searchable spinner, and each choice shows or hides the player and server inputs
 * and then loads products for that entry's id. Any other jenis loads products straight away with
 * dev "0". Both requests run asynchronously through one OkHttp client with the same two headers,
 * and their JSON is parsed on the UI thread into kartuList or produkList. A failed result opens a
 * dialog whose OK button logs out when kode is "90".
 */
package com.mobile.lancarpayment.fragment.transaksi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.adapter.VoucherAdapter;
import com.mobile.lancarpayment.helper.GoEditText;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.Kartu;
import com.mobile.lancarpayment.model.Produk;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class BeliVoucherFragment extends Fragment {

    /**
     * aksi becomes the action bar title, menu picks the provider logo, and jenis chooses the mode
     * and is sent with each product request.
     */
    public String id, aksi, jenis, menu;
    public static String player_id = "", server_id = "";

    private LinearLayout layout_game, layout_player, layout_server;
    private EditText edtPlayer, edtServer;
    private SearchableSpinner spGame;

    private Context c;
    private SessionManager sesi;
    private CircleImageView cvLogo;
    private GoEditText txtNomor;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private VoucherAdapter adapter;
    private RelativeLayout layout_error;

    /**
     * kartuList and developerList are filled together in the same order, so spinner position i
     * names the entry at kartuList index i.
     */
    private ArrayList<Kartu> kartuList = new ArrayList<Kartu>();
    private ArrayList<Produk> produkList = new ArrayList<Produk>();
    private ArrayList<String> developerList = new ArrayList<String>();

    /**
     * One client serves both requests of this fragment.
     */
    private OkHttpClient client = new OkHttpClient();

    /**
     * Requires arguments carrying "aksi", "menu" and "jenis"; a null jenis throws once setupView
     * compares it. The host must be an AppCompatActivity with a support action bar, or setting the
     * title fails.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beli_voucher, container, false);
        c = getActivity();
        sesi = new SessionManager(c);
        aksi = getArguments().getString("aksi");
        menu = getArguments().getString("menu");
        jenis = getArguments().getString("jenis");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(aksi);
        // setupView looks up every view before it starts a request, because the response callbacks
        // touch progressBar, recyclerView and the input fields.
        setupView(view);
        return view;
    }

    private void setupView(View view) {
        cvLogo = (CircleImageView) view.findViewById(R.id.ivLogoProvider);
        txtNomor = (GoEditText) view.findViewById(R.id.txtNomor);
        progressBar = (ProgressBar) view.findViewById(R.id.progbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recView);
        layout_error = (RelativeLayout) view.findViewById(R.id.layout_error);

        layout_game = (LinearLayout) view.findViewById(R.id.layout_game);
        layout_player = (LinearLayout) view.findViewById(R.id.layout_player);
        layout_server = (LinearLayout) view.findViewById(R.id.layout_server);

        edtPlayer = (EditText) view.findViewById(R.id.txtPlayer);
        edtServer = (EditText) view.findViewById(R.id.txtServer);

        spGame = (SearchableSpinner) view.findViewById(R.id.spAgama);

        // Example: with jenis "12" the game layout shows and only the developer list is fetched,
        // so products wait for a spinner choice. With jenis "5" the layout is hidden and products
        // load at once for dev "0".
        if (jenis.equalsIgnoreCase("12")) {
            layout_game.setVisibility(View.VISIBLE);
            getDeveloper();
        } else {
            layout_game.setVisibility(View.GONE);
            getData("0");
        }

        Myhelper.initLogoProvider(menu, cvLogo);
    }

    /**
     * Posts prefix "voucher", the current jenis and the given dev id, then turns each entry of a
     * successful "data" array into a Produk shown in the recycler view.
     */
    private void getData(final String dev) {
        // Cleared before each request so repeated calls, such as a new game choice, don't append
        // onto the previous result.
        produkList.clear();
        FormBody body = new FormBody.Builder()
                .add("prefix", "voucher")
                .add("jenis", jenis)
                .add("dev", dev)
                .build();

        String mURL = "https://api.topup-server.example:1188/app/api/getProdukPrefix";

        // The Authorization header is LoginActivity.showIMEI joined to the md5 of the session
        // device. The Token header comes from the session. getDeveloper builds the same pair.
        Request request = new Request.Builder()
                .url(mURL)
                .post(body)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // Shown before enqueue. Each callback path that reaches the UI thread hides it again.
        progressBar.setVisibility(View.VISIBLE);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback can arrive after the fragment has left its activity. The null check
                // then drops the result, so the runnable never touches a detached fragment.
                if (getActivity() != null){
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
                // The body can be read only once. It is read here, on OkHttp's thread, before the
                // UI runnable.
                final String json = response.body().string();
                if (getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.d("voucher-app", "json:"+json);
                                JSONObject j = new JSONObject(json);
                                // "result" and "message" must both be present. A missing key
                                // throws JSONException, which is caught first below, so only the
                                // progress bar is hidden and no message is shown.
                                boolean status = j.getBoolean("result");
                                String msg = j.getString("message");
                                // the response must carry a provider field
                                j.getString("provider");
                                if (status) {
                                    progressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    JSONArray data = j.getJSONArray("data");
                                    // Each entry needs all six keys. If one is missing, the loop
                                    // stops with a JSONException; entries already added stay in
                                    // produkList, but no adapter is attached for them.
                                    for(int i = 0; i < data.length(); i++){
                                        JSONObject o = data.getJSONObject(i);
                                        Produk data_voucher = new Produk();
                                        data_voucher.setKodeProduk(o.getString("kode_produk"));
                                        data_voucher.setNominal(o.getString("denom"));
                                        data_voucher.setHarga(o.getString("hpp"));
                                        data_voucher.setNamaProduk(o.getString("nama"));
                                        data_voucher.setProvider(o.getString("provider"));
                                        data_voucher.setKeterangan(o.getString("ket"));
                                        // jenis is not read from the response. The fragment's own
                                        // jenis is stamped on every product.
                                        data_voucher.setJenisProduk(jenis);
                                        produkList.add(data_voucher);
                                    }

                                    // A fresh adapter is built for each response and receives the
                                    // number, player and server inputs along with the list.
                                    adapter = new VoucherAdapter(c, produkList, txtNomor, edtPlayer, edtServer);
                                    adapter.notifyDataSetChanged();

                                    LinearLayoutManager llm = new LinearLayoutManager(c);
                                    // The layout manager and animator are set again on each
                                    // successful load, together with the new adapter.
                                    recyclerView.setLayoutManager(llm);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    // kode is read only on failure. If it is absent, the
                                    // JSONException skips the dialog.
                                    final String kode = j.getString("kode");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("info");
                                    builder.setMessage(msg);
                                    builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int whichButton) {
                                                // kode "90" clears the session and sends the user to
                                                // LoginActivity, then finishes the host activity.
                                                // Any other kode just closes the dialog and leaves
                                                // the fragment as it is.
                                                if (kode.equalsIgnoreCase("90")) {
                                                    sesi.logout();
                                                    Intent intent = new Intent(getActivity(),
                                                        LoginActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    // setFlags replaces any earlier flags with
                                                    // CLEAR_TOP, then NEW_TASK with CLEAR_TASK is added,
                                                    // so login starts in a fresh task and the previous
                                                    // activities are removed.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                } else {
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                    builder.show();
                                }
                            } catch (JSONException e){
                                e.printStackTrace();
                            } catch (Exception e){
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                            // Runs after the success branch, the failure branch or either catch,
                            // so the bar is hidden in every outcome of the parse.
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

    }

    /**
     * Posts an empty form, fills kartuList and developerList from the "data" array, and binds the
     * names to spGame. The selection listener then drives getData.
     */
    private void getDeveloper(){
        // Both lists are cleared together so they stay index-aligned if this runs again.
        kartuList.clear();
        developerList.clear();
        FormBody body = new FormBody.Builder()
                .build();

        String mURL = "https://api.topup-server.example:1188/app/api/getdevelopergame";

        Request request = new Request.Builder()
                .url(mURL)
                .post(body)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();

        progressBar.setVisibility(View.VISIBLE);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            e.printStackTrace();
                            Myhelper.pesan(c, c.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject j = new JSONObject(json);
                                boolean status = j.getBoolean("result");
                                String msg = j.getString("message");
                                if (status) {
                                    progressBar.setVisibility(View.GONE);
                                    JSONArray data = j.getJSONArray("data");
                                    for (int i = 0; i < data.length(); i++){
                                        JSONObject o = data.getJSONObject(i);
                                        Kartu kartuItem = new Kartu();
                                        kartuItem.setId(o.getString("id_kartu"));
                                        kartuItem.setNama(o.getString("nama"));
                                        kartuItem.setOperator(o.getString("id_operator"));
                                        // has_player and has_server are kept as strings, and the
                                        // selection listener compares them with "1".
                                        kartuItem.setPlayer(o.getString("has_player"));
                                        kartuItem.setServer(o.getString("has_server"));

                                        kartuList.add(kartuItem);
                                        developerList.add(kartuItem.getNama());
                                    }

                                    // The spinner displays only the names, while kartuList holds
                                    // the matching ids and flags at the same positions.
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                        c, android.R.layout.simple_spinner_dropdown_item, developerList);
                                    // Once the adapter has items, the spinner normally reports its
                                    // first selection to the listener, which then loads that
                                    // entry's products.
                                    spGame.setAdapter(dataAdapter);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    final String kode = j.getString("kode");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("info");
                                    builder.setMessage(msg);
                                    builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int whichButton) {
                                                if (kode.equalsIgnoreCase("90")){

                                                    sesi.logout();
                                                    Intent intent=new Intent(getActivity(),
                                                        LoginActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    getActivity().finish();

                                                } else {
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                    builder.show();
                                }
                            } catch (JSONException e){
                                e.printStackTrace();
                            }catch (Exception e){
                                e.printStackTrace();
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // Registered right after enqueue, while still on the UI thread. The response runnable is
        // posted to that same thread, so the listener is always in place before the adapter is
        // set.
        spGame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // position is valid for kartuList because developerList, which backs the spinner,
                // was filled in the same loop.
                Kartu mModel = kartuList.get(position);
                String kartu_id = mModel.getId();

                // Clears input from the previous game so a player or server id doesn't carry over
                // into a different entry.
                edtPlayer.setText("");
                edtServer.setText("");

                // Example: has_player "1" and has_server "0" falls to the second branch, so the
                // player field shows and the server field hides. Both "0" hides both.
                if (mModel.getPlayer().equalsIgnoreCase("1") && mModel.getServer().equalsIgnoreCase("1")) {
                    layout_player.setVisibility(View.VISIBLE);
                    layout_server.setVisibility(View.VISIBLE);
                } else if (mModel.getPlayer().equalsIgnoreCase("1")) {
                    layout_player.setVisibility(View.VISIBLE);
                    layout_server.setVisibility(View.GONE);
                } else if (mModel.getServer().equalsIgnoreCase("1")) {
                    layout_server.setVisibility(View.VISIBLE);
                    layout_player.setVisibility(View.GONE);
                } else {
                    layout_player.setVisibility(View.GONE);
                    layout_server.setVisibility(View.GONE);
                }

                // The selected entry's id becomes the dev parameter. getData clears produkList
                // first, so the list shows only this game's vouchers.
                getData(kartu_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
