/*
 * Lists the health care plans offered by the doctor named in the launching intent, with
 * pull-to-refresh, and opens PlanEditActivity for a chosen plan. Network work is keyed by request
 * codes: doInBackground calls PatientAction for the code passed to request(), and onSuccess or
 * onFailure then handle the result under that same code. The list comes from packCareQuery; the
 * CREATEORDER branch builds a unified order and, on success, moves to BuyActivity with the new
 * order id. mDataList keeps the last loaded list so that item clicks can find the plan that was
 * tapped.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.FollowupAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.CreateOrderResponse;
import com.bellalia.dgrouppatient.http.bean.HealthCareResponse;
import com.bellalia.dgrouppatient.ui.me.BuyActivity;
import com.bellalia.imsdk.net.GroupPolling;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class HealthCareActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView pull_refresh_list;
    private Context mContext;
    private FollowupAdapter mFollowupAdapter;
    private TextView sort_top_txt;
    private Button back_step_btn;
    private List<HealthCareResponse.HealthCareModel> mDataList;
    private String packId;
    private String mDoctorId;
    private String mDoctorName;
    private long price;
    /**
     * Request codes; each one selects the matching branch in doInBackground, onSuccess and
     * onFailure.
     */
    private final int CREATEORDER = 1102;
    private final int GET_HEALTHCARE_CODE = 5001;
    private String mUserId = UserSp.getInstance(context).getUserId("");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initView();
    }

    private void initView() {
        mContext = this;
        sort_top_txt = (TextView) getViewById(R.id.sort_top_txt);
        sort_top_txt.setOnClickListener(this);
        back_step_btn = (Button) getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);
        sort_top_txt.setText("健康关怀计划");
        pull_refresh_list = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);
        mDoctorId = getIntent().getStringExtra("doctorId");
        mDoctorName = getIntent().getStringExtra("doctorName");
        mFollowupAdapter = new FollowupAdapter(mContext, this);
        // Pauses image loading while the list scrolls and while it flings, which keeps scrolling
        // smooth.
        pull_refresh_list
                .setOnScrollListener(new PauseOnScrollListener(ImageLoader
                        .getInstance(), true, true));
        // Only pulling from the top is enabled, which is why onPullUpToRefresh can stay empty.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(this);
        pull_refresh_list.setOnItemClickListener(this);
        pull_refresh_list.setAdapter(mFollowupAdapter);
        // The dialog is shown before the first load; both onSuccess and onFailure for
        // GET_HEALTHCARE_CODE dismiss it.
        mDialog.show();
        request(GET_HEALTHCARE_CODE);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_step_btn:
                finish();
                break;
            case R.id.sort_top_txt:
                break;
        }
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        Object jResult = null;
        PatientAction action = new PatientAction(this);
        switch (requsetCode) {
            case CREATEORDER:
                // Builds the order from the current doctor and pack ids, together with the patient
                // id and phone number read from UserSp.
                jResult = action.unifiedOrder(mDoctorId, packId, "",
                        UserSp.getInstance(context).getPatient_Id(""), "",
                        UserSp.getInstance(context).getTelephone(""), "4",
                        "false", "");
                break;
            case GET_HEALTHCARE_CODE:
                jResult = action.packCareQuery(mDoctorId);
                break;
            default:
                jResult = super.doInBackground(requsetCode);
                break;
        }
        return jResult;
    }

    @Override
    public void onSuccess(int requsetCode, Object result) {
        switch (requsetCode) {
            case CREATEORDER:
                if (result != null) {
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    CreateOrderResponse res = (CreateOrderResponse) result;
                    // The polling task is started before the outcome is checked. Only a successful
                    // order opens BuyActivity with the doctor name, price and new order id;
                    // otherwise the server's message is shown.
                    GroupPolling.getInstance().startTask();
                    if (res.isSuccess()) {
                        Intent intent = new Intent(this, BuyActivity.class);
                        intent.putExtra("name", mDoctorName);
                        intent.putExtra("price", price);
                        intent.putExtra("serviceName", 4);
                        intent.putExtra("orderId", res.getData().getOrderId());
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(this, res.getResultMsg());
                    }
                }
                break;
            case GET_HEALTHCARE_CODE:
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                if (result != null) {
                    HealthCareResponse res = (HealthCareResponse) result;
                    if (res.isSuccess()) {
                        // Clearing the adapter before adding makes each refresh replace the list
                        // rather than append to it. mDataList holds the same data so that
                        // onItemClick can index into it.
                        mFollowupAdapter.removeAll();
                        mDataList = res.getData();
                        mFollowupAdapter.addData(res.getData());
                        mFollowupAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(context, res.getResultMsg());
                    }
                    // Ends the pull-to-refresh animation for any non-null reply, whether it
                    // reports success or not.
                    pull_refresh_list.onRefreshComplete();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base handling runs first. Both codes then close the dialog, and a failed list load
        // also shows a toast and ends the refresh animation.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case CREATEORDER:
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                break;
            case GET_HEALTHCARE_CODE:
                ToastUtil.showToast(context, "数据获取失败");
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                pull_refresh_list.onRefreshComplete();
                break;

        }
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // A pull shows the dialog and reloads the whole list through the same success path as the
        // first load.
        mDialog.show();
        request(GET_HEALTHCARE_CODE);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Opens plan editing for the given plan: its id is sent as text, along with the plan's own
     * doctor id and the current doctor name. onItemClick sends the same extras for a tapped row.
     */
    public void buyPackService(HealthCareResponse.HealthCareModel model) {
        Intent intent = new Intent(this, PlanEditActivity.class);
        intent.putExtra("packId", String.valueOf(model.getId()));
        intent.putExtra("doctorid", model.getDoctorId());
        intent.putExtra("doctorName", mDoctorName);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by one because of the pull-to-refresh header
        Intent intent = new Intent(this, PlanEditActivity.class);
        // For example, tapping the first plan row arrives as position 1 and reads
        // mDataList.get(0).
        intent.putExtra("packId", "" + mDataList.get(position - 1).getId());
        intent.putExtra("doctorid", mDataList.get(position - 1).getDoctorId());
        intent.putExtra("doctorName", mDoctorName);
        startActivity(intent);
    }
}
