/*
 * Shows per-item check records for one patient, starting from the account's own patient entry and
 * letting the user switch to another. loadData runs at creation; since patientId starts null, it
 * first calls getDefaultPatient. That method fetches the account's patient list, takes the entry
 * whose relation equals the literal compared there, stores its id and relabels the header, then
 * calls getRefreashData whether the lookup succeeded or not. The switch button opens
 * MyCheckListPatientListActivity for a result, and onActivityResult stores the chosen id and name
 * and reloads. Pull-down reloads the whole list, with no paging, and tapping a row opens the
 * record screen for that item and patient.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.MycheckListItemAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.MyCheckItem;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserData;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonArrayRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCheckListItemListActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mPullToRefreshListView;
    private TextView tv_title, tv_record;
    private Button btn_left, btn_right;
    /**
     * Current rows, replaced wholesale by each successful load.
     */
    private List<MyCheckItem> myCheckItems;
    private MycheckListItemAdapter mAdapter;
    /**
     * Patient whose items are shown. It stays null until the default lookup or a picked patient
     * sets it, and it is sent to the server only when non-empty.
     */
    private String patientId;
    private String patientName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_checklist_list);
        initView();
        loadData();
    }

    private void initView() {
        myCheckItems = new ArrayList<MyCheckItem>();
        mAdapter = new MycheckListItemAdapter(this);
        btn_right = (Button) getViewById(R.id.btn_right);
        btn_right.setText("切换患者");
        btn_right.setOnClickListener(this);
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("我的检查项目");
        tv_record = (TextView)getViewById( R.id.tv_record);
        tv_record.setText("我的检查项目");
        mPullToRefreshListView = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        // Pull-down only, so the single-callback OnRefreshListener is enough.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getRefreashData();
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one for the list header
                MyCheckItem bean = mAdapter.getItem(position - 1);
                Intent intent = new Intent(context, MyCheckListRecordActivity.class);
                // patientId may still be null here if no default patient was found and none was
                // picked.
                intent.putExtra("checkUpId", bean.getCheckUpId());
                intent.putExtra("patientId", patientId);
                intent.putExtra("itemName", bean.getItemName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                Intent intent = new Intent(this, MyCheckListPatientListActivity.class);
                // Request code 1 is the one onActivityResult checks for the chosen patient.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }


    /**
     * Either resolves a default patient first or loads items directly, depending on whether
     * patientId is set.
     */
    public void loadData() {
        if (TextUtils.isEmpty(patientId)) {
            getDefaultPatient();
        } else {
            getRefreashData();
        }

    }


    /**
     * 获取默认的患者信息
     */
    public void getDefaultPatient() {
        mDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(getApplicationContext()).getAccessToken(""));
        StringJsonArrayRequest<FindByCreateUserData> request = new StringJsonArrayRequest<FindByCreateUserData>(
                Constants.GET_PACKPATIENT, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                ToastUtil.showErrorNet(MyCheckListItemListActivity.this);
                // Loads items even when the patient lookup fails, so the list is requested without
                // a patientId.
                getRefreashData();
            }
        }, new StringJsonArrayRequest.Listener<FindByCreateUserData>() {
            @Override
            public void onResponse(ArrayResult<FindByCreateUserData> result) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result.getResultCode() == 1) {
                    if (result.getData() != null) {
                        // The loop does not stop at a match, so if several entries match, the last
                        // one's id and name win; with no match, patientId stays as it was.
                        for (FindByCreateUserData bean : result.getData()) {
                            if (bean.getRelation().equals("本人")) {
                                patientId = String.valueOf(bean.getId());
                                tv_record.setText(bean.getUserName() + "的检查项目");
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(context, result.getResultMsg());
                }
                // Called after both success and failure result codes, so items load once per
                // lookup response.
                getRefreashData();
            }
        }, FindByCreateUserData.class, params);
        // A 5-second timeout with one retry; with a backoff multiplier of 1.0, Volley doubles the
        // timeout for that retry to 10 seconds before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        addDefaultRequest(request);
    }


    public void getRefreashData() {
        mDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(getApplicationContext()).getAccessToken(""));
        // Without a patientId the request carries only the access token.
        if (!TextUtils.isEmpty(patientId)) {
            params.put("patientId", patientId);
        }
        StringJsonArrayRequest<MyCheckItem> request = new StringJsonArrayRequest<MyCheckItem>(
                Constants.GETCHECKITEMCOUNT, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Ends the pull-down spinner even on failure, so the list can be pulled again.
                mPullToRefreshListView.onRefreshComplete();
                ToastUtil.showErrorNet(MyCheckListItemListActivity.this);
            }
        }, new StringJsonArrayRequest.Listener<MyCheckItem>() {
            @Override
            public void onResponse(ArrayResult<MyCheckItem> result) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mPullToRefreshListView.onRefreshComplete();
                if (result.getResultCode() == 1) {
                    // The response list replaces myCheckItems outright; it may be null, which the
                    // emptiness check below treats like an empty list.
                    myCheckItems = result.getData();
                    mAdapter.setDataSet(myCheckItems);
                    mAdapter.notifyDataSetChanged();
                    // The empty-state view is registered only when the adapter has no rows after
                    // this load.
                    if (mAdapter.getDataSet() == null || mAdapter.getDataSet().size() == 0) {
                        mPullToRefreshListView.setEmptyView(findViewById(R.id.no_my_checklist_layout));
                    }
                } else {
                    ToastUtil.showToast(context, result.getResultMsg());
                }
            }
        }, MyCheckItem.class, params);
        // Same timeout and single retry as the patient lookup.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        addDefaultRequest(request);
    }

    /**
     * Only request code 1 with RESULT_OK is handled; cancelling the picker keeps the current
     * patient and rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The picker returns the patient's id and name under the extras id and
                    // userName, and the reload then filters by the new id.
                    patientId = data.getStringExtra("id");
                    patientName = data.getStringExtra("userName");
                    tv_record.setText(patientName + "的检查项目");
                    getRefreashData();
                }
                break;
            default:
                break;
        }
    }


}
