/*
 * Lists the treatment records for one order, with pull-to-refresh. onCreate binds the views with
 * ButterKnife, then initData reads "orderId", starts the first fetch when the id is non-empty, and
 * sets up the empty view and the adapter over mTreatmentRecords. quTreatmentRecords posts the
 * access token and order id through Volley. On success it rebuilds the records from the response,
 * sorts them newest first by createTime, copies them into the adapter's list and scrolls to the
 * entry for the current order. onRefresh repeats the same fetch.
 */
package com.bellalia.dgrouppatient.ui.treatment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.TreatmentRecordAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.TreatmentRecord;
import com.bellalia.dgrouppatient.http.bean.TreatmentRecoResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreatmentRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {


    public static final String INTENT_EXTRA_USER_ID = "intent_extra_user_id";
    private static final String TAG = TreatmentRecordActivity.class.getSimpleName();

    @Bind(R.id.pull_refresh_listview)
    PullToRefreshListView mPullToRefreshListView;
    @Bind(R.id.tv_title)
    TextView tv_title;

    private String mOrderId;

    /**
     * The list object held by the adapter; responses refill it in place, so it must never be
     * reassigned.
     */
    private List<TreatmentRecord> mTreatmentRecords;

    /**
     * Staging list that a response fills and sorts before its contents are copied into
     * mTreatmentRecords.
     */
    private List<TreatmentRecord> mTreatmentRecords2;

    private TreatmentRecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treatment_record);
        // Binding has to come first because initData uses tv_title and the list view.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        tv_title.setText(R.string.treatment_record);
        mOrderId = getIntent().getStringExtra("orderId");
        mTreatmentRecords = new ArrayList<TreatmentRecord>();
        mTreatmentRecords2 = new ArrayList<TreatmentRecord>();
        Log.i(TAG, "-----------mOrderId--" + mOrderId);
        if (mOrderId != null && !mOrderId.equals("")) {
            // The request is only queued here; its listener runs later, after mAdapter has been
            // assigned below.
            quTreatmentRecords();
        }
        //Pulllistview配置
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null);
        ImageView img_emptyview = (ImageView) emptyView.findViewById(R.id.img_empty);
        View tv_emptyview = emptyView.findViewById(R.id.tv_empty);
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        img_emptyview.setBackgroundResource(R.drawable.guide_no_list);
        img_emptyview.setVisibility(View.VISIBLE);
        tv_emptyview.setVisibility(View.VISIBLE);
        ((TextView) tv_emptyview).setText("暂无咨询记录");
        mPullToRefreshListView.setEmptyView(emptyView);

        // The adapter keeps the same mTreatmentRecords instance that quTreatmentRecords later
        // clears and refills.
        mAdapter = new TreatmentRecordAdapter(this, mTreatmentRecords, R.layout.list_item_treatment_record,
                mOrderId);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setSelected(true);
        mPullToRefreshListView.setShowIndicator(false);
        // Only pulling down from the top starts a refresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(this);
    }

    private void quTreatmentRecords() {

        RequestQueue queue = VolleyUtil.getQueue(this);
        // Drops any earlier request tagged with this activity, so a new refresh replaces a pending
        // one instead of racing it.
        queue.cancelAll(this);
        StringRequest request = new StringRequest(Request.Method.POST,
                Constants.GET_TREATMENT_RECORD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "response:" + response);
                        TreatmentRecoResponse orderResponse = GJson.parseObject(response,
                                TreatmentRecoResponse.class);
                        // An unparseable body ends the refresh and returns here.
                        if (orderResponse == null) {
                            mPullToRefreshListView.onRefreshComplete();
                            return;
                        }
                        // Only resultCode 1 counts as success; any other code shows resultMsg and
                        // keeps the current list.
                        if (orderResponse.resultCode == 1) {
                            // Both lists are emptied so that a refresh replaces the records
                            // instead of appending to them.
                            mTreatmentRecords.clear();
                            mTreatmentRecords2.clear();
                            // A null data array leaves the list empty, which brings up the empty
                            // view.
                            if (orderResponse.data != null) {
                                for (TreatmentRecoResponse.Data records : orderResponse.data) {
                                    TreatmentRecord record = new TreatmentRecord();
                                    record.treatAdvise = records.treatAdvise;
                                    record.drugAdvise = records.drugAdvise;
                                    record.attention = records.attention;
                                    record.images = records.images;
                                    record.voices = records.voices;
                                    record.doctorId = records.doctorId;
                                    record.orderId = records.orderId;
                                    record.patientId = records.patientId;
                                    record.createTime = records.createTime;
                                    record.consultAdvise = records.consultAdvise;
                                    record.consultAdviseDiseaseList = records.consultAdviseDiseaseList;
                                    record.patientDrugSuggestList = records.patientDrugSuggestList;
                                    // A null checkSuggestList leaves the record's own value for
                                    // that field untouched.
                                    if (records.checkSuggestList != null) {
                                        record.checkSuggestList = records.checkSuggestList;

                                    }
                                    mTreatmentRecords2.add(record);
                                }
                                // Times are compared as strings and the result is negated for
                                // descending order; for example, with createTime 1500 and 1400,
                                // "1500".compareTo("1400") is positive, the negation is negative,
                                // and 1500 comes first.
                                Collections.sort(mTreatmentRecords2, new Comparator<TreatmentRecord>() {
                                    @Override
                                    public int compare(TreatmentRecord orderInfo, TreatmentRecord orderInfo2) {
                                        String orderInfo1Time = orderInfo.createTime + "";
                                        String orderInfo2Time = orderInfo2.createTime + "";
                                        return -orderInfo1Time.compareTo(orderInfo2Time);
                                    }
                                });
                            }

                            // Copying into the adapter's own list makes the notifyDataSetChanged
                            // call below show the new rows.
                            mTreatmentRecords.addAll(mTreatmentRecords2);
                            mAdapter.notifyDataSetChanged();
                            // 滚动到与当前orderId对应的记录
                            for (int i = 0; i < mTreatmentRecords.size(); i++) {
                                if (mOrderId.equals(mTreatmentRecords.get(i).orderId)) {
                                    setListViewPos(i + 1);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            // Every path through the listeners calls onRefreshComplete, so the
                            // refresh indicator always stops.
                            mPullToRefreshListView.onRefreshComplete();

                        } else {
                            ToastUtil.showToast(context, orderResponse.resultMsg);
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(TreatmentRecordActivity.this);
                mPullToRefreshListView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as POST form fields: the stored access token and the order id.
                Map<String, String> param = new HashMap<String, String>();
                param.put("access_token",
                        UserSp.getInstance(context)
                                .getAccessToken(""));
                param.put("orderId", mOrderId);
                return param;
            }
        };
        // Five-second timeout with zero retries, so each fetch makes one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag is what cancelAll(this) matches at the start of the next fetch.
        request.setTag(this);
        queue.add(request);

    }

    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // Places the target row one pixel below the top of the list.
            mPullToRefreshListView.getRefreshableView().smoothScrollToPositionFromTop(pos, 1);
        } else {
            // Smooth scroll not supported, just jump quickly
            mPullToRefreshListView.getRefreshableView().setSelectionFromTop(pos, 1);
        }
    }

    @OnClick(R.id.btn_left)
    @Nullable
    void onClickedFinish() {
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no order id nothing is requested, and the pull is ended at once so the indicator
        // does not spin.
        if (mOrderId != null && !mOrderId.equals("")) {
            quTreatmentRecords();
        } else {
            mPullToRefreshListView.onRefreshComplete();
        }

    }
}
