/*
 * Shows the doctor-group search history as text rows and hands deletion of that history to a
 * search activity. getView inflates item_doctor_group_search_history for each new row view and
 * keeps its two text views in a ViewHolder stored as the view's tag. It then styles the row from
 * its DoctorGroupSearchHistory item. An item marked isFirst is a header whose text is compared
 * with two fixed strings: one match shows a delete button wired to delClick, and the other hides
 * it. delClick forwards to whichever search activity the constructor received.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.DoctorGroupSearchHistory;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupSearchActivity;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupSearchActivity2;

public class DoctorSearchHistoryAdapter extends BaseAdapter<DoctorGroupSearchHistory> {

	private Context context;

	/**
	 * Set only by the constructor that takes it; when non-null, it receives delete clicks ahead of
	 * activity2.
	 */
	private DoctorGroupSearchActivity activity;

	private DoctorGroupSearchActivity2 activity2;

	public DoctorSearchHistoryAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorGroupSearchHistory bean = getItem(position);
		// A new view is inflated and gets its holder as a tag, while a recycled view reuses its
		// tag. Both paths then apply the same styling rules.
		if (convertView==null){
			ViewHolder holder = new ViewHolder();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.item_doctor_group_search_history,null);
			holder.history_tv = (TextView)convertView.findViewById(R.id.history_tv);
			holder.delete_tv = (TextView)convertView.findViewById(R.id.delete_tv);
            // A header item that matches neither fixed string leaves both text views as they were.
            if(bean.isFirst()) {
                if(bean.getHistory().equals("\u5386\u53f2\u8bb0\u5f55")){
                    holder.history_tv.setText(bean.getHistory());
                    holder.history_tv.setTextSize(14);
                    holder.history_tv.setTextColor(context.getResources().getColor(com.bellalia.dgrouppatient.R.color.gray_aaaaaa));
                    holder.delete_tv.setVisibility(View.VISIBLE);
                    // A new listener is created on every bind, capturing this row's position.
                    holder.delete_tv.setOnClickListener(new delClick(holder,position));
                }else if(bean.getHistory().equals("\u65e0\u5386\u53f2\u8bb0\u5f55")){
                    holder.history_tv.setText(bean.getHistory());
                    holder.history_tv.setTextSize(14);
                    holder.history_tv.setTextColor(context.getResources().getColor(com.bellalia.dgrouppatient.R.color.gray_aaaaaa));
                    holder.delete_tv.setVisibility(View.GONE);
                }
            }else {
                // Ordinary history rows use the darker gray_333333 color and never show the delete
                // button.
                holder.history_tv.setText(bean.getHistory());
                holder.history_tv.setTextColor(context.getResources().getColor(com.bellalia.dgrouppatient.R.color.gray_333333));
                holder.delete_tv.setVisibility(View.GONE);
            }
			convertView.setTag(holder);
		}else{
			ViewHolder holder = (ViewHolder) convertView.getTag();
            if(bean.isFirst()) {
                if(bean.getHistory().equals("\u5386\u53f2\u8bb0\u5f55")){
                    holder.history_tv.setText(bean.getHistory());
                    holder.history_tv.setTextSize(14);
                    holder.history_tv.setTextColor(context.getResources().getColor(com.bellalia.dgrouppatient.R.color.gray_aaaaaa));
                    holder.delete_tv.setVisibility(View.VISIBLE);
                    holder.delete_tv.setOnClickListener(new delClick(holder,position));
                }else if(bean.getHistory().equals("\u65e0\u5386\u53f2\u8bb0\u5f55")){
                    holder.history_tv.setText(bean.getHistory());
                    holder.history_tv.setTextSize(14);
                    holder.history_tv.setTextColor(context.getResources().getColor(com.bellalia.dgrouppatient.R.color.gray_aaaaaa));
                    holder.delete_tv.setVisibility(View.GONE);
                }
            }else {
                holder.history_tv.setText(bean.getHistory());
                holder.history_tv.setTextColor(context.getResources().getColor(com.bellalia.dgrouppatient.R.color.gray_333333));
                holder.delete_tv.setVisibility(View.GONE);
            }
		}
		return convertView;
	}
	/**
	 * One of these two constructors must be used so that delClick has an activity to call; the
	 * context-only constructor sets neither field.
	 */
	public DoctorSearchHistoryAdapter(Context context,DoctorGroupSearchActivity2 activity2) {
		super(context);
		this.context = context;
		this.activity2 = activity2;
	}


    public DoctorSearchHistoryAdapter(Context context,DoctorGroupSearchActivity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
    }

	/**
	 * Click handler for the header's delete button. It reads the item at its position once, when
	 * it is constructed, and ignores clicks if that item was null.
	 */
	class delClick implements View.OnClickListener {
		private int position;
		private ViewHolder holder;
		private DoctorGroupSearchHistory bean;
		public delClick(ViewHolder holder, int position) {
			this.position = position;
			this.holder = holder;
			 bean = getItem(position);
		}
		@Override
		public void onClick(View v) {
			// Deletion is handed to the search activity the adapter was built for.
			if(bean!=null && activity!=null) {
                    activity.delHistoryData();
            } else if(bean!=null) {
                    activity2.delHistoryData();
            }
		}
	}
	
	/**
	 * Stored in the row view's tag, so a recycled view skips findViewById.
	 */
	public  class ViewHolder extends com.bellalia.im.adapter.BaseCustomAdapter.BaseViewHolder {
		public TextView history_tv,delete_tv;
	}

}
