/*
 * List adapter that shows each health questionnaire answer as a row with the question name, the
 * answer text colored by level, and an optional tips block. getView inflates the row once and
 * caches its views in a ViewHolder stored as the view's tag. On reuse it fills the same views from
 * the item at the position.
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.AnswerDetailData;

/**
 * 健康问卷数据适配器
 */
public class HealthConditionAdapter extends BaseAdapter<AnswerDetailData> {

	public HealthConditionAdapter(Context context) {
		super(context);
	}

	/**
	 * Holder of the row most recently bound; each getView call reassigns it before use.
	 */
	private ViewHolder holder;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row can be reused, so a new one is inflated and its views
		// are looked up once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_condition_item,
					null);
			holder.tv_item_name = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			holder.tv_answer = (TextView) convertView
					.findViewById(R.id.tv_answer);
			// The answer view's original colors are saved when the row is first built. A reused
			// row whose level is outside 1 to 3 can then be reset to them after an earlier item
			// set a level color.
			holder.answerColors = holder.tv_answer.getTextColors();
			holder.layout_tips = (LinearLayout) convertView
					.findViewById(R.id.layout_tips);
			holder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AnswerDetailData data = dataSet.get(position);
		holder.tv_item_name.setText(data.getQuestionName());
		holder.tv_answer.setText(data.getAnswer());
		// The level picks the answer color: 1 is green, 2 is orange and 3 is a deeper orange. Any
		// other level uses the layout's default text color.
		if(data.getLevel()==1){
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
		}else if(data.getLevel()==2){
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
		}else if(data.getLevel()==3){
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
		}else{
			holder.tv_answer.setTextColor(holder.answerColors);
		}
		// The tips block shows only for non-empty tips and is otherwise removed from the layout,
		// so recycled rows do not keep old tips.
		if (!TextUtils.isEmpty(data.getTips())) {
			holder.layout_tips.setVisibility(View.VISIBLE);
			holder.tv_tips.setText(data.getTips());
		} else {
			holder.layout_tips.setVisibility(View.GONE);
		}
			

		return convertView;
	}

	/**
	 * Views of one answer row plus the answer's default colors, kept as the row view's tag.
	 */
	class ViewHolder {
		TextView tv_item_name, tv_answer, tv_tips;
		LinearLayout layout_tips;
		ColorStateList answerColors;
	}

}
