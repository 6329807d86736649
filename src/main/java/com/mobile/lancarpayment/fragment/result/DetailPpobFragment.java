/*
 * Shows the details of one earlier bill payment or token purchase and prints a receipt for it.
 * onCreateView reads the fragment arguments and derives jenis, then calls setupView, which binds
 * the views, starts getDataDetail and wires the buttons. getDataDetail posts the customer id, date
 * and tipe to the server and, back on the UI thread, writes the returned rows into one shared set
 * of TextViews whose labels change with tipe. printStruk reads those same views back, so a receipt
 * reflects whatever the response and any admin-fee edit have left on screen. It sends the text
 * either as raw ESC/POS bytes over a Bluetooth socket kept in static fields, or through print
 * services held statically by two other activities.
 */
package com.mobile.lancarpayment.fragment.result;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.SettingPrintActivity;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.printer.DeviceListActivity;
import com.mobile.lancarpayment.printer.printutil.DateUtil;
import com.mobile.lancarpayment.printer.printutil.PrinterCommands;
import com.mobile.lancarpayment.printer.printutil.Utils;
import com.zj.btsdk.PrintPic;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment built from arguments "tipe", "aksi", "tanggal", "idpel", "operator", "mode" and "edit".
 * "tipe" and "edit" must be present, because onCreateView and setupView call equalsIgnoreCase on
 * them directly.
 */
public class DetailPpobFragment extends Fragment{
/**
 * btnClose returns to the main screen, btnPrint prints the receipt and btnSetting opens the
 * printer settings screen.
 */
private Button btnClose,btnPrint,btnSetting;
/**
 * Bound in setupView but not used anywhere else in this class.
 */
private LinearLayout layout_pln;
/**
 * These views are reused per tipe. For token, tvDaya holds the meter serial, tvMeter the tariff
 * and tvSubsidi the formatted token. For telkom, tvSubsidi holds the bill reference and tvPeriode
 * the switch reference. printStruk reads each view back under the label that matches its tipe.
 */
private TextView tvNama, tvNomor, tvTotagihan, tvTitle1, tvTitle2, tvTitle3,
        tvTitle4, tvTitle5, tvDaya, tvTanggal,tvIdtrans,tvAdm,tvTagihan,tvRef,tvTotal,
        tvPpj,tvMeter,tvSubsidi,tvPeriode,tvMaterai,tvAngs,tvJudul;
 /**
  * Holds the "info" text of the last row received. Only the taglis, token and bpjs branches set
  * it, and only those receipts print it, so it stays null until such a response arrives.
  */
 String info;
/**
 * Rows for stamp duty, instalment and PPJ. Only the token branch shows all three. The jenis "4"
 * branch shows only the PPJ row and puts the late fee in it.
 */
private TableRow tblAngs,tblPpj,tblMaterai;
/**
 * Admin fee and total from the last row received. Both stay null until a row arrives, and the
 * admin-fee dialog uses them as the base for recalculating the total.
 */
private Double biayaAdmin,biayaTotal;
/**
 * Shows the provider logo, which Myhelper.initLogoProvider picks from tipe once the data has been
 * rendered.
 */
private CircleImageView ivLogo;
/**
 * Host activity, captured in onCreateView and used as the Context for dialogs, messages and
 * intents.
 */
private Context c;
/**
 * tipe picks the display branch and the receipt layout. jenis is "4" or "5" only for the tipe
 * values listed in onCreateView and stays null otherwise. mode "manual" leaves the outlet line off
 * the receipt, and edit "1" makes the admin fee editable.
 */
private String tipe,aksi,operator,idpel,mode,edit,tanggal,jenis;
/**
 * Supplies the printer model, printer MAC address, device name, UUID and member name read in
 * printStruk.
 */
private SessionManager sesi;
    /**
     * Static, so the connection outlives this fragment instance and is shared with any later
     * instance. It is replaced from DeviceListActivity.getSocket() in onCreateView, in
     * onActivityResult and after a write failure.
     */
    private static BluetoothSocket btsocket;
    /**
     * Remote device looked up from the saved MAC address when the socket exists but is not
     * connected.
     */
    public static BluetoothDevice device;
    /**
     * Stream of btsocket, which printCustom, printPhoto, printUnicode, printNewLine and both
     * printText methods write to. It must be set from the socket before any of them runs.
     */
    private static OutputStream outputStream;
    /**
     * One client per fragment instance, used for the single detail request.
     */
    private OkHttpClient client = new OkHttpClient();

@Override
public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
// Inflates the layout without attaching it, because the fragment manager attaches the returned
// view to container.
View v = inflater.inflate(R.layout.fragment_detail_ppob, container, false);
c = getActivity();
sesi = new SessionManager(c);
// getArguments() is dereferenced directly, so this fragment has to be created with an arguments
// bundle.
tipe = getArguments().getString("tipe");
aksi = getArguments().getString("aksi");
tanggal = getArguments().getString("tanggal");
idpel = getArguments().getString("idpel");
operator = getArguments().getString("operator");
mode = getArguments().getString("mode");
edit = getArguments().getString("edit");
// connect printer
btsocket = DeviceListActivity.getSocket();


// Groups tipe values so that several providers can share one layout: maf, baf, mcf and wom become
// "4", and halo, xl, indovision, aora and bigtv become "5". taglis, token, bpjs and telkom are
// matched on tipe before jenis is ever read.
if (tipe.equalsIgnoreCase("maf") || tipe.equalsIgnoreCase("baf") || tipe.equalsIgnoreCase("mcf") || tipe.equalsIgnoreCase("wom")){
    jenis = "4";
}else  if (tipe.equalsIgnoreCase("halo") || tipe.equalsIgnoreCase("xl") || tipe.equalsIgnoreCase("indovision") || tipe.equalsIgnoreCase("aora") || tipe.equalsIgnoreCase("bigtv")) {

    jenis = "5"; // pembayran tagihan
}


((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(aksi);

// setupView binds the views and starts the network request, so the view is returned while the data
// is still loading.
setupView(v);
return v;
}


    /**
     * Binds every view, starts loading the transaction, then wires the admin edit, close, print
     * and settings buttons. The request is asynchronous, so all listeners are in place before the
     * response handler writes any view.
     */
    private void setupView(View v){
tvJudul = (TextView)v.findViewById(R.id.tvJudul);
tvTotagihan = (TextView) v.findViewById(R.id.tvHarga);
tvNama = (TextView) v.findViewById(R.id.tvNamaProduk);
tvNomor = (TextView) v.findViewById(R.id.tvNomor);
ivLogo = (CircleImageView)v.findViewById(R.id.ivLogoProvider2);
layout_pln = (LinearLayout)v.findViewById(R.id.layout_info);
tvDaya = (TextView) v.findViewById(R.id.tvDaya);
tvMeter = (TextView) v.findViewById(R.id.tvMeter);
tvSubsidi = (TextView) v.findViewById(R.id.tvSubsidi);
tvPeriode = (TextView) v.findViewById(R.id.tvPeriode);
tvTanggal = (TextView) v.findViewById(R.id.tvTanggalTransaksi);
tvIdtrans = (TextView) v.findViewById(R.id.tvidTrans);
tvAdm = (TextView) v.findViewById(R.id.tvAdmin);
tvTotal = (TextView) v.findViewById(R.id.tvTotal);
tvTagihan = (TextView) v.findViewById(R.id.tvTagihan);

tvTitle1 = (TextView) v.findViewById(R.id.tvTittleDaya);
tvTitle2 = (TextView) v.findViewById(R.id.tvTittleMeter);
tvTitle3 = (TextView) v.findViewById(R.id.tvTittleToken);
tvTitle4 = (TextView) v.findViewById(R.id.tvTittlePeriode);
tvTitle5 = (TextView) v.findViewById(R.id.tvTittleReff);
btnPrint = (Button) v.findViewById(R.id.btnPrint);
btnClose = (Button)v.findViewById(R.id.btnSubmit);
tblAngs = (TableRow)v.findViewById(R.id.tabelRowAngs);
tblMaterai = (TableRow)v.findViewById(R.id.tabelRowMaterai);
tblPpj = (TableRow)v.findViewById(R.id.tabelRowppj);

tvMaterai = (TextView)v.findViewById(R.id.tvMaterai);
tvAngs = (TextView)v.findViewById(R.id.tvAngs);
tvPpj = (TextView)v.findViewById(R.id.tvPpj);
tvJudul = (TextView)v.findViewById(R.id.tvJudul);
tvRef = (TextView)v.findViewById(R.id.tvNoref);
btnSetting = (Button)v.findViewById(R.id.btnSetting);
        // The response arrives later on the UI thread and fills the views bound above, so the
        // binding has to come before this call.
        getDataDetail();


        // Only edit "1" marks the admin fee with a pencil icon and makes it clickable. Any other
        // value clears the icon, and the fee stays read-only.
        if(edit.equalsIgnoreCase("1")){
            tvAdm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pensil, 0);

            tvAdm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Builds a small input dialog from the costum_text layout. Only its txtInput2
                    // field is read.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.costum_text, null);
                    builder.setView(dialogLayout);
                    final EditText edTxt = (EditText) dialogLayout.findViewById(R.id.txtInput2);
                    edTxt.setHint("Masukkan biaya admin");
                    builder.setMessage("Ubah biaya admin?");
                    // With cancel disabled and only a positive button, OK is the only way out. On
                    // empty input the dialog still closes after the message and leaves the views
                    // unchanged.
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Until a detail row has arrived there is no fee or total to
                            // change.
                            if (Myhelper.isEmpty(edTxt) || biayaAdmin == null) {
                                Myhelper.pesan(c, "Biaya admin harus diisi.");
                            } else {
                                // The text is parsed as a plain decimal number, for example "3000"
                                // becomes 3000.0, with no thousands separators.
                                Double admnBaru = Double.parseDouble(edTxt.getText().toString());

                                // biayaAdmin and biayaTotal are set only inside the response
                                // handler, both together.
                                Double admn = biayaAdmin;
                                // Each edit starts from the fetched values, which are never
                                // overwritten here. For example, total 52,500 and admin 2,500 give
                                // a base of 50,000, so a new fee of 3,000 shows 53,000. A second
                                // edit to 1,000 again starts from 50,000 and shows 51,000.
                                Double bySmntara = biayaTotal - admn;
                                Double bayar = bySmntara + admnBaru;
                                // Only the displayed text changes, and printStruk later prints
                                // these two views, so the receipt carries the edited fee and
                                // total.
                                tvAdm.setText(Myhelper.formatRupiah(admnBaru));
                                tvTotal.setText(Myhelper.formatRupiah(bayar));
                            }

                        }
                    });

                    builder.create().show();
                }
            });
        }else {
            tvAdm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Leaves the detail screen for NewMainActivity with the task-clearing flag set.
            Intent i = new Intent(c, NewMainActivity.class);
            // clear the task
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        });

    btnPrint.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           // Prints from whatever the views show at click time. Before the response arrives, they
           // still hold their layout defaults.
           printStruk();
        }
    });

    btnSetting.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the printer settings screen. Its static mService is what the non-"1" printer
            // model path writes to.
            Intent intent = new Intent(c, SettingPrintActivity.class);
            startActivity(intent);
        }
    });

    } //end view

    /**
     * Posts the form fields idpel, tgl, tipe and id, then renders the JSON reply into the views.
     * The reply is either an object with "message", meaning no transaction was found, or an object
     * with a "data" array whose row keys depend on tipe.
     */
    private void getDataDetail(){
        FormBody formBody = new FormBody.Builder()
                .add("idpel", idpel)
                .add("tgl", tanggal)
                .add("tipe", tipe)
                .add("id", "YOUR_PARTNER_ID")
                .build();


        Request request = new Request.Builder()
                .url("https://server.example/struk_andro.php")
                .post(formBody)
                .build();

        // Loading dialog, dismissed on both failure and response once the work is back on the UI
        // thread.
        final ProgressDialog dialog = Myhelper.getDialog(c, "loading...");
        // enqueue runs the call on OkHttp's worker thread. Both callbacks move back to the UI
        // thread before touching views or dialogs.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // If the fragment has been detached, getActivity() is null and the failure is
                // dropped. The loading dialog is then not dismissed here.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            dialog.dismiss();
                            Myhelper.pesan(c, e.getMessage());
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the worker thread, because it can only be consumed once and
                // must not be read on the main thread. The string is then handed to the UI
                // runnable.
                final String json = response.body().string();
                // A response that arrives after the fragment is detached is read but not shown.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Logs the whole response body under the app's debug tag.
                                Log.d("devlog-lancarpayment", json);
                                JSONObject obj = new JSONObject(json);
                                // Any "message" key means no data, whatever its value. The dialog
                                // explains this, and OK navigates back to the previous screen.
                                if (obj.has("message")) {


                                    final AlertDialog.Builder builder = new AlertDialog.Builder(c);
                                    builder.setMessage("Tidak ada data transaksi, silahkan cek id pelanggan atau tanggal transaksi");
                                    builder.setTitle("Info");


                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Pops back to the screen that opened this fragment,
                                            // because there is nothing to show.
                                            getActivity().onBackPressed();

                                        }
                                    });
                                    builder.show();

                                } else {
                                    // getJSONArray throws if "data" is missing or is not an array,
                                    // which ends in the JSON error message below.
                                    JSONArray jsonArray = obj.getJSONArray("data");
                                    // Electricity bill payment. Each row overwrites the same
                                    // views, so with several rows the last one is what stays on
                                    // screen and in biayaAdmin and biayaTotal.
                                    if (tipe.equalsIgnoreCase("taglis")){
                                        tvJudul.setText("Detail transaksi pembayaran tagihan listik");
                                        // An empty array writes nothing and leaves biayaAdmin
                                        // null, so the admin-fee dialog keeps refusing edits.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject data = jsonArray.getJSONObject(i);
                                            String nbr = data.getString("nbr");
                                            String tanggal = data.getString("tanggal");
                                            String idmember = data.getString("id_member");
                                            String idpel = data.getString("idpel");
                                            String nama = data.getString("nama");
                                            String tarif = data.getString("tarif");
                                            String jumlah_rekening = data.getString("jumlah_rekening");
                                            String bulan = data.getString("bulan");
                                            String meter = data.getString("meter");
                                            String subsidi = data.getString("subsidi");
                                            // getDouble also accepts numeric strings, for example
                                            // "52500" becomes 52500.0. A non-numeric value throws
                                            // and goes to the catch below.
                                            Double tagihan = data.getDouble("tagihan");
                                            Double adm = data.getDouble("admin");
                                            info = data.getString("info");
                                            String ref_bank = data.getString("ref_bank");
                                            String outstanding = data.getString("outstanding");
                                            Double taglis = data.getDouble("taglis");
                                            String said = data.getString("sa_id");


                                            tvNomor.setText(idpel);
                                            tvNama.setText(nama);
                                            // The headline uses tagihan, the amount that is also
                                            // shown as the total.
                                            tvTotagihan.setText("Bayar Tagihan PLN Rp. " + Myhelper.formatRupiah(tagihan));
                                            tvMeter.setText(meter);
                                            tvDaya.setText(tarif);
                                            // Only the exact string "0", ignoring case, counts as
                                            // "Non Subsidi". Any other value, including an empty
                                            // string, shows "Subsidi".
                                            tvSubsidi.setText(subsidi.equalsIgnoreCase("0") ? "Non Subsidi" : "Subsidi");
                                            tvPeriode.setText(bulan);
                                            tvRef.setText(ref_bank);

                                            tvTanggal.setText(tanggal);
                                            tvIdtrans.setText(said);
                                            // The bill line shows taglis, while the total line and
                                            // biayaTotal use tagihan, so the admin fee is not
                                            // added on the client.
                                            tvTagihan.setText(Myhelper.formatRupiah(taglis));
                                            tvAdm.setText(Myhelper.formatRupiah(adm));
                                            tvTotal.setText(Myhelper.formatRupiah(tagihan));
                                            biayaAdmin = adm;
                                            biayaTotal = tagihan;

                                        }

                                    }else if (tipe.equalsIgnoreCase("token")){
                                        tvJudul.setText("Detail transaksi pembelian token listik");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject data = jsonArray.getJSONObject(i);
                                            String id = data.getString("trans_id");
                                            String sn_meter = data.getString("sn_meter");
                                            String nama = data.getString("nama");
                                            String plnref = data.getString("plnref");
                                            String swref = data.getString("swref");
                                            String tarif = data.getString("tarif");
                                            Double tagihan = data.getDouble("tagihan");
                                            Double adm = data.getDouble("admin");
                                            Double materai = data.getDouble("meterai");
                                            String ppn = data.getString("ppn");
                                            Double ppj = data.getDouble("ppj");
                                            Double angsuran = data.getDouble("angsuran");
                                            Double rptoken = data.getDouble("rptoken");
                                            String jmlkwh = data.getString("jmlkwh");
                                            String sntoken = data.getString("sntoken");
                                            String ins_date = data.getString("ins_date");
                                            info = data.getString("info");
                                            String said = data.getString("sa_id");


                                            tvNomor.setText(sn_meter);
                                            tvNama.setText(nama);
                                            tvTotagihan.setText("Beli TOKEN PLN Rp. " + Myhelper.formatRupiah(tagihan));

                                            // The token has to be at least 20 characters long. It
                                            // is cut into five groups of four and joined with
                                            // dashes, so "12345678901234567890" becomes
                                            // "1234-5678-9012-3456-7890", and any characters after
                                            // the 20th are dropped.
                                            String sn1 = sntoken.substring(0, 4);
                                            String sn2 = sntoken.substring(4, 8);
                                            String sn3 = sntoken.substring(8, 12);
                                            String sn4 = sntoken.substring(12, 16);
                                            String sn5 = sntoken.substring(16, 20);
                                            String sn = sn1 + "-" + sn2 + "-" + sn3 + "-" + sn4 + "-" + sn5;

                                            // The labels are set against the shared rows: tvMeter
                                            // gets the tariff and tvDaya gets the meter serial.
                                            // printStruk reads "Trf/Daya" from tvMeter for this
                                            // tipe to match.
                                            tvTitle1.setText("No Meter");
                                            tvMeter.setText(tarif);

                                            tvTitle2.setText("Tarif/Daya");
                                            tvDaya.setText(sn_meter);

                                            tvTitle3.setText("Token");
                                            // The formatted token is placed in tvSubsidi, which
                                            // the token receipt prints in large centred type.
                                            tvSubsidi.setText(sn);

                                            tvTitle4.setText("Jml KWH");
                                            tvPeriode.setText(jmlkwh);

                                            tvRef.setText(plnref);

                                            tvTanggal.setText(ins_date);
                                            tvIdtrans.setText(said);
                                            // The token value goes on the bill line, and tagihan
                                            // becomes the displayed total and the edit base.
                                            tvTagihan.setText(Myhelper.formatRupiah(rptoken));
                                            tvAdm.setText(Myhelper.formatRupiah(adm));
                                            tvTotal.setText(Myhelper.formatRupiah(tagihan));
                                            biayaAdmin = adm;
                                            biayaTotal = tagihan;

                                            // The stamp duty, instalment and PPJ rows are made
                                            // visible here, so they appear on screen only for
                                            // token and, for PPJ alone, for jenis "4".
                                            tblMaterai.setVisibility(View.VISIBLE);
                                            tvMaterai.setText(Myhelper.formatRupiah(materai));
                                            tblAngs.setVisibility(View.VISIBLE);
                                            tvAngs.setText(Myhelper.formatRupiah(angsuran));
                                            tblPpj.setVisibility(View.VISIBLE);
                                            tvPpj.setText(Myhelper.formatRupiah(ppj));
                                        }
                                    }else if (tipe.equalsIgnoreCase("bpjs")){
                                        tvJudul.setText("Detail transaksi pembayaran bpjs");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject data = jsonArray.getJSONObject(i);
                                            String trans_id = data.getString("trans_id");
                                            String ins_date = data.getString("ins_date");
                                            String id_pelanggan = data.getString("id_pelanggan");
                                            String nama = data.getString("nama");
                                            String no_hp = data.getString("no_hp");
                                            String jml_rekening = data.getString("jml_rekening");
                                            Double tagihan = data.getDouble("tagihan");
                                            Double admin = data.getDouble("admin");
                                            Double totaltagihan = data.getDouble("totaltagihan");
                                            String bpjs_ref = data.getString("bpjs_ref");
                                            String produk = data.getString("produk");
                                            info = data.getString("info");


                                            tvNomor.setText(id_pelanggan);
                                            tvNama.setText(nama);
                                            tvTotagihan.setText("Bayar Tagihan BPJS Rp. " + Myhelper.formatRupiah(tagihan));

                                            tvTitle1.setText("Jumlah Bulan");
                                            tvDaya.setText(jml_rekening);

                                            tvTitle2.setText("No. Handphone");
                                            tvMeter.setText(no_hp);

                                            tvRef.setText(bpjs_ref);

                                            // The token and period rows are not needed for this
                                            // tipe, so both labels and values are hidden.
                                            tvTitle3.setVisibility(View.GONE);
                                            tvSubsidi.setVisibility(View.GONE);
                                            tvTitle4.setVisibility(View.GONE);
                                            tvPeriode.setVisibility(View.GONE);

                                            tvTanggal.setText(ins_date);
                                            tvIdtrans.setText(trans_id);
                                            tvTagihan.setText(Myhelper.formatRupiah(tagihan));
                                            tvAdm.setText(Myhelper.formatRupiah(admin));
                                            tvTotal.setText(Myhelper.formatRupiah(totaltagihan));
                                            // Unlike taglis and token, the total here comes from a
                                            // separate "totaltagihan" field.
                                            biayaAdmin = admin;
                                            biayaTotal = totaltagihan;

                                        }
                                    }else if (tipe.equalsIgnoreCase("telkom")){
                                        tvJudul.setText("Detail transaksi pembayaran tagihan telkom");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject data = jsonArray.getJSONObject(i);
                                            String trans_id = data.getString("trans_id");
                                            String ins_date = data.getString("ins_date");
                                            String id_pelanggan = data.getString("id_pelanggan");
                                            String nama = data.getString("nama");
                                            String npwp = data.getString("npwp");
                                            String bulan = data.getString("bulan");
                                            Double tagihan = data.getDouble("tagihan");
                                            Double admin = data.getDouble("admin");
                                            // "rptag" is read as the bill amount and shown on the
                                            // bill line. "tagihan" is used for the headline, the
                                            // total and biayaTotal.
                                            Double totaltagihan = data.getDouble("rptag");
                                            String bill_ref = data.getString("bill_ref");
                                            String swref = data.getString("sw_ref");


                                            tvNomor.setText(id_pelanggan);
                                            tvNama.setText(nama);
                                            tvTotagihan.setText("Bayar Tagihan TELKOM Rp. " + Myhelper.formatRupiah(tagihan));

                                            tvTitle1.setText("Bulan Tagihan");
                                            tvDaya.setText(bulan);

                                            tvTitle2.setText("NPWP");
                                            tvMeter.setText(npwp);

                                            tvTitle3.setText("Bill Ref");
                                            tvSubsidi.setText(bill_ref);

                                            tvTitle4.setText("No Ref");
                                            tvPeriode.setText(swref);

                                            // The bank reference row is hidden, because the switch
                                            // reference is shown in the fourth row instead.
                                            tvTitle5.setVisibility(View.GONE);
                                            tvRef.setVisibility(View.GONE);

                                            tvTanggal.setText(ins_date);
                                            tvIdtrans.setText(trans_id);
                                            tvTagihan.setText(Myhelper.formatRupiah(totaltagihan));
                                            tvAdm.setText(Myhelper.formatRupiah(admin));
                                            tvTotal.setText(Myhelper.formatRupiah(tagihan));
                                            biayaAdmin = admin;
                                            biayaTotal = tagihan;

                                        }
                                    }else {
                                       // jenis is null when tipe matches none of the lists in
                                       // onCreateView. This call then throws, and the catch below
                                       // shows the JSON error message.
                                       if (jenis.equalsIgnoreCase("4")){
                                           tvJudul.setText("Detail transaksi pembayaran tagihan "+operator);
                                           for (int i = 0; i < jsonArray.length(); i++) {
                                               JSONObject data = jsonArray.getJSONObject(i);
                                               String trans_id = data.getString("trans_id");
                                               String ins_date = data.getString("ins_date");
                                               String id_pelanggan = data.getString("id_pelanggan");
                                               String nama = data.getString("nama");
                                               String kendaraan = data.getString("kendaraan");
                                               String nopol = data.getString("no_polisi");
                                               Double tagihan = data.getDouble("tagihan");
                                               Double admin = data.getDouble("admin");
                                               Double totaltagihan = data.getDouble("totaltagihan");
                                               String bpjs_ref = data.getString("bpjs_ref");
                                               // The late fee is shown in the PPJ row, which this
                                               // branch makes visible. The jenis "4" receipt prints
                                               // it from tvPpj as "Denda".
                                               Double denda = data.getDouble("denda");
                                               String produk = data.getString("produk");


                                               tvNomor.setText(id_pelanggan);
                                               tvNama.setText(nama);
                                               tvTotagihan.setText("Bayar Tagihan "+tipe+" Rp. " + Myhelper.formatRupiah(tagihan));

                                               // Vehicle and plate number take the first two rows.
                                               // Rows three and four are hidden below.
                                               tvTitle1.setText("Kendaraan");
                                               tvDaya.setText(kendaraan);

                                               tvTitle2.setText("No Polisi");
                                               tvMeter.setText(nopol);

                                               tvRef.setText(bpjs_ref);

                                               tvTitle3.setVisibility(View.GONE);
                                               tvSubsidi.setVisibility(View.GONE);
                                               tvTitle4.setVisibility(View.GONE);
                                               tvPeriode.setVisibility(View.GONE);

                                               tvTanggal.setText(ins_date);
                                               tvIdtrans.setText(trans_id);
                                               tvTagihan.setText(Myhelper.formatRupiah(tagihan));
                                               tblPpj.setVisibility(View.VISIBLE);
                                               tvPpj.setText(Myhelper.formatRupiah(denda));
                                               tvAdm.setText(Myhelper.formatRupiah(admin));
                                               tvTotal.setText(Myhelper.formatRupiah(totaltagihan));
                                               biayaAdmin = admin;
                                               biayaTotal = totaltagihan;

                                           }
                                       }else if (jenis.equalsIgnoreCase("5")) {
                                           tvJudul.setText("Detail transaksi pembayaran tagihan " + operator);
                                           for (int i = 0; i < jsonArray.length(); i++) {
                                               JSONObject data = jsonArray.getJSONObject(i);
                                               String trans_id = data.getString("trans_id");
                                               String ins_date = data.getString("ins_date");
                                               String id_pelanggan = data.getString("id_pelanggan");
                                               String nama = data.getString("nama");
                                               String no_hp = data.getString("no_hp");
                                               String jml_rekening = data.getString("jml_rekening");
                                               Double tagihan = data.getDouble("tagihan");
                                               Double admin = data.getDouble("admin");
                                               Double totaltagihan = data.getDouble("totaltagihan");
                                               String bpjs_ref = data.getString("bpjs_ref");
                                               String produk = data.getString("produk");


                                               tvNomor.setText(id_pelanggan);
                                               tvNama.setText(nama);
                                               tvTotagihan.setText("Bayar Tagihan " + tipe + " Rp. " + Myhelper.formatRupiah(tagihan));

                                               tvTitle1.setText("No HP");
                                               tvDaya.setText(no_hp);

                                               tvTitle2.setText("Jumlah Bulan");
                                               tvMeter.setText(jml_rekening);

                                               tvRef.setText(bpjs_ref);

                                               tvTitle3.setVisibility(View.GONE);
                                               tvSubsidi.setVisibility(View.GONE);
                                               tvTitle4.setVisibility(View.GONE);
                                               tvPeriode.setVisibility(View.GONE);

                                               tvTanggal.setText(ins_date);
                                               tvIdtrans.setText(trans_id);
                                               tvTagihan.setText(Myhelper.formatRupiah(tagihan));
                                               tvAdm.setText(Myhelper.formatRupiah(admin));
                                               tvTotal.setText(Myhelper.formatRupiah(totaltagihan));
                                               biayaAdmin = admin;
                                               biayaTotal = totaltagihan;


                                           }

                                       }
                                    }
                                    // Runs only on the data path, after the branch, so the logo
                                    // follows tipe even when no row matched.
                                    Myhelper.initLogoProvider(tipe, ivLogo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any missing key, wrong type or short token string ends up in
                                // this branch.
                                Myhelper.pesan(c, c.getString(R.string.error_json));
                            }
                            // Runs after both the data path and the catch, so the loading dialog
                            // closes even when parsing fails.
                            dialog.dismiss();
                        }

                    });

                }
            }
        });
    }

    /**
     * Builds and prints the receipt from the current view texts. Printer model "1" writes ESC/POS
     * bytes to btsocket. Any other model builds plain text blocks and sends them through
     * SettingPrintActivity.mService.
     */
    private void printStruk(){
        // Model "1" is the raw-socket path, and every other value falls through to the service
        // path.
        if (sesi.getModelPrinter().equalsIgnoreCase("1")){

            // With no socket, this opens the device picker and prints nothing now.
            // onActivityResult calls printStruk again once a socket is available.
            if (btsocket == null) //check printer connect or no
            {
                Intent BTIntent = new Intent(this.getActivity(), DeviceListActivity.class);
                this.startActivityForResult(BTIntent, 0);// open device list activity

            } else {
                // An existing socket that is not connected is rebuilt from the saved MAC address
                // using the standard Serial Port Profile UUID, then connected on the calling
                // thread.
                if(!btsocket.isConnected()){ //check device connect or not

                        // Shows the saved device name and UUID as a message before reconnecting.
                        Myhelper.pesan(c,"devvice:"+sesi.getDevicePrinter()+"uuid"+sesi.getUuidBt());
                    try {
                        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(sesi.getMacPrinter());
                        btsocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));

                        btsocket.connect();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Myhelper.pesan(c,"Print gagal, tekan sekali lagi.");
                    }

                }

            try {
                outputStream = btsocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }

            outputStream = null;
            try {
                try {
                   // give the socket time before writing
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                outputStream = btsocket.getOutputStream();
                // ESC ! with mode byte 3 sets the initial print mode. Every printCustom call then
                // writes its own mode bytes before its line.
                byte[] printformat = new byte[] { 0x1B, 0x21, 3 };
                outputStream.write(printformat);

                 // The token receipt is titled as a purchase, and every other tipe as a payment,
                 // followed by the operator argument.
                 String judul = tipe.equalsIgnoreCase("token") ? "Struk Pembelian "+operator : "Struk Pembayaran "+operator;
                 // In manual mode the outlet is an empty string, which still prints as an empty
                 // centred line, because printCustom always adds a line feed.
                 String outlet = mode.equalsIgnoreCase("manual") ? "" : "Loket: " + sesi.getMemberNama()+"\n";
                 // The order is logo, then title, then outlet, then the tipe-specific lines. Each
                 // helper writes straight to outputStream, so the calls must stay in this order.
                 printPhoto(R.drawable.logo_struk);
                 printCustom(judul,1,1);
                 printCustom(outlet,0,1);

                // Each branch prints fixed-width labels and the current text of the views that its
                // display branch filled. An edited admin fee and total are printed as edited.
                if (tipe.equalsIgnoreCase("taglis")){

                    printCustom("Tanggal  : " + tvTanggal.getText().toString(), 0, 0);
                    printCustom("IDPel    : " + idpel, 0, 0);
                    printCustom("Nama     : " + tvNama.getText().toString(), 0, 0);
                    printCustom("Trf/Daya : " + tvDaya.getText().toString(), 0, 0);
                    printCustom("Periode  : " + tvPeriode.getText().toString(), 0, 0);
                    printCustom("StandMtr : " + tvMeter.getText().toString(), 0, 0);
                    printCustom("Subsidi  : " + tvSubsidi.getText().toString(), 0, 0);
                    printCustom("Ref Bank : " + tvRef.getText().toString(), 0, 0);

                    printCustom("Rp Tag   : " + tvTagihan.getText().toString(), 0, 0);
                    printCustom("Adm Bank : " + tvAdm.getText().toString(), 0, 0);
                    printCustom("Total    : " + tvTotal.getText().toString()+"\n", 0, 0);

                    printCustom("PLN Menyatakan Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan.", 0, 1);
                    // info comes from the last response row. It is null if no row for this tipe
                    // was received.
                    printCustom(info, 0, 0);

                }else if (tipe.equalsIgnoreCase("token")){

                    printCustom("Tanggal  : " + tvTanggal.getText().toString(), 0, 0);
                    printCustom("IDPel    : " + idpel, 0, 0);
                    printCustom("Nama     : " + tvNama.getText().toString(), 0, 0);
                    // For token, the tariff is read from tvMeter and the kWh from tvPeriode, the
                    // views the token branch wrote them to.
                    printCustom("Trf/Daya : " + tvMeter.getText().toString(), 0, 0);
                    printCustom("Jml Kwh  : " + tvPeriode.getText().toString(), 0, 0);
                    printCustom("Ref bank : " + tvRef.getText().toString(), 0, 0);

                    printCustom("Rp Token : " + tvTagihan.getText().toString(), 0, 0);
                    printCustom("Ppj      : " + tvPpj.getText().toString(), 0, 0);
                    printCustom("Materai  : " + tvMaterai.getText().toString(), 0, 0);
                    printCustom("Angsuran : " + tvAngs.getText().toString(), 0, 0);
                    printCustom("Adm Bank : " + tvAdm.getText().toString(), 0, 0);
                    printCustom("Total    : " + tvTotal.getText().toString()+"\n", 0, 0);

                    // The token heading and value are printed bold and centred, after the totals
                    // and before the PLN statement.
                    printCustom("Token", 1, 1);
                    printCustom(tvSubsidi.getText().toString()+"\n", 1, 1);
                    printCustom("PLN Menyatakan Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan.", 0,1);
                    printCustom(info, 0, 1);

                }else if (tipe.equalsIgnoreCase("bpjs")){

                    printCustom("Tanggal  : " + tvTanggal.getText().toString(), 0, 0);
                    printCustom("IDPel    : " + idpel, 0, 0);
                    printCustom("Nama     : " + tvNama.getText().toString(), 0, 0);
                    printCustom("Jml Bln  : " + tvDaya.getText().toString(), 0, 0);
                    printCustom("No. HP   : " + tvMeter.getText().toString(), 0, 0);
                    printCustom("No Ref   : " + tvRef.getText().toString(), 0, 0);

                    printCustom("Tagihan  : " + tvTagihan.getText().toString(), 0, 0);
                    printCustom("Admin    : " + tvAdm.getText().toString(), 0, 0);
                    printCustom("Total    : " + tvTotal.getText().toString()+"\n", 0, 0);

                    printCustom(info, 0, 1);

                }else if (tipe.equalsIgnoreCase("telkom")){

                    printCustom("Tanggal  : " + tvTanggal.getText().toString(), 0, 0);
                    printCustom("IDPel    : " + idpel, 0, 0);
                    printCustom("Nama     : " + tvNama.getText().toString(), 0, 0);
                    // For telkom, tvPeriode holds the switch reference and tvSubsidi the bill
                    // reference, which explains the crossed view-to-label pairs.
                    printCustom("Npwp     : " + tvMeter.getText().toString(), 0, 0);
                    printCustom("No Ref   : " + tvPeriode.getText().toString(), 0, 0);
                    printCustom("Bln Tag  : " + tvDaya.getText().toString(), 0, 0);
                    printCustom("Bill Ref : " + tvSubsidi.getText().toString(), 0, 0);

                    printCustom("Tagihan  : " + tvTagihan.getText().toString(), 0, 0);
                    printCustom("Admin    : " + tvAdm.getText().toString(), 0, 0);
                    printCustom("Total    : " + tvTotal.getText().toString()+"\n", 0, 0);

                    printCustom("TELKOM Menyatakan Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan", 0, 1);

                }else if (jenis.equalsIgnoreCase("4")){
                    printCustom("Tanggal  : " + tvTanggal.getText().toString(), 0, 0);
                    printCustom("IDPel    : " + idpel, 0, 0);
                    printCustom("Nama     : " + tvNama.getText().toString(), 0, 0);
                    printCustom("Kndarn   : " + tvDaya.getText().toString(), 0, 0);
                    printCustom("Nopol    : " + tvMeter.getText().toString(), 0, 0);
                    printCustom("No Ref   : " + tvRef.getText().toString(), 0, 0);

                    printCustom("Angsuran : " + tvTagihan.getText().toString(), 0, 0);
                    printCustom("Denda    : " + tvPpj.getText().toString(), 0, 0);
                    printCustom("Admin    : " + tvAdm.getText().toString(), 0, 0);
                    printCustom("Total    : " + tvTotal.getText().toString()+"\n", 0, 0);

                    printCustom("Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan", 0, 1);

                }else if (jenis.equalsIgnoreCase("5")) {
                    printCustom("Tanggal  : " + tvTanggal.getText().toString(), 0, 0);
                    printCustom("IDPel    : " + idpel, 0, 0);
                    printCustom("Nama     : " + tvNama.getText().toString(), 0, 0);
                    printCustom("Jml bln  : " + tvMeter.getText().toString(), 0, 0);
                    printCustom("No HP    : " + tvDaya.getText().toString(), 0, 0);
                    printCustom("No Ref   : " + tvRef.getText().toString(), 0, 0);

                    printCustom("Tagihan  : " + tvTagihan.getText().toString(), 0, 0);
                    printCustom("Admin    : " + tvAdm.getText().toString(), 0, 0);
                    printCustom("Total    : " + tvTotal.getText().toString() + "\n", 0, 0);

                    printCustom("Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan", 0, 1);
                }

                // The print time, not the transaction time, ends the receipt. The trailing
                // newlines feed paper past the tear-off edge.
                printCustom(DateUtil.timeMilisToString(System.currentTimeMillis(), "dd-MM-yyyy - HH:mm:ss\n\n\n"), 0, 1);


                // Pushes any buffered bytes to the printer before the method returns.
                outputStream.flush();

            } catch (IOException e) {
                e.printStackTrace();
                // After a write error, the socket is taken again from DeviceListActivity and
                // reconnected, but this receipt is not reprinted. The user has to press print
                // again.
                try {
                    btsocket = DeviceListActivity.getSocket();
                    btsocket .connect();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            }
        } else {

                // Service path for printer models other than "1". It builds the same title, outlet
                // and body as text blocks instead of writing them line by line.
                String judul = tipe.equalsIgnoreCase("token") ? "Struk Pembelian "+operator : "Struk Pembayaran "+operator;
                String outlet = mode.equalsIgnoreCase("manual") ? "" : "Loket: " + sesi.getMemberNama()+"\n";
                // b holds the body for every tipe. b2 and b3 are filled only for token, so for
                // other tipes they are sent as empty strings.
                StringBuilder b = new StringBuilder();
                StringBuilder b2 = new StringBuilder();
                StringBuilder b3 = new StringBuilder();

                if (tipe.equalsIgnoreCase("taglis")){

                    b.append("Tanggal  : " + tvTanggal.getText().toString()+"\n");
                    b.append("IDPel    : " + idpel+"\n");
                    b.append("Nama     : " + tvNama.getText().toString()+"\n");
                    b.append("Trf/Daya : " + tvDaya.getText().toString()+"\n");
                    b.append("Periode  : " + tvPeriode.getText().toString()+"\n");
                    b.append("StandMtr : " + tvMeter.getText().toString()+"\n");
                    b.append("Subsidi  : " + tvSubsidi.getText().toString()+"\n");
                    b.append("Ref Bank : " + tvRef.getText().toString()+"\n");

                    b.append("Rp Tag   : " + tvTagihan.getText().toString()+"\n");
                    b.append("Adm Bank : " + tvAdm.getText().toString()+"\n");
                    b.append("Total    : " + tvTotal.getText().toString()+"\n\n");

                    b.append("PLN Menyatakan Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan.\n");
                    b.append(info+"\n");

                }else if (tipe.equalsIgnoreCase("token")){

                    b.append("Tanggal  : " + tvTanggal.getText().toString()+"\n");
                    b.append("IDPel    : " + idpel+"\n");
                    b.append("Nama     : " + tvNama.getText().toString()+"\n");
                    b.append("Trf/Daya : " + tvMeter.getText().toString()+"\n");
                    b.append("Jml Kwh  : " + tvPeriode.getText().toString()+"\n");
                    b.append("Ref bank : " + tvRef.getText().toString()+"\n");

                    b.append("Rp Token : " + tvTagihan.getText().toString()+"\n");
                    b.append("Ppj      : " + tvPpj.getText().toString()+"\n");
                    b.append("Materai  : " + tvMaterai.getText().toString()+"\n");
                    b.append("Angsuran : " + tvAngs.getText().toString()+"\n");
                    b.append("Adm Bank : " + tvAdm.getText().toString()+"\n");
                    b.append("Total    : " + tvTotal.getText().toString()+"\n\n");

                    // The spaces pad the token heading and value so that they sit roughly centred
                    // on the line.
                    b2.append("              Token            \n");
                    b2.append("    "+tvSubsidi.getText().toString()+"    \n\n");

                    b3.append("PLN Menyatakan Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan.\n");
                    b3.append(info+"\n");

                }else if (tipe.equalsIgnoreCase("bpjs")){

                    b.append("Tanggal  : " + tvTanggal.getText().toString()+"\n");
                    b.append("IDPel    : " + idpel+"\n");
                    b.append("Nama     : " + tvNama.getText().toString()+"\n");
                    b.append("Jml Bln  : " + tvDaya.getText().toString()+"\n");
                    b.append("No. HP   : " + tvMeter.getText().toString()+"\n");
                    b.append("No Ref   : " + tvRef.getText().toString()+"\n");

                    b.append("Tagihan  : " + tvTagihan.getText().toString()+"\n");
                    b.append("Admin    : " + tvAdm.getText().toString()+"\n");
                    b.append("Total    : " + tvTotal.getText().toString()+"\n\n");

                    b.append(info+"\n");

                }else if (tipe.equalsIgnoreCase("telkom")){

                    b.append("Tanggal  : " + tvTanggal.getText().toString()+"\n");
                    b.append("IDPel    : " + idpel+"\n");
                    b.append("Nama     : " + tvNama.getText().toString()+"\n");
                    b.append("Npwp     : " + tvMeter.getText().toString()+"\n");
                    b.append("No Ref   : " + tvPeriode.getText().toString()+"\n");
                    b.append("Bln Tag  : " + tvDaya.getText().toString()+"\n");
                    b.append("Bill Ref : " + tvSubsidi.getText().toString()+"\n");

                    b.append("Tagihan  : " + tvTagihan.getText().toString()+"\n");
                    b.append("Admin    : " + tvAdm.getText().toString()+"\n");
                    b.append("Total    : " + tvTotal.getText().toString()+"\n\n");

                    b.append("TELKOM Menyatakan Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan\n");

                }else if (jenis.equalsIgnoreCase("4")){
                    b.append("Tanggal  : " + tvTanggal.getText().toString()+"\n");
                    b.append("IDPel    : " + idpel+"\n");
                    b.append("Nama     : " + tvNama.getText().toString()+"\n");
                    b.append("Kndarn   : " + tvDaya.getText().toString()+"\n");
                    b.append("Nopol    : " + tvMeter.getText().toString()+"\n");
                    b.append("No Ref   : " + tvRef.getText().toString()+"\n");

                    b.append("Angsuran : " + tvTagihan.getText().toString()+"\n");
                    b.append("Denda    : " + tvPpj.getText().toString()+"\n");
                    b.append("Admin    : " + tvAdm.getText().toString()+"\n");
                    b.append("Total    : " + tvTotal.getText().toString()+"\n\n");

                    b.append("Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan\n");

                }else if (jenis.equalsIgnoreCase("5")) {
                    b.append("Tanggal  : " + tvTanggal.getText().toString()+"\n");
                    b.append("IDPel    : " + idpel+"\n");
                    b.append("Nama     : " + tvNama.getText().toString()+"\n");
                    b.append("Jml bln  : " + tvMeter.getText().toString()+"\n");
                    b.append("No HP    : " + tvDaya.getText().toString()+"\n");
                    b.append("No Ref   : " + tvRef.getText().toString()+"\n");

                    b.append("Tagihan  : " + tvTagihan.getText().toString()+"\n");
                    b.append("Admin    : " + tvAdm.getText().toString()+"\n");
                    b.append("Total    : " + tvTotal.getText().toString() + "\n\n");

                    b.append("Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan\n");
                }


                // The footer carries the print time and a "Copy (1)" marker, with blank lines to
                // feed paper.
                String footer = DateUtil.timeMilisToString(System.currentTimeMillis(), "dd-MM-yyyy - HH:mm:ss")+"\n"+"  --------- Copy (1) ---------   "+"\n\n";



                // Both services must exist: NewMainActivity's service is checked for availability,
                // while SettingPrintActivity's service does the writing. If either check fails,
                // the user is asked to check the printer connection.
                if (NewMainActivity.mService != null){

                    if (NewMainActivity.mService.isAvailable()) {

                        if (SettingPrintActivity.mService != null) {
                            // The result of isBTopen is not used. Only isAvailable is logged.
                            SettingPrintActivity.mService.isBTopen();
                            Log.d("devlog-lancarpayment", "Servic printer : "+SettingPrintActivity.mService.isAvailable());
                            // Draws the logo on a canvas 384 dots wide, read from a file on
                            // external storage rather than from the app's resources.
                            PrintPic pg = new PrintPic();
                            pg.initCanvas(384);
                            pg.initPaint();
                            pg.drawImage(0, 0,  "mnt/sdcard/Lancar/logo_struk.png");

                                // The image bytes go out first, then the text blocks in the order
                                // title, outlet, body, token, statement and footer.
                                SettingPrintActivity.mService.write(pg.printDraw());

                                /*font setting bytes*/
                               byte[] printformat = new byte[] { 0x1B, 0x21, 0 };
                               // Clears bit 0x10 of the ESC ! mode byte, so the title prints in
                               // the base mode. The same array is reused, so each block sets or
                               // clears the bit before it is sent.
                               printformat[2] &= 0xEF;
                               SettingPrintActivity.mService.write(printformat);
                               SettingPrintActivity.mService.sendMessage(judul, "GBK");

                               printformat[2] &= 0xEF;
                               SettingPrintActivity.mService.write(printformat);
                               SettingPrintActivity.mService.sendMessage(outlet, "GBK");

                               SettingPrintActivity.mService.write(printformat);
                               // The body is sent with the same mode bytes as the outlet and
                               // encoded as GBK.
                               SettingPrintActivity.mService.sendMessage(b+"", "GBK");

                                // Bit 0x10 is set only for b2, the token block, and cleared again
                                // before b3, so only the token is printed in a larger mode.
                                printformat[2] |= 0x10;
                                SettingPrintActivity.mService.write(printformat);
                                SettingPrintActivity.mService.sendMessage(b2+"", "GBK");

                                printformat[2] &= 0xEF;
                                SettingPrintActivity.mService.write(printformat);
                                SettingPrintActivity.mService.sendMessage(b3+"", "GBK");

                                printformat[2] &= 0xEF;
                                SettingPrintActivity.mService.write(printformat);
                                SettingPrintActivity.mService.sendMessage(footer, "GBK");

                                } else {
                            Myhelper.pesan(c, "Cek koneksi printer anda");
                        }

                    } else {
                        Myhelper.pesan(c, "Cek koneksi printer anda");
                    }
                } else {
                    Myhelper.pesan(c, "Cek koneksi printer anda");
                }

        }

    }

    /**
     * Decodes a drawable into a Bitmap, converts it to printer bytes with Utils.decodeBitmap, and
     * writes it centred. It needs outputStream to be set first.
     */
    public void printPhoto(int img) {
        try {
            Bitmap bmp = BitmapFactory.decodeResource(
                    getResources(),
                    img);
            // If the resource cannot be decoded into a bitmap, only a log entry is written and the
            // receipt continues without a logo.
            if(bmp!=null){
                byte[] command = Utils.decodeBitmap(bmp);
                outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                // printText for bytes adds a line feed after the image, so the title starts on a
                // new line.
                printText(command);
            }else{
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            // Any failure, including a null outputStream, is logged and the rest of the receipt
            // still prints.
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }


    /**
     * Writes the centre-align command, then Utils.UNICODE_TEXT through printText.
     */
    public void printUnicode(){
        try {
            outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
            printText(Utils.UNICODE_TEXT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*print new line*/
    private void printNewLine() {
        try {
            // Writes the printer's line feed command from PrinterCommands.
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*print text*/
    private void printCustom(String msg, int size, int align) {
        //Print config "mode"
        byte[] cc = new byte[]{0x1B,0x21,0x00};  // 0- normal size text
        byte[] bb = new byte[]{0x1B,0x21,0x08};  // 1- only bold text
        byte[] bb2 = new byte[]{0x1B,0x21,0x20}; // 2- bold with medium text
        byte[] bb3 = new byte[]{0x1B,0x21,0x10}; // 3- bold with large text
        try {
            // size 0 to 3 picks one of the four ESC ! mode sequences above. Any other value writes
            // no mode, so the previous mode carries over.
            switch (size){
                case 0:
                    outputStream.write(cc);
                    break;
                case 1:
                    outputStream.write(bb);
                    break;
                case 2:
                    outputStream.write(bb2);
                    break;
                case 3:
                    outputStream.write(bb3);
                    break;
            }

            // align 0, 1 and 2 give left, centre and right. Any other value keeps the current
            // alignment.
            switch (align){
                case 0:
                    //left align
                    outputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
                    break;
                case 1:
                    //center align
                    outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                    break;
                case 2:
                    //right align
                    outputStream.write(PrinterCommands.ESC_ALIGN_RIGHT);
                    break;
            }
            // getBytes uses the platform default charset, not the GBK used on the service path.
            outputStream.write(msg.getBytes());
            // Byte 10 ends every line, so an empty msg still produces a blank line.
            outputStream.write(10); // line feed
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*print text*/
    private void printText(String msg) {
        // Writes the string's bytes with no line feed, unlike printCustom.
        try {
            // Print normal text
            outputStream.write(msg.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*print byte[]*/
    private void printText(byte[] msg) {
        try {
            // Print normal text
            outputStream.write(msg);
            // The line feed after raw bytes moves past the image band before the next command.
            printNewLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins two strings, padding between them when together they are shorter than 31 characters.
     * The padding is (31 - str1.length()) + str2.length(): for example, "Total" and "1000" give 30
     * spaces and a 39-character result.
     */
    private String leftRightAlign(String str1, String str2) {
        String ans = str1 +str2;
        if(ans.length() <31){
            int n = (31 - str1.length() + str2.length());
            // A char array of n NUL characters becomes n spaces once the NULs are replaced.
            ans = str1 + new String(new char[n]).replace("\0", " ") + str2;
        }
        return ans;
    }


    /*
     * Takes the socket chosen in the device list
     * and prints the receipt if there is one
     **/
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode, Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        try {
            // The request and result codes are ignored. Whatever socket DeviceListActivity now
            // holds is taken, and printing starts again only if it is not null.
            btsocket = DeviceListActivity.getSocket();

            if (btsocket != null) {
                // printStruk checks the printer model again. With model "1" and a socket present,
                // it prints instead of reopening the picker.
                printStruk();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
