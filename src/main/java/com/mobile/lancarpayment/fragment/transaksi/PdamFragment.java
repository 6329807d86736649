/*
 * Looks up a bill for a customer number in a chosen region and hands the result to the payment
 * confirmation screen. The user picks a region through CariWilayahFragment; updateResult receives
 * the pick and keeps its product code in produk. The check button calls actInquiry, which sends
 * the customer number, member id and produk to DjiService.inquiry through Retrofit. When the
 * reply's message is "success", it fills a non-cancelable dialog with the bill figures and an
 * expandable breakdown list, and builds a PaymentRequestJson that the continue button passes to
 * KonfirmPaymentActivity. The form is hidden and a progress bar shown while the request runs, and
 * each outcome branch restores them.
 */
package com.mobile.lancarpayment.fragment.transaksi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.adapter.digital.RincianAdapter;
import com.mobile.lancarpayment.api.DjiService;
import com.mobile.lancarpayment.fragment.digital.CariWilayahFragment;
import com.mobile.lancarpayment.fragment.digital.KonfirmPaymentActivity;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.digital.Rincian;
import com.mobile.lancarpayment.model.json.InquiryRequestJson;
import com.mobile.lancarpayment.model.json.InquiryResponseJson;
import com.mobile.lancarpayment.model.json.PaymentRequestJson;
import com.mobile.lancarpayment.service.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing UpdateText lets this fragment receive the region picked in CariWilayahFragment
 * through updateResult.
 */
public class PdamFragment extends Fragment implements CariWilayahFragment.UpdateText {

  private Context c;
  private EditText edtNomor, edtWilayah;
  private Button btnSubmit;
  private SessionManager sesi;
  private ProgressBar progressBar;
  private LinearLayout main;
  /**
   * Set only by updateResult; until a region is chosen it stays null, and actInquiry passes that
   * null into both request objects.
   */
  private String produk;
  private RincianAdapter adapter;
  /**
   * Replaced on each successful inquiry by the list reference taken from the response.
   */
  private List<Rincian> rincianList = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_pdam, container, false);
    c = getActivity();
    sesi = new SessionManager(c);
    setupView(view);
    return view;
  }

  private void setupView(View view) {
    edtNomor = (EditText) view.findViewById(R.id.txtNomorPelanggan);
    edtWilayah = (EditText) view.findViewById(R.id.text_cari);
    btnSubmit = (Button) view.findViewById(R.id.btnCek);
    main = (LinearLayout) view.findViewById(R.id.main);
    progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    // One dialog instance is created per setupView and reused on every tap of the region field;
    // each tap gives it a fresh empty Bundle before showing.
    final CariWilayahFragment dialog = new CariWilayahFragment();

    edtWilayah.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle b = new Bundle();
        dialog.setArguments(b);
        // Registers this fragment as the dialog's target with request code 1 before the dialog is
        // shown.
        dialog.setTargetFragment(PdamFragment.this,1);

        dialog.show(fm, "simple");
      }
    });

    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        actInquiry();
      }
    });
  }

  @Override
  public void updateResult(String produk, String namaWilayah, String kodeWilayah) {
    edtWilayah.setText(namaWilayah);
    this.produk = produk;
  }

  private void actInquiry(){
    main.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    // A service is built for each inquiry from the session's member id and device.
    DjiService service = ServiceGenerator.createService(DjiService.class,sesi.getIdMember(),sesi.getDevice());

    InquiryRequestJson inquiryRequest = new InquiryRequestJson();
    inquiryRequest.setCustomerId(edtNomor.getText().toString());
    inquiryRequest.setIdMember(sesi.getIdMember().toString());
    inquiryRequest.setProdutId(produk);

    Call<InquiryResponseJson> call = service.inquiry(inquiryRequest);
    call.enqueue(new Callback<InquiryResponseJson>() {
      @Override
      public void onResponse(Call<InquiryResponseJson> call, final Response<InquiryResponseJson> response) {
        // isSuccessful means an HTTP 2xx status; within that, the body's message decides the
        // outcome by a case-insensitive match on "success", and any other message shows
        // errMessage.
        if (response.isSuccessful()){
            if (response.body().getMessage().equalsIgnoreCase("success")){
                main.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // Built with android.app.AlertDialog and made non-cancelable, so Back and outside
                // taps do not close it; only Lanjut or the cancel text dismiss it.
                final AlertDialog alertDialog = new AlertDialog.Builder(c).create();
                View v = getLayoutInflater().inflate(R.layout.dialog_result_transaksi,null);
                alertDialog.setCancelable(false);
                TextView text_id = (TextView)v.findViewById(R.id.text_id);
                TextView text_nama = (TextView)v.findViewById(R.id.text_nama);
                TextView text_jml_tagihan = (TextView)v.findViewById(R.id.text_jml_tagihan);
                TextView text_denda = (TextView)v.findViewById(R.id.text_denda);
                TextView text_admin = (TextView)v.findViewById(R.id.text_admin);
                TextView text_total = (TextView)v.findViewById(R.id.tvTotal);

                RecyclerView recyclerView = (RecyclerView)v.findViewById(R.id.rec_rincian);
                Button btnLanjut = (Button)v.findViewById(R.id.btnLanjut);
                TextView tvCancel = (TextView)v.findViewById(R.id.tvCancel);
                final ExpandableLayout expandableLayout = (ExpandableLayout) v.findViewById(R.id.expand);
                final TextView toogle = (TextView) v.findViewById(R.id.text3);

                text_id.setText(response.body().getInquiry().getIdPelanggan());
                text_nama.setText(response.body().getInquiry().getNama());
                // The bill line shows getJmlTagihan, while the payment request below takes
                // getTagihan; these are separate response fields.
                text_jml_tagihan.setText(Myhelper.toformatRupiah(response.body().getInquiry().getJmlTagihan()));
                text_denda.setText(Myhelper.toformatRupiah(response.body().getInquiry().getDenda()));
                text_admin.setText(Myhelper.toformatRupiah(response.body().getInquiry().getAdmin()));
                text_total.setText(Myhelper.toformatRupiah(response.body().getInquiry().getTotal()));
                rincianList = response.body().getInquiry().getRincianList();

                adapter = new RincianAdapter(c,rincianList);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(c);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);

                // Built once per successful inquiry and captured by the Lanjut listener, so its
                // values, including productName from the region field's current text, are fixed at
                // this point.
                final PaymentRequestJson paymentRequestJson = new PaymentRequestJson();
                paymentRequestJson.setProdutId(produk);
                paymentRequestJson.setNama(response.body().getInquiry().getNama());
                paymentRequestJson.setCustomerId(response.body().getInquiry().getIdPelanggan());
                paymentRequestJson.setTagihan(response.body().getInquiry().getTagihan());
                paymentRequestJson.setDenda(response.body().getInquiry().getDenda());
                paymentRequestJson.setAdmin(response.body().getInquiry().getAdmin());
                paymentRequestJson.setTotal(response.body().getInquiry().getTotal());
                paymentRequestJson.setIdMember(sesi.getIdMember());
                paymentRequestJson.setDevice(sesi.getDevice());
                paymentRequestJson.setReferenceID(response.body().getInquiry().getReferenceID());
                paymentRequestJson.setProductName(edtWilayah.getText().toString());

                btnLanjut.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // The request object travels as an Intent extra under
                    // KonfirmPaymentActivity.REQUEST_PARAM.
                    Intent i = new Intent(c, KonfirmPaymentActivity.class);
                    i.putExtra(KonfirmPaymentActivity.REQUEST_PARAM,paymentRequestJson);
                    startActivity(i);
                    // The dialog is closed only after the confirmation activity has been started.
                    alertDialog.dismiss();
                  }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    alertDialog.dismiss();
                  }
                });

                // Each tap flips the layout and sets the label to the next action; for example, an
                // expanded layout collapses and the label becomes "Lihat Detail".
                toogle.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    if (expandableLayout.isExpanded()){
                      toogle.setText("Lihat Detail");
                      expandableLayout.collapse();
                    }else {
                      toogle.setText("Tutup Detail");
                      expandableLayout.expand();
                    }
                  }
                });

                alertDialog.setView(v);
                alertDialog.show();
            }else {
                main.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                Myhelper.pesan(c,response.body().getErrMessage());
            }

        } else {
            main.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // A non-2xx status shows the generic connection error rather than any text from the
            // response.
            Myhelper.pesan(c, c.getString(R.string.error_connect));
        }
      }

      @Override
      public void onFailure(Call<InquiryResponseJson> call, Throwable t) {
        // restore the form so the user can retry
        main.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
      }
    });
  }
}
