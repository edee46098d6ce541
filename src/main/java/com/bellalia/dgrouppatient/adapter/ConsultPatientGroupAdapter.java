/*
 * Binds GroupMember records into list rows, one inflated group_patient_item layout per row, and
 * reuses recycled rows through a ViewHolder stored as the view's tag. Each row shows the member's
 * name, a sex label, an age string and a head picture that the image loader fetches asynchronously
 * with the shared head display options.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.GroupMember;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConsultPatientGroupAdapter extends BaseAdapter<GroupMember> {
	/**
	 * Reassigned at the start of every getView call, so during a call it only ever refers to the
	 * row being bound.
	 */
	private ViewHolder holder;

	public ConsultPatientGroupAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.group_patient_item, null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.sex);
			holder.tv_age = (TextView) convertView.findViewById(R.id.age);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupMember data = dataSet.get(position);
		holder.tv_item_name.setText(data.getName());
		// Sex code 1 shows 男; every other value, including an unset one, shows 女.
		if (data.getSex() == 1) {
			holder.tv_sex.setText("男");
		}else {
			holder.tv_sex.setText("女");
		}
		holder.tv_age.setText(data.getAgeStr());
		ImageLoader.getInstance().displayImage(data.getHeadPicFileName(), holder.item_img,DisplayUtil.getHeadOptions());
		return convertView;
	}
	class ViewHolder{
		ImageView item_img;
		TextView tv_item_name;
		TextView tv_sex;
		TextView tv_age;
	}

}
