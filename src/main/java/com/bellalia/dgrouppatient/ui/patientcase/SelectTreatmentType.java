/*
 * Saves one of five treatment types for a case as soon as it is tapped. Each option sends a code
 * from "1" to "5" through saveIllCaseTypeContent, together with the illCaseInfoId and
 * illCaseTypeId extras. On success the screen finishes with result code 82 and the option's label
 * in "contentText". On failure it shows the message and stays open, so another choice can be made.
 */
package com.bellalia.dgrouppatient.ui.patientcase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.HttpCommClient;

/*
 * 添加治疗方式
 */
public class SelectTreatmentType extends BaseActivity implements View.OnClickListener {

	private static final int SAVEILLCASETYPECONTENT = 0;
	/**
	 * Sent as the result code instead of RESULT_OK, so callers must check for this value.
	 */
	private static final int TREATMENT_TYPE_RESULT = 82;
	private TextView back;
	private LinearLayout common_treatment_layout,tel_treatment_layout;
	private LinearLayout consultation_treatment_layout;
	private LinearLayout treat_treatment_layout;
	private LinearLayout health_treatment_layout;
	private String illCaseInfoId;
	private String illCaseTypeId;
	private String treatmentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_ment_type);

		initView();
		illCaseInfoId = getIntent().getStringExtra("illCaseInfoId");
		illCaseTypeId = getIntent().getStringExtra("illCaseTypeId");
	}

	// 初始化View
	private void initView() {
		back = (TextView) findViewById(R.id.back);
		common_treatment_layout=(LinearLayout) findViewById(R.id.common_treatment_layout);
		tel_treatment_layout=(LinearLayout) findViewById(R.id.tel_treatment_layout);
		consultation_treatment_layout=(LinearLayout) findViewById(R.id.consultation_treatment_layout);
		treat_treatment_layout=(LinearLayout) findViewById(R.id.treat_treatment_layout);
		health_treatment_layout=(LinearLayout) findViewById(R.id.health_treatment_layout);


		// 为BUtton添加监听事件
		back.setOnClickListener(this);
		common_treatment_layout.setOnClickListener(this);
		tel_treatment_layout.setOnClickListener(this);
		consultation_treatment_layout.setOnClickListener(this);
		treat_treatment_layout.setOnClickListener(this);
		health_treatment_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// For example, the phone option sends "2" and sets its label; the label is assigned right
		// after the request is issued and is read in the handler when the save reply arrives.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.common_treatment_layout:
			setRequest("1");
			treatmentType = "图文咨询";
			break;
		case R.id.tel_treatment_layout:
			setRequest("2");
			treatmentType = "电话咨询";
			break;
		case R.id.consultation_treatment_layout:
			setRequest("3");
			treatmentType = "会诊咨询";
			break;
		case R.id.treat_treatment_layout:
			setRequest("4");
			treatmentType = "门诊咨询";
			break;
		case R.id.health_treatment_layout:
			setRequest("5");
			treatmentType = "健康关怀";
			break;
		}
	}

	/**
	 * contentTxt is the numeric type code; the case ids come from the launch intent and are null
	 * if the caller omitted them.
	 */
	private void setRequest(String contentTxt) {
		mDialog.show();
		HttpCommClient.getInstance().saveIllCaseTypeContent(SelectTreatmentType.this, mHandler, SAVEILLCASETYPECONTENT,
				illCaseInfoId, illCaseTypeId, contentTxt, "");
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SAVEILLCASETYPECONTENT:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// arg1 == 1 means the save succeeded; any other value carries the error text in
				// obj, and the dialog is dismissed in both cases.
				if (msg.arg1 == 1) {
					// Returns the human-readable label, not the numeric code, for the caller to
					// display.
					setResult(TREATMENT_TYPE_RESULT, new Intent().putExtra("contentText", treatmentType));
					finish();
				} else {
					UIHelper.ToastMessage(SelectTreatmentType.this, (String) msg.obj);
				}
				break;
			}
		};
	};
}
