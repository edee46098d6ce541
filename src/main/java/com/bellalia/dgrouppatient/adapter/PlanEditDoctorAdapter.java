/*
 * Renders DoctoreRatios entries as rows showing a doctor's photo, name, title and department.
 * getView inflates a row once and keeps its child views in a ViewHolder tag so recycled rows skip
 * the lookups. It then binds the entry at that position. Optional fields are hidden when empty,
 * and the photo is fetched through the Universal Image Loader singleton.
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.DoctoreRatios;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlanEditDoctorAdapter extends BaseAdapter<DoctoreRatios> {
	public PlanEditDoctorAdapter(Context context) {
		super(context);
	}

	/**
	 * Holds the child views of one row. They are found at inflation and read back from the row's
	 * tag on reuse.
	 */
	class ViewHolder {
		ImageView item_img;
		ImageView item_img_main;
		TextView tv_item_name;
		TextView tv_item_cureNum;
		TextView tv_item_departments;
	}

	private ViewHolder holder;

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_edit_doctor_item_layout, null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.item_img_main = (ImageView) convertView.findViewById(R.id.item_img_main);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_cureNum = (TextView) convertView.findViewById(R.id.tv_item_cureNum);
			holder.tv_item_departments = (TextView) convertView.findViewById(R.id.tv_item_departments);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DoctoreRatios data = dataSet.get(position);
		
		// The marker image shows only for group type 1. Setting GONE in the other case keeps a
		// recycled row from showing the marker of the entry it held before.
		if(data.getGroupType()==1){
			holder.item_img_main.setVisibility(View.VISIBLE);
		}else{
			holder.item_img_main.setVisibility(View.GONE);
		}
		

		holder.tv_item_name.setText(data.getDoctoreName());

		// The title gets a trailing dash so it reads as a prefix to the department, e.g. title X
		// becomes "X - ". A null or empty title hides the view instead.
		if (!TextUtils.isEmpty(data.getTitle())) {
			holder.tv_item_cureNum.setVisibility(View.VISIBLE);
			holder.tv_item_cureNum.setText(data.getTitle() + " - ");
		} else {
			holder.tv_item_cureNum.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(data.getDepartments())) {
			holder.tv_item_departments.setVisibility(View.VISIBLE);
			holder.tv_item_departments.setText(data.getDepartments());
		} else {
			holder.tv_item_departments.setVisibility(View.GONE);
		}
		// Loads the image at the doctor's picture URI into the row's image view, off the UI
		// thread.
		ImageLoader.getInstance().displayImage(data.getDoctorePic(), holder.item_img);
		return convertView;
	}
}
