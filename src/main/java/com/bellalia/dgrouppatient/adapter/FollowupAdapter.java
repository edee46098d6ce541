/*
 * Lists care packages, each row showing a name, a price with a doctor count, and a send button
 * that calls back into HealthCareActivity to buy the package. getView inflates the row layout once
 * per recycled view, keeps the children in a ViewHolder tag, then rebinds from the model at that
 * position.
 */
package com.bellalia.dgrouppatient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.HealthCareResponse;
import com.bellalia.dgrouppatient.ui.health.HealthCareActivity;

public class FollowupAdapter extends BaseAdapter<HealthCareResponse.HealthCareModel> {
	/**
	 * Shared field overwritten on each getView; it only refers to the row being bound.
	 */
	private ViewHolder holder;
	private HealthCareActivity mActivity;

	public FollowupAdapter(Context context, HealthCareActivity activity) {
		super(context);
		this.mActivity = activity;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_follow_item_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);
			holder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
			holder.line_layout = convertView.findViewById(R.id.line_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HealthCareResponse.HealthCareModel data = dataSet.get(position);
		// Only the first row shows line_layout; every other row hides it, which also clears it
		// from a recycled first row. A doctor count of 3 later reads as 医生3位.
		if (position == 0) {
			holder.line_layout.setVisibility(View.VISIBLE);
		} else {
			holder.line_layout.setVisibility(View.GONE);
		}
		holder.tv_item_name.setText(data.getName());

			holder.tv_send.setVisibility(View.VISIBLE);
			// The price is in cents, so 19900 shows as ￥199 and 1999 as ￥19.99.
			holder.tv_item_desc.setText("价格￥" + StringUtils.priceInYuan(data.getPrice()) + " "+"医生" + data.getDoctorCount() + "位");
			// The model rides on the button's tag, so the listener, set anew on each bind, hands
			// buyPackService the item currently in this row rather than one from an earlier bind.
			holder.tv_send.setTag(data);
			holder.tv_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					HealthCareResponse.HealthCareModel bean = (HealthCareResponse.HealthCareModel) arg0.getTag();
					mActivity.buyPackService(bean);
				}
			});



		return convertView;
	}

	class ViewHolder {
		TextView tv_item_name;
		TextView tv_item_desc;
		TextView tv_send;
		TextView tv_delete;
		View line_layout;
	}

}
