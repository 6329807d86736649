/*
 * Stand-in for Firebase's FirebaseMessagingService (com.google.firebase.messaging), which is not
 * served here. It is a real android.app.Service: started with the action
 * "com.google.firebase.MESSAGING_EVENT" (the intent filter the app declares), it hands the
 * intent's String extras to onMessageReceived as the message's data, as the push service does
 * with a data message. It is not the maker's code.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            // Main thread here; Firebase calls it on a background thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
