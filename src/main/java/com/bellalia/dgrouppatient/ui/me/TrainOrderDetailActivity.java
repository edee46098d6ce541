/*
 * Shows one service order fetched from the server by the orderId extra and lets the user cancel it
 * or end the service. initView wires the views and sends the detail request. Each request code
 * picks a server call in doInBackground and a branch in onSuccess. The detail result fills the
 * screen and sets orderStatus, preOrderStatus and serviceOrderId, which the button handler and
 * every later request read. Cancelling takes two steps: a check request whose answer opens a
 * confirm dialog, then the cancel request itself.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.CheckResultAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.CommonResponse;
import com.bellalia.dgrouppatient.http.bean.ConfirmOrderResponse;
import com.bellalia.dgrouppatient.http.bean.TrainDetailResponse;
import com.bellalia.dgrouppatient.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class TrainOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request codes. Each must be distinct, because one value picks both the server call in
	 * doInBackground and the result branch in onSuccess.
	 */
	private final int GET_DETAIL_CODE = 6006;
	private final int GET_CONFIRM_STATUS = 6007;
	private final int CANCEL_ORDER = 6008;
	private final int END_ORDER = 6009;

	private Button btn_left;
	private TextView tv_title, check_title, check_price, order_no_txt,
			hospital_txt, department_txt, service_time_txt, check_content_txt,
			message_txt, patient_name, patient_sex, patient_age, btn_service,patient_time_txt,checkname;
	private ImageView img_order;
	private ListView mListView;
	private LinearLayout service_linear, check_linear, department_lay,doctor_linear;
	private CheckResultAdapter mAdapter;
	/**
	 * Server status code copied from the detail response. setImgStatus and the service button both
	 * branch on it.
	 */
	private int orderStatus;
	/**
	 * Read only when the order is cancelled: 10 picks the train5 image, and any other value picks
	 * train6.
	 */
	private int preOrderStatus;
	private String productTitle;
	private String orderId;
	/**
	 * Taken from the detail response. The cancel check, cancel and end requests send this id, not
	 * orderId.
	 */
	private String serviceOrderId;
	private MessageDialog messageDialog;
	private List<TrainDetailResponse.Result> mResultList = new ArrayList<TrainDetailResponse.Result>();
	private View check_linear_line,department_line,doctor_line;
	private TextView doctor_content_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_order_detail);
		initView();
	}

	private void initView() {
		department_line = getViewById(R.id.department_line);
		department_lay = (LinearLayout) getViewById(R.id.department_lay);
		doctor_linear = (LinearLayout) getViewById(R.id.doctor_linear);
		doctor_line = getViewById(R.id.doctor_line);
		doctor_content_txt = (TextView) getViewById(R.id.doctor_content_txt);
		btn_left = (Button) getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("订单详情");
		check_title = (TextView) getViewById(R.id.check_title);
		check_price = (TextView) getViewById(R.id.check_price);
		img_order = (ImageView) getViewById(R.id.img_order);
		mListView = (ListView) getViewById(R.id.listview);
		order_no_txt = (TextView) getViewById(R.id.order_no_txt);
		hospital_txt = (TextView) getViewById(R.id.hospital_txt);
		department_txt = (TextView) getViewById(R.id.department_txt);
		service_time_txt = (TextView) getViewById(R.id.service_time_txt);
		check_content_txt = (TextView) getViewById(R.id.check_content_txt);
		message_txt = (TextView) getViewById(R.id.message_txt);
		patient_name = (TextView) getViewById(R.id.patient_name);
		patient_sex = (TextView) getViewById(R.id.patient_sex);
		patient_age = (TextView) getViewById(R.id.patient_age);
		btn_service = (TextView) getViewById(R.id.btn_service);
		btn_service.setOnClickListener(this);
		service_linear = (LinearLayout) getViewById(R.id.service_linear);
		check_linear = (LinearLayout) getViewById(R.id.check_linear);
		check_linear_line = getViewById(R.id.check_linear_line);
		checkname = (TextView) getViewById(R.id.checkname);
		patient_time_txt = (TextView) getViewById(R.id.patient_time_txt);
		// The title passed in the intent shows at once. A successful detail load replaces it with
		// the product title.
		String check_titleStr = getIntent().getStringExtra("title");

		check_title.setText(check_titleStr);
		orderId = getIntent().getStringExtra("orderId");

		// The empty view stays visible while the adapter holds no results, which includes a detail
		// response without results.
		mListView.setEmptyView(findViewById(R.id.empty_view));
		mAdapter = new CheckResultAdapter(this, R.layout.list_item_check_result);
		mListView.setAdapter(mAdapter);
		// The loading dialog opens before the request, and each onSuccess branch and onFailure
		// close it if it is showing.
		mDialog.show();
		request(GET_DETAIL_CODE);
	}

	/**
	 * 根据订单状态设置状态图片和操作按钮
	 */
	private void setImgStatus() {
		// Statuses 2 and 3 and any unlisted value show train1 with a grey cancel button. Status 10
		// shows train2 with the same button. Status 6 shows train3 with a green end-service
		// button. Statuses 4 and 5 hide the action row, so the button cannot be tapped in those
		// states.
		if (orderStatus == 2) {
			img_order.setImageResource(R.drawable.train1);
			btn_service.setText("取消订单");
			btn_service.setBackground(getResources().getDrawable(R.drawable.button_gray_cancel));
			btn_service.setTextColor(getResources().getColor(R.color.text_grey));
			service_linear.setVisibility(View.VISIBLE);
		} else if (orderStatus == 5) {//已取消
			if (preOrderStatus == 10) {
				img_order.setImageResource(R.drawable.train5);
			} else {
				img_order.setImageResource(R.drawable.train6);
			}
			service_linear.setVisibility(View.GONE);
		} else if (orderStatus == 3) {
			img_order.setImageResource(R.drawable.train1);
			btn_service.setText("取消订单");
			btn_service.setBackground(getResources().getDrawable(R.drawable.button_gray_cancel));
			btn_service.setTextColor(getResources().getColor(R.color.text_grey));
			service_linear.setVisibility(View.VISIBLE);
		} else if (orderStatus == 10) {
			img_order.setImageResource(R.drawable.train2);
			btn_service.setText("取消订单");
			btn_service.setBackground(getResources().getDrawable(R.drawable.button_gray_cancel));
			btn_service.setTextColor(getResources().getColor(R.color.text_grey));
			service_linear.setVisibility(View.VISIBLE);
		} else if (orderStatus == 6) {
			img_order.setImageResource(R.drawable.train3);
			btn_service.setText("结束服务");
			btn_service.setBackground(getResources().getDrawable(R.drawable.button_green_bg));
			btn_service.setTextColor(getResources().getColor(R.color.white));
			service_linear.setVisibility(View.VISIBLE);
		} else if (orderStatus == 4) {
			img_order.setImageResource(R.drawable.train4);
			service_linear.setVisibility(View.GONE);
		} else {
			img_order.setImageResource(R.drawable.train1);
			btn_service.setText("取消订单");
			btn_service.setBackground(getResources().getDrawable(R.drawable.button_gray_cancel));
			btn_service.setTextColor(getResources().getColor(R.color.text_grey));
			service_linear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sends back RESULT_OK with an empty intent, the same result the back key gives.
		case R.id.btn_left:
			Intent data = new Intent();
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.btn_service:
			// Every status that setImgStatus shows a cancel button for starts the cancel check and
			// only 6 ends the service; clicks in statuses 4 and 5 are ignored.
			if (orderStatus != 4 && orderStatus != 5 && orderStatus != 6) {
				mDialog.show();
				request(GET_CONFIRM_STATUS);
			} else if (orderStatus == 6) {// 结束服务
				mDialog.show();
				request(END_ORDER);
			}
			break;
		}
	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		PatientAction action = new PatientAction(this);
		switch (requsetCode) {
		case GET_DETAIL_CODE:
			return action.getOrderDetail(orderId);
		case GET_CONFIRM_STATUS:
			return action.checkCancleUserOrder(serviceOrderId);
		case CANCEL_ORDER:
			return action.cancleUserOrder(serviceOrderId);
		case END_ORDER:
			return action.endAppraise(serviceOrderId);
		}
		return super.doInBackground(requsetCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		TrainDetailResponse res = null;
		ConfirmOrderResponse resq = null;
		CommonResponse cancelres = null;
		CommonResponse endres = null;
		switch (requestCode) {
		case GET_DETAIL_CODE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				res = (TrainDetailResponse) result;
				if (res.isSuccess()) {
					if (res.getData() != null) {
						service_time_txt.setText(res.getData().getOrderTime());// 服务时间
						// Every square bracket is stripped from the string form, so a list printed
						// as [A, B] shows as A, B.
						String hospital = res.getData().getHospitalList().toString().replace("[", "").replace("]", "");
						hospital_txt.setText(hospital);
						patient_name.setText(res.getData().getName());
						String department = res.getData().getDepartList().toString().replace("[", "").replace("]", "");
						department_txt.setText(department);
						patient_name.setText(res.getData().getName());
						// Only 1 is shown as male. Any other value, including 0, is shown as
						// female.
						int sex = res.getData().getSex();
						if ((1 == sex)) {
							patient_sex.setText("男");
						} else {
							patient_sex.setText("女");
						}
						// Appending an empty string turns the age value into text.
						patient_age.setText(res.getData().getAge() + "");
						message_txt.setText(res.getData().getRemark());
						order_no_txt.setText(res.getData().getOrderNo());
						// Stored here so the cancel check, cancel and end requests have an id to
						// send.
						serviceOrderId = res.getData().getServiceOrderId();
						// The result rows reach the adapter only when the list is non-null and
						// non-empty.
						showCheckResult(res.getData().getResult());
						// The product title picks the layout. The first title shows the doctor row
						// and hides the check row. The second hides the check row. Any other title
						// is treated as a check service: it shows the check item and hides the
						// department row.
						if("专家直通车".equals(res.getData().getProductTitle())) {
							patient_time_txt.setText("就诊时间");
							doctor_line.setVisibility(View.VISIBLE);
							doctor_linear.setVisibility(View.VISIBLE);
							doctor_content_txt.setText(res.getData().getDoctorName());
							check_linear_line.setVisibility(View.GONE);
							check_linear.setVisibility(View.GONE);
						} else if ("就医直通车".equals(res.getData().getProductTitle())) {
							check_linear.setVisibility(View.GONE);
							check_linear_line.setVisibility(View.GONE);
							patient_time_txt.setText("就诊时间");
						} else {
							patient_time_txt.setText("检查时间");
							check_content_txt.setText(res.getData().getCheckItem());
							department_lay.setVisibility(View.GONE);
							department_line.setVisibility(View.GONE);
						}
						// Both statuses must be stored before setImgStatus runs, because it reads
						// these fields.
						orderStatus = res.getData().getOrderStatus();
						preOrderStatus = res.getData().getPreOrderStatus();
						setImgStatus();
						// This replaces the title taken from the intent.
						check_title.setText(res.getData().getProductTitle());
						check_price.setText("￥" + res.getData().getProductPrice());
					}
				} else {
					Toast.makeText(context, res.getResultMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case GET_CONFIRM_STATUS:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				resq = (ConfirmOrderResponse) result;
				// Code 1 asks for confirmation with the consult hint. Code 2 warns of a full
				// refund. Code 3 warns of a penalty and shows half the price. Code 4 only shows a
				// toast. Any other code, or a failed response, does nothing once the loading
				// dialog is closed.
				if (resq.isSuccess() && resq.getData() != null) {
					int code = resq.getData().getCode();
					float mPrice=resq.getData().getPrice();//价格
					if (code == 1) {
						showMesageDialog(consultHint,cancelQuestion);
					} else if (code == 2) {// 一天之外取消
						showMesageDialog(cancelRefundHint,cancelQuestion);
					} else if (code == 3) {// 一天之内取消，平台收费
						float cancelRes = resq.getData().getPrice();
						// Half the price is refunded. A price of 200 gives 100.0, so the text ends
						// in 100.0元; a price of 199 gives 99.5元.
						float refundRes = cancelRes/2;
						showMesageDialog(penaltyHint,refundHint+refundRes+"元");
					} else if (code == 4) {
						ToastUtil.showToast(this, serviceStartedHint);
					}
				}
			}
			break;
		case CANCEL_ORDER:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				cancelres = (CommonResponse) result;
				if (cancelres.isSuccess()) {
					ToastUtil.showToast(this, "取消订单成功");
					// Updates the image and hides the action row in place instead of reloading.
					// The image choice matches the cancelled case in setImgStatus.
					if (preOrderStatus == 10) {
						img_order.setImageResource(R.drawable.train5);
					} else {
						img_order.setImageResource(R.drawable.train6);
					}
					service_linear.setVisibility(View.GONE);
					// The flag is set only after a successful cancel, not after ending the
					// service.
					MyCheckListDetailActivity.refresh=true;
				} else {
					ToastUtil.showToast(this, cancelres.getResultMsg());
				}
			}
			break;
		case END_ORDER:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				endres = (CommonResponse) result;
				if (endres.isSuccess()) {
					ToastUtil.showToast(this, "结束服务成功");
					// Shows the same image as status 4 and hides the action row, so the button
					// cannot be tapped again.
					img_order.setImageResource(R.drawable.train4);
					service_linear.setVisibility(View.GONE);
				} else {
					ToastUtil.showToast(this, endres.getResultMsg());
				}
			}
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * A null or empty list adds nothing, so the empty view stays visible.
	 */
	private void showCheckResult(List<TrainDetailResponse.Result> resultList) {
		if (resultList != null && !resultList.isEmpty()) {
			mAdapter.addData(resultList);
		}
	}

	// 显示是否取消
	private void showMesageDialog(String desp1, String desp2) {
		// Each call builds a new dialog and replaces the field. The first button only closes the
		// dialog. The second closes it and sends the cancel request without opening the loading
		// dialog.
		messageDialog = new MessageDialog(this, null, "先不取消", "确定要取消",
				desp1, desp2);
		messageDialog.setBtn1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.setBtn2ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				request(CANCEL_ORDER);
			}
		});
		messageDialog.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			setResult(RESULT_OK, data);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Texts for the cancel check. The first four feed the confirm dialog, the refund amount is
	 * appended to refundHint, and code 4 shows the last one as a toast.
	 */
	private final String consultHint = "如有疑问，您可以咨询400-123-4567客服电话。";
	private final String cancelRefundHint = "预约时间开始前一天，22点前取消订单，将全部退款给您";
	private final String cancelQuestion = "是否确认要取消订单?";
	private final String penaltyHint = "预约时间开始前一天，22点后取消订单，平台将扣除50%作为违约金";
	private final String refundHint = "您现在取消订单，平台将会退款给您";
	private final String serviceStartedHint = "已开始服务，无法取消订单";
}
