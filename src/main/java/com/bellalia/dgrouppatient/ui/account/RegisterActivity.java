/*
 * Drives the first step of patient sign-up: the user enters a phone number, asks for an SMS or
 * voice code, then submits the code to move on. A code request first checks the number with the
 * server. Only a result code of 1 leads to sending the chosen code and starting a 120-second
 * countdown on the send button through mReckonHandler. The clicked flag blocks overlapping code
 * requests until a callback releases it. Submitting checks the code with the server and, on
 * success, opens RegisterStep2Activity with the number. A longer path (nextStep, verifyCode,
 * register, autoLogin) also validates passwords, registers the account, stores the login and opens
 * MainActivity.
 */
package com.bellalia.dgrouppatient.ui.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.AppManager;
import com.bellalia.common.utils.Logger;
import com.bellalia.dgrouppatient.BaseActivity;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.LoginRegisterResult;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.utils.DeviceInfoUtil;
import com.bellalia.dgrouppatient.utils.ProgressDialogUtil;
import com.bellalia.dgrouppatient.utils.ToastUtil;
import com.bellalia.dgrouppatient.utils.helper.LoginHelper;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_PHONE_NUMBER = "phone_number";
    public static final String EXTRA_AUTH_CODE = "auth_code";
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_USERID = "user_id";
    /**
     * 是否需要验证手机号码
     */
    private static boolean TELEPHONE_AUTH = true;
    /**
     * 短信验证码
     */
    public static final int SMSCODE = 0;
    /**
     * 语音验证码
     */
    public static final int VOICECODE = 1;
    @Nullable
    @Bind(R.id.phone_numer_edit)
    EditText mPhoneNumEdit;
    
    @Nullable
    @Bind(R.id.auth_code_edit)
    EditText mAuthCodeEdit;
    
    @Nullable
    @Bind(R.id.send_again_btn)
    Button mSendAgainBtn;
    
    @Nullable
    @Bind(R.id.password_edit)
    EditText mPasswordEdit;
    
    @Nullable
    @Bind(R.id.confirm_password_edit)
    EditText mConfirmPasswordEdit;
    
    @Nullable
    @Bind(R.id.next_step_btn)
    Button mNextStepBtn;
    
    @Nullable
    @Bind(R.id.get_call_code)
    TextView get_call_code;
    
    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    
    /**
     * Created anew by autoLogin and later given MainActivity as its target class.
     */
    protected Intent intent;
    /**
     * Shared by register and autoLogin. Each replaces it with a new dialog, so a later callback
     * dismisses whichever dialog was created last.
     */
    protected ProgressDialog mProgressDialog;
    
    /**
     * Sent as the userType parameter of both the telephone check and the registration request.
     */
    private final String userType = "1";
    /**
     * Set just before a telephone check starts. The failure branches and the code-request
     * callbacks clear it, and sendAgain returns early while it is set.
     */
    private boolean clicked = false;// 防止重复点击
    /**
     * Seconds left in the resend countdown. Counts down from 120 and is put back to 120 when the
     * countdown ends.
     */
    private int reckonTime = 120;
    
    /**
     * Message 1 shows the remaining seconds, greys and disables the send button, decrements, then
     * reposts itself one second later. Message 2 restores the send button and the voice-code link.
     * Example: starting at 120, message 1 shows 120s down to 0s over 121 ticks; after 0s the count
     * becomes -1 and message 2 resets it.
     */
    private Handler mReckonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mSendAgainBtn.setText(reckonTime + "s");
                mSendAgainBtn.setTextColor(getResources().getColor(R.color.common_text_grey));
                mSendAgainBtn.setEnabled(false);
                reckonTime--;
                // The test runs after the decrement, so the label reaches 0s before the reset is
                // posted.
                if (reckonTime < 0) {
                    mReckonHandler.sendEmptyMessage(2);
                } else {
                    mReckonHandler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 2) {
                mSendAgainBtn.setText(R.string.again);
                mSendAgainBtn.setTextColor(Color.parseColor("#30b2cc"));
                mSendAgainBtn.setEnabled(true);
                // The voice-code link is re-enabled here because the code-sent callbacks grey it
                // out and make it unclickable for the length of the countdown.
                get_call_code.setTextColor(context.getResources().getColor(R.color.blue_496fb7));
                get_call_code.setClickable(true);
                // Restored so the next countdown starts again from the full 120 seconds.
                reckonTime = 120;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView, since the view lookups search the layout just inflated.
        ButterKnife.bind(this);

        // Runs after binding because it writes to mSendAgainBtn.
        initView();
    }

    private void initView() {
        // Initial label. The countdown later replaces it with the seconds and then with the again
        // text.
        mSendAgainBtn.setText(R.string.get_auth_code);
    }

    @Nullable
    @OnClick(R.id.send_again_btn)
    void onSendAgainBtnClicked() {
    	// The SMS and voice buttons share sendAgain and differ only in the mode constant passed.
    	sendAgain(SMSCODE);
    }
    
    @Nullable
    @OnClick(R.id.next_step_btn)
    void onNextStepBtnClicked() {
        // Submission uses the code-only path, which hands the number on to RegisterStep2Activity.
        nextStep2();
    }
    
    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        doBack();
    }

    @Nullable
    @OnClick(R.id.get_call_code)
    void onGetCallCodeClicked() {
    	sendAgain(VOICECODE);
    }

    /**
     * A number that is blank after trimming is rejected with a toast before clicked is touched, so
     * an empty tap does not lock out later taps.
     */
    private void sendAgain(final int smsOrVoice) {
        final String phoneNumber = mPhoneNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(context, "请输入正确的手机号");
            return;
        }
        Logger.v("clicked", "clicked");
        // A check or code request is still pending, so this tap is ignored.
        if (clicked) {
            return;
        }
        clicked = true;
        verifyTelephone(phoneNumber, smsOrVoice);
    }

    /*
	 * 校验手机号
	 */
    private void verifyTelephone(final String phoneNumber, final int smsOrVoice) {
        // Asks the server whether the number may register. A result code of 1 moves on to the code
        // request; code 0 or any other code ends the attempt with the server's message or a
        // fallback text.
        Map<String, String> params = new HashMap<String, String>();
        params.put("telephone", phoneNumber);
        params.put("userType", userType);
        // Cancelling the wait dialog drops the pending check by its tag and releases clicked, so
        // the user can try again.
        final ProgressDialog dialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("verifyTelephone");
                clicked = false;
            }
        });
        ProgressDialogUtil.show(dialog);
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(Constants.VERIFY_TELEPHONE,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        clicked = false;
                        Logger.e("error", "网络不通");
                        ToastUtil.showErrorNet(RegisterActivity.this);
                        // The dialog is closed here as well as in the response listener, so it
                        // never stays up after the request ends.
                        ProgressDialogUtil.dismiss(dialog);
                    }
                }, new StringJsonObjectRequest.Listener<Void>() {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                Logger.v("clicked", "ok");
                // Dismissed before any branching, so every response, successful or not, closes the
                // dialog.
                ProgressDialogUtil.dismiss(dialog);
                if (result == null) {
                    clicked = false;
                    ToastUtil.showToast(RegisterActivity.this, R.string.data_exception);
                } else if (result.getResultCode() == 1) { // 返回成功
                    if (TELEPHONE_AUTH) { // 需要验证手机号
                        // smsOrVoice picks which code endpoint to call next. The countdown starts
                        // only once that second request succeeds.
                        if(smsOrVoice == SMSCODE){
                        	sendAuthcode(phoneNumber);
                        }else if(smsOrVoice == VOICECODE){
                        	getVoiceCode(phoneNumber);
                        }
                    }
                } else {
                    // For code 0, the already-registered text is shown when the server sends no
                    // message of its own.
                    if (result.getResultCode() == 0) {
                        clicked = false;
                        if (!TextUtils.isEmpty(result.getResultMsg())) {
                            ToastUtil.showToast(RegisterActivity.this, result.getResultMsg());
                        } else {
                            ToastUtil.showToast(RegisterActivity.this, R.string.telphone_already_rigister);
                        }
                    } else {
                        clicked = false;
                        if (!TextUtils.isEmpty(result.getResultMsg())) {
                            ToastUtil.showToast(RegisterActivity.this, result.getResultMsg());
                        } else {
                            ToastUtil.showToast(RegisterActivity.this, R.string.data_exception);
                        }
                    }
                }
            }
        }, Void.class, params);
        // cancelAll in the cancel listener finds this request through the tag.
        request.setTag("verifyTelephone");
        addDefaultRequest(request);
    }
    
    /**
     * Requests the SMS code. Success starts the countdown and disables the voice-code link so both
     * channels wait together. Failure or a non-1 result clears any running countdown and restores
     * the buttons. Both callbacks release clicked.
     */
    private void sendAuthcode(String phoneNumber) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("telephone", phoneNumber);
        // The same fixed templateId goes with every code request and code check in this class.
        params.put("templateId", "25118");
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(Constants.SEND_AUTH_CODE,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToast(RegisterActivity.this, R.string.get_auth_code_failed);
                        // Pending ticks are removed first so that no leftover message 1 restarts
                        // the countdown after message 2 resets it.
                        mReckonHandler.removeCallbacksAndMessages(null);
                        mReckonHandler.sendEmptyMessage(2);
                        clicked = false;
                    }
                }, new StringJsonObjectRequest.Listener<Void>() {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result != null && result.getResultCode() == 1) {
                    // Starts the countdown from the current reckonTime, which is 120 unless a
                    // countdown is already running.
                    mReckonHandler.sendEmptyMessage(1);
                    ToastUtil.showToast(RegisterActivity.this, "验证码已发送，请注意查收");
                    get_call_code.setTextColor(context.getResources().getColor(R.color.gray_time_text));
                    get_call_code.setClickable(false);
                } else {
                    mReckonHandler.removeCallbacksAndMessages(null);
                    mReckonHandler.sendEmptyMessage(2);
                    if (result == null) {
                        ToastUtil.showToast(RegisterActivity.this, R.string.get_auth_code_failed);
                    } else {
                        ToastUtil.showToast(RegisterActivity.this, result.getResultMsg());
                    }
                }
                // Released on every response, whether the code was sent or not.
                clicked = false;
            }
        }, Void.class, params);
        addDefaultRequest(request);
    }
    
    /**
     * Works like sendAuthcode but calls the voice-code endpoint and shows different toast texts.
     */
    private void getVoiceCode(String phoneNumber) {
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("telephone", phoneNumber);
    	params.put("templateId", "25118");
    	StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(Constants.GETVOICECODE,
    			new Response.ErrorListener() {
    		@Override
    		public void onErrorResponse(VolleyError error) {
    			ToastUtil.showToast(RegisterActivity.this, "获取语音验证码失败");
    			mReckonHandler.removeCallbacksAndMessages(null);
    			mReckonHandler.sendEmptyMessage(2);
    			clicked = false;
    		}
    	}, new StringJsonObjectRequest.Listener<Void>() {
    		@Override
    		public void onResponse(ObjectResult<Void> result) {
    			if (result != null && result.getResultCode() == 1) {
    				// The send button and the voice link are locked together, so neither code can
    				// be requested again until the countdown ends.
    				mReckonHandler.sendEmptyMessage(1);
    				ToastUtil.showToast(RegisterActivity.this, "语音验证码已发送，请注意接听电话");
    				get_call_code.setTextColor(context.getResources().getColor(R.color.gray_time_text));
    				get_call_code.setClickable(false);
    			} else {
    				mReckonHandler.removeCallbacksAndMessages(null);
    				mReckonHandler.sendEmptyMessage(2);
    				if (result == null) {
    					ToastUtil.showToast(RegisterActivity.this, "获取语音验证码失败");
    				} else {
    					ToastUtil.showToast(RegisterActivity.this, result.getResultMsg());
    				}
    			}
    			clicked = false;
    		}
    	}, Void.class, params);
    	addDefaultRequest(request);
    }
    
    /**
     * Full validation path. It needs a phone number, an auth code, a password and a confirmation
     * each 6 to 18 characters long after trimming, and the two must match. The first failure is
     * shown and its field is focused. Example: "abc12" has 5 characters and is rejected, while
     * "abc123" passes.
     */
    private void nextStep() {
        final String phoneNumber = mPhoneNumEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString().trim();
        String confirmPassword = mConfirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(context, "请输入正确的手机号");
            return;
        }
        
        if (TELEPHONE_AUTH) {
        
        }
        
        String authCode = mAuthCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            mAuthCodeEdit.requestFocus();
            ToastUtil.showToast(this, R.string.auth_code_input);
        } else if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 18) {
            mPasswordEdit.requestFocus();
            ToastUtil.showToast(this, "密码长度需要大于6位小于18位");
        } else if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6
                || confirmPassword.length() > 18) {
            mConfirmPasswordEdit.requestFocus();
            ToastUtil.showToast(this, R.string.confirm_password_empty_error);
        } else if (!confirmPassword.equals(password)) {
            mConfirmPasswordEdit.requestFocus();
            ToastUtil.showToast(this, R.string.password_confirm_password_not_match);
        } else if (TELEPHONE_AUTH) {
            verifyCode(phoneNumber, authCode, password, userType);
        } else {
            register(phoneNumber, password, userType);
        }
    }

    /**
     * A network error and a non-1 result both show the auth-code error. Only a 1 result goes on to
     * register.
     */
    private void verifyCode(final String phoneNumber, String randcode, final String password, final String userType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("telephone", phoneNumber);
        params.put("randcode", randcode);
        params.put("templateId", "25118");
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(Constants.VERIFY_CODE,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToast(RegisterActivity.this, R.string.auth_code_error);
                    }
                }, new StringJsonObjectRequest.Listener<Void>() {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result != null && result.getResultCode() == 1) {
                    register(phoneNumber, password, userType);
                    ToastUtil.showToast(RegisterActivity.this, R.string.auth_code_right);
                } else {
                    ToastUtil.showToast(RegisterActivity.this, R.string.auth_code_error);
                }
            }
        }, Void.class, params);
        addDefaultRequest(request);
    }

    /**
     * Shows a cancelable wait dialog and posts the phone number, password and userType. On a 1
     * result, LoginHelper stores the login, then auto-login runs and MainActivity is brought
     * forward.
     */
    private void register(final String phoneNumber, final String password, String userType) {
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("register");
            }
        });
        ProgressDialogUtil.show(mProgressDialog);
        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", phoneNumber);
        params.put("password", password);
        params.put("userType", userType);
        // The phone number is also sent as the account name.
        params.put("name", phoneNumber);
        // Cancels any earlier request still tagged register, so only the newest registration can
        // answer.
        cancelAll("register");
        StringJsonObjectRequest<LoginRegisterResult> request = new StringJsonObjectRequest<LoginRegisterResult>(
                Constants.USER_REGISTER, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                ToastUtil.showErrorNet(RegisterActivity.this);
            }
        }, new StringJsonObjectRequest.Listener<LoginRegisterResult>() {
            @Override
            public void onResponse(ObjectResult<LoginRegisterResult> result) {
                if (result == null) {
                    ProgressDialogUtil.dismiss(mProgressDialog);
                    ToastUtil.showToast(RegisterActivity.this, R.string.register_error);
                } else if (result.getResultCode() == 1) {
                    // Even with result code 1, a false return from LoginHelper is treated as a
                    // failed registration.
                    boolean success = LoginHelper.setLoginUser(RegisterActivity.this, phoneNumber, password, result);
                    if (success) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        // Called after the registration dialog is dismissed, because autoLogin
                        // replaces mProgressDialog with its own dialog.
                        autoLogin();
                        AppManager.getAppManager().showActivity(MainActivity.class);
                        ToastUtil.showToast(RegisterActivity.this, R.string.register_success);
                    } else {
                        // 注册失败
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        if (TextUtils.isEmpty(result.getResultMsg())) {
                            ToastUtil.showToast(RegisterActivity.this, R.string.register_error);
                        } else {
                            ToastUtil.showToast(RegisterActivity.this, result.getResultMsg());
                        }
                    }
                } else {
                    // 注册失败
                    ProgressDialogUtil.dismiss(mProgressDialog);
                    if (TextUtils.isEmpty(result.getResultMsg())) {
                        ToastUtil.showToast(RegisterActivity.this, R.string.register_error);
                    } else {
                        ToastUtil.showToast(RegisterActivity.this, result.getResultMsg());
                    }
                }
            }
        }, LoginRegisterResult.class, params);
        // Volley adds timeout times multiplier on each retry: the first try waits 10 s, and the
        // single retry waits 10000 + 10000 × 1.0 = 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        request.setTag("register");
        addDefaultRequest(request);
    }

    /**
     * Reads the user id and access token from UserSp, where the registration step stored them.
     * With no user id it returns without a request; otherwise it posts the id, device serial and
     * token.
     */
    private void autoLogin() {
        intent = new Intent();
        String userId = UserSp.getInstance(this).getUserId(null);
        String access_token = UserSp.getInstance(this).getAccessToken(null);
        // An empty id means nothing usable was stored, so no dialog is shown and no request is
        // sent.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("autologin");
            }
        });
        ProgressDialogUtil.show(mProgressDialog);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        DeviceInfoUtil.getDeviceId(RegisterActivity.this);
        params.put("serial", DeviceInfoUtil.getDeviceId(RegisterActivity.this));
        params.put("access_token", access_token);
        // Drops any earlier auto-login request before adding this one under the same tag.
        cancelAll("autologin");
        StringJsonObjectRequest<LoginRegisterResult> request = new StringJsonObjectRequest<LoginRegisterResult>(
                Constants.USER_LORGIN_AUTO, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                ToastUtil.showErrorNet(RegisterActivity.this);
            }
        }, new StringJsonObjectRequest.Listener<LoginRegisterResult>() {
            @Override
            public void onResponse(ObjectResult<LoginRegisterResult> result) {
                boolean success = false;
                if (result == null) {
                    ProgressDialogUtil.dismiss(mProgressDialog);
                    ToastUtil.showErrorData(RegisterActivity.this);
                } else {
                    if (result.getResultCode() == 1) {
                        // Success needs both a result code of 1 and LoginHelper accepting the
                        // result; anything else falls through to the failure toast.
                        success = LoginHelper.autoLoginUser(RegisterActivity.this, result);
                    }
                    if (success) {
                        intent.setClass(RegisterActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the registration screen once MainActivity has been
                        // started.
                        finish();
                    } else {
                        String msg;
                        if (TextUtils.isEmpty(result.getResultMsg())) {
                            msg = getString(R.string.login_failed);
                        } else {
                            msg = result.getResultMsg();
                        }
                        ToastUtil.showToast(RegisterActivity.this, msg);
                    }
                    // Runs after either branch, so the dialog closes whether or not login
                    // succeeded.
                    ProgressDialogUtil.dismiss(mProgressDialog);
                }
            }
        }, LoginRegisterResult.class, params);
        request.setTag("autologin");
        // Same scheme as registration: a 5 s first try and a 10 s retry.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        addDefaultRequest(request);
    }

    @Override
    public void onClick(View v) {

    }
    
    @Override
    public void onBackPressed() {
        // Hardware back and the on-screen back button both just finish this screen.
        doBack();
    }

    private void doBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the handler does not touch the buttons after the
        // activity is destroyed.
        mReckonHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    /**
     * Code-only submission. It needs a phone number and a non-empty code, then checks the code on
     * the server; no password field is read here.
     */
    private void nextStep2(){
        String phoneNumber = mPhoneNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(context, "请输入手机号");
            return;
        }
        
        if (TELEPHONE_AUTH) {
        
        }
        
        String authCode = mAuthCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            mAuthCodeEdit.requestFocus();
            ToastUtil.showToast(this, R.string.auth_code_input);
        }else if (TELEPHONE_AUTH) {
            verifyCode2(phoneNumber, authCode);
        } else {
            register2(phoneNumber);
        }
    }
    
    /**
     * Same request as verifyCode, but a 1 result hands off to register2 instead of registering
     * here.
     */
    private void verifyCode2(final String phoneNumber, String randcode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("telephone", phoneNumber);
        params.put("randcode", randcode);
        params.put("templateId", "25118");
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(Constants.VERIFY_CODE,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToast(RegisterActivity.this, R.string.auth_code_error);
                    }
                }, new StringJsonObjectRequest.Listener<Void>() {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result != null && result.getResultCode() == 1) {
                    register2(phoneNumber);
                    ToastUtil.showToast(RegisterActivity.this, R.string.auth_code_right);
                } else {
                    ToastUtil.showToast(RegisterActivity.this, R.string.auth_code_error);
                }
            }
        }, Void.class, params);
        addDefaultRequest(request);
    }
    
    /**
     * Passes the number under the phoneNumber extra, then finishes, so going back from the next
     * screen does not return here.
     */
    private void register2(String phoneNumber){
        Intent intent = new Intent(this,RegisterStep2Activity.class);
        intent.putExtra("phoneNumber",phoneNumber);
        startActivity(intent);
        finish();
    }
}
