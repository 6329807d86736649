/*
 * Stand-in for Firebase's FirebaseInstanceIdService (com.google.firebase.iid), which is not served
 * here. It is a real android.app.Service: started with the action
 * "com.google.firebase.INSTANCE_ID_EVENT" (the intent filter the app declares), it calls
 * onTokenRefresh(), as the push service does when the token changes. It is not the maker's code.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public static final String ACTION = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
