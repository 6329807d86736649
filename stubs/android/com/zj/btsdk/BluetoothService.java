/*
 * Stand-in for the Bluetooth printer SDK's BluetoothService (com.zj.btsdk), which is not served by
 * any registry. A Bluetooth printer is a device: this class keeps every byte and text it is sent,
 * in order, so that a print can be checked. It is not the maker's code.
 */
package com.zj.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BluetoothService {
    public final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    public final List<String> messages = new ArrayList<>();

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
}
