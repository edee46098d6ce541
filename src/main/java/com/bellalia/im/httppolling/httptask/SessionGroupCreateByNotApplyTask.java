/*
 * Deprecated task that sends the access token and a toUserId to Constants.APPLY_ADD. When the
 * response has resultCode 1, it decodes the data field into a Friend with Gson, sets the signed-in
 * user as its owner, saves it through FriendDao and notifies observers. Any exception during
 * parsing or saving is caught and printed.
 */
package com.bellalia.im.httppolling.httptask;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.httppolling.core.AbsHttpTaskQueue;
import com.bellalia.im.model.ObserverManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 向指定用户发起添加请求，并保存返回的好友信息。
 */
@Deprecated
public class SessionGroupCreateByNotApplyTask extends AbsHttpTaskQueue {

	private static final String TAG = SessionGroupCreateByNotApplyTask.class
			.getSimpleName();

	private String userId = "";

	public SessionGroupCreateByNotApplyTask(Context context, String userId) {
		super(context);
		this.userId = userId;
        init();
	}

	private void init() {

	}

	@Override
	public String getUrl() {
		return Constants.APPLY_ADD;
	}

	@Override
	protected Map<String, String> getHttpParams() {
		Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(context)
                .getAccessToken(""));
		params.put("toUserId", userId);
		return params;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

	@Override
	public void onResponse(String response) {

		Log.w(TAG, "onResponse():response:" + response);

		// ArrayResult only records the code and message here; with its Void type no list is ever
		// filled.
		final ArrayResult<Void> result = new ArrayResult<Void>();

		try {
			// fastjson reads the outer envelope, while Gson maps the data string into a Friend
			// below.
			JSONObject jsonObject = JSON
					.parseObject(response);
			result.setResultCode(jsonObject.getIntValue("resultCode"));
			result.setResultMsg(jsonObject.getString("resultMsg"));
			// Only resultCode 1 leads to saving; any other code is recorded in result and then
			// dropped.
			if (result.getResultCode() == 1) {
				final String data = jsonObject.getString("data");

				Gson gson = new Gson();
				Friend friend = new Friend();

				friend = gson.fromJson(data, Friend.class);

                // The owner id comes from UserSp rather than the response, so the saved Friend is
                // tied to the signed-in user.
                friend.setOwnerId(UserSp.getInstance(context).getUserId(""));

                FriendDao.getInstance().createOrUpdateFriend(friend);

				ObserverManager.getInstance().notifyNewMsg(null, true);

                ArrayList<String> userIds = new ArrayList<String>();
                userIds.add(friend.getUserId());

			}
		} catch (Exception e) {
			// A body that is not a JSON object, or a data field Gson cannot map, ends here, and
			// nothing is saved or notified.
			e.printStackTrace();
		}
	}

}
