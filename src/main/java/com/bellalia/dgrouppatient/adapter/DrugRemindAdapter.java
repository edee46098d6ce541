/*
 * Binds each DrugRemind to a row by writing its drug name and setting the remind switch from
 * isRemind; the two-argument constructor starts with a null data list.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;

import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.entity.DrugRemind;

import java.util.List;

public class DrugRemindAdapter extends CommonAdapter<DrugRemind> {

	public DrugRemindAdapter(Context context, int layoutId) {
		super(context, null, layoutId);
	}

	public DrugRemindAdapter(Context context, List<DrugRemind> data,
			int layoutId) {
		super(context, data, layoutId);
	}

	@Override
	public void bind(ViewHolder holder, DrugRemind data) {
		holder.setText(R.id.drugName, data.drugName);
		UISwitchButton remind = ((UISwitchButton) holder.getView(R.id.remind));
		// The switch state is set on every bind so a recycled row matches the current item.
		remind.setChecked(data.isRemind);
	}

}
