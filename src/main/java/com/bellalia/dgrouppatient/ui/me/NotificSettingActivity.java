/*
 * Notification settings screen with a push switch, a message-detail switch and a custom sound row.
 * On create it binds views, takes a Settings object from the intent, and fetches the user's remind
 * voice and settings from the server. getGetRemindResponse then sets the sound label, replaces
 * settingInfoData when the server sends settings, and applies the flags to the switches. Toggling
 * a switch writes 1 (on) or 2 (off) into settingInfoData and posts the whole object through
 * UpdateSettingInfo. The push switch also calls modifyPush. A successful update asks
 * SettingActivity.instance to reload.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.Settings;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	@Nullable
	@Bind(R.id.ispush)
	UISwitchButton isPush;
	@Nullable
	@Bind(R.id.disp_msg_detail)
	UISwitchButton dispMsg;
	@Nullable
	@Bind(R.id.title)
	TextView title;
	/**
	 * Flag fields use 1 for on, 2 for off and 0 for unset. It starts as the intent's copy and may
	 * be replaced by server data.
	 */
	public Settings settingInfoData;
	private static final String TAG = NotificSettingActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		// Must run before initView, which uses the bound title, switches and sound label.
		ButterKnife.bind(this);
		settingInfoData = (Settings) getIntent().getSerializableExtra("setting_data");
		initView();
	}

	private void initView() {
		title.setText("通知");
		// Listeners are attached before the settings are applied. Any setChecked in initSetting
		// that changes a switch's state therefore also runs onCheckedChanged, and so
		// UpdateSettingInfo.
		isPush.setOnCheckedChangeListener(this);
		dispMsg.setOnCheckedChangeListener(this);
		getRemindVoice();

	}

	private void initSetting() {
		if (settingInfoData != null) {
			// A flag of 0 leaves the switch unchanged. 1 checks it, and any other nonzero value
			// unchecks it.
			if (settingInfoData.ispushflag != 0) {
				if (settingInfoData.ispushflag == 1)
					isPush.setChecked(true);
				else
					isPush.setChecked(false);
			}
			if (settingInfoData.dispMsgDetail != 0) {
				if (settingInfoData.dispMsgDetail == 1)
					dispMsg.setChecked(true);
				else
					dispMsg.setChecked(false);
			}
		}

	}

	@Nullable
	@OnClick(R.id.back_btn)
	void onBackBtnClicked() {
		finish();
	}
	@Nullable
	@OnClick(R.id.diy_notification_layout)
	void onDiyNotificationClicked() {
		Intent intent = new Intent(NotificSettingActivity.this, NotificSettingDiyActivity.class);
		// Passes the current sound label so the chooser can start from it.
		intent.putExtra("sound", sound);
		startActivityForResult(intent, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so an OK from any request code is handled. The returned
		// label is stored even when empty, but shown only when non-empty.
		switch (resultCode) {
			case RESULT_OK:
				sound = data.getStringExtra("sound");
				if (!TextUtils.isEmpty(sound))
					diy_notification.setText(sound);
				break;
			default:
				break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ispush:
			if (isChecked) {
				// The push switch sends the same 1/2 value to modifyPush that it writes into
				// ispushflag.
				HttpCommClient.getInstance().modifyPush(context, new Handler(), 0,
						UserSp.getInstance(context).getAccessToken(""), UserSp.getInstance(context).getRegId(""), 1);
				settingInfoData.ispushflag = 1;
			} else {
				HttpCommClient.getInstance().modifyPush(context, new Handler(), 0,
						UserSp.getInstance(context).getAccessToken(""), UserSp.getInstance(context).getRegId(""), 2);
				settingInfoData.ispushflag = 2;
			}

			UpdateSettingInfo();
			break;
		case R.id.disp_msg_detail:
			if (isChecked)
				settingInfoData.dispMsgDetail = 1;
			else
				settingInfoData.dispMsgDetail = 2;

			UpdateSettingInfo();
			break;
		}
	}

	@Nullable
	@Bind(R.id.diy_notification_layout)
	RelativeLayout diy_notification_layout;
	@Nullable
	@Bind(R.id.diy_notification)
	TextView diy_notification;
	public String sound;

	protected void UpdateSettingInfo() {
		RequestQueue queue = VolleyUtil.getQueue(this);
		// Cancels requests still queued under this activity's tag, which both requests in this
		// class use, so earlier responses are not delivered.
		queue.cancelAll(this);
		StringRequest jsonRequest = new StringRequest(Request.Method.POST, Constants.UP_SETTING_INFO,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Logger.e(TAG, "response:" + response);
						if (response != null) {
							try {
								JSONObject json = new JSONObject(response);
								// resultCode arrives as a string and is parsed as an int. A parse
								// failure or bad JSON is only printed, and 1 triggers the settings
								// reload.
								int resultCode = Integer.parseInt(json.getString("resultCode"));
								if (resultCode == 1) {
									if (SettingActivity.instance != null) {
										SettingActivity.instance.getSettingInfo();
									}
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showErrorNet(NotificSettingActivity.this);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The parameters are built when Volley sends the request, so they reflect
				// settingInfoData at that moment.
				return getParamsMap(settingInfoData);
			}

		};
		// 5000 ms timeout with no retries.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		jsonRequest.setTag(this);
		queue.add(jsonRequest);
	}

	/**
	 * Each numeric setting is sent as its decimal string, so an ispushflag of 2 becomes "2". The
	 * token and user id default to empty strings.
	 */
	public Map<String, String> getParamsMap(Settings settingInfoData) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
		map.put("userId", UserSp.getInstance(context).getUserId(""));
		map.put("allowAtt", settingInfoData.allowAtt + "");
		map.put("allowAtt", settingInfoData.allowAtt + "");
		map.put("allowGreet", settingInfoData.allowGreet + "");
		map.put("dispMsgDetail", settingInfoData.dispMsgDetail + "");
		map.put("doctorVerify", settingInfoData.doctorVerify + "");
		map.put("friendsVerify", settingInfoData.friendsVerify + "");
		map.put("ispushflag", settingInfoData.ispushflag + "");
		map.put("needAssistant", settingInfoData.needAssistant + "");
		map.put("patientVerify", settingInfoData.patientVerify + "");
		return map;
	}
	public void getRemindVoice(){
		// Dismissed in both the response and error listeners.
		mDialog.show();
		final String reqTag = "getRemindVoice";
		RequestQueue queue = VolleyUtil.getQueue(context);
		queue.cancelAll(reqTag);
		StringRequest jsonRequest = new StringRequest(Request.Method.POST, Constants.GETREMINDVOICE, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				mDialog.dismiss();
				Logger.v(reqTag, response);
				getGetRemindResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				mDialog.dismiss();
				ToastUtil.showErrorNet(context);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				return map;
			}

		};
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		jsonRequest.setTag(this);
		queue.add(jsonRequest);
	}
	public void getGetRemindResponse(String res) {
		ObjectResult<String> result = new ObjectResult<String>();
		try {
			// Any exception while parsing is caught below, leaving the label and switches
			// untouched.
			com.alibaba.fastjson.JSONObject json = JSON.parseObject(res);
			result.setResultCode(json.getIntValue("resultCode"));
			result.setResultMsg(json.getString("resultMsg"));
			if (result.getResultCode() == 1) {
				String data = json.getString("data");
				Gson gson = new Gson();
				User user = new User();
				// The data field is parsed by Gson into a User that carries both the sound config
				// and the settings.
				user = gson.fromJson(data, User.class);
				if (user!=null && user.getUserConfig()!=null) {
					String remindVoice = user.getUserConfig().getRemindVoice();
					// Known sound file names map to display labels. Any other name, or none, leaves
					// sound unchanged.
					if ("sound_bell01.mp3".equals(remindVoice)) {
						sound = "提示音1";
					} else if("sound_bell02.mp3".equals(remindVoice)){
						sound = "提示音2";
					} else if("sound_bell03.mp3".equals(remindVoice)){
						sound = "提示音3";
					}
				}
				if (TextUtils.isEmpty(sound)) {
					// stored values are the resource ids of the bundled notification sounds
					UserSp.getInstance(context).setNotification_Sound("2131165196");
					String notice = UserSp.getInstance(context).getNotification_Sound("");
					if (notice.equals("2131165196")) {
						sound = "提示音1";
					} else if (notice .equals("2131165197")) {
						sound = "提示音2";
					} else if (notice .equals("2131165198")) {
						sound = "提示音3";
					}
				}
				// Shows whatever label was resolved. It stays null if neither the server value nor
				// the stored value matched.
				diy_notification.setText(sound);
				
				// Server settings replace the intent's copy only when present, and are then
				// applied to the switches.
				if (user.getSettings() != null) {
					settingInfoData = user.getSettings();
					initSetting();
				}
			} else {
				ToastUtil.showToast(context, result.getResultMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
