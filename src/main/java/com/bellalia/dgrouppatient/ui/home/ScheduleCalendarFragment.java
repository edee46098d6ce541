/*
 * Shows a month calendar above a patient's schedule lists. A ViewFlipper always holds one grid;
 * each month change builds a new grid and CalendarAdapter, animates to it and removes the old one.
 * Each month change updates todayDate and posts two Volley requests. One returns the day's order
 * and duty schedules for the two lists. The other returns the days to mark on the current adapter.
 * Tapping an order entry asks for its detail through mHandler, which opens a chat screen chosen by
 * order type.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.MyScheduleAdapter;
import com.bellalia.dgrouppatient.adapter.MyScheduleAdapter2;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.MySchedule;
import com.bellalia.dgrouppatient.entity.MyScheduleTime;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.DoctorVo;
import com.bellalia.dgrouppatient.http.bean.OrderDetailResponse;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.ui.doctor.OutPatientTableActivity;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.widget.calendar.CalendarAdapter;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScheduleCalendarFragment extends BaseFragment {

	protected NoScrollerListView schedule_list;
	protected NoScrollerListView schedule_list2;
	@Nullable @Bind(R.id.icon_left) ImageView icon_left;
	@Nullable @Bind(R.id.icon_right) ImageView icon_right;
	@Nullable @Bind(R.id.tv_empty) TextView tv_empty;
	@Nullable @Bind(R.id.divider) View divider;
	private MyScheduleAdapter mAdapter;
	private MyScheduleAdapter2 mAdapter2;
	private MySchedule myShcedule;
	/**
	 * Passed as the message what of the order-detail request, so mHandler can tell its reply
	 * apart.
	 */
	private final int HANDLER_GET_ORDER_DETAIL = 909;
	/**
	 * Long-lived holder whose list is replaced by each marked-days reply and re-applied on every
	 * grid day tap.
	 */
	private MyScheduleTime myScheduleTime = new MyScheduleTime();

	private PullToRefreshScrollView refreshScrollView;
	private Calendar c = Calendar.getInstance();
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	/**
	 * Static, so the value is shared by every instance and survives the view. onViewCreated resets
	 * it to 0, and each month change adds or subtracts one.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 默认为0(即当前年)
	private ViewFlipper flipper = null;
	private MyGridView gridView = null;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	/**
	 * todayDate is the searchDate sent by both requests. clickOrderId holds the tapped order from
	 * the click until the detail reply arrives.
	 */
	private String todayDate, clickOrderId;
	private TextView currentMonth;
	/**
	 * Always 0 in this class, so each new grid is inserted at flipper index 1.
	 */
	private int gvFlag=0;

	/**
	 * The order matters: initCalendar creates calV and initSchedule creates both adapters before
	 * GetData sends requests whose replies use them.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without this reset, a returning user would see the month they last left, because the
		// static offsets outlive the view.
		jumpMonth=0;      //每次返回日历界面，都是从当前月开始
		jumpYear=0;
		todayDate=TimeUtils.getNowDateTime(System.currentTimeMillis());

		refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refreshScrollView);
		// Pull-to-refresh is turned off; the scroll view only lets the lists and calendar scroll
		// together.
		refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);

		initCalendar(view);
		initSchedule(view);
		GetData();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.schedule_calendar_fragment;
	}


	protected void initCalendar(View view) {
		Date date = new Date();
		// The unpadded pattern gives day-of-month 5 as "5", so the three split parts parse as
		// plain integers.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);

		currentMonth = (TextView)view.findViewById(R.id.currentMonth);
		gestureDetector = new GestureDetector(context, new MyGestureListener());
		flipper = (ViewFlipper)view.findViewById(R.id.flipper);
		// Clears any grids left in the flipper, so the first grid sits alone at index 0.
		flipper.removeAllViews();
		calV = new CalendarAdapter(context, getResources(), jumpMonth,jumpYear,year_c, month_c, day_c);
		addTextToTopTextView(currentMonth);
		addGridView();
		gridView.setAdapter(calV);
		flipper.addView(gridView,0);
	}

	protected void initSchedule(View view) {
		schedule_list = (NoScrollerListView) view.findViewById(R.id.schedule_list);
		mAdapter = new MyScheduleAdapter(context, R.layout.item_my_schedule);
		schedule_list.setAdapter(mAdapter);
		schedule_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				MySchedule.OrderScheduleVo order = mAdapter.getItem(position);
				// Entries with no order id do nothing. Only real orders trigger the detail
				// request.
				if(!TextUtils.isEmpty(order.getOrderId())) {
					clickOrderId = order.getOrderId();
					if (mDialog != null) {
						mDialog.show();
					}
					// The reply arrives on mHandler as a HANDLER_GET_ORDER_DETAIL message, and the
					// handler dismisses the dialog shown above.
					HttpCommClient.getInstance().getOrderDetail2(context,
							mHandler, HANDLER_GET_ORDER_DETAIL, order.getOrderId());
				}
			}
		});
		schedule_list2 = (NoScrollerListView) view.findViewById(R.id.schedule_list2);
		mAdapter2 = new MyScheduleAdapter2(context, R.layout.item_my_schedule);
		schedule_list2.setAdapter(mAdapter2);
		schedule_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				// Every duty entry opens the same screen; the tapped position is not passed on.
				startActivity(new Intent(context , OutPatientTableActivity.class));
			}
		});
	}


	@Nullable @OnClick(R.id.icon_left)
	void icon_leftClicked(){
		gvFlag=0;
		enterPrevMonth(gvFlag);
	}

	@Nullable @OnClick(R.id.icon_right)
	void icon_rightClicked(){
		gvFlag=0;
		enterNextMonth(gvFlag);
	}

	/**
	 * The grid is built before jumpMonth changes, but it only gets its adapter after the new
	 * offset is applied, so it shows the next month.
	 */
	private void enterNextMonth(int gvFlag) {
		addGridView(); // 添加一个gridView
		jumpMonth++; // 下一个月

		calV = new CalendarAdapter(context, context.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);
		// With gvFlag at 0, the new grid goes to index 1, right after the one being shown.
		flipper.addView(gridView, gvFlag + 1);

		flipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_out));
		flipper.showNext();
		// Removing the old grid at index 0 leaves only the new grid, so the next change again
		// inserts at index 1.
		flipper.removeViewAt(0);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		Date date = new Date();
		String sysDate = sdf.format(date); // 当期日期
		String sys_year = sysDate.split("-")[0];
		String sys_month = sysDate.split("-")[1];
		String sys_day = sysDate.split("-")[2];

		// The shown year and month are compared as strings with the unpadded system date. Only the
		// real current month queries by the current time; any other month queries its first day.
		if(calV.getShowYear().equals(sys_year)&&calV.getShowMonth().equals(sys_month)){
			//如果是系统的当前月，取返回当前时间
			todayDate= TimeUtils.getNowDateTime(System.currentTimeMillis());
		}
		else{
			// A one-digit month gets a leading zero, so month 3 becomes "03" and the day is fixed
			// at "01".
			if(calV.getShowMonth().length()==1){
				todayDate= calV.getShowYear()+"-0"+calV.getShowMonth()+"-01";
			}
			else{
				todayDate= calV.getShowYear()+"-"+calV.getShowMonth()+"-01";
			}

		}
		Logger.v("ScheduleCalendarFragment",todayDate);

		// getScheduleTime() has no date argument. It reads the todayDate field when the request is
		// created, so todayDate must already be updated.
		getSchedule(todayDate);
		getScheduleTime();
	}
	/**
	 * Mirror of enterNextMonth with the offset decreased and right-moving animations.
	 */
	private void enterPrevMonth(int gvFlag) {
		addGridView(); // 添加一个gridView
		jumpMonth--; // 上一个月

		calV = new CalendarAdapter(context, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);
		flipper.addView(gridView, gvFlag + 1);

		flipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_right_out));
		// The flipper is at index 0 with the new grid at index 1, so showPrevious wraps around to
		// index 1.
		flipper.showPrevious();
		flipper.removeViewAt(0);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		Date date = new Date();
		String sysDate = sdf.format(date); // 当期日期
		String sys_year = sysDate.split("-")[0];
		String sys_month = sysDate.split("-")[1];
		String sys_day = sysDate.split("-")[2];

		if(calV.getShowYear().equals(sys_year)&&calV.getShowMonth().equals(sys_month)){
			//如果是系统的当前月，取返回当前时间
			todayDate= TimeUtils.getNowDateTime(System.currentTimeMillis());
		}
		else{
			if(calV.getShowMonth().length()==1){
				todayDate= calV.getShowYear()+"-0"+calV.getShowMonth()+"-01";
			}
			else{
				todayDate= calV.getShowYear()+"-"+calV.getShowMonth()+"-01";
			}

		}
		Logger.v("ScheduleCalendarFragment", todayDate);


		getSchedule(todayDate);
		getScheduleTime();
	}

	/**
	 * Reads calV, so it must run after calV is replaced for the new month. Appends year, the year
	 * character, month, the month character and a tab.
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		Logger.v("MyScheduleActivity", textDate.toString());
		view.setText(textDate);
	}

	/**
	 * Each call creates a new grid and overwrites the gridView field; the flipper keeps the
	 * previous grid until the caller removes it.
	 */
	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 取得屏幕的宽度和高度
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();

		gridView = new MyGridView(context);
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		// Both branches set the same width of 40, so the screen size does not change the result.
		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
		}
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除gridView的选择框
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(0);
		// Touches on the grid are fed to gestureDetector, so a horizontal fling over the calendar
		// changes the month.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			// 将gridview中的触摸事件回传给gestureDetector
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);

			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
	            int startPosition = calV.getStartPositon();
	            int endPosition = calV.getEndPosition();
	            // Accepts positions from startPosition - 7 to endPosition - 7. For example, with
	            // start 10 and end 40, positions 3 to 33 react.
	            if (startPosition <= position + 7 && position <= endPosition - 7) {
	            	// Only the text before the first dot is kept as the day. The resulting query
	            	// date is unpadded, e.g. month 3 day 5 as "-3-5".
	            	String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
	            	String scheduleYear = calV.getShowYear();
	            	String scheduleMonth = calV.getShowMonth();
					String today = scheduleYear+"-"+scheduleMonth+"-"+scheduleDay;
					getSchedule(today);
					// No new marked-days request is made here; the last list held in
					// myScheduleTime is re-applied, and the tapped cell is recorded for
					// highlighting.
					calV.setDataDays(myScheduleTime.getMyScheduleTimes());
					calV.setNowClick(position);
					// 通知更新重新载入,这样当前的item会在背景颜色和字体颜色上突出显示，表示状态已经改变。
					calV.notifyDataSetChanged();
	            }  
			}
		});
		
		gridView.setLayoutParams(params);
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {
			// The start X minus the end X is positive for a right-to-left fling. More than 120
			// pixels moves forward, and less than -120 moves back. Smaller flings return false.
			if (e1.getX() - e2.getX() > 120) {
				enterNextMonth(gvFlag);
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				enterPrevMonth(gvFlag);
				return true;
			}
			return false;
		}
	}

	/**
	 * Handles the order-detail reply on the main thread. arg1 == 1 means obj holds an
	 * OrderDetailResponse; any other arg1 means obj is a message string shown as a toast.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String userName=null;
			String userId=null;
			int packStatus=0;
			int orderType;
			super.handleMessage(msg);

			switch (msg.what) {

				case HANDLER_GET_ORDER_DETAIL:
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					if (msg.arg1 == 1) {
						if (msg.obj != null) {
							OrderDetailResponse res = (OrderDetailResponse)msg.obj;
							if (res.isSuccess()) {
								OrderInfo bean = res.getData().getOrderVo();
								if (bean == null) {
									// This break leaves the switch, so an order with no order
									// object opens nothing.
									break;
								}
								String gid = bean.getMsgGroupId();
								orderType = bean.getOrderType();
								int packType = bean.getPackType();
								if (bean != null) {
									userId = bean.getDoctorId();
									DoctorVo doctorVo = bean.getDoctorVo();
									if(doctorVo != null) {
										userName = doctorVo.getDoctorName();
									}
								}

								// Order type 1 gets packStatus from packType. Pack type 1 gives 1
								// when the price is above 0 and 0 otherwise. Pack type 2 gives 2,
								// and any other pack type keeps 0.
								if (orderType == 1) {
									if (packType == 1) {
										if (bean.getPrice() > 0) {
											packStatus = 1;
										}else{
											packStatus = 0;
										}
									} else if (packType == 2) {
										packStatus = 2;
									}
									// Every branch opens a chat only when group id, doctor id,
									// doctor name and the remembered order id are all non-empty.
									if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(userId)
											&& !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId)) {
										Patient2DoctorChatActivity.openUI(context, userName, gid, userId, clickOrderId, packStatus);
									}
								} else if (orderType == 2) {
									// Type 2 always uses packStatus 3. Types 4 and 5 open other
									// chat screens without a packStatus, and any other type opens
									// nothing.
									packStatus = 3;
									if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(userId)
											&& !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId)) {
										Patient2DoctorChatActivity.openUI(context, userName, gid, userId, clickOrderId, packStatus);
									}
								} else if (orderType == 4) {
									if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(userId)
											&& !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId)) {
										Patient2DoctorHealthPlanChatActivity.openUI(context, userName, gid, userId, clickOrderId);
									}
								}else if(orderType == 5){
									if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(userId)
											&& !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId)) {
										FollowTableChatActivity.openUI(context, userName, gid, userId, clickOrderId);
									}
								}
							}
						}
					} else {
						UIHelper.ToastMessage(context, (String) msg.obj);
					}
					break;
			}
		}
	};





	/**
	 * A GridView that lays out every row at full height instead of scrolling, so the whole month
	 * fits inside the outer scroll view.
	 */
	public class MyGridView extends GridView{
		
	    public MyGridView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        
	    }

	    public MyGridView(Context context) {
	        super(context);
	    }

	    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	    @Override
	    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	        // The size is shifted right by two because MeasureSpec keeps its mode in the top two
	        // bits. AT_MOST with this size lets the grid take as much height as its rows need.
	        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	                MeasureSpec.AT_MOST);
	        
	        super.onMeasure(widthMeasureSpec,expandSpec);

	    }
	    
	}

	/**
	 * Loads the first screen for todayDate, which onViewCreated set to the current time.
	 */
	private void GetData(){
		getSchedule(todayDate);
		getScheduleTime();
	}

	/**
	 * 获取我的日程
	 * @param date
	 */
	public void getSchedule(final String date){
		// The dialog is shown for every schedule request and dismissed in both the success and
		// error callbacks.
		mDialog.show();

		RequestQueue queue = VolleyUtil.getQueue(context);
		StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_SCHEDULE, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				mDialog.dismiss();
				getScheduleResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.dismiss();
				ToastUtil.showErrorNet(context);
			}
		}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String,String> map=new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				map.put("searchDate", date);
				return map;
			}
		};
		// A 5000 ms timeout with 0 retries, so a failed request reports an error at once instead
		// of repeating.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		request.setTag(this);
		queue.add(request);
	}

	/**
	 * 获取我的日程
	 * @param response
	 */
	public void getScheduleResponse(String response){
		Logger.v("MyScheduleActivity", Constants.GET_SCHEDULE+"\nresponse:"+response);
		ObjectResult<MySchedule> result = new ObjectResult<MySchedule>();
		try {
			// Any failure here, including a null result from an unparsable reply, is caught below,
			// and the lists stay as they were.
			com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
			result.setResultCode(jsonObject.getIntValue("resultCode"));
			result.setResultMsg(jsonObject.getString("resultMsg"));
			// resultCode 1 means success; data is then read with Gson into MySchedule. Any other
			// code shows resultMsg as a toast.
			if(result.getResultCode()==1){
				String data = jsonObject.getString("data");
				Gson gson = new Gson();
				myShcedule=gson.fromJson(data, MySchedule.class);
				getMyShcedule();
			}else{
				ToastUtil.showToast(context, result.getResultMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示我的日程
	 */
	protected void getMyShcedule() {
		// When both lists are null or empty, only the empty-state text stays visible. Otherwise
		// each list is shown only if it has entries.
		if((myShcedule.getOrderScheduleVo()==null || myShcedule.getOrderScheduleVo().size()==0)
				&& (myShcedule.getOnDutyScheduleVo()==null || myShcedule.getOnDutyScheduleVo().size()==0)){
			divider.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);
			schedule_list.setVisibility(View.GONE);
			schedule_list2.setVisibility(View.GONE);
		}else{
			divider.setVisibility(View.VISIBLE);
			tv_empty.setVisibility(View.GONE);
			if(myShcedule.getOrderScheduleVo()!=null && myShcedule.getOrderScheduleVo().size()!=0){
				schedule_list.setVisibility(View.VISIBLE);
			}else{
				schedule_list.setVisibility(View.GONE);
			}
			if(myShcedule.getOnDutyScheduleVo()!=null && myShcedule.getOnDutyScheduleVo().size()!=0){
				schedule_list2.setVisibility(View.VISIBLE);
			}else{
				schedule_list2.setVisibility(View.GONE);
			}
		}
		// An adapter is refilled only when its list has entries, so an empty reply leaves the old
		// items in a hidden list.
		if (myShcedule.getOrderScheduleVo() != null && myShcedule.getOrderScheduleVo().size()>0) {
			mAdapter.setItems(myShcedule.getOrderScheduleVo());
			mAdapter.notifyDataSetChanged();
		}
		if (myShcedule.getOnDutyScheduleVo() != null && myShcedule.getOnDutyScheduleVo().size()>0) {
			mAdapter2.setItems(myShcedule.getOnDutyScheduleVo());
			mAdapter2.notifyDataSetChanged();
		}
	}

	/**
	 * 获取有日程列表
	 */
	public void getScheduleTime(){
		RequestQueue queue = VolleyUtil.getQueue(context);
		// The date is captured now, so a reply can be checked against todayDate after later month
		// changes.
		final String requestDate = todayDate;
		StringRequest request = new StringRequest(Request.Method.POST, Constants.SCHEDULE_TIME, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A reply whose date no longer matches todayDate is dropped, so a slow answer for
				// a month already left cannot mark days on the current calendar.
				if (TextUtils.equals(requestDate, todayDate)) {
					getScheduleTimeResponse(response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors always show a toast, even for a request whose month is no longer
				// shown.
				ToastUtil.showErrorNet(context);
			}
		}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String,String> map=new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				map.put("searchDate", requestDate);
				return map;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		request.setTag(this);
		queue.add(request);
	}

	/**
	 * 获取有日程列表
	 * @param response
	 */
	public void getScheduleTimeResponse(String response){
		Logger.v("MyScheduleActivity", Constants.SCHEDULE_TIME+"\nresponse:"+response);
		ObjectResult<MySchedule> result = new ObjectResult<MySchedule>();
		try {
			// Parsed like the schedule reply, but data is read as a JSON array of MyScheduleTime.
			com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
			result.setResultCode(jsonObject.getIntValue("resultCode"));
			result.setResultMsg(jsonObject.getString("resultMsg"));
			if(result.getResultCode()==1){
				String data=jsonObject.getString("data");
				// The marked days are applied to the current calV. getScheduleTime() only passes on
				// replies whose requested date still matches todayDate.
				myScheduleTime.setMyScheduleTimes(JSON.parseArray(data, MyScheduleTime.class));
				// If the data array is missing, the list is null and calV keeps its previous
				// marks.
				if(myScheduleTime.getMyScheduleTimes()!=null){
					calV.setDataDays(myScheduleTime.getMyScheduleTimes());
					calV.notifyDataSetChanged();
				}
			}else{
				ToastUtil.showToast(context, result.getResultMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
