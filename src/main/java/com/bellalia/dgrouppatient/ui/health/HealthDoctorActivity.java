/*
 * Shows the doctors of a health care plan in a pull-to-refresh list and opens a doctor's detail
 * screen when one is tapped. The intent's extras decide how the list loads: an orderId with docIds
 * asks for the group by order, and a packId asks for it by plan. When both are present both
 * requests start, and whichever succeeds later replaces the list. Each request goes through the
 * base activity's request, runs in doInBackground by its code and comes back to onSuccess or
 * onFailure. Both callbacks treat the two codes alike: they fill the adapter, show a message, and
 * close the dialog and the refresh spinner.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.PlanDoctorInfoAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.DoctorInfoGroup;
import com.bellalia.dgrouppatient.http.bean.FindDoctorInfoGroupResponse;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class HealthDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Request code for loading doctors by orderId and docIds; doInBackground and both result
     * callbacks switch on it.
     */
    private final int GET_HEALTHCARE_CODE = 5001;

    /**
     * Request code for loading doctors by packId; it shares every branch of the result callbacks
     * with the code above.
     */
    private final int GET_HEALTHCARE_CODE1 = 5002;

    private Button back_step_btn;

    private TextView sort_top_txt;

    private TextView tv_subtitle;

    private PullToRefreshListView pull_refresh_list;

    private PlanDoctorInfoAdapter doctorAdapter;

    private Context mContext;

    /**
     * Read once from the intent in initView and reused by every reload; each may be null if the
     * extra was not sent.
     */
    private String orderId;

    private String docIds;

    private String packId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_doctorinfo_layout);
        initView();
    }


    private void initView() {
        mContext = this;
        sort_top_txt = (TextView) getViewById(R.id.sort_top_txt);
        sort_top_txt.setOnClickListener(this);
        tv_subtitle = (TextView) getViewById(R.id.tv_subtitle);
        back_step_btn = (Button) getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);
        sort_top_txt.setText("健康关怀计划");
        pull_refresh_list = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);
        orderId = getIntent().getStringExtra("orderId");
        docIds = getIntent().getStringExtra("docIds");
        packId = getIntent().getStringExtra("packId");
        doctorAdapter = new PlanDoctorInfoAdapter(mContext);
        // Pauses image loading while the list scrolls or flings, so the adapter's pictures load
        // only once the list stops.
        pull_refresh_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Only pulls from the top are allowed, so a gesture never reaches onPullUpToRefresh.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<ListView>) this);
        pull_refresh_list.setOnItemClickListener(this);
        pull_refresh_list.setAdapter(doctorAdapter);
        // The order lookup needs both ids; if either is missing this request is skipped, and the
        // list stays empty unless a packId follows.
        if (!TextUtils.isEmpty(docIds) && !TextUtils.isEmpty(orderId)) {
            if(mDialog != null){
                mDialog.show();
            }
            request(GET_HEALTHCARE_CODE);
        }
        // This is checked on its own rather than as an else, so a packId together with a full
        // order starts two requests.
        if(!TextUtils.isEmpty(packId)){
            if(mDialog != null){
                mDialog.show();
            }
            request(GET_HEALTHCARE_CODE1);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_step_btn:
                finish();
                break;
        }
    }


    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(this);
        switch (requsetCode) {
            case GET_HEALTHCARE_CODE:
                return action.findDoctorInfoGroup(orderId, docIds);
            case GET_HEALTHCARE_CODE1:
                return action.findDoctorGroupByPackId(packId);
        }
        return super.doInBackground(requsetCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GET_HEALTHCARE_CODE:
            case GET_HEALTHCARE_CODE1:
                // The dialog closes before the result is checked, so it also closes on a null
                // result.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // A null result leaves both the list and the refresh spinner untouched, because
                // the spinner is only stopped inside this branch.
                if (result != null) {
                    FindDoctorInfoGroupResponse res = (FindDoctorInfoGroupResponse) result;
                    if (res.isSuccess()) {
                        // Clearing first makes every success a full replacement of the rows rather
                        // than an append.
                        doctorAdapter.removeAll();
                        doctorAdapter.addData(res.getData());
                        doctorAdapter.notifyDataSetChanged();
                    } else {
                       ToastUtil.showToast(context,res.getResultMsg());
                    }
                    pull_refresh_list.onRefreshComplete();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base class handles the failure first; after that the spinner stops, a fixed failure
        // message is shown and the dialog closes.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GET_HEALTHCARE_CODE:
            case GET_HEALTHCARE_CODE1:
                pull_refresh_list.onRefreshComplete();
                ToastUtil.showToast(context, "数据获取失败");
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The dialog shows on top of the pull's own spinner, and both are ended in the result
        // callbacks.
        if(mDialog != null){
            mDialog.show();
        }
        // A pull reloads the list the way it was first loaded: by the plan when a packId came.
        request(TextUtils.isEmpty(packId) ? GET_HEALTHCARE_CODE : GET_HEALTHCARE_CODE1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position also counts the list's leading header row, so one is subtracted to
        // index the adapter's data set.
        DoctorInfoGroup info = doctorAdapter.getDataSet().get(position - 1);
        Intent intent = new Intent(this, DoctorInfoActivity.class);
        // The signed-in user's id, or an empty string when none is stored, goes as ownerId, and
        // the tapped doctor's id goes as friendId.
        intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
        intent.putExtra("friendId", info.getDoctorId());
        startActivity(intent);
    }
}
