/*
 * Shows the user's schedule entries for today, loaded page by page from the server, and opens the
 * matching chat screen when an entry is tapped. onViewCreated records today's date, wires pull-up
 * refresh and the list, then calls GetData, which posts a Volley request through getSchedule.
 * getScheduleResponse parses the JSON with fastjson, and getMyShcedule flattens each day's entries
 * into orderScheduleVos, which grows across pages. A tap fetches order details through
 * HttpCommClient, whose reply arrives on mHandler, and mHandler picks the chat activity from the
 * order type. pageIndex is shared state: every request sends it, and it advances only when a
 * non-empty page arrives.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.bellalia.dgrouppatient.adapter.MyScheduleListAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.MySchedule;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.DoctorVo;
import com.bellalia.dgrouppatient.http.bean.OrderDetailResponse;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleListFragment extends BaseFragment {

	protected NoScrollerListView schedule_list;
	private MyScheduleListAdapter mAdapter;
	private MySchedule myShcedule = new MySchedule();
	/**
	 * myShcedules holds only the most recently parsed page, while orderScheduleVos is the running
	 * list of all pages that the adapter is given.
	 */
	private List<MySchedule> myShcedules = new ArrayList<>();
	private List<MySchedule.OrderScheduleVo> orderScheduleVos = new ArrayList<>();
	/**
	 * Zero-based page number sent with each request; getMyShcedule increments it after a non-empty
	 * page and also reads it to tell whether the very first page came back empty.
	 */
	private int pageIndex = 0;
	private PullToRefreshScrollView refreshScrollView;
	/**
	 * Order id of the last tapped entry, kept so mHandler can pass it on when the asynchronous
	 * detail reply arrives.
	 */
	private String clickOrderId;

	private TextView tv_empty;
	@Override
	protected int getLayoutResource() {
		return R.layout.schedule_list_fragment;
	}

	/**
	 * Set once in onViewCreated, so every page request from this view sends the same searchDate.
	 */
	private String todayDate;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		todayDate = TimeUtils.getNowDateTime(System.currentTimeMillis());
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		refreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.refreshScrollView);
		// PULL_FROM_END means only a pull-up at the bottom triggers a load, which fetches the next
		// page rather than reloading.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						GetData();
					}
				});
		// initSchedule must run before GetData because the response path writes into schedule_list
		// and mAdapter.
		initSchedule(view);
		GetData();
	}

	protected void initSchedule(View view) {
		schedule_list = (NoScrollerListView) view
				.findViewById(R.id.schedule_list);
		mAdapter = new MyScheduleListAdapter(context,
				R.layout.item_schedule_list);

		schedule_list.setAdapter(mAdapter);

		schedule_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				MySchedule.OrderScheduleVo order = mAdapter.getItem(position);
				// Entries without an order id ignore taps; the dialog shown here is dismissed when
				// mHandler gets the reply.
				if (!TextUtils.isEmpty(order.getOrderId())) {
					clickOrderId = order.getOrderId();
					if(mDialog != null) {
						mDialog.show();
					}
					HttpCommClient.getInstance().getOrderDetail2(context,
							mHandler, HANDLER_GET_ORDER_DETAIL, order.getOrderId());
				}
			}
		});
	}

	/**
	 * Loads the next page for todayDate; used by both the first load and each pull-up.
	 */
	private void GetData() {
		getSchedule(todayDate);
	}

	/**
	 * The what value given to HttpCommClient so mHandler can match the order-detail reply.
	 */
	private final int HANDLER_GET_ORDER_DETAIL = 909;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_ORDER_DETAIL:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// arg1 == 1 marks a reply whose obj is an OrderDetailResponse; otherwise obj is a
				// message text shown as a toast.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						OrderDetailResponse res = (OrderDetailResponse) msg.obj;
						if (res.isSuccess()) {
							OrderInfo bean = res.getData().getOrderVo();
							// A successful reply without order info only closes the dialog.
							if (bean == null) {
								break;
							}
							String msgGroupId = bean.getMsgGroupId();
							int orderType = bean.getOrderType();
							int packType = bean.getPackType();
							String userId = null;
							String userName = null;
							if (bean != null) {
								userId = bean.getDoctorId();
								DoctorVo doctorVo = bean.getDoctorVo();
								if (doctorVo != null) {
									userName = doctorVo.getDoctorName();
								}
							}
							// Worked values: orderType 1 with packType 1 gives 0 when price is 0
							// and 1 when price is above 0; packType 2 gives 2; any other packType
							// stays 0; orderType 2 gives 3.
							int packStatus = 0;

							if (orderType == 1) {
								if (packType == 1) {
									if (bean.getPrice() > 0) {
										packStatus = 1;
									} else {
										packStatus = 0;
									}
								} else if (packType == 2) {
									packStatus = 2;
								}
								// Every branch opens a screen only when group id, doctor id,
								// doctor name and clicked order id are all non-empty, otherwise
								// the tap ends silently; order types 4 and 5 open other chat
								// activities without packStatus, and any other type opens nothing.
								if (!TextUtils.isEmpty(msgGroupId)
										&& !TextUtils.isEmpty(userId)
										&& !TextUtils.isEmpty(userName)
										&& !TextUtils.isEmpty(clickOrderId)) {
									Patient2DoctorChatActivity.openUI(context,
											userName, msgGroupId, userId,
											clickOrderId, packStatus);
								}
							} else if (orderType == 2) {
								packStatus = 3;
								if (!TextUtils.isEmpty(msgGroupId)
										&& !TextUtils.isEmpty(userId)
										&& !TextUtils.isEmpty(userName)
										&& !TextUtils.isEmpty(clickOrderId)) {
									Patient2DoctorChatActivity.openUI(context,
											userName, msgGroupId, userId,
											clickOrderId, packStatus);
								}
							} else if(orderType == 4) {
								if (!TextUtils.isEmpty(msgGroupId)
										&& !TextUtils.isEmpty(userId)
										&& !TextUtils.isEmpty(userName)
										&& !TextUtils.isEmpty(clickOrderId)) {
									Patient2DoctorHealthPlanChatActivity.openUI(context,
											userName, msgGroupId, userId,
											clickOrderId);
								}
							} else if(orderType == 5) {
								if (!TextUtils.isEmpty(msgGroupId)
										&& !TextUtils.isEmpty(userId)
										&& !TextUtils.isEmpty(userName)
										&& !TextUtils.isEmpty(clickOrderId)) {
									FollowTableChatActivity.openUI(context,
											userName, msgGroupId, userId,
											clickOrderId);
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
	 * Posts form fields to GET_SCHEDULES with a page size of 15; both callbacks close the dialog
	 * and end the refresh animation before handling the result.
	 */
	public void getSchedule(final String date) {
		mDialog.show();
		RequestQueue queue = VolleyUtil.getQueue(context);
		StringRequest request = new StringRequest(Request.Method.POST,
				Constants.GET_SCHEDULES, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						mDialog.dismiss();
						refreshScrollView.onRefreshComplete();
						getScheduleResponse(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.dismiss();
				refreshScrollView.onRefreshComplete();
				ToastUtil.showErrorNet(context);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context)
						.getAccessToken(""));
				map.put("searchDate", date);
				// getParams is called when Volley builds the request body, so it reads pageIndex
				// at send time.
				map.put("pageIndex", String.valueOf(pageIndex));
				map.put("pageSize", "15");
				return map;
			}
		};
		// 5-second timeout with zero retries, so a timeout goes straight to onErrorResponse
		// without a second POST.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		// The tag lets pending requests for this fragment be cancelled with
		// RequestQueue.cancelAll(this).
		request.setTag(this);
		queue.add(request);

	}

	/**
	 * Expects an object with resultCode, resultMsg and data holding pageData as an array; a code
	 * other than 1 shows resultMsg as a toast, and any parse failure, including a missing data
	 * field, is caught and only printed.
	 */
	public void getScheduleResponse(String response) {
		Logger.v("MyScheduleActivity", Constants.GET_SCHEDULES + "\nresponse:"
				+ response);
		ObjectResult<MySchedule> result = new ObjectResult<MySchedule>();
		try {
			JSONObject jsonObject = JSON.parseObject(response);
			result.setResultCode(jsonObject.getIntValue("resultCode"));
			result.setResultMsg(jsonObject.getString("resultMsg"));
			if (result.getResultCode() == 1) {
				String data = jsonObject.getString("data");
				// A plain substring test on the raw data text; if pageData is absent, the list is
				// left unchanged.
				if(data.contains("pageData")) {
					String dataString = JSON.parseObject(data).getString(
							"pageData");
					if (!TextUtils.isEmpty(dataString)) {
						myShcedules = JSON.parseArray(dataString,
								MySchedule.class);
						getMyShcedule();
					}
				}
			} else {
				ToastUtil.showToast(context, result.getResultMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the latest page to the shown list. Example: a page with two days holding 3 and 2
	 * entries adds 5 items, and setCatagory puts each day's date string on items 0 and 3, the
	 * first entry of each day.
	 */
	protected void getMyShcedule() {
		if (myShcedules != null && myShcedules.size() > 0) {
			schedule_list.setVisibility(View.VISIBLE);
			tv_empty.setVisibility(View.GONE);
			pageIndex++;
			for (int i = 0; i < myShcedules.size(); i++) {
				List<MySchedule.OrderScheduleVo> voList = myShcedules.get(i).getVoList();
				if(voList != null && voList.size() > 0) {
					voList.get(0).setCatagory(myShcedules.get(i).getDateStr());
				}
				if (voList != null) {
					orderScheduleVos.addAll(voList);
				}
			}
			mAdapter.setItems(orderScheduleVos);
			mAdapter.notifyDataSetChanged();
		} else if(pageIndex == 0){
			schedule_list.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);
		}

	}

	
	
}
