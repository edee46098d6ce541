/*
 * Shows one doctor group's profile and its departments with online doctors, for a group id passed
 * in the launching intent. On create it binds the views, reads the intent and sets up the
 * adapters, then sends a base-info request. That request's response handler, in a finally block,
 * and its error listener both start a second request for doctors per department. A progress dialog
 * is opened by the first request and dismissed only by the second request's callbacks. The header
 * opens a detail screen once base info has been parsed.
 */
package com.bellalia.dgrouppatient.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.DoctorGroupDepartmentAdapter;
import com.bellalia.dgrouppatient.adapter.DoctorGroupExpertAdapter2;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.DoctorGroup;
import com.bellalia.dgrouppatient.entity.DoctorGroupDepartment;
import com.bellalia.dgrouppatient.entity.DoctorGroupDoctor;
import com.bellalia.dgrouppatient.entity.DoctorGroupExpert;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.utils.ToastUtil;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorGroupInfoActivity extends BaseActivity implements View.OnClickListener {
    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.top_txt)
    TextView top_txt;

    @Nullable
    @Bind(R.id.refreshScrollView)
    PullToRefreshScrollView refreshScrollView;
    @Nullable
    @Bind(R.id.basic_info_layout)
    RelativeLayout basic_info_layout;
    @Nullable
    @Bind(R.id.avatar_img)
    ImageView avatar_img;
    @Nullable
    @Bind(R.id.group_v)
    ImageView group_v;
    @Nullable
    @Bind(R.id.name)
    TextView name;
    @Nullable
    @Bind(R.id.basic_info)
    TextView basic_info;
    @Nullable
    @Bind(R.id.group_v_txt)
    TextView group_v_txt;
    @Nullable
    @Bind(R.id.patient_num_layout)
    LinearLayout patient_num_layout;
    @Nullable
    @Bind(R.id.patient_num)
    TextView patient_num;
    @Nullable
    @Bind(R.id.patient_txt)
    TextView patient_txt;
    @Nullable
    @Bind(R.id.expert_num_layout)
    LinearLayout expert_num_layout;
    @Nullable
    @Bind(R.id.expert_num)
    TextView expert_num;
    @Nullable
    @Bind(R.id.expert_txt)
    TextView expert_txt;

    @Nullable
    @Bind(R.id.department_list)
    NoScrollerListView department_list;
    /**
     * Filled only by getDepartExpertDataResponse, and only with departments that have at least one
     * doctor; this same list is handed to departmentAdapter.
     */
    private List<DoctorGroupDepartment> departmentList;
    private DoctorGroupDepartmentAdapter departmentAdapter;

    @Nullable
    @Bind(R.id.expert_list)
    NoScrollerListView doctor_list;
    private List<DoctorGroupDoctor> doctorList;
    /**
     * Its data set is read by position when a doctor row is tapped.
     */
    private DoctorGroupExpertAdapter2 doctorAdapter;

    /**
     * Cleared at the start of every department request.
     */
    private List<DoctorGroupExpert> expertDepList;

    private int pageIndex = 0;

    private String mLoginUserId;

    public String groupId;
    public String groupName;
    /**
     * Stays null until the base-info response parses. It is passed as an intent extra to the
     * detail screen and gates the header click.
     */
    public DoctorGroup doctorGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_group_info);
        // Binding must happen before initData, which writes to top_txt and name and sets the list
        // adapters.
        ButterKnife.bind(this);

        // initData runs before loadData because loadData reads the groupId it sets.
        initData();
        initView();
        loadData();
    }

    /**
     * 初始化数据或控件
     */
    private void initData() {
        if (getIntent().hasExtra("groupName")) {
            groupName = getIntent().getStringExtra("groupName");
            // The intent's name fills both the title and the header right away. The header is
            // later replaced with the server's group name once base info arrives.
            top_txt.setText(groupName);
            name.setText(groupName);
        }

        if (getIntent().hasExtra("groupId")) {
            groupId = getIntent().getStringExtra("groupId");
        }

        // An empty string is used when no user id is stored.
        mLoginUserId = UserSp.getInstance(context).getUserId("");

        doctorList = new ArrayList<>();
        doctorAdapter = new DoctorGroupExpertAdapter2(context, this);
        doctor_list.setAdapter(doctorAdapter);

        departmentList = new ArrayList<>();
        departmentAdapter = new DoctorGroupDepartmentAdapter(context, this);
        department_list.setAdapter(departmentAdapter);

        expertDepList = new ArrayList<>();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Pulling is allowed only from the bottom. The listener below ends the refresh at once, so
        // a pull loads nothing new.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 释放“刷新”动作
                refreshScrollView.onRefreshComplete();
            }
        });
        // Starts the page at the top rather than wherever the embedded lists pushed the scroll.
        refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);

        doctor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorGroupDoctor doctor = doctorAdapter.getDataSet().get(position);
                Intent intent = new Intent(DoctorGroupInfoActivity.this, DoctorInfoActivity.class);
                // The detail screen receives the logged-in user as ownerId and the tapped doctor's
                // id as friendId.
                intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
                intent.putExtra("friendId", doctor.getDoctorId());
                startActivityForResult(intent, 0);
            }
        });

        // The flat doctor list is hidden, so doctors reach the screen only through the department
        // list.
        doctor_list.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    /**
     * Ignores taps until getGroupDataResponse has stored a parsed DoctorGroup.
     */
    @Nullable
    @OnClick(R.id.basic_info_layout)
    void onMoreBtnClicked() {
        // 集团信息尚未加载成功时不跳转
        if (doctorGroupInfo == null) {
            return;
        }
        Intent intent = new Intent(context, DoctorGroupMoreActivity.class);
        // Sends the whole group object and, separately, its id.
        intent.putExtra("doctorGroupInfo", doctorGroupInfo);
        intent.putExtra("groupId", doctorGroupInfo.getGroupId());
        startActivity(intent);
    }

    /**
     * 获取数据
     */
    private void loadData() {
        // With no groupId in the intent, no request is sent and the progress dialog is never
        // shown.
        if(!TextUtils.isEmpty(groupId)) {
            getGroupData();
        }
    }

    /**
     * 查询集团基本信息
     */
    private void getGroupData() {
        // The dialog opened here is dismissed only in getDepartExpertData's callbacks. Every
        // outcome of this request therefore has to lead into that second request.
        mDialog.show();
        String reqTag = "findGroupBaseInfo";
        RequestQueue queue = VolleyUtil.getQueue(context);

        // On success the raw body goes to getGroupDataResponse. On a network error a toast is
        // shown and the department request starts directly.
        StringRequest request = new StringRequest(Request.Method.POST, Constants.FINDGROUPBASEINFO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getGroupDataResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(context, error.getMessage());
                getDepartExpertData();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The stored access token is sent, or an empty string if none is saved.
                params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                params.put("docGroupId", groupId);
                return params;
            }
        };
        // 10-second timeout with zero retries; the multiplier of 0 means the timeout never grows.
        request.setRetryPolicy(new DefaultRetryPolicy(10*1000, 0, 0f));
        request.setTag(reqTag);
        queue.add(request);
    }


    /**
     * 解析集团基本信息
     */
    public void getGroupDataResponse(String response) {
        Logger.v("getGroupDataResponse", response);
        ObjectResult<Void> result = new ObjectResult<Void>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            // getIntValue yields 0 when resultCode is absent, so a reply without it falls into the
            // failure branch and shows resultMsg.
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            if (result.getResultCode() == 1) {// 请求成功
                String data = jsonObject.getString("data");
                Gson gson = new Gson();
                // Gson maps the data JSON string onto DoctorGroup; a missing data field gives
                // null, and the view updates below are skipped.
                doctorGroupInfo = gson.fromJson(data, DoctorGroup.class);
                if (doctorGroupInfo != null) {
                    name.setText(doctorGroupInfo.getGroupName());
                    if (!TextUtils.isEmpty(doctorGroupInfo.getCertPath())) {
                        ImageLoader.getInstance().displayImage(doctorGroupInfo.getCertPath(), avatar_img);
                    }
                    // Only a cert status of exactly "P" makes the verified icon and text visible;
                    // any other value leaves their layout visibility unchanged.
                    if("P".equals(doctorGroupInfo.getCertStatus())) {
                        group_v.setVisibility(View.VISIBLE);
                        group_v_txt.setVisibility(View.VISIBLE);
                    }
                    // The numbers are turned into strings first, because setText with an int would
                    // treat the value as a string resource id.
                    patient_num.setText(String.valueOf(doctorGroupInfo.getCureNum()));
                    expert_num.setText(String.valueOf(doctorGroupInfo.getExpertNum()));
                    basic_info.setText(doctorGroupInfo.getIntroduction());
                }

            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        } catch (Exception e) {
            // Parse errors are only printed; the finally block still starts the department
            // request, so the dialog is dismissed later.
            e.printStackTrace();
        } finally {
            getDepartExpertData();
        }
    }

    /**
     * 获取集团各科室在线医生列表
     */
    private void getDepartExpertData() {
        expertDepList.clear();
        String reqTag = "listOnlineDoctor";
        RequestQueue queue = VolleyUtil.getQueue(context);

        StringRequest request = new StringRequest(Request.Method.POST, Constants.FINDDOCTORONLINEBYGROUP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getDepartExpertDataResponse(response);
                        // The dialog is dismissed after parsing, whether parsing succeeded or
                        // threw.
                        mDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showToast(context, error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                params.put("docGroupId", groupId);
                // Asks the server for a page of 7 entries.
                params.put("pageSize", "7");
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0f));
        request.setTag(reqTag);
        queue.add(request);
    }

    /**
     * 解析集团各科室在线医生列表
     */
    public void getDepartExpertDataResponse(String response) {
        Logger.v("getDepartExpertDataResponse", response);
        ArrayResult<DoctorGroupDepartment> result = new ArrayResult<DoctorGroupDepartment>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            if (result.getResultCode() == 1) {// 请求成功
                String data = jsonObject.getString("data");
                // This is a plain substring check on the data text before it is parsed as a page
                // object holding pageData.
                if (data.contains("pageData")) {
                    JSONObject pageObject = JSON.parseObject(data);
                    String dataString = pageObject.getString("pageData");
                    if (!TextUtils.isEmpty(dataString)) {
                        result.setData(JSON.parseArray(dataString, DoctorGroupDepartment.class));
                        if (result.getData() != null && result.getData().size() > 0) {
                            for (DoctorGroupDepartment d : result.getData()) {
                                // Departments with a null or empty doctor list are dropped. For
                                // example, departments with 2, 0 and 4 doctors leave two entries
                                // here.
                                if(d.getGroupDoctorInfoLists() != null && d.getGroupDoctorInfoLists().size() > 0) {
                                    departmentList.add(d);
                                }
                            }
                            if (departmentList != null && departmentList.size() > 0) {
                                // Only the first kept department gets a title, set to its own
                                // name, and a more label "全部"; later entries keep whatever the
                                // parser left.
                                departmentList.get(0).setShowTitle(departmentList.get(0).getDeptName());
                                departmentList.get(0).setShowMore("全部");
                                departmentAdapter.setDataSet(departmentList);
                                departmentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        } catch (Exception e) {
            // Any parse failure is only printed; the caller dismisses the dialog after this method
            // returns.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Only the base class teardown runs; the queued requests tagged above are not touched
        // here.
        super.onDestroy();
    }
}
