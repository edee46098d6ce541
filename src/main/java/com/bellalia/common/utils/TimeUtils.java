package com.bellalia.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Times as the app shows and sends them. Unless a method says otherwise a time is in milliseconds; the
 * "sk_" and "time_long_" methods take seconds. Days are "yyyy-MM-dd", clock times "HH:mm".
 */
public class TimeUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_MINUTE = "yyyy-MM-dd HH:mm";
    private static final String DAY_SECOND = "yyyy-MM-dd HH:mm:ss";
    private static final String CLOCK = "HH:mm";
    private static final String CHINESE_DAY = "yyyy年M月d日";

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static long parse(String pattern, String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * A message time as a list shows it: "HH:mm" today, "昨天" yesterday, "MM-dd" earlier this year,
     * "yyyy-MM-dd" before; "" for no time.
     */
    public static String getTimeState(long time) {
        if (time <= 0) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        if (isSameDay(then, now)) {
            return format(CLOCK, time);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(then, yesterday)) {
            return "昨天";
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format("MM-dd", time);
        }
        return format(DAY, time);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** "yyyy-MM-dd HH:mm", e.g. the start of an appointment. */
    public static String a_long_3_str(long time) {
        return format(DAY_MINUTE, time);
    }

    /** The clock time, "HH:mm". */
    public static String a_chat_time_format(long time) {
        return format(CLOCK, time);
    }

    /** The clock time ("HH:mm") that lies offset ms after time, e.g. the end of a 30-minute slot. */
    public static String getDesignTimeMask2(long time, long offset) {
        return format(CLOCK, time + offset);
    }

    /** The day, "yyyy-MM-dd". */
    public static String s_long_2_str(long time) {
        return format(DAY, time);
    }

    /** The start of a "yyyy-MM-dd" day in ms; 0 when the text is not such a day. */
    public static long s_str_2_long(String day) {
        return parse(DAY, day);
    }

    /** The day, "yyyy-MM-dd". */
    public static String getSimpleDate(long time) {
        return format(DAY, time);
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss" (text that sorts in time order). */
    public static String getCurrentTime() {
        return format(DAY_SECOND, System.currentTimeMillis());
    }

    /** The day, "yyyy-MM-dd". */
    public static String getNowDateTime(long time) {
        return format(DAY, time);
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time as a list shows it (see getTimeState); text in another form comes back
     * as it is, no text as "".
     */
    public static String getSimpleTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long millis = parse(DAY_SECOND, time);
        return millis == 0 ? time : getTimeState(millis);
    }

    /** A "yyyy-MM-dd HH:mm" time in ms; 0 when the text is not such a time. */
    public static long getTimeStamp(String time) {
        return parse(DAY_MINUTE, time);
    }

    /** The day without the clock time, "yyyy-MM-dd". */
    public static String getTimeStampNoClock(long time) {
        return format(DAY, time);
    }

    /** The day, "yyyy-MM-dd". */
    public static String getDateTime(long time) {
        return format(DAY, time);
    }

    /** Compares two "yyyy-MM-dd" days: 1 when the first is later, -1 when earlier, 0 when the same. */
    public static int compareDate(String day1, String day2) {
        long first = parse(DAY, day1);
        long second = parse(DAY, day2);
        if (first > second) {
            return 1;
        }
        return first < second ? -1 : 0;
    }

    /** Today, "yyyy-MM-dd". */
    public static String getToday() {
        return format(DAY, System.currentTimeMillis());
    }

    /** Today's day of the week, 1 for Monday to 7 for Sunday. */
    public static int dayForWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /** Today's day of the year, 1 for the first of January. */
    public static int getDayInYearCount() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /** The half hour of the day that now falls in, 1 for 00:00-00:30 to 48 for 23:30-24:00. */
    public static int timeSetForDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 2 + (now.get(Calendar.MINUTE) >= 30 ? 1 : 0) + 1;
    }

    public static boolean isleapyear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Day labels that run from the first of January of this year on, each with its day of the week
     * after a space: "1月1日" becomes "1月1日 周一".
     */
    public static String[] addWeekStr(String[] days) {
        String[] labels = new String[days.length];
        Calendar day = Calendar.getInstance();
        day.set(day.get(Calendar.YEAR), Calendar.JANUARY, 1);
        for (int i = 0; i < days.length; i++) {
            labels[i] = days[i] + " " + WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return labels;
    }

    /** The half-hour slot that starts at a clock time: "09:00" gives "09:00-09:30". */
    public static String changeTimeToPeriod(String start) {
        try {
            long begin = new SimpleDateFormat(CLOCK).parse(start).getTime();
            return start + "-" + getDesignTimeMask2(begin, 30 * 60 * 1000L);
        } catch (ParseException e) {
            return start;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String f_long_2_str(long time) {
        return format(DAY_SECOND, time);
    }

    /** A time in seconds as "yyyy-MM-dd HH:mm" (which getTimeStamp reads back). */
    public static String sk_time_long_to_chat_time_str(long seconds) {
        return format(DAY_MINUTE, seconds * 1000);
    }

    /** A time in seconds as "yyyy年M月d日 HH:mm". */
    public static String sk_time_long_to_true_time_str(long seconds) {
        return format(CHINESE_DAY + " " + CLOCK, seconds * 1000);
    }

    /** A time in seconds as its day, "yyyy年M月d日". */
    public static String time_long_to_true_time_str(long seconds) {
        return format(CHINESE_DAY, seconds * 1000);
    }
}
