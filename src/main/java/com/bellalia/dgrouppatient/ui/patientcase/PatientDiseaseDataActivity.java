/*
 * Shows the sections of a patient's illness case as a list and lets each one be edited. onCreate
 * reads patientId, patientUserId and illcaseInfoId from the Intent. With no case id it asks the
 * server to create a case, otherwise it loads the existing one, and both replies reach mHandler,
 * which stores the case id from the first row and refills the list. Tapping the visit-type row
 * opens a type selector only while creating, the visit-time row opens a time dialog whose choice
 * is saved straight to the server, and any other row opens an edit screen. After a save, or any
 * return from a child screen, the case is fetched again by illcaseInfoId.
 */
package com.bellalia.dgrouppatient.ui.patientcase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.PatientDiseaseAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.PatientDiseaseDataResponse;
import com.bellalia.dgrouppatient.widget.dialog.TimeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 病情资料
 * 
 */
public class PatientDiseaseDataActivity extends BaseActivity implements View.OnClickListener {
	private Button back;
	private NoScrollerListView refreshlistview;
	private List<PatientDiseaseDataResponse.PatientDiseaseData> patientDiseaseDataList = new ArrayList<PatientDiseaseDataResponse.PatientDiseaseData>();
	private PatientDiseaseAdapter patientDiseaseAdapter;
	/**
	 * illcaseInfoId is empty until known; the create reply fills it, and every later save and
	 * reload uses it.
	 */
	private String patientId, patientUserId, illcaseInfoId = "";

	/**
	 * Message codes for the create, load and save requests; each reply comes back to mHandler with
	 * the matching what.
	 */
	private static final int GREATE_ILL_CASEINFO = 0;
	private static final int getIllcaseBaseContentById = 1;
	private static final int SAVEILLCASETYPECONTENT = 2;
	
	/**
	 * Request code for both child screens; onActivityResult reloads without checking it or the
	 * result code.
	 */
	private static final int DISEASE_REQUEST = 10001;
	private static final int TREATMENT_TYPE_RESULT = 0x52;
	private static final int ILL_RESULIT = 0x55;
	private static final int HISTORY_ILL_RESULIT = 0x56;
	private static final int TREATMENT_RESULIT = 0x54;
	private static final int FAMILY_ILL_RESULIT = 0x57;
	private static final int ZHUSHU_RESULIT = 0x53;
	private static final int BIRTH_ILL_RESULIT = 0x58;
	/**
	 * True when the screen was opened without a case id; it stays true after the create reply, so
	 * the visit-type row remains shown and tappable.
	 */
	private boolean creatIllCase = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_disease_data);
		initView();
		// Extras are read after initView, which only wires views and needs none of them;
		// creatIllCase must be set before initData's reply is handled.
		patientId = getIntent().getStringExtra("patientId");
		patientUserId = getIntent().getStringExtra("patientUserId");
		illcaseInfoId = getIntent().getStringExtra("illcaseInfoId");
		if(illcaseInfoId == null || illcaseInfoId.equals("")){
			creatIllCase = true;
		}else{
			creatIllCase = false;
		}
		initData();
	}

	private void initView() {
		back = (Button) findViewById(R.id.back);
		refreshlistview = (NoScrollerListView) findViewById(R.id.refreshlistview);
		back.setOnClickListener(this);
		patientDiseaseAdapter = new PatientDiseaseAdapter(this, patientDiseaseDataList);
		refreshlistview.setAdapter(patientDiseaseAdapter);
		refreshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Only rows whose tag is the adapter's ViewHolder carry the data item to act on.
				if (view != null && view.getTag() instanceof PatientDiseaseAdapter.ViewHolder) {
					final PatientDiseaseAdapter.ViewHolder viewHolder = (PatientDiseaseAdapter.ViewHolder) view.getTag();
					if (viewHolder.patientDiseaseData != null) {
						if (viewHolder.patientDiseaseData.getTypeName().equals("就诊类型")) {//就诊类型
							// For an existing case this row is filtered out on load, so the check
							// matters only while creating.
							if(creatIllCase){
								Intent intent = new Intent(PatientDiseaseDataActivity.this, SelectTreatmentType.class);
								intent.putExtra("illCaseTypeId", viewHolder.patientDiseaseData.getIllCaseTypeId());
								intent.putExtra("illCaseInfoId", viewHolder.patientDiseaseData.getIllCaseInfoId());
								startActivityForResult(intent, DISEASE_REQUEST);
							}
							
						} else if (viewHolder.patientDiseaseData.getTypeName().equals("就诊时间")) {//就诊时间
							TimeDialog timeDialog = new TimeDialog(PatientDiseaseDataActivity.this);
							timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
								@Override
								public void onTimeResult(String resultTime) {
									mDialog.show();
									// TimeUtils converts the picked time string to a long, which
									// is sent as text together with the row's case and type ids;
									// the reply arrives as SAVEILLCASETYPECONTENT.
									HttpCommClient.getInstance().saveIllCaseTypeContent(PatientDiseaseDataActivity.this, mHandler, SAVEILLCASETYPECONTENT, viewHolder.patientDiseaseData.getIllCaseInfoId(), viewHolder.patientDiseaseData.getIllCaseTypeId(), TimeUtils.s_str_2_long(resultTime) + "", "");
								}
							});
							timeDialog.show();
						} else {
							// Other rows pass the whole data item to the edit screen; returning
							// from it triggers a reload in onActivityResult.
							Intent intent = new Intent(PatientDiseaseDataActivity.this, AddPatientDiseaseActivity.class);
							intent.putExtra("patientDiseaseData", viewHolder.patientDiseaseData);
							startActivityForResult(intent, DISEASE_REQUEST);
						}
					}

				}
			}
		});

	}
	
	private void initData() {
		mDialog.show();
		// A null or empty id means a new case: the server creates it for this patient and the
		// signed-in user from UserSp, and replies with its rows.
		if(illcaseInfoId == null || illcaseInfoId.equals("")){
			HttpCommClient.getInstance().createIllCaseInfo(PatientDiseaseDataActivity.this, mHandler, GREATE_ILL_CASEINFO, patientId, patientUserId, UserSp.getInstance(this).getUserId(""));
		}else{
			Logger.d("yehj", "initData()");
			HttpCommClient.getInstance().getIllcaseBaseContentById(PatientDiseaseDataActivity.this, mHandler, getIllcaseBaseContentById, illcaseInfoId);
		}
		
	}
	
	/**
	 * Field initializers run when the activity object is built, so mHandler exists before onCreate
	 * calls initData even though it is declared below.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GREATE_ILL_CASEINFO:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {//成功
					// A missing or unexpected reply, or an empty row list, returns early and
					// leaves the list and case id as they were.
					if (msg.obj == null || !(msg.obj instanceof PatientDiseaseDataResponse)) {
						return;
					}
					PatientDiseaseDataResponse patientDiseaseDataResponse = (PatientDiseaseDataResponse) msg.obj;
					if (patientDiseaseDataResponse.getData() == null ||patientDiseaseDataResponse.getData().size() <= 0) {
						return;
					}
					// The first row's case id is taken as the id for later save and reload calls.
					illcaseInfoId = patientDiseaseDataResponse.getData().get(0).getIllCaseInfoId();
					patientDiseaseDataList.clear();
					patientDiseaseDataList.addAll(patientDiseaseDataResponse.getData());
					patientDiseaseAdapter.notifyDataSetChanged();
				} else {
					UIHelper.ToastMessage(PatientDiseaseDataActivity.this, (String) msg.obj);
				}
				break;
			case getIllcaseBaseContentById: // 获取 问诊 病案 基础数据
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {//成功
					if (msg.obj == null || !(msg.obj instanceof PatientDiseaseDataResponse)) {
						return;
					}
					PatientDiseaseDataResponse patientDiseaseDataResponse = (PatientDiseaseDataResponse) msg.obj;
					if (patientDiseaseDataResponse.getData() == null || patientDiseaseDataResponse.getData().size() <= 0) {
						return;
					}
					illcaseInfoId = patientDiseaseDataResponse.getData().get(0).getIllCaseInfoId();
					patientDiseaseDataList.clear();
					
					// 非新建病案时不展示就诊类型
					if(!creatIllCase){
						for (PatientDiseaseDataResponse.PatientDiseaseData patientDiseaseData : patientDiseaseDataResponse.getData()){
							if(!patientDiseaseData.getTypeName().equals("就诊类型"))
								patientDiseaseDataList.add(patientDiseaseData);
						}
					}else{
						patientDiseaseDataList.addAll(patientDiseaseDataResponse.getData());
					}
					
					patientDiseaseAdapter.notifyDataSetChanged();
				} else {
					UIHelper.ToastMessage(PatientDiseaseDataActivity.this, (String) msg.obj);
				}
				break;
			case SAVEILLCASETYPECONTENT://保存患者问诊数据
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {//成功
					// A successful save reloads the whole case so the list shows the stored value;
					// the dialog has already been dismissed, so this reload runs without it.
					HttpCommClient.getInstance().getIllcaseBaseContentById(PatientDiseaseDataActivity.this, mHandler, getIllcaseBaseContentById, illcaseInfoId);
				} else {
					UIHelper.ToastMessage(PatientDiseaseDataActivity.this, (String) msg.obj);
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs on every return from a child screen, including a cancel, and refetches by the
		// current case id.
		HttpCommClient.getInstance().getIllcaseBaseContentById(PatientDiseaseDataActivity.this, mHandler, getIllcaseBaseContentById, illcaseInfoId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the back button and reports RESULT_OK with an empty Intent;
		// other keys return false, so they are not handled here.
		if (keyCode == event.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			PatientDiseaseDataActivity.this.finish();
			return true;
		}else{
			return false;
		}
	}
}
