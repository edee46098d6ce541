package com.bellalia.dgrouppatient.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.MyScheduleTime;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One month of a calendar as a grid of 6 weeks of 7 days, Sunday first; the days before and after
 * the month are the neighbouring months' days, greyed. The month shown is the given one moved by
 * jumpMonth months and jumpYear years. Today, the day tapped last and the days that have something
 * on the schedule are marked.
 */
public class CalendarAdapter extends BaseAdapter {

    private static final int CELLS = 42;

    private final Context context;

    private final Resources res;

    private final int showYear;

    private final int showMonth;

    /** The weekday of the month's first day, 0 for Sunday; also the grid position of that day. */
    private final int dayOfWeek;

    private final int daysOfMonth;

    private final String[] dayNumber = new String[CELLS];

    /** The grid position of today, or -1 when today is not in the month shown. */
    private int todayPosition = -1;

    private int clickPosition = -1;

    private final Set<Integer> scheduleDays = new HashSet<Integer>();

    public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int yearC, int monthC, int dayC) {
        this.context = context;
        this.res = res;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearC + jumpYear, monthC - 1, 1);
        calendar.add(Calendar.MONTH, jumpMonth);
        showYear = calendar.get(Calendar.YEAR);
        showMonth = calendar.get(Calendar.MONTH) + 1;
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.MONTH, -1);
        int daysOfLastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < CELLS; i++) {
            if (i < dayOfWeek) {
                dayNumber[i] = String.valueOf(daysOfLastMonth - dayOfWeek + 1 + i);
            } else if (i < dayOfWeek + daysOfMonth) {
                dayNumber[i] = String.valueOf(i - dayOfWeek + 1);
            } else {
                dayNumber[i] = String.valueOf(i - dayOfWeek - daysOfMonth + 1);
            }
        }
        if (showYear == yearC && showMonth == monthC) {
            todayPosition = dayOfWeek + dayC - 1;
        }
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    /** The month shown, 1 to 12, without a leading zero. */
    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    /** The month's first day's grid position, plus 7. */
    public int getStartPositon() {
        return dayOfWeek + 7;
    }

    /** The month's last day's grid position, plus 7. */
    public int getEndPosition() {
        return dayOfWeek + daysOfMonth + 7 - 1;
    }

    /** The day of the month in the cell at position, e.g. "15". */
    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }

    /** Marks the cell at position as the one tapped. */
    public void setNowClick(int position) {
        clickPosition = position;
    }

    /** Marks the days of the month shown that the list names ("yyyy-MM-dd", maybe followed by a time). */
    public void setDataDays(List<MyScheduleTime> times) {
        scheduleDays.clear();
        if (times == null) {
            return;
        }
        for (MyScheduleTime time : times) {
            String date = time.getScheduleTime();
            if (date == null) {
                continue;
            }
            String[] parts = date.trim().split(" ")[0].split("-");
            if (parts.length < 3) {
                continue;
            }
            try {
                if (Integer.parseInt(parts[0]) == showYear && Integer.parseInt(parts[1]) == showMonth) {
                    scheduleDays.add(Integer.parseInt(parts[2]));
                }
            } catch (NumberFormatException e) {
                // not a date: nothing to mark
            }
        }
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, res.getDisplayMetrics());
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        cell.setText(dayNumber[position]);
        boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
        int day = position - dayOfWeek + 1;
        cell.setTypeface(null, inMonth && scheduleDays.contains(day) ? Typeface.BOLD : Typeface.NORMAL);
        if (!inMonth) {
            cell.setTextColor(res.getColor(R.color.text_hint_color));
        } else if (scheduleDays.contains(day)) {
            cell.setTextColor(res.getColor(R.color.action_bar_bg_color));
        } else {
            cell.setTextColor(res.getColor(R.color.text_black));
        }
        if (position == clickPosition) {
            cell.setBackgroundColor(res.getColor(R.color.press));
        } else if (position == todayPosition) {
            cell.setBackgroundColor(res.getColor(R.color.page_bg));
        } else {
            cell.setBackgroundColor(0);
        }
        return cell;
    }
}
