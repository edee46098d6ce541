/*
 * Lists a doctor's services from ServiceResponse.ServiceModel items. Each row shows an icon, a
 * name, and either a price with a time limit or a free label. getView uses holder-in-tag recycling
 * and reads each item directly from dataSet by position. It loads the icon through ImageLoader and
 * shows a placeholder drawable when the URL is empty.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoctorServiceListAdapter extends BaseAdapter<ServiceResponse.ServiceModel> {
    public DoctorServiceListAdapter(Context mContext, List<ServiceResponse.ServiceModel> dataSet) {
        super(mContext, dataSet);
    }

    public DoctorServiceListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_doctor_service_list, null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.doctor_service_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.doctor_service_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.doctor_service_price);
            holder.tvTime = (TextView) convertView.findViewById(R.id.doctor_service_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is read after the holder is resolved, so the inflated and recycled paths fill
        // the row the same way.
        ServiceResponse.ServiceModel serviceModel = dataSet.get(i);
        String imageUrl = serviceModel.getImage();
        if(!TextUtils.isEmpty(imageUrl)){
            ImageLoader.getInstance().displayImage(imageUrl,holder.ivIcon);
        }else{
            holder.ivIcon.setImageResource(R.drawable.patient__normal);
        }
        // For the service whose name equals this literal, the time limit is overwritten with "15"
        // on the model itself. The change therefore stays in dataSet after the row is drawn.
        if ("在线门诊".equals(serviceModel.getName())) {
            serviceModel.setTimeLimit("15");
        }
        // Free services hide the price and put the fixed label in the time view. Paid services
        // show both the price and the time limit through string resources.
        if (serviceModel.isFree) {
            holder.tvName.setText(serviceModel.getName());
            holder.tvPrice.setVisibility(View.GONE);
            holder.tvTime.setText("免费");
        } else {
            holder.tvName.setText(serviceModel.getName());
            holder.tvPrice.setVisibility(View.VISIBLE);
            // The stored price is divided by 100 and turned into a string before it fills the
            // text_price format.
            holder.tvPrice.setText(mContext.getString(R.string.text_price, "" + serviceModel.getPrice() / 100L));
            holder.tvTime.setText(mContext.getString(R.string.text_time, serviceModel.getTimeLimit()));
        }

        return convertView;
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvPrice;
        TextView tvTime;
    }
}
