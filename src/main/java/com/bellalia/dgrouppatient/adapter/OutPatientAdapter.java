/*
 * Binds GroupDoctorBean items into doctor rows showing name, avatar, title, department, hospital,
 * cure count, skills, rating and price. The mFrom value given to the constructor picks the icon
 * drawn beside the price. With 1 it uses menzhen_b, with 2 it uses dianhua_b, and any other value
 * sets neither icon nor price text. Row views are cached in a ViewHolder stored as the convertView
 * tag, so recycled rows skip findViewById.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.GroupDoctorBean;
import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @description 专家适配器 包括门诊 电话
 */
public class OutPatientAdapter extends BaseAdapter<GroupDoctorBean> {
	private Context mContext;
	/**
	 * Service mode chosen by the caller: 1 and 2 are the only values getView acts on.
	 */
	private int mFrom;
	private LayoutInflater layoutInflater;
	/**
	 * Holder of the row currently being bound, reassigned on every getView call.
	 */
	private ViewHolder holder;
	public class ViewHolder {
		ImageView avatar_img;
		TextView doctor_name;

		TextView doctor_title;
		ImageView doctor_group;
		TextView department_txt;
		TextView hospital_txt;
		
		TextView sanjia;
		TextView level;
		TextView patient_num;
		TextView service_txt;
		
		TextView expert_num;
		
		TextView mydoctor_txt;
		TextView doctor_introduce; //简介
	}
	
	public OutPatientAdapter(Context mContext,int from) {
		super(mContext);
		this.mContext = mContext;
		layoutInflater = LayoutInflater.from(mContext);
		this.mFrom = from;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_bookdoctor_item, null);
			holder = new ViewHolder();
			holder.avatar_img = (ImageView)convertView.findViewById(R.id.avatar_img);
			holder.doctor_name = (TextView)convertView.findViewById(R.id.doctor_name);
			holder.doctor_title = (TextView)convertView.findViewById(R.id.doctor_title);
			holder.doctor_group = (ImageView)convertView.findViewById(R.id.doctor_group);
			holder.department_txt = (TextView)convertView.findViewById(R.id.department_txt);
			holder.hospital_txt = (TextView)convertView.findViewById(R.id.hospital_txt);
			holder.sanjia = (TextView)convertView.findViewById(R.id.sanjia);
			holder.level = (TextView)convertView.findViewById(R.id.level);
			holder.patient_num = (TextView)convertView.findViewById(R.id.patient_num);
			holder.expert_num = (TextView)convertView.findViewById(R.id.expert_num);
			holder.mydoctor_txt = (TextView)convertView.findViewById(R.id.mydoctor_txt);
			holder.doctor_introduce = (TextView)convertView.findViewById(R.id.doctor_introduce);
			holder.service_txt = (TextView)convertView.findViewById(R.id.service_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GroupDoctorBean doctorBean = dataSet.get(position);
		// Only an is3A value of exactly "1" shows the sanjia badge; null or any other string hides
		// it.
		if (doctorBean.getIs3A() != null && doctorBean.getIs3A().equals("1")) {
			holder.sanjia.setVisibility(View.VISIBLE);
		} else {
			holder.sanjia.setVisibility(View.GONE);
		}
		
		if (doctorBean.isMyDoctor()) {
			holder.mydoctor_txt.setVisibility(View.VISIBLE);
		} else {
			holder.mydoctor_txt.setVisibility(View.GONE);
		}
		
		// A null or empty rate leaves both the color and the text untouched. "暂无" is drawn grey,
		// and any other rate is drawn orange.
		if (!TextUtils.isEmpty(doctorBean.getGoodRate())){
			if ("暂无".equals(doctorBean.getGoodRate())) {
				holder.level.setTextColor(mContext.getResources().getColor(R.color.text_grey));
			} else {
				holder.level.setTextColor(mContext.getResources().getColor(R.color.orange_fd8950));
			}
			holder.level.setText(doctorBean.getGoodRate());
		}

		
		holder.doctor_name.setText(doctorBean.getDoctorName());
		// Without a doctor path, a fixed drawable URI is shown, and no display options are passed.
		if (dataSet.get(position).getDoctorPath() != null) {
			ImageLoader.getInstance().displayImage(dataSet.get(position).getDoctorPath(), holder.avatar_img, CommonUitls.getDefaultOptions());
		} else {
			ImageLoader.getInstance().displayImage("drawable://2130837995", holder.avatar_img);
		}
		
		holder.department_txt.setText(doctorBean.getDoctorDept());//科室
		holder.hospital_txt.setText(doctorBean.getHospital()); //医院
		holder.doctor_title.setText(doctorBean.getDoctorTitle()); //医生职称
		holder.expert_num.setText("就诊量："+doctorBean.getDoctorCureNum());
		// An empty skill still fills the label, with the "暂无" placeholder.
		if (!TextUtils.isEmpty(doctorBean.getDoctorSkill())) {
			holder.doctor_introduce.setText("擅长："+doctorBean.getDoctorSkill());
			holder.doctor_introduce.setVisibility(View.VISIBLE);
		}
		else{
			holder.doctor_introduce.setText("擅长：暂无");
		}
		if (mFrom==1) {
			// setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
			// its minimum size first; without this the icon would not appear.
			Drawable d= mContext.getResources().getDrawable(R.drawable.menzhen_b);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			holder.service_txt.setCompoundDrawables(d, null, null, null);
			holder.service_txt.setText(doctorBean.getPrice());//金额
		}else if (mFrom==2) {
			Drawable d= mContext.getResources().getDrawable(R.drawable.dianhua_b);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			holder.service_txt.setCompoundDrawables(d, null, null, null);
			holder.service_txt.setText(doctorBean.getPrice());//金额
		}
		return convertView;
	}

}
