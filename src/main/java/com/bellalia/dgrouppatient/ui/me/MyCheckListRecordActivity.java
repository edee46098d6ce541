/*
 * Shows the history records of one check item, fetched from the server and listed in a
 * pull-to-refresh list. onCreate binds the annotated views, initData reads the check, patient and
 * item identifiers from the intent, and getRefreashData posts them with the access token. A pull
 * down repeats the same request. The response replaces the adapter's data after records whose
 * visiting time is 0 are dropped, and an empty result attaches the empty layout. The progress
 * dialog opened for each request is closed by both the success and the error callback.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.MyCheckListRecordAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.MyCheckItem;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonArrayRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCheckListRecordActivity extends BaseActivity {

    private static final String TAG = MyCheckListRecordActivity.class
            .getSimpleName();
    /**
     * Filled by ButterKnife.bind in onCreate. The fields are package-private so the view binder
     * can assign them.
     */
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_record)
    TextView tv_record;
    /**
     * Taken from the launching intent; each stays null when its extra is absent.
     */
    private String checkUpId;
    private String patientId;
    private String itemName;
    private List<MyCheckItem> myCheckItems;
    private MyCheckListRecordAdapter mAdapter;
    private PullToRefreshListView mPullToRefreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_checklist_record);
        // Must run before initData, which writes to tv_title and tv_record straight away.
        ButterKnife.bind(this);
        initData();
        getRefreashData();
    }

    private void initData() {
        if (getIntent().hasExtra("checkUpId")) {
            checkUpId = getIntent().getStringExtra("checkUpId");
        }
        if (getIntent().hasExtra("patientId")) {
            patientId = getIntent().getStringExtra("patientId");
        }
        if (getIntent().hasExtra("itemName")) {
            itemName = getIntent().getStringExtra("itemName");
        }
        tv_title.setText("检查历史记录");
        tv_record.setText(itemName);
        myCheckItems = new ArrayList<>();
        mAdapter = new MyCheckListRecordAdapter(this, myCheckItems,
                R.layout.item_my_checklist_record);
        mPullToRefreshListView = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        mPullToRefreshListView.setSelected(true);
        mPullToRefreshListView.setShowIndicator(false);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter goes on the inner ListView and starts out with the same empty list that
        // myCheckItems refers to.
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        getRefreashData();

                    }
                });

        mPullToRefreshListView.getRefreshableView()
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        MyCheckItem bean = mAdapter
                                .getItem(position - 1);
                    }
                });
    }

    public void getRefreashData() {
        // Shown on every call, including pull-down refreshes; each callback below dismisses it.
        mDialog.show();
        HashMap<String, String> params = new HashMap();
        params.put("access_token", UserSp.getInstance(getApplicationContext())
                .getAccessToken(""));

        // patientId is sent only when it is non-empty, while checkUpId is always put in the map.
        if (!TextUtils.isEmpty(patientId)) {
            params.put("patientId", patientId);
        }
        params.put("checkUpId", checkUpId);

        StringJsonArrayRequest<MyCheckItem> request = new StringJsonArrayRequest<MyCheckItem>(
                Constants.GETCHECKITEMBYCLASSIFY, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mDialog.dismiss();
                mPullToRefreshListView.onRefreshComplete();
                ToastUtil.showErrorNet(MyCheckListRecordActivity.this);
            }
        }, new StringJsonArrayRequest.Listener<MyCheckItem>() {
            @Override
            public void onResponse(ArrayResult<MyCheckItem> arrayResult) {
                mDialog.dismiss();
                mPullToRefreshListView.onRefreshComplete();
                if (arrayResult.getResultCode() == 1) {

                    // The response list becomes the data set and is filtered in place before it is
                    // handed to the adapter.
                    myCheckItems = arrayResult.getData();
                    if (myCheckItems != null) {
                        for (int i = 0; i < myCheckItems.size(); i++) {
                            MyCheckItem myCheckItem = myCheckItems.get(i);
                            // Removing at i shifts the next element into slot i, so i steps back
                            // to check that slot again. For visiting times [5, 0, 0, 7], the loop
                            // removes at index 1 twice and leaves [5, 7].
                            if (myCheckItem.getVisitingTime() == 0) {//过滤掉时间为0的数据
                                myCheckItems.remove(i);
                                i--;
                            }
                        }
                    }
                    mAdapter.setDataSet(myCheckItems);
                    mAdapter.notifyDataSetChanged();
                    // The empty layout is attached only after a load that leaves no rows.
                    if (null == mAdapter.getDatas()
                            || mAdapter.getDatas().size() == 0) {
                        mPullToRefreshListView.setEmptyView(findViewById(R.id.no_my_checklist_layout));
                    }
                } else {
                    // Any result code other than 1 shows the server's message and leaves the
                    // current rows unchanged.
                    ToastUtil.showToast(MyCheckListRecordActivity.context, arrayResult.getResultMsg());
                }
            }
        }, MyCheckItem.class, params);

        // 10-second timeout with no retries, so a slow server reaches onErrorResponse after a
        // single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                0,
                1.0F));

        addDefaultRequest(request);
    }

    /**
     * Scrolls so row pos sits 1 pixel below the top. It animates on Froyo (API 8) and later and
     * jumps directly on older versions.
     */
    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mPullToRefreshListView.getRefreshableView()
                    .smoothScrollToPositionFromTop(pos, 1);
        } else {
            mPullToRefreshListView.getRefreshableView()
                    .setSelectionFromTop(pos, 1);
        }
    }

    /**
     * Bound to the back button by the view binder, which calls it through a debouncing click
     * listener.
     */
    @Nullable
    @OnClick(R.id.btn_left)
    void onClickedFinish() {
        finish();
    }
}
