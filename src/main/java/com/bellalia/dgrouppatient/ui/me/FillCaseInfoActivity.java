/*
 * Collects a patient's case record and submits it to the server, then opens the check-in detail it
 * returns. The record holds the hospital, case number, last visit date and a message. Doctor id,
 * patient id, phone, message and image URLs are read from intent extras in onCreate. Form values
 * are copied into fields only after onClick's checks pass. Submission goes through request with a
 * code that doInBackground, onSuccess and onFailure each switch on. A picked visit date later than
 * today is refused with a toast instead of being shown.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.ReportResponse;
import com.bellalia.dgrouppatient.ui.doctor.ViewDetailActivity;
import com.bellalia.dgrouppatient.utils.TimeUtils;
import com.bellalia.dgrouppatient.widget.dialog.TimeDialog;

import java.util.Calendar;
import java.util.Locale;

public class FillCaseInfoActivity extends BaseActivity implements View.OnClickListener{
	
	

	private RelativeLayout last_time_ray;
	private EditText hospital_txt;
	private EditText edit_desc;
	private TextView last_time_txt;
	private TextView submit_txt;
	private EditText caseno_txt;
	/**
	 * These four values are filled from the form only at submit time. lastCureTime ends up holding
	 * a timestamp string, not the displayed date.
	 */
	private String description;
	private String hospital;
	private String recordNum;
	private String lastCureTime;
	private RelativeLayout caseno_ray;
	private String mDoctorId;
	private String patientId;
	private Button btn_left;
	private TextView tv_title;
	private String mPatientPhone;

	/**
	 * Request code by which doInBackground, onSuccess and onFailure recognise the case submission.
	 */
	private final int SUBMIT_PATIENTINFO_CODE=4000;
	
	/**
	 * These defaults are overwritten in onCreate by getStringExtra, which yields null when an
	 * extra is absent.
	 */
	private String mMessage="";
	private String mImageUrls="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_case_layout);
		initView();
		// Read after initView. None of these values are used until the user submits.
		this.mDoctorId=getIntent().getStringExtra("doctorId");
		this.mPatientPhone=getIntent().getStringExtra("userPhone");
		this.patientId=getIntent().getStringExtra("patientId");
		this.mMessage=getIntent().getStringExtra("message");
		this.mImageUrls=getIntent().getStringExtra("imageUrls");
	}

	private void initView() {
		submit_txt = (TextView) getViewById(R.id.submit_txt);
		submit_txt.setOnClickListener(this);
		last_time_ray = (RelativeLayout) getViewById(R.id.last_time_ray);
		last_time_ray.setOnClickListener(this);
		
		last_time_txt = (TextView) getViewById(R.id.last_time_txt);
		hospital_txt = (EditText) getViewById(R.id.hospital_txt);
		caseno_txt=(EditText) getViewById(R.id.caseno_txt);
		edit_desc  = (EditText) getViewById(R.id.edit_desc);
		tv_title = (TextView)getViewById(R.id.tv_title);
		tv_title.setText("填写病历");
		btn_left = (Button)getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
	}


	/* 点击事物 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.submit_txt:
			// Checks run in order and stop at the first empty field, so each tap shows at most one
			// toast. Text is compared as-is, so a field holding only spaces passes.
			if ("".equals(hospital_txt.getText().toString())) {
				ToastUtil.showToast(FillCaseInfoActivity.this, "请输入就诊医院");
			}else if ("".equals(caseno_txt.getText().toString())) {
				ToastUtil.showToast(FillCaseInfoActivity.this, "请输入病历号");
			} else if ("".equals(last_time_txt.getText().toString())) {
				ToastUtil.showToast(FillCaseInfoActivity.this, "请选择最后一次就诊时间");
			} else if ("".equals(edit_desc.getText().toString())) {
				ToastUtil.showToast(FillCaseInfoActivity.this, "请输入留言");
			} else {
				hospital = hospital_txt.getText().toString();
				lastCureTime = last_time_txt.getText().toString();
				// The displayed date is converted to a timestamp string for sending, while the
				// text view keeps showing the date.
				lastCureTime = TimeUtils.getTimeStampStr(lastCureTime)+"";
				description = edit_desc.getText().toString();
				recordNum=caseno_txt.getText().toString();
				request(SUBMIT_PATIENTINFO_CODE);
			}
			break;
		case R.id.last_time_ray:
			// The dialog opens on today's date, formatted by getDateStr.
			final TimeDialog timeDialog=new TimeDialog(this,getDateStr());
			timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
				@Override
				public void onTimeResult(String result) {
					Calendar c = Calendar.getInstance();
					int year = c.get(Calendar.YEAR);
					// Calendar months start at 0, so 1 is added to match the 1-based month in the
					// picked text.
					int month = c.get(Calendar.MONTH) + 1;
					int date = c.get(Calendar.DAY_OF_MONTH);
					// The fixed substring positions need the result shaped like yyyy-MM-dd with a
					// zero-padded month and day.
					int mYear = Integer.parseInt(result.substring(0, 4));
					int mMonth = Integer.parseInt(result.substring(5, 7));
					int mDay = Integer.parseInt(result.substring(8, 10));

					// Compares the year, then the month, then the day with today. In the same
					// year, month 5 is refused when the current month is 4, while month 3 is
					// accepted without looking at the day. Today itself is accepted.
					if (mYear - year > 0) {
						ToastUtil.showToast(FillCaseInfoActivity.this, "不能大于今天");
					} else if (mYear - year == 0) {
						if (mMonth - month >0) {
							ToastUtil.showToast(FillCaseInfoActivity.this, "不能大于今天");
						} else if (mMonth - month == 0) {
							if (mDay - date > 0) {
								ToastUtil.showToast(FillCaseInfoActivity.this, "不能大于今天");
							} else {
								last_time_txt.setText(result);
							}
						} else {
							last_time_txt.setText(result);
						}
					} else {
						last_time_txt.setText(result);
					}
				}
			});
			timeDialog.show();
			break;
		default:
			break;
		}
	}
	
	
	private String getDateStr(){
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// Zero-pads the month and day, so month 3 and day 7 give "-03-07" after the year.
		return calendar.get(Calendar.YEAR) + "-" + formatTime(calendar.get(Calendar.MONTH) + 1) + "-" + formatTime(calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	private String formatTime(int t){
		// Values of 10 or more print unchanged, and smaller ones get a leading zero, so 7 becomes
		// "07".
		return t>=10?t+"":"0"+t;
	}
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		PatientAction action = new PatientAction(this);
		switch (requsetCode) {
		case SUBMIT_PATIENTINFO_CODE://填写病历写入服务器信息
			// Sends the form fields stored at submit time together with the ids, phone, message
			// and image URLs from the intent. Any other code falls through to the superclass.
			return action.addCheckIn(patientId,mDoctorId,this.mPatientPhone,hospital, recordNum, lastCureTime, description,mMessage,mImageUrls);

		default:
			break;
		}
		return super.doInBackground(requsetCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case SUBMIT_PATIENTINFO_CODE:
			// A null result shows nothing. On success, the check id from the response data opens
			// the detail screen, and this activity is not finished.
			if(null!=result){
				ReportResponse res=(ReportResponse)result;
				if(res.isSuccess()){
					ToastUtil.showToast(context, "病历提交成功");
					Intent intent= new Intent(this,ViewDetailActivity.class);
					intent.putExtra("checkId", res.getData());
					startActivity(intent);
				}else{
					ToastUtil.showToast(context, res.getResultMsg());
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// The superclass handler runs first, and then a fixed failure toast is added for the
		// submission code.
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case SUBMIT_PATIENTINFO_CODE:
			ToastUtil.showToast(context, "病历提交失败");
			break;

		default:
			break;
		}
	}
}
