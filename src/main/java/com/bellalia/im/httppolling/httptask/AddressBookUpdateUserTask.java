/*
 * Refreshes one user named by the event's userId param. It requests that user from
 * Constants.user_get using the access token. When the response has resultCode 1, it saves the
 * returned Friend through FriendDao, updates the name and avatar of that user's session rows and
 * notifies observers. Unlike the add task, the Friend is stored as returned, with no doctor or
 * group fields copied.
 */
package com.bellalia.im.httppolling.httptask;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.bellalia.common.json.GJson;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.db.dao.SessionMessageDBDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.httppolling.core.AbsHttpTaskQueue;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.projectshare.http.bean.GetUserInfo2Bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Description
 * 根据服务器传过来的userId,更新其信息，如果没有，则添加其信息。
 */
public class AddressBookUpdateUserTask extends AbsHttpTaskQueue {

	private static final String TAG = AddressBookUpdateUserTask.class
			.getSimpleName();

	/**
	 * Stays empty when the event or its params are null; a params map without a userId key sets it
	 * to null.
	 */
	private String userId = "";
	private EventPL event;

	public AddressBookUpdateUserTask(Context context, EventPL event) {
		super(context);

		this.event = event;

		init();
	}

	private void init() {

		if (event != null && event.param != null) {

			userId = event.param.get("userId");

			if (Constants.currentUserType == 3) {

			}
		}
	}

	@Override
	public String getUrl() {
		return Constants.user_get;
	}

	@Override
	protected Map<String, String> getHttpParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", UserSp.getInstance(context)
				.getAccessToken(""));
		params.put("userId", userId);
		return params;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	public void onResponse(String response) {

		Log.w(TAG, "onResponse():response:" + response);

		GetUserInfo2Bean bean = GJson
				.parseObject(response,
						GetUserInfo2Bean.class);

		if (bean != null) {
			if (bean.resultCode == 1) {

				Friend friend = bean.data;

				FriendDao.getInstance()
						.createOrUpdateFriend(friend);

				if (friend != null) {

					// Session rows matching userId take the fetched name, and the head picture
					// file name becomes avatarImageUri.
					SessionMessageDBDao.updateColumnFromUserId(userId,
							"name", friend.getName());
					SessionMessageDBDao.updateColumnFromUserId(userId,
							"avatarImageUri", friend.getHeadPicFileName());

				}
				// Runs whenever resultCode is 1, including when data is null and no row was
				// changed.
				ObserverManager.getInstance().notifyNewMsg(null, true);
			}
		}

	}
}
