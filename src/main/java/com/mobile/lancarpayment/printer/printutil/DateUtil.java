package com.mobile.lancarpayment.printer.printutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date text for receipts. */
public class DateUtil {

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern. Characters that are not
     * pattern letters (spaces, dashes, line feeds) are copied as they are.
     */
    public static String timeMilisToString(long milis, String pattern) {
        // A new formatter on every call keeps this usable from any thread, since SimpleDateFormat
        // is not thread-safe. Month and day names follow the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date(milis));
    }
}
