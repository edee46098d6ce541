/*
 * Shows a bottom-anchored dialog with two wheels, one listing days built from the current and next
 * year's arrays and one listing time slots, and reports the chosen moment as a string. onCreate
 * inflates the layout and calls init, which styles the window, fills both wheels, preselects today
 * and the current slot, and seeds result from the calendar. Any change on either wheel runs
 * updateDays, which redraws both wheels and rebuilds result from the selected indices. Confirm
 * hands result to the OnTimeResultListener.
 */
package com.bellalia.dgrouppatient.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.bellalia.dgrouppatient.widget.wheel.OnWheelChangedListener;
import com.bellalia.dgrouppatient.widget.wheel.OnWheelScrollListener;
import com.bellalia.dgrouppatient.widget.wheel.WheelView;
import com.bellalia.dgrouppatient.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

public class NewTimeDialog extends Dialog {
	private TextView tv_cancel, tv_confirm;
	private WheelView monthWheel, timeWheel;
	/**
	 * Text passed to the listener on confirm, shaped as year-month-day, then a space, then the
	 * time slot label.
	 */
	private String result;
	/**
	 * Label of the slot after the selected one, or 24:00 when the last slot is selected;
	 * recomputed whenever result is.
	 */
	private String resetEndTime="24:00";

	private int defaultMonth;
	private int defaultWeek;
	private int defaultTime;
	private int currentYear;
	private int nextYear;
	
	private String[] monthTempStr,monthNextStr;
	private String[] weekStr ;
	private String[] timeStr;
	private String[] monthStr;

	private Context mcContext;

	private String selectTime;

	private OnTimeResultListener onTimeResultListener;

	public NewTimeDialog(Context context) {
		super(context, R.style.bottom_dialog);
		this.mcContext = context;
	}

	public NewTimeDialog(Context context, String selectTime) {
		super(context, R.style.bottom_dialog);
		this.mcContext = context;
		this.selectTime = selectTime;
	}

	public NewTimeDialog(Context context, int theme) {
		super(context, theme);
		this.mcContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_new_dialog_time);
		init();
	}

	private void init() {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Assigning flags replaces any existing window flags with the dim flag alone, which is
		// what lets dimAmount take effect.
		wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wl.dimAmount = 0.5f;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(wl);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, confirm does nothing and the dialog stays open.
				if (onTimeResultListener != null) {
					onTimeResultListener.onTimeResult(result);
					dismiss();
				}
			}
		});

		monthWheel = (WheelView) findViewById(R.id.month);
		timeWheel = (WheelView) findViewById(R.id.time);
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		 currentYear=calendar.get(Calendar.YEAR);
		 nextYear=calendar.get(Calendar.YEAR)+1;
		
		// The leap or common list is chosen per year; updateDays assumes the current year's part
		// ends at index 365 in a leap year and 364 otherwise.
		if (TimeUtils.isleapyear(currentYear)) {
			monthTempStr = mcContext.getResources().getStringArray(
					R.array.leap_year_list);
		} else {
			monthTempStr = mcContext.getResources().getStringArray(
					R.array.year_list);
		}
		if (TimeUtils.isleapyear(nextYear)) {
			monthNextStr = mcContext.getResources().getStringArray(
					R.array.leap_year_list);
		} else {
			monthNextStr = mcContext.getResources().getStringArray(
					R.array.year_list);
		}
		monthStr = CommonUitls.concat(monthTempStr, monthNextStr);
		monthStr=TimeUtils.addWeekStr(monthStr);
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(monthWheel, timeWheel);
			}
		};
		
		// The helper's result minus one is used as the zero-based index of the preselected day.
		defaultMonth = TimeUtils.getDayInYearCount() - 1;
		monthWheel.setViewAdapter(new DateArrayAdapter(mcContext, monthStr,
				defaultMonth));
		monthWheel.setCurrentItem(defaultMonth);
		monthWheel.addChangingListener(wheelListener);
		
		monthWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

			}
		});

		defaultWeek = TimeUtils.dayForWeek() - 1;
		weekStr = mcContext.getResources().getStringArray(R.array.week_list);
		
		defaultTime = TimeUtils.timeSetForDay() - 1;
		timeStr = mcContext.getResources().getStringArray(R.array.time_list);
		timeWheel.setViewAdapter(new DateArrayAdapter(mcContext, timeStr,
				defaultTime));
		timeWheel.setCurrentItem(defaultTime);
		timeWheel.addChangingListener(wheelListener);
		
		timeWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

			}
		});
		// The initial result takes its date from the calendar rather than from a wheel item, so no
		// year lookup is needed here.
		String resetTime =timeStr[timeWheel.getCurrentItem()];
		if(timeWheel.getCurrentItem()<timeStr.length-1){
			 resetEndTime = timeStr[timeWheel.getCurrentItem()+1];
		}else{
			resetEndTime="24:00";
		}
		// Calendar.MONTH is zero-based, hence the +1: March gives 2 + 1 = 3, padded to 03.
		String currentMonth = formatTime(calendar.get(Calendar.MONTH) + 1);  
		String currentDay = formatTime(calendar.get(Calendar.DATE)); 
		result = currentYear + "-" +currentMonth +
				 "-"+currentDay+" " +resetTime;
	}


	/**
	 * Refreshes both wheels and rebuilds the result from the selected day and time.
	 */
	void updateDays(WheelView month, WheelView time) {
		// A fresh adapter is built with the current index so the selected row is drawn in the dark
		// color and the others in the hint color.
		month.setViewAdapter(new DateArrayAdapter(mcContext, monthStr, month
				.getCurrentItem()));
		// The selected indices are capped at 1000 and 48 before being used to index monthStr and
		// timeStr.
		int curMonth = Math.min(1000, month.getCurrentItem());
		month.setCurrentItem(curMonth, true);
	
		time.setViewAdapter(new DateArrayAdapter(mcContext, timeStr, time
				.getCurrentItem()));
		int curTime = Math.min(48, time.getCurrentItem());
		time.setCurrentItem(curTime, true);
		// Removes the first 日 and turns 月 into a dash, so an item shaped like 03月05日 followed by a
		// space and more text becomes 03-05 plus that space and text.
		String currentMonth =monthStr[curMonth].replaceFirst("日", "").replace("月", "-");
		String resetTime =timeStr[curTime];
		if(curTime<timeStr.length-1){
			 resetEndTime = timeStr[curTime+1];
		}else{
			resetEndTime="24:00";
		}
		
		// monthStr holds the current year's days first, so indices past them belong to nextYear:
		// in a common year index 364 is the current year's last entry and 365 the first entry of
		// nextYear.
		String showYear;
		if (TimeUtils.isleapyear(currentYear)) {
			if(curMonth>=366){
				 showYear =nextYear+"";
			}else{
				 showYear =currentYear+"";
			}
		}else{
			if(curMonth>=365){
				 showYear =nextYear+"";
			}else{
				 showYear =currentYear+"";
			}
		}
		// Keeps only the text before the first space; an item with no space makes indexOf return
		// -1 and substring throw.
		String currentMonthStr=currentMonth.substring(0,currentMonth.indexOf(" "));
	
		result =showYear+"-" +currentMonthStr+" " +resetTime;
		
	}
	/**
	 * Zero-pads to two digits: 5 gives 05, 12 stays 12.
	 */
	private String formatTime(int t) {
		return t >= 10 ? t + "" : "0" + t;
	}

	/**
	 * Highlights the row whose index equals the one given at construction and dims every other
	 * row.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		int currentItem;
		int currentValue;
		int size;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			this.size = items.length;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(mcContext.getResources().getColor(
						R.color.text_black));
			} else {
				view.setTextColor(mcContext.getResources().getColor(
						R.color.text_hint_color));
			}
			view.setTypeface(Typeface.SANS_SERIF);
			view.setPadding(10, 10, 10, 10);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the index before delegating, so configureTextView can compare it with
			// currentValue if the base class styles the view inside getItem.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	public interface OnTimeResultListener {
		public void onTimeResult(String result);
	}

	public OnTimeResultListener getOnTimeResultListener() {
		return onTimeResultListener;
	}

	public void setOnTimeResultListener(
			OnTimeResultListener onTimeResultListener) {
		this.onTimeResultListener = onTimeResultListener;
	}


}
