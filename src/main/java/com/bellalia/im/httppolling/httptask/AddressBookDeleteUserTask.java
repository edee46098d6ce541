/*
 * Handles a delete-user event. The constructor reads the other user's id from the event's from
 * param and at once removes that friend of the signed-in user through FriendDao. The deletion
 * therefore happens when the task is built, not in a response callback. getHttpParams supplies no
 * request data, and onResponse only logs.
 */
package com.bellalia.im.httppolling.httptask;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.httppolling.core.AbsHttpTaskQueue;
import com.bellalia.imsdk.entity.EventPL;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除用户
 */
public class AddressBookDeleteUserTask extends AbsHttpTaskQueue {

	private static final String TAG = AddressBookDeleteUserTask.class
			.getSimpleName();

	private String userId = "";

	private EventPL event;

	public AddressBookDeleteUserTask(Context context, EventPL event) {
		super(context);

		this.event = event;

		init();
	}

	private void init() {

		if (event != null && event.param != null) {

			// Unlike the add task, the removed user is taken from from whoever the owner is, and a
			// missing key leaves null here.
			userId = event.param.get("from");

			String ownerUserId = UserSp.getInstance(context).getUserId("");

			FriendDao.getInstance().deleteFriend(ownerUserId, userId);

			if (Constants.currentUserType == 3) {

			}

			Log.w(TAG, "init().....");
		}
	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	protected Map<String, String> getHttpParams() {
		Map<String, String> params = new HashMap<String, String>();
		return params;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	public void onResponse(String response) {

		Log.w(TAG, "onResponse():response:" + response);

	}
}
