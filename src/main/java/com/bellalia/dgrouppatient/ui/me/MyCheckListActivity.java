/*
 * Shows the signed-in user's check bills as a paged pull-to-refresh list and opens a bill's detail
 * screen when a row is tapped. onCreate binds the optional header views, resets paging state,
 * configures the list, then loads the first page. Pulling down calls getRefreashData, which always
 * asks for page 0 and replaces the rows; pulling up calls getMoreData, which asks for page
 * pageIndex and appends. Both loads share checkLists, pageIndex and the adapter, and both call
 * cancelAll with the same tag before queuing a request. The all button opens the check-item list
 * screen.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.MyCheckListAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.MyCheckList;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的检查列表
 */
public class MyCheckListActivity extends BaseActivity {
    private static final String TAG = MyCheckListActivity.class.getSimpleName();
    @Nullable
    @Bind(R.id.back_btn)
    Button back_btn;
    @Nullable
    @Bind(R.id.top_txt)
    TextView top_txt;
    @Nullable
    @Bind(R.id.all_button)
    Button all_button;
    @Nullable
    @Bind(R.id.no_my_checklist_layout)
    RelativeLayout no_my_checklist_layout;
    public static final String key_groupId = "key_groupId";
    /**
     * Rows shown by the adapter: replaced by a non-empty first page and extended by each non-empty
     * later page.
     */
    private List<MyCheckList> checkLists;
    private MyCheckListAdapter mAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Next page number getMoreData will request. It starts at 0, becomes 1 after a non-empty first
     * page and rises by one after each non-empty later page. For example, with pages of 15, a
     * refresh sets it to 1, and one pull-up then fetches page 1, appends its rows and sets it to
     * 2. An empty or failed page leaves it unchanged, so the next pull-up asks for the same page.
     */
    private int pageIndex;
    private boolean mNeedUpdate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_checklist);
        // Fills the @Bind fields through the generated binder, which looks each view up as
        // optional, so a view missing from the layout leaves its field null.
        ButterKnife.bind(this);
        initData();
        initView();
        // Must follow initView, because the response callbacks use mPullToRefreshListView and
        // mAdapter, which initView creates.
        getRefreashData();
    }

    private void initData() {
        pageIndex = 0;
        checkLists = new ArrayList<>();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setShowIndicator(false);
        // BOTH enables pull-down and pull-up, which OnRefreshListener2 routes to its two separate
        // callbacks below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MyCheckListAdapter(this, this, R.layout.item_my_checklist);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRefreashData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMoreData();
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one for the list header
                MyCheckList bean = mAdapter.getItem(position - 1);
                // The detail screen receives the bill's id and order type as extras under these
                // keys.
                Intent intent = new Intent(context, MyCheckListDetailActivity.class);
                intent.putExtra("checkbillId", bean.getId());
                intent.putExtra("orderType", bean.getOrderType());
                startActivity(intent);

            }
        });

    }

    /**
     * Wired up by the generated binder only when the back button exists in the layout.
     */
    @Nullable
    @OnClick(R.id.back_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.all_button)
    void onAllBtnClicked() {
        startActivity(new Intent(this, MyCheckListItemListActivity.class));
    }


    private void getRefreashData() {
        // Shown only for full refreshes and dismissed by both callbacks below; getMoreData relies
        // on the pull-up indicator alone.
        mDialog.show();
        cancelAll("MyCheckList");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        // A refresh always starts from page 0 with 15 rows, regardless of pageIndex.
        params.put("pageIndex", String.valueOf(0));
        params.put("pageSize", String.valueOf(15));
        StringJsonObjectRequest<String> request = new StringJsonObjectRequest<String>(
                Request.Method.GET, Constants.GETCHECKBILLLIST,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showErrorNet(context);
                    }
                }, new StringJsonObjectRequest.Listener<String>() {
            @Override
            public void onResponse(ObjectResult<String> result) {
                mPullToRefreshListView.onRefreshComplete();
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Result code 1 marks success; any other code shows the server's message and
                // leaves the rows and pageIndex untouched.
                if (result.getResultCode() == 1) {
                    JSONObject jsonObject = JSON.parseObject(result.getData());
                    if (jsonObject != null && jsonObject.containsKey("pageData")) {
                        String data = jsonObject.getString("pageData");
                        if (!TextUtils.isEmpty(data)) {
                            // A non-empty first page replaces checkLists with a new list, so later
                            // pull-ups append to the fresh first page and not to older pages.
                            List<MyCheckList> firstPage = JSON.parseArray(data, MyCheckList.class);
                            if (firstPage != null && firstPage.size() > 0) {
                                checkLists = firstPage;
                                mAdapter.setItems(checkLists);
                                mAdapter.notifyDataSetChanged();
                                pageIndex = 1;
                            }
                        }

                    }
                    // Runs whether or not a page arrived. The empty-state layout is attached only
                    // if the adapter holds no rows, so an empty refresh after earlier data keeps
                    // the old rows visible.
                    if (mAdapter.getItems() == null || mAdapter.getItems().size() == 0) {
                        mPullToRefreshListView.setEmptyView(findViewById(R.id.no_my_checklist_layout));
                    }
                } else {
                    ToastUtil.showToast(context, result.getResultMsg());
                }
            }
        }, String.class, params);
        // A 10-second timeout with zero retries gives a single attempt, after which the error
        // listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        addDefaultRequest(request);

    }


    /**
     * Requests page pageIndex with the same page size as a refresh; only a non-empty page is
     * appended and advances pageIndex.
     */
    private void getMoreData() {
        cancelAll("MyCheckList");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(15));
        StringJsonObjectRequest<String> request = new StringJsonObjectRequest<String>(
                Request.Method.GET, Constants.GETCHECKBILLLIST,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // There is no dialog to dismiss here, since getMoreData never shows one.
                        mPullToRefreshListView.onRefreshComplete();
                        ToastUtil.showErrorNet(context);
                    }
                }, new StringJsonObjectRequest.Listener<String>() {
            @Override
            public void onResponse(ObjectResult<String> result) {
                mPullToRefreshListView.onRefreshComplete();
                if (result.getResultCode() == 1) {
                    JSONObject jsonObject = JSON.parseObject(result.getData());
                    if (jsonObject != null && jsonObject.containsKey("pageData")) {
                        String data = jsonObject.getString("pageData");
                        if (!TextUtils.isEmpty(data)) {
                            List<MyCheckList> checkListmore = JSON.parseArray(data, MyCheckList.class);
                            if (checkListmore != null && checkListmore.size() > 0) {
                                // Appends to the list the adapter already holds, then hands it
                                // back and notifies, so the new rows render below the existing
                                // ones.
                                checkLists.addAll(checkListmore);
                                mAdapter.setItems(checkLists);
                                mAdapter.notifyDataSetChanged();
                                if (checkLists.size() > 0) {
                                    pageIndex++;
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(context, result.getResultMsg());
                }
            }
        }, String.class, params);
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        addDefaultRequest(request);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
