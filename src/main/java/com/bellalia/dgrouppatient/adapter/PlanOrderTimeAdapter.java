/*
 * Shows each schedule line as given, one string a row, with no change to its text.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;

/**
 * The time lines of a care plan's schedule preview: one line of text a row.
 */
public class PlanOrderTimeAdapter extends BaseAdapter<String> {

    public PlanOrderTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            // Colour is set on a new row only; a row handed back for reuse keeps it, so each call
            // just sets the text.
            textView = AreaMoreAdapter.newRow(mContext);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
        textView.setText(dataSet.get(position));
        return textView;
    }
}
