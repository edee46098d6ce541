/*
 * Renders the doctor list on a health plan's detail page. getView inflates
 * health_edit_doctor_item_layout only when no recycled row is given, and keeps the looked-up views
 * in a ViewHolder tag. Each DoctorInfoGroup then fills name, title, group, consultation count,
 * departments and specialty. Visibility is set explicitly on each bind, a main-doctor badge
 * appears for group type 1, and the head picture is loaded through Universal Image Loader.
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.DoctorInfoGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 健康管理计划详情医生列表
 */
public class PlanDoctorInfoAdapter extends BaseAdapter<DoctorInfoGroup> {
    /**
     * Reassigned on each getView call; it refers to the holder of the row currently being bound.
     */
    private ViewHolder holder;

    public PlanDoctorInfoAdapter(Context context) {
        super(context);
    }

    /**
     * The suppression covers inflating the row with a null parent.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_edit_doctor_item_layout, null);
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
        DoctorInfoGroup data = dataSet.get(position);
        holder.tv_item_name.setText(data.getDoctorName());
        holder.tv_item_title.setText(data.getTitle());
        // Visibility is set on every bind so recycled rows never keep a hidden state.
        holder.tv_item_title.setVisibility(View.VISIBLE);
        holder.tv_item_groupName.setText(data.getGroupName());
        // The group name is hidden when it is null or empty and shown otherwise, so a recycled row
        // cannot keep the wrong state.
        if (TextUtils.isEmpty(data.getGroupName()))
            holder.tv_item_groupName.setVisibility(View.GONE);
        else
            holder.tv_item_groupName.setVisibility(View.VISIBLE);
        // The count is followed by a suffix meaning people consulted; for example, a count of 12
        // shows as "12人问诊".
        holder.tv_item_cureNum.setText(data.getCureNum() + "人问诊");
        holder.tv_item_cureNum.setVisibility(View.VISIBLE);
        holder.tv_item_departments.setText(data.getDepartments());
        holder.tv_item_departments.setVisibility(View.VISIBLE);
        // A null or empty specialty shows a placeholder after the same prefix used for real
        // values.
        if (TextUtils.isEmpty(data.getDisease())) {
            holder.tv_item_disease.setText("擅长：暂无");
        } else {
            holder.tv_item_disease.setText("擅长：" + data.getDisease());
        }
        holder.tv_item_disease.setVisibility(View.VISIBLE);

        // Only group type 1 shows the main-doctor badge; every other value hides it.
        if (data.getGroupType() == 1) {
            holder.item_img_main.setVisibility(View.VISIBLE);
        } else {
            holder.item_img_main.setVisibility(View.GONE);
        }
        // The head picture path is loaded into item_img with the shared head display options from
        // DisplayUtil.
        ImageLoader.getInstance().displayImage(data.getHeadPicFileName(), holder.item_img, DisplayUtil.getHeadOptions());
        return convertView;
    }

    class ViewHolder {
        ImageView item_img;
        ImageView item_img_main;
        TextView tv_item_name;
        TextView tv_item_title;
        TextView tv_item_groupName;
        TextView tv_item_cureNum;
        TextView tv_item_departments;
        TextView tv_item_disease;
    }
}
