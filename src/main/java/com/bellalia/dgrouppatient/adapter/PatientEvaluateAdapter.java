/*
 * Shows EvaluateVO reviews through BaseCustomAdapter, which receives the layout resource and items
 * from the three constructors. getViewHolder supplies this class's ViewHolder, whose @Bind fields
 * are filled by PatientEvaluateAdapter$ViewHolder$$ViewBinder. fillValues writes each item's user
 * name, creation time and description into it.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.EvaluateVO;

import java.util.List;

public class PatientEvaluateAdapter extends BaseCustomAdapter<EvaluateVO> {

	public PatientEvaluateAdapter(Context context, int resource,
			EvaluateVO[] objects) {
		super(context, resource, objects);
	}

	public PatientEvaluateAdapter(Context context, int resource,
			List<EvaluateVO> objects) {
		super(context, resource, objects);
	}
	
	public PatientEvaluateAdapter(Context context, int resource){
		super(context, resource);
	}
	

	/* (non-Javadoc)
	 * @see com.bellalia.dgrouppatient.adapter.BaseCustomAdapter#getViewHolder()
	 */
	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	/* (non-Javadoc)
	 * @see com.bellalia.dgrouppatient.adapter.BaseCustomAdapter#fillValues(com.bellalia.dgrouppatient.adapter.BaseCustomAdapter.BaseViewHolder, int)
	 */
	@Override
	protected void fillValues(BaseViewHolder viewHolder, int position) {
		// The cast relies on getViewHolder returning this class's ViewHolder type.
		ViewHolder holder = (ViewHolder) viewHolder;
		EvaluateVO item = getItem(position);
		holder.name_tv.setText(item.getUserName());
		holder.time_tv.setText(item.getCreateTime());
		holder.evaluate_tv.setText(item.getDescription());
	}

	public static class ViewHolder extends BaseViewHolder{
		
		@Nullable @Bind(R.id.name_tv) TextView name_tv;
		@Nullable @Bind(R.id.time_tv) TextView time_tv;
		@Nullable @Bind(R.id.evaluate_tv) TextView evaluate_tv;
	}
}
