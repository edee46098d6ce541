/*
 * Lists one day's follow-up details: each row shows the item name, an answered or unanswered
 * label, and a day header that appears only where the day name differs from the row above. Tapping
 * a name opens FollowWebActivity with the item's follow-up URL as the "url" extra. The
 * SectionIndexer part maps a section character to a row.
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.FollowUpDayDetails;
import com.bellalia.dgrouppatient.ui.health.FollowWebActivity;

public class FollowupChildItemAdapter extends BaseAdapter<FollowUpDayDetails> implements SectionIndexer {

	private ViewHolder holder;

	public FollowupChildItemAdapter(Context context) {
		super(context);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_follow_detail_child_item_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_statu = (TextView) convertView.findViewById(R.id.tv_item_statu);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FollowUpDayDetails data = dataSet.get(position);
		holder.tv_item_name.setText(data.getName());
		// Status 1 selects the unanswered label and status 2 the answered one.
		if (1 == data.getStatus()) {
			holder.tv_item_statu.setText("未回答");
		} else if (2 == data.getStatus()) {
			holder.tv_item_statu.setText("已回答");
		}

		// Show the day header only on the first item of each day
		if (position == 0) {
			holder.catalog.setText(data.getDayname());
			holder.catalog.setVisibility(View.VISIBLE);
		} else {
			String lastCatalog = dataSet.get(position - 1).getDayname();
			// getDayname must not be null here. With day names A, A, B, headers show on rows 0 and
			// 2 only.
			if (data.getDayname().equals(lastCatalog)) {
				holder.catalog.setVisibility(View.GONE);
			} else {
				holder.catalog.setVisibility(View.VISIBLE);
				holder.catalog.setText(data.getDayname());
			}
		}
		// The item rides on the name view's tag, so the listener reads the row's current item when
		// tapped.
		holder.tv_item_name.setTag(data);
		holder.tv_item_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FollowUpDayDetails bean = (FollowUpDayDetails) arg0.getTag();
				Intent intent = new Intent();
				intent.setClass(mContext, FollowWebActivity.class);
				intent.putExtra("url", bean.getFollowUpUrl());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_item_name;
		TextView tv_item_statu;
		TextView catalog;

	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// section is compared as a character code; '!' maps to row 0.
		if (section == '!') {
			return 0;
		} else {
			// Scans for the first row whose upper-cased day name starts with the section character
			// and returns its index plus one, so day names "a1", "b1" with section 'B' give 2; no
			// match gives -1. Every day name must be non-empty for charAt(0).
			for (int index = 0; index < getCount(); index++) {
				FollowUpDayDetails mContent = dataSet.get(index);
				String sortStr = mContent.getDayname().toUpperCase();
				char firstChar = sortStr.charAt(0);
				if (firstChar == section) {
					return index + 1;
				}
			}
			return -1;
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

}
