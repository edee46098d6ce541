/*
 * Lists doctors fetched from the server, with a search box that narrows the list by name and a row
 * tap that opens DoctorInfoActivity. getRefreashData posts the access token, and getResponse turns
 * the reply into Friend rows, stores tags and saves the doctors locally. endDownload then sends a
 * message to RefreshHandler, which puts mOriginalFriendList into the adapter. The text watcher
 * fills mFriendList from mOriginalFriendList, and row clicks read whichever of the two is
 * non-empty. Reloads start on resume, on a returned delete result, and on the update broadcast
 * registered in onCreate and removed in onDestroy.
 */
package com.bellalia.dgrouppatient.ui.doctor;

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
import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.DoctorSortAdapter;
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
import java.util.List;
import java.util.Map;

public class DoctorSortActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each bound view is optional, so a layout without its id leaves the field null. initView and
     * onResume use several of these fields directly, so activity_sort_doctor has to contain them.
     */
    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.sort_top_txt)
    TextView sort_top_txt;
    @Nullable
    @Bind(R.id.group_layout)
    RelativeLayout group_layout;
    @Nullable
    @Bind(R.id.sort_button_label)
    RelativeLayout label_layout;
    @Nullable
    @Bind(R.id.sort_button_request)
    RelativeLayout vertify_layout;
    @Nullable
    @Bind(R.id.search_edit)
    EditText search_edit;

    private PullToRefreshListView mPullToRefreshListView;
    private DoctorSortAdapter mAdapter;
    /**
     * mFriendList holds the search matches and mOriginalFriendList holds the full list from the
     * last load. mOriginalFriendList stays null until getResponse first reaches its assignment.
     */
    private List<Friend> mFriendList;
    private List<Friend> mOriginalFriendList;
    private String mLoginUserId;
    /**
     * Collects every user id named by any tag in the last reply that had a tags key, and is
     * rebuilt on each such reply.
     */
    private List<String> userIdByTag;

    /**
     * Outcome of the last load, read by endDownload to decide whether to show the network error
     * toast.
     */
    private final int STATUS_NO_RESULT = 0;
    private final int STATUS_FAILED = 1;
    private final int STATUS_SUCCESS = 2;
    private int friends_user_download_status = STATUS_NO_RESULT;

    /**
     * The only message code RefreshHandler acts on; other codes are ignored.
     */
    private final int REFRESH_LIST_MESSAGE = 10;
    private final int userType = 3;    //病人版的userType设置为3

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sort_doctor);
        ButterKnife.bind(this);
        initData();
        initView();

        // Registered here and unregistered in onDestroy, so broadcasts trigger reloads only
        // between those two calls.
        registerReceiver(mUpdateReceiver, new IntentFilter("com.bellalia.dgroupdoctor.action.msg_ui_update"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // mNeedUpdate starts true, so the first resume after onCreate loads the list.
        if (mNeedUpdate) {
            loadData();
        }
        // Clearing the box runs the text watcher with an empty query, which puts the full list
        // back in the adapter.
        search_edit.setText("");
    }

    private void initData() {
        mLoginUserId = UserSp.getInstance(context).getUserId("");
        mFriendList = new ArrayList<Friend>();
    }

    private void initView() {
        label_layout.setVisibility(View.GONE);
        vertify_layout.setVisibility(View.GONE);
        sort_top_txt.setText(R.string.doctor_sort);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setShowIndicator(false);
        // Pull gestures are disabled, so the onRefresh listener below is not reached by the user,
        // and loads come from loadData's callers.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapter = new DoctorSortAdapter(this, R.layout.row_sort_doctor, mOriginalFriendList);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                /**
                 * 再次进行判断，取值
                 */
                Friend friend = new Friend();
                // Search matches take priority: while a query has matches, the position indexes
                // mFriendList, otherwise the full list. The position is reduced by one, treating
                // row 0 as a header, so tapping the first doctor at position 1 reads index 0.
                if (mFriendList.size() != 0) {
                    friend = mFriendList.get(arg2 - 1);
                } else {
                    friend = mOriginalFriendList.get(arg2 - 1);
                }

                // Started for a result so that onActivityResult can reload after the child reports
                // a deletion.
                Intent intent = new Intent(DoctorSortActivity.this,
                        DoctorInfoActivity.class);
                intent.putExtra("ownerId", friend.getOwnerId());
                intent.putExtra("friendId", friend.getUserId());
                intent.putExtra("friendName",  friend.getName());
                // A missing doctor number is sent as an empty string, so the extra is always
                // present.
                if (friend.getDoctorNum() != null) {
                    intent.putExtra("doctorNum", friend.getDoctorNum());
                } else {
                    intent.putExtra("doctorNum", "");
                }
                startActivityForResult(intent, 0);
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> arg0,
                                                   View arg1, int arg2, long arg3) {
                        // Returning true consumes the long press, so it does nothing and no click
                        // follows it.
                        return true;
                    }

                });

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                // The query is trimmed and upper-cased. Names are upper-cased for contains, and an
                // exact match is also caught by contains.
                String str = search_edit.getText().toString().trim().toUpperCase();

                // The match list is rebuilt from scratch on every keystroke. Example: with names
                // Alice and Bob, typing li gives LI, and only ALICE contains it.
                mFriendList.clear();
                if (mOriginalFriendList != null && mOriginalFriendList.size() > 0) {

                    for (int j = 0; j < mOriginalFriendList.size(); j++) {
                        Friend friend = mOriginalFriendList.get(j);
                        if (!TextUtils.isEmpty(str) && friend.getName() != null && (str.equals(friend.getName()) || friend.getName().toUpperCase().contains(str))) {
                            mFriendList.add(friend);
                        }
                    }
                }

                // An empty query shows the full list. A non-empty query with no match shows an
                // empty list, not the full one.
                if (!TextUtils.isEmpty(str)) {
                    mAdapter.setItems(mFriendList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setItems(mOriginalFriendList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Reloads only when the child reports delete_result 1; a missing extra defaults to 0
            // and changes nothing.
            int result = data.getIntExtra("delete_result", 0);
            if (result == 1) {
                loadData();
            }
        }
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.sort_button_request)
    void onRequestBtnClicked() {
        Intent intent = new Intent(this, AuthRequestUI.class);
        intent.putExtra("userType", userType);
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.group_layout)
    void onGroupBtnClicked() {

    }

    private void loadData() {
        getRefreashData();
    }

    public void getRefreashData() {
        // mDialog is dismissed in both the success listener and the error listener.
        mDialog.show();
        RequestQueue requestQueue = VolleyUtil.getQueue(this);
        // Cancels every request tagged with this activity before adding a new one with the same
        // tag, so replies to earlier loads are not delivered over a newer one.
        requestQueue.cancelAll(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.GET_DOCTORS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mDialog.dismiss();
                        getResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                friends_user_download_status = STATUS_FAILED;
                endDownload();
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // The access token is the only form field of the POST body.
                Map<String, String> map = new HashMap<String, String>();
                UserSp userSp = UserSp.getInstance(context);
                map.put("access_token", userSp.getAccessToken(""));
                return map;
            }
        };
        // A 5000 ms timeout with zero retries, so a slow server goes straight to the error
        // listener after about five seconds. The backoff multiplier of 1.0 has no effect without
        // retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0, 1.0f));
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    public void getResponse(String response) {
        ArrayResult<Friend> mArrayResult = new ArrayResult<Friend>();
        ArrayList<Friend> friends = new ArrayList<Friend>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            // resultCode 1 means success. Any other value takes the failure branch, including a
            // reply without resultCode, which getIntValue reads as 0.
            mArrayResult.setResultCode(jsonObject.getIntValue("resultCode"));
            mArrayResult.setResultMsg(jsonObject.getString("resultMsg"));

            if (mArrayResult.getResultCode() == 1) {
                // If data is missing, contains throws, and the catch below reports a failed load.
                String dateStr = jsonObject.getString("data");


            // Both checks look for the substrings users and tags anywhere in the data text before
            // parsing those keys, so a reply can carry doctors, tags, both or neither.
            if (dateStr.contains("users")) {

                JSONObject jsonObjectDate = JSON.parseObject(dateStr);
                String str = jsonObjectDate.getString("users");

                if (!TextUtils.isEmpty(str)) {
                    mArrayResult.setData(JSON.parseArray(str, Friend.class));
                }
                // The group name starts as groupName and is replaced by the first groupList
                // entry's name when that array is non-empty. Example: groupName A with groupList
                // [B, C] leaves groupListName B. The department name comes only from the first
                // group's first department.
                for (Friend temp : mArrayResult.getData()) {
                    if (temp.getGroupName() != null) {
                        temp.setGroupListName(temp.getGroupName());
                    }

                    if (temp.getGroupList() != null && temp.getGroupList().length > 0) {
                        temp.setGroupListName(temp.getGroupList()[0].getName());
                        if (temp.getGroupList()[0].getDepartmentList() != null && temp.getGroupList()[0].getDepartmentList().length > 0) {
                            temp.setDepartmentListName(temp.getGroupList()[0].getDepartmentList()[0].getName());
                        }
                    }

                    // Each doctor is stamped with userType 3, the same value passed to addUsers
                    // below.
                    temp.setUserType(userType);

                    friends.add(temp);

                }
            }
            if (dateStr.contains("tags")) {
                // Rebuilt for each reply that has tags, so ids from earlier loads are dropped.
                userIdByTag = new ArrayList<String>();

                List<UserTag> userTagArray = new ArrayList<UserTag>();
                JSONObject jsonObjectDate1 = JSON.parseObject(dateStr);
                String str1 = jsonObjectDate1.getString("tags");

                if (!TextUtils.isEmpty(str1)) {
                    userTagArray = JSON.parseArray(str1, UserTag.class);
                }
                // clear the stored tags once before saving the new ones
                UserTagDao.getInstance().deleteByUserType(userType);
                // One UserTag row is stored per user id under each tag, so a tag with ids u1 and
                // u2 creates two rows with the same tag name. The tag name itself goes to
                // createOrUpdateAllTag once per tag.
                for (int j = 0; j < userTagArray.size(); j++) {

                    UserTag mUserTag = userTagArray.get(j);
                    UserTag userTag = new UserTag();
                    for (String userId : mUserTag.getUserIds()) {
                        userIdByTag.add(userId);

                        userTag.setTagName(mUserTag.getTagName());
                        userTag.setUserId(userId);
                        userTag.setUserType(userType);
                        UserTagDao.getInstance().createUserTagDao(userTag);
                    }
                    AllTag allTag = new AllTag();
                    allTag.setTagName(mUserTag.getTagName());
                    AllTagDao.getInstance().createOrUpdateAllTag(allTag);
                }
            }
            } else {
                // A resultCode other than 1 counts as a failed load. The return skips the
                // assignment below, so the previous list stays in the adapter.
                friends_user_download_status = STATUS_FAILED;
                endDownload();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            friends_user_download_status = STATUS_FAILED;
            endDownload();
            return;
        }
        // Replaced even when empty, so a successful reply with no users empties the list.
        mOriginalFriendList = friends;
        if (friends.size() > 0) {
            // The doctors are saved for mLoginUserId first. The load is marked successful, and the
            // list refreshed, only once addUsers reports completion through the listener.
            FriendDao.getInstance().addUsers(mHandler, mLoginUserId, userType, friends,
                    new OnCompleteListener() {

                        @Override
                        public void onCompleted() {
                            friends_user_download_status = STATUS_SUCCESS;
                            endDownload();
                        }
                    });

        } else {
            // With no doctors there is nothing to save, so the load is marked successful at once.
            friends_user_download_status = STATUS_SUCCESS;
            endDownload();
        }

    }

    /**
     * Handles REFRESH_LIST_MESSAGE by dropping the search matches, showing the full list and
     * ending the refresh indicator. It is created in a field initializer, so it runs messages on
     * the thread that built the activity.
     */
    private class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LIST_MESSAGE:
                    // Clearing mFriendList makes row clicks use mOriginalFriendList even while the
                    // search box still has text.
                    mFriendList.clear();
                    mAdapter.setItems(mOriginalFriendList);
                    mAdapter.notifyDataSetChanged();
                    mPullToRefreshListView.onRefreshComplete();
                    break;
            }
        }
    }

    private void endDownload() {
        // The toast appears only when the status is STATUS_FAILED. A success or untouched status
        // just refreshes the list.
        if (friends_user_download_status != STATUS_SUCCESS
                && friends_user_download_status == STATUS_FAILED) {
            ToastUtil.showErrorNet(this);
        }
        // The list update is sent as a message rather than done inline, so it runs on rHandler's
        // thread whichever thread called endDownload.
        Message message = new Message();
        message.what = REFRESH_LIST_MESSAGE;
        rHandler.sendMessage(message);
    }

    private RefreshHandler rHandler = new RefreshHandler();
    private boolean mNeedUpdate = true;
    private Handler mHandler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mUpdateReceiver);
    }

    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Matches the action string used in the IntentFilter in onCreate.
            if (action.equals("com.bellalia.dgroupdoctor.action.msg_ui_update")) {
                loadData();
            }
        }
    };

    @Override
    public void onClick(View v) {

    }
}
