/*
 * Shows each Ghnr entry's title in a plain row, reusing inflated rows through a ViewHolder stored
 * as the row's tag. A line view appears only above the first row.
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.Ghnr;

// 计划item类
public class PlanItemAdapter extends BaseAdapter<Ghnr> {
	public PlanItemAdapter(Context context) {
		super(context);
	}

	class ViewHolder {
		TextView tv_item_name;
		View line_layout;
	}

	private ViewHolder holder;

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_plan_item_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.line_layout = convertView.findViewById(R.id.line_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Ghnr ghnr = dataSet.get(position);
		holder.tv_item_name.setText(ghnr.getTitle());
		// Both branches set the visibility so that a recycled row that was once row 0 does not
		// keep its line in another position.
		if (position == 0) {
			holder.line_layout.setVisibility(View.VISIBLE);
		}else{
			holder.line_layout.setVisibility(View.GONE);
		}
		return convertView;
	}
}
