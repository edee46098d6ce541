/*
 * Shows a phone-consultation order that is waiting for payment. onCreate sets up the views and
 * picks the notice text from the "mode" extra. It also registers a receiver for the pay-success
 * action and requests the order detail for the "orderId" extra. The HTTP client answers through
 * mHandler with what 0: when arg1 is 1, obj carries an OrderInfo that initView renders, and
 * otherwise obj is toasted as a message. The pay button hands the order to BuyActivity, and a
 * pay-success broadcast closes the screen.
 */
package com.bellalia.dgrouppatient.ui.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.ui.me.BuyActivity;

public class TelPackagePayActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = TelPackagePayActivity.class.getSimpleName();
	/**
	 * Value of the "mode" extra that selects the shorter two-hour retention notice in initData.
	 */
	public static final int MODE_GUIDE_DOCTOR = 1;
	private int m_nMode = 0;

	private Button back_btn;
	private TextView mTvPayInfo;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Matches the request code 0 that getOrderDetail passes to the HTTP client.
			case 0:
				// The progress dialog opened in getOrderDetail is closed before the result is
				// checked, so it goes away on success and on failure.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}

				if (msg.arg1 == 1) {
					// A success reply whose payload is not an OrderInfo leaves the views unfilled.
					if (msg.obj != null && msg.obj instanceof OrderInfo) {
						initView((OrderInfo) msg.obj);
					}
				} else {
					UIHelper.ToastMessage(TelPackagePayActivity.this, (String) msg.obj);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tel_package_pay);

		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		mTvPayInfo = (TextView) findViewById(R.id.tvPayInfo);

		ImageView orderTypeImg = (ImageView) findViewById(R.id.orderTypeImg);
		orderTypeImg.setBackgroundResource(R.drawable.phone_call);

		findViewById(R.id.cancel_order).setVisibility(View.GONE);

		// Must run after mTvPayInfo is looked up, because initData writes its text.
		initData();

		IntentFilter filter = new IntentFilter();
		filter.addAction("action.receive.pay.success");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(mPayMessageReceiver, filter);

		String orderId = getIntent().getStringExtra("orderId");
		// A missing or empty id sends no request and shows no dialog, so the order fields stay
		// empty.
		getOrderDetail(orderId);
	}

	private void initData() {
		m_nMode = getIntent().getIntExtra("mode", 0);
		// Only mode 1 gets the two-hour notice; the default 0 and any other value get the 48-hour
		// notice.
		if( m_nMode == MODE_GUIDE_DOCTOR ){
			mTvPayInfo.setText("订单将为您保留2小时，逾期后系统将会自动\n取消订单，并结束医生助手的服务，\n如需继续问诊,请重新下单。");
		}
		else{
			mTvPayInfo.setText("订单将为您保留48小时，到期将会被取消。\n只有您付款成功，医生才能为您开始咨询服务。");
		}
	}

	public void getOrderDetail(String orderId) {
		if (!TextUtils.isEmpty(orderId)) {
			mDialog.show();
			// Request code 0 routes the reply to case 0 of mHandler.
			HttpCommClient.getInstance().getOrderDetail(context, mHandler, 0, orderId);
		}
	}

	private void initView(final OrderInfo orderInfo) {
		Logger.d(TAG, "initPopView()");

		TextView orderName = (TextView) findViewById(R.id.orderName);

		TextView orderDesc = (TextView) findViewById(R.id.orderDesc);
		
		TextView doctorName = (TextView) findViewById(R.id.doctorName);
		
		TextView reserveTime = (TextView) findViewById(R.id.reserveTime);
		
		TextView save = (TextView) findViewById(R.id.save);
		
		TextView reserveHHMM = (TextView) findViewById(R.id.reserveHHMM);
		
		TextView doctorDesc = (TextView) findViewById(R.id.doctorDesc);
		
		// The listener captures this orderInfo, so each call of initView replaces it with one for
		// the latest order.
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TelPackagePayActivity.this, BuyActivity.class);
				intent.putExtra("name", orderInfo.getDoctorVo().getDoctorName());
				intent.putExtra("price", orderInfo.getPrice());
				intent.putExtra("serviceName", 2);
				intent.putExtra("orderId", orderInfo.getOrderId());
				startActivity(intent);
				
			}
		});

		// The price is divided by 100 before it fills text_price, then "/" and the time length
		// with a minutes suffix are appended; for example, an integral price of 5000 and a length
		// of 15 give the price string "50" followed by "/15" and the suffix.
		orderDesc.setText(getString(R.string.text_price, "" + orderInfo.getPrice() / 100L) + "/" + orderInfo.getTimeLong() + "分钟");

		doctorName.setText(orderInfo.getDoctorVo().getDoctorName());
		
		// The appointment comes from the launching intent, not from the order; only a value with
		// exactly one space splits into two parts, e.g. "A B" sets reserveTime to "A" and
		// reserveHHMM to "B", while a value with more parts sets neither.
		String appointTime = getIntent().getStringExtra("appointTime");
		if (!TextUtils.isEmpty(appointTime)) {
			String[] dateAndTime = appointTime.split(" ");
			if (dateAndTime != null && dateAndTime.length == 2) {
				reserveTime.setText(dateAndTime[0]);
				reserveHHMM.setText(dateAndTime[1]);
			}
		}
		
		doctorDesc.setText(orderInfo.getDoctorVo().getTitle() + "-" + orderInfo.getDoctorVo().getDoctorSpecialty());
		
		orderName.setText("电话咨询");
	}

	BroadcastReceiver mPayMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String command = intent.getAction();
			// The filter admits only the pay-success action, so any delivered broadcast closes
			// this screen once payment has gone through.
			if (!TextUtils.isEmpty(command)) {
				finish();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPayMessageReceiver != null) {
			unregisterReceiver(mPayMessageReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn: {
			finish();
			break;
		}

		default:
			break;
		}
	}
}
