/*
 * Shows schedule entries as list rows, each with a time, a title-and-price line and the doctor's
 * name. fillValues reads the item at a position and writes the three texts into the holder fields
 * that the generated binder filled. The three constructors differ only in how the data reaches the
 * base adapter.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.MySchedule;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.util.List;

public class MyScheduleAdapter extends BaseCustomAdapter<MySchedule.OrderScheduleVo> {

    public MyScheduleAdapter(Context context, int layoutId, MySchedule.OrderScheduleVo[] data) {
        super(context, layoutId, data);
    }

    public MyScheduleAdapter(Context context, int layoutId, List<MySchedule.OrderScheduleVo> data) {
        super(context, layoutId, data);
    }

    public MyScheduleAdapter(Context context, int myschedule_item) {
        super(context,myschedule_item);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder baseViewHolder, int i) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        MySchedule.OrderScheduleVo orderScheduleVo = getItem(i);
        // A non-empty schedule time must contain a space, since its second space-separated part is
        // used: "D 09:30" gives "09:30". Type 1 passes that part through
        // TimeUtils.changeTimeToPeriod, other types show it as is, and an empty time clears the
        // label.
        if (!TextUtils.isEmpty(orderScheduleVo.getScheduleTime())) {
            if (orderScheduleVo.getScheduleType() == 1) {
                viewHolder.schedule_time.setText(TimeUtils.changeTimeToPeriod(orderScheduleVo.getScheduleTime().split(" ")[1]));
            } else {
                viewHolder.schedule_time.setText(orderScheduleVo.getScheduleTime().split(" ")[1]);
            }
        } else {
            viewHolder.schedule_time.setText("");
        }

        // Title and price are joined by one space; string concatenation turns a null value into
        // "null".
        viewHolder.schedule_info.setText(orderScheduleVo.getTitle()+" " + orderScheduleVo.getPrice());
        viewHolder.schedule_patient.setText("医生： " + orderScheduleVo.getDoctorName());

    }

    /**
     * The fields are package-private, so the generated binder in the same package can set them.
     */
    public static class ViewHolder extends BaseViewHolder {
        @Nullable
        @Bind(R.id.schedule_time)
        TextView schedule_time;
        @Nullable
        @Bind(R.id.schedule_info)
        TextView schedule_info;
        @Nullable
        @Bind(R.id.schedule_patient)
        TextView schedule_patient;

    }
}
