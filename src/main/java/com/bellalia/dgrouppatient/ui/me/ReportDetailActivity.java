/*
 * Shows the details of one check-in order, identified by the "orderId" extra. It links to the
 * doctor's profile, a chat with the doctor and a full-size image viewer. initView binds the views,
 * reads the intent extras, shows the dialog and requests HANDLER_GET_ORDER_DETAIL; doInBackground
 * then fetches orderDetail(orderId). onSuccess fills the doctor, status, check-in record, patient
 * and image sections. It also stores the order in bean and the doctor ID in friendId, which the
 * click handlers read later, so those actions rely on a load having succeeded.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.OrderDetailImgAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.CheckInVo;
import com.bellalia.dgrouppatient.http.bean.DoctorVo;
import com.bellalia.dgrouppatient.http.bean.OrderDiseaseResponse;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//报到详情
public class ReportDetailActivity extends BaseActivity implements View.OnClickListener{
	private Button btn_left;
	private TextView tv_title;
	private LayoutInflater inflater;
	private OrderDetailImgAdapter adapter;
	private NoScrollerGridView noscrollgridview;
	private ScrollView scrollview;
	private ImageView img_order,img_head;
	private TextView order_id,tv_statu,tv_name,tv_keshi,tv_group,charts_no,charts_hospital,charts_time,charts_result,tv_taocan,desc,btn_bdzixun,
	patient_age,patient_name,patient_sex,patient_phone;
	private RelativeLayout layout_doctor;
	/**
	 * Null until a successful load; the chat click checks it before use.
	 */
	private OrderInfo bean;
	
	/**
	 * The only request code handled here; any other code goes to the base class.
	 */
	private final int HANDLER_GET_ORDER_DETAIL = 909;
	
	/**
	 * orderId and msgGroupId come from the launching intent; friendId is filled from the loaded
	 * order's doctor ID.
	 */
	private String msgGroupId,friendId,orderId;
	/**
	 * Read from the "hidenConsult" extra, defaulting to false.
	 */
	private boolean mHidenConsult = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_detail);
		tv_title = getViewById(R.id.tv_title);
		tv_title.setText("报到详情");
		btn_left = getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		
		inflater = LayoutInflater.from(this);
		initView();
	}
	
	private void initView(){

		scrollview = (ScrollView) findViewById(R.id.scrollview);
		adapter = new OrderDetailImgAdapter(this, inflater);
		noscrollgridview = (NoScrollerGridView) findViewById(R.id.noscrollgridview);
		noscrollgridview.setAdapter(adapter);
		noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The grid's items are image URL strings, passed to the viewer under
				// "intent_extra_image_url".
				String imageUrl = (String) parent.getItemAtPosition(position);
				Intent intent = new Intent(ReportDetailActivity.this, PhotoViewerActivity.class);
				intent.putExtra("intent_extra_image_url", imageUrl);
				startActivity(intent);
			}
		});
		
		img_order = (ImageView) findViewById(R.id.img_order);
		order_id = (TextView) findViewById(R.id.order_id);
		tv_statu = (TextView) findViewById(R.id.tv_statu);
		// Kept hidden until onSuccess sets the status text and shows it, so no blank badge appears
		// while loading.
		tv_statu.setVisibility(View.GONE);
		img_head = (ImageView) findViewById(R.id.img_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_keshi = (TextView) findViewById(R.id.tv_keshi);
		tv_group = (TextView) findViewById(R.id.tv_group);
		charts_no = (TextView) findViewById(R.id.charts_no);
		charts_hospital = (TextView) findViewById(R.id.charts_hospital);
		charts_time = (TextView) findViewById(R.id.charts_time);
		charts_result = (TextView) findViewById(R.id.charts_result);
		tv_taocan = (TextView) findViewById(R.id.tv_taocan);
		desc = (TextView) findViewById(R.id.desc);
		btn_bdzixun = (TextView) findViewById(R.id.btn_bdzixun);
		btn_bdzixun.setOnClickListener(this);
		patient_age = (TextView) findViewById(R.id.patient_age);
		patient_name = (TextView) findViewById(R.id.patient_name);
		patient_sex = (TextView) findViewById(R.id.patient_sex);
		patient_phone = (TextView) findViewById(R.id.patient_phone);
		layout_doctor = (RelativeLayout) findViewById(R.id.layout_doctor);
		layout_doctor.setOnClickListener(this);
		
		orderId = getIntent().getStringExtra("orderId");
		msgGroupId = getIntent().getStringExtra("msgGroupId");
		// The chat screen is opened with msgGroupId, so the button is disabled when the extra is
		// missing or empty.
		if(TextUtils.isEmpty(msgGroupId)){
			btn_bdzixun.setEnabled(false);
		}
		else{
			btn_bdzixun.setEnabled(true);
		}
		mHidenConsult = getIntent().getBooleanExtra("hidenConsult", false);
		// Hiding overrides the enabled state above; the button is gone whether or not a group ID
		// exists.
		if(mHidenConsult){
			btn_bdzixun.setVisibility(View.GONE);
		}
		if (mDialog != null) {
			mDialog.show();
		}
		request(HANDLER_GET_ORDER_DETAIL);
	}  
	
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		Object result = null;
		switch (requsetCode) {
		case HANDLER_GET_ORDER_DETAIL:{  //订单详情
			PatientAction action = new PatientAction(context);
			result = action.orderDetail(orderId);
		}break;
		default:
			result = super.doInBackground(requsetCode);
			break;
		}
		return result;
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		
		switch (requestCode) {
		case HANDLER_GET_ORDER_DETAIL:{
			
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			if (result != null) {
				final OrderDiseaseResponse res = (OrderDiseaseResponse) result;
				if(res.isSuccess()){
					bean = res.getData().getOrderVO();
					order_id.setText("订单号  "+bean.getOrderNo());
					friendId = bean.getDoctorId();
					// Same object as bean.getDoctorVo(); the doctor block is skipped when it is
					// null.
					DoctorVo doctorVo = res.getData().getOrderVO().getDoctorVo();
					if(doctorVo != null){
						ImageLoader.getInstance().displayImage(doctorVo.getDoctorPath(), img_head);
						tv_name.setText(doctorVo.getDoctorName());
						tv_keshi.setText(doctorVo.getTitle()+"-"+doctorVo.getDoctorSpecialty());
						tv_group.setText(doctorVo.getDoctorGroup());
					}
					tv_taocan.setText("患者报到");
					tv_statu.setVisibility(View.VISIBLE);
					// Status 1 shows the review badge; 2 to 5 and 17 show the completed badge. Any
					// other value leaves the label visible with its text and background unchanged.
					switch (bean.getOrderSessionStatus()) {
					case 1:
						tv_statu.setText("医生审核");
						tv_statu.setBackgroundResource(R.drawable.corner_green_btn);
						img_order.setBackgroundResource(R.drawable.huanzhebaodao01);
						break;
					case 17:
					case 2:
					case 3:
					case 4:
					case 5:
						tv_statu.setText("报到完成");
						tv_statu.setBackgroundResource(R.drawable.corner_gray_btn);
						img_order.setBackgroundResource(R.drawable.huanzhebaodao02);
						break;
					default:
						break;
					}
					CheckInVo checkInVo = bean.getCheckInVo();
					if(checkInVo != null){
						// A record number of 0 is treated as absent and leaves the field blank.
						if(checkInVo.getRecordNum()!=0){
							charts_no.setText(checkInVo.getRecordNum()+"");
						}
						charts_hospital.setText(checkInVo.getHospital());
						if(checkInVo.getLastCureTime()!=null)
						charts_time.setText(TimeUtils.s_long_2_str(Long.parseLong(checkInVo.getLastCureTime())));
						charts_result.setText(checkInVo.getDescription());
						desc.setText(checkInVo.getMessage());
					}
					patient_name.setText(bean.getPatientName());
					// TextUtils.isEmpty also covers null, so the age is shown only when a birthday
					// is present.
					if(bean.getBirthday() != null&&!TextUtils.isEmpty(bean.getBirthday()))
						patient_age.setText(bean.getPatientAge());
					patient_phone.setText(bean.getTelephone());
					// Sex code 1 shows male and 2 shows female; any other value leaves the field
					// blank.
					if(bean.getSex() == 1)
						patient_sex.setText("男");
					else if(bean.getSex() == 2)
						patient_sex.setText("女");
					List<String> diseaseImgs = res.getData().getImgStringPath();
					// An empty or missing image list keeps whatever the grid already held.
					if(diseaseImgs != null&&diseaseImgs.size()>0){
						adapter.setDataSet(diseaseImgs);
						adapter.notifyDataSetChanged();
					}
					// Returns to the top after the content has been filled in.
					scrollview.smoothScrollTo(0, 0);
				}
			}
			
		}break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.layout_doctor:{   //打开医生详情页
			// Passes the current user as ownerId and the order's doctor as friendId. friendId is
			// still null if the detail has not loaded yet.
			String userid = UserSp.getInstance(context).getUserId("");
			Intent intent = new Intent(this,DoctorInfoActivity.class);
			intent.putExtra("ownerId", userid);
			intent.putExtra("friendId", friendId);
			startActivity(intent);
		}
			break;
		case R.id.btn_bdzixun:	//打开聊天界面
			if (bean != null)
				Patient2DoctorChatActivity.openUI(context, bean.getDoctorVo().getDoctorName(), msgGroupId, bean.getDoctorId(),bean.getOrderId(),3);
			break;
		default:
			break;
		}
	}

}
