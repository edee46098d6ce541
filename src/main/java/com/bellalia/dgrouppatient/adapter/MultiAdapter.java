package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.HospitalResponse;

import java.util.HashMap;

/**
 * The certified hospitals to pick several from: one hospital name a row with a check mark. Which
 * rows are picked is kept by position in getIsSelected.
 */
public class MultiAdapter extends BaseAdapter<HospitalResponse.HospitalModel> {

    private final HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    public MultiAdapter(Context context) {
        super(context);
    }

    /** Marks every row of the list as not picked. */
    public void initData() {
        isSelected.clear();
        for (int i = 0; i < getCount(); i++) {
            isSelected.put(i, false);
        }
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = AreaMoreAdapter.newRow(mContext);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
        textView.setText(dataSet.get(position).getHospital());
        boolean picked = Boolean.TRUE.equals(isSelected.get(position));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                picked ? R.drawable.checkbox_select : R.drawable.checkbox_default, 0);
        return textView;
    }
}
