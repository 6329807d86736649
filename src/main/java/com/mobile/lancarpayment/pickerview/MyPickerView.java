/*
 * Shows two independent wheels in an AlertDialog built fresh on each show() call, and keeps the
 * chosen positions in the picker object between calls. The caller sets the two lists, the title,
 * the wrap flags and the starting positions, and only then calls show(), because show() reads them
 * all. On "Pilih" the two wheel values, which are positions into the lists, are saved and passed
 * to the listener. On "Batal" the saved positions stay as they were and the listener is not
 * called.
 */
package com.mobile.lancarpayment.pickerview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.mobile.lancarpayment.R;

import java.util.ArrayList;

/**
 * Option picker with two wheels side by side (for example adults and infants). show() opens it as
 * a dialog; "Pilih" reports the chosen positions to the OnOptionsSelectListener, and the next show
 * starts at the last choice.
 */
public class MyPickerView<T> {

    private Context c;
    private ArrayList<T> options1Items, options2Items;
    private String title;
    private boolean cyclic1, cyclic2;
    /**
     * Positions into options1Items and options2Items; both start at 0, and a "Pilih" overwrites
     * them.
     */
    private int option1, option2;
    private OnOptionsSelectListener optionsSelectListener;

    public MyPickerView(Context c) {
        this.c = c;
    }

    /**
     * The two lists are independent wheels; linkage has no meaning for two flat lists.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<T> options2Items, boolean linkage) {
        // show() reads the lists through setWheel, so they must be set before it is called.
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Whether each wheel wraps around; there is no third wheel.
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
    }

    /**
     * Each value is a position in its own list, and setWheel hands it to the wheel as it is.
     */
    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void show() {
        // The layout is inflated again on each call, so each dialog's wheels start from the saved
        // positions and not from an earlier dialog.
        View view = LayoutInflater.from(c).inflate(R.layout.pickerview_options, null);
        final NumberPicker wheel1 = view.findViewById(R.id.options1);
        final NumberPicker wheel2 = view.findViewById(R.id.options2);
        setWheel(wheel1, options1Items, option1, cyclic1);
        setWheel(wheel2, options2Items, option2, cyclic2);

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton("Pilih", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A wheel's range is 0 to size-1, so its value is the position of the chosen item
                // in its list.
                option1 = wheel1.getValue();
                option2 = wheel2.getValue();
                if (optionsSelectListener != null) {
                    // The third argument is always 0.
                    optionsSelectListener.onOptionsSelect(option1, option2, 0);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void setWheel(NumberPicker wheel, ArrayList<T> items, int selected, boolean cyclic) {
        // Each label is String.valueOf(item), so the wheel shows the item's toString(), and a null
        // item shows "null".
        String[] labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setMinValue(0);
        // An empty list gives -1 here, which NumberPicker rejects with IllegalArgumentException,
        // so each list needs at least one item.
        wheel.setMaxValue(labels.length - 1);
        // The range is set first because NumberPicker needs at least max-min+1 displayed values;
        // here there are exactly that many.
        wheel.setDisplayedValues(labels);
        wheel.setValue(selected);
        wheel.setWrapSelectorWheel(cyclic);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
