/*
 * Loads one bill payment's details from a server, shows them, and prints a receipt for them on a
 * Bluetooth printer. onCreate turns the launching Intent into a request, and setupView binds the
 * views and calls check_status. Its Retrofit callback fills the text views, keeps the admin and
 * bill amounts, and lists the itemized rows. printStruk later reads those same text views back to
 * build the receipt, either writing raw command bytes to a static Bluetooth socket through the
 * printCustom/printPhoto helpers or sending text through print services held by other activities,
 * depending on the saved printer model. onActivityResult picks up a socket after device selection
 * and starts printing again.
 */
package com.mobile.lancarpayment.fragment.digital;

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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.SettingPrintActivity;
import com.mobile.lancarpayment.adapter.digital.RincianAdapter;
import com.mobile.lancarpayment.api.DjiService;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.model.digital.Detail;
import com.mobile.lancarpayment.model.digital.Rincian;
import com.mobile.lancarpayment.model.json.DetailRequestJson;
import com.mobile.lancarpayment.model.json.DetailResponseJson;
import com.mobile.lancarpayment.model.json.PaymentRequestJson;
import com.mobile.lancarpayment.model.json.PaymentResponseJson;
import com.mobile.lancarpayment.printer.DeviceListActivity;
import com.mobile.lancarpayment.printer.printutil.DateUtil;
import com.mobile.lancarpayment.printer.printutil.PrinterCommands;
import com.mobile.lancarpayment.printer.printutil.Utils;
import com.mobile.lancarpayment.service.ServiceGenerator;
import com.zj.btsdk.PrintPic;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailTransaksiActivity extends AppCompatActivity {
    private Context c;
    private SessionManager sesi;
    /**
     * Request sent to checkStatus. In mode "1" it is built from the transaction code alone;
     * otherwise it arrives whole in the Intent under REQUEST_PARAM_CHECK.
     */
    private PaymentRequestJson param;
    /**
     * Filled only in mode "1", where it carries the transaction code; detail() sends it.
     */
    private DetailRequestJson param_detail;
    private TextView textProduk, textIDPelanggan, textCustomer, textReff, textNama, textJmlTagihan, textDenda, textTotal, textClose,
            textToggle, textAdmin, textBayar, textTarif, textAlamat, textTagihan;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private LinearLayout layout_main;
    private RincianAdapter adapter;
    private ExpandableLayout expandableLayout;
    /**
     * Replaced by the server's list on a successful status response, not appended to.
     */
    private List<Rincian> rincianList = new ArrayList<>();
    private Button btnPrint;
    /**
     * Intent extra key under which callers put a Serializable PaymentRequestJson when mode is
     * anything other than "1".
     */
    public static final String REQUEST_PARAM_CHECK = "RequestParamCheck";
    /**
     * Set from the server response. The admin dialog adds a typed admin fee to biayaTotal to get
     * the shown total; it never updates biayaAdmin.
     */
    private double biayaAdmin=0,biayaTotal=0;
    /**
     * Read from the "mode" extra, which the launching Intent must carry, since equalsIgnoreCase is
     * called on it directly. "1" means lookup by transaction code.
     */
    private String mode;
    private String tipe;

//Bluetooth Advanced
private static BluetoothSocket btsocket;
    /**
     * Every print helper writes here, so printStruk must obtain it from btsocket before calling
     * printCustom, printPhoto or printText.
     */
    private static OutputStream outputStream;
    /**
     * Set only when printStruk reconnects using the MAC address saved in the session.
     */
    public static BluetoothDevice device;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_transaksi);
        c = this;
        sesi = new SessionManager(c);

        // Decides whether the request is built from a transaction code or taken ready-made from
        // the Intent.
        mode = getIntent().getStringExtra("mode");
        param_detail = new DetailRequestJson();
        if (mode.equalsIgnoreCase("1")) {
            String transKode = getIntent().getStringExtra("transKode");
            Log.e("LOG", transKode);
            param_detail.setTransKode(transKode);
            param = new PaymentRequestJson();
            param.setReferenceID(transKode);
        }else {
            param = (PaymentRequestJson) getIntent().getSerializableExtra(REQUEST_PARAM_CHECK);
        }

        // May be null if no printer was chosen yet; printStruk then opens DeviceListActivity
        // first.
        btsocket= DeviceListActivity.getSocket();
        // Must come after param is set, because setupView immediately sends param to the server
        // via check_status.
        setupView();
    }

    private void setupView() {
        textTagihan = (TextView) findViewById(R.id.tvHarga);
        textProduk = (TextView) findViewById(R.id.tvNamaProduk);
        textIDPelanggan = (TextView) findViewById(R.id.tvNomor);
        textCustomer = (TextView) findViewById(R.id.text_id);
        textNama = (TextView) findViewById(R.id.text_nama);
        textJmlTagihan = (TextView) findViewById(R.id.text_jml_tagihan);
        textAdmin = (TextView) findViewById(R.id.text_admin);
        textDenda = (TextView) findViewById(R.id.text_denda);
        textTotal = (TextView) findViewById(R.id.tvTotal);
        textClose = (TextView) findViewById(R.id.tvCancel);
        textToggle = (TextView) findViewById(R.id.text4);
        recyclerView = (RecyclerView) findViewById(R.id.rec_rincian);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_main = (LinearLayout) findViewById(R.id.main_layout);
        expandableLayout = (ExpandableLayout) findViewById(R.id.expand);
        textTarif = (TextView) findViewById(R.id.text_tarif);
        btnPrint = (Button) findViewById(R.id.btnLanjut);
        textBayar = (TextView) findViewById(R.id.text_daya);
        textReff = (TextView) findViewById(R.id.text_reff);
        textAlamat = (TextView) findViewById(R.id.text_alamat);

        // Both branches call check_status, so the status lookup runs whatever the mode.
        if (mode.equalsIgnoreCase("1")) {
            check_status();
        }else {
            check_status();
        }

        // The label names the next action: "Tutup Detail" while expanded, "Lihat Detail" while
        // collapsed.
        textToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(expandableLayout.isExpanded()) {
                    textToggle.setText("Lihat Detail");
                    expandableLayout.collapse();
                } else {
                    textToggle.setText("Tutup Detail");
                    expandableLayout.expand();
                }
            }
        });

        // Closes this screen with finish(), returning to whatever lies beneath it in the back
        // stack.
        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(c, NewMainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
            }
        });

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printStruk();
            }
        });

        // Lets the operator override the admin fee. Only the text views change, and because
        // printStruk reads those views, the printed receipt shows the edited admin and total.
        textAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailTransaksiActivity.this);
                View view2 = getLayoutInflater().inflate(R.layout.costum_text, null);
                builder.setView(view2);
                final EditText edt = (EditText) view2.findViewById(R.id.txtInput2);
                edt.setHint("Masukkan biaya admin");
                builder.setMessage("Ubah biaya admin?");
                // Back and outside taps don't dismiss the dialog; it closes through its OK button.
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (Myhelper.isEmpty(edt)) {
                            Myhelper.pesan(c, "Biaya admin harus diisi.");
                        } else {
                            // Text that Double.parseDouble cannot read throws
                            // NumberFormatException here.
                            Double admin = Double.parseDouble(edt.getText().toString());
                            // Example: biayaTotal 50000 from the bill and 2500 typed gives a total
                            // of 52500. Each edit starts again from biayaTotal, so the fees don't
                            // pile up.
                            Double total = biayaTotal + admin;
                            textAdmin.setText(Myhelper.formatRupiah(admin));
                            textTotal.setText(Myhelper.formatRupiah(total));
                        }
                    }
                });

                builder.create().show();
            }
        });
    }

    private void check_status() {
        // The spinner stays visible until either callback runs.
        progressBar.setVisibility(View.VISIBLE);
        DjiService api = ServiceGenerator.createService(DjiService.class, sesi.getIdMember(), sesi.getDevice());
        // enqueue runs the call in the background, and Retrofit on Android delivers both callbacks
        // on the main thread, so the views can be touched directly there.
        api.checkStatus(param).enqueue(new Callback<PaymentResponseJson>() {
            @Override
            public void onResponse(Call<PaymentResponseJson> call, Response<PaymentResponseJson> response) {
                progressBar.setVisibility(View.GONE);
                // The main layout is revealed for any HTTP response, so a non-2xx reply shows the
                // screen with empty fields and no message.
                layout_main.setVisibility(View.VISIBLE);
                if (response.isSuccessful()) {
                    // The server reports success in the body's message text, compared without
                    // case; any other value shows errMessage instead.
                    if (response.body().getMessage().equalsIgnoreCase("success")) {

                        textTagihan.setText(Myhelper.toformatRupiah(response.body().getPayment().getTagihan()));
                        textProduk.setText(response.body().getPayment().getNamaProduk());
                        textIDPelanggan.setText("ID Pelanggan. "+response.body().getPayment().getIdPelanggan());
                        textCustomer.setText(response.body().getPayment().getIdPelanggan());
                        textNama.setText(response.body().getPayment().getNama());
                        // trim drops surrounding whitespace from the server's address and tariff
                        // before display.
                        textAlamat.setText(response.body().getPayment().getAlamat().trim().toString());
                        textTarif.setText(response.body().getPayment().getTarif().trim().toString());
                        textReff.setText(response.body().getPayment().getReferenceID());
                        textJmlTagihan.setText(Myhelper.toformatRupiah(response.body().getPayment().getJmlTagihan()));
                        // textBayar shows the same bill amount as textTagihan.
                        textBayar.setText(Myhelper.toformatRupiah(response.body().getPayment().getTagihan()));
                        textAdmin.setText(Myhelper.toformatRupiah(response.body().getPayment().getAdmin()));
                        textDenda.setText(Myhelper.toformatRupiah(response.body().getPayment().getDenda()));
                        textTotal.setText(Myhelper.toformatRupiah(response.body().getPayment().getTotal()));

                        // The amounts come as strings. biayaTotal takes the bill amount
                        // (getTagihan), not getTotal, so the admin dialog computes bill plus new
                        // admin.
                        biayaAdmin = Double.parseDouble(response.body().getPayment().getAdmin());
                        biayaTotal = Double.parseDouble(response.body().getPayment().getTagihan());

                        // A new adapter and layout manager are attached on each successful load
                        // rather than refreshing an existing adapter.
                        rincianList = response.body().getPayment().getRincianList();
                        adapter = new RincianAdapter(DetailTransaksiActivity.this.c, rincianList);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(DetailTransaksiActivity.this.c);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else{
                        Myhelper.pesan(c, response.body().errMessage);

                    }
                }
            }
            @Override
            public void onFailure(Call<PaymentResponseJson> call, Throwable t) {
                // On network failure only the spinner is hidden; the main layout stays invisible
                // and no message is shown.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Fills the same views from a transaction-detail lookup keyed by param_detail. The address and
     * reference views are left as they were, and the tariff view receives the product name.
     */
    private void detail() {
        progressBar.setVisibility(View.VISIBLE);
        DjiService api = ServiceGenerator.createService(DjiService.class, sesi.getIdMember(), sesi.getDevice());
        api.detail(param_detail).enqueue(new Callback<DetailResponseJson>() {
            @Override
            public void onResponse(Call<DetailResponseJson> call, Response<DetailResponseJson> response) {
                progressBar.setVisibility(View.GONE);
                layout_main.setVisibility(View.VISIBLE);
                if (response.isSuccessful()) {
                    if (response.body().message.equalsIgnoreCase("success")) {

                        Detail detail = response.body().detail;
                        // The bill amount is shown raw here, while the other amounts go through
                        // toformatRupiah.
                        textTagihan.setText(detail.getTrans_jumlah().toString());
                        textProduk.setText(detail.getTrans_produk().toString());
                        textIDPelanggan.setText(detail.getTrans_notagihan().toString());
                        textCustomer.setText(detail.getTrans_notagihan().toString());
                        textNama.setText(detail.getTrans_nama_pelanggan().toString());
                        textTarif.setText(detail.getTrans_produk().toString());
                        textJmlTagihan.setText(Myhelper.toformatRupiah(detail.getTrans_jumlah()));
                        textAdmin.setText(Myhelper.toformatRupiah(detail.getTrans_admin()));
                        textDenda.setText(Myhelper.toformatRupiah(detail.getTrans_denda()));
                        textTotal.setText(Myhelper.toformatRupiah(detail.getTrans_total()));

                        biayaAdmin = Double.parseDouble(detail.getTrans_admin());
                        // Unlike check_status, the base for the admin dialog here is the
                        // transaction total.
                        biayaTotal = Double.parseDouble(detail.getTrans_total());
                        Log.e("TOTAL", detail.getTrans_total());

                    }else{
                        Myhelper.pesan(c, response.body().errMessage);

                    }
                }
            }
            @Override
            public void onFailure(Call<DetailResponseJson> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void printStruk(){
        // Model "1" prints over this class's own Bluetooth socket; any other model goes through
        // the print services held by NewMainActivity and SettingPrintActivity.
        if (sesi.getModelPrinter().equalsIgnoreCase("1")){
            // With no socket, the device list is opened with request code 0; onActivityResult then
            // calls printStruk again once a socket exists.
            if (btsocket == null) {
                Intent BTIntent = new Intent(c, DeviceListActivity.class);
                startActivityForResult(BTIntent, 0);
            } else {
                // A socket that exists but has dropped is replaced by a new RFCOMM socket to the
                // MAC address saved in the session.
                if (!btsocket.isConnected()){
                    Myhelper.pesan(c, "devvice:" + sesi.getDevicePrinter() + "uuid" + sesi.getUuidBt());
                    try {
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        device = bluetoothAdapter.getRemoteDevice(sesi.getMacPrinter());
                        // Serial Port Profile UUID
                        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
                        btsocket = device.createRfcommSocketToServiceRecord(uuid);
                        // If connect throws, a message asks for another tap, but execution still
                        // goes on to take the stream and write.
                        btsocket.connect();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Myhelper.pesan(c, "Print gagal, tekan sekali lagi.");
                    }
                }try {
                    outputStream = btsocket.getOutputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                outputStream = null;
                try {
                    // Pauses the calling thread, here the main thread, for one second before the
                    // stream is taken again and writing begins.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    outputStream = btsocket.getOutputStream();
                    // Java zero-fills new arrays, so buffer[2] starts at 0 and the OR below leaves
                    // it at exactly 0x03.
                    byte[] buffer = new byte[3];
                    buffer[0] = 0x1B;
                    buffer[1] = 0x21;


                    buffer[2] |= 0x03;
                    outputStream.write(buffer);
                    String id_member = "Loket: " + sesi.getMemberNama() + "\n";
                    // The logo goes out first, centered, followed by a line feed from
                    // printText(byte[]).
                    printPhoto(R.drawable.logo_struk);
                    // Per printCustom's templates, size 1 with align 1 prints the heading bold and
                    // centered; the body lines use size 0, align 0, normal and left-aligned.
                    printCustom("Struk Pembayaran PDAM", 1, 1);
                    printCustom(id_member, 0, 1);
                    // The receipt content is read back from the text views, so it matches whatever
                    // is on screen, including an edited admin fee.
                    printCustom(textProduk.getText().toString(), 0, 0);
                    printCustom("IDPel    : " + textCustomer.getText().toString(), 0, 0);
                    printCustom("Nama     : " + textNama.getText().toString(), 0, 0);
                    printCustom("Tarif    : " + textTarif.getText().toString(), 0, 0);
                    printCustom("Jml Tghn : " + textJmlTagihan.getText().toString(), 0, 0);
                    printCustom("Tagihan  : " + textTagihan.getText().toString(), 0, 0);
                    printCustom("Admin    : " + textAdmin.getText().toString(), 0, 0);
                    printCustom("Denda    : " + textDenda.getText().toString(), 0, 0);
                    printCustom("Total    : " + textTotal.getText().toString(), 0, 0);
                    printCustom("Reff     : " + textReff.getText().toString() + "\n", 0, 0);
                    printCustom("Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan", 0, 1);
                    printCustom(DateUtil.timeMilisToString(System.currentTimeMillis(), "dd-MM-yyyy - HH:mm:ss\n\n\n"), 0, 1);
                    // Pushes any buffered bytes to the printer once all lines are written.
                    outputStream.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        btsocket = DeviceListActivity.getSocket();
                        btsocket.connect();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }else{
            // Service path: the body is one string with a newline per field. sbFooter and sb1 are
            // never appended to, so their sends below carry empty strings.
            String id_member = "Loket: " + sesi.getMemberNama() + "\n";
            StringBuilder sb = new StringBuilder();
            StringBuilder sbFooter = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();
            sb.append(textProduk.getText().toString() + "\n").
                    append("IDPel    : " + textCustomer.getText().toString() + "\n").
                    append("Nama     : " + textNama.getText().toString() + "\n").
                    append("Tarif    : "+ textTarif.getText().toString() + "\n").
                    append("Jml Tghn : " + textJmlTagihan.getText().toString() +"\n").
                    append("Tagihan  : " + textTagihan.getText().toString()+ "\n").
                    append("Admin    : " + textAdmin.getText().toString() + "\n").
                    append("Denda    : " + textDenda.getText().toString()+ "\n").
                    append("Total    : " + textTotal.getText().toString()+ "\n").
                    append("Reff     : " + textReff.getText().toString()+ "\n").
                    append("Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan\n");

            String footer1 = DateUtil.timeMilisToString(System.currentTimeMillis(), "dd-MM-yyyy - HH:mm:ss")+"\n";
            String footer2 = "  --------- Copy (1) ---------   \n\n";

            // Each of the three checks, service present, service available and
            // SettingPrintActivity's service present, falls back to the same "check your printer"
            // message.
            if (NewMainActivity.mService != null) {
                if (NewMainActivity.mService.isAvailable()) {
                    if (SettingPrintActivity.mService != null) {
                        SettingPrintActivity.mService.isBTopen();
                        Log.d("devtag-lancarpayment", "Servic printer : " + SettingPrintActivity.mService.isAvailable());

                        // Renders a logo image file from device storage onto a canvas initialised
                        // with width 384 and sends the resulting bytes ahead of the text.
                        PrintPic mPrintPic = new PrintPic();
                        mPrintPic.initCanvas(384);
                        mPrintPic.initPaint();
                        mPrintPic.drawImage(0, 0, "mnt/sdcard/Lancar/logo_struk.png");
                        byte[] imageByte = mPrintPic.printDraw();
                        SettingPrintActivity.mService.write(imageByte);

                        // The third byte starts at 0. Both 2<<3 and 1<<4 equal 16, so the masks
                        // act on the same bit. Traced: 0 for the title, 0 for the member line, 0
                        // for the body, 16 for sbFooter, then 0 for sb1 and 0 for the footers.
                        byte[] buffer = new byte[3];
                        buffer[0] = (byte) 0x1B;
                        buffer[1] = (byte) 0x21;


                        buffer[2] &= (byte) ~(2 << 3);
                        SettingPrintActivity.mService.write(buffer);
                        // Each text block is sent with the GBK charset name, after the mode bytes
                        // written just before it.
                        SettingPrintActivity.mService.sendMessage("Struk Pembayaran PDAM", "GBK");
                        buffer[2] &= (byte) ~(2 << 3);
                        SettingPrintActivity.mService.write(buffer);
                        SettingPrintActivity.mService.sendMessage(id_member, "GBK");
                        SettingPrintActivity.mService.write(buffer);
                        SettingPrintActivity.mService.sendMessage(String.valueOf(sb), "GBK");
                        buffer[2] |= (byte) (1 << 4);
                        SettingPrintActivity.mService.write(buffer);
                        SettingPrintActivity.mService.sendMessage(String.valueOf(sbFooter), "GBK");
                        buffer[2] &= (byte) ~(1 << 4);
                        SettingPrintActivity.mService.write(buffer);
                        SettingPrintActivity.mService.sendMessage(String.valueOf(sb1), "GBK");
                        buffer[2] &= (byte) ~(1 << 4);
                        SettingPrintActivity.mService.write(buffer);
                        SettingPrintActivity.mService.sendMessage(footer1 + footer2, "GBK");
                    }else {
                        Myhelper.pesan(c, "Cek koneksi printer anda");
                    }
                }else {
                    Myhelper.pesan(c, "Cek koneksi printer anda");
                }
            }else {
                Myhelper.pesan(c, "Cek koneksi printer anda");
            }
        }
    }

    /**
     * Decodes a drawable resource, converts it with Utils.decodeBitmap, centers it and writes it
     * with a trailing line feed. Any exception, including a null outputStream, is caught and
     * logged.
     */
    public void printPhoto(int img) {
        try {
            Bitmap bmp = BitmapFactory.decodeResource(
                    getResources(), img);
            if (bmp != null) {
                byte[] command = Utils.decodeBitmap(bmp);
                outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                printText(command);
            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    /**
     * Prints Utils.UNICODE_TEXT centered through the byte[] printText, so a line feed follows.
     */
    public void printUnicode() {
        try {
            outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
            printText(Utils.UNICODE_TEXT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the FEED_LINE command; an IOException is only logged.
     */
    private void printNewLine() {

        try {
            outputStream.write(PrinterCommands.FEED_LINE);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes a mode command for size 0 to 3 and an alignment command for align 0 to 2, then the
     * text and a line feed. A size or align outside those ranges writes no command, so the printer
     * keeps the previous mode or alignment.
     */
    private void printCustom(String msg, int size, int align) {
        //Print config "mode"
        byte[] cc = new byte[]{0x1B, 0x21, 0x00};  // 0- normal size text
        byte[] bb = new byte[]{0x1B, 0x21, 0x08};  // 1- only bold text
        byte[] bb2 = new byte[]{0x1B, 0x21, 0x20}; // 2- bold with medium text
        byte[] bb3 = new byte[]{0x1B, 0x21, 0x10}; // 3- bold with large text

        try {
            switch (size) {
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

            switch (align) {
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
            // getBytes uses the platform default charset, unlike the service path, which names
            // GBK.
            outputStream.write(msg.getBytes());
            // Byte 10 is the ASCII line feed, ending the line after each message.
            outputStream.write(10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the text with no line feed, unlike the byte[] overload.
     */
    private void printText(String msg) {
        try {

            outputStream.write(msg.getBytes());
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    // print byte[]
    private void printText(byte[] msg) {
        // Writes the bytes, then always adds a FEED_LINE through printNewLine.
        try {

            outputStream.write(msg);
            printNewLine();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Pads between two strings with spaces so the line is 31 characters wide. Example: "Total" (5)
     * and "Rp 10.000" (9) give n = 17 spaces and a 31-character line. If the pair is already 31 or
     * longer, it is returned joined, with no padding.
     */
    private String leftRightAlign(String str1, String str2) {
        String ans = str1 + str2;
        if (ans.length() < 31) {
            int n = (31 - (str1.length() + str2.length()));
            // new char[n] is filled with NUL characters, which replace turns into n spaces.
            ans = str1 + new String(new char[n]).replace("\0", " ") + str2;
        }
        return ans;
    }
    /**
     * Request and result codes are ignored. Whenever DeviceListActivity then holds a socket,
     * printing restarts, and any exception is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            btsocket = DeviceListActivity.getSocket();
            if (btsocket != null) {
                printStruk();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
