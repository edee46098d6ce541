/*
 * Renders a patient's list of pending tasks. getView inflates health_plan_do_items_item only when
 * no recycled row is given, and caches its four views in a ViewHolder tag. A switch on the task
 * type then sets the icon, name, generated-time text and action label. Types 10 and 20 use fixed
 * names, while 30, 40 and 50 take the name from their nested life-scale, survey or check item.
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.PatientUnfinishedData;

/**
 * 待做事项适配器
 */
public class PlanDoItemsAdapter extends BaseAdapter<PatientUnfinishedData> {
    /**
     * Reassigned at the start of each getView; it is valid only while that row is being bound.
     */
    private ViewHolder holder;
    public PlanDoItemsAdapter(Context context) {
        super(context);
    }

    /**
     * The suppression covers inflating with a null parent.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_plan_do_items_item, null);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.Item_img = (ImageView) convertView.findViewById(R.id.Item_img);
            holder.Item_time = (TextView) convertView.findViewById(R.id.Item_time);
            holder.click_now = (TextView) convertView.findViewById(R.id.click_now);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PatientUnfinishedData data = dataSet.get(position);
        // Every handled case prefixes the full send time, formatted without the clock, with the
        // same generated-time label. Types outside 10 to 50 set nothing, so a recycled row keeps
        // its earlier content.
        switch (data.getType()) {
            case 10:
                holder.Item_img.setImageResource(R.drawable.health_plan_do_items_illness_following);
                holder.item_name.setText("病情跟踪");
                holder.Item_time.setText("生成时间：" + TimeUtils.getTimeStampNoClock(data.getFullSendTime()));
                holder.click_now.setText("马上填写");
                break;
            case 20:
                holder.Item_img.setImageResource(R.drawable.health_plan_do_items_pills);
                holder.item_name.setText("用药关怀");
                holder.Item_time.setText("生成时间：" + TimeUtils.getTimeStampNoClock(data.getFullSendTime()));
                holder.click_now.setText("马上填写");
                break;
            case 30:
                holder.Item_img.setImageResource(R.drawable.health_plan_do_items_liangbiao);
                // For type 30, the name comes from the nested life-scale item, which getView reads
                // without a null check.
                holder.item_name.setText(data.getLifeScaleItem().getLifeScaleName());
                holder.Item_time.setText("生成时间：" + TimeUtils.getTimeStampNoClock(data.getFullSendTime()));
                holder.click_now.setText("马上填写");
                break;
            case 40:
                holder.Item_img.setImageResource(R.drawable.health_plan_do_items_investigation);
                holder.item_name.setText(data.getSurveyItem().getSurveyName());
                holder.Item_time.setText("生成时间：" + TimeUtils.getTimeStampNoClock(data.getFullSendTime()));
                holder.click_now.setText("马上填写");
                break;
            case 50:
                holder.Item_img.setImageResource(R.drawable.health_plan_do_items_check);
                holder.item_name.setText(data.getCheckItem().getCheckName());
                holder.Item_time.setText("生成时间：" + TimeUtils.getTimeStampNoClock(data.getFullSendTime()));
                // Check tasks (type 50) get an upload prompt instead of the fill-in prompt used by
                // the other four types.
                holder.click_now.setText("马上上传");
                break;
        }

        return convertView;
    }

    class ViewHolder {
        TextView item_name;
        ImageView Item_img;
        TextView Item_time;
        TextView click_now;
    }
}
