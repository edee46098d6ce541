/*
 * Adapter for the doctors of one order. Each row shows a name, title, hospital and department, an
 * avatar, a group line and a role label. The order status given to the constructor is fixed for
 * the adapter's life and decides which labels the role values map to. getView inflates
 * order_doctor_item once per new row and keeps its views in a Holder stored as the tag.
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

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.OrderDoctorBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderDoctorAdapter extends BaseAdapter<OrderDoctorBean> {
    public Context mContext;
    private LayoutInflater inflater;
    private int mOrderStatus;

    /**
     * The inflater is created once here and reused for each row, and orderStatus is read on each
     * getView call.
     */
    public OrderDoctorAdapter(Context context, int orderStatus) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
        mOrderStatus = orderStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_doctor_item, null);
            holder = new Holder();
            holder.item_lay = (LinearLayout) convertView.findViewById(R.id.item_lay);
            holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.hospital = (TextView) convertView.findViewById(R.id.hospital);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.group_certify = (TextView) convertView.findViewById(R.id.group_certify);
            holder.level = (TextView) convertView.findViewById(R.id.level);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        OrderDoctorBean doctorBean = dataSet.get(position);
        holder.name.setText(doctorBean.getName());
        holder.position.setText(doctorBean.getTitle());
        // Hospital and department are joined as 'H | D'; a null part shows as the text null.
        holder.hospital.setText(doctorBean.getHospital() + " | " + doctorBean.getDepartments());

        String headPicFileName = doctorBean.getHeadPicFilleName() ;
        // The user id is turned into a string by concatenation before the avatar URL is built. An
        // empty URL falls back to the bundled doctor_normal image instead of loading.
        String url = StringUtils.getAvatarUrl(doctorBean.getUserId()+"",headPicFileName) ;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url,holder.avatar_img);
        } else {
            holder.avatar_img.setImageResource(R.drawable.doctor_normal);
        }

        holder.group_certify.setText(doctorBean.getGroupName());
        // Visibility follows the raw group name, so the suffix added below for role 1 under status
        // 7 never shows a line for a doctor with no group name.
        if (TextUtils.isEmpty(doctorBean.getGroupName())){
            holder.group_certify.setVisibility(View.GONE);
        }else {
            holder.group_certify.setVisibility(View.VISIBLE);
        }

        /**
            订单状态为 7 时显示 会诊医生 / 主诊医生 标签，其他状态只显示 主医生 标签
         */
        if (7 == mOrderStatus){
            // In this branch, a role other than 1 or 2 hides the label.
            if (doctorBean.getDoctorRole() == 1) {
                // Role 1 here gets the green background and also appends a suffix to the group
                // text set above, so that append must stay after the earlier setText.
                holder.level.setBackgroundResource(R.drawable.corner_green_btn);
                holder.level.setText("会诊医生");
                holder.level.setVisibility(View.VISIBLE);
                holder.group_certify.setText(doctorBean.getGroupName() + "认证专家");
            } else if (doctorBean.getDoctorRole() == 2) {
                holder.level.setBackgroundResource(R.drawable.corner_yellow_btn);
                holder.level.setText("主诊医生");
                holder.level.setVisibility(View.VISIBLE);
            } else {
                holder.level.setVisibility(View.GONE);
            }
        }else {
            // 主医生
            if (doctorBean.getDoctorRole() == 1) {
                // Outside status 7, only role 1 is labelled, with the yellow background that role
                // 2 uses under status 7.
                holder.level.setBackgroundResource(R.drawable.corner_yellow_btn);
                holder.level.setText("主医生");
                holder.level.setVisibility(View.VISIBLE);
            } else {
                holder.level.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public class Holder {
        LinearLayout item_lay;
        ImageView avatar_img;
        TextView name;
        TextView hospital;
        TextView position;
        TextView price;
        TextView group_certify;
        TextView level;
    }
}
