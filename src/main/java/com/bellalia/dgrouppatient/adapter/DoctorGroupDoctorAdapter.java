/*
 * Binds DoctorGroupExpert entries into the same item_doctor_group_doctor tile layout used for
 * department doctors, reusing rows through a tagged ViewHolder. Only the doctor's name is filled
 * from the data.
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.DoctorGroupExpert;

public class DoctorGroupDoctorAdapter extends BaseAdapter<DoctorGroupExpert> {
	private ViewHolder holder;

	public DoctorGroupDoctorAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_doctor_group_doctor, null);
			holder.doctor_avatar = (ImageView) convertView.findViewById(R.id.doctor_avatar);
			holder.free_img = (TextView) convertView.findViewById(R.id.free_img);
			holder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
			holder.doctor_title = (TextView) convertView.findViewById(R.id.doctor_title);
			holder.doctor_patient_num = (TextView)convertView.findViewById(R.id.doctor_patient_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DoctorGroupExpert expert = dataSet.get(position);
		// The avatar, free badge, title and inquiry-count views are not touched here. They keep
		// whatever the layout, or an earlier binding of a recycled row, left in them.
		holder.doctor_name.setText(expert.getDoctorName());
		
		return convertView;
	}
	class ViewHolder{
		ImageView doctor_avatar;//头像
		TextView free_img;//免费咨询
		TextView doctor_name;//姓名
		TextView doctor_title;//职称或科室
		TextView doctor_patient_num;//x人问诊
		
	}

}
