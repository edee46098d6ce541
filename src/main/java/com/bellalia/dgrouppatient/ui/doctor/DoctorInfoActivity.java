/*
 * Shows a doctor's profile page and routes the patient into consultation, booking, health-care and
 * review screens from it. Creation reads the doctor id and entry context from the Intent, then
 * fires four requests (base info, introduction, service packs, top evaluation tags) whose results
 * arrive in onSuccess under their request codes and fill the views. Responses can arrive in any
 * order, so the role flag from the introduction and the pack list each guard the other's styling.
 * Clicks either start other activities with data read back from the filled views, or fire
 * order-status and guide-check requests whose results decide the next screen.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.DiseaseTypeModel;
import com.bellalia.dgrouppatient.http.bean.DoctorBaseInfoResponse;
import com.bellalia.dgrouppatient.http.bean.DoctorIntroResponse;
import com.bellalia.dgrouppatient.http.bean.EvaluateGetTopSixResponse;
import com.bellalia.dgrouppatient.http.bean.EvaluateStat;
import com.bellalia.dgrouppatient.http.bean.OrderStatusResponse;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse.ServiceModel;
import com.bellalia.dgrouppatient.mode.DoctorServiceMode;
import com.bellalia.dgrouppatient.mode.OnResponse;
import com.bellalia.dgrouppatient.ui.health.HealthCareActivity;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.bellalia.dgrouppatient.ui.me.PatientInfoActivity;
import com.bellalia.dgrouppatient.utils.volley.Result;
import com.bellalia.dgrouppatient.widget.dialog.MessageDialog;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.httppolling.activities.Patient2DoctorTreatChatActivity;
import com.bellalia.im.httppolling.activities.Patient2GuideChatActivity;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DoctorInfoActivity extends BaseActivity implements OnClickListener, OnResponse {
	private static final String TAG = DoctorInfoActivity.class.getSimpleName();

	private TextView personal_data_name;
	private LinearLayout service_phone_layout,  service_book_layout,service_health_layout,service_text_layout;
	private TextView service_phone,  service_book,service_health,service_text,cancel_attention_txt;
	private TextView consult_txt, doctor_online_company, offline_company, consult_record_list, tv_title;
	private TextView friend_personal_data_introduce;
	private ImageView friend_personal_data_avatar;
	private TextView friend_personal_data_position;
	private LinearLayout introduce_lay;
	private RelativeLayout offline_info_layout;
	private Button btn_left;
	private TextView attention_txt, personal_data_no;
	/**
	 * Packs picked from the service query by packType (1 text, 2 phone); each stays null until a
	 * matching pack arrives, and the click handlers check for null before use.
	 */
	private ServiceModel mServiceFreeModel, mServiceTextModel,mServiceTelModel;
	/**
	 * Request codes passed to request(); doInBackground, onSuccess and onFailure all switch on
	 * these same values to pair each call with its response handling.
	 */
	private final int GET_QUERYSERVICE_CODE = 3001, GET_DOCTOR_BASEINFO_CODE = 3002, GET_DOCTOR_INTRO_CODE = 3003,
			GET_DOCTOR_EVALUATE_TOPSIX = 3004, GET_ORDER_STATUS = 3005, GET_GUID_EXIST = 3006;
	private Friend friend;
	private DoctorServiceMode mDoctorServiceMode;
	private long onLinePrice;
	/**
	 * Filled from the introduction response and forwarded to FillInfoActivity; if the order-status
	 * reply comes back before the introduction, the defaults 0 and false are sent.
	 */
	private boolean isFree;

	private List<String> mAllTags = new ArrayList<String>();

	private TextView patient_evaluate_num,patient_evaluate_percent,patient_evaluate_more;
	private FlowLayout mAllTagFlowLayout;
	private View patient_evaluate_divide;
	private LinearLayout patient_evaluate_layout;
	private List<EvaluateStat> evaluateStatList = new ArrayList<EvaluateStat>();
	/**
	 * Start as empty strings so DoctorDetailActivity receives non-null extras even when the
	 * introduction request fails.
	 */
	private String introduce = "", skill = "", specialStr = "";
	public static final int observer_msg_what_popuwindow_dismiss = 333;
	private PopupWindow popWindow;
	private ImageView img_right;
	private String name = "", hospital = "", position = "", avatarUrl = "";
	private User scanUser;
	private String doctorGroup,doctorId;
	/**
	 * mDoctorId comes from the "friendId" extra and stays "" when absent; every doctor request and
	 * forwarded Intent uses it.
	 */
	private String mDoctorId = "", mDoctorNum = "", fromActivity = "";
	private String ownerId, packId;
	private GroupInfo2Bean res;
	/**
	 * The "mode" extra selects between the online-clinic flow and the appointment flow, which
	 * reassigns a doctor to an existing order.
	 */
	public static final int MODE_ONLINE_CLINIC = 0, MODE_APPOINTMENT = 1;
	private int mPackType = 0;// type 1,图文 2:电话 3:健康关怀
	private int mMode = MODE_ONLINE_CLINIC;
	private String mOrderId = "";
	private String msgGroupId = "";
	/**
	 * Role from the introduction: 1 is treated as a doctor and 2 disables every service entry; it
	 * starts at 1 so service packs are styled if they arrive before the role is known.
	 */
	int doctorOrNurse = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_info);
		initView();
		initData();
	}

	/**
	 * The service mode is given this activity as its OnResponse listener, so its replies come back
	 * through onResult.
	 */
	private void initData() {
		mDoctorServiceMode = new DoctorServiceMode(this,this);

	}

	/**
	 * Reads the entry extras before binding views because the consult button's text and visibility
	 * depend on them, then starts the four profile requests.
	 */
	private void initView() {
		if (getIntent().getStringExtra("ownerId") != null)
			ownerId = getIntent().getStringExtra("ownerId");		
		if (getIntent().getStringExtra("friendId") != null)
			mDoctorId = getIntent().getStringExtra("friendId");
		if (getIntent().getStringExtra("fromActivity") != null)
			fromActivity = getIntent().getStringExtra("fromActivity");
		mMode = getIntent().getIntExtra("mode", MODE_ONLINE_CLINIC);
		consult_txt = (TextView) getViewById(R.id.consult_txt);
		consult_txt.setOnClickListener(this);
		// When both conditions hold, the appointment label set below replaces this one because it
		// is applied later.
		if (!TextUtils.isEmpty(fromActivity) && "AppointmentDoctorActivity".equals(fromActivity)) {
			consult_txt.setVisibility(View.VISIBLE);
			consult_txt.setText("电话咨询");
		}
		// Only this mode reads orderId and groupId; consult clicks use them to reassign the
		// doctor.
		if (mMode == MODE_APPOINTMENT) {
			consult_txt.setVisibility(View.VISIBLE);
			consult_txt.setText("预约医生");
			mOrderId = getIntent().getStringExtra("orderId");
			msgGroupId = getIntent().getStringExtra("groupId");
		}
		img_right = (ImageView) getViewById(R.id.img_right);
		img_right.setOnClickListener(this);
		img_right.setVisibility(View.VISIBLE);
		
 		btn_left = (Button) getViewById(R.id.btn_left);
 		btn_left.setOnClickListener(this);
 
		friend_personal_data_avatar = (ImageView) getViewById(R.id.friend_personal_data_avatar);
		personal_data_name = (TextView) getViewById(R.id.personal_data_name);
		friend_personal_data_position = (TextView) getViewById(R.id.friend_personal_data_position);
		offline_info_layout = (RelativeLayout) getViewById(R.id.offline_info_layout);
		offline_info_layout.setOnClickListener(this);
		doctor_online_company = (TextView) getViewById(R.id.doctor_online_company);
		service_phone = (TextView) getViewById(R.id.service_phone);
		service_phone_layout = (LinearLayout) getViewById(R.id.service_phone_layout);
		service_phone_layout.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so clickability is switched off afterwards;
		// the service query turns it back on only for packs the doctor offers.
		service_phone_layout.setClickable(false);
		service_text = (TextView) getViewById(R.id.service_text);
		service_text_layout = (LinearLayout) getViewById(R.id.service_text_layout);
		service_text_layout.setOnClickListener(this);
		service_text_layout.setClickable(false);
		service_book = (TextView) getViewById(R.id.service_book);
		service_book_layout = (LinearLayout) getViewById(R.id.service_book_layout);
 
		service_book_layout.setOnClickListener(this);
		service_book_layout.setClickable(false);
		service_health_layout = (LinearLayout) getViewById(R.id.service_health_layout);
 
		service_health_layout.setOnClickListener(this);
		service_health_layout.setClickable(false);
		service_health = (TextView) getViewById(R.id.service_health);
		offline_company = (TextView) getViewById(R.id.offline_company);
		friend_personal_data_introduce = (TextView) getViewById(R.id.friend_personal_data_introduce);
 
		consult_record_list = (TextView) getViewById(R.id.consult_record_list);
		consult_record_list.setOnClickListener(this);
 
		introduce_lay = (LinearLayout) getViewById(R.id.introduce_lay);
		introduce_lay.setOnClickListener(this);
 
		tv_title = (TextView) getViewById(R.id.tv_title);

		attention_txt = (TextView) getViewById(R.id.attention_txt);
		cancel_attention_txt = (TextView) getViewById(R.id.cancel_attention_txt);
 
		personal_data_no = (TextView) getViewById(R.id.personal_data_no);
		patient_evaluate_divide = getViewById(R.id.patient_evaluate_divide);
		patient_evaluate_layout = (LinearLayout) getViewById(R.id.patient_evaluate_layout);
		patient_evaluate_num = (TextView) getViewById(R.id.patient_evaluate_num);
		patient_evaluate_percent =  (TextView) getViewById(R.id.patient_evaluate_percent);
		mAllTagFlowLayout = (FlowLayout)getViewById(R.id.alltag);
		
		patient_evaluate_more = (TextView)getViewById(R.id.patient_evaluate_more);
		patient_evaluate_more.setOnClickListener(this);
  

		// One progress dialog covers all four requests; the first of base info, introduction or
		// top-six to return closes it, and the service-pack reply never does.
		mDialog.show();
		request(GET_DOCTOR_BASEINFO_CODE);
		request(GET_DOCTOR_INTRO_CODE);
		request(GET_QUERYSERVICE_CODE);
		request(GET_DOCTOR_EVALUATE_TOPSIX);

	}

	/**
	 * Dispatches by view id; the service entries only receive clicks once a pack response has made
	 * them clickable.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.img_right:
			// The popup is built once and reused, so later taps only show it again.
			if (popWindow == null) {
				int mWidth = LayoutParams.WRAP_CONTENT;
				int mHeight = LayoutParams.WRAP_CONTENT;
				View contentView = getLayoutInflater().inflate(R.layout.doctor_popwindow, null);
 				popWindow = new PopupWindow(contentView, mWidth, mHeight);
				popWindow.setFocusable(true);
				popWindow.setBackgroundDrawable(new BitmapDrawable());
				RelativeLayout report_text = (RelativeLayout) contentView.findViewById(R.id.rl_report);
				report_text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Looks up the signed-in user's friend list; if the doctor is already a
						// friend, a toast is shown and nothing else happens.
						String ownerId = UserSp.getInstance(DApplication.getUniqueInstance()).getUserId("");
						Friend f = FriendDao.getInstance().getFriend(ownerId, mDoctorId);
						if (f != null) {
							ToastUtil.showToast(DoctorInfoActivity.context, "您已是该医生好友，您可以通过购买套餐咨询。");
						} else {
							// Arriving from the "PatientInfo" screen means the patient-info page
							// is already below this one, so closing this page returns there
							// instead of opening another.
							if ("PatientInfo".equals(fromActivity)) {
								if (popWindow != null && popWindow.isShowing()) {
									popWindow.dismiss();
								}
								finish();
							} else {
								// Doctor details are read back from the filled views, so they are
								// empty if base info has not arrived yet.
								Intent intent = new Intent();
								intent.setClass(DoctorInfoActivity.this, PatientInfoActivity.class);
								intent.putExtra("from", "DoctorInfoActivity");
								intent.putExtra("doctorAvater", avatarUrl);
								intent.putExtra("doctorName", personal_data_name.getText().toString());
								intent.putExtra("doctorNo", personal_data_no.getText().toString());
								intent.putExtra("doctorDesp", friend_personal_data_position.getText().toString());
								intent.putExtra("doctorHospital", doctor_online_company.getText().toString());
								intent.putExtra("doctorId", mDoctorId);
								DoctorInfoActivity.this.startActivity(intent);
								if (popWindow != null && popWindow.isShowing()) {
									popWindow.dismiss();
								}
							}
						}
					}
				});
			}
			// Shown under the title-bar icon, shifted 20 px down.
			popWindow.showAsDropDown(v, 0, 20);
			break;
		case R.id.consult_txt:
			// Three outcomes: appointment mode reassigns the doctor through the service mode
			// (reply in onResult with code 4); the appointment-doctor entry checks for an open
			// guide consultation first; any other entry asks for an existing order with this
			// doctor.
			if (mMode == MODE_APPOINTMENT) {
				mDoctorServiceMode.sendNewDoctor(msgGroupId, mOrderId, mDoctorId);
			} else {
				// The guide check only runs once a phone pack is known, since its success path
				// forwards mServiceTelModel.
				if (!TextUtils.isEmpty(fromActivity) && "AppointmentDoctorActivity".equals(fromActivity)) {
					if(mServiceTelModel != null){
						mDialog.show();
						request(GET_GUID_EXIST);
					}
				} else {
					mDialog.show();
					request(GET_ORDER_STATUS);
				}
			}
			break;
		case R.id.service_phone_layout:
			// Starts the service screen with the "free" method and the free pack.
			Intent intent =  new Intent(this,ConsultServiceActivity.class);
			intent.putExtra("service", mServiceFreeModel);
			intent.putExtra("name", personal_data_name.getText().toString());
			intent.putExtra("hospital",doctor_online_company.getText().toString());
			intent.putExtra("position", friend_personal_data_position.getText().toString());
			intent.putExtra("method", "free");
			intent.putExtra("doctorId", mDoctorId);
			intent.putExtra("packId", mServiceFreeModel.getId());
			intent.putExtra("friendName", getIntent().getStringExtra("friendName"));
			intent.putExtra("doctor_group", doctorGroup);
			intent.putExtra("doctor_no", mDoctorNum);
			intent.putExtra("avatarUrl", avatarUrl);
			startActivity(intent);
			break;
		case R.id.service_text_layout:
			if(mServiceTextModel != null){
				Intent intent_text =  new Intent(this,ConsultServiceActivity.class);
				intent_text.putExtra("service", mServiceTextModel);
				intent_text.putExtra("name", personal_data_name.getText().toString());
				intent_text.putExtra("hospital",doctor_online_company.getText().toString());
				intent_text.putExtra("position", friend_personal_data_position.getText().toString());
				intent_text.putExtra("method", "text");
				intent_text.putExtra("doctorId", mDoctorId);
				intent_text.putExtra("packId", mServiceTextModel.getId());
				intent_text.putExtra("friendName", getIntent().getStringExtra("friendName"));
				intent_text.putExtra("doctor_group", doctorGroup);
				intent_text.putExtra("doctor_no", mDoctorNum);
				intent_text.putExtra("avatarUrl", avatarUrl);
				startActivity(intent_text);
			}
			break;
		case R.id.service_book_layout:
			// Booking by phone needs an open-guide check first; the outcome is handled under
			// GET_GUID_EXIST in onSuccess.
			if(mServiceTelModel != null){
				mDialog.show();
				request(GET_GUID_EXIST);
			}
			
			break;
		case R.id.service_health_layout:
 	
			Intent hhealthcare = new Intent(this, HealthCareActivity.class);
			hhealthcare.putExtra("doctorId", mDoctorId);
			hhealthcare.putExtra("doctorName", personal_data_name.getText().toString());
			startActivity(hhealthcare);
			break;
		case R.id.offline_info_layout:
			if (mDoctorId != null) {
				Intent intent1 = new Intent(this, OutPatientTableActivity.class);
				intent1.putExtra("friendId", mDoctorId);
				startActivity(intent1);
			}
			break;
		case R.id.introduce_lay:
			Intent intent2 = new Intent(this, DoctorDetailActivity.class);
			// specialStr already has the skill text appended when expertise exists, so the detail
			// screen receives the skill in both extras in that case.
			intent2.putExtra("introduce", introduce);
			intent2.putExtra("specialStr", specialStr);
			intent2.putExtra("skill", skill);
			intent2.putExtra("name", personal_data_name.getText().toString());
			intent2.putExtra("hospital",doctor_online_company.getText().toString());
			intent2.putExtra("position", friend_personal_data_position.getText().toString());
			intent2.putExtra("avatarUrl", avatarUrl);
			intent2.putExtra("doctorNum", mDoctorNum);
			startActivity(intent2);
			break;
		case R.id.patient_evaluate_more:
			Intent intent3 = new Intent(this, PatientEvaluateActivity.class);
			intent3.putExtra("doctorId", mDoctorId);
			startActivity(intent3);
			break;
		}
	}

	/**
	 * Maps each request code to a PatientAction call for this doctor; onSuccess casts each result
	 * to the response type its call yields, and unknown codes go to the base class.
	 */
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		Object response = null;
		PatientAction patientAction = new PatientAction(this);
		switch (requsetCode) {
		case GET_QUERYSERVICE_CODE:
			//查询医生服务包
			response = patientAction.getQueryPack(mDoctorId);
			break;
			
		case GET_DOCTOR_BASEINFO_CODE:
			//获取基本信息
			response = patientAction.getDoctorBaseInfo(mDoctorId);
			break;
		case GET_DOCTOR_INTRO_CODE:
			//获取介绍信息
			response = patientAction.getDoctorIntroInfo(mDoctorId);
			break;
		case GET_DOCTOR_EVALUATE_TOPSIX:
			//获取标签信息
			response  = patientAction.evaluatGetTopSix(mDoctorId);
			break;
		case GET_ORDER_STATUS:
 
			response = patientAction.getOrderByDoctorAndUser(mDoctorId, ownerId);
			break;
		case GET_GUID_EXIST:

			response = patientAction.getGuidExist();
			break;
		default:
			response = super.doInBackground(requsetCode);
			break;
		}
		return response;
	}

	/**
	 * Updates views for each response type; a null result or an unsuccessful response leaves the
	 * views as they were.
	 */
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GET_QUERYSERVICE_CODE:
			if(result != null){
 				ServiceResponse res = (ServiceResponse)result;
				if(res.isSuccess()){
  					// A doctor may offer several packs; each recognised type styles its entry,
  					// stores the pack and makes the entry clickable, and a later pack of the same
  					// type replaces the earlier one.
  					for (int i = 0; i < res.getData().size(); i++) {
						// If the introduction already reported role 2, packs are ignored; if it
						// arrives later, its role-2 branch grays out these entries again.
						if (doctorOrNurse == 1) {
							Drawable drawable;
							if (res.getData().get(i).getPackType() == 1) {
								service_text.setTextColor(getResources().getColor(R.color.white));
								drawable = getResources().getDrawable(R.drawable.tuwenzixun);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								service_text.setCompoundDrawables(null, drawable, null, null);
								mServiceTextModel = res.getData().get(i);
								service_text_layout.setClickable(true);
								doctorId = mServiceTextModel.getDoctorId();
							} else if (res.getData().get(i).getPackType() == 2) {
								service_book.setTextColor(getResources().getColor(R.color.white));
								drawable = getResources().getDrawable(R.drawable.dianhuazixun);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								service_book.setCompoundDrawables(null, drawable, null, null);
								mServiceTelModel = res.getData().get(i);
								service_book_layout.setClickable(true);
								doctorId = mServiceTelModel.getDoctorId();
								if (!TextUtils.isEmpty(fromActivity)
										&& "AppointmentDoctorActivity".equals(fromActivity)) {
									consult_txt.setVisibility(View.VISIBLE);
									// Price is divided by 100 for display, e.g. 5000 shows as 50
									// per 15 minutes; this replaces the plain label set in
									// initView.
									consult_txt.setText("电话咨询(￥" + res.getData().get(i).getPrice() / 100 + "/15分钟)");
								}
							} else if (res.getData().get(i).getPackType() == 3) {
								service_health.setTextColor(getResources().getColor(R.color.white));
								drawable = getResources().getDrawable(R.drawable.healthcare02);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								service_health.setCompoundDrawables(null, drawable, null, null);
								service_health_layout.setClickable(true);
							}
						}
					}
				}
			}
			break;
		case GET_DOCTOR_BASEINFO_CODE:
			if (result != null) {
				DoctorBaseInfoResponse obj = (DoctorBaseInfoResponse) result;
				if (obj.isSuccess()) {
					personal_data_name.setText(obj.getData().getName());
					tv_title.setText(obj.getData().getName());
					String picFileName = obj.getData().getHeadPicFileName();
					// Builds the avatar URL from the doctor id and file name; an empty URL falls
					// back to the bundled default avatar.
					avatarUrl = StringUtils.getAvatarUrl(mDoctorId, picFileName);
					if (!TextUtils.isEmpty(avatarUrl)) {
						ImageLoader.getInstance().displayImage(avatarUrl, friend_personal_data_avatar);
					} else {
						friend_personal_data_avatar.setImageResource(R.drawable.doctor_normal);
					}
					String position = obj.getData().getTitle();
					String hospital = obj.getData().getHospital();
					String departments = obj.getData().getDepartments();
					mDoctorNum = obj.getData().getDoctorNum();
					// The doctor number line is hidden when the number is null or empty.
					if (mDoctorNum != null && !mDoctorNum.equals("")) {
						personal_data_no.setText(getString(R.string.common_doctor_no, mDoctorNum));
					} else {
						personal_data_no.setVisibility(View.GONE);
					}
					// Title and department are joined with "-", e.g. title "Chief" and department
					// "Cardiology" give "Chief-Cardiology"; with no department the title stands
					// alone.
					String s1 = position;
					if (!TextUtils.isEmpty(departments)) {
						s1 = s1 + "-" + departments;
					}
					friend_personal_data_position.setText(s1);
					if (obj.getData().getGroupName() != null) {
						doctorGroup = obj.getData().getGroupName();
						doctor_online_company.setText(doctorGroup);
					}
					// The offline clinic line joins hospital and the title line with a full-width
					// comma.
					offline_company.setText(hospital + "，" + s1);
				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GET_DOCTOR_INTRO_CODE:
			if (result != null) {
				DoctorIntroResponse obj = (DoctorIntroResponse) result;
				if (obj.isSuccess()) {
					// Role is parsed as an integer, so a non-numeric value throws
					// NumberFormatException here.
					if (obj.getData().getRole() != null) {
						doctorOrNurse = Integer.valueOf(obj.getData().getRole());
						// For role 2 the menu icon is hidden and the three service entries get
						// their grayed icons and become unclickable, whatever the pack query
						// returned.
						if (doctorOrNurse == 2) {
 
							img_right.setVisibility(View.GONE);

							Drawable drawable = getResources().getDrawable(R.drawable.tuwenzixun01);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							service_text.setCompoundDrawables(null, drawable, null, null);
							service_text_layout.setClickable(false);
 
							drawable = getResources().getDrawable(R.drawable.dianhuazixun01);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							service_book.setCompoundDrawables(null, drawable, null, null);
							service_book_layout.setClickable(false);
 
							drawable = getResources().getDrawable(R.drawable.healthcare02_no);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							service_health.setCompoundDrawables(null, drawable, null, null);
							service_health_layout.setClickable(false);
						}
					}

					if (obj.getData().getIntroduction() != null) {
						introduce = obj.getData().getIntroduction();
					}

					if (obj.getData().getSkill() != null) {
						skill = obj.getData().getSkill();
					}

					// Joins expertise names with full-width commas and strips the trailing one,
					// e.g. ["A","B"] gives "A，B，" and then "A，B"; an empty list leaves "".
					if (obj.getData().getExpertise() != null) {
						specialStr = "";
						for (int i = 0; i < obj.getData().getExpertise().size(); i++) {
							specialStr = specialStr + obj.getData().getExpertise().get(i).getName() + "，";
						}
						if (specialStr.contains("，")) {
							specialStr = specialStr.substring(0, specialStr.lastIndexOf("，"));
						}
					}

					// Summary priority: expertise plus skill, then skill alone, then introduction,
					// then the placeholder text.
					if (TextUtils.isEmpty(specialStr)) {
						if (TextUtils.isEmpty(skill)) {
							if (TextUtils.isEmpty(introduce)) {
								friend_personal_data_introduce.setText("暂无");
							} else {
								friend_personal_data_introduce.setText(introduce);
							}
						} else {
							friend_personal_data_introduce.setText(skill);
						}

					} else {

						// Skill is added on a new line after the expertise list; with an empty
						// skill the text ends in a line break.
						specialStr = specialStr + "\n" + skill;
						friend_personal_data_introduce.setText(specialStr);
					}

					// The online-clinic label is only set outside the appointment-doctor entry and
					// appointment mode, and only for role 1 with onLineState "1".
					if (TextUtils.isEmpty(fromActivity) || !"AppointmentDoctorActivity".equals(fromActivity)) {
						if (doctorOrNurse == 1 && mMode != MODE_APPOINTMENT) {
							String isOnLineStr = obj.getData().getOnLineState();
							if (!TextUtils.isEmpty(isOnLineStr) && "1".equals(isOnLineStr)) {
								consult_txt.setVisibility(View.VISIBLE);
								String isFreeStr = obj.getData().getIsFree();
								if (!TextUtils.isEmpty(isFreeStr) && "true".equals(isFreeStr)) {
									isFree = true;
									consult_txt.setText("在线门诊(免费)");
									onLinePrice = 0;
								} else {
									isFree = false;
									// Same display rule as the phone label, e.g. price 3000 shows
									// as 30; the undivided price is kept for the order screen.
									consult_txt.setText("在线门诊(￥" + obj.getData().getPrice() / 100 + "/15分钟)");
									onLinePrice = obj.getData().getPrice();
								}
							}
						}
					}
				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GET_DOCTOR_EVALUATE_TOPSIX:
			// Dismissed before the null check so the dialog closes even on an empty reply.
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			if(result != null){
				EvaluateGetTopSixResponse res = (EvaluateGetTopSixResponse) result;
				if(res.isSuccess()){
					// Each tag becomes "name +count", e.g. name "Patient" with count 12 gives
					// "Patient +12"; without any tags the whole review block is hidden.
					if(res.getData() != null && res.getData().getEvaluateStatList() != null && res.getData().getEvaluateStatList().size() > 0){
						patient_evaluate_layout.setVisibility(View.VISIBLE);
						patient_evaluate_divide.setVisibility(View.VISIBLE);
						patient_evaluate_num.setText(res.getData().getUserNum()+"条用户评价");
						patient_evaluate_percent.setText("评分："+res.getData().getGoodRate());
						evaluateStatList = res.getData().getEvaluateStatList();
						mAllTags.clear();
						for(EvaluateStat item : evaluateStatList){
							mAllTags.add(item.getName()+" +"+item.getCount());
						}
						showAllTag();
					}else{
						patient_evaluate_layout.setVisibility(View.GONE);
						patient_evaluate_divide.setVisibility(View.GONE);
					}
				}
			}
			break;
		case GET_ORDER_STATUS:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				OrderStatusResponse obj1 = (OrderStatusResponse) result;
				if (obj1.isSuccess()) {
					// Order status "2" or "3" means a consultation with this doctor is already in
					// progress, so the patient is offered that conversation instead of a new
					// order.
					if (obj1.getData() != null && (obj1.getData().getOrderStatus().equals("2") || obj1.getData().getOrderStatus().equals("3"))) {
						showMesageDialog(personal_data_name.getText().toString(), obj1.getData().getGid(), obj1.getData().getOrderId());
						
					} else {
						// Otherwise a new online-clinic order starts with the price and free flag
						// from the introduction.
						Intent intent = new Intent(this, FillInfoActivity.class);
						intent.putExtra("name", personal_data_name.getText().toString());
						intent.putExtra("price", onLinePrice);
						intent.putExtra("isFree", isFree);
						intent.putExtra("serviceName", "在线门诊");
						intent.putExtra("doctorid", mDoctorId);
						intent.putExtra("method", "online");
						intent.putExtra("packId", "");
						// "doctorid" carries the page's doctor id while "doctorId" carries the id
						// taken from a service pack, which is null if no text or phone pack has
						// arrived.
						intent.putExtra("doctorId", doctorId);
						intent.putExtra("desp", friend_personal_data_position.getText().toString());
						startActivity(intent);
					}
				}
			}
			break;
		case GET_GUID_EXIST:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if(result != null){
				// Kept in a field because the dialog listener below reads res when clicked, so a
				// newer reply stored here before the click is what it uses.
				res = (GroupInfo2Bean)result;
				if(res.isSuccess()){
					Intent intent_book =  new Intent(this,ConsultServiceActivity.class);
					intent_book.putExtra("service", mServiceTelModel);
					intent_book.putExtra("name", personal_data_name.getText().toString());
					intent_book.putExtra("hospital",doctor_online_company.getText().toString());
					intent_book.putExtra("position", friend_personal_data_position.getText().toString());
					intent_book.putExtra("method", "book");
					intent_book.putExtra("doctorId", mDoctorId);
					intent_book.putExtra("packId", mServiceTelModel.getId());
					intent_book.putExtra("friendName", getIntent().getStringExtra("friendName"));
					intent_book.putExtra("doctor_group", doctorGroup);
					intent_book.putExtra("doctor_no", mDoctorNum);
					intent_book.putExtra("avatarUrl", avatarUrl);
					startActivity(intent_book);
				}else{
					// A failed check with group data means an unfinished guide consultation
					// exists; the dialog offers to open it, and without that data only the server
					// message is shown.
					if(res.data !=null && res.data.gid !=null){
						MessageDialog singleChatDialog = new MessageDialog(this, null, "查看咨询", "取消",
								"您还有未结束的导医咨询，请查看。有需要找其他医生可以结束咨询后再次下单。");
						// The first button opens the guide chat for the stored group with this
						// doctor's id.
						singleChatDialog.setBtn1ClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// 跳转导医会话
								Patient2GuideChatActivity.openUI(DoctorInfoActivity.this, res.data.gname, res.data.gid, mDoctorId,"", "GET_GUID_EXIST");
							}
						});
						singleChatDialog.show();
					}else {
						ToastUtil.showToast(context, res.resultMsg);
					}
				}
			}
			break;
			
		}
	}

	/**
	 * 提示正在咨询该医生，确认后跳转问诊会话
	 */
	private void showMesageDialog(final String name, final String gid, final String orderId) {
			// Confirming opens the treatment chat for the existing order's group.
			MessageDialog dialog = new MessageDialog(this, "您正在咨询该医生，是否查看？");
			dialog.setBtn1ClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Patient2DoctorTreatChatActivity.openUI(DoctorInfoActivity.this, name, gid, mDoctorId,orderId);
			}
		});
		dialog.show();
	}

	/**
	 * The base class handles the failure first; each case here only closes the shared progress
	 * dialog, and the service-pack and unknown codes change nothing here.
	 */
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		 
		
		case GET_DOCTOR_BASEINFO_CODE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GET_DOCTOR_INTRO_CODE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GET_GUID_EXIST:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		case GET_DOCTOR_EVALUATE_TOPSIX:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GET_ORDER_STATUS:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		}
	}

	/**
	 * 把所有的tag都显示出来
	 */
	protected void showAllTag()
	{
		// Clears earlier tag views so repeated top-six replies do not stack duplicates.
		if (mAllTags != null) {
			mAllTagFlowLayout.removeAllViews();  
			for (String tagName : mAllTags)
			{
				addAllTagToFlowLayout(tagName);
			}
		}

	}

	/**
	 * 把每个tag都添加到FlowLayout中
	 */
	protected void addAllTagToFlowLayout(String tagName)
	{
		
		// Empty tag strings are skipped, so they add no view.
		if (!TextUtils.isEmpty(tagName)) {
			TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tag_text2, mAllTagFlowLayout, false);
			tv.setBackgroundResource(R.drawable.label_bg_gray);

			// Splits at the first space into two styled parts, e.g. "Patient +12" gives "Patient"
			// in one style and "+12" in the other; a name that itself holds a space is split at
			// that earlier space.
			if (tagName.contains(" ")) {
				SpannableString str = new SpannableString(tagName);
				int position = tagName.indexOf(" ");

				str.setSpan(new TextAppearanceSpan(this, R.style.evaluate_style1), 0, position,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.setSpan(new TextAppearanceSpan(this, R.style.evaluate_style2), position + 1, tagName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 
				tv.setText(str, TextView.BufferType.SPANNABLE);

			} else {
				tv.setText(tagName);
				tv.setTextColor(getResources().getColor(R.color.gray_333333));
			}

			mAllTagFlowLayout.addView(tv);
		}
	}

 

	/**
	 * Receives replies from the doctor service mode; only request code 4 with result code 1 is
	 * acted on.
	 */
	@Override
	public void onResult(Object result, int requestCode) {
		if (result != null && 4 == requestCode) {
			Result res = (Result) result;
			if (res.getResultCode() == 1) {
				// Observers are told to dismiss popups, then this page and any open
				// FindDoctorActivity are closed so the user leaves the doctor search flow.
				mObserverUtil.sendObserver(DoctorInfoActivity.class, observer_msg_what_popuwindow_dismiss, null);
				finish();
				AppManager.getAppManager().finishActivity(FindDoctorActivity.class);
			}
		}
	}

	/**
	 * Pending service-mode requests are cancelled before teardown so their replies do not reach
	 * this finished activity.
	 */
	@Override
	public void onDestroy() {
		mDoctorServiceMode.cancelAll();
		super.onDestroy();
	}
}
