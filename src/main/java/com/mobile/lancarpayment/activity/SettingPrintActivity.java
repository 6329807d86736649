/*
 * Lets the user choose the printer kind and the paired Bluetooth printer, stores both in the
 * session, and shows whether a connection is up. Spinner position 0 is stored as model "1", which
 * is checked through the socket DeviceListActivity keeps. Position 1 is stored as model "2", which
 * is connected through the shared static mService. setupView wires the spinner and the pick
 * button, reconnects mService for model "2" when a printer address is already saved, and shows the
 * status. onActivityResult takes the address DeviceListActivity returns, stores the kind and
 * connects if needed.
 */
package com.mobile.lancarpayment.activity;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.printer.DeviceListActivity;
import com.zj.btsdk.BluetoothService;

import java.io.IOException;

/**
 * Printer settings. The user picks the kind of printer (tipe = its position in the list; model
 * "1" = an ESC/POS printer written to directly over the socket DeviceListActivity opens, model
 * "2" = a printer driven through the Bluetooth printer SDK, mService) and the paired printer
 * itself through DeviceListActivity. The receipt screens read these choices from the session and
 * print through DeviceListActivity.getSocket() or mService.
 */
public class SettingPrintActivity extends AppCompatActivity {
    /**
     * Static so other screens can print through it after this activity closes; it is created only
     * by hubungkanService and then reused.
     */
    public static BluetoothService mService;
    private static final int REQUEST_DEVICE = 1;
    /**
     * Order matters: simpanJenis maps position 0 to model "1" and every other position to model
     * "2".
     */
    private static final String[] JENIS_PRINTER = {"Printer ESC/POS (langsung)", "Printer Bluetooth (SDK)"};

    private Context c;
    private SessionManager sesi;
    private Spinner spinJenis;
    private TextView tvPrinter, tvStatus;
    private Button btnPilih;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_print);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Setting Printer");
        c = this;
        sesi = new SessionManager(c);
        setupView();
    }

    private void setupView() {
        spinJenis = (Spinner) findViewById(R.id.spinJenis);
        tvPrinter = (TextView) findViewById(R.id.tvPrinter);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        btnPilih = (Button) findViewById(R.id.btnPilih);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(c, android.R.layout.simple_spinner_dropdown_item, JENIS_PRINTER);
        spinJenis.setAdapter(arrayAdapter);
        int tipe = sesi.getTipePrinter();
        // A stored tipe outside the list is ignored, and the spinner keeps its first entry.
        if (tipe >= 0 && tipe < JENIS_PRINTER.length) {
            spinJenis.setSelection(tipe);
        }
        spinJenis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first selection; only a real change is stored.
                if (position != sesi.getTipePrinter() || sesi.getModelPrinter().isEmpty()) {
                    simpanJenis(position);
                    // Switching to the SDK kind while a printer address is already saved connects
                    // that printer at once.
                    if (!isModelLangsung() && !sesi.getMacPrinter().isEmpty()) {
                        hubungkanService(sesi.getMacPrinter());
                    }
                    tampilStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnPilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(c, DeviceListActivity.class);
                startActivityForResult(i, REQUEST_DEVICE);
            }
        });

        // A printer chosen earlier is connected again for the SDK path, whose service lives only
        // as long as the app's process.
        if (!isModelLangsung() && !sesi.getMacPrinter().isEmpty()
                && (mService == null || mService.getState() != BluetoothService.STATE_CONNECTED)) {
            hubungkanService(sesi.getMacPrinter());
        }
        tampilStatus();
    }

    /**
     * The model is derived from the position and never set on its own, so the two stored values
     * always agree: 0 gives "1", and 1 gives "2".
     */
    private void simpanJenis(int position) {
        sesi.setTipePrinter(position);
        sesi.setModelPrinter(position == 0 ? "1" : "2");
    }

    private boolean isModelLangsung() {
        // The check ignores case. An empty or unknown model counts as not direct, so it takes the
        // SDK path.
        return sesi.getModelPrinter().equalsIgnoreCase("1");
    }

    /**
     * The service is built once, with a handler on the main looper, and then asked to connect to
     * the device found for this address. Whether that worked is read later through getState in
     * isKonek.
     */
    private void hubungkanService(String mac) {
        if (mService == null) {
            mService = new BluetoothService(c, new Handler(Looper.getMainLooper()));
        }
        mService.connect(mService.getDevByMac(mac));
    }

    /**
     * For model "1", connected means DeviceListActivity's socket exists and reports isConnected.
     * For the other models it means mService exists and is in STATE_CONNECTED.
     */
    private boolean isKonek() {
        if (isModelLangsung()) {
            BluetoothSocket socket = DeviceListActivity.getSocket();
            return socket != null && socket.isConnected();
        }
        return mService != null && mService.getState() == BluetoothService.STATE_CONNECTED;
    }

    private void tampilStatus() {
        // An empty saved address is read as no printer chosen.
        if (sesi.getMacPrinter().isEmpty()) {
            tvPrinter.setText("Printer: belum dipilih");
        } else {
            tvPrinter.setText("Printer: " + sesi.getDevicePrinter() + " (" + sesi.getMacPrinter() + ")");
        }
        tvStatus.setText(isKonek() ? "Status: terhubung" : "Status: tidak terhubung");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that returns data is handled; cancelling the device list changes
        // nothing.
        if (requestCode == REQUEST_DEVICE && resultCode == RESULT_OK && data != null) {
            String address = data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
            // The spinner's current position is stored again, so the kind and the printer chosen
            // together are saved as a pair.
            simpanJenis(spinJenis.getSelectedItemPosition());
            if (!isModelLangsung()) {
                // The SDK opens its own connection, so the direct socket is given up.
                BluetoothSocket socket = DeviceListActivity.getSocket();
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                hubungkanService(address);
            }
            // The session is marked connected only when isKonek holds right after the connect
            // step; otherwise the user only sees a message.
            if (isKonek()) {
                sesi.setIsPrinterKonek();
                Myhelper.pesan(c, "Printer terhubung");
            } else {
                Myhelper.pesan(c, "Printer tidak terhubung");
            }
            tampilStatus();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back; the call then still falls through to super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
