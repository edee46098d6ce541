package com.bellalia.mediecinelibraryrealize.utils;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.DrugRemind;

import java.util.Calendar;

/**
 * Time arithmetic of the drug reminders: a reminder starts at begindata and lasts
 * repeatDayIndex days (index 0, "no repeat", one day); each of its alarms rings every
 * repeatPeriodIndex days (index 0, "no repeat", once).
 */
public class TimeUtils {

    /** The start (00:00) of the day that holds the given time, in milliseconds. */
    public static long getDays(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The given hour and minute on the day that holds the given time, in milliseconds. */
    public static long getTime(int hour, int minute, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDays(time));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * The fields of a time: {year, month (1-12), day of month, day of week (1 = Sunday),
     * day of year, hour of day, minute, second}.
     */
    public static int[] parseDate2(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new int[] {
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.DAY_OF_WEEK),
                calendar.get(Calendar.DAY_OF_YEAR),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        };
    }

    /**
     * When the reminder ends: begindata plus repeatDayIndex days (one day for index 0), in
     * milliseconds.
     */
    public static long getEndTime(DrugRemind drugRemind) {
        return addDays(drugRemind.begindata, Math.max(drugRemind.repeatDayIndex, 1));
    }

    /** Whether the reminder of the alarm is over. */
    public static boolean isAlarmExpired(Alarm alarm) {
        return System.currentTimeMillis() >= getEndTime(alarm.drugRemind);
    }

    /** Whether the alarm has a ring today. */
    public static boolean isAlarmShouldRing(Alarm alarm) {
        long today = getTime(alarm.hour, alarm.minute, System.currentTimeMillis());
        long ring = getFirstRingTime(alarm);
        while (ring < today) {
            if (alarm.drugRemind.repeatPeriodIndex == 0) {
                return false;
            }
            ring = addDays(ring, alarm.drugRemind.repeatPeriodIndex);
        }
        return ring == today && ring < getEndTime(alarm.drugRemind);
    }

    /**
     * The next ring of the alarm at or after the given time, or 0 when it has none left. The
     * alarm first rings at its hour and minute next after begindata, then every
     * repeatPeriodIndex days (once only for index 0) until the reminder ends.
     */
    public static long getNextRingTime(Alarm alarm, long time) {
        long end = getEndTime(alarm.drugRemind);
        long ring = getFirstRingTime(alarm);
        while (ring < time) {
            if (alarm.drugRemind.repeatPeriodIndex == 0) {
                return 0;
            }
            ring = addDays(ring, alarm.drugRemind.repeatPeriodIndex);
        }
        return ring < end ? ring : 0;
    }

    /** The alarm's hour and minute next at or after begindata. */
    private static long getFirstRingTime(Alarm alarm) {
        long begin = alarm.drugRemind.begindata;
        long ring = getTime(alarm.hour, alarm.minute, begin);
        return ring < begin ? addDays(ring, 1) : ring;
    }

    private static long addDays(long time, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }
}
