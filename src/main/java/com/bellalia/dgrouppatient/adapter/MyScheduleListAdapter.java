/*
 * Shows appointment schedule items under category headings. For each position, fillValues shows
 * the heading and divider only when the item carries a category, shows the clock part of the
 * schedule time, and writes the title and doctor name. Schedules of type 1 pass that clock part
 * through TimeUtils.changeTimeToPeriod before display.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.MySchedule;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.util.List;

public class MyScheduleListAdapter extends BaseCustomAdapter<MySchedule.OrderScheduleVo> {

    public MyScheduleListAdapter(Context context, int resource, MySchedule.OrderScheduleVo[] objects) {
        super(context, resource, objects);
    }

    public MyScheduleListAdapter(Context context, int resource, List<MySchedule.OrderScheduleVo> objects) {
        super(context, resource, objects);
    }

    public MyScheduleListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder viewholder, int position) {
        ViewHolder holder = (ViewHolder) viewholder;
        MySchedule.OrderScheduleVo scheduleVo = getItem(position);
        // Both visibility states are set explicitly, so the result never depends on what the views
        // showed before this call.
        if (!TextUtils.isEmpty(scheduleVo.getCatagory())) {
            holder.catagory_title.setText(scheduleVo.getCatagory());
            holder.catagory_title.setVisibility(View.VISIBLE);
            holder.divide_line.setVisibility(View.VISIBLE);
        }else {
            holder.catagory_title.setVisibility(View.GONE);
            holder.divide_line.setVisibility(View.GONE);
        }

        // The time must contain a space, because split keeps what follows the first space: 'day
        // 09:30' gives '09:30', while a value without a space has no index 1 and throws.
        if (!TextUtils.isEmpty(scheduleVo.getScheduleTime())) {
            if (scheduleVo.getScheduleType() == 1){
                holder.schedule_time.setText(TimeUtils.changeTimeToPeriod(scheduleVo.getScheduleTime().split(" ")[1]));
            }else {
                holder.schedule_time.setText(scheduleVo.getScheduleTime().split(" ")[1]);
            }

        } else {
            holder.schedule_time.setText("");
        }
        // Uses a spaced separator: title Checkup and doctor D give 'Checkup - D'.
        holder.schedule_info.setText(scheduleVo.getTitle() + " - " + scheduleVo.getDoctorName());
    }

    public static class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
        @Nullable
        @Bind(R.id.catagory_title)
        TextView catagory_title;

        @Nullable
        @Bind(R.id.divide_line)
        View divide_line;

        @Nullable
        @Bind(R.id.schedule_layout)
        RelativeLayout schedule_layout;

        @Nullable
        @Bind(R.id.schedule_time)
        TextView schedule_time;

        @Nullable
        @Bind(R.id.schedule_info)
        TextView schedule_info;

    }
}
