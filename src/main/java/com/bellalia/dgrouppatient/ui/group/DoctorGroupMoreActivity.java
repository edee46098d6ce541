/*
 * Shows a doctor group's header (name, certificate image, verified badge and introduction) and a
 * paged list of its doctors, loaded by POST from the server. onCreate must run initData before
 * initView and loadData: initData fills the header from the intent, resolves docGroupId and
 * creates doctorList and the adapter that both loaders write into. getDoctorData fetches page 0
 * and replaces the list. Each pull up from the bottom calls getMoreDoctorData, which sends the
 * current pageIndex, appends the rows and advances pageIndex. Tapping a doctor opens
 * DoctorInfoActivity, and the expand row swaps which of two introduction views is shown.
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
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.DoctorGroupExpertAdapter2;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.DoctorGroup;
import com.bellalia.dgrouppatient.entity.DoctorGroupDoctor;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorGroupMoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The binder treats every one of these views as optional, so a field stays null when the
     * layout lacks its id.
     */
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
    @Bind(R.id.group_v)
    ImageView group_v;
    @Nullable
    @Bind(R.id.group_v_txt)
    TextView group_v_txt;
    @Nullable
    @Bind(R.id.avatar_img)
    ImageView avatar_img;
    @Nullable
    @Bind(R.id.group_name)
    TextView group_name;
    @Nullable
    @Bind(R.id.group_info)
    TextView group_info;
    @Nullable
    @Bind(R.id.group_info2)
    TextView group_info2;
    @Nullable
    @Bind(R.id.more_layout)
    LinearLayout more_layout;
    @Nullable
    @Bind(R.id.more_doctor_group_img)
    ImageView more_doctor_group_img;
    @Nullable
    @Bind(R.id.more_doctor_group)
    TextView more_doctor_group;

    @Nullable
    @Bind(R.id.expert_list)
    NoScrollerListView docotr_list;

    /**
     * Adapter behind docotr_list; both response handlers hand it doctorList and then notify it.
     */
    private DoctorGroupExpertAdapter2 doctorAdapter;
    /**
     * Group id sent with every list request; it comes from doctorGroupInfo and is overridden by a
     * groupId extra when one is present.
     */
    private String docGroupId;
    private String mLoginUserId;
    private List<DoctorGroupDoctor> doctorList;
    /**
     * Next page for getMoreDoctorData. It stays at 0 until a non-empty first page arrives, is then
     * set to 1, and rises by one for each non-empty appended page. Example: the first load fills
     * page 0, and two pulls then ask for pages 1 and 2, leaving the value at 3.
     */
    private int pageIndex = 0;
    /**
     * True while group_info2 shows the introduction in place of group_info; onMoreBtnClicked flips
     * it.
     */
    private boolean isMore;
    private DoctorGroup doctorGroupInfo;
    private String specialistId;

    /**
     * ButterKnife.bind must come before initData, which writes to the bound views. loadData needs
     * docGroupId and doctorList, which initData sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_group_more);
        Logger.d("debugtag", "DoctorGroupMoreActivity");
        ButterKnife.bind(this);
        initData();
        initView();
        loadData();


        // Asks the inner ScrollView to scroll to the top; the list request is still in flight at
        // this point.
        refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);

    }

    /**
     * Reads the intent. A serialized DoctorGroup fills the header and supplies docGroupId, and a
     * groupId extra, if present, replaces that id. With only groupId, the header views keep their
     * layout defaults.
     */
    private void initData() {
        if (getIntent().hasExtra("doctorGroupInfo")) {
            doctorGroupInfo = (DoctorGroup) getIntent().getSerializableExtra("doctorGroupInfo");

            top_txt.setText(doctorGroupInfo.getGroupName());

            group_name.setText(doctorGroupInfo.getGroupName());
            if (!TextUtils.isEmpty(doctorGroupInfo.getCertPath())) {
                ImageLoader.getInstance().displayImage(doctorGroupInfo.getCertPath(), avatar_img);
            }
            // The badge and its label are made visible only when certStatus is exactly "P"; in any
            // other case they keep their layout visibility.
            if ("P".equals(doctorGroupInfo.getCertStatus())) {
                group_v.setVisibility(View.VISIBLE);
                group_v_txt.setVisibility(View.VISIBLE);
            }
            // Both introduction views get the same text; the posted runnable and onMoreBtnClicked
            // decide which one shows.
            group_info.setText(doctorGroupInfo.getIntroduction());
            group_info2.setText(doctorGroupInfo.getIntroduction());

            docGroupId = doctorGroupInfo.getGroupId();
        }
        if (getIntent().hasExtra("groupId")) {
            docGroupId = getIntent().getStringExtra("groupId");
        }
        mLoginUserId = DApplication.getUniqueInstance().mLoginUser.getUserId();

        doctorList = new ArrayList<DoctorGroupDoctor>();
        doctorAdapter = new DoctorGroupExpertAdapter2(context);
        docotr_list.setAdapter(doctorAdapter);

        isMore = false;

        // Show the expand toggle only when the introduction is longer than three lines
        group_info2.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers this until after layout, when getLineCount reflects the wrapped
                // text; read any earlier, it would be 0. Example: 5 lines makes the toggle row
                // visible, while 3 lines hides it. group_info2 ends up hidden in both cases.
                int lines = group_info2.getLineCount();
                Logger.v("LINE_NUMBERS", lines + "");
                if (lines > 3) {
                    more_layout.setVisibility(View.VISIBLE);
                    group_info2.setVisibility(View.GONE);
                } else {
                    more_layout.setVisibility(View.GONE);
                    group_info2.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * PULL_FROM_END means only a pull past the bottom fires onRefresh, so the gesture loads the
     * next page instead of reloading the list.
     */
    private void initView() {

        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);


        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                getMoreDoctorData();
            }
        });


        docotr_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // position indexes the adapter's data set directly; a header view added to the
                // list would shift it by one.
                DoctorGroupDoctor doctorGroupDoctor = doctorAdapter.getDataSet().get(
                        position);
                Intent intent = new Intent(DoctorGroupMoreActivity.this, DoctorInfoActivity.class);
                intent.putExtra("ownerId",
                        UserSp.getInstance(context).getUserId(""));
                intent.putExtra("friendId", doctorGroupDoctor.getDoctorId());
                // Started for a result with request code 0, carrying the stored user id as ownerId
                // and the tapped doctor's id as friendId.
                DoctorGroupMoreActivity.this.startActivityForResult(intent, 0);


            }
        });
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    /**
     * Expanding hides group_info, shows group_info2 and switches to the collapse label and close
     * icon. Collapsing reverses each of those steps.
     */
    @Nullable
    @OnClick(R.id.more_layout)
    void onMoreBtnClicked() {
        if (isMore) {
            isMore = false;
            group_info2.setVisibility(View.GONE);
            group_info.setVisibility(View.VISIBLE);

            more_doctor_group.setText("查看全部");
            more_doctor_group_img.setBackgroundResource(R.drawable.doctor_group_more_open);

        } else {
            group_info.setVisibility(View.GONE);
            group_info2.setVisibility(View.VISIBLE);

            isMore = true;

            more_doctor_group.setText("收起");
            more_doctor_group_img.setBackgroundResource(R.drawable.doctor_group_more_close);
        }
    }

    private void loadData() {
        getDoctorData();
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Loads page 0 under a progress dialog. doctorList is emptied before the request, and both
     * listeners dismiss the dialog before doing anything else.
     */
    public void getDoctorData() {
        mDialog.show();
        doctorList.clear();

        String reqTag = "findProDoctorByGroupId";
        RequestQueue requestQueue = VolleyUtil.getQueue(context);
        requestQueue.cancelAll(reqTag);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Constants.FINDDOCTORBYGROUPFORP, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mDialog.dismiss();
                getDoctorDataResponse(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mDialog.dismiss();
                ToastUtil.showErrorNet(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("access_token",
                        UserSp.getInstance(context).getAccessToken(""));
                param.put("docGroupId", docGroupId);
                param.put("pageIndex", String.valueOf(0));
                param.put("pageSize", "15");

                return param;
            }
        };
        // A 5000 ms timeout, zero retries and a backoff multiplier of 1.0: a call that fails or
        // takes too long goes straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the reply with fastjson. A resultCode of 1 means success; any other code toasts
     * resultMsg. data may be an object that wraps the array under pageData or the array itself,
     * and a substring test on the raw text decides which.
     */
    public void getDoctorDataResponse(String response) {
        Logger.v("getDoctorDataResponse", response);
        ArrayResult<DoctorGroupDoctor> req = new ArrayResult<DoctorGroupDoctor>();

        try {
            JSONObject obj = JSON.parseObject(response);
            req.setResultCode(obj.getIntValue("resultCode"));
            req.setResultMsg(obj.getString("resultMsg"));

            if (req.getResultCode() == 1) {

                String datas = obj.getString("data");
                if (datas.contains("pageData")) {
                    JSONObject json = JSON.parseObject(datas);
                    datas = json.getString("pageData");
                }

                if (!TextUtils.isEmpty(datas)) {
                    req.setData(JSON.parseArray(datas,
                            DoctorGroupDoctor.class));
                    // The parsed list replaces doctorList, and its first doctor is given the
                    // section title and a "false" title-image flag.
                    doctorList = req.getData();
                    if ((doctorList != null) && (doctorList.size() > 0)) {
                        doctorList.get(0).setShowTitle("全部医生");
                        doctorList.get(0).setShowTitleImg("false");
                        doctorAdapter.setDataSet(doctorList);
                        doctorAdapter.notifyDataSetChanged();
                        // Set only when page 0 is non-empty. An empty first page leaves pageIndex
                        // at 0, so the next pull asks for page 0 again.
                        pageIndex = 1;
                    }

                } else {
                    ToastUtil.showToast(context, req.getResultMsg());
                }

            } else {
                ToastUtil.showToast(context, req.getResultMsg());
            }

        } catch (Exception e) {
            // Any parse failure is logged and a toast appears; the list stays as it was.
            e.printStackTrace();
            ToastUtil.showErrorNet(context);
        }
    }

    /**
     * Fetches the page at pageIndex without a dialog. Both listeners call onRefreshComplete first,
     * so the pull indicator is reset after success and failure alike.
     */
    public void getMoreDoctorData() {

        String reqTag = "morefindProDoctor";
        RequestQueue requestQueue = VolleyUtil.getQueue(context);
        requestQueue.cancelAll(reqTag);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Constants.FINDDOCTORBYGROUPFORP, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                refreshScrollView.onRefreshComplete();
                getMoreDoctorDataResponse(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                refreshScrollView.onRefreshComplete();
                ToastUtil.showErrorNet(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> param = new HashMap<String, String>();

                param.put("access_token",
                        UserSp.getInstance(context).getAccessToken(""));
                param.put("docGroupId", docGroupId);
                // Read when Volley builds the body, so the request carries the value pageIndex has
                // at send time.
                param.put("pageIndex", String.valueOf(pageIndex));
                param.put("pageSize", "15");

                return param;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the reply the same way as getDoctorDataResponse, but appends the rows to doctorList.
     * A parse failure here is only printed and shows no toast.
     */
    public void getMoreDoctorDataResponse(String response) {
        Logger.v("getMoreDoctorDataResponse", response);
        ArrayResult<DoctorGroupDoctor> req = new ArrayResult<DoctorGroupDoctor>();

        try {
            JSONObject obj = JSON.parseObject(response);

            req.setResultCode(obj.getIntValue("resultCode"));
            req.setResultMsg(obj.getString("resultMsg"));

            if (req.getResultCode() == 1) {

                String datas = obj.getString("data");
                if (datas.contains("pageData")) {
                    JSONObject json = JSON.parseObject(datas);
                    datas = json.getString("pageData");
                }

                if (!TextUtils.isEmpty(datas)) {
                    req.setData(JSON.parseArray(datas,
                            DoctorGroupDoctor.class));

                    if ((req.getData() != null) && (req.getData().size() > 0)) {
                        // Appending keeps the earlier pages in the list. An empty page changes
                        // nothing and leaves pageIndex where it was, so the next pull requests the
                        // same page.
                        doctorList.addAll(req.getData());
                        doctorAdapter.setDataSet(doctorList);
                        doctorAdapter.notifyDataSetChanged();

                        if (doctorList.size() > 0) {
                            // Moves to the next page once for each non-empty append.
                            pageIndex++;
                        }
                    }

                } else {
                    ToastUtil.showToast(context, req.getResultMsg());
                }

            } else {
                ToastUtil.showToast(context, req.getResultMsg());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
