/*
 * Settings screen: shows the app version, loads the user's settings from the server once on
 * creation, and routes taps to the about, notification, password and logout actions. Loaded
 * settings are copied into setingData, which the notification screen receives as an extra. Logout
 * queues a server request with the token cached in onResume, then at once clears local session
 * data and shows the login screen without waiting for the reply. A static instance field exposes
 * the live activity, and onEvent only logs the user tag names it receives.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.ObserverUserTagBean;
import com.bellalia.dgrouppatient.entity.Settings;
import com.bellalia.dgrouppatient.http.bean.Logout2Bean;
import com.bellalia.dgrouppatient.http.bean.SettingInfoBean;
import com.bellalia.dgrouppatient.ui.account.LoginActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.projectshare.ui.AboutUI;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements Observer {
	private static final String TAG = SettingActivity.class.getSimpleName();
	private String access;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
	 * destroying an older instance cannot clear a newer one's reference.
	 */
	public static SettingActivity instance;
	public static final String SETTING_DATA = "setting_data";
	/**
	 * Null until a settings response with resultCode 1 and non-null data arrives; tapping
	 * notifications before that passes null.
	 */
	private Settings setingData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		instance = this;
		// Reads this app's own version name; NameNotFoundException is only logged, leaving the
		// text as the layout set it.
		try {
			TextView tv_version = (TextView) getViewById(R.id.tv_version);
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			String myversion = info.versionName;
			tv_version.setText(myversion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		UserSp.getInstance(context).getUserId("");
		getSettingInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Token cached on each resume for the logout request, whose parameters are built only
		// after logout() has cleared stored user info.
		access = UserSp.getInstance(context).getAccessToken("");
	}

	/**
	 * obj must be an ObserverUserTagBean with non-null tagNames, or the cast or the last log line
	 * throws.
	 */
	@Override
	public void onEvent(Object observer, int what, int arg1, int arg2, Object obj) {
		Logger.w(TAG, "Observer onEvent 111 object:" + observer.getClass().getName());
		Logger.w(TAG, "Observer onEvent 111 what:" + what);
		ObserverUserTagBean userTagEvent = (ObserverUserTagBean) obj;
		Logger.w(TAG, "Observer onEvent 111 tagNames:" + userTagEvent.tagNames.toString());
	}

	public void getSettingInfo() {
		RequestQueue requestQueue = VolleyUtil.getQueue(this);
		// Cancels requests tagged with this activity, so a repeated call leaves only the newest
		// settings request in flight.
		requestQueue.cancelAll(this);
		StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_SETTING_INFO,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.e(TAG, "response:" + response);
						if (response != null) {
							SettingInfoBean result = GJson.parseObject(response, SettingInfoBean.class);
							// Any other result code, or missing data, leaves setingData as it was.
							if (result.resultCode == 1) {
								if (null != result.data) {
									setingData = new Settings();
									setingData.allowAtt = result.data.allowAtt;
									setingData.allowGreet = result.data.allowGreet;
									setingData.dispMsgDetail = result.data.dispMsgDetail;
									setingData.doctorVerify = result.data.doctorVerify;
									setingData.friendsVerify = result.data.friendsVerify;
									setingData.ispushflag = result.data.ispushflag;
									setingData.needAssistant = result.data.needAssistant;
									setingData.patientVerify = result.data.patientVerify;
								}
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showErrorNet(SettingActivity.this);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				// Read when Volley builds the request body, not when the request object is
				// created.
				params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				params.put("userId", UserSp.getInstance(context).getUserId(""));
				return params;
			}
		};
		// 5 s timeout with no retries.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		request.setTag(this);
		requestQueue.add(request);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) instance = null;
	}

	@Nullable
	@OnClick(R.id.setActivity_back_btn)
	void onBackBtnClicked() {
		finish();
	}

	@Nullable
	@OnClick(R.id.setActivity_Feedback)
	void onClick_setActivity_Feedback() {
	}

	@Nullable
	@OnClick(R.id.setActivity_about)
	void onClick_setActivity_about() {
		AboutUI.openUI(context);
	}

	@Nullable
	@OnClick(R.id.setActivity_notification)
	void onNotificationBtnClicked() {
		Intent intent = new Intent(this, NotificSettingActivity.class);
		intent.putExtra(SETTING_DATA, setingData);
		startActivity(intent);

	}

	@Nullable
	@OnClick(R.id.setActivity_logout)
	void onLogoutBtnClicked() {
		RequestQueue requestQueue_reset = VolleyUtil.getQueue(getApplicationContext());
		StringRequest request = new StringRequest(Request.Method.POST, Constants.LOGOUT,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.w(TAG, "logout result:" + response);
						Logout2Bean result = GJson.parseObject(response, Logout2Bean.class);
						if (result != null) {
							// Only a failure code is surfaced, as a toast with the server's
							// message; the user has already been sent to login by then.
							if (result.resultCode != 1) {
								ToastUtil.showToast(getApplicationContext(), result.resultMsg);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showErrorNet(SettingActivity.this.getApplicationContext());
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("userKey", "");
				// Uses the cached token: logout() clears stored user info right after this request
				// is queued, so reading storage here could find it cleared.
				params.put("access_token", access);
				params.put("serial", UserSp.getInstance(getApplicationContext()).getRegId(""));
				return params;
			}
		};
		request.setTag(this);
		// 10 s timeout, no retries and no backoff.
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0));
		requestQueue_reset.add(request);
		// Runs without waiting for the reply, so the local logout happens even if the request
		// fails.
		logout();
	}

	private void logout() {
		// Runs before clearUserInfo so the current user id is still readable; that user's polling
		// timestamp is reset to "0".
		UserSp.getInstance(SettingActivity.this).setPolling_timestamp(UserSp.getInstance(this).getUserId(""), "0");
		ImSdk.getInstance().logout();
		UserSp.getInstance(DApplication.getUniqueInstance()).clearUserInfo();
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
		AppManager.getAppManager().showActivity(LoginActivity.class);
	}


	@Nullable
	@OnClick(R.id.setActivity_password_modify)
	void onModifyPwdLayoutClicked() {
		Intent intent = new Intent(context, ModifyPasswordActivity.class);
		startActivity(intent);
	}
	
}
