/*
 * Runs the login screen. It pre-fills the phone field with the last saved number, checks that
 * phone and password are non-empty, and posts them with device details to the login endpoint. When
 * the result code is 1 and LoginHelper accepts the user, it hands off to LoginGetFriend to
 * download contacts. It then waits for that class's broadcast before opening MainActivity. The
 * progress dialog created in login stays up across both network steps and is dismissed by a login
 * error, a failed login or the receiver. The title also counts taps and, on the fifth, opens an
 * action sheet that switches the server address in Constants and records the choice in UserSp.
 */
package com.bellalia.dgrouppatient.ui.account;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.dgrouppatient.BaseActivity;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.LoginRegisterResult;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.utils.ProgressDialogUtil;
import com.bellalia.dgrouppatient.utils.ToastUtil;
import com.bellalia.dgrouppatient.utils.helper.LoginHelper;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonObjectRequest;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {
	@Nullable
    @Bind(R.id.phone_numer_edit)
	EditText mPhoneNumberEdit;

	@Nullable
    @Bind(R.id.password_edit)
	EditText mPasswordEdit;

	@Nullable
    @Bind(R.id.tv_login_title)
	TextView tv_login_title;

	/**
	 * Counts taps on the title, and is reset to 0 each time the environment sheet opens.
	 */
	private int clickTitle=0;
	@Nullable
    @Bind(R.id.avatar_img)
	ImageView avatar_img;

	/**
	 * Must equal the action string LoginGetFriend broadcasts, or the receiver never fires; both
	 * classes declare the same literal.
	 */
	private static final String ACTION = "login_getFriend_result";
	
	protected ProgressDialog mProgressDialog;

	/**
	 * Application context assigned in onCreate, used for toasts, the device id and UserSp. Every
	 * click handler runs after it is set.
	 */
	private Context context=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		setTheme(R.style.ActionSheetStyleiOS7);
		// Binding must follow setContentView so the views exist, and must precede initView, which
		// writes to mPhoneNumberEdit.
		ButterKnife.bind(this);
		initView();

		context=getApplicationContext();
				
	}

	private void initView(){

		String tel=UserSp.getInstance(DApplication.getUniqueInstance()).getHistory_Tel("");
		if(!TextUtils.isEmpty(tel)){
			mPhoneNumberEdit.setText(tel);

			Editable etext = mPhoneNumberEdit.getText();
			// Moves the cursor to the end of the pre-filled text; for example, an 11-digit number
			// puts the selection at index 11.
			Selection.setSelection(etext, etext.length());
		}
	}

	@Nullable
    @OnClick(R.id.register_account_btn)
	void onRegisterAccountBtnClicked(){

		Intent intent = new Intent(this,RegisterActivity.class);
		startActivity(intent);
		
	}

	@Nullable
    @OnClick(R.id.forget_password_btn)
	void onForgetPasswordBtnClicked(){
		Intent intent=new Intent(this,PreResetPasswdActivity.class);
		startActivity(intent);
	}
	@Nullable
    @OnClick(R.id.login_btn)
	void onLoginBtnClicked(){
		login();
	}

	// Tapping the title repeatedly opens the server environment picker
	@Nullable
    @OnClick(R.id.tv_login_title)
	void onLoginTitleClicked(){
		// With the counter starting at 0, taps one to four raise it to 4; the fifth tap sees 4 >
		// 3, resets it and shows the sheet.
		if(clickTitle>3) {
			clickTitle = 0;

			ActionSheet.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("外网环境（产品、测试用）", "合作方环境（合作方测试用）", "内网环境（开发用）", "合作方调试环境（后台用）", "后台调试环境（后台用）", "内网 VPN")
					.setCancelableOnTouchOutside(true)
					.setListener(this)
					.show();

		}else {
			clickTitle++;
		}
	}


	private void login() {
		
		final String phoneNumber = mPhoneNumberEdit.getText().toString();
		final String password = mPasswordEdit.getText().toString();
		// The phone is checked first, so with both fields empty only the phone prompt appears.
		// Neither check trims, so a field of spaces passes.
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.showToast(context, "请输入手机号");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(context, "密码不能为空");
			return;
		}
		mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
		// Cancelling the dialog cancels any queued request tagged "login", the tag set below.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelAll("login");
			}
		});
		ProgressDialogUtil.show(mProgressDialog);

		HashMap<String, String> params = new HashMap<>();
		params.put("telephone", phoneNumber);
		params.put("password", password);
		params.put("userType", 1+"");
		params.put("serial", DeviceInfoUtil.getDeviceId(context));
		params.put("model", "android");

		// Drops an earlier login request that is still pending, so repeated taps leave only the
		// newest one.
		cancelAll("login");
		StringJsonObjectRequest<LoginRegisterResult> register = new StringJsonObjectRequest<>(
				Constants.USER_LORGIN,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ProgressDialogUtil.dismiss(mProgressDialog);
						ToastUtil.showErrorNet(LoginActivity.this);
					}
				}, new StringJsonObjectRequest.Listener<LoginRegisterResult>() {
			@Override
			public void onResponse(ObjectResult<LoginRegisterResult> result) {
				// A null result is treated as a data error and ends the attempt.
				if(result == null){
					ProgressDialogUtil.dismiss(mProgressDialog);
					ToastUtil.showErrorData(LoginActivity.this);
					return;
				}
				boolean success = false;
				// Login succeeds only if the server returns 1 and LoginHelper.setLoginUser returns
				// true; otherwise the server message is shown, or the login_failed string when
				// that message is empty.
				if (result.getResultCode() == 1) {
					success = LoginHelper.setLoginUser(LoginActivity.this, phoneNumber, password, result);
				}
				if (success) {
					// The dialog is left showing here and is dismissed by myReceiver once the
					// contact download reports back.
					getFriend();

				} else {
					String message = TextUtils.isEmpty(result.getResultMsg()) ? getString(R.string.login_failed) : result.getResultMsg();
					ToastUtil.showToast(LoginActivity.this, message);
					ProgressDialogUtil.dismiss(mProgressDialog);
				}
			}
		}, LoginRegisterResult.class, params);
		register.setTag("login");
		// 10 s initial timeout with one retry. Volley grows the timeout by timeout × multiplier,
		// so the retry waits 10000 + 10000 × 1.0 = 20 s.
		register.setRetryPolicy(new DefaultRetryPolicy(10000 , 1, 1.0f));
		addDefaultRequest(register);
	}

	public  void getFriend(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION);
		// Registered before the download starts, so its broadcast cannot arrive before anyone is
		// listening.
		this.registerReceiver(myReceiver, intentFilter);
		
		// The shared LoginGetFriend instance keeps this activity as its context for the requests
		// and the broadcast.
		LoginGetFriend.getInstance(this).getFriend();
	}

    @Override
    public void onClick(View view) {

    }

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(myReceiver);
		} catch (IllegalArgumentException e) {
			// not registered, or already unregistered in onReceive
		}
		super.onDestroy();
	}
    /**
     * Dismisses the dialog and unregisters itself before navigating. Either value of "result"
     * leads to the same steps.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	 ProgressDialogUtil.dismiss(mProgressDialog);
        	
             boolean result = intent.getBooleanExtra("result", false);
             if(result){
            	 LoginActivity.this.unregisterReceiver(myReceiver);
            	 // setClass retargets the received intent while keeping its extras, so
            	 // MainActivity receives the "result" boolean.
            	 intent.setClass(LoginActivity.this, MainActivity.class);
     			startActivity(intent);
     			finish();
             }else{
            	 LoginActivity.this.unregisterReceiver(myReceiver);
            	 intent.setClass(LoginActivity.this, MainActivity.class);
    			startActivity(intent);
    			finish();
             }
        }
    };

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {

		// The index follows the order given to setOtherButtonTitles, and the index is saved as
		// text, so the third option stores "2". Any index above 4 falls into the final branch.
		if(index==0){
			Constants.changeIp("203.0.113.10");
			UserSp.getInstance(context).setHistory_Ip("0");
			ToastUtil.showToast(context,"外网环境（产品、测试用）"+Constants.IP);
		}else if(index==1){
			Constants.changeIp("partner.example");
			UserSp.getInstance(context).setHistory_Ip("1");
			ToastUtil.showToast(context,"合作方环境（合作方测试用）"+Constants.IP);
		}else if(index==2){
			Constants.changeIp("192.168.3.7");
			UserSp.getInstance(context).setHistory_Ip("2");
			ToastUtil.showToast(context,"内网环境（开发用）"+Constants.IP);
		}else if(index==3) {
			Constants.changeIp("4");
			UserSp.getInstance(context).setHistory_Ip("3");
			// Unlike the other branches, this toast does not append Constants.IP.
			ToastUtil.showToast(context,"合作方调试环境（后台用）");
		}else if(index==4){
			Constants.changeIp("192.168.3.63");
			UserSp.getInstance(context).setHistory_Ip("4");
			ToastUtil.showToast(context,"后台调试环境（后台用）"+Constants.IP);
		}else{
			Constants.changeIp("192.168.3.11");
			UserSp.getInstance(context).setHistory_Ip("5");
			ToastUtil.showToast(context,"内网 VPN "+Constants.IP);
		}
	}
}
