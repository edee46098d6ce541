/*
 * Shows friends as selectable rows and collects the user ids of the ones chosen. Each Friend keeps
 * its own chosen flag. fillValues draws the checkbox from that flag, the checkbox listener and
 * refresh flip it, and getChoosedFriendsID reads it across the backing list. The listener redraws
 * only its own row, while refresh redraws every row.
 */
package com.bellalia.im.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.im.entity.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactsAdapter extends BaseCustomAdapter<Friend> {

	public ChooseContactsAdapter(Context context, int resource, Friend[] objects) {
		super(context, resource, objects);
	}

	public ChooseContactsAdapter(Context context, int resource,
			List<Friend> objects) {
		super(context, resource, objects);
	}

	public ChooseContactsAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void fillValues(BaseViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		Friend friend = getItem(position);
		// If TextUtils finds the url empty, the bundled default avatar is shown instead of a
		// network load. Both branches set an image, so a refilled holder never keeps the previous
		// friend's avatar.
		String url = StringUtils.getAvatarUrl(friend.getUserId(),
				friend.getHeadPicFileName());
		if(!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, viewHolder.avatar_img);
		}else{
			viewHolder.avatar_img.setImageResource(R.drawable.avatar_normal);
		}
		viewHolder.nick_name_tv.setText(friend.getShowName());
		viewHolder.des_tv.setText(friend.getDescription());

		String categoryTitle = friend.getTagName();
		// An empty tag name hides the category header; a non-empty one shows it with the tag as
		// its text.
		if (TextUtils.isEmpty(categoryTitle)) {
			viewHolder.catagory_title.setVisibility(View.GONE);
		} else {
			viewHolder.catagory_title.setVisibility(View.VISIBLE);
			viewHolder.catagory_title.setText(categoryTitle);
		}

		if (friend.isChoosed()) {
			viewHolder.avatar_img_select
					.setImageResource(R.drawable.checkbox_select);
		} else {
			viewHolder.avatar_img_select
					.setImageResource(R.drawable.checkbox_default);
		}

		// A new listener is attached on every fill, so a click toggles the friend this holder
		// shows now, not one it showed before.
		viewHolder.avatar_img_select.setOnClickListener(new isOpenedClick(
				viewHolder, friend, position));
	}

	/**
	 * Walks mObjects in order and returns the ids of chosen friends; the list is empty when none
	 * is chosen.
	 */
	public ArrayList<String> getChoosedFriendsID() {
		ArrayList<String> friendIDChoosed = new ArrayList<>();
		for (Friend friend : mObjects) {
			if (friend.isChoosed()) {
				friendIDChoosed.add(friend.getUserId());
			}
		}
		return friendIDChoosed;
	}

	static class ViewHolder extends BaseViewHolder {
		@Nullable
		@Bind(R.id.friendItem_container)
		RelativeLayout container;
		@Nullable
		@Bind(R.id.catagory_title)
		TextView catagory_title;
		@Nullable
		@Bind(R.id.select_avatar_img)
		ImageView avatar_img_select;
		@Nullable
		@Bind(com.bellalia.imsdk.R.id.avatar_img)
		ImageView avatar_img;
		@Nullable
		@Bind(R.id.nick_name_tv)
		TextView nick_name_tv;
		@Nullable
		@Bind(R.id.des_tv)
		TextView des_tv;
	}

	class isOpenedClick implements View.OnClickListener {
		private int position;
		private ViewHolder holder;
		private Friend friend;

		public isOpenedClick(ViewHolder holder, Friend friend, int position) {
			this.position = position;
			this.holder = holder;
			this.friend = friend;
		}

		@Override
		public void onClick(View v) {
			// Toggle the selection state and its checkbox image
			if (friend.isChoosed()) {
				// The image is swapped here directly, without notifyDataSetChanged, so only this
				// row changes on screen.
				holder.avatar_img_select
						.setImageResource(R.drawable.checkbox_default);
				friend.setChoosed(false);
			} else {
				holder.avatar_img_select
						.setImageResource(R.drawable.checkbox_select);
				friend.setChoosed(true);
			}
		}

	}

	/**
	 * Flips the chosen flag of the item at the base adapter's selected position, then
	 * notifyDataSetChanged lets fillValues redraw every checkbox from the flags.
	 */
	public void refresh() {
		Friend friend = getItem(getSelectedPosition());
		if (friend.isChoosed()) {
			friend.setChoosed(false);
		} else {
			friend.setChoosed(true);
		}
		notifyDataSetChanged();
	}
}
