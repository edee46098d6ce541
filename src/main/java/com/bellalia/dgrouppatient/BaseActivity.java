/*
 * Base screen that adds each activity to the shared ObserverUtil and AppManager on create, and
 * removes it from both on destroy. It prepares a cancelable loading ProgressDialog, locks portrait
 * and forwards resume and pause to JPush. Requests go to the app-wide FastVolley under a tag built
 * from this instance's hash code, so onDestroy can cancel the ones this activity queued.
 */
package com.bellalia.dgrouppatient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.bellalia.common.AppManager;
import com.bellalia.common.utils.FastVolley;
import com.bellalia.common.utils.ObserverUtil;

@Deprecated
public class BaseActivity extends com.bellalia.common.BaseActivity {
	
	
	public ProgressDialog mDialog;

	private static final String TAG = BaseActivity.class.getSimpleName();

	protected Activity ui;

	protected Context context;

	private FastVolley mFastVolley;

	public static ObserverUtil mObserverUtil;
	
	/**
	 * Per-instance tag; for example, hashCode 0x1a2b3c gives "1a2b3c@". Every request method here
	 * passes it to FastVolley.
	 */
	private String HASHCODE = Integer.toHexString(hashCode()) + "@"; 

	static {
		// Runs once at class load; the field is static, so all instances of every subclass share
		// one ObserverUtil.
		if (mObserverUtil == null)
			mObserverUtil = new ObserverUtil();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ui = this;
		context = getApplicationContext();
		mObserverUtil.addObserverObject(this);
		AppManager.getAppManager().addActivity(this);
		initProgressDialog();
		// Request methods and onDestroy use mFastVolley, so they depend on onCreate having run
		// first.
		mFastVolley = DApplication.getUniqueInstance().getFastVolley();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setMessage("正在加载");
	}

	@Override
	protected void onDestroy() {
		mObserverUtil.removeObserverObject(this);
		// Cancelling before super.onDestroy stops queued responses from being delivered to a
		// finished screen.
		mFastVolley.cancelAll(HASHCODE);
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	/**
	 * 添加默认超时
	 * 
	 * @param request
	 */
	@Override
	public void addDefaultRequest(Request<?> request) {
		mFastVolley.addDefaultRequest(HASHCODE, request);
	}

	@Override
	public void addShortRequest(Request<?> request) {
		mFastVolley.addShortRequest(HASHCODE, request);
	}

	/**
	 * 自己定义超时策略
	 * 
	 * @param request
	 * @param retryPolicy
	 */
	@Override
	public void addRequest(Request<?> request, RetryPolicy retryPolicy) {
		mFastVolley.addRequest(HASHCODE, request, retryPolicy);
	}
	
	@Override
	public void cancelAll(Object tag){
		mFastVolley.cancelAll(HASHCODE, tag);
	}
	
	@Override
	public void cancelAll(){
		mFastVolley.cancelAll(HASHCODE);
	}

	@Override
	public boolean isNetworkActive() {
		return DApplication.getUniqueInstance().isNetworkActive();
	}

}
