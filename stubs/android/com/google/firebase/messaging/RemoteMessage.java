/*
 * Stand-in for Firebase's RemoteMessage (com.google.firebase.messaging), which is not served here:
 * a push message whose data is the String extras of the intent the stand-in
 * FirebaseMessagingService was started with. It is not the maker's code.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    RemoteMessage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    // Firebase drops reserved keys; this keeps all.
                    data.put(key, (String) value);
                }
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
