/*
 * Callback through which a selection is reported to a listener as three strings.
 */
package com.mobile.lancarpayment.helper;

public interface ClickInterface {
    void onItemSelected(String arg1, String arg2, String arg3);
}
