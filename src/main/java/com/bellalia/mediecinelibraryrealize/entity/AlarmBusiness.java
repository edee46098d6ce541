package com.bellalia.mediecinelibraryrealize.entity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.dgrouppatient.broadcast.AlarmReceivers;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.mediecinelibraryrealize.utils.TimeUtils;

import java.util.List;

/**
 * Schedules the drug reminder alarms with the system AlarmManager. Each alarm rings through
 * AlarmReceivers, which gets the alarm as the Serializable "alarm" inside the Bundle extra
 * "alarm"; the alarm repeats every repeat period from its next ring day on.
 */
public class AlarmBusiness {

    /** Schedules the alarm at its next ring time, or cancels it when it is off or has no ring left. */
    public static void setAlarm(Context context, Alarm alarm) {
        if (alarm.drugRemind == null || !alarm.drugRemind.isRemind) {
            cancelAlarm(context, alarm);
            return;
        }
        long ringTime = TimeUtils.getNextRingTime(alarm, System.currentTimeMillis());
        if (ringTime == 0) {
            cancelAlarm(context, alarm);
            return;
        }
        long interval = Math.max(alarm.drugRemind.repeatPeriodIndex, 1) * AlarmManager.INTERVAL_DAY;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, ringTime, interval, getPendingIntent(context, alarm));
    }

    public static void setAlarms(Context context, List<Alarm> alarms) {
        for (Alarm alarm : alarms) {
            setAlarm(context, alarm);
        }
    }

    public static void cancelAlarm(Context context, Alarm alarm) {
        PendingIntent pendingIntent = getPendingIntent(context, alarm);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    public static void cancelAlarms(Context context, List<Alarm> alarms) {
        for (Alarm alarm : alarms) {
            cancelAlarm(context, alarm);
        }
    }

    /**
     * Rings the alarm once more five minutes from now, whatever its time of day: AlarmReceivers gets
     * "fiveminutes", and isStep marks the interval as set by hand.
     */
    public static void snooze(Context context, Alarm alarm) {
        Alarm snoozed = alarm.deepCopy();
        snoozed.isStep = 1;
        Intent intent = new Intent(context, AlarmReceivers.class).setAction("fiveminutes");
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarm", snoozed);
        intent.putExtra("alarm", bundle);
        intent.putExtra("fiveminutes", "fiveminutes");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm._id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 60 * 1000, pendingIntent);
    }

    /** The broadcast of one alarm; the row id keeps it the same while the alarm's time changes. */
    private static PendingIntent getPendingIntent(Context context, Alarm alarm) {
        Intent intent = new Intent(context, AlarmReceivers.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarm", alarm);
        intent.putExtra("alarm", bundle);
        return PendingIntent.getBroadcast(context, alarm._id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
