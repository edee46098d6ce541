/*
 * Shows one illness case: a patient header (name, sex icon, age, area, phone, height, weight) and
 * two lists, the seek-info entries and the base content entries. The case is loaded by order id or
 * by case id, taken from the launch intent. onCreate issues the request, doInBackground maps each
 * request code to a PatientAction call, and onSuccess fills the views and stores the case, patient
 * and patient-user ids from the response. The click handlers pass those stored ids to the edit
 * screens, which are started for a result, and a RESULT_OK from any of them triggers a reload.
 * When the case is loaded by case id, the order row is hidden.
 */
package com.bellalia.dgrouppatient.ui.patientcase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.CaseContentAdapter;
import com.bellalia.dgrouppatient.adapter.PatientdetailnewAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.GetIllCaseInfoData;
import com.bellalia.dgrouppatient.http.bean.GetIllCaseInfoResponse;
import com.bellalia.dgrouppatient.ui.consultation.PatientAddDataActivity;
import com.bellalia.dgrouppatient.ui.consultation.PatientBaseInfoActivity;
import com.bellalia.dgrouppatient.ui.me.OrderInfoDetailActivity;

public class PatientDiseaseInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes that route a load through doInBackground, onSuccess and onFailure; the two
	 * values must differ so each response reaches its own branch.
	 */
	private final int GET_CASE_INFO = 6701;
	private final int GET_CASE_INFO_BY_CASEID = 6702;
	private final int ADDDATA_RESULT = 894;
	/**
	 * EDIT_RESULT, BASE_RESULT and ADDDATA_RESULT tell which edit screen returned; only those with
	 * RESULT_OK trigger the reload below.
	 */
	private final int EDIT_RESULT = 895;
	private final int BASE_RESULT = 896;
	private NoScrollerListView listView;
	private PatientdetailnewAdapter adapter;
	/**
	 * Filled only from the "orderId" extra; while it is non-empty, reloads go through the order
	 * lookup rather than the case lookup.
	 */
	private String orderId;
	private RelativeLayout order_ray;
	private TextView back, order_no, edit_tv;
	private TextView name, age, city, phone, height, weight,case_edit_tv;
	private ImageView gender;
	private GetIllCaseInfoData data;
	/**
	 * Comes from the "illCaseInfoId" extra, but each successful load overwrites it with the
	 * server's case id, so a screen opened by order id also gets a case id for its edit screens.
	 */
	private String illCaseInfoId;
	private TextView tv_add_record;
	private String patientName;
	/**
	 * Stays 0 until a response carries a non-empty order number; a value of 4 makes the base-info
	 * editor receive from "1".
	 */
	private int mOrderStatus;
	private LinearLayout height_linear,weight_linear;
	private NoScrollerListView patient_case_list;
	private CaseContentAdapter contentAdapter;
	private String patientId;
	private String patientUserId;
	/**
	 * Starts as "" so it stays non-null when no "from" extra is passed; PatientMaterialActivity
	 * passes "patientMeterial".
	 */
	private String mFrom = "";
	private String illcaseInfoId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_detail_info_new);
		initView();
		// The two extras are checked independently, so an intent carrying both issues both
		// requests, and the order row stays hidden by the case-id branch.
		if (getIntent().getStringExtra("illCaseInfoId") != null) {
			illCaseInfoId = getIntent().getStringExtra("illCaseInfoId");
			order_ray.setVisibility(View.GONE);
			mDialog.show();
			request(GET_CASE_INFO_BY_CASEID);
		}
		if (getIntent().getStringExtra("orderId") != null) {
			orderId = getIntent().getStringExtra("orderId");
			mDialog.show();
			request(GET_CASE_INFO);
		} 
		// Read after the requests start, which is fine because mFrom is only used later, on a
		// click.
		if (getIntent().getStringExtra("from") != null) {
			mFrom = getIntent().getStringExtra("from");
		}
		
	}

	private void initView() {
		back = (TextView) getViewById(R.id.back);
		back.setOnClickListener(this);
		
		order_ray = (RelativeLayout) getViewById(R.id.order_ray);
		order_ray.setOnClickListener(this);
		
		order_no = (TextView) getViewById(R.id.order_no);
		edit_tv = (TextView) getViewById(R.id.edit_tv);
		edit_tv.setOnClickListener(this);
		
		name = (TextView) getViewById(R.id.name);
		gender = (ImageView) getViewById(R.id.gender);
		age = (TextView) getViewById(R.id.age);
		city = (TextView) getViewById(R.id.city);
		phone = (TextView) getViewById(R.id.phone);
		height = (TextView) getViewById(R.id.height);
		weight = (TextView) getViewById(R.id.weight);
		case_edit_tv = (TextView) getViewById(R.id.case_edit_tv);
		case_edit_tv.setOnClickListener(this);
		patient_case_list = (NoScrollerListView) getViewById(R.id.patient_case_list);
		contentAdapter = new CaseContentAdapter(this);
		patient_case_list.setAdapter(contentAdapter);
		patient_case_list.setFocusable(false);
		tv_add_record = (TextView) getViewById(R.id.tv_add_record);
		tv_add_record.setOnClickListener(this);

		listView = (NoScrollerListView) getViewById(R.id.listView);
		adapter = new PatientdetailnewAdapter(this);
		listView.setAdapter(adapter);
		listView.setFocusable(false);
		
		height_linear = (LinearLayout) getViewById(R.id.height_linear);
		weight_linear = (LinearLayout) getViewById(R.id.weight_linear);
	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		// Opens the order detail with the current orderId; this row is hidden whenever the case
		// was loaded by case id.
		case R.id.order_ray:
			Intent intent = new Intent(PatientDiseaseInfoActivity.this,OrderInfoDetailActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			break;
		case R.id.edit_tv:
			intent = new Intent(PatientDiseaseInfoActivity.this, PatientBaseInfoActivity.class);
			intent.putExtra("illcaseInfoId", illCaseInfoId);
			// Passes from "1" when opened from the patient material list or when the loaded order
			// status is 4; in every other case no "from" extra is sent.
			if ("patientMeterial".equals(mFrom)) {
				intent.putExtra("from", "1");
			}else{
				if (mOrderStatus==4) {
					intent.putExtra("from", "1");
				}
			}
			startActivityForResult(intent, BASE_RESULT);
			break;
		case R.id.case_edit_tv:
			// patientId and patientUserId are null until a load succeeds, because only onSuccess
			// fills them.
			intent = new Intent(PatientDiseaseInfoActivity.this, PatientDiseaseDataActivity.class);
			intent.putExtra("patientId", patientId);
			intent.putExtra("patientUserId", patientUserId);
			intent.putExtra("illcaseInfoId", illCaseInfoId);
			startActivityForResult(intent, EDIT_RESULT);
			break;
		case R.id.tv_add_record:
			intent = new Intent(PatientDiseaseInfoActivity.this, PatientAddDataActivity.class);
			intent.putExtra("illCaseInfoId", illCaseInfoId);
			startActivityForResult(intent, ADDDATA_RESULT);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==RESULT_OK) {
			if (!TextUtils.isEmpty(orderId)) {
				mDialog.show();
				request(GET_CASE_INFO);
				return;
			}else if (!TextUtils.isEmpty(illCaseInfoId)) {
				order_ray.setVisibility(View.GONE);
				request(GET_CASE_INFO_BY_CASEID);
			}
		}
		// Reload after any of the edit screens reports RESULT_OK. The order id wins over the case id
		// when both are known.
		if ((requestCode==EDIT_RESULT || requestCode == BASE_RESULT || requestCode == ADDDATA_RESULT) && resultCode==RESULT_OK) {
			if (!TextUtils.isEmpty(orderId)) {
				mDialog.show();
				request(GET_CASE_INFO);
			}else if (!TextUtils.isEmpty(illCaseInfoId)) {
				// Hides the order row again before reloading by case id, matching what onCreate
				// does on that path.
				order_ray.setVisibility(View.GONE);
				mDialog.show();
				request(GET_CASE_INFO_BY_CASEID);
			}
		}
		
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		PatientAction action = new PatientAction(this);
		switch (requestCode) {
		case GET_CASE_INFO:
			return action.getIllCaseByOrderId(orderId);

		case GET_CASE_INFO_BY_CASEID:
			return action.getIllCaseById(illCaseInfoId);
		}
		return super.doInBackground(requestCode);
	}
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GET_CASE_INFO:
			// The dialog is dismissed before the result is examined, so it also closes on a null
			// or unsuccessful response.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result!=null) {
				GetIllCaseInfoResponse res=(GetIllCaseInfoResponse)result;
				if (res.isSuccess()) {
					if (res.getData()!=null) {
						data = res.getData();
						// Stores the server's ids, which later clicks pass to the edit and add
						// screens.
						illCaseInfoId = data.getIllCaseInfoId();
						patientName=data.getPatientName();
						patientId=data.getPatientId();
						patientUserId=data.getUserId();
						name.setText(data.getPatientName());
						// Sex "1" shows the boy icon and blue age text, and "2" shows the girl
						// icon and pink text. Any other value hides the icon.
						if ("1".equals(data.getSex())) {
							gender.setImageResource(R.drawable.boy);
							gender.setVisibility(View.VISIBLE);
							age.setTextColor(getResources().getColor(R.color.age_bule));
						} else if ("2".equals(data.getSex())) {
							gender.setImageResource(R.drawable.girl);
							gender.setVisibility(View.VISIBLE);
							age.setTextColor(getResources().getColor(R.color.age_pink));
						} else {
							gender.setVisibility(View.GONE);
						}
						age.setText(data.getAgeStr());
						city.setText(data.getArea());
						phone.setText(data.getTelephone());
						// The unit is appended even when the value is missing; for example, a null
						// weight shows as "nullkg", so the visibility checks below hide the row in
						// that case.
						height.setText(data.getHeight() + "cm");
						weight.setText(data.getWeight() + "kg");
						// A row is shown only when the value is non-empty and not the literal text
						// "null"; for example, weight "65" shows "65kg", while "" or "null" hides
						// the row.
						if (!TextUtils.isEmpty(data.getWeight()) && !data.getWeight().equals("null")) {
							weight_linear.setVisibility(View.VISIBLE);
						}else{
							weight_linear.setVisibility(View.GONE);
						}
						if (!TextUtils.isEmpty(data.getHeight()) && !data.getHeight().equals("null")) {
							height_linear.setVisibility(View.VISIBLE);
						}else{
							height_linear.setVisibility(View.GONE);
						}
						adapter.setDataSet(data.getSeekInfoList());
						adapter.notifyDataSetChanged();
						
						contentAdapter.setDataSet(data.getBaseContentList());
						contentAdapter.notifyDataSetChanged();
						
						illcaseInfoId = data.getIllCaseInfoId();
						
						// The order number and status are updated only when the response has a
						// non-empty order number; otherwise order_no keeps its earlier text and
						// mOrderStatus its earlier value.
						if (!TextUtils.isEmpty(data.getOrderNo())) {
							order_no.setText("订单：" + data.getOrderNo());
							mOrderStatus=data.getOrderStatus();
						}
					}
				}else {
					// An unsuccessful response shows the server's message and leaves all views and
					// ids as they were.
					Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case GET_CASE_INFO_BY_CASEID:
			// Fills the views the same way as the order branch, but never reads the order number
			// or status, and it always hides the order row.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result!=null) {
				GetIllCaseInfoResponse res=(GetIllCaseInfoResponse)result;
				if (res.isSuccess()) {
					if (res.getData()!=null) {
						data=res.getData();
						illCaseInfoId = data.getIllCaseInfoId();
						patientName=data.getPatientName();
						patientId=data.getPatientId();
						patientUserId=data.getUserId();
						name.setText(data.getPatientName());
						if ("1".equals(data.getSex())) {
							gender.setImageResource(R.drawable.boy);
							gender.setVisibility(View.VISIBLE);
							age.setTextColor(getResources().getColor(R.color.age_bule));
						} else if ("2".equals(data.getSex())) {
							gender.setImageResource(R.drawable.girl);
							gender.setVisibility(View.VISIBLE);
							age.setTextColor(getResources().getColor(R.color.age_pink));
						} else {
							gender.setVisibility(View.GONE);
						}
						age.setText(data.getAgeStr());
						city.setText(data.getArea());
						phone.setText(data.getTelephone());
						height.setText(data.getHeight() + "cm");
						weight.setText(data.getWeight() + "kg");
						if (!TextUtils.isEmpty(data.getWeight()) && !data.getWeight().equals("null")) {
							weight_linear.setVisibility(View.VISIBLE);
						}else{
							weight_linear.setVisibility(View.GONE);
						}
						if (!TextUtils.isEmpty(data.getHeight()) && !data.getHeight().equals("null")) {
							height_linear.setVisibility(View.VISIBLE);
						}else{
							height_linear.setVisibility(View.GONE);
						}
						adapter.setDataSet(data.getSeekInfoList());
						adapter.notifyDataSetChanged();
						
						contentAdapter.setDataSet(data.getBaseContentList());
						contentAdapter.notifyDataSetChanged();
						
						order_ray.setVisibility(View.GONE);
					}
				}else {
					Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// After the base handling, only the dialog is dismissed; the views keep whatever they last
		// showed.
		super.onFailure(requestCode, state, result);
		if (requestCode == GET_CASE_INFO) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} else if (requestCode == GET_CASE_INFO_BY_CASEID) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

}
