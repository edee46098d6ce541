/*
 * Binds a list of DoctorGroupExpert items to rows inflated from item_doctor_group_expert, and
 * keeps each row's child views in a ViewHolder stored in the view tag. getView gets the item for
 * the position and fills in several parts of the row: an optional section header, the avatar, the
 * text fields, the badge visibility and five service icons. When an item has header "more" text, a
 * moreClick listener built for that position opens DoctorGroupExpertList. Items come from the
 * BaseAdapter superclass through getItem.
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
import com.bellalia.dgrouppatient.entity.DoctorGroupExpert;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupExpertList;
import com.bellalia.dgrouppatient.ui.home.HomeNotificationActivity;
import com.bellalia.im.adapter.BaseCustomAdapter.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Keeps its own context reference for colour lookups and for starting activities from the more
 * link, while inflation uses the inherited mContext.
 */
public class DoctorGroupExpertAdapter extends BaseAdapter<DoctorGroupExpert>{
	private Context context;
	private String search;
	public DoctorGroupExpertAdapter(Context mContext) {
		super(mContext);
		context = mContext;
	}

	public DoctorGroupExpertAdapter(Context mContext,HomeNotificationActivity hna) {
		super(mContext);
		context = mContext;
	}

	/**
	 * Rows are recycled, so each optional widget below is set in both branches; dropping a branch
	 * would let a previous item's visibility or image show on the reused row.
	 */
	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		
		final DoctorGroupExpert expert = getItem(position);

		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; a recycled row takes its
		// holder back from the tag.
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
		// A non-empty show title makes this row the head of a section: the header shows the title,
		// plus a more link built for this position when show-more text exists.
		if(!TextUtils.isEmpty(expert.getShowTitle())){
			holder.more_layout.setVisibility(View.VISIBLE);
			holder.more_doctor_group.setText(expert.getShowTitle());
			
			if(!TextUtils.isEmpty(expert.getShowMore())){
				holder.more.setText(expert.getShowMore());
				holder.more.setVisibility(View.VISIBLE);
				holder.more.setOnClickListener(new moreClick(holder,position));
			}else{
				holder.more.setVisibility(View.GONE);
			}
		}else{
			holder.more_layout.setVisibility(View.GONE);
		}
		// Only position 0 shows the top divider; positions 1 and up hide it, including when a
		// former first row is reused lower down.
		if(position == 0){
			holder.divide_line_top.setVisibility(View.VISIBLE);
		}else{
			holder.divide_line_top.setVisibility(View.GONE);
		}
		// Cancelling the pending load before setting the default avatar stops an earlier item's
		// image request from landing on this recycled ImageView afterwards.
		if(!TextUtils.isEmpty(expert.getDoctorPath())){
			ImageLoader.getInstance().displayImage(expert.getDoctorPath(), holder.avatar_img);
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar_img);
			holder.avatar_img.setImageResource(R.drawable.ic_default_head);
		}
		holder.doctor_name.setText(expert.getDoctorName());
		holder.doctor_title.setText(expert.getDoctorTitle());
		holder.department_txt.setText(expert.getDoctorDept());
		holder.hospital_txt.setText(expert.getHospital());
		holder.doctor_group.setVisibility(View.GONE);
		
		// Flags arrive as strings, and only exactly "1" counts as set, so null, empty, "0" or
		// "true" all hide the badge. The service icons below use the same rule, with the _b
		// drawable for "1" and the _n drawable otherwise.
		if(!TextUtils.isEmpty(expert.getIs3A()) && expert.getIs3A().equals("1")){
			holder.sanjia.setVisibility(View.VISIBLE);
		}else{
			holder.sanjia.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(expert.getMyDoctor()) && expert.getMyDoctor().equals("1")){
			holder.mydoctor_txt.setVisibility(View.VISIBLE);
		}else{
			holder.mydoctor_txt.setVisibility(View.GONE);
		}
		
		// Price must be an integer string; integer division by 100 turns "2550" into ￥25 followed
		// by 起. A non-numeric value makes Integer.valueOf throw NumberFormatException out of
		// getView.
		if(!TextUtils.isEmpty(expert.getPrice())){
			holder.service_txt.setText("￥"+Integer.valueOf(expert.getPrice())/100+"起");
		}else{
			holder.service_txt.setText("");
		}
		holder.expert_num.setText("就诊量："+expert.getDoctorCureNum());
		// Both branches set the same text and only the colour differs: orange for a rating, grey
		// when it is empty or equals 暂无.
		if(!TextUtils.isEmpty(expert.getGoodRate()) && !expert.getGoodRate().equals("暂无")){
			holder.level.setText(expert.getGoodRate());
			holder.level.setTextColor(context.getResources().getColor(R.color.orange_fd8950));
		}else{
			holder.level.setText(expert.getGoodRate());
			holder.level.setTextColor(context.getResources().getColor(R.color.gray_time_text));
		}
		// An empty skill still gets the 擅长： prefix, followed by 暂无, so the label never appears
		// alone.
		if(!TextUtils.isEmpty(expert.getDoctorSkill())){
			holder.doctor_introduce.setText("擅长："+expert.getDoctorSkill());
		}else{
			holder.doctor_introduce.setText("擅长："+"暂无");
		}
		
		if(!TextUtils.isEmpty(expert.getClinicOpen()) &&expert.getClinicOpen().equals("1")){
			holder.img_menzhen.setImageResource(R.drawable.menzhen_b);
		}else{
			holder.img_menzhen.setImageResource(R.drawable.menzhen_n);
		}
		if(!TextUtils.isEmpty(expert.getTextOpen()) &&expert.getTextOpen().equals("1")){
			holder.img_tuwen.setImageResource(R.drawable.tuwen_b);
		}else{
			holder.img_tuwen.setImageResource(R.drawable.tuwen_n);
		}
		if(!TextUtils.isEmpty(expert.getPhoneOpen()) && expert.getPhoneOpen().equals("1")){
			holder.img_dianhua.setImageResource(R.drawable.dianhua_b);
		}else{
			holder.img_dianhua.setImageResource(R.drawable.dianhua_n);
		}
		if(!TextUtils.isEmpty(expert.getCareOpen()) && expert.getCareOpen().equals("1")){
			holder.img_jiankang.setImageResource(R.drawable.jiankang_b);
		}else{
			holder.img_jiankang.setImageResource(R.drawable.jiankang_n);
		}
		if(!TextUtils.isEmpty(expert.getConsultationOpen()) && expert.getConsultationOpen().equals("1")){
			holder.img_meeting.setImageResource(R.drawable.meeting_b);
		}else{
			holder.img_meeting.setImageResource(R.drawable.meeting_n);
		}
		return view;
	}

	/**
	 * Takes the item when the row is bound, not when it is clicked. A click does something only if
	 * that item is non-null, and it then opens DoctorGroupExpertList with no extras.
	 * FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an Activity.
	 */
	class moreClick implements View.OnClickListener{

		private int position;
		private ViewHolder holder;
		private DoctorGroupExpert expert;
		public moreClick(ViewHolder holder,int pos) {
			this.position = pos;
			this.holder = holder;
			expert = getItem(position);
		}

		@Override
		public void onClick(View v) {

			if(expert!=null){
				Intent intent = new Intent(context,DoctorGroupExpertList.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * Holds the row's child views, filled once when the row is inflated in getView and read on
	 * each later bind of that row.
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

	public void setSearch(String search) {
		this.search = search;
	}

}
