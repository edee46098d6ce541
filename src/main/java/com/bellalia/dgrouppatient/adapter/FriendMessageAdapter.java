/*
 * Adapter that renders Friend items as message rows: a fixed notice icon, the friend's name and
 * content, a time label and an unread badge. fillValues reads the item at the position and fills
 * the cached views. Because rows are reused, it sets the badge's visibility in both branches.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgrouppatient.R;
import com.bellalia.im.entity.Friend;

import java.util.List;

public class FriendMessageAdapter extends BaseCustomAdapter<Friend> {

	
	public FriendMessageAdapter(Context context, int resource,
                                Friend[] datas) {
		super(context, resource, datas);
	}
	
	public FriendMessageAdapter(Context context, int resource,
                                List<Friend> datas) {
		super(context, resource, datas);
	}


	public FriendMessageAdapter(Context context, int resource) {
		super(context, resource);
	}
	
	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void fillValues(BaseViewHolder holder, int position) {
		ViewHolder mHolder = (ViewHolder) holder;
		Friend newFriend = getItem(position);
		mHolder.avatar_img.setImageResource(R.drawable.im_notice);
		mHolder.nick_name_tv.setText(newFriend.getName());
		mHolder.content_tv.setText(newFriend.getContent());
		// The time label gets the same literal text for every row; it is not read from the item.
		mHolder.time_tv.setText("10:50");
		// A count of zero or below hides the badge. GONE also frees its space, so a reused row
		// never keeps an old count.
		if(newFriend.getUnReadNum() > 0) {
			String num = "";
			// Counts from 99 up are capped: 42 shows as 42, while 99 and 150 both show as 99+.
			if(newFriend.getUnReadNum() >= 99) {
				num = "99+";
			} else {
				num = newFriend.getUnReadNum() + "";
			}
			mHolder.num_tv.setText(num);
			mHolder.num_tv.setVisibility(View.VISIBLE);
		} else {
			mHolder.num_tv.setVisibility(View.GONE);
		}
	}

	public static class ViewHolder extends BaseViewHolder {

		@Nullable
		@Bind(R.id.avatar_img)
		ImageView avatar_img;
		
		@Nullable
		@Bind(R.id.num_tv)
		TextView num_tv;
		
		@Nullable
		@Bind(R.id.time_tv)
		TextView time_tv;
		
		@Nullable
		@Bind(R.id.nick_name_tv)
		TextView nick_name_tv;
		
		@Nullable
		@Bind(R.id.content_tv)
		TextView content_tv;
	}

}
