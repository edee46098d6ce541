/*
 * Lists ScheduleModel entries as calendar rows: a date label, a time label and a line joining the
 * title and doctor name. The date part of scheduleTime is compared with today, tomorrow and the
 * day after, each formatted by getDate, and replaced with the matching Chinese word; any other
 * date is shown as it is. Schedules of type 1 have their time turned into a period by TimeUtils,
 * while other types show the raw time text.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.ScheduleModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BookCalendarAdapter extends BaseAdapter<ScheduleModel> {

	private LayoutInflater layoutInflater;
	private Context context;

	public BookCalendarAdapter(Context context) {
		super(context);
		this.context =context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleModel scheduleModel = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.calendar_home_item, null);
			viewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
			viewHolder.item_date = (TextView) convertView.findViewById(R.id.item_date);
			viewHolder.book_method = (TextView) convertView.findViewById(R.id.book_method);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// scheduleTime is expected as "date time" with one space, the date in yyyy-MM-dd form.
		// Without a space, the date and time views are cleared for this row.
		if(scheduleModel.getScheduleTime()!= null && scheduleModel.getScheduleTime().contains(" ")){
			// getDate is called afresh for each comparison, so labels follow the device date when
			// the row is drawn; a row dated one day ahead shows 明天, meaning tomorrow.
			if (scheduleModel.getScheduleTime().split(" ")[0].equals(getDate(0))) {
				viewHolder.item_date.setText("今天");
			} else if (scheduleModel.getScheduleTime().split(" ")[0].equals(getDate(1))) {
				viewHolder.item_date.setText("明天");
			} else if (scheduleModel.getScheduleTime().split(" ")[0].equals(getDate(2))) {
				viewHolder.item_date.setText("后天");
			} else {
				viewHolder.item_date.setText(scheduleModel.getScheduleTime().split(" ")[0]);
			}
			
			if(scheduleModel.getScheduleType() == 1){
				viewHolder.item_time.setText(TimeUtils.changeTimeToPeriod(scheduleModel.getScheduleTime().split(" ")[1]));
			} else {
				viewHolder.item_time.setText(scheduleModel.getScheduleTime().split(" ")[1]);
			}
		} else {
			// Both views are cleared explicitly because a reused row would otherwise keep the
			// previous row's text.
			viewHolder.item_date.setText("");
			viewHolder.item_time.setText("");
		}
		
		// A null title or doctor name appears as the text "null" through string concatenation.
		viewHolder.book_method.setText(scheduleModel.getTitle() + " - " + scheduleModel.getDoctorName());	
		return convertView;
	}

	public class ViewHolder extends com.bellalia.im.adapter.BaseCustomAdapter.BaseViewHolder {
		public TextView item_time;
		public TextView item_date;
		public TextView book_method;
	}
	
	/**
	 * Returns the date i days from now as yyyy-MM-dd in the default time zone: 0 gives today, 1
	 * tomorrow, 2 the day after. Calendar.add carries over month and year ends.
	 */
	public static String getDate(int i){
	         Calendar c = Calendar.getInstance();
	     c.add(Calendar.DATE, i);
	         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	         String date = format.format(c.getTime());
	         Logger.v("date", date);
	         return date;
	 }
}
