package com.mobile.lancarpayment.service;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.mobile.lancarpayment.helper.SessionManager;

/**
 * Runs when the FCM instance token changes and saves it to the session, keeping a fixed fallback
 * value if fetching fails.
 */
public class FirebaseIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FirebaseIDServices";
    public static final String TOKEN_BROADCAST = "fcmtokenbroadcast";


    @Override
    public void onTokenRefresh() {
        try {
            String recent_token = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "refreshed token");
            // The token is stored before the broadcast, so a receiver reading the session sees it.
            storeToken(recent_token);
            getApplicationContext().sendBroadcast(new Intent(TOKEN_BROADCAST));
        }catch (Exception e){
            e.printStackTrace();
            Log.d("devtag-lancarpayment","token fcm getting Error");
            // fallback value stored when the token could not be obtained
            storeToken("mbuh");
        }

    }

    private void storeToken(String token) {
        SessionManager.getInstance(getApplicationContext()).storeToken(token);
    }
}
