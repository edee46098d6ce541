/*
 * Lets the user pick a service day from a grid and an hour and half-hour on two wheels, then
 * returns that choice to the caller. The grid selection lives in hashset and mPosition. Every
 * wheel change goes through updateDays and every grid tap through onItemClick. Both rebuild the
 * on-screen text, resultTime and submitTime from the same day-offset rule and wheel indices.
 * Extras from an earlier result restore the previous choice on start, and submit sends the current
 * values back with RESULT_OK.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.BookTimeAdapter;
import com.bellalia.dgrouppatient.utils.TimeUtils;
import com.bellalia.dgrouppatient.widget.wheel.OnWheelChangedListener;
import com.bellalia.dgrouppatient.widget.wheel.OnWheelScrollListener;
import com.bellalia.dgrouppatient.widget.wheel.WheelView;
import com.bellalia.dgrouppatient.widget.wheel.adapter.ArrayWheelAdapter;
import com.bellalia.dgrouppatient.widget.wheel.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class ReservateTimeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView tv_title,start_time,book_end_time,submit_txt;
	private NoScrollerGridView noscrollgridview;
	private BookTimeAdapter mAdapter;
    /**
     * Labels for the minute wheel; a minute value in this class is an index into this array, 0 for
     * "00" and 1 for "30".
     */
    private String minuteStr[] = {"00","30"};
    
    private WheelView hourWheel;// 时
    private WheelView minuteWheel;// 分
    
    private Button btn_left;
    /**
     * Holds the selected grid position as a string, at most one entry, and is handed to the
     * adapter to mark it; submit is refused while it is empty.
     */
    private HashSet<String> hashset;
    /**
     * Selected grid position; the booked day is today plus mPosition+1 days, or plus mPosition+2
     * when currentHour is above 21.
     */
    private int mPosition = 0;
    
    /**
     * Raw extras from a previous result: an hour of day and a minute index.
     */
    private int mHour,mMinute;
    /**
     * Hour of day (7..18) used to place the hour wheel at start; minutes is the starting minute
     * index.
     */
    private int hours = 0;
    private int minutes = 0;
    /**
     * Only updateDays, onItemClick and setDateTime assign this value.
     */
    private String resultTime;
    /**
     * Sent back as submitTime: the date from TimeUtils.format_date_str, a space, then HH:mm, for
     * example 11:30 for hour index 4 and minute index 1.
     */
    private String submitTime;
    
    /**
     * Hour of day read once in initView; above 21 every day offset is pushed one day further.
     */
    private int currentHour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservate_service);
        initView();
    }

    private void initView() {
    	hashset = new HashSet<String>();
    	btn_left = (Button)getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_title = (TextView)getViewById(R.id.tv_title);
        tv_title.setText("预约服务时间");
        start_time = (TextView)getViewById(R.id.start_time);
        start_time.setText(TimeUtils.china_format_str(new Date())+"(今天)");
        book_end_time = (TextView)getViewById(R.id.book_end_time);
    	noscrollgridview = (NoScrollerGridView)getViewById(R.id.noscrollgridview);
    	noscrollgridview.setOnItemClickListener(this);
    	submit_txt = (TextView)getViewById(R.id.submit_txt);
    	submit_txt.setOnClickListener(this);
    	hourWheel = (WheelView) getViewById(R.id.hours);
        minuteWheel = (WheelView) getViewById(R.id.minute);
        // These keys match what onClick puts in its result, so reopening with a previous result
        // restores that choice.
        mPosition = getIntent().getIntExtra("position", 0);
        mHour = getIntent().getIntExtra("hour", 0);
        mMinute = getIntent().getIntExtra("minute", 0);
        
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.get(Calendar.DATE);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        
		List<String> mStrings = TimeUtils.getWeekListStr();
		mAdapter = new BookTimeAdapter(this, mStrings);
		noscrollgridview.setAdapter(mAdapter);
    	OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        	
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(hourWheel, minuteWheel);
            }
        };
        // A submitted hour is always wheel index + 7, so at least 7, and any earlier result takes
        // this branch; all three zero means a first visit.
        if(mPosition != 0 | mHour != 0 | mMinute != 0){
        	// An hour of 0 leaves hours at 0, and setDateTime then resets it to 7.
        	if(mHour != 0){
        		hours =  mHour;
        	}
        	minutes = mMinute;
        	hashset.clear();
	        hashset.add(mPosition+"");
	        mAdapter.setHashset(hashset);
	        mAdapter.notifyDataSetChanged();
	        setDateTime(calendar,hours,minutes);
        }else{
            // First visit: the wheel starts at 7:00 and no grid item is selected, so submit is
            // blocked until a day is tapped or a wheel moves.
            if(mHour == 0){
            	 hours = 7;
            }
        }
        
        // The wheel covers hours 7..18, so item index = hour - 7; hours 9 gives index 2, which is
        // also the item drawn highlighted.
        hourWheel.setViewAdapter(new DateNumericAdapter(this, 7, 18, hours-7));
        hourWheel.setCurrentItem(hours-7);
        hourWheel.setWheelForeground(com.bellalia.dgrouppatient.R.drawable.translate);

        hourWheel.addChangingListener(changedListener);

        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }
            public void onScrollingFinished(WheelView wheel) {
               
            }
        };
        hourWheel.addScrollingListener(scrolledListener);
        // minutes is an index, so 1 starts the wheel on "30" and highlights it.
        minuteWheel.setViewAdapter(new DateArrayAdapter(this, minuteStr,minutes));
        minuteWheel.setCurrentItem(minutes);
        minuteWheel.setWheelForeground(com.bellalia.dgrouppatient.R.drawable.translate);
        minuteWheel.addChangingListener(changedListener);
        minuteWheel.addScrollingListener(scrolledListener);
    }
    
    /**
     * Rebuilds the booking text, resultTime and submitTime from a restored hour and minute index. Hours
     * outside 7..18 are reset to 7.
     */
    private void setDateTime(Calendar calendar ,int mHours,int minutes ){
    	 Date date = new Date();
         calendar.setTime(date);
        // Day-offset rule shared with updateDays and onItemClick: with currentHour 22 and position
        // 0 the date is today+2; with currentHour 10 and position 3 it is today+4.
        if(currentHour > 21){
        	calendar.add(calendar.DATE, mPosition+2);
        }else{
        	calendar.add(calendar.DATE, mPosition+1);
        }
         date = calendar.getTime();
         // The on-screen text labels 12..18 as 下午; resultTime below uses its own test, mHours >
         // 12.
         if(mHours >= 12 && mHours <= 18){
         	book_end_time.setText("预约时间为："+TimeUtils.china_format_str(date)+" "+TimeUtils.getWeekDayString2(date)+" 下午 "+mHours+":"+minuteStr[mMinute]);
         }else{
         	if(mHours < 7 || mHours > 18){
         		mHours = 7;
         		hours = 7;
         	}
         	book_end_time.setText("预约时间为："+TimeUtils.china_format_str(date)+" "+TimeUtils.getWeekDayString2(date)+" 上午 "+mHours+":"+minuteStr[mMinute]);
         }
         submitTime = TimeUtils.format_date_str(date)+" "+formatTime(mHours)+":"+minuteStr[minutes];
         resultTime = TimeUtils.china_format_small_str(date)+(mHours > 12 ? "下午" : "上午")+formatTime(mHours)+":"+minuteStr[minutes];
         
    }
    
    /**
     * Runs on every change of either wheel: recreates both adapters so the highlight follows the
     * current index, then rebuilds the text, resultTime and submitTime. Index below 6 (hours
     * 7..12) is labeled 上午, the rest 下午; hour index 4 with minute index 1 gives 11:30 上午. With no
     * day selected it selects grid position 0; mPosition is already 0 in that case, so the date
     * used matches.
     */
    void updateDays(WheelView hours, WheelView minutes) {
    	// A new adapter is how the highlight moves, since currentValue is fixed when an adapter is
    	// built.
    	hourWheel.setViewAdapter(new DateNumericAdapter(this, 7, 18, hourWheel.getCurrentItem()));
        int curHour = Math.min(18, hourWheel.getCurrentItem());
        hourWheel.setCurrentItem(curHour, true);
        minuteWheel.setViewAdapter(new DateArrayAdapter(this, minuteStr, minuteWheel.getCurrentItem()));
        // Only two minute items exist, so the index stays 0 or 1.
        int curTime = Math.min(1, minuteWheel.getCurrentItem());
        minuteWheel.setCurrentItem(curTime, true);
        
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date date = new Date();
        calendar.setTime(date);
        if(currentHour > 21){
        	calendar.add(calendar.DATE, mPosition+2);
        }else{
        	calendar.add(calendar.DATE, mPosition+1);
        }
        date = calendar.getTime();
        if(curHour < 6){
        	book_end_time.setText("预约时间为："+TimeUtils.china_format_str(date)+" "+TimeUtils.getWeekDayString2(date)+" 上午 "+formatTime(curHour+7)+":"+minuteStr[curTime]);
        	resultTime = TimeUtils.china_format_small_str(date)+"上午"+formatTime(curHour+7)+":"+minuteStr[curTime];
        }else{
        	book_end_time.setText("预约时间为："+TimeUtils.china_format_str(date)+" "+TimeUtils.getWeekDayString2(date)+" 下午 "+formatTime(curHour+7)+":"+minuteStr[curTime]);
        	resultTime = TimeUtils.china_format_small_str(date)+"下午"+formatTime(curHour+7)+":"+minuteStr[curTime];
        }
        submitTime = TimeUtils.format_date_str(date)+" "+formatTime(curHour+7)+":"+minuteStr[curTime];
        if(hashset.size()==0){
        	mPosition = 0;
    		hashset.clear();
        	hashset.add("0");
        	mAdapter.setHashset(hashset);
        	mAdapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;

		case R.id.submit_txt:
			// hashset is never null after initView; empty means no day was chosen and resultTime
			// has not been set yet.
			if(hashset == null || hashset.size() <= 0){
				ToastUtil.showToast(context, "请选择预约时间");
			}else{
				Intent intent = new Intent();
				intent.putExtra("time", resultTime);
				intent.putExtra("position", mPosition);
				// The hour goes back as an hour of day (index + 7) while the minute stays an
				// index; initView reads exactly this pair.
				intent.putExtra("hour", hourWheel.getCurrentItem()+7);
				intent.putExtra("minute", minuteWheel.getCurrentItem());
				intent.putExtra("submitTime", submitTime);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Hour wheel adapter that draws the item at index currentValue in the dark text color and
	 * every other item in the hint color.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;
		
		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(18);
		}
		
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(getResources().getColor(com.bellalia.dgrouppatient.R.color.text_black));
			}else{
				view.setTextColor(getResources().getColor(com.bellalia.dgrouppatient.R.color.text_hint_color));
			}
			view.setTypeface(Typeface.SANS_SERIF);
			view.setPadding(10, 10, 10, 10);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records which index is being built so configureTextView can compare it with
			// currentValue.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
	
	/**
	 * Adapter for string based wheel.
	 * Highlights the current value if it is set
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		int currentItem;
		int currentValue;
		int size;
		
		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			size =items.length;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(getResources().getColor(R.color.text_black));
			}else{
				view.setTextColor(getResources().getColor(R.color.text_hint_color));
			}
			view.setTypeface(Typeface.SANS_SERIF);
			view.setPadding(10, 10, 10, 10);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Same index tracking as the hour adapter, used for the minute highlight.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
	/**
	 * Pads to two digits: 7 becomes "07", 12 stays "12".
	 */
	private String formatTime(int t) {
		return (t >= 10) ? ("" + t) : ("0" + t);
	}

	/**
	 * Grid tap: makes position the only selection and rebuilds the text and both result strings
	 * with the same day offset and hour labels as updateDays; position 2 with currentHour 9 gives
	 * today+3.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mPosition = position;
		hashset.clear();
		hashset.add(position+"");
		mAdapter.setHashset(hashset);
		mAdapter.notifyDataSetChanged();
		// The hour index is at most 11 (hours 7..18), so the min with 12 leaves it unchanged.
		int curHour = Math.min(12, hourWheel.getCurrentItem());
        int curTime = Math.min(1, minuteWheel.getCurrentItem());
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date date = new Date();
        calendar.setTime(date);
        if(currentHour > 21){
        	calendar.add(calendar.DATE, position+2);
        }else{
        	calendar.add(calendar.DATE, position+1);
        }
        date = calendar.getTime();
		if(curHour < 6){
        	book_end_time.setText("预约时间为："+TimeUtils.china_format_str(date)+" "+TimeUtils.getWeekDayString2(date)+" 上午 "+formatTime(curHour+7)+":"+minuteStr[curTime]);
        	resultTime = TimeUtils.china_format_small_str(date)+"上午"+formatTime(curHour+7)+":"+minuteStr[curTime];
        }else{
        	book_end_time.setText("预约时间为："+TimeUtils.china_format_str(date)+" "+TimeUtils.getWeekDayString2(date)+" 下午 "+formatTime(curHour+7)+":"+minuteStr[curTime]);
        	resultTime = TimeUtils.china_format_small_str(date)+"下午"+formatTime(curHour+7)+":"+minuteStr[curTime];
        }
        
        submitTime = TimeUtils.format_date_str(date)+" "+formatTime(curHour+7)+":"+minuteStr[curTime];
	}
}
