/*
 * Collects the details of a check booking (hospital, visit time, patient and phone) and submits
 * them as an order, then hands the result to payment. onCreate reads the chosen check items from
 * the launching intent and calls request(GET_USER), whose reply prefills the patient when exactly
 * one is returned. Each row opens a picker activity for a result, and onActivityResult stores both
 * the shown text and the ids sent later. submitData validates the rows and fills the shared
 * OrderRequest, and request(SUBMIT_PATRENT_INFO) sends it. A successful reply opens BuyActivity
 * with the order id and price.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserData;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserResponse;
import com.bellalia.dgrouppatient.http.bean.OrderRequest;
import com.bellalia.dgrouppatient.http.bean.ThroughTrainResponse;
import com.bellalia.dgrouppatient.ui.home.MultiSelectHospitalActivity;

public class CheckTrainActivity extends BaseActivity implements View.OnClickListener{

	private Button btn_left;
	private TextView tv_title;
	private EditText phone_txt;	
	private EditText edit_desc;	
	private TextView patienter_txt;	
	private TextView next_txt;
	private TextView check_project_txt;
	private TextView check_time_txt;
	private TextView hospital_txt;	
	
	private RelativeLayout  check_project_ray;
	private RelativeLayout hospital_ray;
	private RelativeLayout check_time_ray; // 就诊时间
	private RelativeLayout patienter_ray;
	
	private static final int REQUEST_BOOK_TIME = 0x835;//就诊时间
	private static final int SUBMIT_PATRENT_INFO = 0x837;
	
	// 就诊时间
	private int mHour;
	private int mMinute;
	/**
	 * Slot index chosen in ReservateTimeActivity; together with mHour and mMinute it is sent back
	 * to that picker each time it is opened, and all three are 0 before any choice.
	 */
	private int mPosition = 0;
	// 体检id
	private String checkId = "";
	private String checkItems = "";
	private String checkNames;
	
	// 预约时间
	private String appointmentTime;
	private String productId = "5666447db472652084362c8b";
	private String hospitalId;
	
	/**
	 * Request code for loading the patients created by the user; the same value is matched in
	 * doInBackground and onSuccess.
	 */
	private final int GET_USER = 0x44F;
	
	private String relation;
	private String name;
	private int age;
	private String phone;
	private String sex;
	private long birthday;
	private String id;
	// A check (7), as the default productId is, unless a productId extra names another product.
	private int mServiceMethod = 7;
	/**
	 * Built once in onCreate and filled by submitData just before SUBMIT_PATRENT_INFO is
	 * requested; doInBackground sends this same instance.
	 */
	private OrderRequest requestModel;
	private String ageStr;
	private String userId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checklist_info);
		initView();
		requestModel = new OrderRequest();
		request(GET_USER);
	}
	private void initView()
	{
		
		btn_left = (Button) getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("1/2填写资料");
		check_project_ray = (RelativeLayout) getViewById(R.id.check_project_ray);
		check_project_txt = (TextView) getViewById(R.id.check_project_txt);
		hospital_ray = (RelativeLayout) getViewById(R.id.hospital_ray);
		hospital_ray.setOnClickListener(this);
		hospital_txt = (TextView) getViewById(R.id.hospital_txt);
		check_time_ray = (RelativeLayout) getViewById(R.id.check_time_ray);
		check_time_ray.setOnClickListener(this);
		check_time_txt = (TextView) getViewById(R.id.check_time_txt);
		edit_desc = (EditText) getViewById(R.id.edit_desc);
		patienter_ray = (RelativeLayout) getViewById(R.id.patienter_ray);
		patienter_ray.setOnClickListener(this);
		patienter_txt = (TextView) getViewById(R.id.patienter_txt);
		phone_txt = (EditText) getViewById(R.id.phone_txt);
		next_txt= (TextView) getViewById(R.id.next_txt);
		next_txt.setOnClickListener(this);
		// A productId extra replaces the default product id; checkId is read again from the
		// checkId extra just below, so only productId keeps this value.
		if(getIntent().getStringExtra("productId")!=null)
		{
			checkId=getIntent().getStringExtra("productId");
			productId=checkId;
			mServiceMethod=7;
		}
		checkId = getIntent().getStringExtra("checkId");
		checkItems = getIntent().getStringExtra("checkIds");
		// The checkNames extra must be present, since replaceAll is called on it. Quotes and
		// square brackets are stripped, so a list such as ["Blood","Urine"] shows as Blood,Urine.
		checkNames = getIntent().getStringExtra("checkNames");
		checkNames = checkNames.replaceAll("\"", "");
		checkNames = checkNames.replace("[", "");
		checkNames = checkNames.replace("]", "");
		check_project_txt.setText(checkNames);
	}
	
	private static final int RESULT_SELECT_HOSPITAL = 0x836;
	private String hospitalName;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_txt:
			submitData();
			break;
		case R.id.hospital_ray:
				Intent hospitalIntent = new Intent(this, MultiSelectHospitalActivity.class);
				hospitalIntent.putExtra("hospital", hospital_txt.getText().toString());
				// The chosen hospital comes back through onActivityResult under
				// RESULT_SELECT_HOSPITAL.
				startActivityForResult(hospitalIntent, RESULT_SELECT_HOSPITAL);
			break;
		case R.id.check_time_ray:
			Intent booktimeIntent = new Intent(this, ReservateTimeActivity.class);
			booktimeIntent.putExtra("position", mPosition);
			booktimeIntent.putExtra("hour", mHour);
			booktimeIntent.putExtra("minute", mMinute);
			startActivityForResult(booktimeIntent, REQUEST_BOOK_TIME);
			break;
		case R.id.patienter_ray:
			Intent patienrIntent = new Intent(this, PatientListActivity.class);
			// Request code 0x01 is matched by the patient branch of onActivityResult.
			startActivityForResult(patienrIntent,0x01);
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}


	/**
	 * Checks hospital, time, patient and phone in that order and stops at the first empty one with
	 * a toast. Only the on-screen text is tested; hospitalId and appointmentTime, the values
	 * actually sent, are set next to that text in onActivityResult.
	 */
	private void submitData() {
		// 判断用户是否输入了一些信息
		
		// 医院名称
		if (TextUtils.isEmpty(hospital_txt.getText().toString())) {
			ToastUtil.showToast(this, "请选择医院");
			return;
		}

		// 就诊时间
		if (TextUtils.isEmpty(check_time_txt.getText().toString())) {
			ToastUtil.showToast(this, "请选择就诊时间");
			return;
		}

	    //patientId
		if (TextUtils.isEmpty(patienter_txt.getText().toString())) {
			ToastUtil.showToast(this, "请选择患者");
			return;
		}
		
	    //phone
		if (TextUtils.isEmpty(phone_txt.getText().toString())) {
			ToastUtil.showToast(this, "请输入电话号码");
			return;
		}
		requestModel.setProductId(productId);
		requestModel.setCheckId(checkId);
		// id is the patient id from whichever ran last: the GET_USER prefill or the patient
		// picker.
		requestModel.setPatientId(id);
		requestModel.setPatientTel(phone_txt.getText().toString());
		requestModel.setDoctorName("");
		requestModel.setDoctorId("");
		requestModel.setAppointmentTime(appointmentTime);
		requestModel.setHospitals(hospitalId);
		requestModel.setDepartments("");
		requestModel.setCheckItems(checkItems);
		requestModel.setRemark(edit_desc.getText().toString());
		// The dialog is dismissed in onSuccess or onFailure for SUBMIT_PATRENT_INFO.
		mDialog.show();
		request(SUBMIT_PATRENT_INFO);
		return;

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled picker returns here without changing any field.
		if(resultCode==RESULT_OK){
		switch(requestCode){
		case 0x01:
			if(intent!=null){
				id = intent.getStringExtra("id");
				userId = intent.getStringExtra("userId");
				name = intent.getStringExtra("userName");
				sex = intent.getStringExtra("sex");
				birthday = intent.getLongExtra("birthday", 0);
				relation = intent.getStringExtra("relation");
				phone = intent.getStringExtra("telephone");
				age = intent.getIntExtra("age", 0);
				ageStr = intent.getStringExtra("ageStr");
				phone_txt.setText(phone);
				patienter_txt.setText(name);
			}
			break;
			// 就诊时间
		case REQUEST_BOOK_TIME:
			if (intent != null) {
				String result_time = intent.getStringExtra("time");
				mPosition = intent.getIntExtra("position", 0);
				mHour = intent.getIntExtra("hour", 0);
				mMinute = intent.getIntExtra("minute", 0);
				// submitTime is the value sent as appointmentTime, while time is only displayed.
				appointmentTime = intent.getStringExtra("submitTime");
				check_time_txt.setText(result_time);
			}
			break;
			// 选择住院医院
		case RESULT_SELECT_HOSPITAL:
			if (intent != null) {
				hospitalName = intent.getStringExtra("hospital");
				hospital_txt.setText(hospitalName);
				// hospitalId is what submitData sends; hospitalName is only displayed.
				hospitalId = intent.getStringExtra("hospitalId");
			}
			break;
		default:
			break;
		}
		}
	}
	
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		PatientAction action = new PatientAction(this);
		switch (requsetCode) {
		case GET_USER:
			return action.findByCreateUser();
		case SUBMIT_PATRENT_INFO:
			return action.insertUserOrder(requestModel);
		default:
			return super.doInBackground(requsetCode);
		}
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GET_USER:
			if (result != null) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				FindByCreateUserResponse res = (FindByCreateUserResponse) result;
				// The patient is prefilled only when the account has exactly one. With none or
				// several, the user must pick one through the patient row.
				if (res.isSuccess() && res.getData().size() == 1) {
					FindByCreateUserData userData = res.getData().get(0);
					id = userData.getId() + "";
					userId = userData.getUserId()+"";
					name = userData.getUserName();
					sex = userData.getSex() + "";
					birthday = userData.getBirthday();
					relation = userData.getRelation();
					phone = userData.getTelephone();
					age = userData.getAge();
					ageStr = userData.getAgeStr();
					phone_txt.setText(phone);
					patienter_txt.setText(name);
				}
			}
			break;
		case SUBMIT_PATRENT_INFO:
			if (result != null) {
				ThroughTrainResponse res = (ThroughTrainResponse) result;
				if (res.isSuccess()) {
					Intent intent = new Intent(this, BuyActivity.class);
					// The price is multiplied by 100 before it is passed on, the scale
					// ClinicActivity divides by 100 to display, so 120 becomes 12000.
					intent.putExtra("price", res.getData().getPrice()*100L);
					// mServiceMethod is only ever set to 7 in this class.
					intent.putExtra("serviceName", mServiceMethod);
					intent.putExtra("orderId", res.getData().getId());
					startActivity(intent);
				} else {
					Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			// Dismissed whether the reply was null, a failure or a success.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// BaseActivity's handling runs first. GET_USER needs no extra step here because no dialog
		// is shown for it in onCreate.
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		// 提交申请信息失败
		case SUBMIT_PATRENT_INFO:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}		
}
