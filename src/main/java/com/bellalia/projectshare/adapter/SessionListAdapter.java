/*
 * Fills session list rows from SessionMessageDB items. The base class gets holders through
 * getViewHolder, then fillValues picks an avatar by click type and sets the name, content, time
 * and unread badge through the small setter methods. getAvatarUrl and setAvatarImage build or load
 * friend avatars from an id and a picture file name.
 */
package com.bellalia.projectshare.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.db.entity.SessionMessageDB;
import com.bellalia.im.entity.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SessionListAdapter extends BaseCustomAdapter<SessionMessageDB> {

	private static final String TAG = SessionListAdapter.class.getSimpleName();

	public SessionListAdapter(Context context, int resource) {
		super(context, resource);
	}

	public SessionListAdapter(Context context, int resource, List<SessionMessageDB> objects) {
		super(context, resource, objects);
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	public static String getAvatarUrl(String patientId, String imgeUrl) {
		// The avatar folder is the numeric id modulo 1000, so id 12345 gives folder 345 and the
		// URL base + avatar/o/345/name. A non-numeric id throws NumberFormatException before the
		// empty check is reached.
		int directory = Integer.parseInt(patientId) % 1000;
		String avatarUrl = null;
		// An empty or null image name yields null, and a name that already contains avatar/o/ is
		// returned unchanged as a full URL.
		if (!TextUtils.isEmpty(imgeUrl)) {
			if (imgeUrl.contains("avatar/o/")) {
				avatarUrl = imgeUrl;
			} else {
				avatarUrl = Constants.DOWNLOAD_AVATAR_BASE_URL + "avatar/o/" + directory + "/" + imgeUrl;
			}
		}
		return avatarUrl;
	}

	protected void setAvatarImage(ViewHolder viewHolder, String userId) {
		String loginId = UserSp.getInstance(context).getUserId("");
		// Looks up the friend under the logged-in user. If no friend is found, the avatar view is
		// left untouched and keeps whatever image a recycled row had.
		Friend holderFriend = FriendDao.getInstance().getFriend(loginId, userId);
		if (holderFriend != null) {
			String patientId = holderFriend.getUserId();
			String userIconPath = holderFriend.getHeadPicFileName();
			String AvatarUrl = StringUtils.getAvatarUrl(patientId, userIconPath);
			if (!TextUtils.isEmpty(AvatarUrl)) {
				ImageLoader.getInstance().displayImage(AvatarUrl, viewHolder.session_message_avatar_image);
			} else {
				viewHolder.session_message_avatar_image.setImageResource(R.drawable.avatar_normal);
			}
		}
	}

	protected void setNickName(ViewHolder viewHolder, String nickName) {
		viewHolder.session_message_nick_name.setText(nickName);

	}

	protected void setMessageContent(ViewHolder viewHolder, String messageContent) {
		viewHolder.session_message_content.setText(messageContent);
	}

	/**
	 * timeStamp is a string already produced by TimeUtils.f_long_2_str in fillValues, and
	 * getSimpleTime then shortens it for display.
	 */
	protected void setMessageTime(ViewHolder viewHolder, String timeStamp) {
		String time = TimeUtils.getSimpleTime(timeStamp);
		viewHolder.session_message_time.setText(time);
	}

	protected void setUnReadMessageCount(ViewHolder viewHolder, int unReadMessageCount) {
		// The count text is set even when it is zero, but the badge is hidden for 0 or less, so 0
		// gives GONE and 3 shows 3.
		viewHolder.session_message_unread_count.setText(String.valueOf(unReadMessageCount));
		if (unReadMessageCount <= 0) {
			viewHolder.session_message_unread_count.setVisibility(View.GONE);
		} else {
			viewHolder.session_message_unread_count.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void fillValues(BaseViewHolder baseViewHolder, int position) {
		ViewHolder viewHolder = (ViewHolder) baseViewHolder;
		SessionMessageDB sessionMessageDb = getItem(position);

		// Types 1 and 2 and the pub_news and pub_002 groups load a remote avatar from
		// avatarImageUri. Types 3 and 4 use fixed icons and every other row uses the default
		// avatar, so each row resets its image on reuse.
		if (sessionMessageDb.clickType == 1 || sessionMessageDb.clickType == 2 || sessionMessageDb.groupType.equals("pub_news")
				|| sessionMessageDb.groupType.equals("pub_002")) {
			ImageLoader.getInstance().displayImage(sessionMessageDb.avatarImageUri, viewHolder.session_message_avatar_image);
		} else if (sessionMessageDb.clickType == 3) {
			viewHolder.session_message_avatar_image.setImageResource(R.drawable.new_friend);
		} else if (sessionMessageDb.clickType == 4) {
			viewHolder.session_message_avatar_image.setImageResource(R.drawable.system_notification);
		} else {
			viewHolder.session_message_avatar_image.setImageResource(R.drawable.avatar_normal);
		}

		setNickName(viewHolder, sessionMessageDb.name);
		setMessageContent(viewHolder, sessionMessageDb.content);
		setMessageTime(viewHolder, TimeUtils.f_long_2_str(sessionMessageDb.timestamp));
		setUnReadMessageCount(viewHolder, sessionMessageDb.unReadMessageNumber);
	}

	public static class ViewHolder extends BaseViewHolder {
		@Nullable
		@Bind(R.id.session_message_avatar_image)
		public ImageView session_message_avatar_image;

		@Nullable
		@Bind(R.id.session_message_unread_count)
		public TextView session_message_unread_count;

		@Nullable
		@Bind(R.id.session_message_nick_name)
		public TextView session_message_nick_name;

		@Nullable
		@Bind(R.id.session_message_content)
		public TextView session_message_content;

		@Nullable
		@Bind(R.id.session_message_time)
		public TextView session_message_time;
	}

}
