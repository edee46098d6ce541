/*
 * Shows a profile screen either for the signed-in owner or for one of the owner's friends, chosen
 * by the ownerId and friendId intent extras. initData reads those extras, and initView fills the
 * bound views from a stored User record (when friendId is empty) or from the Friend record that
 * onResume reloads from FriendDao. Patient friends (type 1) and doctor friends (type 3) fill
 * different fields. When a doctor has no stored skill, getDoctorSkill posts to the server, saves
 * the reply through FriendDao and signals handler, which writes the skill field into the view. The
 * settings button opens FriendPersonalDataSetActivity for a result, and a delete_result of 1
 * coming back closes this screen and passes the flag on.
 */
package com.bellalia.dgrouppatient.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.BaseActivity;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserDao;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.db.UserTagDao;
import com.bellalia.dgrouppatient.entity.Doctor;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.dgrouppatient.entity.UserTag;
import com.bellalia.dgrouppatient.http.bean.DoctorInfoBean;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendPersonalDataActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = FriendPersonalDataActivity.class.getSimpleName();
	/**
	 * Both ids are read once from the intent in initData; an empty friendId switches initView and
	 * onResume into owner mode.
	 */
	private String ownerId;
	private String friendId;
	/**
	 * Reloaded on each onResume when friendId is non-empty, and never left null there, so
	 * initView's friend branch always runs in that mode.
	 */
	private Friend friend;
	private User user;

	/**
	 * Written by the getDoctorSkill response callback and read by handler; the local skill and
	 * introduction in initView shadow these fields and do not update them.
	 */
	private String skill ="";
	private String introduction ="";

	@Nullable
	@Bind(R.id.back_step_btn)
	Button btn_back;
	@Nullable
	@Bind(R.id.data_set_button)
	ImageButton data_set_button;
	@Nullable
	@Bind(R.id.send_message_btn)
	Button send_message_button;
	@Nullable
	@Bind(R.id.free_call_btn)
	Button free_call_button;

	@Nullable
	@Bind(R.id.friend_personal_data_name)
	TextView personal_data_name;
	@Nullable
	@Bind(R.id.friend_personal_data_position)
	TextView friend_personal_data_position;
	@Nullable
	@Bind(R.id.friend_personal_data_hospital)
	TextView friend_personal_data_hospital;

	@Nullable
	@Bind(R.id.friend_personal_data_tel)
	TextView friend_personal_data_tel;
	@Nullable
	@Bind(R.id.friend_personal_data_avatar)
	ImageView friend_personal_data_avatar;
	@Nullable
	@Bind(R.id.friend_personal_data_label)
	TextView friend_personal_data_label;
	@Nullable
	@Bind(R.id.friend_personal_data_introduce)
	TextView friend_personal_data_introduce;
	@Nullable
	@Bind(R.id.friend_personal_data_goodat)
	TextView friend_personal_data_goodat;

	@Nullable
	@Bind(R.id.friend_personal_data_area)
	TextView friend_personal_data_area;
	@Nullable
	@Bind(R.id.friend_personal_data_introduce_layout)
	RelativeLayout friend_personal_data_introduce_layout;
	@Nullable
	@Bind(R.id.friend_personal_data_goodat_layout)
	RelativeLayout friend_personal_data_goodat_layout;
	@Nullable
	@Bind(R.id.friend_personal_data_area_layout)
	RelativeLayout friend_personal_data_area_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ButterKnife.bind must run after setContentView so the views exist, and initData must run
		// before initView because initView reads friendId.
		setContentView(R.layout.activity_friend_personal_data);
		ButterKnife.bind(this);
		initData();
		initView();
		// INVISIBLE hides the button but keeps its layout space, and it is applied after initView
		// so later initView calls do not undo it.
		free_call_button.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		// In owner mode the screen is filled only once, from onCreate; for a friend the record is
		// re-read so edits made in the settings screen show when returning.
		if(!friendId.isEmpty()){
			friend = FriendDao.getInstance().getFriend(ownerId,friendId);
			Log.e(TAG,"friend:"+friend);
			if(friend==null) {
				// A friend missing from the database is replaced by an empty Friend so initView
				// still takes the friend branch and clears the fields rather than skipping them.
				friend = new Friend();
			}
			initView();
		}
		super.onResume();
	}

	private void initData() {
		ownerId = getIntent().getStringExtra("ownerId");
		friendId = getIntent().getStringExtra("friendId");
	}

	private void initView() {
		// Owner mode: profile data comes from the local User row and the avatar from the value
		// saved under key_user_avatar, not from a server URL.
		if(friendId.isEmpty()){
			user = UserDao.getInstance().getUserByUserId(ownerId);
			if(user!=null){
				personal_data_name.setText(user.getName()); //姓名
				friend_personal_data_position.setText(user.getTelephone());
				String userId = user.getUserId();
				String headPicFileName = UserSp.getInstance(DApplication.getUniqueInstance()).getUser_Avatar("key_user_avatar");
				if (!TextUtils.isEmpty(headPicFileName)) {
					ImageLoader.getInstance().displayImage(headPicFileName, friend_personal_data_avatar);
				}else{
					friend_personal_data_avatar.setImageResource(R.drawable.patient__normal); //头像
				}

				//标签
				String tag = "";
				List<UserTag> userTags = UserTagDao.getInstance().getUserTag(userId);
				if (userTags != null) {
					// Joins tag names with commas and no trailing separator, e.g. tags A, B, C
					// give "A,B,C". An empty list sets "" and a null list leaves the label
					// unchanged.
					for (int i = 0; i < userTags.size(); i++) {
						if (i == 0) {
							tag = tag + userTags.get(i).getTagName();
						} else {
							tag = tag + "," + userTags.get(i).getTagName();
						}
					}
					friend_personal_data_label.setText(tag);
				}
				//年龄 性别
				String hospital = "";
				int sex = user.getSex();
				// Sex 1 maps to 男 and 2 to 女; any other value leaves an empty string. A birthday,
				// which is parsed as epoch milliseconds, takes priority over the stored age. For
				// example, sex 0 with no birthday and age 25 gives " 25岁".
				if (sex == 1) {
					hospital = "男";
				} else if (sex == 2) {
					hospital = "女";
				}
				if(user.getBirthday()!=null) {
					String ageStr = StringUtils.getAgeStr(Long.parseLong(user.getBirthday()), System.currentTimeMillis());
					if (ageStr != null) {
						hospital = hospital + " " + ageStr;
					}
				}else if(user.getAge() > 0) {
					hospital = hospital + " " + user.getAge() + "岁";
				}
				friend_personal_data_hospital.setText(hospital);

				String tel = user.getTelephone();
				friend_personal_data_tel.setText(tel);
				// The introduction and skill rows only apply to doctors, so they are removed from
				// the layout for the owner.
				friend_personal_data_introduce_layout.setVisibility(View.GONE);//只医生有
				friend_personal_data_goodat_layout.setVisibility(View.GONE);
				String area = user.getArea();
				friend_personal_data_area.setText(area);
			}
			// Own profile has no one to message and no friend settings, so both buttons are
			// hidden.
			send_message_button.setVisibility(View.INVISIBLE);

			data_set_button.setVisibility(View.INVISIBLE);

		}
		else if (friend != null) {
			personal_data_name.setText(friend.getName()); //姓名
			friend_personal_data_position.setText(friend.getTelephone());

			String userId = friend.getUserId();
			String headPicFileName = friend.getHeadPicFileName();
			// The avatar URL is built from the friend's user id and picture file name; an empty
			// result falls back to the bundled default image.
			String avatarUrl = StringUtils.getAvatarUrl(userId, headPicFileName);
			if (!TextUtils.isEmpty(avatarUrl)) {
				ImageLoader.getInstance().displayImage(avatarUrl, friend_personal_data_avatar);
			}else{
				friend_personal_data_avatar.setImageResource(R.drawable.patient__normal); //头像
			}

			//标签
			String tag = "";
			List<UserTag> userTags = UserTagDao.getInstance().getUserTag(userId);
			if (userTags != null) {
				for (int i = 0; i < userTags.size(); i++) {
					if (i == 0) {
						tag = tag + userTags.get(i).getTagName();
					} else {
						tag = tag + "," + userTags.get(i).getTagName();
					}
				}
				friend_personal_data_label.setText(tag);
			}
			if (friend.getUserType() == 1) { //patient
				//年龄 性别
				int sex = friend.getSex();
				// Unlike owner mode, an unknown sex shows 保密. Age is always appended after a
				// comma, so sex 2 and age 30 give "女,30" and sex 0 with age 0 gives "保密,0".
				String hospital = "保密";
				if (sex == 1) {
					hospital = "男";
				} else if (sex == 2) {
					hospital = "女";
				}
				int age = friend.getAge();
				String tel = friend.getTelephone();
				friend_personal_data_position.setText(tel);
				friend_personal_data_hospital.setText(hospital + "," + age);
				
				friend_personal_data_introduce_layout.setVisibility(View.GONE);//只医生有
				friend_personal_data_goodat_layout.setVisibility(View.GONE);
				String area = friend.getArea();
				friend_personal_data_area.setText(area);
			} else if (friend.getUserType() == 3) { //doctor
				String title = friend.getTitle();
				String hospital1 = friend.getHospital();
				String dep = friend.getDepartments();
				// Position reads title-department, e.g. a title T and department D give "T-D".
				friend_personal_data_position.setText(title + "-" + dep);
				friend_personal_data_hospital.setText(hospital1);
				String introduction = friend.getIntroduction();
				friend_personal_data_introduce.setText(introduction);
				String skill = friend.getSkill();

				friend_personal_data_goodat.setText(skill);
				// no stored skill: fetch it from the server
				if(skill==null||skill.isEmpty()){
					getDoctorSkill(friend.getUserId());
				}else{
					friend_personal_data_goodat.setText(skill);
				}

				friend_personal_data_area_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sends a POST with the doctor's userId and a 5 s timeout and no retries. On resultCode 1 with
	 * a doctor object it copies skill and introduction onto the data bean and saves it as a
	 * friend, then signals handler. The progress dialog is dismissed on every response and every
	 * error; a null userId sends nothing.
	 */
	public void getDoctorSkill(final String userId) {
		if(userId!=null) {
			mDialog.show();
			String reqTag = "doctorSkill";
			RequestQueue queue = VolleyUtil.getQueue(context);
			// Cancelling by tag first means repeated onResume calls leave at most one pending
			// skill request from this queue.
			queue.cancelAll(reqTag);
			StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_CONTACT_INFO,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						DoctorInfoBean doctorInfoBean = GJson.parseObject(response, DoctorInfoBean.class);
						if (doctorInfoBean.resultCode == 1 && doctorInfoBean.data != null) {
							Doctor doctorBean = doctorInfoBean.data.getDoctor();
							if (doctorBean != null) {
								introduction = doctorBean.getIntroduction();
								skill = doctorBean.getSkill();
								if (skill != null) {
									doctorInfoBean.data.setSkill(doctorBean.getSkill());
								}
								if (introduction != null) {
									doctorInfoBean.data.setIntroduction(doctorBean.getIntroduction());
								}
								FriendDao.getInstance().createOrUpdateFriend(doctorInfoBean.data);
								Message msg = new Message();
								// The message carries no payload; handler reads the skill field
								// assigned above.
								handler.sendMessage(msg);
							}
						}
						mDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(context, error.getMessage());
						mDialog.dismiss();
					}
				}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", userId);
					return map;
				}
			};
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			request.setTag(reqTag);
			queue.add(request);
		}
	}
	
	/**
	 * Posts a request to create a chat group between the signed-in user and userId, using the
	 * session token and user id from UserSp. The reply is handed to getGidResponse.
	 */
	public void createGroup(final String userId) {
		if(userId!=null) {
			mDialog.show();
			String reqTag = "createGroup";
			RequestQueue queue = VolleyUtil.getQueue(context);
			queue.cancelAll(reqTag);
			StringRequest request = new StringRequest(Request.Method.POST, Constants.CREATEGROUP,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getGidResponse(response);
						mDialog.dismiss();
					}
				}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtil.showToast(context, error.getMessage());
					mDialog.dismiss();
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					String gtype = "";
					// gtype encodes the pair of user types: a patient friend gives "1_1", a doctor
					// gives "1_3", and any other type sends an empty string.
					if (friend.getUserType() == 1) { //patient
						gtype = "1_1";
					} else if (friend.getUserType() == 3) { //doctor
						gtype = "1_3";
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
					map.put("fromUserId", UserSp.getInstance(context).getUserId(""));
					map.put("toUserId", userId);
					map.put("gtype", gtype);
					map.put("type", "1");
					return map;
				}
			};
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			request.setTag(reqTag);
			queue.add(request);
		}
		
		
	}
	
	/**
	 * The data field is itself a JSON string and is parsed a second time to read gid. A non-1
	 * resultCode shows resultMsg as a toast, and any parse error is caught and only printed.
	 */
	public void getGidResponse(String response) {
		ObjectResult<Void> result = new ObjectResult<>();
		try {
			JSONObject parseObject = JSON.parseObject(response);
			result.setResultCode(parseObject.getIntValue("resultCode"));
			result.setResultMsg(parseObject.getString("resultMsg"));
			if (result.getResultCode() == 1) {
				String string = parseObject.getString("data");
				org.json.JSONObject jsonObject = new org.json.JSONObject(string);
				String gid = jsonObject.getString("gid");
				if(TextUtils.isEmpty(gid)){
					return;
				}
			
			}else {
				ToastUtil.showToast(context, result.getResultMsg());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The Handler is created with the activity on the UI thread, so handleMessage can safely
	 * update the skill view after the network callback.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			friend_personal_data_goodat.setText(skill);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked: any returning screen that reports delete_result 1
		// closes this profile and forwards RESULT_OK with the same flag to the caller.
		if (data != null && data.getIntExtra("delete_result", 0) == 1) {
			Intent intent = new Intent();
			intent.putExtra("delete_result", 1);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Nullable
	@OnClick(R.id.back_step_btn)
	void onBackStepBtnClicked() {
		finish();
	}

	@Nullable
	@OnClick(R.id.data_set_button)
	void onDataSetBtnClicked() {
		// The current friend object is passed as an extra. Because startActivityForResult is used,
		// onActivityResult sees the settings screen's outcome and onResume reloads the friend
		// afterwards.
		Intent intent = new Intent(FriendPersonalDataActivity.this, FriendPersonalDataSetActivity.class);
		intent.putExtra("friend", friend);
		startActivityForResult(intent, 0);
	}

	@Nullable
	@OnClick(R.id.send_message_btn)
	void onSendMessageBtnClicked() {
	}

	@Nullable
	@OnClick(R.id.free_call_btn)
	void onFreeCallBtnClicked() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}
}
