/*
 * Builds one row per department of a doctor group. Each row has a header with a one-character
 * badge, the department name and an "all" link, plus a horizontal strip of up to 7 doctors driven
 * by a fresh DoctorGroupDepDoctorAdapter. Tapping a doctor opens DoctorInfoActivity with the
 * current user's id from UserSp and the doctor's id. Tapping "all" opens DoctorGroupExpertList,
 * filled with department and group details only when the adapter was built with a
 * DoctorGroupInfoActivity.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.DoctorGroupDepartment;
import com.bellalia.dgrouppatient.entity.DoctorGroupDoctor;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupExpertList;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupInfoActivity;
import com.bellalia.dgrouppatient.widget.HorizontalListView;
import com.bellalia.im.adapter.BaseCustomAdapter.BaseViewHolder;

import java.util.List;

public class DoctorGroupDepartmentAdapter extends BaseAdapter<DoctorGroupDepartment> {
	private Context context;
	private DoctorGroupInfoActivity activity;
	/**
	 * Replaced on every getView call, so it only holds the strip adapter of the most recently
	 * bound row.
	 */
	private DoctorGroupDepDoctorAdapter doctorAdapter;
	public DoctorGroupDepartmentAdapter(Context mContext,
			DoctorGroupInfoActivity activity) {
		super(mContext);
		this.context = mContext;
		this.activity = activity;
	}

	public DoctorGroupDepartmentAdapter(Context mContext) {
		super(mContext);
		this.context = mContext;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final DoctorGroupDepartment department = getItem(position);
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_group_department, null);
			holder.more_layout = (RelativeLayout) convertView.findViewById(R.id.more_layout);
			holder.more_doctor_group_img = (ImageView) convertView.findViewById(R.id.more_doctor_group_img);
			holder.more_doctor_group = (TextView) convertView.findViewById(R.id.more_doctor_group);
			holder.text_doctor_group_img = (TextView) convertView.findViewById(R.id.text_doctor_group_img);
			holder.more = (TextView) convertView.findViewById(R.id.more);
			holder.horizontal_list = (HorizontalListView) convertView.findViewById(R.id.horizontal_list);
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder)convertView.getTag();
		}
		
		holder.text_doctor_group_img.setVisibility(View.VISIBLE);
		// Only names longer than one character get their first character as the badge. A
		// one-character or null name leaves the badge empty.
		if(department.getDeptName() != null && department.getDeptName().length() > 1){
			holder.text_doctor_group_img.setText(department.getDeptName().substring(0, 1));
		}else{
			holder.text_doctor_group_img.setText("");
		}
		
		holder.more.setText("全部");
		holder.more.setVisibility(View.VISIBLE);
		holder.more.setOnClickListener(new moreClick(holder,position));

		holder.more_doctor_group.setText(department.getDeptName());
		// A new adapter is built on every bind, so a recycled row's strip always shows the current
		// department's doctors and not those of the row it showed earlier.
		doctorAdapter = new DoctorGroupDepDoctorAdapter(context);
		// The strip is capped at the first 7 doctors; the full list stays reachable through "all".
		if(department.getGroupDoctorInfoLists().size() > 7 ){
			doctorAdapter.setDataSet(department.getGroupDoctorInfoLists().subList(0, 7));
		}else {
			doctorAdapter.setDataSet(department.getGroupDoctorInfoLists());
		}
		holder.horizontal_list.setAdapter(doctorAdapter);
		holder.horizontal_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes the full list, not the 7-item sublist. This still matches
				// the tapped doctor because the sublist is a prefix of the full list.
				List<DoctorGroupDoctor> docList = department.getGroupDoctorInfoLists();
				DoctorGroupDoctor doctor = docList.get(position);
				Intent intent = new Intent(context, DoctorInfoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("ownerId",  UserSp.getInstance(context).getUserId(""));
				intent.putExtra("friendId", doctor.getDoctorId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder extends BaseViewHolder{
		public RelativeLayout more_layout;
		public ImageView more_doctor_group_img;
		public TextView more_doctor_group;
		public TextView text_doctor_group_img;
		public TextView more;
		public HorizontalListView horizontal_list;
	}
	
	class moreClick implements View.OnClickListener{
		private int position;
		private DoctorGroupDepartment department ;
		private ViewHolder holder;
		public moreClick(ViewHolder holder,int position) {
			this.position = position;
			this.holder = holder;
			// Captures the department at bind time, so the click acts on the item this row showed
			// when the listener was attached.
			department = getItem(position);
		}
		@Override
		public void onClick(View v) {
			if(department != null){
				Intent intent = new Intent(context, DoctorGroupExpertList.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// With the context-only constructor, activity is null, and the list screen is
				// started with no title, ids or department name.
				if (activity != null) {
					intent.putExtra("title", department.getDeptName());
					intent.putExtra("specialistId", department.getId());
					intent.putExtra("groupId", activity.groupId);
					intent.putExtra("deptName", department.getDeptName());
				}
				context.startActivity(intent);
			}
			
		}
	}
}
