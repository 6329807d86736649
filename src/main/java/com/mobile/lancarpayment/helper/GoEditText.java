/*
 * Auto-complete text field that tells registered listeners when text has been pasted through the
 * context menu. Listeners are added with addListener and kept in insertion order.
 * onTextContextMenuItem lets the framework perform the menu action first, then routes cut, copy
 * and paste to their hooks. Of those three hooks, only the paste hook calls each listener's
 * onUpdate.
 */
package com.mobile.lancarpayment.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;

public class GoEditText extends AppCompatAutoCompleteTextView {

    ArrayList<GoEditTextListener> listeners = new ArrayList<>();

    public GoEditText(Context context) {
        super(context);
    }

    public GoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void addListener(GoEditTextListener listener) {
        try {
            listeners.add(listener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The superclass runs first, so listeners see the field with the pasted text already in
        // it; its result is returned unchanged.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.cut:
                onTextCut();
                break;
            case android.R.id.copy:
                onTextCopy();
                break;
            case android.R.id.paste:
                onTextPaste();
                break;
        }
        return consumed;
    }

    public void onTextPaste() {
        for (GoEditTextListener listener : listeners) {
            listener.onUpdate();
        }
    }

    public void onTextCopy() {

    }

    public void onTextCut() {
    }
}
