/*
 * Changes the signed-in user's password. The submit handler checks the three fields in order and
 * stops at the first problem with a toast and focus on that field. It then posts the user id, old
 * and new passwords and access token to Constants.MODIFY_PWD through Volley. The JSON reply's
 * resultCode decides the outcome: 1 closes the screen, 0 reports a wrong old password, and any
 * other value shows resultMsg. The progress dialog is shown before sending and dismissed in both
 * the success and error listeners.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.bean.UpdatePassword2Bean;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {

	private static final String TAG = ModifyPasswordActivity.class.getSimpleName();

	@Nullable
	@Bind(R.id.modifyPwdActivity_oldPwd)
	EditText mOldPwdView;

	@Nullable
	@Bind(R.id.modifyPwdActivity_newPwd)
	EditText mNewPwdView;

	@Nullable
	@Bind(R.id.modifyPwdActivity_confirmPwd)
	EditText mConfirmPwdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_modify_pwd);
		ButterKnife.bind(this);
	}

	@Nullable
	@OnClick(R.id.modifyPwdActivity_back_btn)
	void onBackBtnClicked(){
        this.finish();
	}

	@Nullable
	@OnClick(R.id.modifyPwdActivity_submit)
	void onSubmitBtnClicked(){

		final String oldPwd = mOldPwdView.getText().toString();
		final String newPwd = mNewPwdView.getText().toString();
		final String confirmPwd = mConfirmPwdView.getText().toString();

		if (TextUtils.isEmpty(oldPwd)) {
			mOldPwdView.requestFocus();
			ToastUtil.showToast(this, "请输入旧密码");
			return;
		}
		if (TextUtils.isEmpty(newPwd)) {
			mNewPwdView.requestFocus();
			ToastUtil.showToast(this, "请输入新密码");
			return;
		}
		// Length limits are inclusive: 6 and 18 characters pass, while 5 or 19 are rejected. The
		// old password is only checked for being non-empty.
		if (newPwd.length() < 6 || newPwd.length() >18) {
			mNewPwdView.requestFocus();
			ToastUtil.showToast(this, "请输入6-18位新密码");
			return;
		}
		if (TextUtils.isEmpty(confirmPwd)) {
			mConfirmPwdView.requestFocus();
			ToastUtil.showToast(this, "请输入确认密码");
			return;
		}
		if (!newPwd.equals(confirmPwd)) {
			mConfirmPwdView.requestFocus();
			ToastUtil.showToast(getApplicationContext(), "两次密码输入不一致");
			return;
		}

		mDialog.show();

		RequestQueue queue = VolleyUtil.getQueue(this);
		// Cancels earlier requests tagged with this activity (see setTag below), so repeated taps
		// leave only the newest request in the queue.
		queue.cancelAll(this);
		StringRequest request = new StringRequest(Request.Method.POST, Constants.MODIFY_PWD,  new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            	mDialog.dismiss();
    			Logger.w(TAG, "result:" + response);
    			
    			// A reply that cannot be parsed is treated like a network error.
    			UpdatePassword2Bean updatePasswordBean = GJson.parseObject(response, UpdatePassword2Bean.class);
    			
    			if(updatePasswordBean != null){
    				if(updatePasswordBean.resultCode == 1){
    					ToastUtil.showToast(context, "修改密码成功");
    					ModifyPasswordActivity.this.finish();
    				}else if(updatePasswordBean.resultCode == 0){
    					ToastUtil.showToast(context, "旧密码输入错误");
    				}else{
    					ToastUtil.showToast(context, updatePasswordBean.resultMsg);
    				}
    			}else{
    				ToastUtil.showErrorNet(context);
    			}
            }
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.dismiss();
				ToastUtil.showErrorNet(context);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				String userId = UserSp.getInstance(ModifyPasswordActivity.this).getUserId("1");
				params.put("userId", userId);
	            params.put("oldPassword", oldPwd);
	            params.put("newPassword", newPwd);
	
	            params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
	            return params;
			}
		};

		request.setTag(this);
		// The first attempt times out after 10 seconds and one retry is made; with a backoff
		// multiplier of 1.0 the retry's timeout grows to 20 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        queue.add(request);

	}
}
