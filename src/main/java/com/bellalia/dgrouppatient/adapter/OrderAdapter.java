/*
 * Binds order records to list rows. getView caches the row views in a holder, fills the doctor's
 * name, title-specialty and group, formats the creation time, and builds a package line from the
 * order type and package type. It then picks a status icon. Order type 6 replaces the doctor name
 * with the patient name, hides the avatar and uses its own icons for several statuses. A null
 * record leaves the row as it was.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.DoctorVo;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Keeps the holder of the most recent getView call; each call overwrites it before reading it.
 */
public class OrderAdapter extends BaseAdapter<OrderInfo> {
    private Context mContext;
    private ViewHolder holder;

    public OrderAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only for a new row; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_item_layout, null);
            holder = new ViewHolder();
            holder.tv_taocan = (TextView) convertView.findViewById(R.id.tv_taocan);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_keshi = (TextView) convertView.findViewById(R.id.tv_keshi);
            holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            holder.img_handle = (ImageView) convertView.findViewById(R.id.img_handle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderInfo orderInfo = dataSet.get(position);
        if (orderInfo != null) {

            DoctorVo doctorVo = orderInfo.getDoctorVo();

            if (doctorVo != null) {
                holder.tv_name.setText(doctorVo.getDoctorName());
                holder.tv_keshi.setText(doctorVo.getTitle() + "-" + doctorVo.getDoctorSpecialty());
                holder.tv_group.setText(doctorVo.getDoctorGroup());

                ImageLoader.getInstance().displayImage(doctorVo.getDoctorPath(), holder.img_head);
            } else {
                holder.tv_name.setText("");
                holder.tv_keshi.setText("");
                holder.tv_group.setText("");
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.head_default, holder.img_head);
            }
            // createTime must be a decimal number that Long.parseLong accepts. TimeUtils converts
            // that long to a string and then to the shown date form.
            holder.tv_time.setText(TimeUtils.getFormaterSimpleDate(TimeUtils.f_long_2_str(Long.parseLong(orderInfo.getCreateTime()))));

            // taocan stays empty for type and package combinations not listed below, such as type
            // 1 with package 3, so the formatted line then carries an empty label.
            String taocan = "";

            if (1 == orderInfo.getOrderType()) {//1-图文咨询套餐、2-电话咨询
                if (orderInfo.getPackType() == 1) {
                    taocan = "图文咨询";
                } else if (orderInfo.getPackType() == 2) {
                    taocan = "电话咨询";
                }
            } else if (2 == orderInfo.getOrderType()) {
                taocan = "患者报到";
            } else if (3 == orderInfo.getOrderType()) {
                taocan = "在线门诊";
            } else if (4 == orderInfo.getOrderType()) {
                taocan = "健康关怀计划";
            } else if (5 == orderInfo.getOrderType()) {
                taocan = "随访计划";
            } else if (6 == orderInfo.getOrderType()){
                //5就医直通车  6专家直通车  7检查直通车
                if(orderInfo.getPackType() == 5){
                    taocan = "就医直通车";
                }else if(orderInfo.getPackType() == 6){
                    taocan = "专家直通车";
                }else if(orderInfo.getPackType() == 7){
                    taocan = "检查直通车";
                }
                // These writes run after the doctor branch above and so overwrite it. Without
                // remarks, the title-specialty text from the doctor, or the blank, stays.
                holder.tv_name.setText(orderInfo.getPatientName());
                if(orderInfo.getRemarks() != null){
                    holder.tv_keshi.setText(orderInfo.getRemarks());
                }
            } else if(7 == orderInfo.getOrderType()) {
                taocan = "会诊咨询";
            }
            String ss = "";
            // Type 2 shows only its label. Types 4, 5, 6 and 7 use order_item_format1 with the
            // label and the price divided by 100. Every other type, including 1, 3 and unknown
            // ones, uses order_item_format, which also takes the time length. Html.fromHtml
            // renders any markup in those string resources.
            if (2 == orderInfo.getOrderType()) {
                ss = taocan;
                holder.tv_taocan.setText(ss);
            } else {
                if(4 == orderInfo.getOrderType() || 5 == orderInfo.getOrderType()) {
                    ss = mContext.getString(R.string.order_item_format1, taocan, String.valueOf(orderInfo.getPrice()/100));
                    holder.tv_taocan.setText(Html.fromHtml(ss));
                }else if(7 == orderInfo.getOrderType()){
                    ss = mContext.getString(R.string.order_item_format1, taocan, String.valueOf(orderInfo.getPrice()/100));
                    holder.tv_taocan.setText(Html.fromHtml(ss));
                }else{
                    // String.valueOf on a null reference gives the text null, so that text and an
                    // empty result are both replaced by 0 before formatting.
                    String s2 = String.valueOf(orderInfo.getTimeLong());
                    if (TextUtils.isEmpty(s2) || "null".equals(s2)) {
                        s2 = "0";
                    }
                    if(6 == orderInfo.getOrderType()){
                        ss = mContext.getString(R.string.order_item_format1, taocan, String.valueOf(orderInfo.getPrice()/100));
                    }else{
                        ss = mContext.getString(R.string.order_item_format, taocan, String.valueOf(orderInfo.getPrice()/100), s2);
                    }
                    holder.tv_taocan.setText(Html.fromHtml(ss));
                }
            }

            //  1：预约中；2：待付款；3：待开始；4：待评价；5：取消预约；6：预约成功；10：任务结束；17：服务中
            switch (orderInfo.getOrderStatus()) {
                case 1:
                    holder.img_handle.setBackgroundResource(R.drawable.ic_order_appointment);
                    break;
                case 2:
                    holder.img_handle.setBackgroundResource(R.drawable.ic_order_tobepaid);
                    break;
                case 3:
                    holder.img_handle.setBackgroundResource(R.drawable.ic_order_pay);
                    break;
                case 4:
                    holder.img_handle.setBackgroundResource(R.drawable.ic_order_complete);
                    break;
                case 5:
                    holder.img_handle.setBackgroundResource(R.drawable.ic_order_cancel);
                    break;
                case 6:
                    holder.img_handle.setBackgroundResource(R.drawable.book_success);
                    break;
                // Statuses 6 and 10 share one icon; a status with no case leaves the background
                // unchanged.
                case 10:
                    holder.img_handle.setBackgroundResource(R.drawable.book_success);
                    break;
                case 17:
                    holder.img_handle.setBackgroundResource(R.drawable.ic_order_services);
                    break;
            }
            // For type 6, this second switch runs after the first, so statuses 3, 4, 5, 6 and 10
            // get its icons while 1, 2 and 17 keep those set above.
            if(6 == orderInfo.getOrderType()){
                holder.img_head.setVisibility(View.GONE);
                switch (orderInfo.getOrderStatus()) {
                    case 3:
                        holder.img_handle.setBackgroundResource(R.drawable.ic_order_in);
                        break;
                    case 4:
                        holder.img_handle.setBackgroundResource(R.drawable.ic_order_finish);
                        break;
                    case 5:
                        holder.img_handle.setBackgroundResource(R.drawable.ic_order_cancel);
                        break;
                    case 6:
                        holder.img_handle.setBackgroundResource(R.drawable.ic_order_underway);
                        break;
                    case 10:
                        holder.img_handle.setBackgroundResource(R.drawable.book_success);
                        break;
                }
            } else {
                // Visibility is restored for other types because a recycled row may have been
                // hidden by a type 6 order.
                holder.img_head.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_taocan,tv_name,tv_keshi,tv_group,tv_time,tv_detail;
        ImageView img_head,img_handle;
    }

}
