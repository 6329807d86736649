/*
 * Lets the user pick a printer from the paired Bluetooth devices and connects to it on a
 * background thread. onCreate fills the list, or first asks for Bluetooth to be switched on and
 * fills it in onActivityResult. A tap runs connect(), which closes any earlier socket, opens a new
 * one and reports back on the UI thread. On success the socket goes into the static field read
 * through getSocket(), the printer is saved in SessionManager, and the activity finishes with
 * RESULT_OK and the address. On failure it stays open so the user can try again.
 */
package com.mobile.lancarpayment.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Lists the paired Bluetooth devices. Tapping one opens an RFCOMM socket to it (Serial Port
 * Profile, the channel ESC/POS printers take raw bytes on), keeps that socket for the print code
 * (getSocket), stores the printer's address, name and UUID in the session (the print code
 * reconnects to sesi.getMacPrinter() when the socket has been closed) and returns the device's
 * address to the caller.
 */
public class DeviceListActivity extends AppCompatActivity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    /**
     * The standard Serial Port Profile UUID; the same string is saved in the session with the
     * printer.
     */
    public static final String UUID_SPP = "00001101-0000-1000-8000-00805f9b34fb";
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * Static, so the socket outlives this activity and the print code can read it after finish().
     */
    private static BluetoothSocket mbtSocket;

    private Context c;
    private SessionManager sesi;
    private BluetoothAdapter mBluetoothAdapter;
    private ListView listDevice;
    private TextView tvStatus;
    private ArrayAdapter<String> arrayAdapter;
    private List<BluetoothDevice> devices = new ArrayList<>();

    /** The socket opened to the printer last chosen here, or null when none is open. */
    public static BluetoothSocket getSocket() {
        return mbtSocket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Pilih Printer");
        c = this;
        sesi = new SessionManager(c);
        // The result stays RESULT_CANCELED unless a connection succeeds, so leaving by back or up
        // reports a cancel.
        setResult(RESULT_CANCELED);

        listDevice = (ListView) findViewById(R.id.listDevice);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        arrayAdapter = new ArrayAdapter<>(c, android.R.layout.simple_list_item_1);
        listDevice.setAdapter(arrayAdapter);
        listDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // devices and arrayAdapter are filled in the same loop and order, so a row's
                // position is also the device's index.
                connect(devices.get(position));
            }
        });

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            tvStatus.setText("Perangkat ini tidak mendukung Bluetooth");
        } else if (!mBluetoothAdapter.isEnabled()) {
            // Asks the user to turn Bluetooth on; the list is filled when that answer comes back.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            tampilDevice();
        }
    }

    private void tampilDevice() {
        // Both lists are cleared together so they stay in step when the list is filled again after
        // Bluetooth is switched on.
        devices.clear();
        arrayAdapter.clear();
        for (BluetoothDevice d : mBluetoothAdapter.getBondedDevices()) {
            devices.add(d);
            arrayAdapter.add(d.getName() + "\n" + d.getAddress());
        }
        if (devices.isEmpty()) {
            tvStatus.setText("Belum ada perangkat Bluetooth yang dipasangkan. Pasangkan printer di pengaturan Bluetooth.");
        } else {
            tvStatus.setText("Pilih printer dari perangkat yang sudah dipasangkan:");
        }
    }

    /**
     * Opens the socket off the UI thread (connect blocks until the printer answers), then either
     * returns the device to the caller or says the connection failed and stays on the list.
     */
    private void connect(final BluetoothDevice device) {
        tvStatus.setText("Menghubungkan ke " + device.getName() + "...");
        // Taps are blocked while a connection is running, so a second thread cannot open a socket
        // at the same time; both outcomes enable the list again.
        listDevice.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                boolean berhasil;
                try {
                    // If close() throws here, the catch below reports a failure while socket is
                    // still null, so there is nothing further to close.
                    if (mbtSocket != null) {
                        mbtSocket.close();
                        mbtSocket = null;
                    }
                    socket = device.createRfcommSocketToServiceRecord(UUID.fromString(UUID_SPP));
                    // A running discovery slows down an RFCOMM connect, so it is cancelled before
                    // connect() blocks.
                    mBluetoothAdapter.cancelDiscovery();
                    socket.connect();
                    berhasil = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    berhasil = false;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // Copied into final locals so the UI-thread Runnable can read them.
                final boolean hasil = berhasil;
                final BluetoothSocket bs = socket;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listDevice.setEnabled(true);
                        if (hasil) {
                            // Stored on the UI thread, and only after a successful connect; after
                            // a failure the field stays null because the earlier socket was
                            // already closed.
                            mbtSocket = bs;
                            sesi.setMacPrinter(device.getAddress());
                            sesi.setDevicePrinter(device.getName());
                            sesi.setUuidBt(UUID_SPP);
                            Intent i = new Intent();
                            i.putExtra(EXTRA_DEVICE_ADDRESS, device.getAddress());
                            setResult(RESULT_OK, i);
                            finish();
                        } else {
                            tvStatus.setText("Gagal terhubung ke " + device.getName() + ". Pastikan printer menyala, lalu pilih lagi.");
                            Myhelper.pesan(c, "Gagal terhubung ke printer");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            // The adapter's state is checked again instead of resultCode, so the list is filled
            // whenever Bluetooth ended up on.
            if (mBluetoothAdapter.isEnabled()) {
                tampilDevice();
            } else {
                tvStatus.setText("Bluetooth belum aktif. Aktifkan Bluetooth untuk memilih printer.");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
