/*
 * Binds DoctorGroup entries into search-result rows. Each row can carry a section header with an
 * optional "more" link, and shows the group's name, certificate image, visit and expert counts,
 * introduction, specialty text and a certification mark. The search term set through setSearch
 * decides which part of the specialty text is coloured green. The constructor used fixes which
 * search screen, if any, supplies the keyword when "more" opens DoctorGroupList.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.DoctorGroup;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupList;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupSearchActivity;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupSearchActivity2;
import com.bellalia.im.adapter.BaseCustomAdapter.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoctorGroupAdapter extends BaseAdapter<DoctorGroup> {
	private Context context;
	/**
	 * Only one of the two screen references is set, and only by the matching constructor; the
	 * context-only constructor leaves both null.
	 */
	private DoctorGroupSearchActivity doctorGroupSearchActivity;
	private DoctorGroupSearchActivity2 doctorGroupSearchActivity2;
	/**
	 * Term to highlight in each group's disease text. It stays null until setSearch is called, and
	 * then no highlighting happens.
	 */
	private String search;
	public DoctorGroupAdapter(Context mContext,
			DoctorGroupSearchActivity doctorGroupSearchActivity) {
		super(mContext);
		this.context = mContext;
		this.doctorGroupSearchActivity = doctorGroupSearchActivity;
	}
	public DoctorGroupAdapter(Context mContext,DoctorGroupSearchActivity2 doctorGroupSearchActivity2) {
		super(mContext);
		this.context = mContext;
		this.doctorGroupSearchActivity2 = doctorGroupSearchActivity2;
	}
	public DoctorGroupAdapter(Context mContext) {
		super(mContext);
		this.context = mContext;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final DoctorGroup group = getItem(position);
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_group, null);
			holder.more_layout = (RelativeLayout) convertView.findViewById(R.id.more_layout);
			holder.more_doctor_group_img = (ImageView) convertView.findViewById(R.id.more_doctor_group_img);
			holder.more_doctor_group = (TextView) convertView.findViewById(R.id.more_doctor_group);
			holder.more = (TextView) convertView.findViewById(R.id.more);
			
			holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
			holder.group_v = (ImageView) convertView.findViewById(R.id.group_v);
			holder.group_name = (TextView) convertView.findViewById(R.id.group_name);
			holder.renzhen_img = (ImageView) convertView.findViewById(R.id.renzhen_img);
			holder.patient_num = (TextView) convertView.findViewById(R.id.patient_num);
			holder.expert_num = (TextView) convertView.findViewById(R.id.expert_num);
			holder.group_introduce = (TextView) convertView.findViewById(R.id.group_introduce);
			holder.detail_layout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
			holder.goodat = (TextView) convertView.findViewById(R.id.goodat);
			holder.goodat2 = (TextView) convertView.findViewById(R.id.goodat2);
			convertView.setTag(holder);
		}else{
			// Recycled rows carry their holder as the tag, so every branch below must set both
			// visibility and text; otherwise a row would keep state from the item it showed
			// before.
			holder = (DoctorGroupAdapter.ViewHolder)convertView.getTag();
		}
		// The header only appears on items with a non-empty show title. The "more" link inside it
		// additionally needs showMore text.
		if(!TextUtils.isEmpty(group.getShowTitle())){
			holder.more_layout.setVisibility(View.VISIBLE);
			holder.more_doctor_group.setText(group.getShowTitle());
			if(!TextUtils.isEmpty(group.getShowMore())){
				// Even when showMore text exists, the link is hidden while the adapter holds fewer
				// than 3 items.
				if (getCount() < 3) {
					holder.more.setVisibility(View.GONE);
				}else {
					holder.more.setText(group.getShowMore());
					holder.more.setVisibility(View.VISIBLE);
					holder.more.setOnClickListener(new moreClick(holder,position));
				}
			}else{
				holder.more.setVisibility(View.GONE);
			}
		}else{
			holder.more_layout.setVisibility(View.GONE);
		}
		
		holder.group_name.setText(group.getGroupName());
		// Without a certificate path, any pending load is cancelled before the default avatar is
		// set. Otherwise a download started for this recycled view's earlier item could finish
		// later and overwrite the placeholder.
		if(!TextUtils.isEmpty(group.getCertPath())) {
			ImageLoader.getInstance().displayImage(group.getCertPath(), holder.avatar_img);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar_img);
			holder.avatar_img.setImageResource(R.drawable.avatar_normal);
		}

		holder.patient_num.setText("就诊量："+group.getCureNum());
		holder.expert_num.setText("专家成员："+group.getExpertNum());
		
		holder.group_introduce.setText(group.getIntroduction());
		if(!TextUtils.isEmpty(group.getDisease())){
			// Only the first occurrence is coloured, because indexOf is used. Example: disease
			// "abcdef" with search "cd" gives i = 2, so gray covers 0..2, green covers 2..4 and
			// gray covers 4..6.
			if (!TextUtils.isEmpty(search) && group.getDisease().contains(search)) {
				int i = group.getDisease().indexOf(search);
				SpannableStringBuilder styled = new SpannableStringBuilder(group.getDisease());  
				styled.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_666666)),0, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);  
				styled.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_109D59)),i,i+search.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				styled.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_666666)),i+search.length(),group.getDisease().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);  
				holder.goodat.setText(styled);
			}else {
				holder.goodat.setText(group.getDisease());
			}
			// getText().toString() drops the colour spans, so goodat2 gets the plain specialty
			// text after the label prefix.
			holder.goodat2.setText("擅长："+holder.goodat.getText().toString());
		}else {
			holder.goodat.setText("暂无");
			holder.goodat2.setText("擅长：暂无");
		}
		// group_v is hidden in both cases. Only renzhen_img depends on the status: it is visible
		// for "P", and otherwise INVISIBLE, which keeps its layout space so the row does not
		// shift.
		if(!TextUtils.isEmpty(group.getCertStatus()) && "P".equals(group.getCertStatus())){
			holder. group_v.setVisibility(View.GONE);
			holder.renzhen_img.setVisibility(View.VISIBLE);
		}else{
			holder. group_v.setVisibility(View.GONE);
			holder.renzhen_img.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	public void setSearch(String search){
		this.search = search;
	}

	public class ViewHolder extends BaseViewHolder{
		public RelativeLayout more_layout;
		public ImageView more_doctor_group_img;
		public TextView more_doctor_group;
		public TextView more;
		
		public ImageView avatar_img;
		public ImageView group_v;
		public TextView group_name;
		public ImageView renzhen_img;
		public TextView patient_num;
		public TextView expert_num;
		public TextView group_introduce;
		public LinearLayout detail_layout;
		public TextView goodat;
		public TextView goodat2;
	}
	/**
	 * Click handler for the header's "more" link. It captures the item when it is built, in
	 * getView, not when the click happens.
	 */
	class moreClick implements View.OnClickListener{
		private int position;
		private DoctorGroup group ;
		private ViewHolder holder;
		public moreClick(ViewHolder holder,int position) {
			this.position = position;
			this.holder = holder;
			group = getItem(position);
		}
		@Override
		public void onClick(View v) {
			// The new task flag lets the adapter's plain Context start the activity. The keyword
			// comes from whichever search screen the adapter was built with, and no keyword extra
			// is added if there was neither.
			if(group != null){
				Intent intent = new Intent(context, DoctorGroupList.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The keyword is the one the search screen the adapter was built for searched.
				if (doctorGroupSearchActivity != null) {
					intent.putExtra("keyword", doctorGroupSearchActivity.search);
				} else if (doctorGroupSearchActivity2 != null) {
					intent.putExtra("keyword", doctorGroupSearchActivity2.search);
				}
				context.startActivity(intent);
			}
			
		}
	}

}
