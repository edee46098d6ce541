/*
 * Runs the first step of a password reset. The user enters a phone number, asks for a code by SMS
 * or by voice call, types the code, and the server checks it before ResetPasswdActivity opens.
 * Click handlers check the phone field and call sendAgain, getVoiceCode or nextStep, and each of
 * these posts a Volley request through addDefaultRequest with phone and userType "1". Both code
 * requests store the server's smsid, which verifyCode sends along and then passes on as an extra
 * with the phone and code. mReckonHandler runs the resend countdown that locks the resend button
 * and voice-code link while a code is fresh.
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
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonObjectRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PreResetPasswdActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PreResetPasswdActivity.class.getSimpleName();

    @Nullable
    @Bind(R.id.reset_top_txt)
    TextView mResetTopTxt;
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
    @Bind(R.id.next_step_btn)
    Button mNextStepBtn;
    //获取语音验证码
    @Nullable
    @Bind(R.id.get_call_code)
    TextView get_call_code;
    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;

    protected ProgressDialog mProgressDialog;

    /**
     * Seconds left on the resend countdown. mReckonHandler decrements it on each tick and sets it
     * back to 120 when the countdown ends.
     */
    private int reckonTime = 120; //重新发送倒计时（秒）

    /**
     * Id of the last code sent, parsed from the SMS or voice response. It stays empty until one of
     * those succeeds, and verifyCode sends whatever it holds.
     */
    private String smsid = "";

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the
     * activity's main thread, so it may touch views. Message 1 is one countdown tick. Message 2
     * ends the countdown and re-enables both ways to request a code.
     */
    private Handler mReckonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mSendAgainBtn.setText(reckonTime + "s");
                mSendAgainBtn.setTextColor(getResources().getColor(R.color.common_text_grey));
                mSendAgainBtn.setEnabled(false);
                reckonTime--;
                // Trace from 120: the first tick shows "120s" and leaves 119. The tick that shows
                // "0s" leaves -1, so message 2 follows at once, which gives 121 one-second ticks.
                if (reckonTime < 0) {
                    PreResetPasswdActivity.this.mReckonHandler.sendEmptyMessage(2);
                } else {
                    // Each tick schedules the next one a second later. Only
                    // removeCallbacksAndMessages(null) stops the chain early.
                    PreResetPasswdActivity.this.mReckonHandler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 2) {
                mSendAgainBtn.setText(R.string.again);
                mSendAgainBtn.setTextColor(Color.parseColor("#30b2cc"));
                mSendAgainBtn.setEnabled(true);
                get_call_code.setTextColor(PreResetPasswdActivity.context.getResources().getColor(R.color.blue_496fb7));
                get_call_code.setClickable(true); // 可点击
                // Resetting here lets the next successful request start a full 120-second
                // countdown.
                reckonTime = 120;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_reset_passwd);
        ButterKnife.bind(this);
        initView();
        // context is read by the toasts and color lookups in the click and response handlers, all
        // of which run after onCreate returns.
        context = getApplicationContext();
    }

    private void initView() {
        mResetTopTxt.setText("忘记密码");
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackBtnClicked() {
        finish();
    }


    @Nullable
    @OnClick(R.id.send_again_btn)
    void onSendAgainBtnClicked() {
        // Only emptiness is checked; any non-blank text is sent as the phone number.
        String phoneNumber = mPhoneNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(context, "请输入正确的手机号");
            return;
        }
        sendAgain();
    }

    /**
     * 获取语音验证码
     */
    @Nullable
    @OnClick(R.id.get_call_code)
    void onGetCallCodeClicked() {

        String phoneNumber = mPhoneNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(context, "请输入正确的手机号");
            return;
        }

        getVoiceCode(phoneNumber);

    }

    @Nullable
    @OnClick(R.id.next_step_btn)
    void onSureBtnClicked() {
        nextStep();
    }


    private void sendAgain() {
        final String phoneNumber = mPhoneNumEdit.getText().toString().trim();

        // The dialog can be cancelled. Cancelling it drops the in-flight request tagged
        // "preReset", and Volley then delivers no response for it.
        mProgressDialog = ProgressDialogUtil.init(this,
                null, getString(R.string.please_wait), true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("preReset");
            }
        });
        ProgressDialogUtil.show(mProgressDialog);

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("userType", "1");

        // Cancels any earlier send request with the same tag before adding this one, so at most
        // one send request is pending.
        cancelAll("preReset");
        StringJsonObjectRequest<String> request = new StringJsonObjectRequest<>(
                Constants.PRE_RESET_PASSWD, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                ToastUtil.showToast(PreResetPasswdActivity.this, R.string.get_auth_code_failed);
                // Clearing queued messages before message 2 stops a running countdown and restores
                // the resend button and voice link at once.
                mReckonHandler.removeCallbacksAndMessages(null);
                mReckonHandler.sendEmptyMessage(2);
            }
        }, new StringJsonObjectRequest.Listener<String>() {
            @Override
            public void onResponse(ObjectResult<String> result) {
                // Only result code 1 counts as success. Any other code, or a null result, goes to
                // the failure branch.
                if (result != null && result.getResultCode() == 1) {

                    //判断是否返回了数据
                    String data = result.getData();
                    // A success with null or empty data neither starts the countdown nor disables
                    // the voice link.
                    if (data != null && !data.isEmpty()) {

                        //回传的smsid
                        try {
                            JSONObject jsonObject = new JSONObject(result.getData());
                            smsid = jsonObject.getString("smsid");
                        } catch (JSONException e) {
                            // A parse failure or a missing "smsid" key is only logged. The
                            // countdown still starts, and smsid keeps its earlier value.
                            e.printStackTrace();
                        }
                        PreResetPasswdActivity.this.mReckonHandler.sendEmptyMessage(1);
                        ToastUtil.showToast(PreResetPasswdActivity.this, "验证码已发送，请注意查收");
                        get_call_code.setTextColor(context.getResources().getColor(R.color.gray_time_text));
                        get_call_code.setClickable(false); //不可点击

                    }

                } else {
                    if (result != null) {
                        ToastUtil.showToast(PreResetPasswdActivity.this, result.getResultMsg());
                    } else {
                        ToastUtil.showToast(PreResetPasswdActivity.this, R.string.get_auth_code_failed);
                    }
                    mReckonHandler.removeCallbacksAndMessages(null);
                    mReckonHandler.sendEmptyMessage(2);
                }
                // Runs on both the success and the failure branch, so the dialog closes for every
                // delivered response.
                ProgressDialogUtil.dismiss(mProgressDialog);
            }
        }, String.class, params);
        request.setTag("preReset");
        // Volley policy: a 10-second timeout, one retry and a backoff multiplier of 1.0, so the
        // retry also waits 10 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1, 1.0f));
        addDefaultRequest(request);
    }

    //获取语音验证码
    private void getVoiceCode(String phoneNumber) {

        HashMap<String, String> params = new HashMap<>();

        params.put("phone", phoneNumber);
        params.put("userType", "1");

        // Unlike sendAgain, this shows no dialog and sets no tag, so earlier voice requests are
        // not cancelled.
        StringJsonObjectRequest<String> request = new StringJsonObjectRequest<>(
                Constants.PRERESETPASSWORDGETVOICECODE, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                ToastUtil.showToast(PreResetPasswdActivity.this, "获取语音验证码失败");

                mReckonHandler.removeCallbacksAndMessages(null);
                mReckonHandler.sendEmptyMessage(2);
            }
        }, new StringJsonObjectRequest.Listener<String>() {
            @Override
            public void onResponse(ObjectResult<String> result) {
                if (result != null && result.getResultCode() == 1) {

                    //判断是否返回了数据
                    String data = result.getData();
                    if (data != null && !data.isEmpty()) {

                        //回传的smsid
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            smsid = jsonObject.getString("smsid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Clears any running countdown before starting a new one, so only one tick
                        // chain runs.
                        mReckonHandler.removeCallbacksAndMessages(null);
                        mReckonHandler.sendEmptyMessage(1);
                        ToastUtil.showToast(PreResetPasswdActivity.this, "语音验证码已发送，请注意接听电话");
                        get_call_code.setTextColor(context.getResources().getColor(R.color.gray_time_text));
                        get_call_code.setClickable(false); //不可点击
                    }

                } else {
                    // On failure the countdown is stopped and both request controls are re-enabled
                    // before the message is shown.
                    mReckonHandler.removeCallbacksAndMessages(null);
                    mReckonHandler.sendEmptyMessage(2);
                    if (result != null) {
                        ToastUtil.showToast(PreResetPasswdActivity.this, result.getResultMsg());
                    } else {
                        ToastUtil.showToast(PreResetPasswdActivity.this, "获取语音验证码失败");
                    }
                }
            }
        }, String.class, params);
        addDefaultRequest(request);


    }

    private void nextStep() {
        final String phoneNumber = mPhoneNumEdit.getText().toString().trim();

        // The same empty-phone check as the send buttons, repeated here because the user can press
        // next without requesting a code.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(context, "请输入正确的手机号");
            return;
        }

        final String authCode = mAuthCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            // The code is checked after the phone. Focus moves to the code field so the user can
            // type there straight away.
            mAuthCodeEdit.requestFocus();
            ToastUtil.showToast(this, "请输入正确的验证码");
            return;
        }
        verifyCode(phoneNumber, authCode);
    }

    private void verifyCode(final String phoneNumber, final String randcode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("userType", "1");
        params.put("ranCode", randcode);
        // smsid comes from the last successful code request, and it is empty if none succeeded in
        // this activity instance.
        params.put("smsid", smsid);

        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<>(
                Constants.VERIFYRESETPASSWORD, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Network errors and rejected codes show the same auth_code_error toast.
                ToastUtil.showToast(PreResetPasswdActivity.this, R.string.auth_code_error);
            }
        }, new StringJsonObjectRequest.Listener<Void>() {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result != null && result.getResultCode() == 1) {
                    // Passes on the smsid, phone and code that were just verified, under the
                    // SMSID, PHONE and RANCODE keys. This activity is not finished, so going back
                    // from the next screen returns here.
                    Intent intent = new Intent(PreResetPasswdActivity.this, ResetPasswdActivity.class);
                    intent.putExtra(SMSID, smsid);
                    intent.putExtra(PHONE, phoneNumber);
                    intent.putExtra(RANCODE, randcode);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(PreResetPasswdActivity.this, R.string.auth_code_error);
                }
            }
        }, Void.class, params);
        addDefaultRequest(request);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the handler never updates the views of a destroyed activity.
        mReckonHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Intent extra keys for the next screen. Their values equal the request parameter names used
     * in verifyCode.
     */
    public final static String SMSID = "smsid";
    public final static String PHONE = "phone";
    public final static String RANCODE = "ranCode";
}
