package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.MyCheckItem;

/**
 * The kinds of check a patient has had: one check item name a row; a row opens that item's
 * history.
 */
public class MycheckListItemAdapter extends BaseAdapter<MyCheckItem> {

    public MycheckListItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = AreaMoreAdapter.newRow(mContext);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_black));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_gray, 0);
        }
        textView.setText(dataSet.get(position).getItemName());
        return textView;
    }
}
