/*
 * Renders one doctor of a department as a tile. The tile shows the name, the title, an inquiry
 * count whose number and suffix are styled differently, and an avatar. The avatar is dimmed and a
 * free-consult badge is shown or hidden depending on role, online state and package-service flags.
 * DoctorGroupDepartmentAdapter creates one of these per department row and feeds it a prefix of
 * that department's doctor list.
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.DoctorGroupDoctor;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoctorGroupDepDoctorAdapter extends BaseAdapter<DoctorGroupDoctor> {
	/**
	 * Reassigned on every getView call and only meaningful while that call runs.
	 */
	private ViewHolder holder;

	public DoctorGroupDepDoctorAdapter(Context context) {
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
		DoctorGroupDoctor expert = dataSet.get(position);
		holder.doctor_name.setText(expert.getDoctorName());
		holder.doctor_title.setText(expert.getPosition());
		// The fixed suffix is 3 characters long, so the spans split the text at length - 3.
		// Example: inquiry number 12 gives "12人问诊" of length 5; style1 covers 0..2, the digits,
		// and style2 covers 2..5.
		String text = expert.getInquiryNum() + "人问诊";
		SpannableString styledText = new SpannableString(text);
		styledText.setSpan(new TextAppearanceSpan(mContext, R.style.doctor_group_num_style1), 0, text.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(mContext, R.style.doctor_group_num_style2), text.length()-3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.doctor_patient_num.setText(styledText, TextView.BufferType.SPANNABLE);
		// Cancelling the pending load keeps an earlier request on this recycled ImageView from
		// replacing the default head picture.
		if(!TextUtils.isEmpty(expert.getDoctorPath())){
			ImageLoader.getInstance().displayImage(expert.getDoctorPath(), holder.doctor_avatar);
		}else {
			ImageLoader.getInstance().cancelDisplayTask(holder.doctor_avatar);
			holder.doctor_avatar.setImageResource(R.drawable.ic_default_head);
		}
		// The avatar is at full opacity (255) only when role is "1" and the online state is "1".
		// Every other case dims it to 102, about 40%. The free badge shows only for role "1" when
		// the online state is non-empty but not "1" and the package service is "1". getRole() must
		// be non-null here.
		if(expert.getRole().equals("1")){
			if(!TextUtils.isEmpty(expert.getOnLineState())){
				if(expert.getOnLineState().equals("1")){
					holder.doctor_avatar.setAlpha(255);
					holder.free_img.setVisibility(View.INVISIBLE);
				}else {
					holder.doctor_avatar.setAlpha(102);
					if(!TextUtils.isEmpty(expert.getIsPackService())){
						if(expert.getIsPackService().equals("1")){
							holder.free_img.setVisibility(View.VISIBLE);
						}else {
							holder.free_img.setVisibility(View.INVISIBLE);
						}
					}else {
						holder.free_img.setVisibility(View.INVISIBLE);
					}
				}
			}else {
				holder.doctor_avatar.setAlpha(102);
				holder.free_img.setVisibility(View.INVISIBLE);
			}
		}else {
			holder.free_img.setVisibility(View.INVISIBLE);
			holder.doctor_avatar.setAlpha(102);
		}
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
