/*
 * Screen for setting a new password. onCreate reads the phone, ranCode and smsid extras, the
 * confirm button validates the two typed passwords, and reset posts them together with those
 * extras to the reset endpoint. A result code of 1 shows a success toast and asks AppManager to
 * show LoginActivity; any other non-null result shows the server's message. The request is tagged
 * "Reset", so cancelling the progress dialog or starting a new reset drops the pending one.
 */
package com.bellalia.dgrouppatient.ui.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonObjectRequest;

import java.util.HashMap;

public class ResetPasswdActivity extends BaseActivity implements View.OnClickListener {

    protected ProgressDialog mProgressDialog;
    private static final String TAG = ResetPasswdActivity.class.getSimpleName();

    @Nullable
    @Bind(R.id.reset_top_txt)
    TextView mResetTopTxt;

    @Nullable
    @Bind(R.id.password_edit)
    EditText mPasswordEdit;
    @Nullable
    @Bind(R.id.confirm_password_edit)
    EditText mConfirmPasswordEdit;

    /**
     * Extras from the previous screen, stored in onCreate and sent unchanged with the reset
     * request.
     */
    private String phone;
    private String ranCode;
    private String smsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_passwd);
        ButterKnife.bind(this);
        phone = getIntent().getStringExtra("phone");
        ranCode = getIntent().getStringExtra("ranCode");
        smsid = getIntent().getStringExtra("smsid");
        initView();
        // Sets the context field that sureResetPasswd and the success toast use. It is assigned in
        // onCreate, before any click can reach them.
        context = getApplicationContext();
    }

    private void initView() {
        mResetTopTxt.setText("修改密码");
    }


    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackBtnClicked() {
        this.finish();
    }

    @Nullable
    @OnClick(R.id.sure_btn)
    void onSureBtnClicked() {
        sureResetPasswd();
    }

    /**
     * Checks stop at the first failure, focusing the field and showing a toast: empty password,
     * length outside 6 to 18 inclusive, empty confirmation, then mismatch. For example, "abc"
     * fails on length, and "abcdef" with "abcdeg" fails on mismatch. The confirmation has no
     * length check of its own, but to pass it must equal a password that already passed.
     */
    private void sureResetPasswd() {
        String resetPassword = mPasswordEdit.getText().toString().trim();
        String resetConfirmPassword = mConfirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(resetPassword)) {
            mPasswordEdit.requestFocus();
            ToastUtil.showToast(context, R.string.password_empty_error);
        } else if (!(resetPassword.length() >= 6 && resetPassword.length() <= 18)) {
            mPasswordEdit.requestFocus();
            ToastUtil.showToast(this, "密码长度需要大于6位小于18位");
        } else if (TextUtils.isEmpty(resetConfirmPassword)) {
            mConfirmPasswordEdit.requestFocus();
            ToastUtil.showToast(context, "请输入确认密码");
        } else if (!resetConfirmPassword.equals(resetPassword)) {
            mConfirmPasswordEdit.requestFocus();
            ToastUtil.showToast(context, "两次密码输入不一致");
        } else {
            // Passes "1" as the user type.
            reset(resetPassword, "1");
        }
    }

    private void reset(String resetPassword, String userType) {
        mProgressDialog = ProgressDialogUtil.init(this, null,
                getString(R.string.please_wait), true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("Reset");
            }
        });
        ProgressDialogUtil.show(mProgressDialog);

        // The server receives phone, userType, smsid, ranCode and the new password as form
        // parameters.
        HashMap<String, String> parmers = new HashMap<String, String>();
        parmers.put("phone", phone);
        parmers.put("userType", userType);
        parmers.put("smsid", smsid);
        parmers.put("ranCode", ranCode);
        parmers.put("password", mPasswordEdit.getText().toString().trim());
        // Cancels any earlier reset still pending so only one is in flight.
        cancelAll("Reset");
        StringJsonObjectRequest<String> request = new StringJsonObjectRequest<String>(
                Constants.RESET_PASSWD, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                ToastUtil.showErrorNet(ResetPasswdActivity.this);
            }
        }, new StringJsonObjectRequest.Listener<String>() {
            @Override
            public void onResponse(ObjectResult<String> result) {
                // A null result shows nothing; the dialog is still dismissed below.
                if (result != null) {
                    if (result.getResultCode() == 1) {
                        Toast.makeText(context, "修改密码成功", Toast.LENGTH_SHORT).show();
                        // On success only AppManager.showActivity is called; this activity itself
                        // does not call finish.
                        AppManager.getAppManager().showActivity(LoginActivity.class);
                    } else {
                        ToastUtil.showToast(ResetPasswdActivity.this, result.getResultMsg());
                    }
                }
                ProgressDialogUtil.dismiss(mProgressDialog);
            }
        }, String.class, parmers);
        request.setTag("Reset");
        // 10000 ms timeout with Volley's default retries and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addDefaultRequest(request);

    }

    @Override
    public void onClick(View view) {

    }
}
