/*
 * Builds a bottom date picker in code: a bar with cancel and confirm texts on either side of a
 * stretching spacer, over three equal-width WheelViews for year, month and day. Wheel positions
 * are zero-based offsets, so a value is index plus base. The year wheel runs from MIN_YEAR to the
 * current year, the month wheel from 1 to 12, and the day wheel from 1 to the length of the chosen
 * month. A change on the year or month wheel rebuilds the day wheel through updateDays, which
 * reads both wheels via daysOfMonth. Confirm formats the three wheels through getResult.
 */
package com.bellalia.dgrouppatient.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.widget.wheel.OnWheelChangedListener;
import com.bellalia.dgrouppatient.widget.wheel.WheelView;
import com.bellalia.dgrouppatient.widget.wheel.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * A date picker sliding up from the bottom: year, month and day wheels, from 1900 to this year.
 * It opens on the date given as "yyyy-MM-dd" (today without one); confirm hands the listener the
 * picked date as "yyyy-MM-dd".
 */
public class TimeDialog extends Dialog {

    /**
     * Year-wheel index 0 stands for this year, so a year is MIN_YEAR plus the index.
     */
    private static final int MIN_YEAR = 1900;

    /** Hears the picked date. */
    public interface OnTimeResultListener {
        void onTimeResult(String result);
    }

    private final Context mContext;

    private final WheelView mYearWheel;

    private final WheelView mMonthWheel;

    private final WheelView mDayWheel;

    private OnTimeResultListener onTimeResultListener;

    public TimeDialog(Context context) {
        this(context, null);
    }

    public TimeDialog(Context context, String date) {
        super(context, R.style.bottom_dialog);
        mContext = context;
        // The defaults are today; Calendar.MONTH is zero-based, hence the + 1.
        Calendar calendar = Calendar.getInstance();
        int maxYear = calendar.get(Calendar.YEAR);
        int year = maxYear;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (date != null) {
            // Drops anything after the first space, then splits on '-', so text such as
            // "yyyy-MM-dd HH:mm" keeps only its year, month and day fields.
            String[] parts = date.trim().split(" ")[0].split("-");
            // Fewer than three parts keeps today; any parts after the third are ignored.
            if (parts.length >= 3) {
                try {
                    // A parse failure part way through keeps the fields already parsed: a bad day
                    // keeps the parsed year and month with today's day.
                    year = Integer.parseInt(parts[0]);
                    month = Integer.parseInt(parts[1]);
                    day = Integer.parseInt(parts[2]);
                } catch (NumberFormatException e) {
                    // not a date: open on today
                }
            }
        }
        // Only the year is clamped here; month and day are clamped when their wheels are set
        // below. 1850 becomes 1900, and a later year becomes this year.
        year = Math.max(MIN_YEAR, Math.min(year, maxYear));

        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(context.getResources().getColor(R.color.white));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = MessageDialog.newText(context, "取消", 16, R.color.text_grey);
        TextView confirm = MessageDialog.newText(context, "确定", 16, R.color.action_bar_bg_color);
        int padding = (int) (15 * density);
        cancel.setPadding(padding, 0, padding, 0);
        confirm.setPadding(padding, 0, padding, 0);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (45 * density)));
        // A zero-width spacer with weight 1 pushes confirm to the right edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (45 * density)));
        content.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mYearWheel = new WheelView(context);
        mMonthWheel = new WheelView(context);
        mDayWheel = new WheelView(context);
        wheels.addView(mYearWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mMonthWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mDayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(wheels);

        // Years print without a format; months and days are zero-padded to two digits.
        mYearWheel.setViewAdapter(textAdapter(MIN_YEAR, maxYear, null));
        mYearWheel.setCurrentItem(year - MIN_YEAR);
        mMonthWheel.setViewAdapter(textAdapter(1, 12, "%02d"));
        // Month 13 becomes December and 0 becomes January; the index is month minus 1.
        mMonthWheel.setCurrentItem(Math.max(1, Math.min(month, 12)) - 1);
        // Must come after the year and month wheels are set, because daysOfMonth reads their
        // current items.
        updateDays();
        // The day is clamped to the month's length, so day 31 in a 30-day month selects 30.
        mDayWheel.setCurrentItem(Math.max(1, Math.min(day, daysOfMonth())) - 1);

        // One listener serves both wheels; it ignores the values passed in and recomputes from the
        // wheels' current items.
        OnWheelChangedListener monthListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Added after the initial setCurrentItem calls, so those calls do not trigger updateDays.
        mYearWheel.addChangingListener(monthListener);
        mMonthWheel.addChangingListener(monthListener);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; the wheel fields keep their items, so getResult
                // still reads the picked date.
                dismiss();
                if (onTimeResultListener != null) {
                    onTimeResultListener.onTimeResult(getResult());
                }
            }
        });

        setContentView(content);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
        this.onTimeResultListener = onTimeResultListener;
    }

    private NumericWheelAdapter textAdapter(int min, int max, String format) {
        // Each call makes a new adapter, and WheelView measures the item height again after
        // setViewAdapter.
        NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, min, max, format);
        adapter.setTextSize(18);
        return adapter;
    }

    /** The number of days of the month the year and month wheels show. */
    private int daysOfMonth() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so that only the year, the month and day 1 count.
        // set takes a zero-based month, which the month-wheel index already is; February of a leap
        // year gives 29.
        calendar.clear();
        calendar.set(MIN_YEAR + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(), 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Gives the day wheel the days of the month shown, keeping the day picked where it still exists. */
    private void updateDays() {
        int days = daysOfMonth();
        mDayWheel.setViewAdapter(textAdapter(1, days, "%02d"));
        // Keeps the picked day unless the month is shorter: on day 31 (index 30), switching to a
        // 28-day month sets index 27.
        mDayWheel.setCurrentItem(Math.min(mDayWheel.getCurrentItem(), days - 1));
    }

    private String getResult() {
        // The indices are turned back into values by adding MIN_YEAR or 1; %04d pads the year to
        // four digits.
        return String.format("%04d-%02d-%02d", MIN_YEAR + mYearWheel.getCurrentItem(),
                mMonthWheel.getCurrentItem() + 1, mDayWheel.getCurrentItem() + 1);
    }
}
