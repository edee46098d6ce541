/*
 * Drives an expandable list of follow-up days: each group row shows a day label and a show/hide
 * hint, and each day has at most one child row that nests a NoScrollerListView of that day's
 * details through a FollowupChildItemAdapter. Data arrives only through setList, which stores the
 * caller's list without notifying, so callers must call notifyDataSetChanged after it. Group and
 * child counts both stay at zero while the list is null.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.FollowUpDays;

import java.util.List;

public class FollowDetailAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	private List<FollowUpDays> list;

	/**
	 * Shared holder fields, overwritten on every getGroupView or getChildView call.
	 */
	private ViewHolder holder;
	private ChildViewHolder childholder;
	private FollowupChildItemAdapter itemAdapter;

	public FollowDetailAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (list != null) {
			// The lone child at position 0 maps to the day's first detail.
			return list.get(groupPosition).getFollowUpDayDetails()
					.get(childPosition);
		} else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * A day whose details list is null shows no child row.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// A single child row holds the whole list of the day's details
		if (list != null && list.get(groupPosition).getFollowUpDayDetails() != null) {
			return 1;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (list != null) {
			return list.get(groupPosition);
		} else {
			return null;
		}

	}

	@Override
	public int getGroupCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.health_follow_detail_group_layout, null);
			holder.tv_item_name = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			holder.tv_expend = (TextView) convertView
					.findViewById(R.id.tv_expend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The list is read without a null check; this runs only when getGroupCount is above zero,
		// which needs a non-null list. A dayNum of 3 shows as 第3天.
		FollowUpDays data = list.get(groupPosition);
		holder.tv_item_name.setText("第"+data.getDayNum()+"天");
		// The hint follows the group's expanded state: 隐藏 while expanded, 展开 while collapsed,
		// refreshed each time the group is toggled.
		if (isExpanded) {
			holder.tv_expend.setText("隐藏");
		} else {
			holder.tv_expend.setText("展开");
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean arg2,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			childholder = new ChildViewHolder();
			convertView = mInflater.inflate(
					R.layout.health_follow_detail_child_layout, null);
			childholder.childistView = (NoScrollerListView) convertView
					.findViewById(R.id.childistView);
			convertView.setTag(childholder);
		} else {
			childholder = (ChildViewHolder) convertView.getTag();
		}
		// A fresh child adapter is built on every bind and handed the day's whole detail list, so
		// a recycled child view always shows the current day; the itemAdapter field keeps only the
		// latest one.
		itemAdapter = new FollowupChildItemAdapter(mContext);
		itemAdapter.setDataSet(list.get(groupPosition).getFollowUpDayDetails());
		childholder.childistView.setAdapter(itemAdapter);
		itemAdapter.notifyDataSetChanged();
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		TextView tv_item_name;
		TextView tv_expend;
	}

	class ChildViewHolder {
		NoScrollerListView childistView;
	}

	public List<FollowUpDays> getList() {
		return list;
	}

	public void setList(List<FollowUpDays> list) {
		this.list = list;
	}

}
