/*
 * Collects a booking form (hospital, department, visit time, optional doctor name, patient and
 * phone), submits it as an order, then opens the payment screen with the returned price and order
 * id. On creation it asks the server for the user's patient records and pre-fills the patient and
 * phone when exactly one comes back. Each picker row launches another activity for a result, and
 * onActivityResult stores both the shown text and the id sent later. Codes passed to request are
 * dispatched in doInBackground and their results in onSuccess and onFailure, with requestModel and
 * the selected ids as shared state.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserData;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserResponse;
import com.bellalia.dgrouppatient.http.bean.OrderRequest;
import com.bellalia.dgrouppatient.http.bean.ThroughTrainResponse;
import com.bellalia.dgrouppatient.ui.group.SubjectSelectActivity;
import com.bellalia.dgrouppatient.ui.me.BuyActivity;
import com.bellalia.dgrouppatient.ui.me.PatientListActivity;
import com.bellalia.dgrouppatient.ui.me.ReservateTimeActivity;

import java.util.ArrayList;
import java.util.List;

public class ThroughTrainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult and for request; each must differ from the others
	 * and from the literal 1 used for the patient list, since onActivityResult and the background
	 * callbacks switch on them.
	 */
	private static final int REQUEST_BOOK_TIME = 2101;
	private static final int RESULT_SELECT_HOSPITAL = 2102;
	private static final int RESULT_SELECT_SUBJECT = 2001;
	private static final int SUBMIT_PATRENT_INFO = 2103;
    private Button btn_left;
    private TextView tv_title;//title
    private TextView next_txt, visit_time_txt, patienter_txt,subject_txt, hospital_txt;
    private RelativeLayout hospital_ray, subject_ray, visit_time_ray,doctor_ray;
    private RelativeLayout patienter_ray;
    private EditText phone_txt,doctor_txt,edit_desc;
	private OrderRequest requestModel;
    private View doctor_view_line;

	/**
	 * Patient fields are filled by the GET_USER reply or by the patient list result, and depart_id
	 * comes from the department picker; of the patient fields only id goes into the order.
	 */
	private String id, userId, userName, sex, relation, telephone, depart_id ;
	/**
	 * Ids set by the hospital and time pickers and sent in the order, while the matching TextViews
	 * hold only display text.
	 */
	private String hospitalId,appointmentTime;
	private long birthday ;
	private int age ;
	private String ageStr ;
    /**
     * When true the doctor name is required on submit; it stays false unless the second known
     * productId is passed.
     */
    private boolean showDoctor;
    /**
     * mHour, mMinute and mPosition remember the last time choice and are handed back to the time
     * picker; mServiceMethod is passed to the payment screen and stays 0 without a productId
     * extra.
     */
    private int mHour,mMinute,mServiceMethod;
    private int mPosition = 0;
    /**
     * productId is always sent; checkId is set to the product id only when it matches neither
     * known id.
     */
    private String productId = "";
    private String checkId = "";
    private String checkItems = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_through_train);
		initView();
		requestModel = new OrderRequest();

		// Loads the user's patient records so that a single record can pre-fill the patient and
		// phone fields.
		request(GET_USER);
	}


	/**
	 * Declared after onCreate but as an instance final field, so it already holds its value when
	 * onCreate calls request(GET_USER).
	 */
	private final int GET_USER = 1103;

	private void initView() {
		//内容区域
		btn_left = (Button) getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
        tv_title = (TextView) getViewById(R.id.tv_title );
        tv_title.setText("1/2填写资料");
        doctor_view_line = getViewById(R.id.doctor_view_line);
        hospital_ray = (RelativeLayout) getViewById(R.id.hospital_ray);
		hospital_ray.setOnClickListener(this);
		hospital_txt = (TextView) getViewById(R.id.hospital_txt);
		subject_ray = (RelativeLayout) getViewById(R.id.subject_ray);
		subject_ray.setOnClickListener(this);
		subject_txt = (TextView) getViewById(R.id.subject_txt);
		visit_time_ray = (RelativeLayout) getViewById(R.id.visit_time_ray);
		visit_time_ray.setOnClickListener(this);
		visit_time_txt = (TextView) getViewById(R.id.visit_time_txt);
        doctor_ray = (RelativeLayout) getViewById(R.id.doctor_ray);
        doctor_txt = (EditText)getViewById(R.id.doctor_txt);

        edit_desc = (EditText) getViewById(R.id.edit_desc);

		patienter_ray = (RelativeLayout) getViewById(R.id.patienter_ray);
		patienter_ray.setOnClickListener(this);
		patienter_txt = (TextView) getViewById(R.id.patienter_txt);
		phone_txt = (EditText) getViewById(R.id.phone_txt);
		next_txt = (TextView) getViewById(R.id.next_txt);
		next_txt.setOnClickListener(this);

        // Picks the service from the productId extra: the first known id hides the doctor row and
        // uses method 5, the second shows it and requires a doctor with method 6, and any other id
        // is sent as checkId with method 7 and an optional doctor.
        if (getIntent().getStringExtra("productId") != null) {
            productId = getIntent().getStringExtra("productId");
            if("566644bab472652084362c8c".equals(productId)){
                doctor_ray.setVisibility(View.GONE);
                doctor_view_line.setVisibility(View.GONE);
                showDoctor = false;
                mServiceMethod = 5;
                checkId = "";
            }else if("566644e2b472652084362c8d".equals(productId)){
                showDoctor = true;
                mServiceMethod = 6;
                checkId = "";
            }else{
                checkId = getIntent().getStringExtra("productId");
                mServiceMethod = 7;
            }
        }
	}


	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.hospital_ray:
			intent = new Intent(this, SelectHospitalActivity.class);
			startActivityForResult(intent, RESULT_SELECT_HOSPITAL);
			break;
		case R.id.subject_ray:
			intent = new Intent(this, SubjectSelectActivity.class);
			intent.putExtra("name", "选择科室");
			startActivityForResult(intent, RESULT_SELECT_SUBJECT);
			break;
		case R.id.visit_time_ray:
			Intent booktimeIntent = new Intent(this, ReservateTimeActivity.class);
			// Passes the previous choice back so the picker can open on it; all three are 0 before
			// the first selection.
			booktimeIntent.putExtra("position", mPosition);
			booktimeIntent.putExtra("hour", mHour);
			booktimeIntent.putExtra("minute", mMinute);
			startActivityForResult(booktimeIntent, REQUEST_BOOK_TIME);
			break;
			
		
		case R.id.next_txt:{
			submitData();
			}
		break;
		
		case R.id.patienter_ray:{
			Intent patienrIntent = new Intent(this,PatientListActivity.class);
			// Uses request code 1, which onActivityResult handles as the patient selection.
			startActivityForResult(patienrIntent, 1);
		}
		break;
		}
	}

	/**
	 * Checks the fields in order and toasts only the first empty one; the doctor name counts only
	 * when showDoctor is true.
	 */
	private void submitData(){
		if (TextUtils.isEmpty(hospital_txt.getText().toString())) {
			ToastUtil.showToast(this, "请选择医院");
		} else if (TextUtils.isEmpty(subject_txt.getText().toString())  ) {
			ToastUtil.showToast(this, "请选择科室");
		}else if (TextUtils.isEmpty(visit_time_txt.getText().toString())  ) {
			ToastUtil.showToast(this, "请选择就诊时间");
		}else if (TextUtils.isEmpty(doctor_txt.getText().toString()) && showDoctor) {
			ToastUtil.showToast(this, "请输入医生名");
		}else if ( TextUtils.isEmpty(patienter_txt.getText().toString())) {
			ToastUtil.showToast(this, "请选择患者");
		} else if (TextUtils.isEmpty(phone_txt.getText().toString())) {
			ToastUtil.showToast(this, "请输入电话号码");
		} else {
			// Sends ids, not the shown names, for hospital, department and patient; the doctor id
			// is always empty and only the typed name is sent.
			requestModel.setProductId(productId);
			requestModel.setCheckId(checkId);
			requestModel.setPatientId(id);
			requestModel.setPatientTel(phone_txt.getText().toString());
			requestModel.setDoctorName(doctor_txt.getText().toString());
			requestModel.setDoctorId("");
			requestModel.setAppointmentTime(appointmentTime);
			requestModel.setHospitals(hospitalId);
			requestModel.setDepartments(depart_id);
			// A new empty list that shadows the field, so checkItems is always sent as the JSON
			// text of an empty array.
			List<String> checkItems = new ArrayList<String>();
			requestModel.setCheckItems(JSON.toJSONString(checkItems));
			requestModel.setRemark(edit_desc.getText().toString());

			// The dialog is closed in onSuccess or onFailure for SUBMIT_PATRENT_INFO.
			mDialog.show();
			request(SUBMIT_PATRENT_INFO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A cancelled picker leaves the previous selection untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case RESULT_SELECT_SUBJECT:
			if (intent != null) {
				String depart_name = intent.getStringExtra("depart_name");
				depart_id = intent.getStringExtra("depart_id");
				subject_txt.setText(depart_name);
			}
			break;
		case REQUEST_BOOK_TIME:
			if(intent != null){
				// time is the text shown to the user, while submitTime is the value put in the
				// order.
				String result_time = intent.getStringExtra("time");
				mPosition = intent.getIntExtra("position", 0);
				mHour = intent.getIntExtra("hour", 0);
				mMinute = intent.getIntExtra("minute", 0);
				appointmentTime = intent.getStringExtra("submitTime");
				
				visit_time_txt.setText(result_time);
			}
			break;
		case RESULT_SELECT_HOSPITAL:
			if(intent != null){
				String hospital = intent.getStringExtra("hospital");
				hospital_txt.setText(hospital);
				hospitalId = intent.getStringExtra("hospitalId");
			}
			break;
		case 1://选择患者返回
			if(intent != null){
				id = intent.getStringExtra("id");
				userId = intent.getStringExtra("userId");
				userName = intent.getStringExtra("userName");
				sex = intent.getStringExtra("sex");
				birthday = intent.getLongExtra("birthday", 0);
				relation = intent.getStringExtra("relation");
				telephone = intent.getStringExtra("telephone");
				age = intent.getIntExtra("age", 0);
				ageStr = intent.getStringExtra("ageStr");
				
				// Replaces any phone number already typed with the chosen patient's telephone.
				phone_txt.setText(telephone);
				patienter_txt.setText(userName);
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		Object result = null;
		PatientAction action = new PatientAction(this);
		switch (requsetCode) {
		case GET_USER:
			result = action.findByCreateUser();
			break;
		case SUBMIT_PATRENT_INFO:
			result = action.insertUserOrder(requestModel);
			break;
		default:
			result = super.doInBackground(requsetCode);
			break;
		}
		return result;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GET_USER:
			if(result != null){
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				FindByCreateUserResponse res = (FindByCreateUserResponse) result;
				// Pre-fills only when the reply holds exactly one record; with none or several the
				// user must pick from the patient list.
				if(res.isSuccess() && res.getData().size() == 1){
					FindByCreateUserData userData = res.getData().get(0);
					// Concatenating with an empty string turns these values into text for the
					// String fields.
					id = userData.getId() + "";
					userId = userData.getUserId()  + "";
					userName = userData.getUserName();
					sex = userData.getSex()  + "";
					birthday = userData.getBirthday();
					relation = userData.getRelation();
					telephone = userData.getTelephone();
					age = userData.getAge();
					ageStr = userData.getAgeStr();
					phone_txt.setText(telephone);
					patienter_txt.setText(userName);
				}
			}
			break;
		case SUBMIT_PATRENT_INFO:
			if(result != null){
				ThroughTrainResponse res = (ThroughTrainResponse) result;
				if(res.isSuccess()){
				    Intent intent = new Intent(this, BuyActivity.class);
                    // The price is multiplied by 100 before being passed, e.g. 35 becomes 3500.
                    intent.putExtra("price", res.getData().getPrice() * 100L);
                    intent.putExtra("serviceName", mServiceMethod);
                    intent.putExtra("orderId", res.getData().getId());
                    startActivity(intent);
				}else{
					// Shows the server's message and keeps the form as filled, so it can be
					// submitted again.
					Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			// Runs for a null result too, so the dialog opened in submitData is closed either way.
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// Lets the base class handle the failure first, then closes the submit dialog; a GET_USER
		// failure closes nothing here.
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case SUBMIT_PATRENT_INFO:
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			break;

		default:
			break;
		}
	}
}
