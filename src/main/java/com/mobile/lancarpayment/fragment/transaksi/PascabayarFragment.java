/*
 * Shows the postpaid billing products for one category and opens the bill-payment screen for the
 * product the user picks. onCreateView reads aksi, menu and jenis from the fragment arguments and
 * sets the action-bar title from aksi. It then calls setupView, which binds the views, sets the
 * provider logo from menu, starts getData and wires the check button. getData posts jenis to the
 * product service with OkHttp. Its callback moves to the UI thread and either fills the shared
 * data list and installs a new PpobAdapter, or shows the server's message in a dialog.
 */
package com.mobile.lancarpayment.fragment.transaksi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.TransaksiActivity;
import com.mobile.lancarpayment.adapter.PpobAdapter;
import com.mobile.lancarpayment.helper.GoEditText;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.Produk;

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

public class PascabayarFragment extends Fragment {
    /**
     * Backing list handed to PpobAdapter; getData refills this same object, so each adapter built
     * after a load reads from it.
     */
    private ArrayList<Produk> data = new ArrayList<>();
    private Context c;
    /**
     * Replaced by a new instance on each successful load; the check button reads the chosen
     * product's code, description, name and vendor from it.
     */
    private PpobAdapter adapter;
    private RecyclerView recyclerView;
    private GoEditText txtNomor;
    private ProgressBar progressBar;
    /**
     * aksi becomes the action-bar title, menu picks the logo and the next screen's title, and
     * jenis is posted as a form field of the product request.
     */
    private String aksi="",menu="",jenis="";
    private TextView tvNamaProduk;
    private Button btnCek;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout linearLayout;
    private RelativeLayout layout_produk,layout_result, layout_error;
    /**
     * One client per fragment instance, used for the product request in getData.
     */
    private OkHttpClient client = new OkHttpClient();
    private SessionManager sesi;
    private CircleImageView cvLogo;

    public PascabayarFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pascabayar,container,false);
        c = getActivity();
        sesi = new SessionManager(c);
        // The fragment must be created with an arguments Bundle, because getArguments() returns
        // null without one and these calls would throw; a missing key yields a null string.
        aksi = getArguments().getString("aksi");
        menu = getArguments().getString("menu");
        jenis = getArguments().getString("jenis");

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(aksi);
        setupView(view);
        return view;
    }

    private void setupView(View view){

        txtNomor = (GoEditText)view.findViewById(R.id.txtNomor);
        tvNamaProduk = (TextView)view.findViewById(R.id.tvNamaProduk);

        recyclerView = (RecyclerView)view.findViewById(R.id.recView);
        progressBar = (ProgressBar)view.findViewById(R.id.progbar);
        btnCek = (Button)view.findViewById(R.id.btnCek);

        coordinatorLayout = (CoordinatorLayout)view.findViewById(R.id.coordinator);
        layout_produk = (RelativeLayout)view.findViewById(R.id.layout_produk);
        layout_result = (RelativeLayout)view.findViewById(R.id.layout_result);
        cvLogo = (CircleImageView)view.findViewById(R.id.ivLogoProvider);

        // The logo is set from menu before the request starts, so it is visible while the list
        // loads.
        Myhelper.initLogo(menu,cvLogo);
        // Called only after every view is bound, because its callbacks touch progressBar and
        // recyclerView.
        getData();

        btnCek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three menus open the same screen with menu "pasbayar" and the selected
                // product's details; only the title differs. Other menu values, or a list not
                // loaded yet, do nothing on click.
                if (adapter == null) {
                    return;
                }
                if (menu.equalsIgnoreCase("pasca")){
                    Intent i = new Intent(getActivity(), TransaksiActivity.class);
                    i.putExtra("aksi","Tagihan Pascabayar");
                    i.putExtra("menu","pasbayar");
                    // The product code comes from getSelectedItem, and the harga extra is filled
                    // from getKeteranganProduk, so the next screen receives the product's
                    // description value under that key.
                    i.putExtra("kodeproduk",adapter.getSelectedItem());
                    i.putExtra("harga",adapter.getKeteranganProduk());
                    i.putExtra("produk",adapter.getNamaProduk());
                    i.putExtra("vendor",adapter.getVendorProduk());
                    startActivity(i);
                }else if(menu.equalsIgnoreCase("tvkabel")){
                    Intent i = new Intent(getActivity(), TransaksiActivity.class);
                    i.putExtra("aksi","Tagihan Internet dan Tv");
                    i.putExtra("menu","pasbayar");
                    i.putExtra("kodeproduk",adapter.getSelectedItem());
                    i.putExtra("harga",adapter.getKeteranganProduk());
                    i.putExtra("produk",adapter.getNamaProduk());
                    i.putExtra("vendor",adapter.getVendorProduk());
                    startActivity(i);
                }else if(menu.equalsIgnoreCase("finance")){
                    Intent i = new Intent(getActivity(), TransaksiActivity.class);
                    i.putExtra("aksi","Tagihan Multifinance");
                    i.putExtra("menu","pasbayar");
                    i.putExtra("kodeproduk",adapter.getSelectedItem());
                    i.putExtra("harga",adapter.getKeteranganProduk());
                    i.putExtra("produk",adapter.getNamaProduk());
                    i.putExtra("vendor",adapter.getVendorProduk());
                    startActivity(i);
                }

            }
        });
    }

    /**
     * Clears the list before each request, so a repeated request starts from empty and does not
     * append duplicates.
     */
    private void getData() {
        data.clear();

        // Two form fields are sent: prefix with the fixed value "ppob", and jenis from the
        // arguments.
        FormBody body = new FormBody.Builder()
                .add("prefix", "ppob")
                .add("jenis", jenis)
                .build();



        // Authorization is the value from LoginActivity.showIMEI followed directly by the MD5 of
        // the session device value, with no separator; Token carries the session token.
        final Request request = new Request.Builder()
                .url("https://billing-api.example:1188/app/service/getProdukPrefix")
                .post(body)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // The spinner is shown before the call is queued, and each callback that runs while the
        // fragment is attached hides it again.
        progressBar.setVisibility(View.VISIBLE);
        // enqueue runs the callbacks on OkHttp's background thread, so every view change below is
        // posted through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // A null activity means the fragment is detached; the failure is then dropped
                // without touching any view.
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
            public void onResponse(Call call, final Response response) throws IOException {
                // The body can be read only once, so the string is read here, on OkHttp's thread,
                // and used for all parsing.
                final String res = response.body().string();
                // When detached, the body has already been read, but no parsing or view work
                // happens.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{

                                JSONObject object = new JSONObject(res);
                                // A missing result or message key throws JSONException, which
                                // skips both branches; the final line still hides the spinner.
                                final Boolean result = object.getBoolean("result");
                                final String message = object.getString("message");

                                if (result){
                                    progressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                    // Each element must carry all six keys; a missing key throws
                                    // partway through the loop, leaving the earlier items in data
                                    // but creating no adapter.
                                    JSONArray arr = object.getJSONArray("data");
                                    for (int i = 0; i < arr.length(); i++) {

                                        JSONObject obj = arr.getJSONObject(i);
                                        Produk item = new Produk();
                                        item.setKodeProduk(obj.getString("kode_produk"));
                                        item.setNominal(obj.getString("denom"));
                                        item.setHarga(obj.getString("hpp"));
                                        item.setKeterangan(obj.getString("ket"));
                                        item.setNamaProduk(obj.getString("nama"));
                                        item.setVendorProduk(obj.getString("vendor"));

                                        data.add(item);

                                    }

                                    // A new adapter, layout manager and animator are installed on
                                    // each success, all over the same data list.
                                    adapter = new PpobAdapter(c,data);
                                    LinearLayoutManager lim = new LinearLayoutManager(c);
                                    recyclerView.setLayoutManager(lim);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(adapter);
                                }else {
                                    progressBar.setVisibility(View.GONE);

                                    // kode is read only on failure; for example, kode "90" logs
                                    // the session out on Ok, while any other code just closes the
                                    // dialog.
                                    final String kode = object.getString("kode");

                                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setTitle("info");
                                    builder.setMessage(message);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (kode.equalsIgnoreCase("90")){
                                                sesi.logout();
                                                Intent i =new Intent(getActivity(), LoginActivity.class);
                                                // setFlags replaces any flags and addFlags ORs in
                                                // more, so all three are set; NEW_TASK with
                                                // CLEAR_TASK empties the existing task, and Back
                                                // cannot return to the screens behind login.
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(i);
                                                getActivity().finish();
                                            }else {
                                                dialog.dismiss();
                                            }

                                        }
                                    });

                                    builder.show();

                                }


                            }catch (JSONException e) {
                                // A JSONException is only printed to the stack trace; any other
                                // exception also shows the error_json message.
                                e.printStackTrace();
                            }catch (Exception ex){
                                ex.printStackTrace();
                                Myhelper.pesan(c,c.getString(R.string.error_json));
                            }

                            // Runs after either branch and after a caught exception, so the
                            // spinner is hidden once the response has been handled.
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }



}
