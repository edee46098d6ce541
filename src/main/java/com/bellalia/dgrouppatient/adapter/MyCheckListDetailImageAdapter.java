/*
 * Shows the items of one check order. An item with neither results text nor images shows only an
 * add button. Otherwise the row shows its visiting time, its results and a grid of images. The add
 * button, or the whole row once content exists, opens MyCheckListDetailAddActivity with the item's
 * ids through addClick, and tapping a grid image opens PhotoViewerActivity with that image's URL.
 * showPicture builds a new GridAdapter on every bind and sets the inflater that
 * GridAdapter.getView relies on.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.MyCheckItem;
import com.bellalia.dgrouppatient.ui.me.MyCheckListDetailActivity;
import com.bellalia.dgrouppatient.ui.me.MyCheckListDetailAddActivity;
import com.bellalia.dgrouppatient.widget.NoScrollGridView;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCheckListDetailImageAdapter extends BaseCustomAdapter<MyCheckItem> {

	private String btnTxt;
	private MyCheckListDetailActivity activity;
	private LayoutInflater inflater;

	/**
	 * Holds the grid adapter built by the most recent showPicture call, whichever row that was.
	 */
	private GridAdapter adapter;
	
    public MyCheckListDetailImageAdapter(MyCheckListDetailActivity activity,Context context, int resId, MyCheckItem[] objects) {
        super(context, resId, objects);
        this.activity=activity;
    }

    public MyCheckListDetailImageAdapter(MyCheckListDetailActivity activity,Context context, int resId, List<MyCheckItem> objects) {
        super(context, resId, objects);
        this.activity=activity;
    }

    public MyCheckListDetailImageAdapter(MyCheckListDetailActivity activity,Context context, int resId) {
        super(context, resId);
        this.activity=activity;
    }

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void fillValues(BaseViewHolder baseViewHolder, final int position) {
		ViewHolder holder = (ViewHolder) baseViewHolder;
		final MyCheckItem bean = getItem(position);
		// An item counts as empty when its results are null or "" and its image list is null or
		// has no entries.
		if (TextUtils.isEmpty(bean.getResults())&& ( bean.getImageList() == null || bean.getImageList().size() == 0)) {
			holder.image_layout.setVisibility(View.GONE);
			holder.add_btn.setOnClickListener(new addClick(holder, position));
			holder.add_btn.setVisibility(View.VISIBLE);
			holder.tv_time.setVisibility(View.INVISIBLE);
			// In the empty state only the add button reacts to taps. A recycled root that was
			// clickable from the content branch is turned off here.
			holder.root_layout.setClickable(false);
		}else {
			holder.image_layout.setVisibility(View.VISIBLE);
			holder.add_btn.setVisibility(View.INVISIBLE);
			holder.tv_time.setVisibility(View.VISIBLE);
			// A preformatted visiting time string is preferred, and getVisitingTime is formatted
			// only when that string is empty.
			if (!TextUtils.isEmpty(bean.getVisitingTimeStr())) {
				holder.tv_time.setText(bean.getVisitingTimeStr());
			} else {
				holder.tv_time.setText(TimeUtils.s_long_2_str(bean
						.getVisitingTime()));
			}
			// The same addClick target is used, so tapping a filled row opens the add screen for
			// that item as well.
			holder.root_layout.setOnClickListener(new addClick(holder, position));
		}
		holder.tv_title.setText(bean.getItemName());
		if (!TextUtils.isEmpty(bean.getResults())) {
			holder.tv_detail.setVisibility(View.VISIBLE);
			holder.tv_detail.setText(bean.getResults());
		}else {
			holder.tv_detail.setVisibility(View.GONE);
		}
		// The grid is shown only when there is at least one image; showPicture then gives it a
		// fresh adapter.
		if (bean.getImageList() != null && bean.getImageList().size() > 0) {
			holder.gridview.setVisibility(View.VISIBLE);
			showPicture(holder,bean.getImageList());
		}else {
			holder.gridview.setVisibility(View.GONE);
		}
	}
	
	private void showPicture(ViewHolder holder,final List<String> picture) {
		// fillValues calls this method only with a non-empty list, so this return guards other
		// callers.
		if(picture.size() == 0)
		{
			return;
		}
		adapter = new GridAdapter(picture);
        holder.gridview.setAdapter(adapter);
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String temp = picture.get(position);
				Intent intent = new Intent(context,
						PhotoViewerActivity.class);
				// The adapter's context may not be an Activity, and starting an activity from a
				// non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("intent_extra_image_url", temp);
				context.startActivity(intent);
			}
		});
        holder.gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				String picturePath = picture.get(position);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		// This must be set before the grid asks for views, because GridAdapter.getView inflates
		// with this field.
		inflater = LayoutInflater.from(context);
		adapter.notifyDataSetChanged();
    }
	
	/**
	 * Adapts one item's image URL list to the grid. The click handlers read the list directly, so
	 * getItem and getItemId return placeholders.
	 */
	class GridAdapter extends BaseAdapter {

		private AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		
		private List<String> picture = new ArrayList<String>();
		
		public GridAdapter(List<String> picture) {
			this.picture = picture;
		}
		
		@Override
		public int getCount() {
			return picture.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on each call without reusing convertView, and ImageLoader
			// loads the URL into it.
			View view = inflater.inflate(R.layout.item_p, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
			String path = picture.get(position);
			ImageLoader.getInstance().displayImage(path, iv);
			return view;
		}
	}
	
	/**
	 * Opens the add screen for one item. The item is read when the listener is built, so a click
	 * reflects the data as it was at bind time.
	 */
	class addClick implements View.OnClickListener {

		private int position;
		private MyCheckItem bean;
		private ViewHolder holder;

		public addClick(ViewHolder holder, int pos) {
			this.position = pos;
			this.holder = holder;
			bean = getItem(position);
		}

		@Override
		public void onClick(View v) {
			// getItem may give null for the stored position, in which case the click does nothing.
			if (bean != null) {
				Intent intent = new Intent(context,
		                MyCheckListDetailAddActivity.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.putExtra("title", bean.getItemName());
		        intent.putExtra("checkUpId", bean.getCheckUpId());
		        intent.putExtra("id", bean.getId());
		        intent.putExtra("fromId", bean.getFromId());
		        context.startActivity(intent);
			}
		}

	}

	/**
	 * Every field is nullable because the binder looks each one up as an optional view.
	 */
	public static class ViewHolder extends BaseViewHolder {
		@Nullable
		@Bind(R.id.root_layout)
		public LinearLayout root_layout;
		
		@Nullable
		@Bind(R.id.tv_title)
		public TextView tv_title;
		
		@Nullable
		@Bind(R.id.add_btn)
		public Button add_btn;
		
		@Nullable
		@Bind(R.id.tv_time)
		public TextView tv_time;
		
		@Nullable
		@Bind(R.id.image_layout)
		public LinearLayout image_layout;
		
		@Nullable
		@Bind(R.id.tv_detail)
		public TextView tv_detail;
		
		@Nullable
		@Bind(R.id.gridview)
		public NoScrollGridView gridview;
		
	}
	


}
