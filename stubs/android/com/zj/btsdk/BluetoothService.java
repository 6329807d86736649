/*
 * Stand-in for the Bluetooth printer SDK's BluetoothService (com.zj.btsdk), which is not served by
 * any registry. A Bluetooth printer is a device: this class keeps every byte and text it is sent,
 * in order, so that a print can be checked. It is not the maker's code.
 */
package com.zj.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BluetoothService {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTED = 3;

    public final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    public final List<String> messages = new ArrayList<>();
    /** The printer this service was last told to connect to (null before any connect). */
    public BluetoothDevice device;

    public BluetoothService(Context context, Handler handler) {
    }

    public boolean isAvailable() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBTopen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public synchronized void write(byte[] data) {
        sent.write(data, 0, data.length);
    }

    public synchronized void sendMessage(String message, String charset) {
        messages.add(message);
        try {
            write(message.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            write(message.getBytes());
        }
    }

    public BluetoothDevice getDevByMac(String mac) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    /** Connects to the printer; here the device is only recorded and counts as connected. */
    public synchronized void connect(BluetoothDevice device) {
        this.device = device;
    }

    public synchronized int getState() {
        return device != null ? STATE_CONNECTED : STATE_NONE;
    }
}
