/*
 * Binds DoctorGroupDoctor items to the same item_doctor_group_expert row, using the same
 * ViewHolder recycling and field mapping as DoctorGroupExpertAdapter, with added control over the
 * section header icon. getView fills each row from the item at its position and attaches a
 * moreClick listener to section heads that have show-more text. When the adapter is built with a
 * DoctorGroupInfoActivity, the more link opens DoctorGroupExpertList with a title and the group id
 * read from that activity's doctorGroupInfo. When it is built with only a Context, the link opens
 * the list with no extras.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.DoctorGroupDoctor;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupExpertList;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupInfoActivity;
import com.bellalia.im.adapter.BaseCustomAdapter.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * activity stays null under the one-argument constructor, and moreClick checks for that before
 * reading a group id.
 */
public class DoctorGroupExpertAdapter2 extends BaseAdapter<DoctorGroupDoctor>{
	private Context context;
	private DoctorGroupInfoActivity activity;
	public DoctorGroupExpertAdapter2(Context mContext,DoctorGroupInfoActivity act) {
		super(mContext);
		context = mContext;
		activity = act;
	}

	public DoctorGroupExpertAdapter2(Context mContext) {
		super(mContext);
		context = mContext;
	}
	/**
	 * Every optional widget is set in both branches because rows are recycled; leaving one out
	 * would carry the last item's state into the reused row.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		
		final DoctorGroupDoctor doctor = getItem(position);

		ViewHolder holder;
		// findViewById runs only for a newly inflated row; recycled rows take the holder back from
		// the tag, which getView set when it inflated them.
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_group_expert, null);
			holder.more_layout = (RelativeLayout) view.findViewById(R.id.more_layout);
			holder.more_doctor_group_img = (ImageView) view.findViewById(R.id.more_doctor_group_img);
			holder.more_doctor_group = (TextView) view.findViewById(R.id.more_doctor_group);
			holder.more = (TextView) view.findViewById(R.id.more);
			holder.divide_line_top = view.findViewById(R.id.divide_line_top);
			
			holder.avatar_img = (ImageView) view.findViewById(R.id.avatar_img);
			holder.doctor_name = (TextView) view.findViewById(R.id.doctor_name);
			holder.doctor_title = (TextView) view.findViewById(R.id.doctor_title);
			holder.doctor_group = (ImageView) view.findViewById(R.id.doctor_group);
			holder.department_txt = (TextView) view.findViewById(R.id.department_txt);
			holder.hospital_txt = (TextView) view.findViewById(R.id.hospital_txt);
			holder.level = (TextView) view.findViewById(R.id.level);
			holder.sanjia = (TextView) view.findViewById(R.id.sanjia);
			holder.mydoctor_txt = (TextView) view.findViewById(R.id.mydoctor_txt);
			holder.expert_num = (TextView) view.findViewById(R.id.expert_num);
			holder.doctor_introduce = (TextView) view.findViewById(R.id.doctor_introduce);
			holder.detail_layout = (LinearLayout) view.findViewById(R.id.detail_layout);
			holder.goodat = (TextView) view.findViewById(R.id.goodat);
			holder.img_menzhen = (ImageView) view.findViewById(R.id.img_menzhen);
			holder.img_tuwen = (ImageView) view.findViewById(R.id.img_tuwen);
			holder.img_dianhua = (ImageView) view.findViewById(R.id.img_dianhua);
			holder.img_jiankang = (ImageView) view.findViewById(R.id.img_jiankang);
			holder.img_meeting = (ImageView) view.findViewById(R.id.img_meeting);
			holder.service_txt = (TextView) view.findViewById(R.id.service_txt);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// A non-empty show title makes this row a section head, with the title, an icon controlled
		// by the show-title-image value, and an optional more link.
		if(!TextUtils.isEmpty(doctor.getShowTitle())){
			holder.more_layout.setVisibility(View.VISIBLE);
			holder.more_doctor_group.setText(doctor.getShowTitle());
			// Only the exact string "false" hides the header icon, and an empty value shows it.
			// Any other value shows it as well.
			if(!TextUtils.isEmpty(doctor.getShowTitleImg())){
				if(doctor.getShowTitleImg().equals("false")){
					holder.more_doctor_group_img.setVisibility(View.GONE);
				}else{
					holder.more_doctor_group_img.setVisibility(View.VISIBLE);
				}
			}else{
				holder.more_doctor_group_img.setVisibility(View.VISIBLE);
			}
			
			// A new listener is attached on each bind that shows the link, so the click uses the
			// position being bound now rather than the row's earlier one.
			if(!TextUtils.isEmpty(doctor.getShowMore())){
				holder.more.setText(doctor.getShowMore());
				holder.more.setVisibility(View.VISIBLE);
				holder.more.setOnClickListener(new moreClick(holder,position));
			}else{
				holder.more.setVisibility(View.GONE);
			}
		}else{
			holder.more_layout.setVisibility(View.GONE);
		}
		// Only position 0 shows the top divider; all later positions hide it, even on a recycled
		// former first row.
		if(position == 0){
			holder.divide_line_top.setVisibility(View.VISIBLE);
		}else{
			holder.divide_line_top.setVisibility(View.GONE);
		}
		// Cancelling the pending load before setting the default avatar keeps an earlier item's
		// image request from appearing on this recycled ImageView afterwards.
		if(!TextUtils.isEmpty(doctor.getDoctorPath())){
			ImageLoader.getInstance().displayImage(doctor.getDoctorPath(), holder.avatar_img);
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar_img);
			holder.avatar_img.setImageResource(R.drawable.ic_default_head);
		}
		holder.doctor_name.setText(doctor.getDoctorName());
		holder.doctor_title.setText(doctor.getDoctorTitle());
		holder.department_txt.setText(doctor.getDoctorDept());
		holder.hospital_txt.setText(doctor.getHospital());
		holder.doctor_group.setVisibility(View.GONE);
		
		// Only the exact string "1" shows a badge; null, empty or any other value hides it.
		if(!TextUtils.isEmpty(doctor.getIs3A()) && doctor.getIs3A().equals("1")){
			holder.sanjia.setVisibility(View.VISIBLE);
		}else{
			holder.sanjia.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(doctor.getMyDoctor()) && doctor.getMyDoctor().equals("1")){
			holder.mydoctor_txt.setVisibility(View.VISIBLE);
		}else{
			holder.mydoctor_txt.setVisibility(View.GONE);
		}
		
		// Price must be an integer string; integer division by 100 shows "1999" as ￥19 followed by
		// 起, and a non-numeric value makes Integer.valueOf throw out of getView.
		if(!TextUtils.isEmpty(doctor.getPrice())){
			holder.service_txt.setText("￥"+Integer.valueOf(doctor.getPrice())/100+"起");
		}else{
			holder.service_txt.setText("");
		}
		holder.expert_num.setText("就诊量："+doctor.getDoctorCureNum());
		// The text is the same in both branches; the colour is orange for a rating and grey when
		// the rating is empty or equals 暂无.
		if(!TextUtils.isEmpty(doctor.getGoodRate()) && !doctor.getGoodRate().equals("暂无")){
			holder.level.setText(doctor.getGoodRate());
			holder.level.setTextColor(context.getResources().getColor(R.color.orange_fd8950));
		}else{
			holder.level.setText(doctor.getGoodRate());
			holder.level.setTextColor(context.getResources().getColor(R.color.gray_time_text));
		}
		if(!TextUtils.isEmpty(doctor.getDoctorSkill())){
			holder.doctor_introduce.setText("擅长："+doctor.getDoctorSkill());
		}else{
			holder.doctor_introduce.setText("擅长："+"暂无");
		}
		
		// Each of the five service icons uses the _b drawable when its flag is exactly "1" and the
		// _n drawable otherwise, so a recycled row always gets the icon replaced.
		if(!TextUtils.isEmpty(doctor.getClinicOpen()) &&doctor.getClinicOpen().equals("1")){
			holder.img_menzhen.setImageResource(R.drawable.menzhen_b);
		}else{
			holder.img_menzhen.setImageResource(R.drawable.menzhen_n);
		}
		if(!TextUtils.isEmpty(doctor.getTextOpen()) && doctor.getTextOpen().equals("1")){
			holder.img_tuwen.setImageResource(R.drawable.tuwen_b);
		}else{
			holder.img_tuwen.setImageResource(R.drawable.tuwen_n);
		}
		if(!TextUtils.isEmpty(doctor.getPhoneOpen()) && doctor.getPhoneOpen().equals("1")){
			holder.img_dianhua.setImageResource(R.drawable.dianhua_b);
		}else{
			holder.img_dianhua.setImageResource(R.drawable.dianhua_n);
		}
		if(!TextUtils.isEmpty(doctor.getCareOpen()) && doctor.getCareOpen().equals("1")){
			holder.img_jiankang.setImageResource(R.drawable.jiankang_b);
		}else{
			holder.img_jiankang.setImageResource(R.drawable.jiankang_n);
		}
		if(!TextUtils.isEmpty(doctor.getConsultationOpen()) && doctor.getConsultationOpen().equals("1")){
			holder.img_meeting.setImageResource(R.drawable.meeting_b);
		}else{
			holder.img_meeting.setImageResource(R.drawable.meeting_n);
		}
		return view;
	}

	/**
	 * Takes the doctor for the position when the row is bound; a click with a non-null doctor
	 * starts DoctorGroupExpertList, and FLAG_ACTIVITY_NEW_TASK lets startActivity run from a
	 * non-Activity context.
	 */
	class moreClick implements View.OnClickListener{

		private int position;
		private ViewHolder holder;
		private DoctorGroupDoctor doctor;
		public moreClick(ViewHolder holder,int pos) {
			this.position = pos;
			this.holder = holder;
			doctor = getItem(position);
		}

		@Override
		public void onClick(View v) {

			if(doctor!=null){
				Intent intent = new Intent(context,DoctorGroupExpertList.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The title and groupId extras are added only when the adapter has an activity;
				// doctorGroupInfo is read at click time, so it must be non-null on the activity by
				// then.
				if(activity != null){
					intent.putExtra("title", "预约专家");
					intent.putExtra("groupId", activity.doctorGroupInfo.getGroupId());
				}
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * Holds the row's child views; getView fills it once when inflating, and later binds of that
	 * row read it from the tag.
	 */
	public class ViewHolder extends BaseViewHolder {
		public RelativeLayout more_layout;
		public ImageView more_doctor_group_img;
		public TextView more_doctor_group;
		public TextView more;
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
