/*
 * Shows a "submitted" screen with two actions chosen from intent extras. For free, text and book
 * consultations, the main button opens the order detail for "orderId"; otherwise it opens the
 * record view for "checkId". The home button goes back to MainActivity, and the "from" extra
 * decides which intent is used. A static mInstance points at the live screen from onCreate until
 * onDestroy. The hardware back key is consumed.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.health.PlanEditActivity;
import com.bellalia.dgrouppatient.ui.me.OrderInfoDetailActivity;
import com.bellalia.dgrouppatient.ui.me.ViewRecordActivity;

public class ViewDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btn_left;
	private TextView tv_title;
	private Button check_consult;
	private Button back_home;
	private TextView desp1;
	private TextView desp2;
	private boolean isOrder = false;
	private String orderId = "";
	private String mCheckId = "";
	private String mFrom = "";
	/**
	 * Static handle that other code can use to reach this screen while it is alive; onDestroy
	 * clears it so a destroyed activity is not kept reachable.
	 */
	public static ViewDetailActivity mInstance;
	private SharedPreferences mSharePre;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		setContentView(R.layout.view_detail_layout);
		mSharePre = context.getSharedPreferences(Constants.PATIENT_SP_NAME, Context.MODE_PRIVATE);
		initView();
	}
	
	private void initView(){
		btn_left = getViewById(R.id.btn_left);
		btn_left.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);
		tv_title = getViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.submit_success));
		back_home = getViewById(R.id.back_home);
		back_home.setOnClickListener(this);
		check_consult = getViewById(R.id.check_consult);
		check_consult.setOnClickListener(this);
		desp1 = getViewById(R.id.desp1);
		desp2 = getViewById(R.id.desp2);
		// Defaults to an empty string so that, without a method extra, none of the consultation
		// branches match and the screen stays in record mode.
		String method = "";
		if(getIntent().getStringExtra("method") != null){
			method = getIntent().getStringExtra("method");
		}
		if(getIntent().getStringExtra("checkId") != null){
			mCheckId = getIntent().getStringExtra("checkId");
		}
		// Any "from" value, even one other than "PatientReport", relabels the home button; the
		// value only changes the target in onClick.
		if(getIntent().getStringExtra("from") != null){
			mFrom = getIntent().getStringExtra("from");
			back_home.setText("返回首页");
		}
		
		// Only these three methods switch to order mode. Text consultations get their own second
		// line, while free and book share one.
		if("free".equals(method) || "text".equals(method) || "book".equals(method)){
			desp1.setText(getString(R.string.verify_consult));
			if("text".equals(method)){
				desp2.setText(Html.fromHtml(getString(R.string.verify_text_content_desp)));
			}else{
				desp2.setText(Html.fromHtml(getString(R.string.verify_content_desp)));
			}
			check_consult.setText("查看订单");
			isOrder = true;
			// Read without a null check, so if the caller omits "orderId", a null id is sent on to
			// OrderInfoDetailActivity.
			orderId = getIntent().getStringExtra("orderId");
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:     // 返回
			finish();
			break;
		case R.id.check_consult:     // 查看订单
			// The same button leads to either the order detail or the record view, depending on
			// what initView decided from the method.
			if(isOrder){
				Intent orderIntent = new Intent();
				orderIntent.setClass(ViewDetailActivity.this, OrderInfoDetailActivity.class);
				orderIntent.putExtra("orderId", orderId);
				startActivity(orderIntent);
			}else{
				Intent orderIntent = new Intent();
				orderIntent.setClass(ViewDetailActivity.this, ViewRecordActivity.class);
				orderIntent.putExtra("checkId", mCheckId);
				startActivity(orderIntent);
			}
			break;
		case R.id.back_home:     // 返回首页
			if("PatientReport".equals(mFrom)){
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// CLEAR_TOP with SINGLE_TOP lets an existing MainActivity on the stack receive the
				// intent instead of being recreated; the other branch uses only CLEAR_TOP and adds
				// the plan-editor tag.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("from", PlanEditActivity.class.getSimpleName());
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallowing back leaves the two buttons as the only way off this screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so the static handle never points at a destroyed
		// activity.
		mInstance = null;
		super.onDestroy();
	}
}
