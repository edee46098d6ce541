/*
 * Runs the patient's side of a timed, paid consultation chat with one doctor, driving the screen
 * from the status, wait count, timings and price in the chat group's param JSON. Each
 * onBusinessData call parses that JSON into fields and then runs addItemListener_bottom_top, whose
 * switch on sessionStatus builds top and bottom PopupWindows; the old* fields decide which popups
 * survive a rebuild. User actions (start, abandon, pay, cancel payment, evaluate, buy again) go
 * out either as Volley POST requests or as HttpCommClient calls that answer through mHandler with
 * a message code. The group, doctor and order ids are read from the launching Intent in
 * onHeaderLayoutLoaded, and every later request uses them.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.AddEvaluationResponse;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItem;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItemResponse;
import com.bellalia.dgrouppatient.http.bean.IsEvaluatedResponse;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.http.bean.OrderStatusBean;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse.ServiceModel;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.health.PlanEditActivity;
import com.bellalia.dgrouppatient.ui.me.BuyActivity;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.bellalia.dgrouppatient.ui.me.TreatDetailActivity;
import com.bellalia.dgrouppatient.ui.patientcase.PatientDiseaseInfoActivity;
import com.bellalia.dgrouppatient.ui.treatment.TreatmentRecordActivity;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.widget.dialog.DoctorServiceListDialog;
import com.bellalia.dgrouppatient.widget.dialog.DoctorServiceListDialog.onListItemClickListener;
import com.bellalia.dgrouppatient.widget.dialog.MessageDialog;
import com.bellalia.dgrouppatient.widget.dialog.PatientEvaluateDialog;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.net.ImPolling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds on inherited members such as mChatBottomView, mBtmExtraCotainer, mDialog, groupPo,
 * groupDao, context, mGroupId and mUserId, and calls inherited pollImmediately, fetchBizStatus,
 * updateBusinessDelay and the padding helpers; it serves as click listener only for the header's
 * back and right-menu buttons.
 */
public class Patient2DoctorTreatChatActivity extends AppBaseChatActivity implements View.OnClickListener{
	
	public static final String TAG = Patient2DoctorTreatChatActivity.class
			.getSimpleName();
	/**
	 * Group id and user id travel under the inline keys "intent_extra_group_id" and
	 * "intent_extra_user_id", so openUI and onHeaderLayoutLoaded must keep those literals in step.
	 */
	public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
	public static final String INTENT_EXTRA_DOCTORID = "intent_extra_doctorId";
	public static final String INTENT_EXTRA_ORDERID = "intent_extra_orderId";

	private ImageButton mRightButton;

	/**
	 * Right-menu popup; a new one is made on each menu tap, and the menu's item clicks dismiss it.
	 */
	private PopupWindow mPopWindow;
	private TextView title;

	/**
	 * Order id from the launching Intent; request bodies here send it as "orderId", and several
	 * buttons do nothing while it is empty.
	 */
	private String orderId;
	/**
	 * Copy of mUserId taken when the header loads; the "buy again" and doctor-info clicks check it
	 * for emptiness before acting.
	 */
	private String doctorId;
	
	/**
	 * Filled by getMoreDoctorService and indexed by the position the service list dialog reports,
	 * so the dialog must show this same list in the same order.
	 */
	private List<ServiceResponse.ServiceModel> mServiceDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The input bar starts hidden; only statuses 15 and 16 in addItemListener_bottom_top show
		// it.
		mChatBottomView.setVisibility(View.GONE);
	}

	@Override
	protected View onLoadHeaderLayout(ViewGroup parent) {
		return LayoutInflater.from(this).inflate(R.layout.im_header_group_treat,
				parent, false);
	}

	@Override
	protected void onHeaderLayoutLoaded(View view) {
		view.findViewById(R.id.back_btn).setOnClickListener(this);
		mRightButton = (ImageButton)view.findViewById(R.id.right_menu);
		mRightButton.setOnClickListener(this);
		
		
		title = (TextView) view.findViewById(R.id.title);
		// Initial title from the Intent; initPopView later replaces groupName and the title with
		// the doctor's name.
		groupName = getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME);
		title.setText(groupName);
		// Bound to the same R.id.title view as title.
		service_type_text = (TextView) view.findViewById(R.id.title);

		mGroupId = getIntent().getStringExtra("intent_extra_group_id");
		mUserId = getIntent().getStringExtra("intent_extra_user_id");
		// When no user id was passed, the id is taken from the stored group record through
		// ChatActivityUtilsV2.getSingleTargetId; if the record is missing, mUserId and doctorId
		// stay null.
		if (mUserId == null && mGroupId != null) {
			ChatGroupPo po = groupDao.queryForId(mGroupId);
			if (po != null) {
				mUserId = ChatActivityUtilsV2.getSingleTargetId(po);
			}
		}
		this.doctorId = mUserId;
		orderId = getIntent().getStringExtra(INTENT_EXTRA_ORDERID);

	}

	/**
	 * Seconds passed since beginTime on the server clock, found by adding ImPolling's server time
	 * offset to local time. Example: a treatment that began 170 000 ms ago gives 170, which case
	 * 20 accepts against its 180-second limit.
	 */
	private int getTreatWait(long beginTime) {
		return (int) ((System.currentTimeMillis() + ImPolling
				.getServerTimeDiff() - beginTime) / 1000);
	}

	/**
	 * Whole minutes left, truncated by integer division. Example: totalMins 15 with 4 min 50 s
	 * elapsed gives 15 - 4 = 11. The result goes negative once the slot has run over, so 20
	 * minutes into a 15-minute slot gives -5.
	 */
	private int getLeftTime(long beginTime, int totalMins) {
		int pastMins = (int) ((System.currentTimeMillis()
				+ ImPolling.getServerTimeDiff() - beginTime) / 1000 / 60);
		return totalMins - pastMins;
	}

	@Override
	protected void onBusinessData() {
		// The param JSON holds every value the status switch reads; each call overwrites the
		// fields from it, so the popups always reflect the latest group record.
		ChatGroupPo.ChatGroupParam p = JSON.parseObject(groupPo.param,
				ChatGroupPo.ChatGroupParam.class);
		waitCount = p.waitCount;
		treatWaitTime = getTreatWait(p.treatBeginTime);
		leftTime = getLeftTime(p.treatBeginTime, p.timeLong);
		duraTime = p.duraTime;
		sessionStatus = groupPo.bizStatus;
		// Kept as text; initPopView later turns it back into numbers with Integer.parseInt and
		// Long.valueOf, so it must hold a whole number.
		price = p.price + "";
		// When the param has no cancelFrom, the field keeps its last value, 99 before any
		// assignment, which sends status 17 into its non-1 branch.
		if (p.cancelFrom != null) {
			cancelFrom = p.cancelFrom;
		}

		Logger.v("TreatChat", "waitCount: " + waitCount);
		Logger.v("TreatChat", "treatWaitTime: " + treatWaitTime);
		Logger.v("TreatChat", "leftTime: " + leftTime);
		Logger.v("TreatChat", "duraTime: " + duraTime);
		Logger.v("TreatChat", "sessionStatus: " + sessionStatus);
		Logger.v("TreatChat", "price: " + price);
		Logger.v("TreatChat", "cancelFrom: " + cancelFrom);

		// Popups are rebuilt after all fields are set because the switch reads them.
		addItemListener_bottom_top();
	}

	/**
	 * Starts this screen with the four values onHeaderLayoutLoaded reads back; showMesageDialog
	 * also uses it to reopen the chat for a different group and order.
	 */
	public static void openUI(Context context, String groupName,
			String groudId, String doctorId, String orderId) {
		Intent intent = new Intent(context, Patient2DoctorTreatChatActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_user_id", doctorId);
		intent.putExtra(INTENT_EXTRA_ORDERID, orderId);
		context.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// While the pay popup is showing, Back leaves for MainActivity instead of closing this
		// screen; CLEAR_TOP clears the activities above an existing MainActivity, and the event is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& mPopWindow_pay != null && mPopWindow_pay.isShowing()) {
            Intent i = new Intent();
 			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 			i.putExtra("from", PlanEditActivity.class.getSimpleName());
 			i.setClass(this, MainActivity.class);
 			startActivity(i);
 			result = true;
        } else {
        	result = super.onKeyDown(keyCode, event);
        }
		 return result;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back follows the same rule as the hardware Back key: with the pay popup up it goes to
		// MainActivity, otherwise it finishes.
		case R.id.back_btn:
            if(mPopWindow_pay != null && mPopWindow_pay.isShowing()){
            	Intent i = new Intent();
 				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 				i.putExtra("from", PlanEditActivity.class.getSimpleName());
 				i.setClass(this, MainActivity.class);
 				startActivity(i);
            }else{
            	finish();
            }
			break;
		case R.id.right_menu:
			// A fresh menu view and popup are built on every tap and the item listeners attached,
			// so mPopWindow always refers to the latest menu.
			View contentView = getLayoutInflater().inflate(
					R.layout.popwindow_patient2doctor_chat_right, null);
			addItemListener(contentView);
			mPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			// Focusable, so the menu takes input while it is open.
			mPopWindow.setFocusable(true);
			mPopWindow.setBackgroundDrawable(new BitmapDrawable());
			// Dropped 45 pixels below the menu button.
			mPopWindow.showAsDropDown(v, 0, 45);
			
			break;
		}
	}
	
	/**
	 * Dismisses and clears every showing status popup except those named by save or save2. Names
	 * are matched with != on references, and every caller passes the same literals written here,
	 * which Java interns to one object. Bottom popups also reset the bottom padding when
	 * dismissed; the top and pay popups do not. Example: ("mPopWindow_bottom_end",
	 * "mPopWindow_top_end") closes wait, begin, again, top_begin and pay, and leaves both end
	 * popups up. The menu popup mPopWindow is never touched here.
	 */
	private void clearAllPop(String save, String save2) {
		if (save != "mPopWindow_bottom_wait"
				&& save2 != "mPopWindow_bottom_wait") {
			if (mPopWindow_bottom_wait != null
					&& mPopWindow_bottom_wait.isShowing()) {
				mPopWindow_bottom_wait.dismiss();
				// Cleared to null so the switch's "null or not showing" checks create a new popup
				// next time.
				mPopWindow_bottom_wait = null;
				resetBottomPadding();
			}
		}
		if (save != "mPopWindow_bottom_begin"
				&& save2 != "mPopWindow_bottom_begin") {
			if (mPopWindow_bottom_begin != null
					&& mPopWindow_bottom_begin.isShowing()) {
				mPopWindow_bottom_begin.dismiss();
				mPopWindow_bottom_begin = null;
				resetBottomPadding();
			}
		}
		if (save != "mPopWindow_bottom_end" && save2 != "mPopWindow_bottom_end") {
			if (mPopWindow_bottom_end != null
					&& mPopWindow_bottom_end.isShowing()) {
				mPopWindow_bottom_end.dismiss();
				mPopWindow_bottom_end = null;
				resetBottomPadding();
			}
		}
		if (save != "mPopWindow_bottom_again"
				&& save2 != "mPopWindow_bottom_again") {
			if (mPopWindow_bottom_again != null
					&& mPopWindow_bottom_again.isShowing()) {
				mPopWindow_bottom_again.dismiss();
				mPopWindow_bottom_again = null;
				resetBottomPadding();
			}
		}
		if (save != "mPopWindow_top_begin" && save2 != "mPopWindow_top_begin") {
			if (mPopWindow_top_begin != null
					&& mPopWindow_top_begin.isShowing()) {
				mPopWindow_top_begin.dismiss();
				mPopWindow_top_begin = null;
			}
		}
		if (save != "mPopWindow_top_end" && save2 != "mPopWindow_top_end") {
			if (mPopWindow_top_end != null && mPopWindow_top_end.isShowing()) {
				mPopWindow_top_end.dismiss();
				mPopWindow_top_end = null;
			}
		}
		if (save != "mPopWindow_pay" && save2 != "mPopWindow_pay") {
			if (mPopWindow_pay != null && mPopWindow_pay.isShowing()) {
				mPopWindow_pay.dismiss();
				mPopWindow_pay = null;
			}
		}
	}

	/**
	 * 显示底部弹窗
	 */
	private void showBtmPop(final PopupWindow pop) {
		final View view = findViewById(R.id.main);
		// Posted to the main view's queue, so the popup is shown after that view is attached to a
		// window; showAtLocation needs the anchor's window token.
		view.post(new Runnable() {
			@Override
			public void run() {
				pop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				// The padding is measured only after the popup has been shown, so the chat list
				// keeps clear of it.
				setBottomPadding(pop);
			}
		});
	}

	/**
	 * Bound by each addItemListener_bottom_top call to the views it has just inflated; text set
	 * later lands on the newest views only.
	 */
	TextView waitCount_txt, waitCount_txt2, start_txt, cancel_txt, time_txt;
	/**
	 * Each old* field holds the value seen on the previous rebuild; when the current value
	 * differs, every popup is closed and rebuilt around the newly inflated views.
	 */
	private int sessionStatus = 0, oldsessionStatus = 0;
	/**
	 * Holds the server's isEvaluated string, "true" or "false"; both start as "true", so the first
	 * "false" reply counts as a change.
	 */
	private String evaluateStatus = "true", oldevaluateStatus = "true";
	private int waitCount = 0, oldwaitCount = 0;
	private int leftTime = 0, oldleftTime = 0;
	private int duraTime = 0;
	/**
	 * The value 1 picks the refunded branch of status 17; any other value, including this default,
	 * picks the ended branch.
	 */
	private int cancelFrom = 99;
	/**
	 * Seconds since the treatment began, from getTreatWait; case 20 cancels the order once this
	 * passes 180.
	 */
	private long treatWaitTime = 0;
	private String groupName = "";
	private String price = "";
	private String fromTreat = "";
	private TextView service_type_text;
	/**
	 * Top banner while the consultation runs; rebuilt when the minute count changes.
	 */
	private PopupWindow mPopWindow_top_begin;
	/**
	 * Top banner shared by the overtime, cancelled, ended and evaluated states.
	 */
	private PopupWindow mPopWindow_top_end;
	private PopupWindow mPopWindow_bottom_wait;
	private PopupWindow mPopWindow_bottom_begin;
	private PopupWindow mPopWindow_bottom_end;
	private PopupWindow mPopWindow_bottom_again;
	/**
	 * Full-screen payment popup built by initPopView; while it shows, Back leads to MainActivity
	 * and status 2 asks for no new order detail.
	 */
	private PopupWindow mPopWindow_pay;
	/**
	 * Kept so showOrderFinishBottomView can close it after a successful evaluation.
	 */
	private PatientEvaluateDialog patientEvaluateDialog;
	/**
	 * Inflates new bottom and top content views on every call and rebinds the text fields to them,
	 * then picks popups by sessionStatus. A popup kept from an earlier call still shows its older
	 * view, so any state whose text changes must close that popup and create one around the new
	 * view.
	 */
	private void addItemListener_bottom_top() {
		fromTreat = "";
		contentView_bottom = getLayoutInflater().inflate(
				R.layout.popwindow_patient2doctor_treat_chat_bottom, null);
		waitCount_txt = (TextView) contentView_bottom
				.findViewById(R.id.waitCount_txt);
		waitCount_txt2 = (TextView) contentView_bottom
				.findViewById(R.id.waitCount_txt2);
		start_txt = (TextView) contentView_bottom.findViewById(R.id.start_txt);
		cancel_txt = (TextView) contentView_bottom
				.findViewById(R.id.cancel_txt);
		// Draws the cancel text underlined so it reads as a link.
		cancel_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		cancel_txt.getPaint().setAntiAlias(true);

		contentView_top = getLayoutInflater().inflate(
				R.layout.popwindow_patient2doctor_treat_chat_top, null);
		time_txt = (TextView) contentView_top.findViewById(R.id.time_txt);
		switch (sessionStatus) {
		// Status 2: the input bar stays hidden and order detail is fetched; mHandler's case 0
		// turns the reply into the pay popup.
		case 2:
			mChatBottomView.setVisibility(View.GONE);
            // Skipped while the pay popup is up, so repeated updates do not keep asking for order
            // detail.
            if(mPopWindow_pay == null || !mPopWindow_pay.isShowing()){
                mDialog.show();
            	HttpCommClient.getInstance().getOrderDetail(context, mHandler, 0, orderId);
            }
			break;
		// Status 4: the text and popups come from mHandler's EVALUATE_ISEVALUATED branch after the
		// server says whether this order has been evaluated.
		case 4:
			if(oldsessionStatus != sessionStatus){
				oldsessionStatus = sessionStatus;
				clearAllPop("", "");
			}else{
				// Same status as last time: the end popups stay up and everything else is closed.
				clearAllPop("mPopWindow_bottom_end", "mPopWindow_top_end");
			}
			HttpCommClient.getInstance().evaluateIsEvaluated(context, mHandler, EVALUATE_ISEVALUATED, orderId);
			fromTreat = "fromTreat";
			break;
		case 15: // 开始
			// A negative leftTime means the slot has run over, so fetchBizStatus is called
			// straight away.
			if (leftTime < 0) {
				fetchBizStatus();
			}
			updateBusinessDelay();
			mChatBottomView.setVisibility(View.VISIBLE);
			// Rebuild rule: a status change or a new minute count closes all popups so the banner
			// is recreated with fresh text; otherwise only top_begin is kept. Example: leftTime 11
			// then 10 rebuilds; 11 then 11 keeps the banner.
			if(oldsessionStatus != sessionStatus){
				oldsessionStatus = sessionStatus;
				clearAllPop("", "");
			}else{
			  if(oldleftTime != leftTime){
				oldleftTime = leftTime;
				clearAllPop("", "");
			  }else{
			    clearAllPop("mPopWindow_top_begin", "");
			  }
			}
			if (mPopWindow_top_begin == null
					|| !mPopWindow_top_begin.isShowing()) {
				// Banner text: consultation in progress, with leftTime minutes until it ends.
				time_txt.setText("咨询中，距离本次咨询结束还有" + leftTime + "分钟");
				// Alpha 200 out of 255 leaves the banner slightly see-through.
				time_txt.getBackground().setAlpha(200);
				mPopWindow_top_begin = new PopupWindow(contentView_top,
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Not focusable, so the banner does not take key input from the chat and its input
				// bar.
				mPopWindow_top_begin.setFocusable(false);
				mPopWindow_top_begin.setBackgroundDrawable(new BitmapDrawable());
				UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar),
						mPopWindow_top_begin, 0, 0);
			}
			break;
		// Status 16 (overtime): the input bar stays visible and the banner says the order has run
		// over time, on a red background.
		case 16: // 超时
			updateBusinessDelay();
			mChatBottomView.setVisibility(View.VISIBLE);
			if(oldsessionStatus != sessionStatus){
				oldsessionStatus = sessionStatus;
				clearAllPop("", "");
			}else{
				// As in status 15, a changed leftTime forces a rebuild even though this banner
				// shows no minute count.
				if(oldleftTime != leftTime){
					oldleftTime = leftTime;
					clearAllPop("", "");
				}else{
					clearAllPop("mPopWindow_top_end", "");
				}
			}
			if (mPopWindow_top_end == null || !mPopWindow_top_end.isShowing()) {
				time_txt.setText("本次咨询订单已超时");
				time_txt.setBackgroundResource(R.color.chat_top_red);
				time_txt.getBackground().setAlpha(200);
				mPopWindow_top_end = new PopupWindow(contentView_top,
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				mPopWindow_top_end.setFocusable(false);
				mPopWindow_top_end.setBackgroundDrawable(new BitmapDrawable());
				UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar),
						mPopWindow_top_end, 0, 0);
			}
			break;
		case 17: // 取消
			// cancelFrom 1 leaves the input bar as it was and shows the "again" popup with a
			// refund note; any other value hides the input bar and shows the ended popup.
			if (cancelFrom == 1) {
				waitCount_txt.setVisibility(View.GONE);
				waitCount_txt2.setVisibility(View.VISIBLE);
				// Text: the consultation did not start within 3 minutes, the fee is returned, and
				// the user may ask again.
				waitCount_txt2.setText("3分钟未开始咨询，费用返还，如需提问请再次咨询");
				start_txt.setVisibility(View.VISIBLE);
				start_txt.setText("再次咨询");
				cancel_txt.setVisibility(View.GONE);
				// "Ask again" loads the doctor's services through getMoreDoctorService, and only
				// when a doctor id is known.
				start_txt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(doctorId)) {
							getMoreDoctorService();
						}
					}
				});
				if(oldsessionStatus != sessionStatus){
					oldsessionStatus = sessionStatus;
					clearAllPop("", "");
				}else{
					// Same status as last time: the "again" and end popups are kept, all others
					// closed.
					clearAllPop("mPopWindow_bottom_again", "mPopWindow_top_end");
				}
				if (mPopWindow_bottom_again == null
						|| !mPopWindow_bottom_again.isShowing()) {
					mPopWindow_bottom_again = new PopupWindow(contentView_bottom,
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					mPopWindow_bottom_again.setFocusable(false);
					mPopWindow_bottom_again
					.setBackgroundDrawable(new BitmapDrawable());
					showBtmPop(mPopWindow_bottom_again);
					// The padding is also set here directly, on top of the posted call inside
					// showBtmPop.
					setBottomPadding(mPopWindow_bottom_again);
				}
				if (mPopWindow_top_end == null
						|| !mPopWindow_top_end.isShowing()) {
					time_txt.setText("订单已取消");
					time_txt.setBackgroundResource(R.color.chat_top_black);
					time_txt.getBackground().setAlpha(200);
					mPopWindow_top_end = new PopupWindow(contentView_top,
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					mPopWindow_top_end.setFocusable(false);
					mPopWindow_top_end
					.setBackgroundDrawable(new BitmapDrawable());
					UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar),
							mPopWindow_top_end, 0, 0);
				}
			} else {
				// Non-1 cancellation: the input bar is hidden and the text offers buying the
				// service again.
				mChatBottomView.setVisibility(View.GONE);
				waitCount_txt.setVisibility(View.GONE);
				waitCount_txt2.setVisibility(View.VISIBLE);
				waitCount_txt2.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
				start_txt.setVisibility(View.VISIBLE);
				start_txt.setText("继续咨询");
				cancel_txt.setVisibility(View.GONE);
				start_txt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(doctorId)) {
							getMoreDoctorService();
						}
					}
				});
				if(oldsessionStatus != sessionStatus){
					oldsessionStatus = sessionStatus;
					clearAllPop("", "");
				}else{
					clearAllPop("mPopWindow_bottom_end", "mPopWindow_top_end");
				}
				if (mPopWindow_bottom_end == null
						|| !mPopWindow_bottom_end.isShowing()) {
					mPopWindow_bottom_end = new PopupWindow(contentView_bottom,
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					mPopWindow_bottom_end.setFocusable(false);
					mPopWindow_bottom_end
					.setBackgroundDrawable(new BitmapDrawable());
					showBtmPop(mPopWindow_bottom_end);
				}
				if (mPopWindow_top_end == null
						|| !mPopWindow_top_end.isShowing()) {
					time_txt.setText("订单已取消");
					time_txt.setBackgroundResource(R.color.chat_top_black);
					time_txt.getBackground().setAlpha(200);
					mPopWindow_top_end = new PopupWindow(contentView_top,
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					mPopWindow_top_end.setFocusable(false);
					mPopWindow_top_end
					.setBackgroundDrawable(new BitmapDrawable());
					UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar),
							mPopWindow_top_end, 0, 0);
				}
			}
			fromTreat = "fromTreat";
			break;
		// Status 18 (ended): same bottom text and "continue" action as the non-1 cancel branch,
		// with a banner saying the order has ended.
		case 18: // 已结束
			mChatBottomView.setVisibility(View.GONE);
			waitCount_txt.setVisibility(View.GONE);
			waitCount_txt2.setVisibility(View.VISIBLE);
			waitCount_txt2.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
			start_txt.setVisibility(View.VISIBLE);
			start_txt.setText("继续咨询");
			cancel_txt.setVisibility(View.GONE);
			start_txt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(doctorId)) {
						getMoreDoctorService();
					}
				}
			});
			if(oldsessionStatus != sessionStatus){
				oldsessionStatus = sessionStatus;
				clearAllPop("", "");
			}else{
				clearAllPop("mPopWindow_bottom_end", "mPopWindow_top_end");
			}
			if (mPopWindow_bottom_end == null
					|| !mPopWindow_bottom_end.isShowing()) {
				mPopWindow_bottom_end = new PopupWindow(contentView_bottom,
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				mPopWindow_bottom_end.setFocusable(false);
				mPopWindow_bottom_end.setBackgroundDrawable(new BitmapDrawable());
				showBtmPop(mPopWindow_bottom_end);
			}
			if (mPopWindow_top_end == null || !mPopWindow_top_end.isShowing()) {
				time_txt.setText("订单已结束");
				time_txt.setBackgroundResource(R.color.chat_top_black);
				time_txt.getBackground().setAlpha(200);
				mPopWindow_top_end = new PopupWindow(contentView_top,
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				mPopWindow_top_end.setFocusable(false);
				mPopWindow_top_end.setBackgroundDrawable(new BitmapDrawable());
				UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar),
						mPopWindow_top_end, 0, 0);
			}
			fromTreat = "fromTreat";
			break;
		// Status 19 (waiting): the input bar is hidden and the bottom popup shows the queue
		// position with an abandon link.
		case 19: // 等待
			updateBusinessDelay();
			mChatBottomView.setVisibility(View.GONE);
			if (waitCount == 0) {
				// A zero count means no one is ahead: the text says the consultation is about to
				// start and is waiting for the doctor to accept.
				waitCount_txt.setText("咨询即将开始，等待医生接单");
			} else {
				// The spans assume the 4-character prefix: characters 0–4 and those after the number
				// use one style, and the number's digits from 4 the number style. Example: waitCount 12
				// gives "前方还有12位…", so 4–6 covers "12".
				String text = "前方还有" + waitCount + "位用户等待咨询";
				int numEnd = 4 + String.valueOf(waitCount).length();
				SpannableString styledText = new SpannableString(text);
				styledText.setSpan(new TextAppearanceSpan(context,
						R.style.doctor_group_num_style4), 0, 4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				styledText.setSpan(new TextAppearanceSpan(context,
						R.style.doctor_group_num_style3), 4, numEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				styledText.setSpan(new TextAppearanceSpan(context,
						R.style.doctor_group_num_style4), numEnd, text.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				waitCount_txt.setText(styledText, BufferType.SPANNABLE);
			}
			waitCount_txt.setVisibility(View.VISIBLE);
			waitCount_txt2.setVisibility(View.GONE);
			start_txt.setVisibility(View.GONE);
			cancel_txt.setVisibility(View.VISIBLE);
			// Abandon asks for confirmation first, and only when an order id is known.
			cancel_txt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(orderId)) {
						showAbandonDialog();
					}
				}
			});
			if(oldsessionStatus != sessionStatus){
				oldsessionStatus = sessionStatus;
				clearAllPop("", "");
			}else{
			  // A changed queue length forces a rebuild so the new count shows; an unchanged one
			  // keeps the wait popup.
			  if(oldwaitCount != waitCount){
				oldwaitCount = waitCount;
				clearAllPop("", "");
			  }else{
			    clearAllPop("mPopWindow_bottom_wait", "");
			  }
			}
			if (mPopWindow_bottom_wait == null
					|| !mPopWindow_bottom_wait.isShowing()) {
				mPopWindow_bottom_wait = new PopupWindow(contentView_bottom,
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				mPopWindow_bottom_wait.setFocusable(false);
				mPopWindow_bottom_wait.setBackgroundDrawable(new BitmapDrawable());
				showBtmPop(mPopWindow_bottom_wait);
			}
			break;
		// Status 20: the doctor is ready; within 180 seconds of treatBeginTime the patient can
		// start or abandon, after that the order is cancelled by the system.
		case 20: // 就诊
			mChatBottomView.setVisibility(View.GONE);
			// Example: 170 seconds shows the start and cancel buttons; 181 calls
			// cancelOrderBySystem and shows nothing new.
			if (treatWaitTime <= 180) {

				waitCount_txt.setVisibility(View.GONE);
				waitCount_txt2.setVisibility(View.VISIBLE);
				
				start_txt.setVisibility(View.VISIBLE);
				cancel_txt.setVisibility(View.VISIBLE);
				start_txt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(orderId)) {
                            // Starting the service goes out as a POST; the screen changes only
                            // when a later status update arrives.
                            beginService();
						}
					}
				});
				cancel_txt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(orderId)) {
							showAbandonDialog();
						}
					}
				});
				if(oldsessionStatus != sessionStatus){
					oldsessionStatus = sessionStatus;
					clearAllPop("", "");
				}else{
					clearAllPop("mPopWindow_bottom_begin", "");
				}
				if (mPopWindow_bottom_begin == null
						|| !mPopWindow_bottom_begin.isShowing()) {
					mPopWindow_bottom_begin = new PopupWindow(contentView_bottom,
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					mPopWindow_bottom_begin.setFocusable(false);
					mPopWindow_bottom_begin
							.setBackgroundDrawable(new BitmapDrawable());
					showBtmPop(mPopWindow_bottom_begin);
				}
			} else {
				cancelOrderBySystem();
			}
			break;
		}
	}

	/**
	 * Posts the order id and access token to start the service; the reply goes to
	 * beginServiceResponse, and a network error shows its message as a toast.
	 */
	private void beginService() {
		mDialog.show();
		String mReqTag = "beginService";
		RequestQueue queue = VolleyUtil.getQueue(context);
		// Cancelling earlier requests with the same tag leaves at most one start request queued.
		queue.cancelAll(mReqTag);

		StringRequest req = new StringRequest(Method.POST,
				Constants.BEGINSERVICE, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						mDialog.dismiss();
						beginServiceResponse(result);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mDialog.dismiss();
						ToastUtil.showToast(context, error.getMessage());
					}
				}) {
			// Volley sends these pairs as the form body of the POST.
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context)
						.getAccessToken(""));
				map.put("orderId", orderId);
				return map;
			};
		};
		// 5-second timeout, no retries, backoff multiplier 1.0, so one failure reaches the error
		// listener at once.
		req.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
		req.setTag(mReqTag);
		queue.add(req);
	}

	/**
	 * Reads resultCode and resultMsg from the JSON reply; 1 triggers an immediate poll and a
	 * status fetch so the screen moves on, any other code shows resultMsg as a toast.
	 */
	public void beginServiceResponse(final String response) {
		final ObjectResult<Void> result = new ObjectResult<Void>();
		try {
			JSONObject object = JSON.parseObject(response);
			result.setResultCode(object.getIntValue("resultCode"));
			result.setResultMsg(object.getString("resultMsg"));
			if (result.getResultCode() == 1) {
				String jsonObject = object.getString("data");
				pollImmediately();
				fetchBizStatus();
			} else {
				ToastUtil.showToast(context, result.getResultMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Confirmation dialog; confirming closes it and calls abandonService, and dismissing only
	 * closes it.
	 */
	public void showAbandonDialog() {
		CustomDialog customDialog = new CustomDialog.Builder(this,
				new CustomDialog.CustomClickEvent() {

					@Override
					public void onDismiss(CustomDialog customDialog) {
						customDialog.dismiss();
					}

					@Override
					public void onClick(CustomDialog customDialog) {
						customDialog.dismiss();
						abandonService();
					}
				}).setMessage("确定取消咨询").setPositive("确定")
				.setNegative("取消").create();
		customDialog.show();
	}

	/**
	 * Same request pattern as beginService, aimed at the abandon endpoint; the reply goes to
	 * abandonServiceResponse.
	 */
	private void abandonService() {
		mDialog.show();
		String mReqTag = "abandonService";
		RequestQueue queue = VolleyUtil.getQueue(context);
		queue.cancelAll(mReqTag);

		StringRequest req = new StringRequest(Method.POST,
				Constants.ABANDONADVISORY, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						mDialog.dismiss();
						abandonServiceResponse(result);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mDialog.dismiss();
						ToastUtil.showToast(context, error.getMessage());
					}
				}) {
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context)
						.getAccessToken(""));
				map.put("orderId", orderId);
				return map;
			};
		};
		req.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
		req.setTag(mReqTag);
		queue.add(req);
	}

	/**
	 * A resultCode of 1 closes this screen; any other code shows resultMsg as a toast, and a parse
	 * failure is only printed.
	 */
	public void abandonServiceResponse(final String response) {
		final ObjectResult<Void> result = new ObjectResult<Void>();
		try {
			JSONObject object = JSON.parseObject(response);
			result.setResultCode(object.getIntValue("resultCode"));
			result.setResultMsg(object.getString("resultMsg"));
			if (result.getResultCode() == 1) {
				String jsonObject = object.getString("data");
				finish();
			} else {
				ToastUtil.showToast(context, result.getResultMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Same request pattern, aimed at the system-cancel endpoint; a successful reply only dismisses
	 * the loading dialog, and the screen changes on a later status update.
	 */
	private void cancelOrderBySystem() {
		mDialog.show();
		String mReqTag = "cancelOrderBySystem";
		RequestQueue queue = VolleyUtil.getQueue(context);
		queue.cancelAll(mReqTag);

		StringRequest req = new StringRequest(Method.POST,
				Constants.CANCELORDERBYSYS, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						mDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mDialog.dismiss();
						ToastUtil.showToast(context, error.getMessage());
					}
				}) {
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context)
						.getAccessToken(""));
				map.put("orderId", orderId);
				return map;
			};
		};
		req.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
		req.setTag(mReqTag);
		queue.add(req);
	}

	/**
	 * Message codes that HttpCommClient replies carry in msg.what; mHandler also handles 0 for
	 * order detail and 1 for order cancel.
	 */
	public final int EVALUATE_ISEVALUATED = 2201;
	public final int EVALUATE_GETITEM = 2202;
	public final int EVALUATE_ADDEVALUATION = 2203;
	
	/**
	 * Builds the full-screen pay popup from the order's doctor data and shows it under the action
	 * bar, closing any other status popup first.
	 */
	private void initPopView(OrderInfo bean) {
		Logger.d("yehj", "initPopView()");
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_patient2doctor_treat_pay, null);
		TextView save = (TextView) contentView.findViewById(R.id.save);
		TextView cancel = (TextView) contentView.findViewById(com.bellalia.imsdk.R.id.cancel);
		TextView orderService = (TextView) contentView.findViewById(R.id.orderService);
		TextView doctorName = (TextView) contentView.findViewById(R.id.doctorName);
		// The doctor's name replaces the title and groupName, which BuyActivity and the service
		// dialog then receive.
		groupName = bean.getDoctorVo().getDoctorName();
		title.setText(groupName);
		TextView doctorDesp = (TextView) contentView.findViewById(R.id.doctorDesc);
		doctorDesp.setText(bean.getDoctorVo().getTitle() + "-" + bean.getDoctorVo().getDoctorSpecialty());
		doctorName.setText(bean.getDoctorVo().getDoctorName());
		// price must be a whole-number string; integer division by 100 drops the remainder.
		// Example: "3000" and "3050" both show ￥30/15分钟.
		orderService.setText("￥"+(Integer.parseInt(price)/100)+"/15分钟");
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(orderId)) {
					// BuyActivity gets the doctor name, the price as a Long, the fixed service
					// code 3 and the order id.
					Intent intent = new Intent(Patient2DoctorTreatChatActivity.this, BuyActivity.class);
					intent.putExtra("name", groupName);
					intent.putExtra("price", Long.valueOf(price));
					intent.putExtra("serviceName", 3);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(orderId)) {
					showAbandonPayDialog();
				}
			}
		});
        clearAllPop("mPopWindow_pay", "");
		if (mPopWindow_pay == null || !mPopWindow_pay.isShowing()) {
			// MATCH_PARENT in both directions covers everything below the action bar, blocking the
			// chat until the user pays or cancels.
			mPopWindow_pay = new PopupWindow(contentView,
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			mPopWindow_pay.setFocusable(false);
			mPopWindow_pay.setBackgroundDrawable(new BitmapDrawable());
			mPopWindow_pay.showAsDropDown(findViewById(R.id.privateChat_actionBar), 0,
					0);
		}
	}
	
	/**
	 * Confirming sends cancelOrder with message code 1; mHandler's case 1 closes this screen when
	 * it succeeds.
	 */
	public void showAbandonPayDialog() {
		CustomDialog customDialog = new CustomDialog.Builder(this,
				new CustomDialog.CustomClickEvent() {

					@Override
					public void onDismiss(CustomDialog customDialog) {
						customDialog.dismiss();
					}

					@Override
					public void onClick(CustomDialog customDialog) {
						customDialog.dismiss();
						mDialog.show();
						HttpCommClient.getInstance().cancelOrder(context, mHandler, 1, orderId);
					}
				}).setMessage("是否取消支付").setPositive("确定")
				.setNegative("取消").create();
		customDialog.show();

	}
	
	/**
	 * Replaced by every addItemListener_bottom_top call; popups created later wrap whichever views
	 * these hold at that moment.
	 */
	View contentView_bottom, contentView_top;
	
	/**
	 * Wires the right-menu items; each click opens its screen for this order or doctor and closes
	 * the menu.
	 */
	private void addItemListener(View contentView) {
		contentView.findViewById(R.id.illness_info).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Disease info needs an order id; with none, the tap does nothing and the
						// menu stays open.
						if (!TextUtils.isEmpty(orderId)) {
							Intent intent = new Intent(
									Patient2DoctorTreatChatActivity.this,
									PatientDiseaseInfoActivity.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
							mPopWindow.dismiss();
						}
					}
				});
		contentView.findViewById(R.id.treatment_record).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								Patient2DoctorTreatChatActivity.this,
								TreatmentRecordActivity.class);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
						mPopWindow.dismiss();
					}
				});
		contentView.findViewById(R.id.doctor_info).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The doctor page gets the current user as owner and the doctor as friend;
						// the menu closes even when there is no doctor id.
						if (!TextUtils.isEmpty(doctorId)) {
							Intent intent = new Intent(context,
									DoctorInfoActivity.class);
							intent.putExtra("ownerId", UserSp.getInstance(
									context).getUserId(""));
							intent.putExtra("friendId", doctorId);
							startActivity(intent);
						}
						mPopWindow.dismiss();
					}
				});
		contentView.findViewById(R.id.order_detail).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								Patient2DoctorTreatChatActivity.this,
								TreatDetailActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("msgGroupId", mGroupId);
						// hidenConsult true is passed with the order and group ids to the detail
						// screen.
						intent.putExtra("hidenConsult", true);
						startActivity(intent);
						mPopWindow.dismiss();
					}
				});
	}

	/**
	 * popupwindow展示过后设置底部padding留出空间给popupwindow显示
	 */
	private void setBottomPadding(final PopupWindow popupWindow) {
		if(popupWindow != null && popupWindow.getContentView() != null){
			// Posted so the popup's content view has been measured first; otherwise
			// getMeasuredHeight could still be 0.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					setBottomPadding(popupWindow.getContentView().getMeasuredHeight());
				}
			});
		}
	}

	@Override
	protected List<MoreItem> getMorePanelData(int page) {
		// The page argument is ignored: every page offers the same two items, photo and camera.
		List<MoreItem> items = new ArrayList<MoreItem>();
		items.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto),
				R.drawable.im_tool_photo_button_bg));
		items.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera),
				R.drawable.im_tool_camera_button_bg));
		return items;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses all status popups and the menu so none stays attached to the destroyed window.
		clearAllPop("", "");
		if (mPopWindow != null && mPopWindow.isShowing()) {
			mPopWindow.dismiss();
		}
	}

	/**
	 * Only closes the evaluation dialog when it is open; the ended text is set by the caller.
	 */
	private void showOrderFinishBottomView() {
		if (patientEvaluateDialog != null && patientEvaluateDialog.isShowing()) {
			patientEvaluateDialog.dismiss();
		}
	}

	/**
	 * Hides the input bar and extra container, then opens the evaluation dialog filled with the
	 * item lists from the EVALUATE_GETITEM reply.
	 */
	private void showOrderEvaluateBottomView() {
		mChatBottomView.setVisibility(View.GONE);
		mBtmExtraCotainer.setVisibility(View.GONE);
		patientEvaluateDialog = new PatientEvaluateDialog.Builder(this,
				new PatientEvaluateDialog.CustomClickEvent() {

					@Override
					public void onDismiss(PatientEvaluateDialog customDialog) {
						customDialog.dismiss();
					}

					@Override
					public void onClick(PatientEvaluateDialog customDialog) {
						// At least one item must be chosen; otherwise a toast asks the user to
						// pick an evaluation and nothing is sent.
						if (customDialog.itemIds.size() > 0) {
							mDialog.show();
							HttpCommClient.getInstance().evaluateAddEvaluation(context, mHandler,
									EVALUATE_ADDEVALUATION, orderId, customDialog.itemIds);
						} else {
							UIHelper.ToastMessage(Patient2DoctorTreatChatActivity.this, "请选择评价");
						}
					}
				}).setAllItem(allItem).setGoodItem(goodItem).setGeneralItem(generalItem)
				.setAllTags(mAllTags).create();
		// Touching outside closes the dialog without sending anything.
		patientEvaluateDialog.setCanceledOnTouchOutside(true);
		patientEvaluateDialog.show();
	}
	
	/**
	 * goodItem and generalItem keep their earlier contents whenever a reply brings no items;
	 * allItem is built from both, and mAllTags holds the good items' names.
	 */
	private List<GetEvaluationItem> goodItem = new ArrayList<GetEvaluationItem>();
	private List<GetEvaluationItem> generalItem = new ArrayList<GetEvaluationItem>();
	private List<String> mAllTags = new ArrayList<String>();
	private List<GetEvaluationItem> allItem = new ArrayList<GetEvaluationItem>();

	/**
	 * Receives HttpCommClient replies on the main thread. msg.what selects the request; arg1 1
	 * means success with the result in obj, and on failure obj is shown as a message string.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            // Order detail: closes the loading dialog and builds the pay popup when the reply is
            // an OrderInfo and the screen is not finishing.
            case 0:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (msg.arg1 == 1) {
	                if(msg.obj != null && msg.obj instanceof OrderInfo && !isFinishing()){
	                	OrderInfo bean = (OrderInfo) msg.obj;
	                	initPopView(bean);
	                }
                }else{
					UIHelper.ToastMessage(Patient2DoctorTreatChatActivity.this, (String) msg.obj);
                }
                break;
            // Order cancel from the pay popup: success closes the screen, failure shows the
            // message.
            case 1:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (msg.arg1 == 1) {
                	finish();
                }else{
					UIHelper.ToastMessage(Patient2DoctorTreatChatActivity.this, (String) msg.obj);
                }
                break;
            // Evaluation check for status 4: "true" offers buying again, "false" offers evaluating
            // now. The end popups below are built whatever the reply.
            case EVALUATE_ISEVALUATED:
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                        IsEvaluatedResponse res = (IsEvaluatedResponse)msg.obj;
                        if (res.isSuccess()) {
                            if (res.getData() != null) {
                            	evaluateStatus = res.getData().getIsEvaluated();
                                if(res.getData().getIsEvaluated().equals("true")){
                        			mChatBottomView.setVisibility(View.GONE);
                    				waitCount_txt.setVisibility(View.GONE);
                    				waitCount_txt2.setVisibility(View.VISIBLE);
                    				waitCount_txt2.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
                    				start_txt.setVisibility(View.VISIBLE);
                    				start_txt.setText("继续咨询");
                    				cancel_txt.setVisibility(View.GONE);
                    				start_txt.setOnClickListener(new OnClickListener() {

                    					@Override
                    					public void onClick(View v) {
                    						if (!TextUtils.isEmpty(doctorId)) {
                    							getMoreDoctorService();
                    						}
                    					}
                    				});
                                }else if(res.getData().getIsEvaluated().equals("false")){
                        			mChatBottomView.setVisibility(View.GONE);
                        			waitCount_txt.setVisibility(View.GONE);
                        			waitCount_txt2.setVisibility(View.VISIBLE);
                        			waitCount_txt2.setText("本次咨询已结束，请对本次咨询做出评价");
                        			start_txt.setVisibility(View.VISIBLE);
                        			// "Evaluate now" fetches the evaluation items first; the
                        			// EVALUATE_GETITEM branch then opens the dialog.
                        			start_txt.setText("马上评价");
                        			cancel_txt.setVisibility(View.GONE);
                        			start_txt.setOnClickListener(new OnClickListener() {

                        				@Override
                        				public void onClick(View v) {
                                            mDialog.show();
                                            HttpCommClient.getInstance().evaluateGetEvaluationItem(context, mHandler, EVALUATE_GETITEM, orderId);
                        				}
                        			});
                                }
                            }
                        }else{
                			UIHelper.ToastMessage(Patient2DoctorTreatChatActivity.this, res.getResultMsg());
                        }
                    }else{
            			UIHelper.ToastMessage(Patient2DoctorTreatChatActivity.this, String.valueOf(msg.obj));
                    }
                }
    			// When the evaluated flag has changed, every popup but the top end banner is
    			// closed, so the bottom popup is rebuilt around the view holding the new text.
    			if(!oldevaluateStatus.equals(evaluateStatus)){
    				oldevaluateStatus = evaluateStatus;
    				clearAllPop("", "mPopWindow_top_end");
    			}
    			if (mPopWindow_bottom_end == null
    					|| !mPopWindow_bottom_end.isShowing()) {
    				mPopWindow_bottom_end = new PopupWindow(contentView_bottom,
    						RelativeLayout.LayoutParams.MATCH_PARENT,
    						RelativeLayout.LayoutParams.WRAP_CONTENT);
    				mPopWindow_bottom_end.setFocusable(false);
    				mPopWindow_bottom_end.setBackgroundDrawable(new BitmapDrawable());
    				showBtmPop(mPopWindow_bottom_end);
    			}
    			if (mPopWindow_top_end == null || !mPopWindow_top_end.isShowing()) {
    				// Banner text: the consultation has ended, with duraTime minutes used.
    				time_txt.setText("本次咨询已结束，共用时 " + duraTime + "分钟");
    				time_txt.setBackgroundResource(R.color.chat_top_black);
    				time_txt.getBackground().setAlpha(200);
    				mPopWindow_top_end = new PopupWindow(contentView_top,
    						RelativeLayout.LayoutParams.MATCH_PARENT,
    						RelativeLayout.LayoutParams.WRAP_CONTENT);
    				mPopWindow_top_end.setFocusable(false);
    				mPopWindow_top_end.setBackgroundDrawable(new BitmapDrawable());
    				UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar),
    						mPopWindow_top_end, 0, 0);
    			}
                break;
            // Evaluation items arrived: the lists are stored and the evaluation dialog opens, even
            // when the request failed.
            case EVALUATE_GETITEM:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (msg.arg1 == 1) {
                	if(msg.obj != null){
                		GetEvaluationItemResponse res = (GetEvaluationItemResponse)msg.obj;
                        if (res.isSuccess()) {
                            if (res.getData() != null) {
                            	// Only a non-empty list replaces the stored one.
                            	if(res.getData().getGoodItem() != null && res.getData().getGoodItem().size()>0){
                            		goodItem = res.getData().getGoodItem();
                            	}
                            	if(res.getData().getGeneralItem() != null && res.getData().getGeneralItem().size()>0){
                                	generalItem = res.getData().getGeneralItem();
                            	}
                            }
                        }else{
                			UIHelper.ToastMessage(Patient2DoctorTreatChatActivity.this, res.getResultMsg());
                        }
                	}else{
            			UIHelper.ToastMessage(Patient2DoctorTreatChatActivity.this, String.valueOf(msg.obj));
                	}
                }
    			allItem.addAll(goodItem);
    			allItem.addAll(generalItem);
    			// Tags are rebuilt from the good items' names only.
    			mAllTags.clear();
    			for(GetEvaluationItem item : goodItem){
    				mAllTags.add(item.getName());
    			}
    			showOrderEvaluateBottomView();
                break;
            // Evaluation sent: on success, the bottom text offers buying again, the dialog closes,
            // and all popups except the end banner are rebuilt.
            case EVALUATE_ADDEVALUATION:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (msg.arg1 == 1) {
                	if(msg.obj != null){
                		AddEvaluationResponse res = (AddEvaluationResponse)msg.obj;
                        if (res.isSuccess()) {
                			UIHelper.ToastMessage(Patient2DoctorTreatChatActivity.this, "评价成功");
                			mChatBottomView.setVisibility(View.GONE);
            				waitCount_txt.setVisibility(View.GONE);
            				waitCount_txt2.setVisibility(View.VISIBLE);
            				waitCount_txt2.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
            				start_txt.setVisibility(View.VISIBLE);
            				start_txt.setText("继续咨询");
            				cancel_txt.setVisibility(View.GONE);
            				start_txt.setOnClickListener(new OnClickListener() {
            					@Override
            					public void onClick(View v) {
            						if (!TextUtils.isEmpty(doctorId)) {
            							getMoreDoctorService();
            						}
            					}
            				});
                            showOrderFinishBottomView();
                			// Keeps the end banner and closes the old bottom popup so the new text
                			// is shown.
                			clearAllPop("", "mPopWindow_top_end");
                			if (mPopWindow_bottom_end == null
                					|| !mPopWindow_bottom_end.isShowing()) {
                				mPopWindow_bottom_end = new PopupWindow(contentView_bottom,
                						RelativeLayout.LayoutParams.MATCH_PARENT,
                						RelativeLayout.LayoutParams.WRAP_CONTENT);
                				mPopWindow_bottom_end.setFocusable(false);
                				mPopWindow_bottom_end.setBackgroundDrawable(new BitmapDrawable());
                				showBtmPop(mPopWindow_bottom_end);
                			}
                        }else{
                			UIHelper.ToastMessage(Patient2DoctorTreatChatActivity.this, res.getResultMsg());
                        }
                	}else{
            			UIHelper.ToastMessage(Patient2DoctorTreatChatActivity.this, String.valueOf(msg.obj));
                	}
                }
                break;
            default:
                break;
            }
        }
    };
	
	/**
	 * Asks for the doctor's service packs with status "1"; a resultCode 1 reply with data goes to
	 * dealWithServiceDatas, any other code only closes the loading dialog.
	 */
	private void getMoreDoctorService(){
		mDialog.show();
		RequestQueue mQueue = VolleyUtil.getQueue(context);
		mQueue.cancelAll("getMoreDoctorService");

		StringRequest req = new StringRequest(Method.POST, Constants.QUERY_PACK, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				mDialog.dismiss();
				JSONObject obj = JSON.parseObject(result);
				int resultCode = obj.getIntValue("resultCode");
				if (resultCode == 1) {
					String data = obj.getString("data");
					if (data != null) {
						// The list is replaced on each successful reply, so the dialog's positions
						// always point into the newest list.
						mServiceDatas = JSON.parseArray(data, ServiceModel.class);
						dealWithServiceDatas();
					}
				
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.dismiss();
				// A network failure shows the common network error toast.
				ToastUtil.showErrorNet(context);
			}
		}) {
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
				map.put("doctorId", mUserId);
				map.put("status", "1");
				return map;
			};
		};
		req.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
		req.setTag("getMoreDoctorService");
		mQueue.add(req);
	}
	
	/**
	 * A non-empty list opens a chooser; an empty list opens the doctor's page instead; a null list
	 * does nothing. The loading dialog is closed in every case.
	 */
	private void dealWithServiceDatas() {
		if (mServiceDatas != null) {
			if (mServiceDatas.size() > 0) {
				final DoctorServiceListDialog dialog = new DoctorServiceListDialog(Patient2DoctorTreatChatActivity.this, mServiceDatas);
				dialog.setOnListItemClickListener(new onListItemClickListener() {

					@Override
					public void onClick(int position) {
						Intent i = new Intent(Patient2DoctorTreatChatActivity.this, FillInfoActivity.class);
						ServiceModel serviceModel = mServiceDatas.get(position);
						// Pack type 0 first checks for a running order with this doctor; types 1
						// and 2 go straight to FillInfoActivity with method "text" or "book", and
						// any other type sends a null method.
						if (serviceModel.getPackType() == 0) {
							getOrderStatus(serviceModel);
							dialog.dismiss();
						} else {
							String method = null;
							if (serviceModel.getPackType() == 1) {
								method = "text";
							} else if (serviceModel.getPackType() == 2) {
								method = "book";
							}
							i.putExtra("name", groupName);
							i.putExtra("price", serviceModel.getPrice());
							i.putExtra("serviceName", serviceModel.getName());
							i.putExtra("doctorid", mUserId);
							i.putExtra("packId", serviceModel.getId() + "");
							i.putExtra("method", method);
							i.putExtra("orderId", orderId);
							startActivity(i);
							dialog.dismiss();
						} 
					}
				});
				dialog.show();
			} else {
				Intent i = new Intent(context, DoctorInfoActivity.class);
				i.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
				i.putExtra("friendId", mUserId);
				startActivity(i);
			}
		}
		mDialog.dismiss();
	}
	
	/**
	 * Looks up the latest order between this user and the doctor. Status "2" or "3" offers to
	 * reopen that chat; any other status, no data, or a network error opens FillInfoActivity for
	 * the chosen pack.
	 */
	private void getOrderStatus(final ServiceModel serviceModel) {
		mDialog.show();
		RequestQueue mQueue = VolleyUtil.getQueue(context);
		mQueue.cancelAll("getOrderStatus");

		StringRequest req = new StringRequest(Method.POST, Constants.API_BASE_URL + "pack/order/getOrderByDoctorAndUser", new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				mDialog.dismiss();
				JSONObject obj = JSON.parseObject(result);
				int resultCode = obj.getIntValue("resultCode");
				// A resultCode other than 1 only closes the loading dialog; nothing opens.
				if (resultCode == 1) {
					String dataStr = obj.getString("data");
					if (dataStr != null) {
						OrderStatusBean orderStatusModel = JSON.parseObject(dataStr, OrderStatusBean.class);
						if (orderStatusModel != null && (orderStatusModel.getOrderStatus().equals("2") || orderStatusModel.getOrderStatus().equals("3"))) {
							showMesageDialog(title.getText().toString(), orderStatusModel.getGid(), orderStatusModel.getOrderId(), serviceModel.getDoctorId());
						} else {
							openFillInfo(serviceModel);
						}
					} else {
						openFillInfo(serviceModel);
					}
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.dismiss();
				ToastUtil.showErrorNet(context);
				// A failed lookup still continues to FillInfoActivity after the error toast.
				openFillInfo(serviceModel);
			}
		}) {
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
				map.put("doctorId", mUserId);
				map.put("userId", UserSp.getInstance(context).getUserId(""));
				return map;
			};
		};
		req.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
		req.setTag("getOrderStatus");
		mQueue.add(req);
	}
	
	/**
	 * Opens FillInfoActivity for an online pack with the current title as the name and fromIM set;
	 * the order id is this screen's.
	 */
	private void openFillInfo(ServiceModel serviceModel) {
		Intent i = new Intent(Patient2DoctorTreatChatActivity.this, FillInfoActivity.class);
		i.putExtra("name", title.getText().toString());
		i.putExtra("price", serviceModel.getPrice());
		i.putExtra("serviceName", serviceModel.getName());
		i.putExtra("doctorid", mUserId);
		i.putExtra("packId", serviceModel.getId() + "");
		i.putExtra("method", "online");
		i.putExtra("orderId", orderId);
		i.putExtra("fromIM", "fromIM");
		startActivity(i);
	}
	
	/**
	 * The dialog asks whether to view the consultation already running with this doctor;
	 * confirming closes this screen and opens the chat for the returned group and order, where the
	 * orderId parameter overrides the field.
	 */
	private void showMesageDialog(final String name, final String gid, final String orderId, String doctorId) {
		MessageDialog messageDialog = new MessageDialog(Patient2DoctorTreatChatActivity.this, "您正在咨询该医生，是否查看？");
		messageDialog.setBtn1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Patient2DoctorTreatChatActivity.this.finish();
				openUI(context, name, gid, mUserId, orderId);
			}
		});
		messageDialog.show();
	}
}
