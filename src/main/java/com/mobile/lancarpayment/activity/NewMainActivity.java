package com.mobile.lancarpayment.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.zj.btsdk.BluetoothService;

public class NewMainActivity extends AppCompatActivity {

    public static BluetoothService mService;
    private Context c;
    private SessionManager sesi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        getSupportActionBar().setTitle(R.string.app_name);
        c = this;
        sesi = new SessionManager(c);
        if (mService == null) {
            mService = new BluetoothService(c, new Handler(Looper.getMainLooper()));
        }
        TextView tvNama = findViewById(R.id.tvNamaUser);
        TextView tvSaldo = findViewById(R.id.tvSaldo);
        tvNama.setText(sesi.getMemberNama());
        tvSaldo.setText("Rp. " + Myhelper.toformatRupiah(sesi.getMemberSaldo()));
    }
}
