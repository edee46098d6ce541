/*
 * Loads one order's case record and shows it as a list of sections, each of which can open a
 * detail screen. onCreate takes the "orderId" extra, and initView binds the views, hides the
 * submit button and calls sendRequest. sendRequest shows the progress dialog and asks
 * HttpCommClient for the order detail, with mHandler as the reply target. mHandler fills the
 * patient fields and the section texts from the response. onClick later reads those fields and
 * texts to build intents for PatientBaseInfoActivity or PatientAddzhusuActivity. Until a reply
 * arrives, the patient fields are null and the section texts hold whatever the layout sets.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.OrderDetailResponse;
import com.bellalia.dgrouppatient.ui.consultation.PatientAddzhusuActivity;
import com.bellalia.dgrouppatient.ui.consultation.PatientBaseInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class DiseaseDataActivity2 extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout layout_base_info;
	private TextView back;
	private TextView tv_baseinfo,tv_time,tv_zhusu,tv_zhengzhi,tv_xianbingshi,tv_jiwangshi,tv_jiazushi,tv_shengyushi;
	private LinearLayout layout_time,layout_zhusu,layout_zhengzhi,layout_xianbingshi,layout_jiwangshi,layout_jiazushi,layout_shengyushi;
	private View divide_zhusu,divide_zhengzhi,divide_xianbingshi,divide_jiwangshi,divide_jiazushi,divide_shengyushi,divide_time;
	private TextView tv_submit;
	private String orderId;
	/**
	 * Image paths from the response, forwarded only with the chief complaint section. onClick
	 * casts the list to ArrayList, so the response must supply an ArrayList or null.
	 */
	private List<String> imgStringPath;
	/**
	 * Patient details copied from the response and passed on to the base info screen; all of them
	 * stay null until a successful reply.
	 */
	private String heigth,marriage,profession,age,sex,weigth,patientName,area,telephone;
	/**
	 * Request code passed to getOrderDetail2 and matched against msg.what in mHandler.
	 */
	private final int GETDISEASEDATA = 2301;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illness_data2);
		orderId =getIntent().getStringExtra("orderId");
		initView();
	}
	private void initView() {
		layout_base_info=(LinearLayout)getViewById(R.id.layout_base_info);
		layout_base_info.setOnClickListener(this);
		layout_base_info.requestFocus();
		back=(TextView)getViewById(R.id.back);
		back.setOnClickListener(this);
		back.setFocusable(true);
		layout_time=(LinearLayout)getViewById(R.id.layout_time);
		layout_time.setOnClickListener(this);
		layout_zhusu=(LinearLayout)getViewById(R.id.layout_zhusu);
		layout_zhusu.setOnClickListener(this);
		layout_zhengzhi=(LinearLayout)getViewById(R.id.layout_zhengzhi);
		layout_zhengzhi.setOnClickListener(this);
		layout_xianbingshi=(LinearLayout)getViewById(R.id.layout_xianbingshi);
		layout_xianbingshi.setOnClickListener(this);
		layout_jiwangshi=(LinearLayout)getViewById(R.id.layout_jiwangshi);
		layout_jiwangshi.setOnClickListener(this);
		layout_jiazushi=(LinearLayout)getViewById(R.id.layout_jiazushi);
		layout_jiazushi.setOnClickListener(this);
		layout_shengyushi=(LinearLayout)getViewById(R.id.layout_shengyushi);
		layout_shengyushi.setOnClickListener(this);
		
		tv_baseinfo=(TextView)getViewById(R.id.tv_baseinfo);
		tv_time=(TextView)getViewById(R.id.tv_time);
		tv_zhusu=(TextView)getViewById(R.id.tv_zhusu);
		tv_zhengzhi=(TextView)getViewById(R.id.tv_zhengzhi);
		tv_xianbingshi=(TextView)getViewById(R.id.tv_xianbingshi);
		tv_jiwangshi=(TextView)getViewById(R.id.tv_jiwangshi);
		tv_jiazushi=(TextView)getViewById(R.id.tv_jiazushi);
		tv_shengyushi=(TextView)getViewById(R.id.tv_shengyushi);
		divide_zhusu=getViewById(R.id.divide_zhusu);
		divide_zhengzhi=getViewById(R.id.divide_zhengzhi);
		divide_xianbingshi=getViewById(R.id.divide_xianbingshi);
		divide_jiwangshi=getViewById(R.id.divide_jiwangshi);
		divide_jiazushi=getViewById(R.id.divide_jiazushi);
		divide_shengyushi=getViewById(R.id.divide_shengyushi);
		divide_time=getViewById(R.id.divide_time);
		tv_submit=(TextView)getViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		// The submit button is hidden here, and nothing in this class shows it again.
		tv_submit.setVisibility(View.GONE);
		// The request is sent only after every view is bound, because the reply writes into them.
		sendRequest();
	}


	/**
	 * Shows the dialog if one exists, then starts the request; the reply comes back to mHandler as
	 * a message whose what is GETDISEASEDATA.
	 */
	private void sendRequest() {
		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().getOrderDetail2(this, mHandler, GETDISEASEDATA, orderId);
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity and can update the views directly.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);			
			switch (msg.what) {	
			case GETDISEASEDATA: // 获取病历数据
				// The dialog is dismissed for every reply carrying this code, whatever arg1 holds,
				// so it also closes when the request fails.
				if (mDialog!=null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Only an arg1 of 1 is processed; any other value leaves the views as they were.
				if (msg.arg1 == 1) {	
					if (msg.obj != null) {
						OrderDetailResponse res = (OrderDetailResponse)msg.obj;
						if (res.isSuccess()) {
							if (res.getData()!=null) {
								heigth=res.getData().getHeigth();
								marriage=res.getData().getMarriage();
								profession=res.getData().getProfession();
								// Sex code 1 maps to 男 and 2 maps to 女; any other code leaves sex
								// at its previous value.
								if (res.getData().getOrderVo().getSex() == 1) {
									sex="男";
								}else if (res.getData().getOrderVo().getSex() == 2){
									sex="女";
								}
								weigth=res.getData().getWeigth();
								patientName=res.getData().getOrderVo().getPatientName();
								age=res.getData().getOrderVo().getPatientAge();
								area=res.getData().getOrderVo().getArea();
								telephone=res.getData().getOrderVo().getTelephone();
								imgStringPath=res.getData().getImgStringPath();
								
								
								// The summary line joins name, sex and age with full-width commas,
								// for example name，男，30.
								tv_baseinfo.setText(patientName+"，"+sex+"，"+age);
								// Every section follows this pattern. Non-empty text makes its row
								// and divider visible and shows the text. Empty or null text makes
								// the row non-clickable and removes the text view's compound
								// drawables, so tapping it no longer opens a detail screen.
								if (!TextUtils.isEmpty(res.getData().getDiseaseDesc())) {
									layout_zhusu.setVisibility(View.VISIBLE);
									divide_zhusu.setVisibility(View.VISIBLE);
									tv_zhusu.setText(res.getData().getDiseaseDesc());
								}else {
									layout_zhusu.setClickable(false);
									tv_zhusu.setCompoundDrawables(null, null, null, null);
								}
								if (!TextUtils.isEmpty(res.getData().getSeeDoctorMsg())) {
									layout_zhengzhi.setVisibility(View.VISIBLE);
									divide_zhengzhi.setVisibility(View.VISIBLE);
									tv_zhengzhi.setText(res.getData().getSeeDoctorMsg());
								}else {
									layout_zhengzhi.setClickable(false);
									tv_zhengzhi.setCompoundDrawables(null, null, null, null);
								}
								if (!TextUtils.isEmpty(res.getData().getDiseaseInfoNow())) {
									layout_xianbingshi.setVisibility(View.VISIBLE);
									divide_xianbingshi.setVisibility(View.VISIBLE);
									tv_xianbingshi.setText(res.getData().getDiseaseInfoNow());
								}else {
									layout_xianbingshi.setClickable(false);
									tv_xianbingshi.setCompoundDrawables(null, null, null, null);
								}
								if (!TextUtils.isEmpty(res.getData().getDiseaseInfoOld())) {
									layout_jiwangshi.setVisibility(View.VISIBLE);
									divide_jiwangshi.setVisibility(View.VISIBLE);
									tv_jiwangshi.setText(res.getData().getDiseaseInfoOld());
								}else {
									layout_jiwangshi.setClickable(false);
									tv_jiwangshi.setCompoundDrawables(null, null, null, null);
								}
								if (!TextUtils.isEmpty(res.getData().getFamilyDiseaseInfo())) {
									layout_jiazushi.setVisibility(View.VISIBLE);
									divide_jiazushi.setVisibility(View.VISIBLE);
									tv_jiazushi.setText(res.getData().getFamilyDiseaseInfo());
								}else {
									layout_jiazushi.setClickable(false);
									tv_jiazushi.setCompoundDrawables(null, null, null, null);
								}
								if (!TextUtils.isEmpty(res.getData().getMenstruationdiseaseInfo())) {
									layout_shengyushi.setVisibility(View.VISIBLE);
									divide_shengyushi.setVisibility(View.VISIBLE);
									tv_shengyushi.setText(res.getData().getMenstruationdiseaseInfo());
								}else {
									layout_shengyushi.setClickable(false);
									tv_shengyushi.setCompoundDrawables(null, null, null, null);
								}
								// The visit time must be a decimal integer string: Long.valueOf
								// parses it and TimeUtils.getNowDateTime formats the number. The
								// time row is made non-clickable in both branches, and onClick has
								// no case for it.
								if (!TextUtils.isEmpty(res.getData().getVisitTime())) {
									layout_time.setClickable(false);
									layout_time.setVisibility(View.VISIBLE);
									divide_time.setVisibility(View.VISIBLE);
									tv_time.setText(TimeUtils.getNowDateTime(Long.valueOf(res.getData().getVisitTime()).longValue()));
								}else {
									layout_time.setClickable(false);
									tv_time.setCompoundDrawables(null, null, null, null);
								}
							}
						}else {
							// A reply that is not successful shows its result message as a toast
							// and leaves the views unchanged.
							UIHelper.ToastMessage(DiseaseDataActivity2.this, res.getResultMsg());
						}
					}else {
						UIHelper.ToastMessage(DiseaseDataActivity2.this, String.valueOf(msg.obj));
					}
				} 
				break;
			
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Passes on the patient fields loaded by mHandler; before a successful reply they are all
		// null.
		case R.id.layout_base_info:
			Intent intent_info=new Intent(DiseaseDataActivity2.this, PatientBaseInfoActivity.class);
			intent_info.putExtra("from", "diseaseData");
			intent_info.putExtra("patientName", patientName);
			intent_info.putExtra("sex", sex);
			intent_info.putExtra("age", age);
			intent_info.putExtra("area", area);
			intent_info.putExtra("telephone", telephone);
			intent_info.putExtra("heigth", heigth);
			intent_info.putExtra("weigth", weigth);
			intent_info.putExtra("marriage", marriage);
			intent_info.putExtra("profession", profession);
			startActivity(intent_info);
			break;
		// Each section opens PatientAddzhusuActivity with from set to "diseaseData", a section
		// title, and the text its row currently shows. Only the chief complaint section also
		// forwards the image paths.
		case R.id.layout_zhusu:
			Intent intent_zhusu=new Intent(DiseaseDataActivity2.this, PatientAddzhusuActivity.class);
			intent_zhusu.putExtra("from", "diseaseData");
			intent_zhusu.putExtra("title", "主诉");
			intent_zhusu.putStringArrayListExtra("imgStringPath", (ArrayList<String>) imgStringPath);
			intent_zhusu.putExtra("editStr", tv_zhusu.getText().toString());
			startActivity(intent_zhusu);
			break;
		case R.id.layout_zhengzhi:
			Intent intent_zhengzhi=new Intent(DiseaseDataActivity2.this, PatientAddzhusuActivity.class);
			intent_zhengzhi.putExtra("from", "diseaseData");
			intent_zhengzhi.putExtra("title", "诊治情况");
			intent_zhengzhi.putExtra("editStr", tv_zhengzhi.getText().toString());
			startActivity(intent_zhengzhi);
			break;
		case R.id.layout_xianbingshi:
			Intent intent_xianbingshi=new Intent(DiseaseDataActivity2.this, PatientAddzhusuActivity.class);
			intent_xianbingshi.putExtra("from", "diseaseData");
			intent_xianbingshi.putExtra("title", "现病史");
			intent_xianbingshi.putExtra("editStr", tv_xianbingshi.getText().toString());
			startActivity(intent_xianbingshi);
			break;
		case R.id.layout_jiwangshi:
			Intent intent_jiwangshi=new Intent(DiseaseDataActivity2.this, PatientAddzhusuActivity.class);
			intent_jiwangshi.putExtra("from", "diseaseData");
			intent_jiwangshi.putExtra("title", "既往史");
			intent_jiwangshi.putExtra("editStr", tv_jiwangshi.getText().toString());
			startActivity(intent_jiwangshi);
			break;
		case R.id.layout_jiazushi:
			Intent intent_jiazushi=new Intent(DiseaseDataActivity2.this, PatientAddzhusuActivity.class);
			intent_jiazushi.putExtra("from", "diseaseData");
			intent_jiazushi.putExtra("title", "家族史");
			intent_jiazushi.putExtra("editStr", tv_jiazushi.getText().toString());
			startActivity(intent_jiazushi);
			break;
		// The section title here names the menstrual and childbearing history.
		case R.id.layout_shengyushi:
			Intent intent_shengyushi=new Intent(DiseaseDataActivity2.this, PatientAddzhusuActivity.class);
			intent_shengyushi.putExtra("from", "diseaseData");
			intent_shengyushi.putExtra("title", "月经生育史");
			intent_shengyushi.putExtra("editStr", tv_shengyushi.getText().toString());
			startActivity(intent_shengyushi);
			break;
		default:
			break;
		}	
	}
	
}
