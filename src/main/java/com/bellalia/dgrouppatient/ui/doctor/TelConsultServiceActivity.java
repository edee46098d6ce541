/*
 * Shows a doctor's telephone-consultation offer and starts the purchase. onCreate fills the header
 * from intent extras, shows the progress dialog and fires two requests. The base class routes each
 * request code through doInBackground to a PatientAction call, then hands the result to onSuccess
 * or onFailure with the same code. The doctor-info reply overwrites the header with server data.
 * The service-pack reply picks the telephone pack and fills in the price and time limit. The buy
 * button does nothing until that pack has been found, and then opens FillInfoActivity with the
 * pack's details.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.DoctorBaseInfoResponse;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TelConsultServiceActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = TelConsultServiceActivity.class.getSimpleName();
	
	/**
	 * Request codes are the keys that doInBackground, onSuccess and onFailure all switch on, so
	 * each request needs its own distinct value.
	 */
	private  final int GET_QUERYSERVICE_CODE = 3001;
	private  final int GET_DOCTOR_BASEINFO_CODE = 3002;
	
	private Button btn_left;
	private TextView personal_data_no;
	private ImageView friend_personal_data_avatar;
	private TextView personal_data_name;
	private TextView friend_personal_data_position;
	private TextView doctor_online_company;
	private ImageView service_buy;
	private ImageView service_introduce;
	private ImageView service_liucheng;
	private String mDoctorId;
	private String mDoctorName;
	private String mDoctorDept;
	private String mDoctorTitle;
	private String mDoctorGroup;
	private String mDoctorNum;
	private String doctorUrl;
	private String avatarUrl;
	private TextView title;
	private TextView price;
	private TextView desp;
	private TextView buy_txt;
	
	private ImageView img_selected;
	private TextView tv_title;
	
	private String packId;
	private ServiceResponse.ServiceModel mServiceModel;
	/**
	 * This is the first service pack with packType 2, or null until the pack query succeeds and
	 * contains one; onClick uses it as the gate for buying.
	 */
	private ServiceResponse.ServiceModel mServiceTelModel;
	/**
	 * Raw price from the server; the screen shows it divided by 100, but FillInfoActivity receives
	 * this undivided value.
	 */
	private long mPriceStr;
	
	String method;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tel_service_layout);
		initView();
		// The dialog is dismissed only when the pack query succeeds or fails, never by the
		// doctor-info request, so it stays up until the price is known.
		mDialog.show();
		request(GET_DOCTOR_BASEINFO_CODE);
		request(GET_QUERYSERVICE_CODE);
	}
	
	private void initView(){
		btn_left = (Button)findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		personal_data_no = getViewById(R.id.personal_data_no);
		friend_personal_data_avatar = getViewById(R.id.friend_personal_data_avatar);
		personal_data_name = getViewById(R.id.personal_data_name);
		friend_personal_data_position = getViewById(R.id.friend_personal_data_position);
		doctor_online_company = getViewById(R.id.doctor_online_company);
		service_buy = getViewById(R.id.service_buy);
		service_introduce = getViewById(R.id.service_introduce);
		service_liucheng = getViewById(R.id.service_liucheng);
		title = (TextView)findViewById(R.id.title);
		price = (TextView)findViewById(R.id.price);
		desp = (TextView)findViewById(R.id.desp);
		buy_txt = (TextView)findViewById(R.id.buy_txt);
		buy_txt.setOnClickListener(this);
		img_selected = (ImageView)findViewById(R.id.img_selected);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("电话咨询");
		mDoctorId = getIntent().getStringExtra("doctorId");
		mDoctorName = getIntent().getStringExtra("doctorName");
		mDoctorDept = getIntent().getStringExtra("doctorDept");
		mDoctorTitle = getIntent().getStringExtra("doctorTitle");
		mDoctorGroup = getIntent().getStringExtra("doctorGroup");
		doctorUrl = getIntent().getStringExtra("doctorUrl");
		
		// These are first-paint values from the caller; onSuccess for GET_DOCTOR_BASEINFO_CODE
		// replaces name, position and group with server data.
		personal_data_name.setText(mDoctorName);
		friend_personal_data_position.setText(mDoctorTitle +" - "+mDoctorDept);
		doctor_online_company .setText(mDoctorGroup);
		
	    //加载头像
	    avatarUrl = StringUtils.getAvatarUrl(mDoctorId, doctorUrl);
		// If no avatar URL can be built from the id and file name, the bundled default doctor
		// image is shown instead.
		if (!TextUtils.isEmpty(avatarUrl)) {
			ImageLoader.getInstance().displayImage(avatarUrl, friend_personal_data_avatar);
		} else {
			friend_personal_data_avatar.setImageResource(R.drawable.doctor_normal);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			finish();
			break;
		case R.id.buy_txt:
			// Taps before the pack query has found a telephone pack, or after it found none, are
			// ignored.
			if(mServiceTelModel != null){
				// 跳转到fillinfo界面
				Intent intent = new Intent(TelConsultServiceActivity.this, FillInfoActivity.class);
				intent.putExtra("name", personal_data_name.getText().toString());
				// This passes the undivided long, so for 12050 the next screen gets 12050, not
				// 120.
				intent.putExtra("price", mPriceStr);
				intent.putExtra("serviceName", title.getText().toString());
				intent.putExtra("doctorid", mDoctorId);
				intent.putExtra("packId", packId);
				// book代表是电话服务
				intent.putExtra("method", "book");
				startActivity(intent);
			}
			break;
		}
	}
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		PatientAction action = new PatientAction(this);
        switch (requsetCode) {
		case GET_QUERYSERVICE_CODE:
			return action.getQueryPack(mDoctorId);
		case GET_DOCTOR_BASEINFO_CODE:
			return action.getDoctorBaseInfo(mDoctorId);
        default:
		return super.doInBackground(requsetCode);
        }
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GET_QUERYSERVICE_CODE:
			if(mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			if(result != null){
				ServiceResponse res = (ServiceResponse)result;
				if(res.isSuccess()){
					// Scans the packs in server order and stops at the first packType 2, so later
					// matches are ignored and packId, price and description all come from that one
					// pack.
					for(int i=0;i<res.getData().size();i++){
						//packType 2:电话服务
						if(res.getData().get(i).getPackType() == 2){
							mServiceTelModel = res.getData().get(i);
							packId = mServiceTelModel.getId()+"";
							mPriceStr = mServiceTelModel.getPrice();
							// Integer division truncates, so a price of 12050 is shown as 120 and
							// 99 is shown as 0.
							price.setText(getString(R.string.text_price,mPriceStr/100+""));
							desp.setText(getString(R.string.text_time,mServiceTelModel.getTimeLimit()));
							break;
						}
					}
				}
			}
			break;
		case GET_DOCTOR_BASEINFO_CODE:
			if(result != null){
				DoctorBaseInfoResponse res = (DoctorBaseInfoResponse)result;
				if(res.isSuccess()){
					// The server name also becomes the title-bar text, replacing the fixed
					// telephone-consult title set in initView.
					personal_data_name.setText(res.getData().getName());
					tv_title.setText(res.getData().getName());
					
					// 处理图像
					String headPicFileName = res.getData().getHeadPicFileName();
					avatarUrl = StringUtils.getAvatarUrl(mDoctorId, headPicFileName);
					if (!TextUtils.isEmpty(avatarUrl)) {
						ImageLoader.getInstance().displayImage(avatarUrl, friend_personal_data_avatar);
					} else {
						friend_personal_data_avatar.setImageResource(R.drawable.doctor_normal);
					}
					
					//处理职位,科室
					String position = res.getData().getTitle();
					String departments = res.getData().getDepartments();
					
					//处理医院工号
					mDoctorNum = res.getData().getDoctorNum();
					// The number row is hidden outright when the server sends no doctor number,
					// rather than showing an empty template.
					if (!TextUtils.isEmpty(mDoctorNum)) {
						personal_data_no.setText(getString(R.string.common_doctor_no, mDoctorNum));
					} else {
						personal_data_no.setVisibility(View.GONE);
					}
					
					String tempPosition = position;
					
					// Joins as title-department with a bare "-", unlike the " - " used in
					// initView. For example, "主任医师" and "心内科" give "主任医师-心内科"; with no department,
					// only the title is shown.
					if (!TextUtils.isEmpty(departments)) {
						tempPosition = tempPosition+ "-" + departments;

					}
					
					friend_personal_data_position.setText(tempPosition);
					
					// A null group name keeps the value that initView took from the intent.
					if (res.getData().getGroupName() != null) {
						doctor_online_company.setText(res.getData().getGroupName());
					}
					
				}
			}
			break;
		}
	}
	
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// The base class handles the failure first; here only the pack query clears the dialog,
		// matching how the dialog is dismissed on success.
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case GET_QUERYSERVICE_CODE:
			if(mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			break;
		}
	}
}
