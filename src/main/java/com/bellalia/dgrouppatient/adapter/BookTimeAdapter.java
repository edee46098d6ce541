/*
 * Shows a grid of day cells built from strings of the form "date,weekday", split on the comma to
 * fill the date and weekday views. Selection is a set of positions written as decimal strings; a
 * cell in the set gets the checked background and black date text, other cells the plain
 * background and date colour. getItem returns the position itself rather than the string.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;

import java.util.HashSet;
import java.util.List;

public class BookTimeAdapter extends android.widget.BaseAdapter {
	private List<String> mWeekList;
	private Context mContext;
	private ViewHolder holder;
	private HashSet<String> hashset;


	public BookTimeAdapter(Context mContext, List<String> mWeekList) {
		this.mContext = mContext;
		this.mWeekList = mWeekList;
	}

	@Override
	public int getCount() {
		return mWeekList == null ? 0 : mWeekList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflating against the parent with attachToRoot false gives the cell the grid's
			// layout params without adding it yet.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
			holder = new ViewHolder();
			holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.grid_lay = (LinearLayout) convertView.findViewById(R.id.grid_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String string = mWeekList.get(position).toString();
		// Each entry needs at least one comma for split[1] to exist; text after a second comma is
		// not shown.
		String[] split = string.split(",");
			holder.tv_week.setText(split[1]);
			holder.tv_date.setText(split[0]);
			
			// Without a set, styling stays as the layout or the reused cell left it.
			if (hashset != null) {
				// Keys are positions as strings, so position 3 is selected when the set holds "3".
				if (hashset.contains(position + "")) {
					holder.grid_lay.setBackgroundResource(R.drawable.bg_gv_check);
					holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.text_black));
				} else {
					holder.grid_lay.setBackgroundResource(R.drawable.bg_gv);
					holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.date_txt_color));
				}
			}
		

		return convertView;
	}

	public class ViewHolder {
		TextView tv_week, tv_date;
		LinearLayout grid_lay;
	}

	public HashSet<String> getHashset() {
		return hashset;
	}

	public void setHashset(HashSet<String> hashset) {
		this.hashset = hashset;
	}

}
