/*
 * Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid), which is not served here.
 * The push token comes from this stand-in: one token per app process, made on first use. It is
 * not the maker's code.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Made locally and never null, unlike Firebase's.
     */
    public synchronized String getToken() {
        if (token == null) {
            token = "standin-" + UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
