/*
 * Shows the details of one phone-credit purchase, fetched from the payment server by transaction
 * id, and prints a receipt for it on a Bluetooth printer. onCreateView reads "idtrans" and "aksi"
 * from the arguments, and setupView binds the views and listeners before starting actRequest. The
 * callback of actRequest fills the text views and stores operator, denom and jumlah, which
 * printStruk later reads. printStruk chooses a print path from the saved printer model: either a
 * raw RFCOMM socket shared through static fields with DeviceListActivity and written by
 * printCustom, or the service held by SettingPrintActivity. The static socket and stream outlive a
 * single fragment instance and are closed in onDestroy.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.SettingPrintActivity;
import com.mobile.lancarpayment.activity.ViewImageActivity;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.printer.DeviceListActivity;
import com.mobile.lancarpayment.printer.printutil.DateUtil;
import com.mobile.lancarpayment.printer.printutil.PrinterCommands;
import com.mobile.lancarpayment.printer.printutil.Utils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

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

import org.json.JSONException;
import org.json.JSONObject;

public class DetailPulsaFragment extends Fragment {
    /**
     * One client per fragment instance, used for the single detail request made in actRequest.
     */
    private OkHttpClient client = new OkHttpClient();
    private Context c;
    /**
     * tvHargaJual holds the selling price that the user can edit and that the receipt prints;
     * every successful load resets it to "Rp. 0".
     */
    private TextView tvTagihan, tvHargaBeli, tvHargaJual, tvNama, tvNomor, tvTanggal, tvSn, tvIdtrans;
    private CircleImageView ivLogo;
    private ImageView ivVoucher;
    private SessionManager sesi;
    private Button btnPrint, btnDone, btnSetting;
    /**
     * operator, denom and jumlah stay null until a successful response arrives, and printStruk
     * reads operator and denom directly. link is set only when the response marks the voucher as
     * physical.
     */
    private String link, operator, denom, jumlah, idtrans, aksi, menu;
    /**
     * Static, so every instance shares it; it is taken from DeviceListActivity.getSocket, replaced
     * on reconnect and set back to null in onDestroy.
     */
    private static BluetoothSocket btsocket;
    public static BluetoothDevice device;
    private LinearLayout layout_gambar;
    byte FONT_TYPE;

    /**
     * Stream of btsocket, which the print helpers write to; printStruk's socket path must assign
     * it before printCustom, printText or printNewLine run.
     */
    private static OutputStream outputStream;

    public DetailPulsaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_detail_pulsa, container, false);

        // The context is kept here because the network callbacks and dialogs use it later.
        c = getActivity();
        sesi = new SessionManager(c);
        // getArguments() must return a bundle; if none was set, this line throws a
        // NullPointerException.
        idtrans = getArguments().getString("idtrans");
        aksi = getArguments().getString("aksi");
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Requires the host to be an AppCompatActivity that has a support action bar, otherwise
        // the cast or getSupportActionBar fails.
        activity.getSupportActionBar().setTitle(aksi);

        setupView(v);
        return v;
    }

    private void setupView(View v) {
        // assign view
        tvTagihan = (TextView) v.findViewById(R.id.tvHarga);
        tvNama = (TextView) v.findViewById(R.id.tvNamaProduk);
        tvNomor = (TextView) v.findViewById(R.id.tvNomor);
        tvTanggal = (TextView) v.findViewById(R.id.tvTanggalTransaksi);
        tvSn = (TextView) v.findViewById(R.id.tvNoTrx);
        tvHargaBeli = (TextView) v.findViewById(R.id.tvHarga2);
        tvHargaJual = (TextView) v.findViewById(R.id.tvAdmin);
        ivLogo = (CircleImageView) v.findViewById(R.id.ivLogoProvider2);
        ivVoucher = (ImageView) v.findViewById(R.id.ivKTP);
        layout_gambar = (LinearLayout) v.findViewById(R.id.layout_ktp);
        btnPrint = (Button) v.findViewById(R.id.btnPrint);
        btnDone = (Button) v.findViewById(R.id.btnSubmit);
        btnSetting = (Button) v.findViewById(R.id.btnSetting);

        // The request runs asynchronously, so all the view fields above must already be assigned
        // before its callback fills them.
        actRequest(idtrans);
        // Picks up any socket DeviceListActivity already holds, so a print press can skip the
        // device picker.
        btsocket = DeviceListActivity.getSocket();

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                printStruk();

            }
        });

        // Tapping the selling price opens an input dialog; the new value changes only the label,
        // and the receipt later prints that label text.
        tvHargaJual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder edtBox = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getLayoutInflater();
                View convertView = inflater.inflate(R.layout.costum_text, null);
                edtBox.setView(convertView);

                final EditText edt = (EditText) convertView.findViewById(R.id.txtInput2);

                edtBox.setTitle("Ubah harga jual");
                edtBox.setMessage("Masukkan Harga Jual");
                edtBox.setCancelable(false);
                edtBox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // On empty input the old price stays and a message is shown; the dialog
                        // closes either way.
                        if (Myhelper.isEmpty(edt)){
                            Myhelper.pesan(c, "Harga Jual harus diisi.");
                        }else {
                            // Unlike the "Rp. 0" set on load, the edited value is shown without
                            // the "Rp. " prefix.
                            tvHargaJual.setText(Myhelper.toformatRupiah(edt.getText().toString()));
                        }
                    }
                });
                edtBox.create().show();
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(c, SettingPrintActivity.class);
                startActivity(i);
            }
        });

        ivVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(c, ViewImageActivity.class);
                // link is the voucher image URL stored by actRequest when "fisik" is "1".
                intent.putExtra("image", link);
                startActivity(intent);
            }
        });
    }

    private void actRequest(final String idTrans) {
        // The transaction id travels in the URL path; the POST body below is empty.
        String url = "https://pay-server.example:1188/api/payment/getDetailTransPulsa/" + idTrans;

        FormBody requestBody = new FormBody.Builder()
                .build();
        // Authorization is the device IMEI concatenated with the MD5 of the stored device string,
        // and Token comes from the session.
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Authorization", LoginActivity.showIMEI(c) + Myhelper.md5(sesi.getDevice()))
                .addHeader("Token", sesi.getTOKEN())
                .build();

        // The dialog is shown before enqueueing and is dismissed in both callbacks, but only when
        // the fragment is still attached to an activity.
        final ProgressDialog dialog = Myhelper.getDialog(c, "loading...");
        dialog.show();

        // OkHttp runs these callbacks on a background thread, so all view work is moved to the UI
        // thread with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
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
                // The body is read here on the background thread, because string() performs I/O
                // and can be consumed only once.
                final String hasil = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {

                                Log.d("detail-pulsa", hasil.toString());
                                JSONObject responObject = new JSONObject(hasil);

                                // Expected shape: a boolean "result", a "message", a "data" object
                                // on success and a "kode" on failure; any missing key throws
                                // JSONException.
                                boolean result = responObject.getBoolean("result");
                                String message = responObject.getString("message");

                                if (result) {

                                    JSONObject data = responObject.getJSONObject("data");
                                    String operator = data.getString("operator");
                                    Myhelper.initLogoProvider(operator, ivLogo);
                                    tvTagihan.setText(data.getString("operator") + " " + Myhelper.toformatRupiah(data.getString("denom")));
                                    tvNama.setText(data.getString("operator") + " - " + data.getString("kode_produk"));

                                    // The qualifier is needed because the local operator variable
                                    // above shadows the field.
                                    DetailPulsaFragment.this.operator = data.getString("operator");
                                    denom = data.getString("denom");
                                    // "jml" is shown as the buy price, while the sell price starts
                                    // at zero until the user edits it.
                                    jumlah = data.getString("jml");

                                    tvNomor.setText(data.getString("hp_tujuan"));
                                    tvTanggal.setText(data.getString("tgl_transaksi"));
                                    tvSn.setText(data.getString("sn"));
                                    tvHargaBeli.setText("Rp. " + Myhelper.toformatRupiah(jumlah));
                                    tvHargaJual.setText("Rp. 0");

                                    // "fisik" equal to "1" (ignoring case) marks a physical
                                    // voucher, whose image is then shown and made tappable through
                                    // link.
                                    if (data.getString("fisik").equalsIgnoreCase("1")) {

                                        layout_gambar.setVisibility(View.VISIBLE);
                                        String link_img = "https://pay-server.example:1188/api/temp/" + data.getString("gambar");
                                        // Both network and memory caching are disabled so the
                                        // image is fetched fresh on every load; on a failed load
                                        // the voucher drawable is shown instead.
                                        Picasso.with(c).load(link_img)
                                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                                .error(R.drawable.voucher_vector)
                                                .into(ivVoucher);

                                        link = link_img;
                                    }

                                } else {

                                    Myhelper.pesan(c, message);

                                    // A failure with kode "90" ends the session and opens
                                    // LoginActivity with the task cleared, then finishes this
                                    // activity.
                                    if (responObject.getString("kode").equalsIgnoreCase("90")) {
                                        sesi.logout();
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                }

                            } catch (JSONException e) {
                                // A malformed body or missing key is only logged here, with no
                                // message to the user; the dialog is still dismissed below.
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any other exception during parsing or view updates shows the
                                // generic JSON error string.
                                Myhelper.pesan(c, c.getString(R.string.error_json));

                            }
                            // Runs after every branch and after either catch, so the loading
                            // dialog never outlives a delivered response.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void printStruk() {
        // Model "1" uses the raw socket path; any other value uses SettingPrintActivity's service.
        if (sesi.getModelPrinter().equalsIgnoreCase("1")) {

            /*pastikan apakah sebelumnya sudah ada koneksi apa blum*/
            if (DetailPulsaFragment.btsocket == null) {

                //kalo blum, extent activity devicelist
                Intent BTIntent = new Intent(getActivity(), DeviceListActivity.class);
                // Request code 0; onActivityResult retries printStruk once DeviceListActivity has
                // provided a socket.
                this.startActivityForResult(BTIntent, 0); //buka activity devicelist

            }else {
                /*kalo sudah, lanjut ke proses print dengan originstream print function*/
                if (!DetailPulsaFragment.btsocket.isConnected()){

                    try {
                        // Reconnects to the MAC address saved in the session. If connect fails,
                        // the user is asked to press again, yet the code below still runs and its
                        // IOException is caught by the last catch.
                        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(sesi.getMacPrinter());
                        // Opens an RFCOMM socket to the service record with this fixed UUID.
                        btsocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));

                        btsocket.connect();

                    } catch (IOException e) {
                        e.printStackTrace();

                        Myhelper.pesan(c, "Print gagal, tekan sekali lagi.");
                    }
                }

                try {
                    outputStream = btsocket.getOutputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                outputStream = null;

                try {
                    // Pauses one second on the UI thread before writing to the printer.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                try {
                    // The stream is read from the current socket right before writing, so a socket
                    // replaced by the reconnect above is used.
                    outputStream = btsocket.getOutputStream();
                    // Sets the mode byte to 0x03 before the header, the same bytes printCustom
                    // sends for size 0.
                    byte[] printformat = {0x1B, 0x21, 0x03};
                    outputStream.write(printformat);
                    // Size 3 and align 1 select the large bold mode, centered.
                    printCustom("Struk Pembelian Pulsa", 3, 1);
                    printCustom("Loket: " + sesi.getMemberNama(), 0, 1);

                    String tanggal = "Tanggal  : " + tvTanggal.getText().toString();
                    String noHp = "No HP    : " + tvNomor.getText().toString();
                    String operatorLine = "Operator : " + operator + " " + Myhelper.toformatRupiah(denom);
                    String harga = "Harga    : " + tvHargaJual.getText().toString();
                    // The extra "\n" together with printCustom's own line feed leaves a blank line
                    // after the SN.
                    String sn = "SN       : " + tvSn.getText().toString() + "\n";

                    printCustom(tanggal, 1, 0);
                    printCustom(noHp, 1, 0);
                    printCustom(operatorLine, 1, 0);
                    printCustom(harga, 1, 0);
                    printCustom(sn, 1, 0);
                    printCustom("Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan.", 1, 1);

                    // the trailing line feeds are part of the date pattern
                    String footer = DateUtil.timeMilisToString(System.currentTimeMillis(), "dd-MM-yyyy - HH:mm:ss\n\n\n");
                    printCustom(footer, 1, 1);
                    // The socket stays open after flushing, so later presses reuse it.
                    outputStream.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        // On a write failure, the socket is re-fetched from DeviceListActivity and
                        // reconnected so the next press can print; a failed connect here is only
                        // logged.
                        btsocket = DeviceListActivity.getSocket();
                        btsocket.connect();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

            }


        } else {

            // On this path each line carries its own "\n", because the text goes out in whole
            // blocks rather than through printCustom.
            String loket = "Loket: " + (sesi.getMemberNama()) + "\n";

            String tanggal = "Tanggal  : " + tvTanggal.getText().toString() + "\n";
            String noHp = "No HP    : " + tvNomor.getText().toString() + "\n";
            String operatorLine = "Operator : " + operator + " " + Myhelper.toformatRupiah(denom) + "\n";
            String harga = "Harga    : " + tvHargaJual.getText().toString() + "\n";
            String sn = "SN       : " + tvSn.getText().toString() + "\n";

            // Joins the body lines into one block that ends with the validity note and a blank
            // line.
            String terima = tanggal + noHp + operatorLine + harga + sn + "Struk ini sebagai bukti pembayaran yang sah. Mohon disimpan." + "\n\n";
            // The timestamp is followed by a copy marker framed by blank lines.
            String ujung = DateUtil.timeMilisToString(System.currentTimeMillis(), "dd-MM-yyyy - HH:mm:ss") +
                    "\n\n  --------- Copy (1) ---------   \n\n";

            // mService is a static field of SettingPrintActivity; when it is null, the user is
            // asked to check the printer connection.
            if (SettingPrintActivity.mService != null) {
                SettingPrintActivity.mService.isBTopen();
                byte[] printformat = {0x1B, 0x21, 0x00};
                // 0xEF clears bit 0x10 of the mode byte; starting from 0x00, 0xEF & 0x00 stays
                // 0x00, so every block prints in the base mode.
                printformat[2] = ((byte) (0xEF & printformat[2]));
                SettingPrintActivity.mService.write(printformat);

                // Each text block is sent with the "GBK" charset name.
                SettingPrintActivity.mService.sendMessage("Struk Pembelian Pulsa", "GBK");

                printformat[2] = ((byte) (0xEF & printformat[2]));
                SettingPrintActivity.mService.write(printformat);
                SettingPrintActivity.mService.sendMessage(loket, "GBK");

                printformat[2] = ((byte) (0xEF & printformat[2]));
                SettingPrintActivity.mService.write(printformat);
                SettingPrintActivity.mService.sendMessage(terima, "GBK");

                SettingPrintActivity.mService.write(printformat);
                SettingPrintActivity.mService.sendMessage(ujung, "GBK");

            } else {
                Myhelper.pesan(c, "Cek koneksi printer anda");
            }
        }
    }

    /**
     * Decodes a drawable resource, converts it with Utils.decodeBitmap, sends a center command,
     * then the image bytes; printText adds a line feed. Needs outputStream already assigned.
     */
    public void printPhoto(int img) {
        try {

            Bitmap bmp = BitmapFactory.decodeResource(getResources(), img);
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
     * Writes Utils.UNICODE_TEXT centered through the String overload of printText, which adds no
     * line feed.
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
     * print new line
     */
    private void printNewLine() {
        try {
            // Sends PrinterCommands.FEED_LINE; a write failure is only logged.
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * print text
     */
    private void printCustom(String msg, int size, int align) {
        //Print config "mode"
        byte[] cc = new byte[]{0x1B, 0x21, 0x03};  // 0- normal size text
        byte[] bb = new byte[]{0x1B, 0x21, 0x08};  // 1- only bold text
        byte[] bb2 = new byte[]{0x1B, 0x21, 0x20}; // 2- bold with medium text
        byte[] bb3 = new byte[]{0x1B, 0x21, 0x10}; // 3- bold with large text
        // size picks one of four mode commands and align one of three alignment commands; a value
        // outside 0–3 or 0–2 skips that command and leaves the printer's previous setting.
        // Example: printCustom("Loket: A", 0, 1) writes 1B 21 03, the center command, the text
        // bytes and then 0x0A.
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
            // getBytes() encodes in the platform default charset, and byte 10 then ends the line.
            outputStream.write(msg.getBytes());
            outputStream.write(10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the byte[] overload, no line feed follows the text.
     */
    private void printText(String msg) {
        try {
            // Print normal text
            outputStream.write(msg.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes raw bytes such as a converted bitmap, then feeds one line.
     */
    private void printText(byte[] msg) {
        try {
            // Print normal text
            outputStream.write(msg);
            printNewLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads with spaces so the two strings together span 31 characters. Example: "Total" and "Rp
     * 10" are 10 characters, so n = 21 spaces are inserted. Pairs of 31 or more characters are
     * joined with no gap.
     */
    private String leftRightAlign(String str1, String str2) {
        String ans = str1 + str2;
        if (ans.length() < 31) {
            int n = (31 - (str1.length() + str2.length()));
            ans = str1 + new String(new char[n]).replace("\0", " ") + str2;
        }
        return ans;
    }


    @Override
    public void onDestroy() {
        // Closes the shared stream and socket only when a socket exists; because both are static,
        // this also ends the link for any other instance that uses them.
        super.onDestroy();
        try{
            if (btsocket != null){
                if (outputStream != null) {
                    outputStream.close();
                }
                btsocket.close();
                // Setting the field to null makes the next printStruk open DeviceListActivity
                // unless setupView or onActivityResult reassigns the socket.
                btsocket = null;
            }
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Runs for any request and result code: if DeviceListActivity now holds a socket,
            // printing starts right away, and any exception is only logged.
            btsocket = DeviceListActivity.getSocket();
            if (btsocket != null) {

                printStruk();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
