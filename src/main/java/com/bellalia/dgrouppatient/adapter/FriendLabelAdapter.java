/*
 * Adapter that shows each AllTag as a row with its tag name and its count. getViewHolder supplies
 * the holder type whose views ButterKnife binds. fillValues writes the item at a position into
 * that holder.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.AllTag;

import java.util.List;

public class FriendLabelAdapter extends BaseCustomAdapter<AllTag> {

	
	public FriendLabelAdapter(Context context, int resource,
                              AllTag[] datas) {
		super(context, resource, datas);
	}
	
	public FriendLabelAdapter(Context context, int resource,
                              List<AllTag> datas) {
		super(context, resource, datas);
	}


	public FriendLabelAdapter(Context context, int resource) {
		super(context, resource);
	}
	
	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void fillValues(BaseViewHolder holder, int position) {
		// The cast holds only for holders made by getViewHolder below.
		ViewHolder mHolder = (ViewHolder) holder;
		AllTag obj = getItem(position);
		mHolder.label_tv.setText(obj.getOnetagName());
		// The count is wrapped in parentheses, so a tag number of 5 shows as (5).
		mHolder.label_quantity_tv.setText("(" + obj.getTagNum() + ")");
	}

	/**
	 * Views of one label row, filled by the generated binder and left null when the layout lacks
	 * an id.
	 */
	public static class ViewHolder extends BaseViewHolder {

		@Nullable
		@Bind(R.id.label_txt)
		TextView label_tv;
		
		@Nullable
		@Bind(R.id.label_quantity_txt)
		TextView label_quantity_tv;
	}

}
