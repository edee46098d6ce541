/*
 * List adapter for choosing disease types. Each row shows a name plus a radio marker for leaf
 * items, or an arrow for items with children. The marker's look comes from two sources: the set
 * passed to setHashset, which holds the ids of chosen items, and the item's disabled flag.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.DiseaseType;

import java.util.HashSet;

public class MygoodSelectAdapter extends BaseAdapter<DiseaseType> {
	private Context mContext;
	private HashSet<String> hashset;
	private ViewHolder holder;
	
	public MygoodSelectAdapter(Context context) {
		super(context);
		this.mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered, and its views are cached in the
		// tag so later calls skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mygood_select_item, null);
			holder = new ViewHolder();
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.btn_radio = (RadioButton) convertView.findViewById(R.id.btn_radio);
			holder.img_item_arrow = (ImageView) convertView.findViewById(R.id.img_item_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiseaseType bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getName());
		
		// The radio is reset to enabled and unselected first, because a recycled row may carry
		// another item's state. The selected and disabled steps then override it in that order, so
		// disabled wins over selected.
		holder.btn_radio.setEnabled(true);
		holder.btn_radio.setBackgroundResource(R.drawable.pay_unselect);
		if (null != hashset && hashset.contains(bean.getId())) {
			holder.btn_radio.setBackgroundResource(R.drawable.pay_selected);
		}

		if (bean.isDisable()) {
			holder.btn_radio.setEnabled(false);
			holder.btn_radio.setBackgroundResource(R.drawable.pay_disable);
		}
		
		if(!bean.isLeaf()){
			holder.img_item_arrow.setVisibility(View.VISIBLE);
			holder.btn_radio.setVisibility(View.GONE);
		}else{
			holder.img_item_arrow.setVisibility(View.GONE);
			holder.btn_radio.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		TextView tv_item_name;
		RadioButton btn_radio;
		ImageView img_item_arrow;
	}

	public HashSet<String> getHashset() {
		return hashset;
	}

	/**
	 * Stores the caller's set itself, so later changes to it show on the next getView. A null set
	 * means no item is drawn as selected.
	 */
	public void setHashset(HashSet<String> hashset) {
		this.hashset = hashset;
	}
	
	
}
