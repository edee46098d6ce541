package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.Dept;

/**
 * The departments under one parent department: one name a row, with an arrow on the rows that
 * have departments under them (isLeaf "0").
 */
public class FindByParentAdapter extends BaseAdapter<Dept> {

    public FindByParentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = AreaMoreAdapter.newRow(mContext);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
        Dept bean = dataSet.get(position);
        textView.setText(bean.getName());
        int arrow = "0".equals(bean.getIsLeaf()) ? R.drawable.arrow_right_gray : 0;
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrow, 0);
        return textView;
    }
}
