/*
 * Confirms a successful payment and then returns the user to the main screen. The "method" intent
 * extra chooses the two description texts. A DownTimer starts right away and, when it ends,
 * navigates onward. The "continue" button takes the same route early and stops the timer first.
 * The back button is hidden and the hardware back key is swallowed, so the timer or that button
 * are the only ways out.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.entity.AnyEventType;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.health.PlanEditActivity;
import com.bellalia.dgrouppatient.utils.DownTimer;
import com.bellalia.dgrouppatient.utils.DownTimerListener;

import de.greenrobot.event.EventBus;

public class VerifyActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btn_left;
	private TextView tv_title;
	private Button check_consult;
	private TextView desp1;
	private TextView desp2;
	private String method;
	private DownTimer downTimer;
	
	private String from;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_layout);
		initView();
	}
	
	private void initView(){
		
		btn_left = getViewById(R.id.btn_left);
		// The listener is still attached, but the hidden button cannot be tapped, so the btn_left
		// case in onClick is not reached.
		btn_left.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);
		tv_title = getViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.submit_success));
		check_consult = getViewById(R.id.check_consult);
		check_consult.setOnClickListener(this);
		desp1 = getViewById(R.id.desp1);
		desp2 = getViewById(R.id.desp2);
		from = getIntent().getStringExtra("from");
		method = getIntent().getStringExtra("method");
		// Each known method sets its own pair of texts; any other value, or no extra, leaves the
		// texts from the layout in place.
		if("free".equals(method)){
			desp1.setText("免费咨询套餐支付成功");
			desp2.setText(Html.fromHtml(getString(R.string.verify_content_desp)));
		} else if("text".equals(method)){
			desp1.setText("图文套餐已支付成功");
			desp2.setText(Html.fromHtml(getString(R.string.verify_text_desp)));
		} else if("book".equals(method)){
			desp1.setText("电话套餐已支付成功");
			desp2.setText(Html.fromHtml(getString(R.string.verify_tel_desp)));
		} else if("health".equals(method)){
			desp1.setText("健康关怀计划支付成功");
			desp2.setText(Html.fromHtml(getString(R.string.verify_health_desp)));
		} else if("follow".equals(method)){
			desp1.setText("随访计划支付成功");
			desp2.setText(Html.fromHtml(getString(R.string.verify_follow_desp)));
		} else if("online".equals(method)){
			desp1.setText("门诊咨询已支付成功");
			desp2.setText(Html.fromHtml(getString(R.string.verify_online_desp)));
		}else if("patient".equals(method)){
			desp1.setText("就医直通车已支付成功");
			desp2.setText(Html.fromHtml(getString(R.string.verify_patient_desp)));
		}else if("expert".equals(method)){
			desp1.setText("专家直通车已支付成功");
			desp2.setText(Html.fromHtml(getString(R.string.verify_patient_desp)));
		}else if("check".equals(method)){
			desp1.setText("检查单已支付成功");
			desp2.setText(Html.fromHtml(getString(R.string.verify_patient_desp)));
		}else if("consult".equals(method)){

			desp1.setText("会诊咨询已支付成功");
			desp2.setText(Html.fromHtml(getString(R.string.verify_consult_desp)));
		}
		downTimer = new DownTimer();
		downTimer.setListener(new DownTimerListener() {
			
			@Override
			public void onTick(long millisUntilFinished, String str) {
				
			}
			
			@Override
			public void onFinish() {
				// These three methods bring the existing MainActivity forward through AppManager,
				// post an event with code 99003 and finish this screen. Every other method starts
				// MainActivity with CLEAR_TOP, which clears the screens above it instead.
				if("patient".equals(method)||"expert".equals(method)||"check".equals(method)){
					AppManager.getAppManager().showActivity(MainActivity.class);
					EventBus.getDefault().post(new AnyEventType(99003));
					finish();
				}else{
					Intent orderIntent = new Intent();
					orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Health-plan payments tag the intent so MainActivity can tell it arrived from
					// the plan editor; onClick repeats the same tagging.
					if("health".equals(method)){
						orderIntent.putExtra("from", PlanEditActivity.class.getSimpleName());
					}
					orderIntent.setClass(VerifyActivity.this, MainActivity.class);
					startActivity(orderIntent);
				}
					      
			}
		});
		// The countdown starts as soon as the view is set up, so the screen moves on by itself
		// unless the button stops it first.
		downTimer.startDown(2000);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:     // 返回
			finish();
			break;
		case R.id.check_consult:     // 继续购买
			// Stopping the timer first keeps onFinish from navigating a second time after the
			// button has already done so. For patient, expert and check, this path starts
			// MainActivity directly and posts no event.
			if(downTimer != null){
				downTimer.stopDown();
			}
			Intent orderIntent = new Intent();
			orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if("health".equals(method)){
				orderIntent.putExtra("from", PlanEditActivity.class.getSimpleName());
			}
			orderIntent.setClass(VerifyActivity.this, MainActivity.class);
			startActivity(orderIntent);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the user cannot step back onto the payment flow;
		// other keys fall through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
