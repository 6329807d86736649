package com.mobile.lancarpayment.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field grouped by thousands with '.', e.g. "1500000" shows as "1.500.000". Only
 * digits are kept; callers strip the dots again before sending.
 */
public class NumberTextWatcher implements TextWatcher {
    private EditText et;

    public NumberTextWatcher(EditText et) {
        this.et = et;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Taken off first so that setText below does not call afterTextChanged again without end.
        et.removeTextChangedListener(this);
        // Keeps digits only and drops leading zeros but one: "0012" becomes "12" and "000" becomes
        // "0".
        String angka = s.toString().replaceAll("[^0-9]", "").replaceFirst("^0+(?=.)", "");
        StringBuilder hasil = new StringBuilder();
        for (int i = 0; i < angka.length(); i++) {
            // A dot goes before each digit whose remaining count is a multiple of 3. In "1500000",
            // 7 digits long, dots go before i=1 and i=4.
            if (i > 0 && (angka.length() - i) % 3 == 0) {
                hasil.append('.');
            }
            hasil.append(angka.charAt(i));
        }
        // The cursor keeps its distance from the end of the text.
        int sisa = s.length() - Math.max(et.getSelectionEnd(), 0);
        et.setText(hasil.toString());
        // The cursor goes back the same distance from the end, clamped to the text. In
        // "1.500.000|" the distance is 0.
        et.setSelection(Math.max(0, Math.min(hasil.length(), hasil.length() - sisa)));
        et.addTextChangedListener(this);
    }
}
