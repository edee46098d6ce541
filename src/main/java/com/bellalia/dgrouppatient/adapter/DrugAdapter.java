/*
 * Shows one advised drug per row: a name-and-quantity line built from a string resource and
 * rendered as HTML, and a usage line built from the drug's first usage entry.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.PatientDrugSuggestList;
import com.bellalia.dgrouppatient.http.bean.UsageList;

public class DrugAdapter extends BaseAdapter<PatientDrugSuggestList.Suggestist> {
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Shared field overwritten on every getView call; it only refers to the holder of the row
	 * being bound at that moment.
	 */
	private ViewHolder holder;
	
	public DrugAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.advise_drugs_item,
					null);
			holder = new ViewHolder();
			holder.drugs_name = (TextView) convertView
					.findViewById(R.id.drugs_name);
			holder.drugs_count = (TextView) convertView
					.findViewById(R.id.drugs_count);
			holder.drugs_use = (TextView) convertView
					.findViewById(R.id.drugs_use);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(dataSet.get(position) != null){
		// The quantity is prefixed with "X", so a requires_quantity of 2 passes "X2" into the
		// drug_name_count_desp format along with the title.
		String ss = mContext.getString(R.string.drug_name_count_desp,dataSet.get(position).title, "X"+dataSet.get(position).requires_quantity);
		holder.drugs_name.setText(Html.fromHtml(ss));
		// Only the first usage entry is shown, so c_drug_usage_list must hold at least one
		// element.
		UsageList us = dataSet.get(position).c_drug_usage_list.get(0);
		holder.drugs_use.setText("用法用量: " + us.patients + us.method + "," + us.period.text+ us.times + "次,每次" + us.quantity);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView drugs_name;
		TextView drugs_count;
		TextView drugs_use;
	}

}
