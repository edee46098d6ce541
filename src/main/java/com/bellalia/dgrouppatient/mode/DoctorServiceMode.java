/*
 * Sends four order-related requests to the server and reports each outcome through one OnResponse
 * listener: continue waiting, search for other doctors, ask for guide help, and recommend a new
 * doctor. Each public method follows the same steps. It shows a cancelable progress dialog, builds
 * string parameters that include the stored access token, calls cancelAll with its own tag, and
 * then queues a typed StringJsonObjectRequest under that tag. Every callback dismisses the dialog
 * and calls the listener with the method's FUNC_ code. The payload is null on any failure, and a
 * toast is shown in each failure case. The dialog field and listData are shared by all calls on
 * one instance.
 */
package com.bellalia.dgrouppatient.mode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.bean.FindDoctorBean;
import com.bellalia.dgrouppatient.http.bean.FindDoctorResult;
import com.bellalia.dgrouppatient.utils.ProgressDialogUtil;
import com.bellalia.dgrouppatient.utils.ToastUtil;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.utils.volley.Result;
import com.bellalia.dgrouppatient.utils.volley.StringJsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoctorServiceMode extends BaseMode {

	/**
	 * These codes are the second argument of OnResponse.onResult, so one listener can tell which
	 * call has finished.
	 */
	public static final int FUNC_WAIT_DOCTOR = 1; // 继续等待

	public static final int FUNC_FIND_DOCTOR = 2; // 寻找其他医生

	public static final int FUNC_GUIDE_HELP = 3; // 帮助

	public static final int FUNC_SEND_NEW_DOCTOR = 4; // 推荐新的医生

	private OnResponse mListener;

	/**
	 * Only findDoctor fills this list, and it clears it at the start of each call. The same
	 * instance is handed to the listener, so a caller that keeps it will see it emptied by the
	 * next search.
	 */
	public List<FindDoctorBean> listData = new ArrayList<FindDoctorBean>();

	/**
	 * Holds the dialog of the most recent call. Callbacks dismiss whatever this field holds when
	 * they run, not necessarily the dialog their own call created.
	 */
	protected ProgressDialog mProgressDialog;

	/**
	 * The listener must be non-null, because every success and failure path calls it without a
	 * check.
	 */
	public DoctorServiceMode(Context context, OnResponse listener) {
		super(context);
		this.mListener = listener;
	}

	/**
	 * 继续等待的请求
	 * 
	 * @param groupId
	 * @param orderId
	 */
	public void noDoctorContinueWait(String groupId, String orderId) {
		mProgressDialog = ProgressDialogUtil.init(mContext, null,
				"请稍等...", true);
		// Backing out of the dialog calls cancelAll with this method's tag, the same string that
		// is given to setTag just before the request is queued.
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						DoctorServiceMode.this.cancelAll("continue_wait");
					}
				});
		ProgressDialogUtil.show(mProgressDialog);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		params.put("orderId", orderId);
		params.put("access_token", UserSp.getInstance(mContext)
				.getAccessToken(""));

		// This runs before the new request is tagged and queued, so it can only reach requests
		// left from earlier calls with this tag, never the one built below.
		cancelAll("continue_wait");

		StringJsonObjectRequest<Result> request = new StringJsonObjectRequest<Result>(
				Constants.CONTINUE_WAIT, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ProgressDialogUtil.dismiss(mProgressDialog);
						ToastUtil.showErrorNet(mContext);
						mListener.onResult(null, FUNC_WAIT_DOCTOR);
					}
				}, new StringJsonObjectRequest.Listener<Result>() {
					@Override
					public void onResponse(ObjectResult<Result> response) {
						ProgressDialogUtil.dismiss(mProgressDialog);
						// A null parsed response counts as a data error: it shows a data toast and
						// reports null.
						if (response == null) {
							ToastUtil.showErrorData(mContext);
							mListener.onResult(null, FUNC_WAIT_DOCTOR);
						} else if (response.getResultCode() == 1) {
							mListener.onResult(response, FUNC_WAIT_DOCTOR);
						} else {
							// TextUtils.isEmpty covers both a null and an empty message, so either
							// one falls back to the generic text.
							String msg = TextUtils.isEmpty(response.getResultMsg()) ? "请求异常"
									: response.getResultMsg();
							ToastUtil.showToast(mContext, msg);
							mListener.onResult(null, FUNC_WAIT_DOCTOR);
						}
					}
				}, Result.class, params);
		request.setTag("continue_wait");
		addDefaultRequest(request);
	}

	/**
	 * 寻找其他医生的请求
	 * 
	 * @param orderId
	 * @param isCity
	 * @param isHospital
	 * @param isTitle
	 */
	public void findDoctor(String orderId, boolean isCity, boolean isHospital,
			boolean isTitle) {
		// Passes pageIndex 0 and pageSize 0, which are sent to the server as "0" and "0".
		this.findDoctor(orderId, isCity, isHospital, isTitle, 0, 0);
	}

	/**
	 * 寻找其他医生的请求
	 * 
	 * @param orderId
	 * @param isCity
	 * @param isHospital
	 * @param isTitle
	 * @param pageIndex
	 * @param pageSize
	 */
	public void findDoctor(String orderId, boolean isCity, boolean isHospital,
			boolean isTitle, int pageIndex, int pageSize) {
		// The list is cleared before the request goes out. It stays empty while the request is in
		// flight, and also after any failure.
		listData.clear();
		
		mProgressDialog = ProgressDialogUtil.init(mContext, null,
				"请稍等...", true);
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						DoctorServiceMode.this.cancelAll("find_doctor");
					}
				});
		ProgressDialogUtil.show(mProgressDialog);
		
		HashMap<String, String> params = new HashMap<String, String>();
		// String.valueOf turns the flags and numbers into text. For example, isCity=true with
		// pageIndex 2 is sent as "true" and "2".
		params.put("isCity", String.valueOf(isCity));
		params.put("isHospital", String.valueOf(isHospital));
		params.put("isTitle", String.valueOf(isTitle));
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("orderId", orderId);
		params.put("access_token", UserSp.getInstance(mContext)
				.getAccessToken(""));

		cancelAll("find_doctor");
		
		StringJsonObjectRequest<FindDoctorResult> request = new StringJsonObjectRequest<FindDoctorResult>(
				Constants.FIND_DOCTORS, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ProgressDialogUtil.dismiss(mProgressDialog);
						mListener.onResult(null, FUNC_FIND_DOCTOR);
						ToastUtil.showErrorNet(mContext);
					}
				}, new StringJsonObjectRequest.Listener<FindDoctorResult>() {
					@Override
					public void onResponse(
							ObjectResult<FindDoctorResult> response) {
						ProgressDialogUtil.dismiss(mProgressDialog);
						if (response == null) {
							mListener.onResult(null, FUNC_FIND_DOCTOR);
							ToastUtil.showErrorData(mContext);
						} else if (response.getResultCode() == 1) {
							FindDoctorResult res = response.getData();
							// On success the listener always receives the list, even an empty one
							// when data or pageData is missing. For this call, null means failure
							// and an empty list means the server found no doctors.
							if ((res != null) && (res.pageData != null)) {
								FindDoctorBean[] bean = res.pageData;
								// Entries are appended in the order the server returned them.
								for (int i = 0; i < bean.length; i++) {
									listData.add(bean[i]);
								}
							}

							mListener.onResult(listData, FUNC_FIND_DOCTOR);
						} else {
							String msg = TextUtils.isEmpty(response
									.getResultMsg()) ? "请求异常"
									: response.getResultMsg();
							ToastUtil.showToast(mContext, msg);
							mListener.onResult(null, FUNC_FIND_DOCTOR);
						}
					}
				}, FindDoctorResult.class, params);
		request.setTag("find_doctor");
		addDefaultRequest(request);
	}

	/**
	 * 协助寻找好医生的请求
	 * 
	 * @param groupId
	 * @param orderId
	 */
	public void DoctorGuideHelp(String groupId, String orderId) {
		mProgressDialog = ProgressDialogUtil.init(mContext, null,
				"请稍等...", true);
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						DoctorServiceMode.this.cancelAll("doctor_guide_help");
					}
				});
		ProgressDialogUtil.show(mProgressDialog);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		params.put("orderId", orderId);
		params.put("access_token", UserSp.getInstance(mContext)
				.getAccessToken(""));

		cancelAll("doctor_guide_help");

		StringJsonObjectRequest<Result> request = new StringJsonObjectRequest<Result>(
				Constants.DOCTOR_GUIDE_HELP, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ProgressDialogUtil.dismiss(mProgressDialog);
						ToastUtil.showErrorNet(mContext);
						mListener.onResult(null, FUNC_GUIDE_HELP);
					}
				}, new StringJsonObjectRequest.Listener<Result>() {
					@Override
					public void onResponse(ObjectResult<Result> response) {
						ProgressDialogUtil.dismiss(mProgressDialog);
						if (response == null) {
							ToastUtil.showErrorData(mContext);
							mListener.onResult(null, FUNC_GUIDE_HELP);
						} else if (response.getResultCode() == 1) {
							// On success the whole ObjectResult is handed over, so the listener
							// has to cast the payload according to the FUNC_ code.
							mListener.onResult(response, FUNC_GUIDE_HELP);
						} else {
							String msg = TextUtils.isEmpty(response
									.getResultMsg()) ? "请求异常"
									: response.getResultMsg();
							ToastUtil.showToast(mContext, msg);
							mListener.onResult(null, FUNC_GUIDE_HELP);
						}
					}
				}, Result.class, params);
		request.setTag("doctor_guide_help");
		addDefaultRequest(request);
	}

	/**
	 * 推荐新的医生的请求
	 * 
	 * @param groupId
	 * @param orderId
	 * @param doctorId
	 */
	public void sendNewDoctor(String groupId, String orderId, String doctorId) {
		mProgressDialog = ProgressDialogUtil.init(mContext, null,
				"请稍等...", true);
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						DoctorServiceMode.this.cancelAll("send_new_doctor");
					}
				});
		ProgressDialogUtil.show(mProgressDialog);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		params.put("orderId", orderId);
		// This is the only request that also sends a doctorId.
		params.put("doctorId", doctorId);
		params.put("access_token", UserSp.getInstance(mContext)
				.getAccessToken(""));

		cancelAll("send_new_doctor");

		StringJsonObjectRequest<Result> request = new StringJsonObjectRequest<Result>(
				Constants.SEND_NEW_DOCTOR, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ProgressDialogUtil.dismiss(mProgressDialog);
						ToastUtil.showErrorNet(mContext);
						mListener.onResult(null, FUNC_SEND_NEW_DOCTOR);
					}
				}, new StringJsonObjectRequest.Listener<Result>() {
					@Override
					public void onResponse(ObjectResult<Result> response) {
						ProgressDialogUtil.dismiss(mProgressDialog);
						if (response == null) {
							ToastUtil.showErrorData(mContext);
							mListener.onResult(null, FUNC_SEND_NEW_DOCTOR);
						} else if (response.getResultCode() == 1) {
							mListener.onResult(response, FUNC_SEND_NEW_DOCTOR);
						} else {
							String msg = TextUtils.isEmpty(response
									.getResultMsg()) ? "请求异常"
									: response.getResultMsg();
							ToastUtil.showToast(mContext, msg);
							mListener.onResult(null, FUNC_SEND_NEW_DOCTOR);
						}
					}
				}, Result.class, params);
		request.setTag("send_new_doctor");
		addDefaultRequest(request);
	}
}
