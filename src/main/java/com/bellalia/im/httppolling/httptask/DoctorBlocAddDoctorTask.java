/*
 * Queue task that sends only the signed-in user's access token and logs whatever comes back. init
 * and onErrorResponse are empty, so neither a response nor an error changes any state.
 */
package com.bellalia.im.httppolling.httptask;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.httppolling.core.AbsHttpTaskQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 添加会诊成员
 */
public class DoctorBlocAddDoctorTask extends AbsHttpTaskQueue {

	private static final String TAG = AddressBookAddUserTask.class
			.getSimpleName();

	public DoctorBlocAddDoctorTask(Context context) {
		super(context);
		init();
	}

	private void init() {

	}

	@Override
	public String getUrl() {

		return "http://192.168.3.7:8091/user/login";
	}

	@Override
	protected Map<String, String> getHttpParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", UserSp.getInstance(context)
				.getAccessToken(""));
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
