/*
 * Lists doctors found by a search, keeping its own list that update replaces wholesale. getView
 * inflates item_find_doctor once per recycled view, keeps the children in a ViewHolder tag, and
 * rebinds name, photo, hospital, department with title, and skills from the FindDoctorBean at that
 * position.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.FindDoctorBean;
import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindDoctorAdapter extends android.widget.BaseAdapter {
	/**
	 * Assigned only here and never reassigned, so update always refills this same list.
	 */
	private List<FindDoctorBean> mList = new ArrayList<FindDoctorBean>();
	private LayoutInflater layoutInflater;
	private Context mContext;

	public FindDoctorAdapter(Context mContext) {
		this.mContext = mContext;
		layoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Clears and refills the list with the given items, then notifies so the view redraws; data
	 * must not be null, and an empty list leaves no rows.
	 */
	public void update(List<FindDoctorBean> data) {
		mList.clear();
		mList.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes whenever update changes the order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_find_doctor, null);
			viewHolder.mIvDoctor = (ImageView) convertView.findViewById(R.id.ivDoctor);
			viewHolder.mTvDoctorInfo = (TextView) convertView.findViewById(R.id.tvDoctorInfo);
			viewHolder.mTvDoctorName = (TextView) convertView.findViewById(R.id.tvDoctorName);
			viewHolder.mTvHospital = (TextView) convertView.findViewById(R.id.tvHospital);
			viewHolder.mTvSkill = (TextView) convertView.findViewById(R.id.tvSkill);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FindDoctorBean bean = mList.get(position);
		if (bean != null) {
			viewHolder.mTvDoctorName.setText(bean.name);
			if (bean.headPicFileName != null) {
				ImageLoader.getInstance().displayImage(bean.headPicFileName, viewHolder.mIvDoctor,
						CommonUitls.getDefaultOptions());
			} else {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.content_avatar, viewHolder.mIvDoctor);
			}

			viewHolder.mTvHospital.setText(bean.hospital);
			
			viewHolder.mTvDoctorInfo.setText(bean.departments + "," + bean.title);
			viewHolder.mTvSkill.setText("擅长:"+bean.skill);
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView mIvDoctor;
		public TextView mTvDoctorName;
		public TextView mTvHospital;
		public TextView mTvDoctorInfo;
		public TextView mTvSkill;
	}

}
