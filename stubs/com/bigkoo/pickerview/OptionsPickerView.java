/*
 * Stand-in for the options picker (com.bigkoo.pickerview.OptionsPickerView), which no registry serves: a dialog
 * with one wheel of options (the framework's NumberPicker) and a confirm button that reports the chosen position.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context mContext;
    private final NumberPicker mWheel;
    private String mTitle;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        mContext = context;
        mWheel = new NumberPicker(context);
    }

    public void setPicker(ArrayList<T> options) {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(Math.max(0, labels.length - 1));
        mWheel.setDisplayedValues(labels.length == 0 ? null : labels);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** Whether each of the (up to three) wheels wraps around; this picker has the first wheel only. */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mWheel.setWrapSelectorWheel(cyclic1);
    }

    public void setSelectOptions(int option1) {
        mWheel.setValue(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mWheel.getParent() != null) {
            ((android.view.ViewGroup) mWheel.getParent()).removeView(mWheel);
        }
        // Unlike the library, which slides its own picker panel up from the window's bottom, this
        // stub shows an AlertDialog with OK and Cancel.
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(mWheel)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            // The library passes its second and third wheels' positions; this stub
                            // always passes 0.
                            mListener.onOptionsSelect(mWheel.getValue(), 0, 0);
                        }
                    }
                })
                .show();
    }
}
