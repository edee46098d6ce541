/*
 * Previews how an order's plan items are scheduled by date. onCreate reads the type and order id
 * from the intent, shows the progress dialog and issues one request, which doInBackground sends to
 * PatientAction.findCareOrderGroupByDate with that order id and type. onSuccess writes the
 * returned care name into both the title and the subtitle, or shows the server's message. The
 * dialog is hidden in onSuccess and in onFailure.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.PlanOrderTimeAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.FindCareOrderGroupByDateResponse;

/**
 * 预览服务项目时间安排
 */
public class PlanOrderTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code matched in request(), doInBackground, onSuccess and onFailure; this screen
     * issues only this one.
     */
    private final int QUERYCAREPLANITEMPREVIEW = 23;
    private PlanOrderTimeAdapter adapter;
    private NoScrollerListView refreshlistview;
    private TextView tv_title, tv_subtitle, tv_start;
    private String sessionStatus, type, orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_item_time_layout);
        type = getIntent().getStringExtra("type");
        orderId = getIntent().getStringExtra("orderId");
        sessionStatus = getIntent().getStringExtra("sessionStatus");
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_subtitle = (TextView) getViewById(R.id.tv_subtitle);
        tv_start = (TextView) getViewById(R.id.tv_start);
        adapter = new PlanOrderTimeAdapter(context);
        refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
        refreshlistview.setOnItemClickListener(this);
        refreshlistview.setAdapter(adapter);
        if (mDialog != null) {
            mDialog.show();
        }
        // The load starts once from onCreate; unlike PlanOderActivity, onResume here has no
        // refresh hook.
        request(QUERYCAREPLANITEMPREVIEW);
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        switch (requsetCode) {
            case QUERYCAREPLANITEMPREVIEW: {
                PatientAction action = new PatientAction(context);
                // Both the order id and the type come straight from the intent extras and are null
                // if the caller did not supply them.
                return action.findCareOrderGroupByDate(orderId, type);
            }
        }
        return super.doInBackground(requsetCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case QUERYCAREPLANITEMPREVIEW: {
                if (result != null) {
                    FindCareOrderGroupByDateResponse res = (FindCareOrderGroupByDateResponse) result;
                    if (res.isSuccess()) {
                        // The same care name is used for both the title and the subtitle.
                        tv_title.setText(res.getData().getCareName());
                        tv_subtitle.setText(res.getData().getCareName());
                    } else {
                        UIHelper.ToastMessage(this, res.getResultMsg());
                    }
                }
                // The dialog is dismissed after the response is handled, whether or not the server
                // reported success.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case QUERYCAREPLANITEMPREVIEW: {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            }
        }
    }

    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
