/*
 * Shows the basic details of one patient case and, in some modes, lets the user edit age, height,
 * weight, job and marital status and save them. onCreate reads a case id and a "from" mode from
 * the launching Intent. initViews then either fills the fields straight from Intent extras (mode
 * "diseaseData") or asks HttpCommClient to load the record, with replies delivered to mHandler by
 * message code. The loaded GetIllCasePatientData is kept in data and reused by the save button,
 * which copies the field values into it and sends an update. A successful update ends the activity
 * with RESULT_OK.
 */
package com.bellalia.dgrouppatient.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.BaseResponse;
import com.bellalia.dgrouppatient.http.bean.GetIllCasePatientData;
import com.bellalia.dgrouppatient.http.bean.GetIllCasePatientResponse;
import com.bellalia.dgrouppatient.ui.me.MedicalRecordFolderActivity;

public class PatientBaseInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private final static String TAG = PatientBaseInfoActivity.class.getSimpleName();
	
	/**
	 * Request codes passed to HttpCommClient and matched in mHandler to tell the load reply from
	 * the update reply; they only need to differ from each other.
	 */
	private final int GETILLCASEPATIENT = 56;
	private final int UPDATEILLCASEPATIENT = 67;
	
	private TextView tv_title;
	private Button btn_right;
	
	private TextView tv_name;
	private TextView tv_sex;
	private TextView edit_age;
	private EditText edit_height;
	private EditText edit_weight;
	private TextView tv_address;
	private TextView tv_phone;
	private TextView tv_marriage;
	private EditText edit_job;
	
	private LinearLayout layout_sex;
	private LinearLayout layout_address;
	private LinearLayout layout_marriage;
	
	/**
	 * Case id taken from the Intent and passed unchanged to the load request; it is null if the
	 * extra is absent.
	 */
	private String illCaseInfoId;
	/**
	 * Record from the last successful load. It stays null until then, and the save button does
	 * nothing while it is null.
	 */
	private GetIllCasePatientData data;
	
	/**
	 * Mode from the Intent that picks the branch of initViews and so which controls are enabled
	 * and whether a load request is sent.
	 */
	private String from;
	
	/**
	 * Filled from Intent extras only in the "diseaseData" mode and used just to fill the views
	 * once.
	 */
	private String heigth;
	private String marriage;
	private String profession;
	private String sex;
	private String weigth;
	private String patientName;
	private String age;
	private String area;
	private String telephone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patientdetail_baseinfo);
		
		// Both extras must be read before initViews, because its branches depend on from.
		illCaseInfoId = getIntent().getStringExtra("illcaseInfoId");
		from = getIntent().getStringExtra("from");
		
		initViews();
	}
	
	private void initViews() {
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("基本资料");
		btn_right = (Button) getViewById(R.id.btn_right);
		btn_right.setText("保存");
		btn_right.setOnClickListener(this);
		
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_sex = (TextView) getViewById(R.id.tv_sex);
		edit_age = (TextView) getViewById(R.id.edit_age);
		edit_height = (EditText) getViewById(R.id.edit_height);
		edit_weight = (EditText) getViewById(R.id.edit_weight);
		tv_address = (TextView) getViewById(R.id.tv_address);
		tv_phone = (TextView) getViewById(R.id.tv_phone);
		tv_marriage = (TextView) getViewById(R.id.tv_marriage);
		edit_job = (EditText) getViewById(R.id.edit_job);
		
		layout_sex = (LinearLayout) getViewById(R.id.layout_sex);
		layout_sex.setOnClickListener(this);
		layout_address = (LinearLayout) getViewById(R.id.layout_address);
		layout_marriage = (LinearLayout) getViewById(R.id.layout_marriage);
		layout_marriage.setOnClickListener(this);
		
		// In this mode no request is sent. Fields are filled from the extras, and an empty or
		// missing extra leaves the layout's default text in place.
		if("diseaseData".equals(from)){
			btn_right.setVisibility(View.VISIBLE);
			
			heigth = getIntent().getStringExtra("heigth");
			marriage = getIntent().getStringExtra("marriage");
			profession = getIntent().getStringExtra("profession");
			sex = getIntent().getStringExtra("sex");
			weigth = getIntent().getStringExtra("weigth");
			patientName = getIntent().getStringExtra("patientName");
			age = getIntent().getStringExtra("age");
			area = getIntent().getStringExtra("area");
			telephone = getIntent().getStringExtra("telephone");
			
			edit_age.setEnabled(false);
			edit_height.setEnabled(false);
			edit_weight.setEnabled(false);
			edit_job.setEnabled(false);
			layout_marriage.setEnabled(false);
			// Removes the drawables beside marital status so the disabled row does not look
			// tappable.
			tv_marriage.setCompoundDrawables(null, null, null, null);
			
			if(!TextUtils.isEmpty(heigth)){
				edit_height.setText(heigth);
			}
			if(!TextUtils.isEmpty(marriage)){
				tv_marriage.setText(marriage);
			}
			if(!TextUtils.isEmpty(profession)){
				edit_job.setText(profession);
			}
			if(!TextUtils.isEmpty(sex)){
				tv_sex.setText(sex);
			}
			if(!TextUtils.isEmpty(weigth)){
				edit_weight.setText(weigth);
			}
			if(!TextUtils.isEmpty(patientName)){
				tv_name.setText(patientName);
			}
			if(!TextUtils.isEmpty(age)){
				edit_age.setText(age);
			}
			if(!TextUtils.isEmpty(area)){
				tv_address.setText(area);
			}
			if(!TextUtils.isEmpty(telephone)){
				tv_phone.setText(telephone);
			}
		}else{
			// These checks run in order and later ones win for the save button: any other non-empty
			// from shows it again, and only "1" hides it after that.
			if(MedicalRecordFolderActivity.class.getSimpleName().equals(from)){
				btn_right.setVisibility(View.GONE);
				layout_marriage.setEnabled(false);
				layout_sex.setEnabled(false);
				edit_job.setEnabled(false);
				edit_age.setEnabled(false);
				edit_weight.setEnabled(false);
				edit_height.setEnabled(false);
				tv_marriage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}else if(!TextUtils.isEmpty(from)){
				btn_right.setVisibility(View.VISIBLE);
			}
			if("1".equals(from)){
				btn_right.setVisibility(View.GONE);
				layout_marriage.setEnabled(false);
				edit_weight.setEnabled(false);
				edit_height.setEnabled(false);
				edit_job.setEnabled(false);
				tv_marriage.setCompoundDrawables(null, null, null, null);
			}
			// mDialog comes from BaseActivity. It is shown here and dismissed in mHandler when the
			// reply arrives.
			if(mDialog != null){
				mDialog.show();
			}
			// Reached for every mode except "diseaseData", including a null from.
			HttpCommClient.getInstance().getIllCasePatient(this, mHandler, GETILLCASEPATIENT, illCaseInfoId);
		}
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_right:
			// The update sends the whole loaded object, so fields this screen does not edit, such
			// as name and phone, go back as they were loaded.
			if(data == null){
				break;
			}
			String age_ = edit_age.getText().toString();
			data.setAgeStr(age_);
			
			String height_ = edit_height.getText().toString();
			data.setHeight(height_);

			String weight_ = edit_weight.getText().toString();
			data.setWeight(weight_);
			
			String job = edit_job.getText().toString();
			data.setJob(job);
			
			// Reset first so that any label other than the married one, including an empty label,
			// is sent as false.
			data.setIsMarried(false);
			String marriage = tv_marriage.getText().toString();
			if(!TextUtils.isEmpty(marriage) && "已婚".equals(marriage)){
				data.setIsMarried(true);
			}
			if(mDialog != null){
				mDialog.show();
			}
			HttpCommClient.getInstance().updateIllCasePatient(this, mHandler, UPDATEILLCASEPATIENT, data);
			break;
		case R.id.layout_marriage:
			// Indexes 0 and 1 follow the order given to setOtherButtonTitles. Cancelling reaches
			// neither branch, so the text is unchanged.
			ActionSheet.createBuilder(this, getSupportFragmentManager())
			.setCancelButtonTitle("取消")
			.setOtherButtonTitles("已婚", "未婚")
			.setCancelableOnTouchOutside(true)
			.setListener(new ActionSheet.ActionSheetListener() {

			    @Override
			    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

			    }

			    @Override
			    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
			        if (index == 0) {
			        	tv_marriage.setText("已婚");

			        }
			        if (index == 1) {
			        	tv_marriage.setText("未婚");

			        }

			    }
			}).show();
			break;
		default:
			break;
		}
	}
	
	public void onLeftClick(View view){
		finish();
	}
	/**
	 * Created with the no-argument constructor during activity construction, so messages are
	 * handled on the main thread. msg.what is the request code, arg1 the status and obj the
	 * response or an error value.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETILLCASEPATIENT:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Only arg1 == 1 counts as a finished request; any other value leaves the fields
				// as they were and shows msg.obj as a message.
				if(msg.arg1 == 1){
					if(msg.obj != null){
						GetIllCasePatientResponse res = (GetIllCasePatientResponse) msg.obj;
						if(res.isSuccess()){
							data = res.getData();
							if(data != null){
								tv_name.setText(data.getPatientName());
								// Sex code "1" and code "2" each get their own label. Any other
								// value, including null, shows the third label; for example, "3"
								// shows it.
								if("1".equals(data.getSex())){
									tv_sex.setText("男");
								}else if("2".equals(data.getSex())){
									tv_sex.setText("女");
								}else{
									tv_sex.setText("保密");
								}
								edit_age.setText(data.getAgeStr());
								edit_height.setText(data.getHeight());
								edit_weight.setText(data.getWeight());
								tv_address.setText(data.getArea());
								tv_phone.setText(data.getTelephone());
								// Maps the flag back to the same two labels that the action sheet
								// sets and the save step reads, so a load followed by a save keeps
								// the value.
								if(data.getIsMarried()){
									tv_marriage.setText("已婚");
								}else{
									tv_marriage.setText("未婚");
								}
								edit_job.setText(data.getJob());
							}
						}
					}
				}else{
					UIHelper.ToastMessage(PatientBaseInfoActivity.this, msg.obj + "");
				}
				break;
			case UPDATEILLCASEPATIENT:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Unlike the load reply, a failed update shows nothing. Only a non-null,
				// successful BaseResponse closes the screen and returns RESULT_OK with an empty
				// Intent.
				if(msg.arg1 == 1){
					if(msg.obj != null){
						BaseResponse res = (BaseResponse) msg.obj;
						if(res.isSuccess()){
							Intent intent = new Intent();
							PatientBaseInfoActivity.this.setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
				
				break;
			}
		}
	};

}
