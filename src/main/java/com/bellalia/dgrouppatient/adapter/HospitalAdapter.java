/*
 * Lists hospitals by name in plain text rows, one HospitalModel a row, reusing a row view the list
 * hands back.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.HospitalResponse;

/**
 * The certified hospitals to pick one from: one hospital name a row.
 */
public class HospitalAdapter extends BaseAdapter<HospitalResponse.HospitalModel> {

    public HospitalAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // The text colour is set only when a row is made; a reused row keeps it, so each call sets
        // just the name.
        if (textView == null) {
            textView = AreaMoreAdapter.newRow(mContext);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
        textView.setText(dataSet.get(position).getHospital());
        return textView;
    }
}
