package com.bellalia.dgrouppatient.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The common time helpers, and the app's own: Chinese dates, weekdays and the days a service can
 * be booked on.
 */
public class TimeUtils extends com.bellalia.common.utils.TimeUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** The number of days that can be booked, starting with the first bookable day. */
    private static final int BOOKABLE_DAYS = 7;

    /** After this hour the first bookable day is the day after tomorrow instead of tomorrow. */
    private static final int LAST_HOUR_FOR_TOMORROW = 21;

    /** The start of a "yyyy-MM-dd" day in ms; 0 when the text is not such a day. */
    public static long getTimeStampStr(String day) {
        if (TextUtils.isEmpty(day)) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "yyyy年MM月dd日". */
    public static String china_format_str(Date date) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(date);
    }

    /** "MM月dd日". */
    public static String china_format_small_str(Date date) {
        return new SimpleDateFormat("MM月dd日").format(date);
    }

    /** "yyyy-MM-dd". */
    public static String format_date_str(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** The weekday, "周一" to "周日". */
    public static String getWeekDayString2(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    /**
     * The days a service can be booked on, each as "MM-dd,周X": a week starting tomorrow, or the day
     * after tomorrow once it is past 21 o'clock.
     */
    public static List<String> getWeekListStr() {
        List<String> days = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        int first = calendar.get(Calendar.HOUR_OF_DAY) > LAST_HOUR_FOR_TOMORROW ? 2 : 1;
        calendar.add(Calendar.DATE, first);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        for (int i = 0; i < BOOKABLE_DAYS; i++) {
            Date date = calendar.getTime();
            days.add(format.format(date) + "," + getWeekDayString2(date));
            calendar.add(Calendar.DATE, 1);
        }
        return days;
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String long_to_yMdHm_str(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /** The day part of a "yyyy-MM-dd HH:mm:ss" time, "yyyy-MM-dd". */
    public static String getFormaterSimpleDate(String time) {
        if (time == null || time.length() < 10) {
            return time;
        }
        return time.substring(0, 10);
    }
}
