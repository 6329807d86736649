/*
 * Builds the list and search box once in onCreateView and then fetches the regions. The adapter is
 * given produkList itself, so the fetch refills that same list instead of creating a new adapter.
 * Every keystroke refilters the adapter. When data arrives, any text typed while loading is
 * applied to the new list. A selection is cast to the target fragment, so the dialog must be shown
 * with a target fragment set.
 */
package com.mobile.lancarpayment.fragment.digital;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.adapter.digital.DjiProdukAdapter;
import com.mobile.lancarpayment.api.DjiService;
import com.mobile.lancarpayment.helper.ClickInterface;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.DjiProduk;
import com.mobile.lancarpayment.model.json.ProdukRespon;
import com.mobile.lancarpayment.service.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog that lists the PDAM regions (the digital products of type TIPE_PDAM) with a search
 * field. Picking one hands its product code, name and refill code to the target fragment, which
 * implements UpdateText, and closes the dialog.
 */
public class CariWilayahFragment extends DialogFragment {

    /** tipe_produk of the water-utility (PDAM) regions in digital/produk. */
    private static final int TIPE_PDAM = 1;

    /**
     * Receives the arguments in the order the ClickInterface callback supplies them: product code,
     * region name, then refill code.
     */
    public interface UpdateText {
        void updateResult(String produk, String namaWilayah, String kodeWilayah);
    }

    private Context c;
    private SessionManager sesi;
    private EditText txtCari;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private DjiProdukAdapter adapter;
    /**
     * The same list object is handed to the adapter, so clear and addAll here change what the
     * adapter shows; it is created at declaration so the adapter never gets null.
     */
    private List<DjiProduk> produkList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cari_wilayah, container, false);
        // The host activity serves as the context for the session, the adapter, the layout manager
        // and the error messages.
        c = getActivity();
        sesi = new SessionManager(c);
        setupView(view);
        // This must run after setupView because the fetch uses progressBar, txtCari and adapter,
        // which setupView creates.
        getWilayah();
        return view;
    }

    private void setupView(View view) {
        txtCari = (EditText) view.findViewById(R.id.txtCari);
        recyclerView = (RecyclerView) view.findViewById(R.id.rec_wilayah);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        adapter = new DjiProdukAdapter(c, produkList, this, new ClickInterface() {
            @Override
            public void onItemSelected(String kodeProduk, String namaProduk, String kodeRefill) {
                // The target fragment must implement UpdateText, or this cast throws
                // ClassCastException.
                UpdateText target = (UpdateText) getTargetFragment();
                target.updateResult(kodeProduk, namaProduk, kodeRefill);
                // The result is delivered before the dialog closes.
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(c));
        recyclerView.setAdapter(adapter);

        txtCari.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The full current text is filtered each time, not just the changed part.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getWilayah() {
        progressBar.setVisibility(View.VISIBLE);
        // A service is built for each fetch with the member id and device taken from the session.
        DjiService service = ServiceGenerator.createService(DjiService.class, sesi.getIdMember(), sesi.getDevice());
        service.getProducts(TIPE_PDAM).enqueue(new Callback<ProdukRespon>() {
            @Override
            public void onResponse(Call<ProdukRespon> call, Response<ProdukRespon> response) {
                progressBar.setVisibility(View.GONE);
                // A successful status with an empty body is handled like a server error.
                if (response.isSuccessful() && response.body() != null) {
                    produkList.clear();
                    produkList.addAll(response.body().getProduks());
                    // If the user typed while the list loaded, the filter runs again over the new
                    // data; otherwise the adapter is only refreshed.
                    if (txtCari.getText().length() > 0) {
                        adapter.getFilter().filter(txtCari.getText().toString());
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On a server error the list keeps its previous contents and only a message is
                    // shown.
                    Myhelper.pesan(c, c.getString(R.string.error_connect));
                }
            }

            @Override
            public void onFailure(Call<ProdukRespon> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A network failure shows the same message as a server error.
                Myhelper.pesan(c, c.getString(R.string.error_connect));
            }
        });
    }
}
