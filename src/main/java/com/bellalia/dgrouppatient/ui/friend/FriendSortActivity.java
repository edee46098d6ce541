/*
 * Shows the logged-in user's friend list with a name search box. A load runs through three
 * methods. getRefreashData posts the access token to the friends endpoint. getResponse stores
 * friends, tags and untagged ids through the DAOs. endDownload rereads friends from FriendDao and
 * posts a message to RefreshHandler to redraw the list. A load starts on resume while mNeedUpdate
 * is true, on the msg_ui_update broadcast, and when a child screen returns delete_result 1.
 * mOriginalFriendList holds the full list and mFriendList holds the search matches; the adapter is
 * pointed at one or the other.
 */
package com.bellalia.dgrouppatient.ui.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
import com.bellalia.dgrouppatient.BaseActivity;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.FriendSortAdapter;
import com.bellalia.dgrouppatient.db.AllTagDao;
import com.bellalia.dgrouppatient.db.OnCompleteListener;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.db.UserTagDao;
import com.bellalia.dgrouppatient.entity.AllTag;
import com.bellalia.dgrouppatient.entity.UserTag;
import com.bellalia.dgrouppatient.utils.ToastUtil;
import com.bellalia.dgrouppatient.utils.VolleyUtil;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;
import com.bellalia.im.activities.AuthRequestUI;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 联系人列表
 */
public class FriendSortActivity extends BaseActivity implements View.OnClickListener{
	@Nullable @Bind(R.id.sort_top_txt)
	TextView sort_top_txt;
	@Nullable @Bind(R.id.search_edit)  EditText   search_edit;
	@Nullable @Bind(R.id.group_layout)
	RelativeLayout   group_layout;
	@Nullable @Bind(R.id.back_step_btn) Button   btn_back;//返回按钮

	private PullToRefreshListView mPullToRefreshListView;
	private List<Friend> mFriendList;
	private List<Friend> mOriginalFriendList;
	private FriendSortAdapter mAdapter;
	private String mLoginUserId;
	private Set<String> tagNames;

	/**
	 * Load outcome codes kept in friends_user_download_status; endDownload reads them to choose
	 * between rereading the database and showing a network error.
	 */
	private final int STATUS_NO_RESULT = 0;
	private final int STATUS_FAILED = 1;
	private final int STATUS_SUCCESS = 2;
	private int friends_user_download_status = STATUS_NO_RESULT;
	/**
	 * Message code that RefreshHandler handles to redraw the list.
	 */
	private final int REFRESH_LIST_MESSAGE = 10;
	/**
	 * User type stamped on downloaded friends and tags and used to scope database reads and
	 * deletes; it is also sent to the request screen.
	 */
	private final int userType = 1;
	
	//刷新
	private RefreshHandler rHandler = new RefreshHandler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort);
		// Binding must come before initView, which uses sort_top_txt and search_edit.
		ButterKnife.bind(this);
		// initData runs first because initView hands mOriginalFriendList to the adapter.
		initData();
		initView();
		// Registered here and unregistered in onDestroy, so update broadcasts trigger reloads for
		// the activity's whole lifetime.
		registerReceiver(mUpdateReceiver, new IntentFilter(
				"com.bellalia.dgroupdoctor.action.msg_ui_update"));
	}

	/**
	 * Checked on every resume; it is never set to false in this class, so each resume reloads.
	 */
	private boolean mNeedUpdate = true;

	@Override
	public void onResume() {
		super.onResume();
		if (mNeedUpdate) {
			loadData();
		}
		//并在resume中设置setText("")
		search_edit.setText("");
	}

	private void initData() {
		mLoginUserId = UserSp.getInstance(context).getUserId("");
		mFriendList = new ArrayList<Friend>();
		mOriginalFriendList = new ArrayList<Friend>();
	}

	private void initView() {
		sort_top_txt.setText(R.string.friend_sort);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setShowIndicator(false);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapter = new FriendSortAdapter(this, R.layout.row_sort_friend,mOriginalFriendList);
		mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
		//刷新
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
			
		});
		//点击item
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Friend friend = new Friend();
				// The position is reduced by one to skip the list view's leading row. Matches are
				// used while any exist; otherwise the full list is used.
				if(mFriendList.size()!=0){
					friend = mFriendList.get(position - 1);
				}else{
					friend = mOriginalFriendList.get(position - 1);
				}
				Intent intent = new Intent(FriendSortActivity.this, FriendPersonalDataActivity.class);
				intent.putExtra("ownerId", friend.getOwnerId());
				intent.putExtra("friendId", friend.getUserId());
				// Request code 0; onActivityResult reloads only when the returned intent carries
				// delete_result 1.
				startActivityForResult(intent, 0);
			}
		});
		mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				// Returning true consumes the long press, so it is not also handled as a click.
				return true;
			}
		});
		//输入框(输入的是病人名字)
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// The typed text and the name are both upper-cased before matching, so "ab" matches
				// "Ab". An empty filter adds nothing and restores the full list.
				String filterStr = search_edit.getText().toString().trim().toUpperCase();
				mFriendList.clear();
				// Each change rebuilds mFriendList from the full list; for example, the filter
				// "LI" keeps any name containing "li" anywhere.
				if(mOriginalFriendList!=null && mOriginalFriendList.size()>0){
					for (int i = 0; i < mOriginalFriendList.size(); i++) {
						Friend friend = mOriginalFriendList.get(i);
						if(!TextUtils.isEmpty(filterStr)&&friend.getName()!=null&&(filterStr.equals(friend.getName().toUpperCase())||friend.getName().toUpperCase().contains(filterStr))){
							mFriendList.add(friend);
						}
					}
				}
				if (!TextUtils.isEmpty(filterStr)) {
					mAdapter.setItems(mFriendList);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.setItems(mOriginalFriendList);
					mAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// The default of 0 means a missing extra does not trigger a reload.
			if (data.getIntExtra("delete_result", 0) == 1) {
				loadData();
			}
		}
	}
	@Nullable @OnClick(R.id.back_step_btn)
	void onBackStepBtnClicked(){
		finish();
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Nullable @OnClick(R.id.sort_button_request)
	void onRequestBtnClicked(){
		Intent intent = new Intent(FriendSortActivity.this,AuthRequestUI.class);
		intent.putExtra("userType", userType);
		startActivity(intent);
	}
	@Nullable @OnClick(R.id.sort_button_label)
	void onLabelBtnClicked(){
		Intent intent = new Intent(FriendSortActivity.this,FriendLabelActivity.class);
		// Passes the size of the full friend list, which is 0 when it is empty.
		intent.putExtra("haveFriend", mOriginalFriendList.size());
		startActivity(intent);
	}
	@Nullable @OnClick(R.id.group_layout)
	void onGroupBtnClicked(){
	}


	
	/**
	 * Ids from the response's without.userIds; replaced with a new list on each response whose
	 * resultCode is 1.
	 */
	private List<Integer> noTagIds = new ArrayList<Integer>() ;//获取未打标签
	private void loadData(){
		getRefreashData();
	}
	
	private Handler mHandler = new Handler();
	public void getRefreashData() {
		RequestQueue queue = VolleyUtil.getQueue(this);
		// Drops any load still pending under this activity's tag, which is set below. When
		// triggers overlap, only the newest request survives.
		queue.cancelAll(this);
		StringRequest request = new StringRequest(Request.Method.POST,Constants.PATIENT_GETFRIENDS ,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						friends_user_download_status = STATUS_FAILED;
						endDownload();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Sent as a form field of the POST body.
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				return map;
			}
		};
		// A 5000 ms timeout with 0 retries, so a slow server fails after a single attempt.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		request.setTag(this);
		queue.add(request);
	}

	public void getResponse(String response) {
		ArrayResult<Friend> result = new ArrayResult<Friend>();
		ArrayList<Friend> friends =new ArrayList<Friend>();
		try{
			JSONObject jsonObject = JSON.parseObject(response);
			result.setResultCode(jsonObject.getIntValue("resultCode"));
			result.setResultMsg(jsonObject.getString("resultMsg"));
			// Only resultCode 1 is processed; any other code reports a failure without touching
			// stored data.
			if (result.getResultCode() == 1) {
				String data = jsonObject.getString("data");
				//friends
				if(data.contains("users")){
					JSONObject jsonObject2 = JSON.parseObject(data);
					String dataJson = jsonObject2.getString("users");
					if (!TextUtils.isEmpty(dataJson)) {
						result.setData(JSON.parseArray(dataJson, Friend.class));
					}
					for (Friend o : result.getData()) {
						o.setUserType(userType);
						friends.add(o);
					}
				}
				//TagName
				if(data.contains("tags")){
					// Stored user tags of this userType are deleted before the new ones are
					// written, so the table reflects only the latest response.
					UserTagDao.getInstance().deleteByUserType(userType);
					tagNames = new HashSet<String>();
					List<UserTag> data3 = new ArrayList<UserTag>();
					UserTag userTag;
					JSONObject jsonObject2 = JSON.parseObject(data);
					String dataJson = jsonObject2.getString("tags");
					if (!TextUtils.isEmpty(dataJson)) {
						data3 = JSON.parseArray(dataJson, UserTag.class);
					}
					for (int j = 0; j < data3.size(); j++) {
						userTag= data3.get(j);
						UserTag ud = new UserTag();
						// One row is written per member: a tag with user ids [7, 9] writes two
						// UserTag rows. The same ud object is reused, with only userId changed
						// between writes.
						for (String userId : userTag.getUserIds()) {
							tagNames.add(userTag.getTagName());
							ud.setTagName(userTag.getTagName());
							ud.setUserId(userId);
							ud.setUserType(userType);
							UserTagDao.getInstance().createUserTagDao(ud);
						}
						// The tag name is recorded in the all-tags table whether or not the tag
						// has members.
						AllTag uA = new AllTag();
						uA.setTagName(userTag.getTagName());
						AllTagDao.getInstance().createOrUpdateAllTag(uA);
					}
				}
				//没有标签的
				noTagIds = new ArrayList<Integer>();
				if(data.contains("without")){
					JSONObject jsonobject = JSON.parseObject(data);
					String dataJson2 = jsonobject.getString("without");
					JSONObject withoutJson =  JSON.parseObject(dataJson2);
					String withoutJson2 = withoutJson.getString("userIds");
					// Parsed with org.json, and each element is cast to Integer. A non-integer id
					// throws, and the catch below reports the load as failed.
					JSONArray jsonarry= new JSONArray(withoutJson2);
					for(int i=0;i<jsonarry.length();i++){
						int wId =(Integer)jsonarry.get(i);
						noTagIds.add(wId);
					}
				}
				
			} else {
				friends_user_download_status = STATUS_FAILED;
				endDownload();
				return;
			}
		}catch (Exception e) {
			// After an exception, nothing is stored and the load is reported as failed.
			e.printStackTrace();
			friends_user_download_status = STATUS_FAILED;
			endDownload();
			return;
		}
		// When there are friends, success is reported only after FriendDao finishes storing them,
		// through its completion callback. With no friends, success is reported at once.
		if (friends.size() > 0) {
			FriendDao.getInstance().addUsers(mHandler, mLoginUserId,userType, friends,
					new OnCompleteListener() {
						@Override
						public void onCompleted() {
							friends_user_download_status = STATUS_SUCCESS;
							endDownload();
						}
					});
		} else {
			friends_user_download_status = STATUS_SUCCESS;
			endDownload();
		}
	}

	private void endDownload() {
		if (friends_user_download_status == STATUS_SUCCESS) {
			// The list is reread from the database rather than taken from the response. This
			// replaces the list object, so RefreshHandler must hand the new one to the adapter.
			mOriginalFriendList = FriendDao.getInstance().getAllFriends(UserSp.getInstance(this).getUserId(""),userType);
		} else if (friends_user_download_status == STATUS_FAILED) {
			// On failure, the previous list stays and a network error toast is shown; the refresh
			// message is sent in both cases.
			ToastUtil.showErrorNet(this);
		}
		Message message = new Message();
		message.what = REFRESH_LIST_MESSAGE;
		rHandler.sendMessage(message);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mUpdateReceiver);
	}

	private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.bellalia.dgroupdoctor.action.msg_ui_update")) {
				//收到更新广播，刷新好友列表
				loadData();
			}
		}
	};
	/**
	 * Created as a field on the thread that builds the activity, so list updates run on that
	 * thread whichever thread endDownload ran on.
	 */
	private class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_LIST_MESSAGE:
					// Clears the search matches, shows the full list, then stops the refresh
					// indicator.
					mFriendList.clear();
					mAdapter.setItems(mOriginalFriendList);
					mAdapter.notifyDataSetChanged();
					mPullToRefreshListView.onRefreshComplete();
					break;
			}
		}
	}
}
