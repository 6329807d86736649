/*
 * Stand-in for SearchableSpinner (com.toptoche.searchablespinnerlibrary), a library not served by
 * any registry. It is a plain working android.widget.Spinner: BeliVoucherFragment only gives it an
 * ArrayAdapter<String> and an OnItemSelectedListener, which Spinner itself handles. It is not the
 * maker's code, and it has no search box.
 */
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
