/*
 * Lists the doctors returned by getPatientDoctor, refreshes the list when pulled down from the
 * top, and opens DoctorInfoActivity for a tapped row. loadData shows the dialog and calls
 * request(GET_DOCTOR), and doInBackground maps that code to getPatientDoctor. onSuccess puts the
 * returned users into the adapter and stops the dialog and the refresh indicator; onFailure also
 * stops both. Pulling down repeats the request without showing the dialog.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.http.HttpException;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.DoctorSortAdapter2;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.DoctorGroupDoctor;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.DoctorGroupDoctorResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DoctorSortFragment extends BaseFragment implements View.OnClickListener {
    private DoctorSortAdapter2 mAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    private boolean mNeedUpdate = true;

    private List<DoctorGroupDoctor> doctorList = new ArrayList<>();
    /**
     * Request code that links request, doInBackground and onSuccess; doInBackground passes any
     * other code to the base class.
     */
    private final int GET_DOCTOR = 28002;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sort_doctor2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(mActivity);
        // The views are set up before loadData, so the adapter and refresh view exist when the
        // reply arrives.
        initView(view);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setShowIndicator(false);
        // Only a pull down from the top of the list triggers onRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new DoctorSortAdapter2(mContext);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                request(GET_DOCTOR);
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                DoctorGroupDoctor doctor = new DoctorGroupDoctor();
                // The position is reduced by one, treating row 0 as a header, so the first doctor
                // at position 1 reads index 0.
                if (doctorList.size() != 0) {
                    doctor = doctorList.get(arg2 - 1);
                } else {
                    doctor = doctorList.get(arg2 - 1);
                }
                Intent intent = new Intent(context,
                        DoctorInfoActivity.class);
                // The owner is the logged-in user from UserSp. No doctor number is available here,
                // so an empty one is sent.
                intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
                intent.putExtra("friendId", doctor.getDoctorId());
                intent.putExtra("friendName", doctor.getDoctorName());
                intent.putExtra("doctorNum", "");
                startActivityForResult(intent, 0);
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> arg0,
                                                   View arg1, int arg2, long arg3) {
                        return true;
                    }
                });
    }

    private void loadData() {
        mDialog.show();
        request(GET_DOCTOR);
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(getActivity());
        Object object = null;
        switch (requsetCode) {
            case GET_DOCTOR:
                object = action.getPatientDoctor();
                break;
            default:
                // Codes other than GET_DOCTOR are delegated to BaseFragment.
                object = super.doInBackground(requsetCode);
                break;
        }
        return object;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GET_DOCTOR:
                // A null result or a failed response leaves doctorList and the adapter as they
                // were; a failed response shows the server's message.
                if (result != null) {
                    DoctorGroupDoctorResponse res = (DoctorGroupDoctorResponse) result;
                    if (res.isSuccess()) {
                        if (res.getData() != null && res.getData().getUsers() != null) {
                            doctorList = res.getData().getUsers();
                            // An empty user list clears the adapter's previous items.
                            if (doctorList != null) {
                                mAdapter.setDataSet(doctorList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                // The dialog and the refresh indicator are stopped for every GET_DOCTOR success
                // callback, whether or not data arrived. The isShowing check covers pull
                // refreshes, where no dialog was shown.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mPullToRefreshListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        // The previous list stays shown on failure; only the dialog and the refresh indicator are
        // stopped after the base class runs.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
