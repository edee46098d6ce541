/*
 * Shows one order's details, fetched by the "orderId" intent extra, and runs the follow-up
 * evaluation flow for finished orders. onCreate sends GET_ORDER_DETAIL; each request code goes to
 * doInBackground, which calls PatientAction, and comes back to onSuccess or onFailure. A completed
 * order of type 1, 3, 4 or 7 then triggers EVALUATE_ISEVALUATED, which may show a bottom bar.
 * Tapping the bar loads tags (EVALUATE_GETITEM), opens PatientEvaluateDialog and submits the
 * chosen ids (EVALUATE_ADDEVALUATION). The handle button opens a chat screen chosen by order type;
 * for type 4 a separate Volley request first checks the patient's case material.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.OrderDoctorAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.AddEvaluationResponse;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItem;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItemResponse;
import com.bellalia.dgrouppatient.http.bean.IsEvaluatedResponse;
import com.bellalia.dgrouppatient.http.bean.OrderDetailNewResponse;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.patientcase.PatientMaterialActivity;
import com.bellalia.dgrouppatient.widget.dialog.PatientEvaluateDialog;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorConsultationChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the back button, patient row and handle text, and row clicks on the doctor
 * list.
 */
public class OrderInfoDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request code for loading the order; it must differ from the evaluation codes 2201–2203
	 * because all of them share one switch in doInBackground, onSuccess and onFailure.
	 */
	private final int GET_ORDER_DETAIL = 6901;
	private final int HANDELORDER_CODE = 5362;
	private Button btn_left;
	private TextView tv_title;
	private ImageView img_selected;
	private TextView price;
	private NoScrollerListView doctor_group_list;
	private OrderDoctorAdapter adapter;
	/**
	 * Sent with every request, both in doInBackground and in hasillcase.
	 */
	private String orderId;
	private LinearLayout item_lay;
	private TextView order_no;
	private TextView order_status;
	private TextView patient_name;
	private ImageView patient_img;
	private ImageView gender;
	private TextView age;
	private TextView area;
	private TextView tv_handle;
	private Context mContext;

	/**
	 * Starts from the intent extra and is replaced by the server's value once the detail arrives;
	 * every chat screen opened from onClick uses it.
	 */
	private String msgGroupId;
	private String patientName;
	private String patientId;
	private String patientUserId;
	/**
	 * Last order detail response, kept so onClick (type 7) and onItemClick can read doctor data
	 * after onSuccess has returned.
	 */
	private OrderDetailNewResponse res;
	/**
	 * Chooses the chat screen in onClick; it stays 0 until the detail loads, which sends a tap
	 * into the final else branch there.
	 */
	private int orderType;
	private int packType;
	private TextView img_title;

	/**
	 * Tag ids picked in the evaluation dialog; replaced just before EVALUATE_ADDEVALUATION so
	 * doInBackground sends the current selection.
	 */
	private List<String> itemIds = new ArrayList<>();
	/**
	 * Replaced only when the server returns a non-empty list, otherwise the previous contents
	 * (initially empty) stay.
	 */
	private List<GetEvaluationItem> goodItem = new ArrayList<GetEvaluationItem>();
	private List<GetEvaluationItem> generalItem = new ArrayList<GetEvaluationItem>();
	/**
	 * Names of the good items only, rebuilt on each EVALUATE_GETITEM response and passed to the
	 * dialog.
	 */
	private List<String> mAllTags = new ArrayList<String>();
	/**
	 * Good items followed by general items, passed to the dialog.
	 */
	private List<GetEvaluationItem> allItem = new ArrayList<GetEvaluationItem>();
	private PatientEvaluateDialog patientEvaluateDialog;

	/**
	 * Request codes for the evaluation flow, handled in the same switches as GET_ORDER_DETAIL.
	 */
	public final int EVALUATE_ISEVALUATED = 2201;
	public final int EVALUATE_GETITEM = 2202;
	public final int EVALUATE_ADDEVALUATION = 2203;

	// 在线问诊的服务结束底部视图
	LinearLayout mBtmExtraCotainer;
	/**
	 * Prompt text and action link inside the layout inflated into mBtmExtraCotainer.
	 */
	TextView consultative_tv;
	TextView consultative_more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first so orderId is read before the request, and dealWithEvaluate must
		// run before any response touches the bottom bar. The progress dialog shown here is
		// dismissed when GET_ORDER_DETAIL succeeds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_detail_new);
		initView();
		dealWithEvaluate();
		mDialog.show();
		request(GET_ORDER_DETAIL);
	}

	/**
	 * Binds the views and reads the "orderId" and "msgGroupId" intent extras.
	 */
	private void initView() {
		mContext = this;
		tv_title = (TextView) getViewById(R.id.tv_title);
		btn_left = (Button) getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);

		tv_title.setText("订单详情");
		order_no = (TextView) getViewById(R.id.order_no);
		order_status = (TextView) getViewById(R.id.order_status);
		img_selected = (ImageView) getViewById(R.id.img_selected);
		img_title = (TextView) getViewById(R.id.img_title);
		price = (TextView) getViewById(R.id.price);
		doctor_group_list = (NoScrollerListView) getViewById(R.id.doctor_group_list);
		doctor_group_list.setOnItemClickListener(this);
		orderId = getIntent().getStringExtra("orderId");

		patient_name = (TextView) getViewById(R.id.patient_name);
		patient_img = (ImageView) getViewById(R.id.patient_img);
		gender = (ImageView) getViewById(R.id.gender);
		age = (TextView) getViewById(R.id.age);
		area = (TextView) getViewById(R.id.area);

		item_lay = (LinearLayout) getViewById(R.id.item_lay);
		item_lay.setOnClickListener(this);

		tv_handle = (TextView) findViewById(R.id.tv_handle);
		tv_handle.setOnClickListener(this);
		msgGroupId = getIntent().getStringExtra("msgGroupId");
	}

	private void dealWithEvaluate() {
		// Passing the container as root attaches the inflated layout to it and returns the
		// container, so the later findViewById calls search inside it.
		mBtmExtraCotainer = (LinearLayout) findViewById(R.id.detail_bottom_extra_container_evaluate1);
		View vBtmStatus = getLayoutInflater().inflate(
				R.layout.activity_patient2doctor_chat_btm, mBtmExtraCotainer);
		consultative_tv = (TextView) vBtmStatus
				.findViewById(R.id.consultative_tv);
		consultative_more = (TextView) vBtmStatus
				.findViewById(R.id.consultative_more);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		// Opens the patient material screen with patientUserId under the key "patinetId"; the
		// value is null until the detail has loaded.
		case R.id.item_lay:
			Intent intent = new Intent(this, PatientMaterialActivity.class);
			intent.putExtra("patinetId", patientUserId);
			startActivity(intent);
			break;
		case R.id.tv_handle:
			// Any open Patient2DoctorChatActivity is finished before another chat opens. Type 4
			// asks the server first, types 3 and all unlisted types open the generic chat, type 5
			// opens the follow-up table and type 7 opens the consultation chat.
			AppManager.getAppManager().finishActivity(
					Patient2DoctorChatActivity.class);
			if (orderType == 4) {
				hasillcase(this, orderId, msgGroupId);
			} else if (orderType == 3) {
				ChatActivityUtilsV2.openUI(context, msgGroupId);
			}else if (orderType == 5) {
				FollowTableChatActivity.openUI(context, "", msgGroupId, "",
						orderId);
			} else if( orderType == 7 ){
				// Prefers the single doctor. Otherwise the first entry of the doctors list is used
				// with the response's own msgGroupId. If both are null, nothing opens.
				if(res.getData().getDoctor() != null){
					Patient2DoctorConsultationChatActivity.openUI(context, res.getData().getDoctor().getDoctorName(), msgGroupId, res.getData().getDoctor().getDoctorId(),orderId);
				}else{
					if(res.getData().getDoctors() != null){
						Patient2DoctorConsultationChatActivity.openUI(context, res.getData().getDoctors().get(0).getName(), res.getData().getMsgGroupId(), res.getData().getDoctors().get(0).getUserId(),orderId);
					}
				}
			}else {
			    if(orderType==2)packType = 3;
			    Logger.d("dev", "msgGroupId=="+msgGroupId);
				ChatActivityUtilsV2.openUI(context, msgGroupId);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same doctors list given to the adapter in onSuccess, so row n maps
		// to doctor n.
		Intent intent = new Intent(this, DoctorInfoActivity.class);
		intent.putExtra("ownerId", UserSp.getInstance(context)
				.getUserId(""));
		intent.putExtra("friendId", res.getData().getDoctors()
				.get(position).getUserId());
		this.startActivity(intent);

	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		// Runs the PatientAction call for the request code, each with orderId; unknown codes fall
		// through to the base class.
		PatientAction action = new PatientAction(context);
		Object res = null;
		switch (requsetCode) {
		case GET_ORDER_DETAIL:
			res = action.orderInfoDetail(orderId);
			break;
		case EVALUATE_ISEVALUATED:
			res = action.isEvaluated(orderId);
			break;
		// 获得评价标签
		case EVALUATE_GETITEM:
			res = action.getEvaluationItem(orderId);
			break;
		case EVALUATE_ADDEVALUATION:
			res = action.addEvaluation(orderId, itemIds);
			break;
		default:
			res = super.doInBackground(requsetCode);
			break;
		}
		return res;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GET_ORDER_DETAIL:
			// Closes the progress dialog opened in onCreate before the result is checked.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				res = (OrderDetailNewResponse) result;
				if (res.isSuccess()) {
					if (res.getData() != null) {
						// Copies the order fields into activity state that the click handlers read
						// later.
						msgGroupId = res.getData().getMsgGroupId();
						orderType = res.getData().getOrderType();
						packType = res.getData().getPackType();
						patientName = res.getData().getPatientName();
						patientUserId = res.getData().getPatientUserId();
						patientId = res.getData().getPatientId();
						patient_name.setText(patientName);
						String u = "";
						tv_handle.setText("咨询详情");
						// Status codes 1–5 map to a label; any other value leaves the status text
						// empty.
						if (res.getData().getOrderStatus() == 1) {
							u = "待预约";
						} else if (res.getData().getOrderStatus() == 2) {
							u = "待支付";
						} else if (res.getData().getOrderStatus() == 3) {
							u = "已支付";
						} else if (res.getData().getOrderStatus() == 4) {
							u = "已完成";
						} else if (res.getData().getOrderStatus() == 5) {
							u = "已取消";
						}
						order_status.setText(u);
						// Sex 1 shows the boy icon with blue age text, 2 the girl icon with pink
						// text; any other value hides the icon and leaves the age colour
						// unchanged.
						if (res.getData().getSex() == 1) {
							gender.setImageResource(R.drawable.boy);
							gender.setVisibility(View.VISIBLE);
							age.setTextColor(getResources().getColor(
									R.color.age_bule));
						} else if (res.getData().getSex() == 2) {
							gender.setImageResource(R.drawable.girl);
							gender.setVisibility(View.VISIBLE);
							age.setTextColor(getResources().getColor(
									R.color.age_pink));
						} else {
							gender.setVisibility(View.GONE);
						}
						age.setText(res.getData().getAgeStr());
						area.setText(res.getData().getArea());
						// A new adapter is built with the order type on each load, then filled
						// with the doctors list.
						adapter = new OrderDoctorAdapter(mContext, res.getData().getOrderType());
						doctor_group_list.setAdapter(adapter);
						adapter.setDataSet(res.getData().getDoctors());
						adapter.notifyDataSetChanged();
						// Title and icon follow the order type. Type 1 is split further by
						// packType 1 (text) or 2 (phone). Other values keep the layout defaults.
						if (res.getData().getOrderType() == 1) {
							if (res.getData().getPackType() == 1) {
								img_title.setText("图文咨询");
								img_selected.setImageResource(R.drawable.comment);
							} else if (res.getData().getPackType() == 2) {
								img_title.setText("电话咨询");
								img_selected.setImageResource(R.drawable.phone_call);
							}
						} else if (res.getData().getOrderType() == 2) {
							img_title.setText("患者报道");
							img_selected.setImageResource(R.drawable.icon_patient_report);
						} else if (res.getData().getOrderType() == 3) {
							img_title.setText("在线门诊");
							img_selected.setImageResource(R.drawable.jinrimenzhen);
						} else if (res.getData().getOrderType() == 4) {
							img_title.setText("关怀计划");
							img_selected.setImageResource(R.drawable.healthcare);
						} else if (res.getData().getOrderType() == 5) {
							img_title.setText("随访");
							img_selected.setImageResource(R.drawable.followup);
						}else if (res.getData().getOrderType() == 7) {
							img_title.setText("会诊咨询");
							img_selected.setImageResource(R.drawable.huizhen);
						}
						// Price is divided by 100 for display. With timeLong 0 only the price
						// shows, and type 2 shows nothing. Otherwise a price of 3000 with timeLong
						// 15 shows as 30 per 15 minutes.
						if (res.getData().getTimeLong() == 0) {
							if(res.getData().getOrderType()==2){
							    price.setText("");
							}else{
							    price.setText("￥ " + res.getData().getPrice()/100);
							}
						} else {
							price.setText("￥ " + res.getData().getPrice()/100 + "/" + res.getData().getTimeLong() + "分钟");
						}
						// The avatar URL is built from the patient user id and file name; an empty
						// result falls back to the default drawable.
						String headPicFileName = res.getData().getHeadPicFileName();
						String avatarUrl = StringUtils.getAvatarUrl( res.getData().getPatientUserId(), headPicFileName);
						if (!TextUtils.isEmpty(avatarUrl)) {
							ImageLoader.getInstance().displayImage(avatarUrl, patient_img);
						} else {
							patient_img.setImageResource(R.drawable.doctor_normal);
						}
						order_no.setText("订单号：" + res.getData().getOrderNo());
						// Evaluation is checked only for status 4 and types 1, 3, 4 or 7. The
						// local orderType holds the same value just stored in the field.
						if (res.getData().getOrderStatus() == 4) {
							int orderType = res.getData().getOrderType();
							if (orderType == 1 || orderType == 3 || orderType == 4 || orderType == 7) {
								request(EVALUATE_ISEVALUATED);
							}
						}
					}
				} else {
					UIHelper.ToastMessage(this, res.getResultMsg());
				}
			}
			break;
		case EVALUATE_ISEVALUATED:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				IsEvaluatedResponse res = (IsEvaluatedResponse) result;
				if (res.isSuccess()) {
					if (res.getData() != null) {
						// The flag is compared as a string: "true" shows the handle and hides the
						// bar, "false" does the reverse and arms "evaluate now" to load the tags.
						// Any other value changes nothing.
						if (res.getData().getIsEvaluated().equals("true")) {
							tv_handle.setVisibility(View.VISIBLE);
							mBtmExtraCotainer.setVisibility(View.GONE);
						} else if (res.getData().getIsEvaluated()
								.equals("false")) {
							tv_handle.setVisibility(View.GONE);
							mBtmExtraCotainer.setVisibility(View.VISIBLE);
							consultative_tv.setText("本次咨询已结束，请对本次咨询做出评价");
							consultative_more.setText("马上评价");
							consultative_more
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											mDialog.show();
											request(EVALUATE_GETITEM);
										}
									});
						}
					}
				} else
					UIHelper.ToastMessage(this, res.getResultMsg());
			}
			break;
		case EVALUATE_GETITEM:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				GetEvaluationItemResponse res = (GetEvaluationItemResponse) result;
				if (res.isSuccess()) {
					if (res.getData() != null) {
						// A null or empty list from the server keeps the list already held.
						if (res.getData().getGoodItem() != null
								&& res.getData().getGoodItem().size() > 0)
							goodItem = res.getData().getGoodItem();
						if (res.getData().getGeneralItem() != null
								&& res.getData().getGeneralItem().size() > 0)
							generalItem = res.getData().getGeneralItem();
					}
				} else
					UIHelper.ToastMessage(this, res.getResultMsg());
			}

			// Runs even when the result is null or unsuccessful, so the dialog still opens with
			// whatever lists are held.
			allItem.addAll(goodItem);
			allItem.addAll(generalItem);
			mAllTags.clear();
			for (GetEvaluationItem item : goodItem) {
				mAllTags.add(item.getName());
			}
			showOrderEvaluateBottomView();
			break;
		case EVALUATE_ADDEVALUATION:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				AddEvaluationResponse res = (AddEvaluationResponse) result;
				// On success the handle reappears, and the bar and evaluation dialog close.
				if (res.isSuccess()) {
					UIHelper.ToastMessage(this, "评价成功");
					tv_handle.setVisibility(View.VISIBLE);
					showOrderFinishBottomView();
				} else
					UIHelper.ToastMessage(this, res.getResultMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// The base class handles the failure first; only the evaluation codes dismiss the progress
		// dialog here.
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case GET_ORDER_DETAIL:
			break;
		case EVALUATE_ISEVALUATED:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case EVALUATE_GETITEM:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case EVALUATE_ADDEVALUATION:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	// 查询是否已填写病情资料：未填写时进入填写页面，否则直接打开聊天
	private void hasillcase(final Context context, final String orderId, final String msgGroupId ) {

		// Cancels any pending request with the same tag so only one check is in flight. It posts
		// the access token and orderId. With resultCode 1, data "0" opens FillInfoActivity and any
		// other data opens the chat. Any other resultCode does nothing. A network error opens the
		// chat directly.
		RequestQueue queue = VolleyUtil.getQueue(context);
		queue.cancelAll("HASILLCASE");
		StringRequest request = new StringRequest(Request.Method.POST,
				Constants.HASILLCASE, new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						JSONObject jsonObj = JSON.parseObject(result);
						int resultCode = jsonObj.getIntValue("resultCode");
						if (resultCode == 1) {
							String data = jsonObj.getString("data");
							if ("0".equals(data)) {
								Intent intent = new Intent(context,
										FillInfoActivity.class);
								intent.putExtra("from",
										Patient2DoctorHealthPlanChatActivity.class
												.getSimpleName());
								intent.putExtra("orderId", orderId);
								intent.putExtra("groupId", msgGroupId);
								context.startActivity(intent);
							} else {
								ChatActivityUtilsV2.openUI(context, msgGroupId);
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ChatActivityUtilsV2.openUI(context, msgGroupId);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token",
						UserSp.getInstance(DApplication.getInstance())
								.getAccessToken(""));
				map.put("orderId", orderId);
				return map;
			}
		};
		// 5000 ms timeout, 0 retries, backoff multiplier 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		// 设置访问的标识，方便批量取消
		request.setTag("HASILLCASE");
		queue.add(request);
	}

	/**
	 * Hides the bottom bar and closes the evaluation dialog if it is showing.
	 */
	private void showOrderFinishBottomView() {
		mBtmExtraCotainer.setVisibility(View.GONE);
		if (patientEvaluateDialog != null && patientEvaluateDialog.isShowing()) {
			patientEvaluateDialog.dismiss();
		}
	}

	/**
	 * A new dialog is built each time from the current lists. Its submit needs at least one
	 * selected id, copies that list into itemIds and sends EVALUATE_ADDEVALUATION; otherwise it
	 * shows a toast asking for a choice.
	 */
	private void showOrderEvaluateBottomView() {
		mBtmExtraCotainer.setVisibility(View.VISIBLE);
		patientEvaluateDialog = new PatientEvaluateDialog.Builder(this,
				new PatientEvaluateDialog.CustomClickEvent() {
					@Override
					public void onDismiss(PatientEvaluateDialog customDialog) {
						customDialog.dismiss();
					}

					@Override
					public void onClick(PatientEvaluateDialog customDialog) {
						if (customDialog.itemIds.size() > 0) {
							OrderInfoDetailActivity.this.itemIds = customDialog.itemIds;
							mDialog.show();
							request(EVALUATE_ADDEVALUATION);
						} else {
							UIHelper.ToastMessage(
									OrderInfoDetailActivity.this, "请选择评价");
						}
					}
				}).setAllItem(allItem).setGoodItem(goodItem)
				.setGeneralItem(generalItem).setAllTags(mAllTags).create();

		// Touching outside the dialog closes it without submitting.
		patientEvaluateDialog.setCanceledOnTouchOutside(true);
		patientEvaluateDialog.show();
	}
}
