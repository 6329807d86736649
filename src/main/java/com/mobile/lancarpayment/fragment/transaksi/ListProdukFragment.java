/*
 * Loads a list of products of one type from the server and, after the user picks one and confirms,
 * opens ResultActivity with that product. onCreateView reads the arguments and sets the title, and
 * setupView binds the views, calls getData and wires btnCek. getData posts prefix "ppob" with
 * jenis, turns each entry of the "data" array into a Produk in the shared list, and only then
 * creates the PpobAdapter. btnCek reads the choice through that adapter, so it acts only after a
 * successful load. A failed response with kode "90" logs the user out to LoginActivity.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.ResultActivity;
import com.mobile.lancarpayment.adapter.PpobAdapter;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.Produk;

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
 * The arguments bundle must be present and is read without a check; jenis selects the products,
 * nomor and view are forwarded to ResultActivity, and aksi becomes the title.
 */
public class ListProdukFragment extends Fragment {
    private String aksi,menu,jenis,nomor,vew;
    /**
     * The list is filled by getData and handed to PpobAdapter by reference, so the adapter shows
     * whatever this list holds.
     */
    private ArrayList<Produk> data = new ArrayList<>();
    private OkHttpClient client = new OkHttpClient();
    private Context c;
    private SessionManager sesi;
    private RecyclerView recyclerView;
    /**
     * adapter stays null until the first successful response; btnCek checks it before reading the
     * selection.
     */
    private PpobAdapter adapter;
    private ProgressBar progressBar;
    private RelativeLayout layout_error;
    private Button btnCek;
    private CoordinatorLayout coordinatorLayout;
    private String id;
    private LinearLayout linearLayout;
    public ListProdukFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_produk, container, false);
        c  = getActivity();
        sesi= new SessionManager(c);
        aksi = getArguments().getString("aksi");
        menu = getArguments().getString("menu");
        jenis = getArguments().getString("jenis");
        nomor= getArguments().getString("nomor");
        vew = getArguments().getString("view");
        Log.d("payapp-log",nomor);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(aksi);
        setupView(rootView);
        return rootView;
    }
    private void setupView(View view){
        btnCek = (Button)view.findViewById(R.id.btnCek);
        recyclerView = (RecyclerView)view.findViewById(R.id.recView);
        progressBar = (ProgressBar)view.findViewById(R.id.progbar);
        layout_error = (RelativeLayout)view.findViewById(R.id.layout_error);
        coordinatorLayout = (CoordinatorLayout)view.findViewById(R.id.coordinator_list);
        // adapter is created only when the product request succeeds. Until then, tapping btnCek
        // asks for a product.
        getData();
        btnCek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The selection is compared with the text "null" without regard to case; any other
               // value counts as a chosen product, while a null adapter or a "null" selection
               // shows the snackbar.
               if (adapter != null && !adapter.getSelectedItem().equalsIgnoreCase("null")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    builder.setTitle("Konfirmasi");
                    builder.setCancelable(false);
                    builder.setMessage("Apakah benar anda akan melakukan transaksi ini?");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only kodeproduk, harga and produk come from the adapter (selection,
                            // getKeteranganProduk, getNamaProduk); idpel is nomor, view is vew,
                            // and mod "plnpas", provider "pln", nominal "0" and vendor "1" are
                            // fixed.
                            Intent intent = new Intent(c, ResultActivity.class);
                            intent.putExtra("kodeproduk", adapter.getSelectedItem());
                            intent.putExtra("mod", "plnpas");
                            intent.putExtra("view", vew);
                            intent.putExtra("idpel", nomor);
                            intent.putExtra("provider", "pln");
                            intent.putExtra("harga", adapter.getKeteranganProduk());
                            intent.putExtra("nominal", "0");
                            intent.putExtra("produk", adapter.getNamaProduk());
                            intent.putExtra("vendor", "1");
                            // setFlags replaces any earlier flags, so CLEAR_TASK is the only flag
                            // on this intent; the activity is started from c, the host activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            c.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }else{
                   Snackbar snackbar = Snackbar
                           .make(coordinatorLayout, "Pilih salah satu produk!", Snackbar.LENGTH_SHORT);
                   snackbar.show();
               }
            }
        });
    }
    private void getData(){
        // The list is cleared first so that a repeated request does not add duplicate products.
        data.clear();
        // The form sends the fixed prefix "ppob" and the jenis argument; a null jenis would fail
        // inside FormBody.Builder.add before any request is made.
        FormBody body = new FormBody.Builder()
                .add("prefix","ppob")
                .add("jenis",jenis)
                .build();
        Request request = new Request.Builder()
                .url("https://pay-service.example:1188/api/payment/getProdukPrefix")
                .post(body)
                .addHeader("Authorization", LoginActivity.showIMEI(c) +
                        Myhelper.md5(sesi.getDevice()))
                .addHeader("Token",sesi.getTOKEN())
                .build();
        // The progress bar appears before enqueue; the failure callback and the end of the
        // response handler both hide it.
        progressBar.setVisibility(View.VISIBLE);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                // The body is read as a string on OkHttp's thread, since it can be consumed only
                // once, and the string alone is handed to the UI thread.
                final String jsonData = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.d("payapp-log",jsonData);
                                JSONObject Jobject = new JSONObject(jsonData);
                                boolean query = Jobject.getBoolean("result");
                                // "result" and "message" are required in every response; if either
                                // is missing, the JSONException is only printed and no list is
                                // shown.
                                String pesan = Jobject.getString("message");
                                if (query) {
                                    progressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // The value is discarded, but getString still throws if
                                    // "provider" is absent, so a success response without it
                                    // creates no adapter.
                                    Jobject.getString("provider");
                                    JSONArray json = Jobject.getJSONArray("data");
                                    // Each entry must have all six keys; if, for example, the
                                    // second of three entries lacks "ket", data keeps one product,
                                    // the adapter is never created, and btnCek shows the snackbar.
                                    for (int i=0;i<json.length();i++){
                                       JSONObject jsonObject = json.getJSONObject(i);
                                       Produk produk = new Produk();
                                       produk.setKodeProduk(jsonObject.getString("kode_produk"));
                                       produk.setNominal(jsonObject.getString("denom"));
                                       produk.setHarga(jsonObject.getString("hpp"));
                                       produk.setNamaProduk(jsonObject.getString("nama"));
                                       produk.setKeterangan(jsonObject.getString("ket"));
                                       produk.setVendorProduk(jsonObject.getString("vendor"));
                                        data.add(produk);
                                    }
                                    // A fresh adapter and layout manager are set on every
                                    // successful load, both over the same data list.
                                    adapter = new PpobAdapter(c,data);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(c);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(adapter);

                                }else{
                                    progressBar.setVisibility(View.GONE);
                                    // The failure branch needs "kode"; "90" clears the session and
                                    // restarts LoginActivity in a new, cleared task, and any other
                                    // value only closes the dialog.
                                    final String kode = Jobject.getString("kode");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("info");
                                    builder.setMessage(pesan);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (kode.equalsIgnoreCase("90")){
                                                sesi.logout();
                                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                getActivity().finish();
                                            }else{
                                                dialogInterface.dismiss();
                                            }

                                        }
                                    });
                                    builder.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }catch (Exception e){
                                e.printStackTrace();
                                Myhelper.pesan(c,c.getString(R.string.error_json));
                            }
                            // This line runs after every branch and catch, so the spinner always
                            // hides, while recyclerView becomes visible only on success.
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }
}
