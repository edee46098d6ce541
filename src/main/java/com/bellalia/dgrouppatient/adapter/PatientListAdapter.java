/*
 * Lists FindByCreateUserData entries by user name for choosing a patient. The last row shows
 * item_line1 in place of item_line, every other row shows item_line, and the isMainDivide view
 * appears only where the relation is "本人".
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserData;

/**
 * 
 * @description 选择患者列表
 */
public class PatientListAdapter extends BaseAdapter<FindByCreateUserData> {
	/**
	 * Holder of the row currently being bound, reassigned on every getView call.
	 */
	private ViewHolder holder;
	
	class ViewHolder {
		TextView item_name;
		View item_line;
		View item_line1;
		View isMainDivide;
	}
	
	public PatientListAdapter(Context context) {
		super(context);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.patientlist_item_layout, null);
			holder.item_name = (TextView)convertView.findViewById(R.id.item_name);
			holder.item_line = convertView.findViewById(R.id.item_line);
			holder.item_line1 = convertView.findViewById(R.id.item_line1);
			holder.isMainDivide = convertView.findViewById(R.id.isMainDivide);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		FindByCreateUserData bean = dataSet.get(position);
		holder.item_name.setText(bean.getUserName());
		
		// With three entries, only position 2 gets item_line1. Both branches set both lines, so
		// recycled rows never keep a stale divider.
		if (position == dataSet.size()-1) {
			holder.item_line.setVisibility(View.GONE);
			holder.item_line1.setVisibility(View.VISIBLE);
		} else {
			holder.item_line1.setVisibility(View.GONE);
			holder.item_line.setVisibility(View.VISIBLE);
		}
		// The relation is compared by exact string equality with "本人".
		if (bean.getRelation().equals("本人")) {
			holder.isMainDivide.setVisibility(View.VISIBLE);
		} else {
			holder.isMainDivide.setVisibility(View.GONE);
		}
		return convertView;
	}

}
