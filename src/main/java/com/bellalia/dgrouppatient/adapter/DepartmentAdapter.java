package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.DepartmentModel;

import java.util.HashSet;

/**
 * The first-level department list: one name a row, the row whose id is in the set given to
 * setHashset highlighted, as AreaAdapter does for areas.
 */
public class DepartmentAdapter extends BaseAdapter<DepartmentModel> {

    private HashSet<String> hashset;

    public DepartmentAdapter(Context context) {
        super(context);
    }

    public void setHashset(HashSet<String> hashset) {
        this.hashset = hashset;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = AreaMoreAdapter.newRow(mContext);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
        DepartmentModel bean = dataSet.get(position);
        textView.setText(bean.getName());
        boolean chosen = hashset != null && hashset.contains(bean.getId());
        textView.setBackgroundColor(mContext.getResources().getColor(chosen ? R.color.press : R.color.white));
        return textView;
    }
}
