/*
 * Shows on-duty schedule items as rows. getViewHolder supplies the holder whose @Bind fields the
 * generated binder fills. fillValues, given a holder and a position, writes the item's time and
 * its offline name with hospital, and hides the patient view. The constructors only pass the
 * context, layout resource and optional items on to the base adapter.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.MySchedule;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.util.List;

public class MyScheduleAdapter2 extends BaseCustomAdapter<MySchedule.OnDutyScheduleVo> {

    public MyScheduleAdapter2(Context context, int resource, MySchedule.OnDutyScheduleVo[] objects) {
        super(context, resource, objects);
    }

    public MyScheduleAdapter2(Context context, int resource, List<MySchedule.OnDutyScheduleVo> objects) {
        super(context, resource, objects);
    }

    public MyScheduleAdapter2(Context context, int resource) {
        super(context, resource);
    }

    /**
     * fillValues casts its holder back to this type, so this must stay the holder the adapter
     * hands out.
     */
    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder viewholder, int position) {
        ViewHolder holder = (ViewHolder) viewholder;
        MySchedule.OnDutyScheduleVo scheduleVo = getItem(position);
        // Time is written only when present. An empty or null value clears the view's current text.
        if (!TextUtils.isEmpty(scheduleVo.getScheduleTime())) {
            holder.schedule_time.setText(scheduleVo.getScheduleTime());
        } else {
            holder.schedule_time.setText("");
        }
        // Joins with a bare dash: offline name Clinic and hospital City give Clinic-City, and a
        // null part appears as the text null.
        holder.schedule_info.setText(scheduleVo.getOfflineName() + "-" + scheduleVo.getHospital());
        holder.schedule_patient.setVisibility(View.GONE);
    }

    public static class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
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
