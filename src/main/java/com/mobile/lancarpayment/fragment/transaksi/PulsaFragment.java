/*
 * Lists top-up products for the phone number typed in txtNomor, looked up by its first four
 * characters. setupView pre-fills the field with the member's own number rewritten to a leading 0.
 * Listeners on the field fetch the list when the text reaches four characters, when GoEditText
 * reports an update, or after the contact icon picks a number through onActivityResult. getData
 * posts the prefix, member ID and "jenis" argument, then on the UI thread either fills produkList
 * and a new PulsaAdaper, or hides the list and shows the server message. initView switches between
 * the product layout and the error layout, and onResume fetches again each time the fragment comes
 * back.
 */
package com.mobile.lancarpayment.fragment.transaksi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.lancarpayment.adapter.PulsaAdaper;
import com.mobile.lancarpayment.helper.GoEditText;
import com.mobile.lancarpayment.helper.GoEditTextListener;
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

/**
 * Needs "aksi", "menu" and "jenis" arguments, and an AppCompatActivity host with a support action
 * bar.
 */
public class PulsaFragment extends Fragment {
    private Context context;

    private GoEditText txtNomor;
    private SessionManager sesi;

    /**
     * Owned by this fragment and handed to each new PulsaAdaper; getData empties it before each
     * request and the reply fills it.
     */
    private ArrayList<Produk> produkList = new ArrayList<>();
    private PulsaAdaper adapter;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private CircleImageView cvLogo;
    private RelativeLayout layout_error;
    private RelativeLayout layout_produk;
    private OkHttpClient client = new OkHttpClient();
    /**
     * Request code that onActivityResult matches to recognise the contact picker's reply.
     */
    private final int PICK_CONTACT = 1;
    public String aksi;
    public String menu;
    /**
     * Product type sent with each prefix request and stored on every Produk built from the reply.
     */
    public String jenis;
    public String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pulsa, container, false);

        // context must be set before setupView, because the listeners registered there use it.
        context = getActivity();
        sesi = new SessionManager(context);
        aksi = getArguments().getString("aksi");
        menu = getArguments().getString("menu");
        jenis = getArguments().getString("jenis");
        Log.d("dev-app", "jenis:"+jenis);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(aksi);

        setupView(view);

        return view;
    }
    private void setupView(View view)  {
        cvLogo = (CircleImageView) view.findViewById(R.id.ivLogoProvider);
        txtNomor = (GoEditText) view.findViewById(R.id.txtNomor);
        progressBar = (ProgressBar) view.findViewById(R.id.progbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recView);
        layout_error = (RelativeLayout) view.findViewById(R.id.layout_error);
        layout_produk = (RelativeLayout) view.findViewById(R.id.layout_produk);

        //cek nomor hp
        String nohp = sesi.getMemberHp();
        // Assumes the stored phone has at least 3 characters, or substring throws. Only the prefix
        // becomes "0": "+6281262" becomes "081262".
        if(nohp.substring(0,3).equalsIgnoreCase("+62")){
            nohp = "0" + nohp.substring(3);
        } else  if(nohp.substring(0,3).equalsIgnoreCase("620")){
            nohp = "0" + nohp.substring(3);
        }
        // The text watcher is registered only below, so this setText triggers no fetch; the first
        // list comes from getData in onResume.
        txtNomor.setText(nohp);

        txtNomor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift counts, so one tap opens the picker once rather than on both
                // down and up.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable. An up event
                    // whose x lies within that drawable's width of the view's right edge counts as
                    // a tap on the contact icon; this assumes a right drawable is set.
                    if (event.getRawX() >= (txtNomor.getRight() - txtNomor.getCompoundDrawables()[2].getBounds().width())) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(intent, PICK_CONTACT);
                        // Returning true consumes the tap so the field does not also handle it;
                        // all other touches return false and reach the field normally.
                        return true;
                    }
                }
                return false;
            }
        });
        // GoEditText's own update callback shows the product layout and fetches with no length
        // check here; getData itself returns early below four characters.
        txtNomor.addListener(new GoEditTextListener() {
            @Override
            public void onUpdate() {
                initView(true);
                getData();
            }
        });

        txtNomor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence chars, int start, int before, int ch1) {

            }
            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {
                // These branches act only while the field is empty; a count of 0 then shows the
                // error layout and resets the logo to "none".
                if (chars.length() <= 0) {
                    if (count > 2) {
                        if (chars.length()==4){
                            initView(true);
                            getData();
                        } else if (chars.length()==3) {
                            produkList.clear();
                            initView(false);
                            recyclerView.setAdapter(null);
                        }

                    } else if (count == 0) {
                        initView(false);
                        Myhelper.initLogoProvider("none", cvLogo);
                    } else {
                        txtNomor.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                getResources().getDrawable(R.drawable.ic_contact),
                                null
                        );
                    }
                }

            }
            @Override
            public void afterTextChanged(Editable ch) {
                // Fetches when the text reaches exactly four characters, either by typing the
                // fourth or by deleting back from five. For example, typing "0812" loads the list
                // on the "2", and further digits load nothing new.
                if (ch.length()==4){
                    initView(true);
                    getData();
                } else if (ch.length()==3) {
                    produkList.clear();
                    initView(false);
                    recyclerView.setAdapter(null);
                }
            }
        });

    }
    /**
     * true shows the product layout and hides the error layout, and false does the opposite, so
     * exactly one of the two is visible.
     */
    private void initView(boolean konek){
        if(konek){
            layout_produk.setVisibility(View.VISIBLE);
            layout_error.setVisibility(View.GONE);
        } else {
            layout_produk.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);
        }
    }
    /**
     * getData needs at least 4 characters in txtNomor for the prefix; with fewer it sends nothing.
     * Each call clears produkList first so results do not pile up.
     */
    private void getData() {
        if (txtNomor.length() < 4) {
            return;
        }

        produkList.clear();

        FormBody body = new FormBody.Builder()
                .add("idmember",sesi.getIdMember())
                .add("prefix", txtNomor.getText().toString().substring(0, 4))
                .add("jenis", jenis)
                .build();
        Request request = new Request.Builder()
                .url("https://api.example:1188/lancar/payment/getProdukPrefix")
                .post(body)
                .addHeader("Authorization",LoginActivity.showIMEI(context) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // Hidden again in the failure callback and at the end of response handling.
        progressBar.setVisibility(View.VISIBLE);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Callbacks can arrive after the fragment has left its activity, when
                // getActivity() returns null, and the UI work is then skipped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            Myhelper.pesan(context, context.getString(R.string.error_connect));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on OkHttp's background thread, and only the resulting
                // string is passed into the UI runnable.
                final String respon = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject js = new JSONObject(respon);
                                boolean result = js.getBoolean("result");
                                String resp = js.getString("message");
                                // The logo is set from "provider" before result is checked. A
                                // missing key throws JSONException, which skips the rest and
                                // leaves the list as it was.
                                Myhelper.initLogoProvider(js.getString("provider"), cvLogo);
                                if (result) {
                                    initView(true);
                                    progressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                    JSONArray jsonArray = js.getJSONArray("data");

                                    // Each element must have all six keys. A missing key throws
                                    // and ends the loop, leaving the items already added in
                                    // produkList but setting no new adapter.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        Produk produk = new Produk();
                                        produk.setKodeProduk(jsonObject.getString("kode_produk"));
                                        produk.setNominal(jsonObject.getString("denom"));
                                        produk.setHarga(jsonObject.getString("hpp"));
                                        produk.setNamaProduk(jsonObject.getString("nama"));
                                        produk.setProvider(jsonObject.getString("provider"));
                                        produk.setKeterangan(jsonObject.getString("ket"));
                                        // The type comes from the fragment argument, not from the
                                        // reply.
                                        produk.setJenisProduk(jenis);
                                        produkList.add(produk);
                                    }
                                    // Each successful reply gets a new adapter, which receives
                                    // txtNomor as well as the list.
                                    adapter = new PulsaAdaper(context, produkList, txtNomor);
                                    adapter.notifyDataSetChanged();
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    Myhelper.initLogoProvider("none", cvLogo);
                                    initView(false);
                                    // Read before the dialog is built so the Ok handler can check
                                    // it; a missing "kode" throws into the JSONException catch and
                                    // no dialog is shown.
                                    final String kode = js.getString("kode");

                                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                    dialog.setTitle("info");
                                    dialog.setMessage(resp);
                                    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Server code "90" ends the session: logout, then back to
                                            // login with the task cleared.
                                            if (kode.equalsIgnoreCase("90")) {
                                                sesi.logout();
                                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                getActivity().finish();
                                            } else {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                    dialog.show();
                                }
                            } catch (JSONException e) {
                                // Parse errors are only printed; any other exception also shows
                                // the error_json message.
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Myhelper.pesan(context, context.getString(R.string.error_json));
                            }
                            // Runs after every outcome, including both catches, so the progress
                            // bar does not stay visible once a reply is handled.
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK) {

            Uri returnUri = data.getData();
            String[] projection = { ContactsContract.CommonDataKinds.Phone.NUMBER };

            // Queries the NUMBER column of the picked contact and reads the first row, assuming
            // the cursor has one.
            Cursor cursor = getActivity().getContentResolver().query(returnUri, projection, null, null, null);
            cursor.moveToFirst();
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Applies the same prefix rewrite as setupView before non-digits are removed: "+62
            // 812-3456" becomes "0 812-3456" and then "08123456".
            if(number.substring(0,3).equalsIgnoreCase("+62")){
                number = "0" + number.substring(3);
            } else  if(number.substring(0,3).equalsIgnoreCase("620")){
                number = "0" + number.substring(3);
            }
            String resp = number.replaceAll("[^0-9]", "");

            // A number longer than four characters does not hit the fetch in afterTextChanged; its
            // list is loaded by getData when onResume runs after the picker returns.
            txtNomor.setText(resp);
        }
    }
    @Override
    public void onResume() {
        // Reloads on every resume, including the first showing and the return from the contact
        // picker, when the field holds at least 4 characters.
        getData();
        super.onResume();
    }
}
