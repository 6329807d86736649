/*
 * Turns each incoming push message into a single system notification. The text under the "message"
 * data key is placed in the notification and in the Intent that opens NewMainActivity when the
 * notification is tapped.
 */
package com.mobile.lancarpayment.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.NewMainActivity;

public class FirebaseMessageService extends FirebaseMessagingService {
    private PendingIntent pendingIntent;
    private String tipe;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the "message" entry of the data map is used; other keys are ignored, and a missing
        // key gives null.
        sendNotification(remoteMessage.getData().get("message"));
    }

    private void sendNotification(String messageBody) {

        Intent intent = new Intent(this, NewMainActivity.class);

        intent.putExtra("DO", "main");
        intent.putExtra("msg", messageBody);

        // If NewMainActivity is already in the task, activities above it are cleared rather than
        // another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With a fixed request code and FLAG_UPDATE_CURRENT, the same PendingIntent is reused and
        // its extras are replaced by the latest message.
        pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Lancar Payment")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                ;

        notificationBuilder.setPriority(4);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID means each new message replaces the previous notification instead of adding
        // another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
