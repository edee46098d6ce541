/*
 * Shows a doctor consultation's price and description, sends the user to BuyActivity to pay, and
 * opens the patient-to-doctor chat once payment succeeds. onCreate reads the order details from
 * the launching intent and registers a receiver for the pay-success broadcast. The receiver posts
 * message 0 to mHandler, which opens the chat and finishes the activity. onDestroy unregisters the
 * receiver.
 */
package com.bellalia.dgrouppatient.ui.me;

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
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.R;
import com.bellalia.im.httppolling.activities.Patient2DoctorTreatChatActivity;

public class ClinicActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_left;
	private TextView tv_title;
	private TextView save;
	private long price;
	private String orderId;
	private String groupId; 
	private TextView orderService;
	private TextView doctorName;
	private String doctorId;
	private String name;
	private TextView doctorDesp;
	private String desp;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clinic_layout);
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.receive.pay.success");
		registerReceiver(hasMessageReceiver, filter);
	}
	
	/**
	 * Any broadcast with a non-empty action triggers the chat, and the filter admits only the
	 * pay-success action.
	 */
	BroadcastReceiver hasMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String command = intent.getAction();
			if (!TextUtils.isEmpty(command)) {
				mHandler.obtainMessage(0).sendToTarget();
			}
		}
	};
	
	private void initView()
	{
		tv_title = (TextView) getViewById(R.id.tv_title);
		save = (TextView) getViewById(R.id.save);
		save.setOnClickListener(this);
		orderService = (TextView) getViewById(R.id.orderService);
		doctorName = (TextView) getViewById(R.id.doctorName);
		doctorDesp = (TextView) getViewById(R.id.doctorDesc);
		btn_left = (Button) getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_title.setText("支付");
		groupId = getIntent().getStringExtra("groupId");
		doctorId = getIntent().getStringExtra("doctorId");
		orderId = getIntent().getStringExtra("orderId");
		name = getIntent().getStringExtra("name");
		price = getIntent().getLongExtra("price", 0);
		desp = getIntent().getStringExtra("desp");
		
		doctorDesp.setText(desp);
		doctorName.setText(name);
		// The price is in hundredths of the displayed unit and uses integer division, so 12000
		// shows ￥120 and 12050 also shows ￥120.
		orderService.setText("￥" + price / 100 + "/15分钟");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.save:
			Intent intent = new Intent(this,BuyActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("price", price);
			// Service code 3 is sent for this payment, and the price is passed on exactly as
			// received from the intent.
			intent.putExtra("serviceName", 3);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Created during field initialisation on the activity's thread, so handleMessage runs there
	 * and can start the chat activity and call finish.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Patient2DoctorTreatChatActivity.openUI(context, name, groupId,doctorId, orderId);
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onDestroy() {
		if (hasMessageReceiver != null) {
			unregisterReceiver(hasMessageReceiver);
		}
		super.onDestroy();
	}
	
}
