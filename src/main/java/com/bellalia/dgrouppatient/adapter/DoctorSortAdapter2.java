/*
 * Fills one list row per doctor from a DoctorGroupDoctor: avatar, name, title, department,
 * hospital, rating, visit count, skills, starting price and five service icons. getView inflates
 * row_sort_doctor2 once per recycled view and keeps the child views in a ViewHolder stored as the
 * view's tag, then rebinds every field from the current item. Because rows are reused, each
 * conditional sets both its on and off state, so no value from an earlier doctor stays on screen.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.DoctorGroupDoctor;
import com.bellalia.im.adapter.BaseCustomAdapter.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoctorSortAdapter2 extends BaseAdapter<DoctorGroupDoctor> {
	/**
	 * Own copy of the constructor's context, used only to look up the rating text colours;
	 * inflation uses the inherited mContext.
	 */
	private Context context;

	public DoctorSortAdapter2(Context mContext) {
		super(mContext);
		this.context = mContext;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		DoctorGroupDoctor doctor = getItem(position);
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// children are looked up once; later calls read the cached holder back from the tag.
		if (converView == null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(mContext).inflate(R.layout.row_sort_doctor2, null);
			holder.divide_line_top = converView.findViewById(R.id.divide_line_top);
			holder.avatar_img = (ImageView) converView.findViewById(R.id.avatar_img);
			holder.doctor_name = (TextView) converView.findViewById(R.id.doctor_name);
			holder.doctor_title = (TextView) converView.findViewById(R.id.doctor_title);
			holder.doctor_group = (ImageView) converView.findViewById(R.id.doctor_group);
			holder.department_txt = (TextView) converView.findViewById(R.id.department_txt);
			holder.hospital_txt = (TextView) converView.findViewById(R.id.hospital_txt);
			holder.level = (TextView) converView.findViewById(R.id.level);
			holder.sanjia = (TextView) converView.findViewById(R.id.sanjia);
			holder.mydoctor_txt = (TextView) converView.findViewById(R.id.mydoctor_txt);
			holder.expert_num = (TextView) converView.findViewById(R.id.expert_num);
			holder.doctor_introduce = (TextView) converView.findViewById(R.id.doctor_introduce);
			holder.detail_layout = (LinearLayout) converView.findViewById(R.id.detail_layout);
			holder.goodat = (TextView) converView.findViewById(R.id.goodat);
			holder.img_menzhen = (ImageView) converView.findViewById(R.id.img_menzhen);
			holder.img_tuwen = (ImageView) converView.findViewById(R.id.img_tuwen);
			holder.img_dianhua = (ImageView) converView.findViewById(R.id.img_dianhua);
			holder.img_jiankang = (ImageView) converView.findViewById(R.id.img_jiankang);
			holder.img_meeting = (ImageView) converView.findViewById(R.id.img_meeting);
			holder.service_txt = (TextView)converView.findViewById(R.id.service_txt);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		// An empty path cancels any pending load and shows the default avatar.
		if(!TextUtils.isEmpty(doctor.getDoctorPath())){
			ImageLoader.getInstance().displayImage(doctor.getDoctorPath(), holder.avatar_img);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar_img);
			holder.avatar_img.setImageResource(R.drawable.doctor_normal);
		}
		holder.doctor_name.setText(doctor.getDoctorName());
		holder.doctor_title.setText(doctor.getDoctorTitle());
		holder.department_txt.setText(doctor.getDoctorDept());
		holder.hospital_txt.setText(doctor.getHospital());
		// doctor_group and mydoctor_txt are hidden on every row, whatever the item holds.
		holder.doctor_group.setVisibility(View.GONE);
		// The isEmpty test runs first, so a null flag falls to the hidden branch instead of
		// calling equals on null; only the exact string "1" shows the badge.
		if (!TextUtils.isEmpty(doctor.getIs3A()) && doctor.getIs3A().equals("1")) {
			holder.sanjia.setVisibility(View.VISIBLE);
		} else {
			holder.sanjia.setVisibility(View.GONE);
		}
		holder.mydoctor_txt.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(doctor.getPrice())) {
			// Price is stored in cents; shown in whole yuan
			holder.service_txt.setText("￥" + Integer.valueOf(doctor.getPrice()) / 100 + "起");
		} else {
			holder.service_txt.setText("");
		}
		holder.expert_num.setText("就诊量：" + doctor.getDoctorCureNum());

		// "暂无" is the same placeholder the skill line falls back to; both branches show the text
		// as given and only the colour differs, orange for a real rating and grey for a missing
		// one.
		if ((!TextUtils.isEmpty(doctor.getGoodRate())) && (!doctor.getGoodRate().equals("暂无"))) {
			holder.level.setText(doctor.getGoodRate());
			holder.level.setTextColor(context.getResources().getColor(R.color.orange_fd8950));
		} else {
			holder.level.setText(doctor.getGoodRate());
			holder.level.setTextColor(context.getResources().getColor(R.color.gray_time_text));
		}
		if ((!TextUtils.isEmpty(doctor.getDoctorSkill()))) {
			holder.doctor_introduce.setText("擅长：" + doctor.getDoctorSkill());
		} else {
			holder.doctor_introduce.setText("擅长：暂无");
		}
		// Each of the five service flags follows one rule: the string "1" picks the _b drawable,
		// and anything else, including null or empty, picks the _n drawable.
		if ((!TextUtils.isEmpty(doctor.getClinicOpen())) && (doctor.getClinicOpen().equals("1"))) {
			holder.img_menzhen.setImageResource(R.drawable.menzhen_b);
		} else {
			holder.img_menzhen.setImageResource(R.drawable.menzhen_n);
		}
		if ((!TextUtils.isEmpty(doctor.getTextOpen())) && (doctor.getTextOpen().equals("1"))) {
			holder.img_tuwen.setImageResource(R.drawable.tuwen_b);
		} else {
			holder.img_tuwen.setImageResource(R.drawable.tuwen_n);
		}
		if ((!TextUtils.isEmpty(doctor.getPhoneOpen())) && (doctor.getPhoneOpen().equals("1"))) {
			holder.img_dianhua.setImageResource(R.drawable.dianhua_b);
		} else {
			holder.img_dianhua.setImageResource(R.drawable.dianhua_n);
		}
		if ((!TextUtils.isEmpty(doctor.getCareOpen())) && (doctor.getCareOpen().equals("1"))) {
			holder.img_jiankang.setImageResource(R.drawable.jiankang_b);
		} else {
			holder.img_jiankang.setImageResource(R.drawable.jiankang_n);
		}
		if ((!TextUtils.isEmpty(doctor.getConsultationOpen())) && (doctor.getConsultationOpen().equals("1"))) {
			holder.img_meeting.setImageResource(R.drawable.meeting_b);
		} else {
			holder.img_meeting.setImageResource(R.drawable.meeting_n);
		}
		return converView;
	}
	/**
	 * Holds the row's child views, filled once at inflation and read back from the view tag on
	 * reuse, so rebinding skips findViewById.
	 */
	public class ViewHolder extends BaseViewHolder {
		public View divide_line_top;
		public ImageView avatar_img;
		public TextView doctor_name;
		public TextView doctor_title;
		public ImageView doctor_group;
		public TextView department_txt;
		public TextView hospital_txt;
		public TextView level;
		public TextView sanjia;
		public TextView mydoctor_txt;
		public TextView expert_num;
		public TextView doctor_introduce;
		public LinearLayout detail_layout;
		public TextView goodat;

		public ImageView img_menzhen;
		public ImageView img_tuwen;
		public ImageView img_dianhua;
		public ImageView img_jiankang;
		public ImageView img_meeting;
		
		public TextView service_txt;
	}

}
