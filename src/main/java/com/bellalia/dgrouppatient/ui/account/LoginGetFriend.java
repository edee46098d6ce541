/*
 * Downloads the logged-in user's contacts in two steps after login, first patient friends and then
 * doctors. Each list and its tags are written to the local DAOs, then an ACTION broadcast carries
 * a boolean "result" for LoginActivity's receiver. One shared instance holds the caller's context,
 * the user id and the status that endDownload reads. Control moves through callbacks:
 * getPatientData, getPatientResponse, the FriendDao save, getDoctorData, getDoctorResponse, then
 * endDownload. Patient-step failures fall through to the doctor step, and only the doctor step
 * sets the status that decides the broadcast.
 */
package com.bellalia.dgrouppatient.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.db.AllTagDao;
import com.bellalia.dgrouppatient.db.OnCompleteListener;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.db.UserTagDao;
import com.bellalia.dgrouppatient.entity.AllTag;
import com.bellalia.dgrouppatient.entity.UserTag;
import com.bellalia.dgrouppatient.utils.VolleyUtil;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.entity.LatestMsgEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginGetFriend {
	
	 /**
	  * Shared instance, created by the first getInstance call and reused afterwards.
	  */
	 private static LoginGetFriend loginGetFriend;
	  private Context context;
	  private Handler mHandler = new Handler();
	  private String mLoginUserId;
	  
	  private final int STATUS_NO_RESULT = 0;
	  private final int STATUS_FAILED = 1;
	  private final int STATUS_SUCCESS = 2;
	  private static final String ACTION = "login_getFriend_result";
	  
	  /**
	   * Starts at STATUS_NO_RESULT. endDownload broadcasts only for STATUS_FAILED or
	   * STATUS_SUCCESS, and every call site sets one of these first.
	   */
	  private int friends_user_download_status = STATUS_NO_RESULT;
	
	  public static LoginGetFriend getInstance(Context context) {
		    if (loginGetFriend == null) {
		    	loginGetFriend = new LoginGetFriend();
		    }
		    // Each call replaces the stored context, so later requests and the final broadcast use
		    // the most recent caller's context.
		    loginGetFriend.context = context;
		    return loginGetFriend;
	  }
	  /**
	   * Ignores latestMsg and behaves like the one-argument overload.
	   */
	  public static LoginGetFriend getInstance(Context context, LatestMsgEntity latestMsg) {
		    if (loginGetFriend == null) {
		    	loginGetFriend = new LoginGetFriend();
		    }
		    loginGetFriend.context = context;
		    return loginGetFriend;
	  }
	  
	  public void getFriend() {
			// The user id is read once per download and passed to FriendDao for both patient and
			// doctor lists.
			mLoginUserId = UserSp.getInstance(context).getUserId("");
		    getPatientData();
	    }
	  
	  public void getPatientData() {
		    RequestQueue queue = VolleyUtil.getQueue(context);
		    // Cancels requests tagged with this instance (the tag set below), so starting a new
		    // download drops a pending one.
		    queue.cancelAll(this);
		    StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, Constants.PATIENT_GETFRIENDS,
		        new Response.Listener<String>() {
		          public void onResponse(String response) {
		        	  getPatientResponse(response);
		          }
		        }, new Response.ErrorListener() {
		          public void onErrorResponse(VolleyError error) {
		        	  // A network error on the patient request goes straight to the doctor step
		        	  // without touching the status.
		        	  getDoctorData();
		          }
		        }) {
		      protected Map<String, String> getParams() throws AuthFailureError {
		        Map<String, String> params = new HashMap<>();
		        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
		        return params;
		      }
		    };
		    // 5 s timeout and zero retries, so one slow response fails this step.
		    request.setRetryPolicy(new DefaultRetryPolicy(5000,
		        0, 1.0f));
		    request.setTag(this);
		    queue.add(request);
	  }
	  
	  public void getPatientResponse(String response){
			ArrayResult<Friend> result = new ArrayResult<>();
			ArrayList<Friend> friends = new ArrayList<>();
			try{
				JSONObject json = JSON.parseObject(response);
				result.setResultCode(json.getIntValue("resultCode"));
				result.setResultMsg(json.getString("resultMsg"));
				if(result.getResultCode() == 1){
	 				String data = json.getString("data");
					// The "users" test is a substring search on the raw data text. If data is
					// null, this line throws and the catch below still lets the code continue to
					// the doctor request.
					if(data.contains("users")) {
	 					JSONObject json2 = JSON.parseObject(data);
	 					String userStr = json2.getString("users");
						if (!TextUtils.isEmpty(userStr)) {
							result.setData(JSON.parseArray(userStr, Friend.class));
						}
	 					for(Friend friend: result.getData()) {
	 						friend.setUserType(1);
	 						friends.add(friend);
	 					}
					}
					if(data.contains("tags")) {
						// Deletes existing patient tags (user type 1) before inserting, so stored
						// tags match the latest response.
						UserTagDao.getInstance().deleteByUserType(1);

						List<UserTag> userTags = new ArrayList<UserTag>();
						JSONObject json2 = JSON.parseObject(data);
						String tagStr = json2.getString("tags");
						if (!TextUtils.isEmpty(tagStr)) {
							userTags = JSON.parseArray(tagStr, UserTag.class);
						}
						for(int i = 0; i < userTags.size(); i++){
							UserTag userTag = userTags.get(i);
							// One UserTag object is refilled for each user id and written each
							// time; a tag with ids [a, b] produces two createUserTagDao calls.
							UserTag  tag = new UserTag();
							for(String userId : userTag.getUserIds()){
								tag.setTagName(userTag.getTagName());
								tag.setUserId(userId);
								tag.setUserType(1);
								UserTagDao.getInstance().createUserTagDao(tag);
							}
							// Each tag name is written once through create-or-update, even when
							// its user id list is empty.
							AllTag allTag = new AllTag();
							allTag.setTagName(userTag.getTagName());
							AllTagDao.getInstance().createOrUpdateAllTag(allTag);
						}
					}
				}else {
					getDoctorData();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			// The doctor request starts only from the OnCompleteListener after FriendDao has
			// finished saving patients, or at once if there are none.
			if(friends.size()>0){
				FriendDao.getInstance().addUsers(mHandler,mLoginUserId, 1, friends, new OnCompleteListener() {
					@Override
					public void onCompleted() {
						 getDoctorData();
					}
				});
			}else {
				getDoctorData();
			}
		}
	  
	  public void getDoctorData() {
		    RequestQueue queue = VolleyUtil.getQueue(context);
		    queue.cancelAll(this);
		    StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, Constants.GET_DOCTORS,
		        new Response.Listener<String>() {
		          public void onResponse(String response) {
		        	  getDoctorResponse(response);
		          }
		        }, new Response.ErrorListener() {
		          public void onErrorResponse(VolleyError error) {
		        	  // A doctor network error ends the download with a false result.
		        	  friends_user_download_status = STATUS_FAILED;
		        	  endDownload();
		          }
		        }) {
		      protected Map<String, String> getParams() throws AuthFailureError {
		        Map<String, String> params = new HashMap<>();
		        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
		        return params;
		      }
		    };
		    request.setRetryPolicy(new DefaultRetryPolicy(5000,
		        0, 1.0f));
		    request.setTag(this);
		    queue.add(request);
	  }
	  
	  public void getDoctorResponse(String response) {
			ArrayResult<Friend> result = new ArrayResult<>();
			ArrayList<Friend> friends = new ArrayList<>();
			try{
				JSONObject json = JSON.parseObject(response);
				result.setResultCode(json.getIntValue("resultCode"));
				result.setResultMsg(json.getString("resultMsg"));
				if(result.getResultCode() == 1){
					String data = json.getString("data");
					if(data.contains("users")) {
	 					JSONObject json2 = JSON.parseObject(data);
	 					String userStr = json2.getString("users");
						if (!TextUtils.isEmpty(userStr)) {
							result.setData(JSON.parseArray(userStr, Friend.class));
						}
	 					for(Friend friend: result.getData()) {
	 						// The group name is set from getGroupName, then overwritten by the
	 						// first groupList entry when one exists; groupName "A" with
	 						// groupList[0] named "B" ends as "B".
	 						if(friend.getGroupName() != null) {
	 							friend.setGroupListName(friend.getGroupName());
	 						}
	 						if(friend.getGroupList() != null && friend.getGroupList().length > 0) {
	 							friend.setGroupListName(friend.getGroupList()[0].getName());
                                if(friend.getGroupList()[0].getDepartmentList() != null && friend.getGroupList()[0].getDepartmentList().length >0) {
                                    // The department is taken from the first department of the
                                    // first group only.
                                    friend.setDepartmentListName(friend.getGroupList()[0].getDepartmentList()[0].getName());
                                }
	 						}
	 						// Doctors are stored with user type 3 and patients with 1; the tag
	 						// rows use the same values.
	 						friend.setUserType(3);
	 						friends.add(friend);
	 					}
					}
					if(data.contains("tags")) {
						UserTagDao.getInstance().deleteByUserType(3);

						List<UserTag> userTags = new ArrayList<UserTag>();
						JSONObject json2 = JSON.parseObject(data);
						String tagStr = json2.getString("tags");
						if (!TextUtils.isEmpty(tagStr)) {
							userTags = JSON.parseArray(tagStr, UserTag.class);
						}
						for(int i = 0; i < userTags.size(); i++){
							UserTag userTag = userTags.get(i);
							UserTag  tag = new UserTag();
							for(String userId : userTag.getUserIds()){
								tag.setTagName(userTag.getTagName());
								tag.setUserId(userId);
								tag.setUserType(3);
								UserTagDao.getInstance().createUserTagDao(tag);
							}
							AllTag allTag = new AllTag();
							allTag.setTagName(userTag.getTagName());
							AllTagDao.getInstance().createOrUpdateAllTag(allTag);
						}
					}
				}else {
					// A result code other than 1 ends with a false result and returns, skipping
					// the save below.
					friends_user_download_status = STATUS_FAILED;
					endDownload();
					return;
				}
			}catch(Exception ex){
				// Any parse or DAO exception also ends with a false result; tag rows written
				// before the failure stay in place.
				friends_user_download_status = STATUS_FAILED;
				endDownload();
				ex.printStackTrace();
				return;
			}
			if(friends.size()>0){
				FriendDao.getInstance().addUsers(mHandler,mLoginUserId, 3, friends, new OnCompleteListener() {
					@Override
					public void onCompleted() {
						// Success is reported only after FriendDao finishes saving doctors, or
						// immediately when the list is empty.
						friends_user_download_status = STATUS_SUCCESS;
						endDownload();
					}
				});
			}else {
				friends_user_download_status = STATUS_SUCCESS;
				endDownload();
			}
		}
	  
	  /**
	   * Sends the broadcast through the stored context with "result" true on success and false on
	   * failure; STATUS_NO_RESULT sends nothing.
	   */
	  public void endDownload(){
			if(friends_user_download_status == STATUS_SUCCESS){
				Intent intent = new Intent(ACTION);
				intent.putExtra("result", true);
				context.sendBroadcast(intent);
			}else if(friends_user_download_status == STATUS_FAILED){
				Intent intent = new Intent(ACTION);
				intent.putExtra("result", false);
				context.sendBroadcast(intent);
			}
		}

}
