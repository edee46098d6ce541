/*
 * Shows a paged list of doctors for a group, loaded with Volley POST requests and parsed with
 * fastjson. onCreate reads the intent extras, wires the pull-to-refresh list, then loads page 0. A
 * non-empty deptName picks the department endpoint; otherwise the group endpoint is used, with an
 * optional specialistId. Pulling up from the end of the list requests the page held in pageIndex
 * and appends it. The first-load handlers replace doctorList and the load-more handlers append to
 * it, and each success with rows hands the list to the adapter and moves pageIndex on.
 */
package com.bellalia.dgrouppatient.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.DoctorGroupExpertAdapter2;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.DoctorGroupDoctor;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.utils.VolleyUtil;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorGroupExpertList extends BaseActivity implements View.OnClickListener{
	private PullToRefreshListView mPullToRefreshListView;
	
	/**
	 * Rows shown by the adapter: replaced by the first-load handlers and appended to by the
	 * load-more handlers.
	 */
	private List<DoctorGroupDoctor> doctorList;
	private DoctorGroupExpertAdapter2 doctorAdapter;
	private String title;
	private String docGroupId;
	private String mLoginUserId;
	/**
	 * Next page to ask for on a pull. It starts at 0, is set to 1 after a first load that returned
	 * rows, and is raised by one after each non-empty extra page.
	 */
	private int pageIndex = 0;
	/**
	 * When non-empty, every request goes to the department endpoint and carries this name instead
	 * of specialistId.
	 */
	private String deptName;
	private String specialistId;
	
	@Nullable
	@Bind(R.id.back_step_btn)
	Button btn_back;
	@Nullable
	@Bind(R.id.top_txt)
	TextView top_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_group_list);
		// Binding must run before initView, which writes top_txt. initData must run before
		// loadData, because deptName chooses the endpoint and the extras fill the request
		// parameters.
		ButterKnife.bind(this);
		initData();
		initView();
		loadData();
	}
	
	private void initData(){
		mLoginUserId = DApplication.getUniqueInstance().mLoginUser.getUserId();
		// Each extra is read only when present, so a missing one leaves its field null; null or
		// empty group and specialist ids are then left out of the request maps.
		if(getIntent().hasExtra("title"))
			title = getIntent().getStringExtra("title");
		if(getIntent().hasExtra("groupId"))
			docGroupId = getIntent().getStringExtra("groupId");
		if(getIntent().hasExtra("specialistId"))
		{
			specialistId = getIntent().getStringExtra("specialistId");
		}
		if(getIntent().hasExtra("deptName"))
		{
			deptName = getIntent().getStringExtra("deptName");
		}
		
		// The list starts empty, so the clear() call at the start of the first load has a list to
		// work on.
		doctorList = new ArrayList<DoctorGroupDoctor>();		
	}
	
	private void initView(){
		top_txt.setText(title);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setShowIndicator(false);
		// Only a pull-up at the bottom triggers onRefresh, so the listener below acts as
		// load-more; reloading from the top is not offered.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		doctorAdapter = new DoctorGroupExpertAdapter2(context);
        mPullToRefreshListView.getRefreshableView().setAdapter(doctorAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Makes the same endpoint choice as loadData, so later pages come from the same
				// query as the first one.
				if(!TextUtils.isEmpty(deptName))
				{
					getMoreDoctorDataDept();
				}else
				{
					getMoreDoctorData();
				}
			}
		});
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a header row, so shift the position by one
				DoctorGroupDoctor doc = doctorAdapter.getDataSet().get(position-1);
				// Opens the doctor's details, passing the stored user id as ownerId and the tapped
				// doctor's id as friendId, with request code 0.
				Intent intent = new Intent(DoctorGroupExpertList.this,
						DoctorInfoActivity.class);
				intent.putExtra("ownerId", UserSp.getInstance(
						context).getUserId(""));
				intent.putExtra("friendId", doc.getDoctorId());
				startActivityForResult(intent, 0);
			}
        });
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Returning true consumes the long press, so it does not also fire the item click.
				return true;
			}
        });
	}

	@Nullable
	@OnClick(R.id.back_step_btn)
	void onBackStepBtnClicked(){
		finish();
	}

	@Override
	public void onClick(View v) {
	}
	
	private void loadData(){
		if(!TextUtils.isEmpty(deptName))
		{
			getDoctorDataDept();
		}else
		{
			getDoctorData();
		}
	}
	
	//科室的时候初始化
	public void getDoctorDataDept(){
		// Starts a fresh load. The dialog is dismissed in either callback, and the backing list is
		// emptied before the request is sent.
		mDialog.show();
		doctorList.clear();
		String tag_json_obj = "findProDoctorByGroupId";
		RequestQueue queue = VolleyUtil.getQueue(context);
		queue.cancelAll(tag_json_obj);
		
		StringRequest strRequest = new StringRequest(Request.Method.POST, Constants.FINDDOCTORONLINEBYGROUPDEPT, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				mDialog.dismiss();
				getDoctorDataDeptResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.dismiss();
				ToastUtil.showErrorNet(context);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String , String> map = new HashMap<String,String>();
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				if(!TextUtils.isEmpty(docGroupId))
					map.put("docGroupId", docGroupId);
				map.put("deptName", deptName);
				// The first load always asks for page 0, whatever pageIndex holds.
				map.put("pageIndex", String.valueOf(0));
				return map;
			}
		};
		// A 5000 ms timeout with no retries and a backoff multiplier of 1.0, so a slow server
		// fails once and shows the network error toast.
		strRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		// Tagging with the activity lets the shared queue cancel these requests by this object.
		strRequest.setTag(this);
		queue.add(strRequest);
	}
	
	public void getDoctorDataDeptResponse(String response){
		Logger.v("getDoctorDataDeptResponse", response);
		ArrayResult<DoctorGroupDoctor> reslut = new ArrayResult<DoctorGroupDoctor>();
		try {
			JSONObject object = JSON.parseObject(response);
			reslut.setResultCode(object.getIntValue("resultCode"));
			reslut.setResultMsg(object.getString("resultMsg"));
			// A reply counts as success only when resultCode is 1. Any parse error, including a
			// missing data field reaching contains(), is caught and only printed, so nothing is
			// shown.
			if(reslut.getResultCode() == 1){
				String data = object.getString("data");
				// data may be a bare array or an object that wraps the array in pageData. For
				// example, {"pageData":[...]} is reduced to the inner array text before parsing.
				if(data.contains("pageData")){
					data = JSON.parseObject(data).getString("pageData");
				}
				if(!TextUtils.isEmpty(data)){
					List<DoctorGroupDoctor> mdata1 = JSON.parseArray(data, DoctorGroupDoctor.class);
					reslut.setData(mdata1);
					// The parsed list replaces doctorList, so a later load-more appends to this
					// same list.
					doctorList = reslut.getData();
					if(doctorList != null && doctorList.size() > 0){
						doctorAdapter.setDataSet(doctorList);
						doctorAdapter.notifyDataSetChanged();
						// Page 0 is done, so the next pull asks for page 1. A reply with no rows
						// leaves pageIndex unchanged.
						pageIndex = 1;
					}
				}else{
					// A success with empty data shows the server message instead of rows.
					ToastUtil.showToast(context, reslut.getResultMsg());
				}
			}else{
				ToastUtil.showToast(context, reslut.getResultMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getDoctorData(){
		mDialog.show();
		doctorList.clear();
		String tag_json_obj = "findProDoctorByGroupId";
		RequestQueue queue = VolleyUtil.getQueue(context);
		queue.cancelAll(tag_json_obj);
		
		StringRequest strRequest = new StringRequest(Request.Method.POST, Constants.FINDDOCOTRBYGRUOPID, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				mDialog.dismiss();
				getDoctorDataResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.dismiss();
				ToastUtil.showErrorNet(context);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String , String> map = new HashMap<String,String>();
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				if(!TextUtils.isEmpty(docGroupId))
					map.put("docGroupId", docGroupId);
				if(!TextUtils.isEmpty(specialistId))
					map.put("specialistId", specialistId);
				// Unlike the department request, this one sends specialistId when it is set, and
				// no deptName.
				map.put("pageIndex", String.valueOf(0));
				return map;
			}
		};
		strRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		strRequest.setTag(this);
		queue.add(strRequest);
	}
	
	/**
	 * Parses the reply the same way as getDoctorDataDeptResponse: success only on resultCode 1,
	 * optional pageData unwrapping, and replacing doctorList. It does not log the raw reply.
	 */
	public void getDoctorDataResponse(String response){
		ArrayResult<DoctorGroupDoctor> reslut = new ArrayResult<DoctorGroupDoctor>();
		try {
			JSONObject object = JSON.parseObject(response);
			reslut.setResultCode(object.getIntValue("resultCode"));
			reslut.setResultMsg(object.getString("resultMsg"));
			if(reslut.getResultCode() == 1){
				String data = object.getString("data");
				if(data.contains("pageData")){
					data = JSON.parseObject(data).getString("pageData");
				}
				if(!TextUtils.isEmpty(data)){
					List<DoctorGroupDoctor> mdata1 = JSON.parseArray(data, DoctorGroupDoctor.class);
					reslut.setData(mdata1);
					doctorList = reslut.getData();
					if(doctorList != null && doctorList.size() > 0){
						doctorAdapter.setDataSet(doctorList);
						doctorAdapter.notifyDataSetChanged();
						pageIndex = 1;
					}
				}else{
					ToastUtil.showToast(context, reslut.getResultMsg());
				}
			}else{
				ToastUtil.showToast(context, reslut.getResultMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Load-more request for the department endpoint. It shows no dialog, because the pull
	 * indicator shows progress, and it sends the current pageIndex rather than 0.
	 */
	public void getMoreDoctorDataDept(){
		String tag_json_obj = "morefindProDoctor";
		RequestQueue queue = VolleyUtil.getQueue(context);
		queue.cancelAll(tag_json_obj);
		
		StringRequest strRequest = new StringRequest(Request.Method.POST, Constants.FINDDOCTORONLINEBYGROUPDEPT, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The indicator is reset before parsing, in both callbacks, so it stops even when
				// the reply cannot be used.
				mPullToRefreshListView.onRefreshComplete();
				getMoreDoctorDataDeptResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mPullToRefreshListView.onRefreshComplete();
				ToastUtil.showErrorNet(context);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String , String> map = new HashMap<String,String>();
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				if(!TextUtils.isEmpty(docGroupId))
					map.put("docGroupId", docGroupId);
				map.put("deptName", deptName);
				map.put("pageIndex", String.valueOf(pageIndex));
				return map;
			}
		};
		strRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		strRequest.setTag(this);
		queue.add(strRequest);
	}
	
	public void getMoreDoctorDataDeptResponse(String response){
		Logger.v("getMoreDoctorDataDeptResponse", response);
		ArrayResult<DoctorGroupDoctor> reslut = new ArrayResult<DoctorGroupDoctor>();
		try {
			JSONObject object = JSON.parseObject(response);
			reslut.setResultCode(object.getIntValue("resultCode"));
			reslut.setResultMsg(object.getString("resultMsg"));
			if(reslut.getResultCode() == 1){
				String data = object.getString("data");
				//重新自己解析得到List进行加载
				if(data.contains("pageData")){
					data = JSON.parseObject(data).getString("pageData");
				}
				if(!TextUtils.isEmpty(data)){
					List<DoctorGroupDoctor> mdata1 = JSON.parseArray(data, DoctorGroupDoctor.class);
					reslut.setData(mdata1);
					if(reslut.getData() != null && reslut.getData().size() > 0){
						// Worked case: with 20 rows loaded and pageIndex 1, a reply of 20 rows
						// grows the list to 40 and sets pageIndex to 2. An empty page keeps
						// pageIndex at 1, so the next pull asks for page 1 again.
						doctorList.addAll(reslut.getData());
						doctorAdapter.setDataSet(doctorList);
						doctorAdapter.notifyDataSetChanged();
						if(doctorList.size() > 0){
							pageIndex = pageIndex + 1;
						}
					}
				}else{
					ToastUtil.showToast(context, reslut.getResultMsg());
				}
			}else{
				ToastUtil.showToast(context, reslut.getResultMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Group-endpoint counterpart of getMoreDoctorDataDept. It sends the same parameters as
	 * getDoctorData except that pageIndex replaces 0.
	 */
	public void getMoreDoctorData(){
		String tag_json_obj = "morefindProDoctor";
		RequestQueue queue = VolleyUtil.getQueue(context);
		queue.cancelAll(tag_json_obj);
		
		StringRequest strRequest = new StringRequest(Request.Method.POST, Constants.FINDDOCOTRBYGRUOPID, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				mPullToRefreshListView.onRefreshComplete();
				getMoreDoctorDataResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Resetting the indicator on failure lets the user pull again; pageIndex is
				// untouched, so the retry asks for the same page.
				mPullToRefreshListView.onRefreshComplete();
				ToastUtil.showErrorNet(context);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String , String> map = new HashMap<String,String>();
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				if(!TextUtils.isEmpty(docGroupId))
					map.put("docGroupId", docGroupId);
				if(!TextUtils.isEmpty(specialistId))
					map.put("specialistId", specialistId);
				map.put("pageIndex", String.valueOf(pageIndex));
				return map;
			}
		};
		strRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		strRequest.setTag(this);
		queue.add(strRequest);
	}
	
	/**
	 * Appends the page the same way as getMoreDoctorDataDeptResponse, moving pageIndex on only
	 * when the reply held rows, but without logging.
	 */
	public void getMoreDoctorDataResponse(String response){
		ArrayResult<DoctorGroupDoctor> reslut = new ArrayResult<DoctorGroupDoctor>();
		try {
			JSONObject object = JSON.parseObject(response);
			reslut.setResultCode(object.getIntValue("resultCode"));
			reslut.setResultMsg(object.getString("resultMsg"));
			if(reslut.getResultCode() == 1){
				String data = object.getString("data");
				//重新自己解析得到List进行加载
				if(data.contains("pageData")){
					data = JSON.parseObject(data).getString("pageData");
				}
				if(!TextUtils.isEmpty(data)){
					List<DoctorGroupDoctor> mdata1 = JSON.parseArray(data, DoctorGroupDoctor.class);
					reslut.setData(mdata1);
					if(reslut.getData() != null && reslut.getData().size() > 0){
						doctorList.addAll(reslut.getData());
						doctorAdapter.setDataSet(doctorList);
						doctorAdapter.notifyDataSetChanged();
						if(doctorList.size() > 0){
							pageIndex = pageIndex + 1;
						}
					}
				}else{
					ToastUtil.showToast(context, reslut.getResultMsg());
				}
			}else{
				ToastUtil.showToast(context, reslut.getResultMsg());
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
