/*
 * Lists group doctors as cards showing an avatar, a name, the group name, a consultation count,
 * the department with the title, and a specialty line. Rows are reused through a ViewHolder kept
 * in the view's tag, and each bind sets every text it shows again, visibility included, so no text
 * from a previous row remains. Data comes from the inherited dataSet, and inflation uses the
 * inherited mInflater.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.GroupMember;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConsultGroupAdapter extends BaseAdapter<GroupMember> {

	private ViewHolder holder;

	public ConsultGroupAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.group_doctor_item_layout, null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.item_img_main = (ImageView) convertView.findViewById(R.id.item_img_main);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.tv_item_groupName = (TextView) convertView.findViewById(R.id.tv_item_groupName);
			holder.tv_item_cureNum = (TextView) convertView.findViewById(R.id.tv_item_cureNum);
			holder.tv_item_departments = (TextView) convertView.findViewById(R.id.tv_item_departments);
			holder.tv_item_disease = (TextView) convertView.findViewById(R.id.tv_item_disease);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupMember bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getName());
		holder.tv_item_title.setText(bean.getDoctorGroupName());
		holder.tv_item_title.setVisibility(View.VISIBLE);
		holder.tv_item_groupName.setText(bean.getDoctorGroupName());
		// The count is followed by 人问诊, meaning people consulted.
		holder.tv_item_cureNum.setText(bean.getCureNum() + "人问诊");
		holder.tv_item_cureNum.setVisibility(View.VISIBLE);
		// Department and title are joined with a hyphen; a null part appears as "null".
		holder.tv_item_departments.setText(bean.getDepartments() + "-" + bean.getTitle());
		holder.tv_item_departments.setVisibility(View.VISIBLE);

		// A null or empty specialty shows 擅长：暂无, meaning specialty: none yet.
		if (TextUtils.isEmpty(bean.getSkill())) {
			holder.tv_item_disease.setText("擅长：暂无");
		} else {
			holder.tv_item_disease.setText("擅长：" + bean.getSkill());
		}
		// Avatar loading uses the shared display options from DisplayUtil.getHeadOptions.
		ImageLoader.getInstance().displayImage(bean.getHeadPicFileName(), holder.item_img,
				DisplayUtil.getHeadOptions());
		return convertView;
	}

	class ViewHolder {
		ImageView item_img, item_img_main;
		TextView tv_item_name, tv_item_title, tv_item_groupName, tv_item_cureNum, tv_item_departments, tv_item_disease;
	}
}
