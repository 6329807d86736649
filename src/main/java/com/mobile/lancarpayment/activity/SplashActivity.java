/*
 * Shows the app version for two seconds, then opens NewMainActivity when the session is logged in
 * and LoginActivity otherwise, and closes itself. It also fills the static VERSION and
 * versionCode, which other screens read; RegisterV2Activity sends VERSION, for example.
 */
package com.mobile.lancarpayment.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.helper.SessionManager;

public class SplashActivity extends AppCompatActivity {

    /**
     * Process-wide values that stay "" and 0 until this screen has run, or if the package lookup
     * fails.
     */
    public static String VERSION = "";
    public static int versionCode = 0;
    private SessionManager sesi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sesi = new SessionManager(this);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            VERSION = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView tvVersi = findViewById(R.id.tvVersi);
        tvVersi.setText("Version " + VERSION);

        // The login check runs when the two-second delay ends, not when the screen opens.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, sesi.isLogin() ? NewMainActivity.class : LoginActivity.class);
                startActivity(i);
                finish();
            }
        }, 2000);
    }
}
