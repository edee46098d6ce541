/*
 * Shows the logged-in user's blacklist in a pull-to-refresh list and reloads it from the server on
 * resume, on pull-down, on a UI-update broadcast, and when the friend settings screen returns with
 * a deletion. Each reload cancels the pending "blacklist" request and queues a new one carrying
 * the access token. A reply sets the download status and, on success, replaces
 * mOriginalFriendList. endDownload then toasts a network error on failure and posts
 * REFRESH_LIST_MESSAGE, whose handler gives the list to the adapter and closes the refresh header.
 * The broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.BlackListAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.ui.friend.FriendPersonalDataSetActivity;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonArrayRequest;
import com.bellalia.im.entity.Friend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

public class BlackListActivity extends BaseActivity implements View.OnClickListener{

    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;

    private String mLoginUserId;

    //联系人列表数据
    private List<Friend> mFriendList;

    /**
     * Null until the first successful reply, then replaced wholesale by each later one. A failed
     * reply leaves the previous list in place. Both the adapter and the row-click lookup read it.
     */
    private List<Friend> mOriginalFriendList;						// 初始数据

    private BlackListAdapter mAdapter;

    protected ProgressDialog mProgressDialog;

    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Only STATUS_FAILED changes what endDownload does; both other values just refresh the list.
     */
    private final int STATUS_NO_RESULT = 0;
    private final int STATUS_FAILED = 1;
    private final int STATUS_SUCCESS = 2;
    private int friends_user_download_status = STATUS_NO_RESULT;

    private final int REFRESH_LIST_MESSAGE = 10;

    private final String defriend = "2";

    /**
     * Built during field initialisation on the main thread, so the adapter updates run on the UI
     * thread's looper.
     */
    private class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LIST_MESSAGE:	//更新联系人列表
                    // After a failure this re-applies the previously stored list, so the rows stay
                    // as they were.
                    mAdapter.setItems(mOriginalFriendList);
                    mAdapter.notifyDataSetChanged();
                    // Runs on failure too, so the pull header always closes.
                    mPullToRefreshListView.onRefreshComplete();
                    break;
            }
        }
    }
    private RefreshHandler rHandler = new RefreshHandler();

    private boolean mNeedUpdate = true;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        ButterKnife.bind(this);
        initData();
        initView();
        registerReceiver(mUpdateReceiver, new IntentFilter(
                "com.bellalia.dgroupdoctor.action.msg_ui_update"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing shown here clears mNeedUpdate, so every resume, including the first after
        // onCreate, triggers a reload.
        if(mNeedUpdate) {
            loadData();
        }
    }

    private void initData(){
        mLoginUserId = DApplication.getUniqueInstance().mLoginUser.getUserId();
    }
    /**
     * 初始化UI
     */
    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setShowIndicator(false);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); //仅允许通过下拉触发刷新
        // mOriginalFriendList is still null at this point; rows arrive later through setItems in
        // the refresh handler.
        mAdapter = new BlackListAdapter(BlackListActivity.this, R.layout.row_black_list, mOriginalFriendList);

        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带有下拉刷新头部，位置需减一
                Friend friend = mOriginalFriendList.get(position - 1);
                // Marks the friend as blacklisted (2) before handing it to the settings screen.
                friend.setDefriend(2);
                Intent data = new Intent(BlackListActivity.this,FriendPersonalDataSetActivity.class);
                data.putExtra("friend",friend);
                startActivityForResult(data, 1);
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no click or context menu follows it.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // The request code is not checked; a return without data, or with delete_result other than
        // 1, leaves the list unchanged.
        if(data != null){
            int delete_result = data.getIntExtra("delete_result", 0);
            if(delete_result==1){
                loadData();
            }
        }
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    /**
     * 网络交互获取黑名单信息
     */
    private void loadData() {
        getRefreashData();
    }

    /**
     * 获取网络交互的用户信息
     */
    private void getRefreashData() {
        // Uses the same tag the new request receives below, so an earlier pending blacklist
        // request is dropped before another is queued by overlapping triggers.
        cancelAll("blacklist");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        StringJsonArrayRequest<Friend> request = new StringJsonArrayRequest<Friend>(
                Constants.FRIEND_BLACKLIST,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        friends_user_download_status = STATUS_FAILED;
                        endDownload();
                    }
                }, new StringJsonArrayRequest.Listener<Friend>() {
            @Override
            public void onResponse(ArrayResult<Friend> result) {
                // Only result code 1 counts as success; any other code is handled exactly like a
                // network error.
                if (result.getResultCode() == 1) {
                    friends_user_download_status = STATUS_SUCCESS;
                    mOriginalFriendList = result.getData();
                    endDownload();
                } else {
                    friends_user_download_status = STATUS_FAILED;
                    endDownload();
                }
            }
        }, Friend.class, hashMap);
        // 5000 ms first timeout, one retry, backoff 1.0: the retry's timeout grows by 5000 × 1.0,
        // giving 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        request.setTag("blacklist");
        addDefaultRequest(request);
    }

    /**
     * 下载结束：失败时提示网络错误，并刷新列表
     */
    private void endDownload() {
        if (friends_user_download_status == STATUS_FAILED) {
            ToastUtil.showErrorNet(this);
        }
        // Queues the adapter refresh on rHandler rather than running it inline in the network
        // callback.
        Message msg = new Message();
        msg.what = REFRESH_LIST_MESSAGE;
        rHandler.sendMessage(msg);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 更新消息界面广播接收器
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action check, so only that exact action reloads the list.
            if (intent.getAction().equals("com.bellalia.dgroupdoctor.action.msg_ui_update")) {
                loadData();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; skipping it would leak the receiver past this
        // activity.
        unregisterReceiver(mUpdateReceiver);
    }
}
