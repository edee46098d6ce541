/*
 * Shows a care package's details, doctors and service list, and sends the patient on to fill in or
 * pay for an order. Work runs as a chain of request codes: onCreate starts
 * QUERYCARETEMPLATEDETAIL, whose onSuccess fills the views and starts GETPACK, whose onSuccess
 * refreshes doctorId and mPrice and starts FINDORDERSCHEDULE. That last step picks which buttons
 * show. doInBackground maps each code to one PatientAction call, and onSuccess and onFailure
 * handle the results. CREATEORDER starts only from buyPackService, and a successful order opens
 * BuyActivity.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.PlanEditAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.CareTemplateDetailData;
import com.bellalia.dgrouppatient.http.bean.CareTemplateDetailResponse;
import com.bellalia.dgrouppatient.http.bean.CreateOrderResponse;
import com.bellalia.dgrouppatient.http.bean.DoctoreRatios;
import com.bellalia.dgrouppatient.http.bean.FindOrderScheduleResponse;
import com.bellalia.dgrouppatient.http.bean.GetPackResponse;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.me.BuyActivity;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.bellalia.imsdk.net.GroupPolling;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

public class PlanEditActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request codes shared by doInBackground, onSuccess and onFailure; they only need to differ
	 * from one another.
	 */
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	private final int FINDORDERSCHEDULE = 23;
	private final int GETPACK = 56;
	private final int CREATEORDER = 1102;

	private PlanEditAdapter adapter;

	private NoScrollerListView refreshlistview;
	private ImageView img_head1;
	private ImageView img_head2;
	private ImageView img_head3;
	private TextView tv_remain_chance,tv_doctornum;

	private TextView tv_title;
	private TextView tv_name;
	private TextView tv_price;
	private TextView tv_desc;
	private TextView tv_submit;

	private Button btn_queryOrder;
	private Button btn_continue;
	private LinearLayout layout_doctor;
	private LinearLayout buy_layout;



	private String packId;	//套餐Id
	/**
	 * Starts as the "doctorid" intent extra and is replaced by the doctor id from a successful
	 * GETPACK, so later screens and the order use the package's doctor.
	 */
	private String doctorId;
	private Long mPrice;
	private String mDoctorName;

	private List<DoctoreRatios> doctoreRatios;
	/**
	 * Rebuilt on each template load as every doctor's user id followed by a comma, so ids 7 and 9
	 * give "7,9,".
	 */
	private StringBuilder docIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_edit_layout);
		packId = getIntent().getStringExtra("packId");
		doctorId = getIntent().getStringExtra("doctorid");
		mDoctorName = getIntent().getStringExtra("doctorName");

		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setFocusable(true);
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_price = (TextView) getViewById(R.id.tv_price);
		tv_desc = (TextView) getViewById(R.id.tv_desc);
		tv_submit = (TextView) getViewById(R.id.tv_submit);

		tv_submit.setOnClickListener(this);
		tv_submit.setVisibility(View.VISIBLE);

		buy_layout = (LinearLayout) getViewById(R.id.buy_layout);
		btn_queryOrder=(Button) getViewById(R.id.btn_queryOrder);
		btn_continue=(Button) getViewById(R.id.btn_continue);
		btn_queryOrder.setOnClickListener(this);
		btn_continue.setOnClickListener(this);
		buy_layout.setVisibility(View.GONE);

		img_head1 = (ImageView) getViewById(R.id.img_head1);
		img_head2 = (ImageView) getViewById(R.id.img_head2);
		img_head3 = (ImageView) getViewById(R.id.img_head3);
		tv_remain_chance = (TextView) getViewById(R.id.tv_remain_chance);
		tv_doctornum = (TextView) getViewById(R.id.tv_doctornum);
		layout_doctor = (LinearLayout) getViewById(R.id.layout_doctor);
		layout_doctor.setOnClickListener(this);
		adapter = new PlanEditAdapter(context, this);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);
		// The title takes focus and the non-scrolling list does not, so the screen opens at the
		// top and not at the list.
		refreshlistview.setFocusable(false);
		if (null != mDialog)
			mDialog.show();
		// The dialog shown above is dismissed by whichever handler ends each step of the request
		// chain.
		request(QUERYCARETEMPLATEDETAIL);
	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		PatientAction action = new PatientAction(context);
		Object baseApiResponse;
		switch (requsetCode) {
		case QUERYCARETEMPLATEDETAIL:
			baseApiResponse = action.queryCarePlanByOne(packId);
			return baseApiResponse;
		case FINDORDERSCHEDULE:
			baseApiResponse = action.findOrderSchedule(doctorId);
			return baseApiResponse;
		case GETPACK:
			baseApiResponse = action.getPack(packId);
			return baseApiResponse;
		case CREATEORDER:
			// Most optional fields are empty strings; the patient id and phone come from UserSp.
			// The "4" matches the serviceName 4 that onSuccess passes to BuyActivity.
			baseApiResponse = action.unifiedOrder(doctorId, packId, "",
					UserSp.getInstance(context).getPatient_Id(""), "", UserSp
							.getInstance(context).getTelephone(""), "4", "false", "");
			return baseApiResponse;
		}
		return super.doInBackground(requsetCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case QUERYCARETEMPLATEDETAIL:
			// GETPACK is requested below even when this result is null or unsuccessful, so the
			// chain goes on; only onFailure stops it.
			if (result != null) {
				CareTemplateDetailResponse res = (CareTemplateDetailResponse) result;
				if (res.isSuccess()) {
					CareTemplateDetailData data = res.getData();
					tv_title.setText(data.getCareName());
					tv_name.setText(data.getCareName());
					// The price stays in fen, as the ordering screens read it. GETPACK may overwrite
					// this value later.
					mPrice = data.getPrice();
					tv_price.setText("￥"+StringUtils.priceInYuan(data.getPrice()));
					tv_desc.setText(data.getCareDesc());
					tv_remain_chance.setText(Html.fromHtml(getString(
							R.string.plan_help_format, data.getHelpTimes())));
					adapter.removeAll();
					adapter.addData(CommonUitls.getGhnrList(data));
					adapter.notifyDataSetChanged();

					docIds= new StringBuilder();
					doctoreRatios = data.getDoctoreRatios();
					if (doctoreRatios!=null&&doctoreRatios.size()>0) {
						for (DoctoreRatios d:doctoreRatios) {
							// The header uses the first doctor with group type 1 but counts every
							// entry. With three entries it shows that doctor's name, then "专家组
							// (3)".
							if(d.getGroupType()==1){
								tv_doctornum.setText(d.getDoctoreName()+"专家组"+" ("+doctoreRatios.size()+")");
								break;
							}
						}
					// Avatars fill from the right: one doctor uses img_head3, two use img_head2
					// and img_head3, and three or more show only the first three.
					if (data.getDoctoreRatios().size() == 1) {
						ImageLoader.getInstance().displayImage(
								doctoreRatios.get(0).getDoctorePic(), img_head3,
								CommonUitls.getPlanOptions());
					}
					if (data.getDoctoreRatios().size() == 2) {
						ImageLoader.getInstance().displayImage(
								doctoreRatios.get(0).getDoctorePic(), img_head2,
								CommonUitls.getPlanOptions());
						ImageLoader.getInstance().displayImage(
								doctoreRatios.get(1).getDoctorePic(), img_head3,
								CommonUitls.getPlanOptions());
					}
					if (data.getDoctoreRatios().size() >= 3) {
						ImageLoader.getInstance().displayImage(
								doctoreRatios.get(0).getDoctorePic(), img_head1,
								CommonUitls.getPlanOptions());
						ImageLoader.getInstance().displayImage(
								doctoreRatios.get(1).getDoctorePic(), img_head2,
								CommonUitls.getPlanOptions());
						ImageLoader.getInstance().displayImage(
								doctoreRatios.get(2).getDoctorePic(), img_head3,
								CommonUitls.getPlanOptions());
					}
					for (DoctoreRatios d : doctoreRatios) {
						docIds.append(d.getUserId()).append(",");
					}
				}
				} else {
					UIHelper.ToastMessage(this, res.getResultMsg());
				}

			}
			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			request(GETPACK);

			break;
		case FINDORDERSCHEDULE:

			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				FindOrderScheduleResponse res = (FindOrderScheduleResponse) result;
				// Any existing schedule swaps the single submit button for the query and continue
				// buttons. A success with no data leaves submit visible and shows no message.
				if (res.isSuccess() && res.getData() != null && res.getData().size() > 0) {
					buy_layout.setVisibility(View.VISIBLE);
					tv_submit.setVisibility(View.GONE);
				} else if (!res.isSuccess()) {
					UIHelper.ToastMessage(this, res.getResultMsg());
				}

			}

			break;
		case GETPACK:
			// doctorId and mPrice stay as they were when the result is null, unsuccessful or has
			// no data, yet FINDORDERSCHEDULE still runs.
			if (result != null) {
				GetPackResponse res = (GetPackResponse) result;
				if (res.isSuccess()) {
					if(res.getData()!=null){
						doctorId = res.getData().getDoctorId();
						// Long.parseLong throws on a null or non-numeric price. The value is again
						// kept in fen.
						mPrice = Long.parseLong(res.getData().getPrice());
					}
				}
			}
			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			request(FINDORDERSCHEDULE);
			break;
		case CREATEORDER:
			if (result != null) {
				// The dialog is dismissed only for a non-null result. A null result leaves it
				// showing and opens no screen.
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				CreateOrderResponse res = (CreateOrderResponse) result;
				// Polling starts for every non-null result, whether or not the order succeeded.
				GroupPolling.getInstance().startTask();
				if (res.isSuccess()) {
					Intent intent = new Intent(PlanEditActivity.this,
							BuyActivity.class);
					intent.putExtra("name", mDoctorName);
					intent.putExtra("price", mPrice);
					intent.putExtra("serviceName", 4);
					intent.putExtra("orderId", res.getData().getOrderId());
					startActivity(intent);
				} else {
					ToastUtil.showToast(PlanEditActivity.this,
							res.getResultMsg());
				}

			}
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
	    // GETPACK and CREATEORDER have no case here, so for them only the base handling runs. A
	    // failed step also ends the request chain, because the next request is started only from
	    // onSuccess.
	    super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case QUERYCARETEMPLATEDETAIL:
			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case FINDORDERSCHEDULE:
			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		}
	}

	public void onLeftClick(View view) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// Carries the same extras as btn_continue, so both routes reach FillInfoActivity with
			// the package's doctor, price in fen and packId.
			Intent intent = new Intent(PlanEditActivity.this,
					FillInfoActivity.class);
			intent.putExtra("doctorid", doctorId);
			intent.putExtra("price", mPrice);
			intent.putExtra("packId", packId);
			intent.putExtra("method", "health");
			intent.putExtra("name", mDoctorName);
			startActivity(intent);
			
			break;

		case R.id.layout_doctor:
			// The doctor list needs the package id, so a click with no packId does nothing.
			if(!TextUtils.isEmpty(packId)){
			Intent intent1 = new Intent(PlanEditActivity.this,
					HealthDoctorActivity.class);
			intent1.putExtra("packId", packId);
			startActivity(intent1);
			}
			break;
		case R.id.btn_queryOrder:
			// FLAG_ACTIVITY_CLEAR_TOP closes screens above an existing MainActivity. The "from"
			// extra holds the simple name "PlanEditActivity".
			Intent order_intent = new Intent();

			order_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			order_intent.putExtra("from", PlanEditActivity.class.getSimpleName());
			order_intent.setClass(PlanEditActivity.this, MainActivity.class);
			startActivity(order_intent);
			break;
		case R.id.btn_continue:

			Intent intent_continue= new Intent(PlanEditActivity.this,
					FillInfoActivity.class);
			intent_continue.putExtra("doctorid", doctorId);
			intent_continue.putExtra("price", mPrice);
			intent_continue.putExtra("packId", packId);
			intent_continue.putExtra("method", "health");
			intent_continue.putExtra("name", mDoctorName);
			startActivity(intent_continue);
			break;

		}
	}

	
	/**
	 * 购买套餐服务（为订单生成订单服务）
	 */
	public void buyPackService(String packId, long price) {
		// The order request reads packId and doctorId from the fields, not from these arguments.
		// mDialog is used without a null check here, unlike in onCreate.
		mDialog.show();
		request(CREATEORDER);
	}
}
