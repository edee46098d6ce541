/*
 * Shows the details of one patient order, looked up by the "orderId" intent extra, and runs a
 * tag-based evaluation once the order has ended. onCreate sets up the header, initView binds the
 * views, reads the extras and requests the order detail, and dealWithEvaluate inflates the two
 * hidden evaluation panels. Requests are identified by integer codes: doInBackground maps each
 * code to a PatientAction call, and onSuccess/onFailure handle the result under the same code. An
 * order whose session status is 4 chains to an evaluated check; if it is not yet evaluated, a
 * prompt leads to fetching the tag items, and the chosen tag ids are then submitted. Selection
 * state lives in the shared itemIds/itemNames lists, which the tag panel reads each time it is
 * redrawn.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.OrderDetailImgAdapter;
import com.bellalia.dgrouppatient.adapter.OrderVoiceAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.AddEvaluationResponse;
import com.bellalia.dgrouppatient.http.bean.CureRecord;
import com.bellalia.dgrouppatient.http.bean.DoctorVo;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItem;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItemResponse;
import com.bellalia.dgrouppatient.http.bean.IsEvaluatedResponse;
import com.bellalia.dgrouppatient.http.bean.OrderDiseaseResponse;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.http.bean.PatientDrugSuggestList;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorConsultationChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorTreatChatActivity;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for the order detail call; it must differ from the three evaluation codes
	 * because doInBackground and onSuccess dispatch on the code alone.
	 */
	private final int HANDLER_GET_ORDER_DETAIL = 909;
	private TextView tv_title;
	private Button btn_left;
	private OrderDetailImgAdapter adapter;
	private NoScrollerGridView noscrollgridview;
	private RelativeLayout experience_layout;
	private TextView desc, tv_statu, tv_name, tv_keshi;
	private ImageView img_head;
	private ScrollView scrollview;
	private TextView experience, btn_zixun;
	private TextView tv_name2, tv_keshi2, tv_group2, tv_taocan;
	private ImageView img_head2;
	private RelativeLayout layout_doctor, layout_doctor2;
	private TextView tv_group, tv_taocan_img;
	/**
	 * Read from the "orderId" extra in initView and passed to each of the four server calls, so
	 * every request concerns this one order.
	 */
	private String orderId;
	/**
	 * Order from the last successful detail response; it stays null until then, which is why the
	 * consult button handler returns early on null.
	 */
	private OrderInfo bean;

	private TextView tv_consultAdvise;

	private TextView tv_attention;

	private TextView tv_drugAdvise;

	private NoScrollerGridView imgGridView;

	private LayoutInflater inflater;

	private OrderDetailImgAdapter imgAdapter;

	private View img_line;

	private LinearLayout consult_record;

	private NoScrollerListView voicelistview;

	private OrderVoiceAdapter voiceAdapter;

	private View voice_line;
	/**
	 * Chat group id from the intent; when it is empty the consult button is disabled, and
	 * otherwise it is passed to whichever chat screen the button opens.
	 */
	private String msgGroupId;
	private TextView order_id;
	/**
	 * Doctor id opened by the first doctor card: the order's doctor id, or for order type 7 the
	 * first entry of the doctor list when there is one.
	 */
	private String friendId;
	/**
	 * Set only for order type 7 with at least two doctors; the second card is made visible in the
	 * same step, so its click carries this id.
	 */
	private String friendId2;
	private ImageView img_order;

	private View img_order_line;
	private String from;

	private TextView patient_age;
	private TextView patient_name;
	private TextView patient_sex;
	private TextView patient_phone;

	/**
	 * Sets the layout and title first because initView and dealWithEvaluate look up views from it;
	 * initView runs first and already issues the detail request, while dealWithEvaluate prepares
	 * the evaluation panels that only later responses use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("订单详情");
		btn_left = (Button) getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		initView();
		dealWithEvaluate();
	}

	/**
	 * Binds the views, attaches the adapters and click listeners, reads the intent extras, then
	 * shows the loading dialog and sends the detail request; the request comes last so orderId is
	 * read before doInBackground uses it.
	 */
	private void initView() {
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		adapter = new OrderDetailImgAdapter(this, inflater);
		noscrollgridview = (NoScrollerGridView) findViewById(R.id.noscrollgridview);
		noscrollgridview.setAdapter(adapter);
		// Disease images from the detail response are shown as given, so the tapped URL goes to
		// the photo viewer unchanged.
		noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String imageUrl = (String) parent.getItemAtPosition(position);
				Intent intent = new Intent(OrderDetailActivity.this,
						PhotoViewerActivity.class);
				intent.putExtra("intent_extra_image_url",
						imageUrl);
				startActivity(intent);
			}
		});
		
		img_line = findViewById(R.id.img_line);
		imgAdapter = new OrderDetailImgAdapter(this, inflater);
		imgGridView = (NoScrollerGridView) findViewById(R.id.imgGridView);
		// Treatment-record images are converted by StringUtils.thumbnailUrl2originalUrl before
		// opening, so the viewer gets the full-size image rather than the grid thumbnail.
		imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String imageUrl = (String) parent.getItemAtPosition(position);
				Intent intent = new Intent(OrderDetailActivity.this,
						PhotoViewerActivity.class);
				intent.putExtra("intent_extra_image_url",
						StringUtils.thumbnailUrl2originalUrl(imageUrl));
				startActivity(intent);
			}
		});
		imgGridView.setAdapter(imgAdapter);

		voice_line = findViewById(R.id.voice_line);
		voiceAdapter = new OrderVoiceAdapter(this);
		voicelistview = (NoScrollerListView) findViewById(R.id.voicelistview);
		voicelistview.setAdapter(voiceAdapter);

		img_order_line = findViewById(R.id.img_order_line);

		img_order = (ImageView) findViewById(R.id.img_order);

		order_id = (TextView) findViewById(R.id.order_id);

		tv_statu = (TextView) findViewById(R.id.tv_statu);
		// The status badge stays hidden until a detail response sets its text and shows it.
		tv_statu.setVisibility(View.GONE);
		img_head = (ImageView) findViewById(R.id.img_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_keshi = (TextView) findViewById(R.id.tv_keshi);
		tv_group = (TextView) findViewById(R.id.tv_group);

		layout_doctor2 = (RelativeLayout) findViewById(R.id.layout_doctor2);
		layout_doctor2.setOnClickListener(this);

		img_head2 = (ImageView) findViewById(R.id.img_head2);
		tv_name2 = (TextView) findViewById(R.id.tv_name2);
		tv_keshi2 = (TextView) findViewById(R.id.tv_keshi2);
		tv_group2 = (TextView) findViewById(R.id.tv_group2);

		tv_drugAdvise = (TextView) findViewById(R.id.tv_drugAdvise);
		tv_attention = (TextView) findViewById(R.id.tv_attention);
		tv_consultAdvise = (TextView) findViewById(R.id.tv_consultAdvise);

		tv_taocan = (TextView) findViewById(R.id.tv_taocan);
		tv_taocan_img = (TextView) findViewById(R.id.tv_taocan_img);
		tv_taocan_img.setText("下单后，您先同医生预约服务时间。\n医生将通过文字、图片和语音的方式向您提供专属服务。");
		desc = (TextView) findViewById(R.id.desc);
		experience_layout = (RelativeLayout) findViewById(R.id.experience_layout);

		experience = (TextView) findViewById(R.id.experience);

		btn_zixun = (TextView) findViewById(R.id.btn_zixun);
		btn_zixun.setOnClickListener(this);

		patient_age = (TextView)findViewById(R.id.patient_age);
		
		patient_name = (TextView)findViewById(R.id.patient_name);
		
		patient_sex = (TextView)findViewById(R.id.patient_sex);
		
		patient_phone = (TextView)findViewById(R.id.patient_phone);
		
		layout_doctor = (RelativeLayout) findViewById(R.id.layout_doctor);
		layout_doctor.setOnClickListener(this);
		consult_record = (LinearLayout) findViewById(R.id.consult_record);

		orderId = getIntent().getStringExtra("orderId");
		msgGroupId = getIntent().getStringExtra("msgGroupId");
		// Consulting needs a chat group, so the button is only enabled when the "msgGroupId" extra
		// is non-empty.
		if (TextUtils.isEmpty(msgGroupId))
			btn_zixun.setEnabled(false);
		else {
			btn_zixun.setEnabled(true);
		}
		
		// A true "hidenConsult" extra hides the consult button; the evaluation responses check the
		// same flag before showing it again.
		mHidenConsult = getIntent().getBooleanExtra("hidenConsult", false);
		if (mHidenConsult){
			btn_zixun.setVisibility(View.GONE);
		}

		// mDialog comes from BaseActivity; the null check lets the request go out even when no
		// dialog exists.
		if (mDialog != null) {
			mDialog.show();
		}
		request(HANDLER_GET_ORDER_DETAIL);
	}

	/**
	 * Request codes for the evaluation chain, used in this order: evaluated check, tag item fetch,
	 * submission.
	 */
	public final int EVALUATE_ISEVALUATED = 2201;
	public final int EVALUATE_GETITEM = 2202;
	public final int EVALUATE_ADDEVALUATION = 2203;

	/**
	 * Mirrors the "hidenConsult" intent extra for the later evaluation responses.
	 */
	private boolean mHidenConsult;
	/**
	 * Inflates the prompt bar and the evaluation panel into their containers and wires their
	 * listeners. Because inflate is given a root, each returned view is the container itself, and
	 * lookups run through it. The good and normal tabs each highlight themselves, dim the other,
	 * and rebuild the tag list from their own item list; itemIds and itemNames are left alone, so
	 * tags chosen on one tab stay chosen after switching.
	 */
	private void dealWithEvaluate() {
		mBtmExtraCotainer = (LinearLayout) findViewById(R.id.detail_bottom_extra_container_evaluate1);
		View vBtmStatus = getLayoutInflater().inflate(
				R.layout.activity_patient2doctor_chat_btm, mBtmExtraCotainer);
		consultative_tv = (TextView) vBtmStatus
				.findViewById(R.id.consultative_tv);
		consultative_more = (TextView) vBtmStatus
				.findViewById(R.id.consultative_more);
		consultative_more.setOnClickListener(this);
		mBtmExtraCotainer2 = (LinearLayout) findViewById(R.id.detail_bottom_extra_container_evaluate2);
		View contentView_evaluate = getLayoutInflater().inflate(
				R.layout.popwindow_patient2doctor_evaluate_bottom,
				mBtmExtraCotainer2);
		good_layout = (RelativeLayout) contentView_evaluate
				.findViewById(R.id.good_layout);
		good_tv = (TextView) contentView_evaluate.findViewById(R.id.good_tv);
		good_divide = contentView_evaluate.findViewById(R.id.good_divide);
		normal_layout = (RelativeLayout) contentView_evaluate
				.findViewById(R.id.normal_layout);
		normal_tv = (TextView) contentView_evaluate.findViewById(R.id.normal_tv);
		normal_divide = contentView_evaluate.findViewById(R.id.normal_divide);

		mAllTagFlowLayout = (FlowLayout) contentView_evaluate.findViewById(R.id.alltag);
		TextView commit_txt = (TextView) contentView_evaluate.findViewById(R.id.commit_txt);
		
		good_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				good_tv.setTextColor(getResources().getColor(
						R.color.blue_30b2cc));
				good_divide.setVisibility(View.VISIBLE);
				normal_tv.setTextColor(getResources().getColor(
						R.color.gray_888888));
				normal_divide.setVisibility(View.INVISIBLE);
				// Rebuilds the shown names from goodItem; addAllTagToFlowLayout colours each one
				// green if its name is in itemNames.
				mAllTags.clear();
				for (GetEvaluationItem item : goodItem) {
					mAllTags.add(item.getName());
				}
				showAllTag();
			}
		});
		normal_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				normal_tv.setTextColor(getResources().getColor(
						R.color.blue_30b2cc));
				normal_divide.setVisibility(View.VISIBLE);
				good_tv.setTextColor(getResources().getColor(
						R.color.gray_888888));
				good_divide.setVisibility(View.INVISIBLE);
				mAllTags.clear();
				for (GetEvaluationItem item : generalItem) {
					mAllTags.add(item.getName());
				}
				showAllTag();
			}
		});
		// Submission needs at least one chosen tag; otherwise a toast asks the user to choose one
		// and nothing is sent.
		commit_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemIds.size() > 0) {

					mDialog.show();
					request(EVALUATE_ADDEVALUATION);
				} else {
					UIHelper.ToastMessage(OrderDetailActivity.this, "请选择评价");
				}
			}
		});
		// Tags are matched to items by their displayed text. The loop runs over all of allItem, so
		// if two items share a name the later id wins; if no name matches, id stays the empty
		// string.
		mAllTagFlowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
			@Override
			public void onClick(View v) {
				if (v instanceof TextView) {
					TextView tagView = (TextView) v;
					String text = tagView.getText().toString();
					String id = "";
					for (GetEvaluationItem clickItem : allItem) {
						if (clickItem.getName().equals(text)) {
							id = clickItem.getId();
						}
					}
					// A tap on a chosen tag removes both its id and its name and greys it, so the
					// two lists stay in step.
					if (itemIds.contains(id)) {
						itemIds.remove(id);
						itemNames.remove(text);
						setTagViewBackground(tagView, TAG_VIEW_BG_GRAY);
					} else {

						// At most five tags can be chosen: with five already in itemIds, a sixth
						// tap only shows a toast and leaves the tag grey.
						if (itemIds.size() >= 5) {
							ToastUtil.showToast(context, "不能超过5个");
						} else {

							itemNames.add(text);
							itemIds.add(id);
							setTagViewBackground(tagView, TAG_VIEW_BG_GREEN);
						}
					}
				}

			}
		});
	}

	FlowLayout mAllTagFlowLayout;
	TextView consultative_tv, consultative_more;
	LinearLayout mBtmExtraCotainer;
	LinearLayout mBtmExtraCotainer2;

	View good_divide;
	RelativeLayout good_layout;
	TextView good_tv;

	View normal_divide;
	RelativeLayout normal_layout;
	TextView normal_tv;

	/**
	 * Selector values understood by setTagViewBackground; any other value leaves the view
	 * unchanged.
	 */
	private final int TAG_VIEW_BG_GRAY = 1, TAG_VIEW_BG_GREEN = 2;
	/**
	 * Ids of the chosen tags, sent as-is by the submission request; kept parallel to itemNames.
	 */
	private List<String> itemIds = new ArrayList<String>();
	/**
	 * Names of the chosen tags, used to colour tags green when the flow layout is redrawn.
	 */
	private List<String> itemNames = new ArrayList<String>();
	/**
	 * Tag items for the good and general tabs; each is replaced only when the server returns a
	 * non-empty list, otherwise it keeps its earlier content.
	 */
	private List<GetEvaluationItem> goodItem = new ArrayList<GetEvaluationItem>();
	private List<GetEvaluationItem> generalItem = new ArrayList<GetEvaluationItem>();
	/**
	 * Names currently drawn in the flow layout; cleared and refilled on each tab switch.
	 */
	private List<String> mAllTags = new ArrayList<String>();
	/**
	 * Items from both tabs together, used to map a tapped tag's text back to its id.
	 */
	private List<GetEvaluationItem> allItem = new ArrayList<GetEvaluationItem>();

	/**
	 * Runs the server call for a request code, using orderId for all four calls and itemIds for
	 * submission; unknown codes go to BaseActivity.
	 */
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		PatientAction action = new PatientAction(context);
		switch (requsetCode) {
		case HANDLER_GET_ORDER_DETAIL:
			return action.orderDetail(orderId);
		case EVALUATE_ISEVALUATED:
			return action.isEvaluated(orderId);
		case EVALUATE_GETITEM:
			return action.getEvaluationItem(orderId);
		case EVALUATE_ADDEVALUATION:
			return action.addEvaluation(orderId, itemIds);
		}
		return super.doInBackground(requsetCode);
	}

	/**
	 * Handles each response by its request code; every branch first dismisses the loading dialog
	 * if it is showing.
	 */
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case HANDLER_GET_ORDER_DETAIL:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// A null result or an unsuccessful response leaves the screen unchanged, with no
			// message.
			if (result != null) {
				OrderDiseaseResponse res = (OrderDiseaseResponse) result;
				if (res.isSuccess()) {
					bean = res.getData().getOrderVO();
					order_id.setText("订单号  " + bean.getOrderNo());
					friendId = bean.getDoctorId();
					
					// Order type 7 takes doctors from the doctor list: the first fills the main
					// card and replaces friendId, and the second, if present, fills and shows the
					// second card. Other types use the single doctor object.
					if(7==bean.getOrderType()){//会诊
						if(res.getData().getOrderVO().getDoctorVos()!=null&&res.getData().getOrderVO().getDoctorVos().size()>0){
							DoctorVo doctorVo =res.getData().getOrderVO().getDoctorVos().get(0);
							if (doctorVo!=null) {
								friendId = doctorVo.getDoctorId();
								ImageLoader.getInstance().displayImage(doctorVo.getDoctorPath(),
										img_head);
								tv_name.setText(doctorVo.getDoctorName());
								tv_keshi.setText(doctorVo.getTitle() + "-"
										+ doctorVo.getDoctorSpecialty());
								tv_group.setText(doctorVo.getDoctorGroup());
							}
						}
						if(res.getData().getOrderVO().getDoctorVos()!=null&&res.getData().getOrderVO().getDoctorVos().size()>1){
							DoctorVo doctorVo =res.getData().getOrderVO().getDoctorVos().get(1);
							if (doctorVo!=null) {
								friendId2 = doctorVo.getDoctorId();
								layout_doctor2.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(doctorVo.getDoctorPath(),
										img_head2);
								tv_name2.setText(doctorVo.getDoctorName());
								tv_keshi2.setText(doctorVo.getTitle() + "-"
										+ doctorVo.getDoctorSpecialty());
								tv_group2.setText(doctorVo.getDoctorGroup());
							}
						}
					}else{
						DoctorVo doctorVo =res.getData().getOrderVO().getDoctorVo();
						if (doctorVo!=null) {
							ImageLoader.getInstance().displayImage(doctorVo.getDoctorPath(),
									img_head);
							tv_name.setText(doctorVo.getDoctorName());
							tv_keshi.setText(doctorVo.getTitle() + "-"
									+ doctorVo.getDoctorSpecialty());
							tv_group.setText(doctorVo.getDoctorGroup());
						}
					}

					// Picks the package label from the order type, and for type 1 also from the
					// pack type; type 2 sets pack type 3 on the order, which the default chat
					// screen later receives. Labels for unlisted combinations stay empty.
					String taocan = "";
					if (1 == bean.getOrderType()) {
						if (bean.getPackType() == 1) {
							taocan = "图文咨询";
							tv_taocan_img.setText("下单后，您先同医生预约服务时间。\n医生将通过文字、图片和语音的方式向您提供专属服务。");
						} else if (bean.getPackType() == 2) {
							taocan = "电话咨询";
							tv_taocan_img.setText("下单后，您先同医生预约服务时间。\n医生将通过电话的方式向您提供专属服务。");
						}
					} else if (2 == bean.getOrderType()) {
						taocan = "患者报到";
						bean.setPackType(3);
					} else if (3 == bean.getOrderType()) {
						taocan = "门诊";
					} else if (4 == bean.getOrderType()) {
						taocan = "健康关怀计划";
					} else if (5 == bean.getOrderType()) {
						taocan = "随访计划";
						tv_taocan_img.setText("");
					} else if(7 == bean.getOrderType()){
						taocan = "会诊咨询";
						tv_taocan_img.setText("陪诊医生将与会诊医生预约时间。\n医生将通过文字,图片，语音及电话，视频等方式向您提供专属服务。");
					}
					// Prices are divided by 100 with long division, so a price of 2550 shows as
					// "25". Type 2 shows only the label, types 4, 5 and 7 use a label-and-price
					// format, and all other types also add the service time.
					if (2 == bean.getOrderType()) {
						tv_taocan.setText(taocan);
					} else if (4 == bean.getOrderType() || 5 == bean.getOrderType()) {
						String ss = getString(R.string.order_item_format1,
								taocan, String.valueOf(bean.getPrice() / 100L));
						tv_taocan.setText(Html.fromHtml(ss));
						if (4 == bean.getOrderType()) {
							tv_taocan_img.setText("本服务由您的主治医生为您提供医疗信息指导服务，医生会根据您的疾病情况、康复阶段等情况给您发送注意事项、评估调查、复查项目等。");
						}
					} else if(7 == bean.getOrderType()){
						String ss = getString(R.string.order_item_format1,
								taocan, String.valueOf(bean.getPrice() / 100L));
						tv_taocan.setText(Html.fromHtml(ss));
					}else {
						// String.valueOf can give the text "null" for a missing time, so both that
						// and an empty string are shown as "0".
						String time = String.valueOf(bean.getTimeLong());
						if (TextUtils.isEmpty(time) || "null".equals(time)) {
							time = "0";
						}
						String ss = getString(R.string.order_item_format, taocan,
								String.valueOf(bean.getPrice() / 100L), time);
						tv_taocan.setText(Html.fromHtml(ss));

					}

					// Status codes pick the badge text, colour and progress image; status 4 also
					// starts the evaluated check, which is how the evaluation flow begins.
					// Unlisted codes only make the badge visible.
					tv_statu.setVisibility(View.VISIBLE);
					switch (bean.getOrderSessionStatus()) {
					case 1:
						tv_statu.setText("待预约");
						tv_statu.setBackgroundResource(R.drawable.corner_zise_btn);
						img_order.setBackgroundResource(R.drawable.dingdanxiangqing01);
						break;
					case 2:
						tv_statu.setText("待支付");
						tv_statu.setBackgroundResource(R.drawable.corner_zise_btn);
						img_order.setBackgroundResource(R.drawable.dingdanxiangqing02);
						break;
					case 3:
						tv_statu.setText("已支付");
						tv_statu.setBackgroundResource(R.drawable.corner_green_btn);
						img_order.setBackgroundResource(R.drawable.dingdanxiangqing03);
						break;
					case 4:
						tv_statu.setText("已结束");
						tv_statu.setBackgroundResource(R.drawable.corner_gray_btn);
						img_order.setBackgroundResource(R.drawable.dingdanxiangqing05);
						request(EVALUATE_ISEVALUATED);
						break;
					case 5:
						tv_statu.setText("已取消");
						tv_statu.setBackgroundResource(R.drawable.corner_gray_btn);
						img_order.setBackgroundResource(R.drawable.dingdanxiangqing06);
						break;
					case 17:
						tv_statu.setText("服务中");
						tv_statu.setBackgroundResource(R.drawable.corner_green_btn);
						img_order.setBackgroundResource(R.drawable.dingdanxiangqing04);
						break;
					default:
						break;
					}
					
					//随访和健康关怀计划
					if (5 == bean.getOrderType() || 4 == bean.getOrderType()){
						// For order types 4 and 5 the status is switched again so the same texts
						// get the other image set; it runs after the first switch so its image
						// replaces the one set there.
						switch (bean.getOrderSessionStatus()) {
						case 1:
							tv_statu.setText("待预约");
							tv_statu.setBackgroundResource(R.drawable.corner_zise_btn);
							img_order.setBackgroundResource(R.drawable.tianxiezilia01);
							break;
						case 2:
							tv_statu.setText("待支付");
							tv_statu.setBackgroundResource(R.drawable.corner_zise_btn);
							img_order.setBackgroundResource(R.drawable.tianxiezilia01);
							break;
						case 3:
							tv_statu.setText("已支付");
							tv_statu.setBackgroundResource(R.drawable.corner_green_btn);
							img_order.setBackgroundResource(R.drawable.tianxiezilia02);
							break;
						case 4:
							tv_statu.setText("已结束");
							tv_statu.setBackgroundResource(R.drawable.corner_gray_btn);
							img_order.setBackgroundResource(R.drawable.tianxiezilia04);
							break;
						case 5:
							tv_statu.setText("已取消");
							tv_statu.setBackgroundResource(R.drawable.corner_gray_btn);
							img_order.setBackgroundResource(R.drawable.tianxiezilia04);
							break;
						case 17:
							tv_statu.setText("服务中");
							tv_statu.setBackgroundResource(R.drawable.corner_green_btn);
							img_order.setBackgroundResource(R.drawable.tianxiezilia03);
							break;
						default:
							break;
						}
					}

					// Only the first treatment record is shown; without any record the record
					// section keeps its layout visibility.
					List<CureRecord> cureRecordList = res.getData()
							.getCureRecordList();
					if (null != cureRecordList && cureRecordList.size() > 0) {
						consult_record.setVisibility(View.VISIBLE);
						CureRecord curebean = cureRecordList.get(0);
						if (null != curebean.patientDrugSuggestList) 
							{
							List<PatientDrugSuggestList.Suggestist> suggestist = curebean.patientDrugSuggestList.c_patient_drug_suggest_list;

							if (null != suggestist && suggestist.size() > 0) {
								String medSugString="";
								// Each drug line is the trade name, or the general name when the
								// trade name is null, followed by the manufacturer. Names over 9
								// characters keep the first 6 and the last 2, so "ABCDEFGHIJK"
								// becomes "ABCDEF...JK".
								for (int i = 0; i < suggestist.size(); i++) {
									String name = suggestist.get(i).trade_name;
									if(name==null){
										name = suggestist.get(i).general_name;
									}
									if(name!= null && name.length() > 9){
									name=name.substring(0, 6) + "..." + name.substring(name.length() - 2);
									}
									medSugString+=name+ "，"+ suggestist.get(i).manufacturer +"。\n";
								}
								// Drops the final newline so the last line does not leave a blank
								// row.
								if(!medSugString.isEmpty())
								medSugString=medSugString.substring(0, medSugString.length()-1);
								tv_drugAdvise.setText(medSugString);
									
							} else {
								tv_drugAdvise.setText("暂无");
							}
						}else{
							tv_drugAdvise.setText("暂无");
						}
						// Check items are joined with "、", the last separator is cut and "。" is
						// added: names A and B give "A、B。".
						if(curebean.getCheckSuggestList() != null && curebean.getCheckSuggestList().size() > 0){
							String attentionString="";
							for (int i = 0; i < curebean.getCheckSuggestList().size(); i++) {
								attentionString+=curebean.getCheckSuggestList().get(i).getName()+"、";
							}
							if(!attentionString.isEmpty()){
								attentionString = attentionString.substring(0, attentionString.lastIndexOf("、"));
								attentionString+="。";
							}
							tv_attention.setText(attentionString);
						}else{
							tv_attention.setText("暂无");
						}
					
						// Builds the advice text: "暂无" when the advice text is empty and the
						// disease list is null; otherwise the advice text, then the diseases
						// joined with "，" and ended with "。", joined to the advice by "。" when
						// there is advice. Example: advice "Rest" with diseases X and Y gives
						// "Rest。X，Y。"; advice "Rest" with no diseases gives "Rest。".
						String consult_suggestion = "";
						
						if(TextUtils.isEmpty(curebean.getConsultAdvise()) && curebean.getConsultAdviseDiseaseList() == null){
							consult_suggestion = "暂无";
						}else{
							if(!TextUtils.isEmpty(curebean.getConsultAdvise())){
								consult_suggestion = consult_suggestion + curebean.getConsultAdvise();
							}
							
							if(curebean.getConsultAdviseDiseaseList() != null && curebean.getConsultAdviseDiseaseList().size() > 0){
								String diseString="";
								for (int i = 0; i < curebean.getConsultAdviseDiseaseList().size(); i++) {
									diseString +=curebean.getConsultAdviseDiseaseList().get(i).getName()+"，";
								}
								if(!diseString.isEmpty()){
									diseString=diseString.substring(0, diseString.lastIndexOf("，"));
									diseString+="。";
								}
								
								if(!TextUtils.isEmpty(consult_suggestion)){
									consult_suggestion = consult_suggestion + "。" + diseString;
								}else{
									consult_suggestion = consult_suggestion + diseString;
								}
							}else{
								consult_suggestion = consult_suggestion + "。";
							}
						}
						tv_consultAdvise.setText(consult_suggestion);
						
						// The image and voice sections, and their divider lines, are only made
						// visible when the record has items; otherwise they keep their layout
						// state.
						List<String> images = curebean.getImages();
						if (null != images && images.size() > 0) {
							imgAdapter.setDataSet(images);
							imgAdapter.notifyDataSetChanged();
							imgGridView.setVisibility(View.VISIBLE);
							img_line.setVisibility(View.VISIBLE);
						}
						List<String> voices = res.getData().getCureRecordList()
								.get(0).getVoices();
						if (null != voices && voices.size() > 0) {
							voiceAdapter.setDataSet(voices);
							voiceAdapter.notifyDataSetChanged();
							voice_line.setVisibility(View.VISIBLE);
						}
					}
					patient_name.setText(bean.getPatientName());
					// Age is only filled when a birthday exists; sex 1 and 2 map to "男" and "女",
					// and any other value leaves the field as it was.
					if(null!=bean.getBirthday()){
					patient_age.setText(bean.getPatientAge());
					}
					patient_phone.setText(bean.getTelephone());
					if(bean.getSex()==1){
						patient_sex.setText("男");
					}else if(bean.getSex()==2){
						patient_sex.setText("女");
					}
					desc.setText(res.getData().getDiseaseDesc());
					if (!TextUtils.isEmpty(res.getData().getSeeDoctorMsg())) {
						experience_layout.setVisibility(View.VISIBLE);
						experience.setText(res.getData().getSeeDoctorMsg());
					} else {
						experience_layout.setVisibility(View.GONE);
					}
					List<String> diseaseImgs = res.getData()
							.getImgStringPath();
					// With no disease images the grid keeps its earlier data.
					if (null != diseaseImgs && diseaseImgs.size() > 0) {
						adapter.setDataSet(diseaseImgs);
						adapter.notifyDataSetChanged();
					}
					// Scrolls back to the top after filling, since the content above may have
					// changed height.
					scrollview.smoothScrollTo(0, 0);
				}
			}
			break;
		case EVALUATE_ISEVALUATED:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// isEvaluated is compared as the strings "true" and "false"; any other value changes
			// nothing. When already evaluated, both panels are hidden and the consult button
			// reappears unless the extra hides it. When not, the button is hidden and the prompt
			// shown, and its "马上评价" link now requests the tag items.
			if (result != null) {
				IsEvaluatedResponse res = (IsEvaluatedResponse) result;
				if (res.isSuccess()) {
					if (res.getData() != null) {
						if (res.getData().getIsEvaluated().equals("true")) {// 已评价
							if (mHidenConsult){
								btn_zixun.setVisibility(View.GONE);
							}else{
								btn_zixun.setVisibility(View.VISIBLE);
							}
							mBtmExtraCotainer.setVisibility(View.GONE);
							mBtmExtraCotainer2.setVisibility(View.GONE);

						} else if (res.getData().getIsEvaluated()
								.equals("false")) {// 没评价
							btn_zixun.setVisibility(View.GONE);
							mBtmExtraCotainer.setVisibility(View.VISIBLE);
							mBtmExtraCotainer2.setVisibility(View.GONE);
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

				} else {
					UIHelper.ToastMessage(this, res.getResultMsg());
				}
			}

			break;
		case EVALUATE_GETITEM:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// Even for a null or failed result, the panel is filled from whatever goodItem and
			// generalItem already hold. allItem gains both lists, the good tab's names are drawn,
			// and the prompt is swapped for the full evaluation panel.
			if (result != null) {
				GetEvaluationItemResponse res = (GetEvaluationItemResponse) result;
				if (res.isSuccess()) {
					if (res.getData() != null) {
						if (res.getData().getGoodItem() != null
								&& res.getData().getGoodItem().size() > 0) {
							goodItem = res.getData().getGoodItem();
						}
						if (res.getData().getGeneralItem() != null
								&& res.getData().getGeneralItem().size() > 0) {
							generalItem = res.getData().getGeneralItem();
						}
					}

				} else {
					UIHelper.ToastMessage(this, res.getResultMsg());
				}
			}
			allItem.addAll(goodItem);
			allItem.addAll(generalItem);
			mAllTags.clear();
			for (GetEvaluationItem item : goodItem) {
				mAllTags.add(item.getName());
			}
			showAllTag();
			btn_zixun.setVisibility(View.GONE);
			mBtmExtraCotainer.setVisibility(View.GONE);
			mBtmExtraCotainer2.setVisibility(View.VISIBLE);

			break;
		case EVALUATE_ADDEVALUATION:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// After a successful submission both panels are hidden and the consult button is
			// restored under the same hidenConsult rule as in the evaluated case.
			if (result != null) {
				AddEvaluationResponse res = (AddEvaluationResponse) result;
				if (res.isSuccess()) {
					// 在这里进行评价完毕之后的处理
					UIHelper.ToastMessage(this, "评价成功");
					if (mHidenConsult){
						btn_zixun.setVisibility(View.GONE);
					}else{
						btn_zixun.setVisibility(View.VISIBLE);
					}
					mBtmExtraCotainer.setVisibility(View.GONE);
					mBtmExtraCotainer2.setVisibility(View.GONE);

				} else {
					UIHelper.ToastMessage(this, res.getResultMsg());
				}
			}

			break;
		}
	}

	/**
	 * BaseActivity handles the failure first; each known code then only dismisses the loading
	 * dialog, leaving the screen as it was.
	 */
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case HANDLER_GET_ORDER_DETAIL:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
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
		}
	}

	/**
	 * Handles the back button, both doctor cards and the consult button; the evaluation widgets
	 * use their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		// A doctor card opens the doctor profile with the stored user id as owner and the card's
		// doctor id as friend.
		case R.id.layout_doctor:
			String userid = UserSp.getInstance(context).getUserId("");
			Intent intent = new Intent(this, DoctorInfoActivity.class);
			intent.putExtra("ownerId", userid);
			intent.putExtra("friendId", friendId);
			startActivity(intent);
			
			break;
		case R.id.layout_doctor2:
			String userid2 = UserSp.getInstance(context).getUserId("");
			Intent intent2 = new Intent(this, DoctorInfoActivity.class);
			intent2.putExtra("ownerId", userid2);
			intent2.putExtra("friendId", friendId2);
			startActivity(intent2);
			break;
		case R.id.btn_zixun:
			// No order is loaded before the detail response arrives, so a tap before then is
			// ignored.
			if (bean == null)
				break;
			// The order type chooses the chat screen; each gets the doctor name, msgGroupId,
			// doctor id and order id, and only the default screen also gets the pack type. Type 7
			// uses the single doctor's name if it is set, and otherwise the first doctor in the
			// list.
			if(bean.getOrderType() == 4){//健康关怀计划
				Patient2DoctorHealthPlanChatActivity.openUI(context, bean.getDoctorVo().getDoctorName(), msgGroupId, bean.getDoctorId(), bean.getOrderId());
			}else if(bean.getOrderType() == 3){//门诊
				Patient2DoctorTreatChatActivity.openUI(context, bean.getDoctorVo().getDoctorName(), msgGroupId, bean.getDoctorId(), bean.getOrderId());
			}else if(bean.getOrderType() == 5){//随访
				FollowTableChatActivity.openUI(context, bean.getDoctorVo().getDoctorName(), msgGroupId, bean.getDoctorId(), bean.getOrderId());
			}else if(bean.getOrderType() == 7){//会诊
				if(bean.getDoctorVo() != null)
				Patient2DoctorConsultationChatActivity.openUI(context, bean.getDoctorVo().getDoctorName(), msgGroupId, bean.getDoctorId(), bean.getOrderId());
				else if((bean.getDoctorVos() != null))
					Patient2DoctorConsultationChatActivity.openUI(context, bean.getDoctorVos().get(0).getDoctorName(), msgGroupId, bean.getDoctorId(), bean.getOrderId());
			}else{
				Patient2DoctorChatActivity.openUI(context, bean.getDoctorVo().getDoctorName(), msgGroupId, bean.getDoctorId(), bean.getOrderId(), bean.getPackType());
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Redraws the flow layout from mAllTags, removing the old views first so repeated tab switches
	 * do not stack tags.
	 */
	protected void showAllTag() {
		if (mAllTags != null) {
			mAllTagFlowLayout.removeAllViews();
			for (String tagName : mAllTags) {
				addAllTagToFlowLayout(tagName);
			}
		}
	}

	private void setTagViewBackground(TextView tagView, int bg) {
		switch (bg) {
		case TAG_VIEW_BG_GRAY:
			tagView.setBackgroundResource(R.drawable.label_bg_gray);
			tagView.setTextColor(getResources().getColor(R.color.gray_333333));
			break;
		case TAG_VIEW_BG_GREEN:
			tagView.setBackgroundResource(R.drawable.label_bg_green);
			tagView.setTextColor(getResources().getColor(R.color.green_39cf78));
			break;
		}
	}

	/**
	 * Empty names are skipped. Tags are inflated without attaching so the flow layout adds them
	 * itself, and a name already in itemNames is drawn green so selections survive a redraw.
	 */
	protected void addAllTagToFlowLayout(String tagName) {
		if (!TextUtils.isEmpty(tagName)) {
			TextView tagView = (TextView) LayoutInflater.from(this).inflate(
					R.layout.tag_text3, mAllTagFlowLayout, false);
			if (itemNames.contains(tagName)) {
				setTagViewBackground(tagView, TAG_VIEW_BG_GREEN);
			} else {
				setTagViewBackground(tagView, TAG_VIEW_BG_GRAY);
			}
			tagView.setText(tagName);
			mAllTagFlowLayout.addView(tagView);
		}
	}

}
