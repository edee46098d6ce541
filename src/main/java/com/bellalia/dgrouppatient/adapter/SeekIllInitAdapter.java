/*
 * Lists kinds of case material by type name, one SeekIllInit a row, on the plain text rows the
 * other list adapters here also use.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.SeekIllInit;

/**
 * The kinds of case material a patient may add: one kind's name a row.
 */
public class SeekIllInitAdapter extends BaseAdapter<SeekIllInit> {

    public SeekIllInitAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = AreaMoreAdapter.newRow(mContext);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
        // Only the text changes per call; the colour, set when the row was made, carries over to
        // reused rows.
        textView.setText(dataSet.get(position).getTypeName());
        return textView;
    }
}
