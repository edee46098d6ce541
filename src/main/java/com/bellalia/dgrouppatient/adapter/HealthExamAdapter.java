/*
 * List adapter for the options of one questionnaire question: each row shows a letter on a radio
 * button and the option's name. In normal mode the row at the selected position is checked and its
 * letter turns white. With the flag set, the letter is hidden and every row is drawn greyed out.
 * setSelPostion changes the selection, and rows reflect it when next drawn.
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.Question;

/**
 * 健康问卷数据适配器
 */
public class HealthExamAdapter extends BaseAdapter<Question> {

	public HealthExamAdapter(Context context) {
		super(context);
	}

	private ViewHolder holder;
	/**
	 * Read-only display mode, set only through the two-argument constructor; false by default.
	 */
	private boolean flag;
	
	public HealthExamAdapter(Context context, boolean flag) {
		super(context);
		this.flag = flag;
	}

	/**
	 * Selected row position; -1 matches no row, so nothing starts checked.
	 */
	private int selPostion = -1;
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_exam_item_child,
					null);
			holder.tv_item_letter = (RadioButton) convertView
					.findViewById(R.id.tv_item_letter);
			holder.tv_item_title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Question data = dataSet.get(position);
		// Seq values 1 to 5 map to letters A to E. Any other seq leaves the letter the reused view
		// already had.
		if ("1".equals(data.getSeq())) {
			holder.tv_item_letter.setText("A");
		}
		if ("2".equals(data.getSeq())) {
			holder.tv_item_letter.setText("B");
		}
		if ("3".equals(data.getSeq())) {
			holder.tv_item_letter.setText("C");
		}
		if ("4".equals(data.getSeq())) {
			holder.tv_item_letter.setText("D");
		}
		if ("5".equals(data.getSeq())) {
			holder.tv_item_letter.setText("E");
		}
		
		holder.tv_item_title.setText(data.getName());
		// With the flag on, selection is not drawn at all: the letter is hidden, and the row gets
		// the exam background and a grey title.
		if(flag) {
			holder.tv_item_letter.setVisibility(View.GONE);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.exam_bg));
			holder.tv_item_title.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
		}else {
			// Both branches set the checked state and color, so a recycled row never keeps another
			// position's selection.
			if (selPostion == position) {
				holder.tv_item_letter.setChecked(true);
				holder.tv_item_letter.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				holder.tv_item_letter.setChecked(false);
				holder.tv_item_letter.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
			}
		}

		return convertView;
	}

	public int getSelPostion() {
		return selPostion;
	}

	/**
	 * Only stores the position; rows show it the next time getView runs for them.
	 */
	public void setSelPostion(int selPostion) {
		this.selPostion = selPostion;
	}

	class ViewHolder {
		TextView tv_item_title;
		RadioButton tv_item_letter;
	}

}
