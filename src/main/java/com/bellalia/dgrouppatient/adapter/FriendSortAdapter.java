/*
 * Adapter that renders Friend items as contact rows, each with an avatar, a name, an id line and
 * an optional category header. fillValues builds the avatar URL from the user id and picture name.
 * It loads that URL through the image loader or falls back to a local drawable. The header is
 * shown only when the item carries a tag name.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.im.entity.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendSortAdapter extends BaseCustomAdapter<Friend> {

	public FriendSortAdapter(Context context, int resource, Friend[] datas) {
		super(context, resource, datas);
	}

	public FriendSortAdapter(Context context, int resource, List<Friend> datas) {
		super(context, resource, datas);
	}

	public FriendSortAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void fillValues(BaseViewHolder holder, int position) {
		ViewHolder mHolder = (ViewHolder) holder;
		Friend obj = getItem(position);
		String doctorUserId = obj.getUserId();

		String headUrl = obj.getHeadPicFileName();

		String url = StringUtils.getAvatarUrl(doctorUserId, headUrl);

		// An empty or null URL shows the bundled default avatar instead of starting a load;
		// TextUtils.isEmpty treats null as empty.
		if (!TextUtils.isEmpty(url))
			ImageLoader.getInstance().displayImage(url, mHolder.avatar_img);
		else
			mHolder.avatar_img.setImageResource(R.drawable.patient__normal);
		mHolder.nick_name_tv.setText(obj.getName());
		// The second line shows the user id, not a separate description.
		mHolder.des_tv.setText(obj.getUserId());

		String tagName = obj.getTagName();
		// Only items with a tag name show a header, so such an item opens a visible section.
		// Visibility is set in both branches so reused rows drop an old header.
		if (TextUtils.isEmpty(tagName)) {
			mHolder.catagory_title.setVisibility(View.GONE);
		} else {
			mHolder.catagory_title.setVisibility(View.VISIBLE);
			mHolder.catagory_title.setText(tagName);
		}
	}

	public static class ViewHolder extends BaseViewHolder {

		@Nullable
		@Bind(R.id.avatar_img)
		ImageView avatar_img;

		@Nullable
		@Bind(R.id.catagory_title)
		TextView catagory_title;

		@Nullable
		@Bind(R.id.nick_name_tv)
		TextView nick_name_tv;

		@Nullable
		@Bind(R.id.des_tv)
		TextView des_tv;
	}

}
