package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.Dept;

import java.util.HashSet;

/**
 * The second-level department list (the departments under the one picked on the left): one name
 * a row, the row whose id is in the set given to setHashset marked as chosen.
 */
public class DepartmentMoreAdapter extends BaseAdapter<Dept> {

    private HashSet<String> hashset;

    public DepartmentMoreAdapter(Context context) {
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
        }
        Dept bean = dataSet.get(position);
        textView.setText(bean.getName());
        boolean chosen = hashset != null && hashset.contains(bean.getId());
        textView.setTextColor(mContext.getResources().getColor(chosen ? R.color.action_bar_bg_color : R.color.text_black));
        return textView;
    }
}
