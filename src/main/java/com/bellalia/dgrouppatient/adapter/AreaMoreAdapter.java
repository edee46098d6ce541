package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.Area;

import java.util.HashSet;

/**
 * The second-level area list (the cities of the area picked on the left): one name a row, the row
 * whose code is in the set given to setHashset marked as chosen.
 */
public class AreaMoreAdapter extends BaseAdapter<Area> {

    private HashSet<String> hashset;

    public AreaMoreAdapter(Context context) {
        super(context);
    }

    public void setHashset(HashSet<String> hashset) {
        this.hashset = hashset;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = newRow(mContext);
        }
        Area bean = dataSet.get(position);
        textView.setText(bean.getName());
        boolean chosen = hashset != null && hashset.contains(bean.getCode());
        textView.setTextColor(mContext.getResources().getColor(chosen ? R.color.action_bar_bg_color : R.color.text_black));
        return textView;
    }

    /** A one-line row of 45dp with the name on the left. */
    static TextView newRow(Context context) {
        TextView textView = new TextView(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                context.getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setSingleLine(true);
        return textView;
    }
}
