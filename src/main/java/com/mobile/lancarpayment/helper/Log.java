package com.mobile.lancarpayment.helper;

/**
 * Logging entry point imported by the screens instead of android.util.Log; it hands every line
 * to android.util.Log.
 */
public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
