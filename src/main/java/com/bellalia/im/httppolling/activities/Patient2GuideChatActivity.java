/*
 * Runs the patient's chat screen with a doctor's assistant, on top of the shared chat activity.
 * The group's business status and its JSON param set which bottom panel and top timer bar are
 * shown. Assistant alerts arrive through the static handleGuideStateEvent, which stores the state
 * in shared preferences and posts a StateEvent. The instance then redraws through
 * updateBusinessNow, and refreshBtmForState reads the stored state back, but only for the matching
 * order id. Clicks on end-service, wait and change-doctor go out as Volley or DoctorServiceMode
 * requests, whose replies call pollImmediately and fetchBizStatus to refresh the status.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.CustomDialog2;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.AnyEventType;
import com.bellalia.dgrouppatient.im.AppImMsgHandler;
import com.bellalia.dgrouppatient.mode.DoctorServiceMode;
import com.bellalia.dgrouppatient.mode.OnResponse;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.doctor.DiseaseDataForGuideActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.doctor.FindDoctorActivity;
import com.bellalia.dgrouppatient.ui.health.PlanEditActivity;
import com.bellalia.dgrouppatient.ui.pay.TelPackagePayActivity;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.utils.volley.Result;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.utils.ImSpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与医助聊天
 *
 * 区分特征 :
 * 1.部分情况下不显示右上角按钮
 * 2.消息气泡头像不显示真实头像,显示医助头像
 * 3.结束咨询按钮位置单独起来.
 * 
 */
public class Patient2GuideChatActivity extends AppBaseChatActivity implements View.OnClickListener, Observer, OnResponse {
	
	/**
	 * Intent keys read in onCreate and initTopRightView; openUI writes the group id under a
	 * literal key instead of a constant here.
	 */
	public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
	public static final String INTENT_EXTRA_DOCTORID = "intent_extra_doctorId";
	public static final String INTENT_EXTRA_ORDERID = "intent_extra_orderId";
	public static final String INTENT_EXTRA_FROM = "intent_extra_from";

	/**
	 * Order id taken from the launch intent; only the disease-data popup item uses it, while the
	 * change-doctor and wait buttons read the order id from groupPo.param.
	 */
	private String mOrderId;

	private TextView mTips, mAction, mCancel;
	private TextView mTime;
	private Button btnChangeDoc, btnChangeDocGreen, btnWait;
	private View llChangeDoc;

	//初始化设为0,非默认状态
	private int mSessionStatus = 0;
	/**
	 * Minutes left in the service, set from getLeftTime in onBusinessData; a negative value means
	 * the service is overdue.
	 */
	private int mLeftTime = 0;
	private int mDuraTime=0;

	private PopupWindow mPopWindow;

	private DoctorServiceMode mDoctorServiceMode;

	private TextView mEndService;
	private View mTopLayout;
	private PopupWindow mTopPopWindow;
	private static final String TAG = Patient2GuideChatActivity.class
			.getSimpleName();
    private String from;
	/**
	 * Makes sure an overdue service asks for a status refresh at most once for each activity
	 * instance, even though handleSessionStatus runs on every business update.
	 */
	private boolean overtimeChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both the order id and the from marker may be null when the screen is opened through the
		// five-argument openUI, which puts no from extra.
		mOrderId = getIntent().getStringExtra(INTENT_EXTRA_ORDERID);
		from = getIntent().getStringExtra(INTENT_EXTRA_FROM);
		String title = getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME);
		setTitle(title);
		initTopRightView();
		initPopWindow();
		// Subscribes to events from both doctor screens; onEvent reacts to them and onDestroy
		// removes these same two registrations.
		mObserverUtil.addObserver(DoctorInfoActivity.class,this);
		mObserverUtil.addObserver(FindDoctorActivity.class,this);
		mDoctorServiceMode=new DoctorServiceMode(this,this);
	}


	private void initTopRightView() {
		String title = getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME);
		// openUI writes this same default name when no group name is given, so an unnamed
		// assistant chat also loses its top-right menu.
		if ("医生助手".equals(title)) {
			mRightMenu.setVisibility(View.GONE);
		} else if (mGroupId != null && mGroupId.startsWith("guide")) {
			mRightMenu.setVisibility(View.GONE);
		}
	}
	
	private void initPopWindow() {

		// Passing mBtmExtraCotainer as root attaches the bottom panel to that container;
		// showBtmPop and hideBtmPop then switch between it and the normal input bar.
		View bottomContentView = getLayoutInflater().inflate(
				R.layout.popwindow_patient2guide_chat_bottom, mBtmExtraCotainer);
		mTips = ((TextView) bottomContentView.findViewById(R.id.tips));
		mAction = ((TextView) bottomContentView.findViewById(R.id.action));
		mCancel = ((TextView) bottomContentView.findViewById(com.bellalia.imsdk.R.id.cancel));
		// Underlines the cancel link, and anti-aliasing keeps the drawn text smooth.
		mCancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mCancel.getPaint().setAntiAlias(true);
		llChangeDoc = bottomContentView.findViewById(R.id.ll_change_doc);
		btnChangeDoc = ((Button) bottomContentView.findViewById(R.id.btn_change_doc));
		btnChangeDocGreen = ((Button) bottomContentView.findViewById(R.id.btn_change_doc_green));
		btnWait = ((Button) bottomContentView.findViewById(R.id.btn_wait));

		mAction.setOnClickListener(this);
		mCancel.setOnClickListener(this);

		btnChangeDoc.setOnClickListener(this);
		btnChangeDocGreen.setOnClickListener(this);
		btnWait.setOnClickListener(this);

		View topContentView = getLayoutInflater().inflate(R.layout.popwindow_patient2guide_chat_top, null);
		mTime = (TextView) topContentView.findViewById(R.id.time);
		mTopLayout = topContentView.findViewById(R.id.top_layout);
		mEndService = (TextView) topContentView.findViewById(R.id.endService);
		mEndService.setOnClickListener(this);
		// The top bar is kept non-focusable so that showing it does not take input focus from the
		// chat window; handleSessionStatus shows it only while the service is running.
		mTopPopWindow = new PopupWindow(topContentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mTopPopWindow.setFocusable(false);
		mTopPopWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	/**
	 * Counts whole minutes since the start on server time and subtracts them from the total.
	 * Example: a start 30 minutes ago with a 20-minute total gives 20 - 30 = -10; integer division
	 * drops part minutes, so 59 seconds counts as 0.
	 */
	private int getLeftTime(long beginTime, int totalMins) {
		int pastMins = (int) ((System.currentTimeMillis() + ImPolling.getServerTimeDiff() - beginTime) / 1000 / 60);
		return totalMins - pastMins;
	}

	@Override
	protected void onBusinessData() {

	// groupPo.bizStatus holds the numbers 21, 15/16 and 22 that handleSessionStatus branches on;
	// any other value leaves the UI unchanged.
	mSessionStatus = groupPo.bizStatus;
	Logger.d(TAG, "sessionStatus: " + mSessionStatus);
	// A param that cannot be parsed to an object leaves mLeftTime and mDuraTime at their previous
	// values.
	ChatGroupPo.ChatGroupParam p = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
	if (p != null) {
		mLeftTime = getLeftTime(p.serviceBeginTime, p.timeLong);
		mDuraTime = p.duraTime;
	}
	handleSessionStatus();

}

	public static void openUI(Context context, String groupName, String groudId, String doctorId, String orderId) {
		Intent intent = new Intent(context, Patient2GuideChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, TextUtils.isEmpty(groupName) ? "医生助手":groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra(INTENT_EXTRA_DOCTORID, doctorId);
		intent.putExtra(INTENT_EXTRA_ORDERID, orderId);
		context.startActivity(intent);
	}
	/**
	 * The from value "GET_GUID_EXIST" makes back() act as a plain back press; any other value or
	 * none sends the user to MainActivity.
	 */
	public static void openUI(Context context,String groupName,String groudId,String doctorId,String orderId,String from) {
		Intent intent = new Intent(context, Patient2GuideChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, TextUtils.isEmpty(groupName) ? "医生助手":groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra(INTENT_EXTRA_DOCTORID, doctorId);
		intent.putExtra(INTENT_EXTRA_ORDERID, orderId);//groups orderId
		intent.putExtra(INTENT_EXTRA_FROM, from);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// The cancel link in the waiting panel and the end-service link in the top bar both
			// open the same confirm dialog.
			case com.bellalia.imsdk.R.id.cancel:
			case R.id.endService:
				showEndServiceDialog();
				break;
			case R.id.action:
				// Event code 99001 is also posted by the "find doctor" button of showDialog, so
				// both leave this screen the same way.
				EventBus.getDefault().post(new AnyEventType(99001));
				finish();
				break;
			case R.id.btn_change_doc:
			case R.id.btn_change_doc_green:
				// If the param has no order id, the change-doctor tap does nothing.
				ChatGroupPo.ChatGroupParam p = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
				if (p != null && !TextUtils.isEmpty(p.orderId)) {
					String orderId = p.orderId;
					Intent i = new Intent(this, FindDoctorActivity.class);
					i.putExtra("groupId", mGroupId);
					i.putExtra("orderId", orderId);
					startActivity(i);
				}
				break;
			case R.id.btn_wait:
				ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
				if (param != null && !TextUtils.isEmpty(param.orderId)) {
					String orderIdWait = param.orderId;
					// The reply comes back through onResult, where funcid 1 is handled as the
					// continue-wait result.
					mDoctorServiceMode.noDoctorContinueWait(mGroupId, orderIdWait);
				}
				break;

		}

	}

	@Override
	protected void onRightMenuClick(View v) {
		// A new popup is inflated on each tap; being focusable with a background drawable lets a
		// touch outside dismiss it.
		View contentView = getLayoutInflater().inflate(R.layout.popwindow_patient2guide_chat_right, null);
		// 为弹窗添加事件监听器
		addItemListener(contentView);
		mPopWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopWindow.setFocusable(true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.showAsDropDown(v, 0, 45);

	}

	private void showBtmPop() {
		mBtmExtraCotainer.setVisibility(View.VISIBLE);
		mChatBottomView.setVisibility(View.GONE);

	}

	private void hideBtmPop() {
		mBtmExtraCotainer.setVisibility(View.GONE);
		mChatBottomView.setVisibility(View.VISIBLE);

	}

	private void handleSessionStatus() {

		// Waiting for reply: only the cancel link shows, and the normal input bar is hidden.
		if (mSessionStatus == 21) {//待应答
			llChangeDoc.setVisibility(View.GONE);
			mAction.setVisibility(View.GONE);
			mTips.setText(R.string.waiting_guide_consult);
			mCancel.setVisibility(View.VISIBLE);
			showBtmPop();

		} else if (mSessionStatus == 15 ||
				mSessionStatus == 16) {//服务中
			// While the service is running, the bottom panel shows only if a stored guide state
			// matches this order; otherwise the input bar stays visible.
			refreshBtmForState();
			if (mLeftTime < 0 && !overtimeChecked) {

				overtimeChecked = true;
				fetchBizStatus();
			}

			updateBusinessDelay();
			mEndService.setVisibility(View.VISIBLE);
			mTopLayout.setBackgroundResource(com.bellalia.imsdk.R.color.green);
			mTopLayout.getBackground().setAlpha(200);
			mEndService.setVisibility(View.VISIBLE);
			// The top bar is shown only once; later status updates reuse the bar that is already
			// showing.
			if (mTopPopWindow != null && !mTopPopWindow.isShowing()) {
				UIHelper.showPopAsDropdown(findViewById(com.bellalia.imsdk.R.id.header), mTopPopWindow, 0, 0);
			}


		} else if (mSessionStatus == 22) {//已结束
			// Ended: this sets the same widgets as the delayed step in handleEndServiceResponse
			// and closes the top bar.
			mTips.setText(R.string.consult_finish);
			llChangeDoc.setVisibility(View.GONE);
			mAction.setText(R.string.help_me_seek_famous_doctor);
			mAction.setVisibility(View.VISIBLE);
			llChangeDoc.setVisibility(View.GONE);
			mCancel.setVisibility(View.GONE);
			showBtmPop();
			if (mTopPopWindow != null && mTopPopWindow.isShowing()) {
				mTopPopWindow.dismiss();
			}
		}
	}

	private void refreshBtmForState() {
		SharedPreferences sp = ImSpUtils.spCommon();
		String guideStateOrderId = sp.getString(SPKEY_GUIDE_STATE_ORDER_ID, "");
		String docName = sp.getString(SPKEY_GUIDE_DOC_NAME,"");
		ChatGroupPo.ChatGroupParam p = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
		// The stored state belongs to one guide order; a state saved for another order, or with no
		// order id, leaves the screen in the normal in-service layout.
		if (p != null && !TextUtils.isEmpty(p.orderId) && p.orderId.equals(guideStateOrderId)) {
			String guideState = sp.getString(SPKEY_GUIDE_STATE, "");
			//异常状态，显示底部操作框
			mAction.setVisibility(View.GONE);
			mCancel.setVisibility(View.GONE);
			llChangeDoc.setVisibility(View.VISIBLE);
			showBtmPop();
			// State "1" means the doctor could not be reached, which offers wait or change; "2"
			// means the doctor has no free time, which offers change only; "0", written by onEvent
			// and onResult, falls to the normal layout.
			if ("1".equals(guideState)) {
				btnChangeDoc.setVisibility(View.VISIBLE);
				btnWait.setVisibility(View.VISIBLE);
				btnChangeDocGreen.setVisibility(View.GONE);
				mTips.setText("您要预约的" + docName  + "医生暂时联系不上,\n您可以继续等待,我会再联系他,\n或者找其他医生,我为您预约");
			} else if ("2".equals(guideState)) {
				btnChangeDoc.setVisibility(View.GONE);
				btnWait.setVisibility(View.GONE);
				btnChangeDocGreen.setVisibility(View.VISIBLE);
				mTips.setText("您要预约的" + docName + "医生没有可预约的时间,\n您可以找其他医生,我为您预约");
			} else {
				//按正常服务中状态显示
				hideBtmPop();
			}

		} else {
			//按正常服务中状态显示
			hideBtmPop();

		}
	}


	@Override
	protected void onBackClick(View v) {
		back();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back() runs first, then the default key handling still continues through
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		if(!TextUtils.isEmpty(from)&&from.equals("GET_GUID_EXIST")){
			onBackPressed();
		}else {
			Intent orderIntent = new Intent();
			// CLEAR_TOP returns to an existing MainActivity rather than stacking a new one; the
			// from extra names PlanEditActivity for that screen to read.
			orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			orderIntent.putExtra("from", PlanEditActivity.class.getSimpleName());
			orderIntent.setClass(this, MainActivity.class);
			startActivity(orderIntent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mObserverUtil.removeObserver(DoctorInfoActivity.class,this);
		mObserverUtil.removeObserver(FindDoctorActivity.class,this);
		// Cancels pending DoctorServiceMode requests so that no reply calls onResult after the
		// screen is gone.
		mDoctorServiceMode.cancelAll();
	}

	private void showEndServiceDialog() {
		CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
			@Override
			public void onDismiss(CustomDialog customDialog) {
				customDialog.dismiss();
			}

			@Override
			public void onClick(CustomDialog customDialog) {
				customDialog.dismiss();
				endService();
			}
		}).setMessage("是否放弃咨询").setPositive("确定").setNegative("取消").create();
		customDialog.show();
	}

	private void endService() {
		mDialog.show();
		RequestQueue queue = VolleyUtil.getQueue(context);
		// Any earlier end-service request still queued is dropped first, so repeated confirms
		// leave at most one request tagged "endService" in the queue.
		queue.cancelAll("endService");
		StringRequest request = new StringRequest(Request.Method.POST, Constants.GUIDE_END_SERVICE, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				mDialog.dismiss();
				handleEndServiceResponse(response);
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
				Map<String, String> map = new HashMap<>();
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				map.put("gid",mGroupId);
				return map;
			}
		};
		// 20-second timeout with zero retries and no backoff, so a slow server is not asked to end
		// the service twice.
		request.setRetryPolicy(new DefaultRetryPolicy(20000,
				0, 0f));
		request.setTag("endService");
		queue.add(request);

	}

	public void handleEndServiceResponse(String response) {

		ObjectResult<Void> result = JSON.parseObject(response, new TypeReference<ObjectResult<Void>>() {
		});
		// An empty or unparseable body yields null and is reported as a network error.
		if (result == null) {
			ToastUtil.showErrorNet(context);
			return;
		}
		if (result.getResultCode() == 1) {
			// Polls messages and refreshes the business status right away, then switches to the
			// finished layout after 300 ms instead of waiting for a status update.
			pollImmediately();
			fetchBizStatus();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mTips.setText(R.string.consult_finish);
					llChangeDoc.setVisibility(View.GONE);
					mAction.setText(R.string.help_me_seek_famous_doctor);
					mAction.setVisibility(View.VISIBLE);
					mCancel.setVisibility(View.GONE);
					showBtmPop();
					if (mTopPopWindow != null && mTopPopWindow.isShowing()) {
						mTopPopWindow.dismiss();
					}
				}
			}, 300);


		} else {
			ToastUtil.showToast(context, result.getResultMsg());
		}
	}


	private void addItemListener(View contentView) {
		View illnessData = contentView.findViewById(R.id.illness_info);
		illnessData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Patient2GuideChatActivity.this, DiseaseDataForGuideActivity.class);
				// Passes the order id from the launch intent together with the group id; the popup
				// is closed after the new screen starts.
				intent.putExtra("orderId", mOrderId);
				intent.putExtra("gid", mGroupId);
				startActivity(intent);
				mPopWindow.dismiss();

			}
		});
    }

	@Override
	protected List<MoreItem> getMorePanelData(int page) {
		// The page argument is ignored; every page offers only photo and camera.
		List<MoreItem> items = new ArrayList<>();
		items.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
		items.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
		return items;
	}

    /**
     * Shared-preference keys written by the static handleGuideStateEvent and read by instances in
     * refreshBtmForState, onEvent and onResult.
     */
    private static final String SPKEY_GUIDE_STATE_ORDER_ID = "guideStateOrderId";
	private static final String SPKEY_GUIDE_STATE = "guideState";
	private static final String SPKEY_GUIDE_DOC_NAME = "guideDocName";

	/**
	 * Static so it can store the state with no chat screen open; the values come from the event's
	 * "type", "guideOrderId" and "doctorName" params and are written with apply().
	 */
	public static void handleGuideStateEvent(EventPL event) {
		SharedPreferences sp = ImSpUtils.spCommon();
		String state = event.param.get("type");
		String guideOrderId = event.param.get("guideOrderId");
		String docName = event.param.get("doctorName");
		sp.edit()
				.putString(SPKEY_GUIDE_STATE, state)
				.putString(SPKEY_GUIDE_STATE_ORDER_ID,guideOrderId)
				.putString(SPKEY_GUIDE_DOC_NAME,docName)
				.apply();
		// An instance registered with EventBus gets this on the main thread through
		// onEventMainThread and redraws from the stored values.
		EventBus.getDefault().post(new StateEvent());

	}

	public void onEventMainThread(StateEvent event) {
		updateBusinessNow();
	}


	/**
	 * Empty marker event used only to tell open chat screens to refresh.
	 */
	private static class StateEvent {

	}

	@Override
	protected ImMsgHandler makeMsgHandler() {
		return new GuideMsgHandler(this);
	}

	/**
	 * Shown when a payment card is tapped outside the in-service statuses; the positive button
	 * leaves the screen the same way as the action button.
	 */
	private void showDialog() {
		CustomDialog2.CustomClickEvent2 event = new CustomDialog2.CustomClickEvent2() {
			@Override
			public void onDismiss(CustomDialog2 customDialog) {
				customDialog.dismiss();
			}

			@Override
			public void onClick(CustomDialog2 customDialog) {
				EventBus.getDefault().post(new AnyEventType(99001));
				finish();
			}
		};
		String msg = "服务已结束，如需要请查找医生后重新下单。";
		Dialog d = new CustomDialog2.Builder(this, event).setMessage(msg).setPositive("找医生").setNegative("关闭").create();
		d.show();

	}
	@Override
	public void onEvent(Object observer, int what, int arg1, int arg2, Object dataObject) {
		if (observer != null) {
			Log.w(TAG,"onEvent():observer:"+observer.getClass().getName()+",what:"+what+",arg1:"+arg1+",arg2:"+arg2);
			SharedPreferences spCommon = ImSpUtils.spCommon();
			// Code 333 from DoctorInfoActivity and 123 from FindDoctorActivity reset the stored
			// state to "0", which hides the alert panel; any other code only triggers a refresh.
			if (observer.getClass() == DoctorInfoActivity.class) {
				if (what ==333) {
					// commit() writes at once, so the updateBusinessNow that follows already reads
					// the reset state.
					spCommon.edit().putString(SPKEY_GUIDE_STATE, "0").commit();
				}
			} else if (observer.getClass() == FindDoctorActivity.class) {
				if (what == 123) {
					spCommon.edit().putString(SPKEY_GUIDE_STATE, "0").commit();
				}
			}
			updateBusinessNow();
		}
	}



	@Override
	public void onResult(Object object, int funcid) {
		if(object==null){
			return;
		}
		switch (funcid){
			case 1://继续等待
				// Funcid 1 is cast to Result; only resultCode 1 clears the stored state and
				// refreshes.
				Result result = (Result) object;


				if(result.getResultCode()==1){
					pollImmediately();
					SharedPreferences spCommon = ImSpUtils.spCommon();
					spCommon.edit().putString(SPKEY_GUIDE_STATE, "0").commit();
					updateBusinessNow();
				}
				break;
		}
	}

	/**
	 * Changes how messages behave in this chat: payment cards and doctor cards open screens tied
	 * to the group's order, and every received avatar shows the assistant picture.
	 */
	private class GuideMsgHandler extends AppImMsgHandler {

		public GuideMsgHandler(ChatActivityV2 mContext) {
			super(mContext);
		}


		@Override
		public void onClickMpt10(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {

		Map<String, String> param = getParam(chatMessage);//获取自定义参数
		if(param == null) {
			return;
		}
		String bizType = param.get("bizType");
		// BizType "6" is a payment card and returns without calling the base handler; every other
		// bizType falls through to super.onClickMpt10 after any handling here.
		if("6".equals(bizType)){
			String orderId = param.get("bizId");
			//仅当正在服务时可以支付

			if (mSessionStatus == 15 ||
					mSessionStatus == 16) {
				Intent intent = new Intent(mContext, TelPackagePayActivity.class);
				intent.putExtra("orderId", orderId);
				// Guide groups, whose ids start with "guide", open the payment screen in mode 1.
				if (mGroupId != null && mGroupId.startsWith("guide")) {
					intent.putExtra("mode", 1);
				}
				ImgTextMsgV2 mpt = getImgTextMsgV2(chatMessage);
				if (mpt != null) {
					// The card footer is passed on as the appointment time.
					intent.putExtra("appointTime", mpt.getFooter());
				}
				mContext.startActivity(intent);
			} else {
				showDialog();
			}
		}else {
			// BizType "20" opens the doctor card in appointment mode only while the service is
			// running; "22" opens it without a mode.
			if ("20".equals(bizType)) {//跳转医生名片
				if (groupPo == null) return;// 界面还没有onBusinessData，此时不处理
				ChatGroupPo.ChatGroupParam groupParam = JSON.parseObject(groupPo.param,
						ChatGroupPo.ChatGroupParam.class);
				if(groupParam == null || TextUtils.isEmpty(groupParam.orderId)) {
					return;
				}
				Intent intent = new Intent(mContext, DoctorInfoActivity.class);
				String mLoginUserId = UserSp.getInstance(DApplication.getInstance()).getUserId("");
				intent.putExtra("ownerId", mLoginUserId);
				intent.putExtra("friendId", param.get("bizId"));
				if (mSessionStatus == 15 ||
						mSessionStatus == 16) {
					intent.putExtra("mode", DoctorInfoActivity.MODE_APPOINTMENT);
				}
				intent.putExtra("groupId", chatMessage.groupId);
				intent.putExtra("orderId", groupParam.orderId);
				mContext.startActivity(intent);
			} else if ("22".equals(bizType)) {//跳转医生名片
				if (groupPo == null) return;// 界面还没有onBusinessData，此时不处理
				ChatGroupPo.ChatGroupParam groupParam = JSON.parseObject(groupPo.param,
						ChatGroupPo.ChatGroupParam.class);
				if (groupParam == null || TextUtils.isEmpty(groupParam.orderId)) {
					return;
				}
				Intent intent = new Intent(mContext, DoctorInfoActivity.class);
				String mLoginUserId = UserSp.getInstance(DApplication.getInstance()).getUserId("");
				intent.putExtra("ownerId", mLoginUserId);
				intent.putExtra("friendId", param.get("bizId"));
				intent.putExtra("groupId", chatMessage.groupId);
				intent.putExtra("orderId", groupParam.orderId);
				mContext.startActivity(intent);
			}
			super.onClickMpt10(chatMessage, adapter, v);
		}
		}

		@Override
		public void handleReceivedHeadPic(ChatMessagePo chatMessage, ViewHolder holder,
		int mChatType, ChatGroupPo groupInfo,
		Map<String, GroupInfo2Bean.Data.UserInfo> mUserInfo) {
		// Each received message uses the fixed assistant avatar instead of the sender's picture,
		// whatever the group or user info holds.
		holder.setImageResource(R.id.chat_head_iv, R.drawable.doctor_helper);
		}
	}

}
