/*
 * Renders Ghnr plan entries as a list grouped under day-title headers, with an icon chosen by
 * entry type. getView inflates a row or reuses one, then decides whether to show a header by
 * comparing the entry's day title with the previous entry's. It then fills in the title and send
 * time. The grouping relies on entries with the same day title sitting next to each other in
 * dataSet. The SectionIndexer lookup matches a section character against the first letter of each
 * day title.
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.Ghnr;
import com.bellalia.dgrouppatient.ui.health.PlanEditActivity;

// 计划编辑 list 适配器

public class PlanEditAdapter extends BaseAdapter<Ghnr> implements SectionIndexer {
	private PlanEditActivity planEditActivity ;
	public PlanEditAdapter(Context context, PlanEditActivity _planEditActivity) {
		super(context);
		planEditActivity = _planEditActivity;
	}

	/**
	 * Holds the child views of one row. They are found once at inflation and read back from the
	 * row's tag when the row is reused.
	 */
	class ViewHolder {
		LinearLayout layout_item_head,layout_item_info;
		TextView tv_item_title;
		TextView catalog,tv_time;
		ImageView item_img;
	}
	private ViewHolder holder;
	// 刷新界面
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_plan_edit_item_layout, null);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.item_img  = (ImageView) convertView.findViewById(R.id.item_img);
			
			holder.tv_time  = (TextView) convertView.findViewById(R.id.tv_time);
			
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.layout_item_head = (LinearLayout) convertView.findViewById(R.id.layout_item_head);
			
			holder.layout_item_info  = (LinearLayout) convertView.findViewById(R.id.layout_item_info);
			
			// The info block is hidden only when the row is first created, and nothing below shows
			// it again.
			holder.layout_item_info.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Ghnr data = dataSet.get(position);
		// 设置分组标签
		if (position == 0) {
			// The first row always starts a group, so its header is always shown.
			holder.layout_item_head.setVisibility(View.VISIBLE);
			holder.catalog.setText(data.getDaytitle());
		}else{
			String prevCatalog = dataSet.get(position-1).getDaytitle();
			// Example: day titles Day1, Day1, Day2 give a header on rows 0 and 2 and none on row
			// 1. A null day title here throws NullPointerException.
			if(data.getDaytitle().equals(prevCatalog)){
				holder.layout_item_head.setVisibility(View.GONE);
			}else{
				holder.layout_item_head.setVisibility(View.VISIBLE);
				holder.catalog.setText(data.getDaytitle());
			}
		}
		
		// Resets the title to multi-line because a recycled row may still carry the single-line
		// setting applied to type 50 below.
		holder.tv_item_title.setSingleLine(false);
	 
		// 按计划内容类型设置图标
		if(data.getType()==10){
			holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
		}
		if(data.getType()==20){
			holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
		}
		if(data.getType()==30){
			holder.item_img.setBackgroundResource(R.drawable.ic_health_liangbiao);
		}
		if(data.getType()==40){
			holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
		}
		if(data.getType()==50){
			holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
			// Titles of type 50 are cut to one line, with an ellipsis at the end.
			holder.tv_item_title.setSingleLine(true);
			holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		}
		if(data.getType()==60){
			holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
		}
		
		holder.tv_time.setText(data.getSendTime());
		holder.tv_item_title.setText(data.getTitle());
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// '!' maps to the top of the list. Any other section is compared with the upper-cased
		// first character of each day title, and -1 means no entry matched.
		if (section == '!') {
			return 0;
		}

		for (int i = 0; i < getCount(); i++) {
			Ghnr mContent = dataSet.get(i);
			char firstChar = mContent.getDaytitle().toUpperCase().charAt(0);
			if (firstChar == section) {
				return i + 1;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
}
