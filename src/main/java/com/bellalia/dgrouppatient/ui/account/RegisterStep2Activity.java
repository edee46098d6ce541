/*
 * Second registration screen: it takes a name and a password typed twice, registers the phone
 * number passed from the previous screen, then logs the new user in at once. Next runs nextStep,
 * which validates and calls register. A successful register response stores the login through
 * LoginHelper and calls autoLogin, which reads the stored user id and token back from UserSp for a
 * second request. Both requests share one progress dialog field and are tagged, so a cancel or a
 * repeat call drops the pending one. Back, from the button or the system key, asks for
 * confirmation first.
 */
package com.bellalia.dgrouppatient.ui.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.AppManager;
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

public class RegisterStep2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the generated binder, which leaves a field null when the layout has no view with
     * that id.
     */
    @Nullable
    @Bind(R.id.name_edit)
    EditText name_edit;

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
    @Bind(R.id.back_step_btn)
    Button btn_back;

    /**
     * Shared by register and autoLogin. Each call replaces it with a new dialog, and the callbacks
     * dismiss whatever dialog the field holds when they run.
     */
    protected ProgressDialog mProgressDialog;
    /**
     * Created in autoLogin and reused by its callbacks, which set LoginActivity or MainActivity as
     * the target class before starting it.
     */
    protected Intent intent;

    /**
     * Sent as the userType parameter of every register request from this screen.
     */
    private final String userType = "1";

    public static final String EXTRA_PHONE_NUMBER = "phone_number";
    public static final String EXTRA_AUTH_CODE = "auth_code";
    public static final String EXTRA_USERID = "user_id";
    public static final String EXTRA_PASSWORD = "password";

    /**
     * The layout must be set before binding so the binder can find the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step2);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
    }


    /**
     * Reached through the binder's debounced listener on the next-step button.
     */
    @Nullable
    @OnClick(R.id.next_step_btn)
    void onNextStepBtnClicked() {
        nextStep();
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        doBack();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which focuses that field and
     * shows a toast: name, then password length, then confirmation length, then equality. Both
     * passwords are trimmed and must be 6 to 18 characters inclusive. For example, password
     * "abcdef" with confirmation "abcdeg" passes both length checks and fails on equality. A
     * 5-character confirmation fails its length check first and gets the empty-confirmation
     * message, not the mismatch one.
     */
    private void nextStep() {
        // The phone number comes from the extra named "phoneNumber". When it is missing or empty,
        // the whole method does nothing and shows no toast.
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        String password = mPasswordEdit.getText().toString().trim();
        String name = name_edit.getText().toString().trim();
        String confirmPassword = mConfirmPasswordEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (TextUtils.isEmpty(name)) {
                name_edit.requestFocus();
                ToastUtil.showToast(this, R.string.please_input_name);
            } else if (!TextUtils.isEmpty(password)
                    && (password.length() >= 6 && password.length() <= 18)) {

                if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6 || confirmPassword.length() > 18) {
                    mConfirmPasswordEdit.requestFocus();
                    ToastUtil.showToast(this, R.string.confirm_password_empty_error);
                } else if (!confirmPassword.equals(password)) {
                    mConfirmPasswordEdit.requestFocus();
                    ToastUtil.showToast(this, R.string.password_confirm_password_not_match);
                } else {
                    register(phoneNumber, password, userType, name);
                }
            } else {
                mPasswordEdit.requestFocus();
                ToastUtil.showToast(this, "密码长度需要大于6位小于18位");
            }
        }
    }

    /**
     * The progress dialog is cancelable, and cancelling it cancels the request tagged "register",
     * so the user can abort a slow registration.
     */
    private void register(final String phoneNumber, final String password, String userType, String name) {
        mProgressDialog = ProgressDialogUtil.init(this, null,
                getString(R.string.please_wait), true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("register");
            }
        });
        ProgressDialogUtil.show(mProgressDialog);

        // The server receives telephone, password, userType and name as form parameters.
        HashMap<String, String> parmers = new HashMap<String, String>();
        parmers.put("telephone", phoneNumber);
        parmers.put("password", password);
        parmers.put("userType", userType);
        parmers.put("name", name);

        // Drops any earlier register request still pending, for example after a repeated click, so
        // only one is in flight.
        cancelAll("register");
        StringJsonObjectRequest<LoginRegisterResult> request = new StringJsonObjectRequest<LoginRegisterResult>(
                Constants.USER_REGISTER, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                ToastUtil.showErrorNet(RegisterStep2Activity.this);
            }
        }, new StringJsonObjectRequest.Listener<LoginRegisterResult>() {

            @Override
            public void onResponse(ObjectResult<LoginRegisterResult> result) {
                // A null result shows the generic register error and keeps the user on this
                // screen.
                if (result == null) {
                    ProgressDialogUtil.dismiss(mProgressDialog);
                    ToastUtil.showToast(RegisterStep2Activity.this, R.string.register_error);
                } else if (result.getResultCode() == 1) {
                    // Only a result code of 1 counts as accepted. The login is then stored with
                    // the phone number and password, and autoLogin runs only if storing succeeded.
                    boolean success = LoginHelper.setLoginUser(RegisterStep2Activity.this,
                            phoneNumber, password, result);
                    if (success) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        ToastUtil.showToast(RegisterStep2Activity.this, R.string.register_success);
                        autoLogin();
                    } else {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        // Shows the server's message when it has one, otherwise the generic
                        // register error string.
                        if(TextUtils.isEmpty(result.getResultMsg())){
                            ToastUtil.showToast(RegisterStep2Activity.this, R.string.register_error);
                        }else{
                            ToastUtil.showToast(RegisterStep2Activity.this, result.getResultMsg());
                        }
                    }
                } else {
                    ProgressDialogUtil.dismiss(mProgressDialog);
                    if(TextUtils.isEmpty(result.getResultMsg())){
                        ToastUtil.showToast(RegisterStep2Activity.this, R.string.register_error);
                    }else{
                        ToastUtil.showToast(RegisterStep2Activity.this, result.getResultMsg());
                    }
                }
            }
        }, LoginRegisterResult.class, parmers);
        // 10000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // Must match the tag used by cancelAll above and in the cancel listener.
        request.setTag("register");
        addDefaultRequest(request);
    }

    /**
     * Reads the user id and access token from UserSp and sends them with the device id to the
     * auto-login endpoint. On success it leaves this screen for MainActivity, on failure for
     * LoginActivity. If no user id is stored, no request is made and the activity stays open.
     */
    private void autoLogin() {
        intent = new Intent();
        String userId = UserSp.getInstance(RegisterStep2Activity.this).getUserId(null);
        String access_token = UserSp.getInstance(RegisterStep2Activity.this).getAccessToken(null);
        if (!TextUtils.isEmpty(userId)) {
            mProgressDialog = ProgressDialogUtil.init(this, null,
                    getString(R.string.please_wait), true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelAll("autologin");
                }
            });
            ProgressDialogUtil.show(mProgressDialog);

            HashMap<String, String> parmers = new HashMap<String, String>();
            parmers.put("userId", userId);
            DeviceInfoUtil.getDeviceId(RegisterStep2Activity.this);
            parmers.put("serial", DeviceInfoUtil.getDeviceId(RegisterStep2Activity.this));
            parmers.put("access_token", access_token);

            // Same single-request rule as in register, under the "autologin" tag.
            cancelAll("autologin");
            StringJsonObjectRequest<LoginRegisterResult> autoLoginRequest = new StringJsonObjectRequest<LoginRegisterResult>(
                    Constants.USER_LORGIN_AUTO, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure sends the user to LoginActivity and finishes this screen.
                    ProgressDialogUtil.dismiss(mProgressDialog);
                    ToastUtil.showErrorNet(RegisterStep2Activity.this);

                    intent.setClass(RegisterStep2Activity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, new StringJsonObjectRequest.Listener<LoginRegisterResult>() {
                @Override
                public void onResponse(ObjectResult<LoginRegisterResult> result) {
                    // A null result shows a data error but, unlike the other outcomes, starts no
                    // activity and does not finish.
                    ProgressDialogUtil.dismiss(mProgressDialog);
                    if (result == null) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        ToastUtil.showErrorData(RegisterStep2Activity.this);
                    } else {
                        boolean success = false;
                        // Success needs both a result code of 1 and LoginHelper accepting the
                        // result. Any other outcome falls to the LoginActivity branch.
                        if (result.getResultCode() == 1) {
                            success = LoginHelper.autoLoginUser(RegisterStep2Activity.this, result
                            );
                        }
                        if (success) {
                            intent.setClass(RegisterStep2Activity.this, MainActivity.class);
                            startActivity(intent);
                            AppManager.getAppManager().showActivity(MainActivity.class);
                            finish();

                        } else {
                            // Uses the server's message when present, otherwise the login_failed
                            // string.
                            String msg = "";
                            if (TextUtils.isEmpty(result.getResultMsg())) {
                                msg = getString(R.string.login_failed);
                            } else {
                                msg = result.getResultMsg();
                            }
                            ToastUtil.showToast(RegisterStep2Activity.this, msg);
                            intent.setClass(RegisterStep2Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }, LoginRegisterResult.class, parmers);
            autoLoginRequest.setTag("autologin");
            // Shorter 5000 ms timeout than the register request, with the same default retries and
            // backoff.
            autoLoginRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            addDefaultRequest(autoLoginRequest);

        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Routes the system back key to the same confirmation dialog as the back button instead of
     * calling super, so the activity closes only after the user confirms.
     */
    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * The negative button has no listener and only closes the dialog; the positive one finishes
     * this activity.
     */
    private void doBack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.prompt_title)
                .setMessage(R.string.cancel_register_prompt)
                .setNegativeButton(getString(R.string.no), null)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RegisterStep2Activity.this.finish();
                    }
                });
        builder.create().show();

    }


}
