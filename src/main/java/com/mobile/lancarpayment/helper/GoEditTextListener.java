/*
 * Callback that GoEditText calls through onUpdate after a context-menu paste has been applied to
 * its text.
 */
package com.mobile.lancarpayment.helper;

public interface GoEditTextListener {
    void onUpdate();
}
