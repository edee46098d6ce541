/*
 * Renders a list of AreaModel rows, each showing the area name and, once a set of area codes has
 * been supplied, highlighting rows whose code is in that set. The stored select position is only
 * kept for callers to read back; getView looks at the code set, not at the position. Row views are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.AreaModel;

import java.util.HashSet;

public class AreaAdapter extends BaseAdapter<AreaModel> {

	private ViewHolder holder;
	private Context mContext;
	private int selectPosition = -1;
	private HashSet<String> hashset;

	public AreaAdapter(Context context) {
		super(context);
		mContext = context;
	}

	public void setSelectItem(int selectItem) {
		this.selectPosition = selectItem;
	}

	public int getSelectItem() {
		return selectPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classify_mainlist, null);
			holder = new ViewHolder();
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AreaModel bean = dataSet.get(position);
		holder.tv_area.setText(bean.getName());

		// Until setHashset is called, backgrounds are left untouched, so a reused row keeps the
		// colour it had before.
		if (hashset != null) {
			if (hashset.contains(bean.getCode())) {
				holder.tv_area.setBackgroundColor(mContext.getResources().getColor(R.color.press));
			} else {
				holder.tv_area.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}
		}

		return convertView;
	}

	public class ViewHolder {
		TextView tv_area;
	}

	public HashSet<String> getHashset() {
		return hashset;
	}

	/**
	 * The set is kept by reference, so changes the caller makes to it show on the next redraw.
	 */
	public void setHashset(HashSet<String> hashset) {
		this.hashset = hashset;
	}

}
