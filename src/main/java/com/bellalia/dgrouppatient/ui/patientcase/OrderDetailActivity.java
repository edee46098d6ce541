/*
 * Shows one order's details: it reads the order id from the launching Intent, requests the order
 * from the server, and fills the header, patient card, service type, price and doctor list when
 * the reply reaches the main-thread Handler. The Handler stores the response in res and keeps the
 * patient ids, and the two click handlers later read them. Tapping the patient row opens the
 * consultation screen for that patient, and tapping a doctor row opens that doctor's profile. The
 * progress dialog is shown before the request and dismissed when the reply arrives, whatever its
 * outcome.
 */
package com.bellalia.dgrouppatient.ui.patientcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.OrderDoctorAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.OrderDetailNewResponse;
import com.bellalia.dgrouppatient.http.bean.OrderDoctorBean;
import com.bellalia.dgrouppatient.ui.consultation.ConsultPatientActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 订单详情页
 * 
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context mContext;
	private Button back_btn;
	private TextView order_no;
	private TextView title, order_status;
	private NoScrollerListView doctor_group_list;
	private ImageView img_selected;
	private TextView img_title;
	private TextView price;
	private String orderId;
	private ImageView patient_img;
	private TextView patient_name;
	private ImageView gender;
	private TextView age;
	private TextView area;
	private LinearLayout item_lay;
	private String patientId;
	private String patientUserId;
	private OrderDoctorAdapter adapter;

	/**
	 * Message code passed to orderDetail and matched in handleMessage; the reply comes back with
	 * this value in what.
	 */
	private final int GET_ORDER_DETAIL = 6901;
	private OrderDetailNewResponse res;

	/**
	 * Runs on the main thread, so it can update views directly; arg1 equal to 1 marks success with
	 * the parsed response in obj, and any other value marks a failure whose obj is shown as a
	 * toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_ORDER_DETAIL:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {// 成功
					if (msg.obj != null) {
						// Kept in a field because onItemClick later looks up the tapped doctor in
						// this same response.
						res = (OrderDetailNewResponse) msg.obj;
						if (res.isSuccess()) {
							if (res.getData() != null) {
								patientUserId = res.getData().getPatientUserId();
								patientId = res.getData().getPatientId();
								patient_name.setText(res.getData().getPatientName());
								String str = "";
										// Maps order status codes 1 to 5 onto labels; any other
										// code leaves the status text empty.
										if (res.getData().getOrderStatus() == 1) {
									str = "待预约";
								} else if (res.getData().getOrderStatus() == 2) {
									str = "待支付";
								} else if (res.getData().getOrderStatus() == 3) {
									str = "已支付";
								} else if (res.getData().getOrderStatus() == 4) {
									str = "已完成";
								} else if (res.getData().getOrderStatus() == 5) {
									str = "已取消";
								}
								order_status.setText(str);
								// Sex 1 shows the boy icon with blue age text and 2 the girl icon
								// with pink; any other value hides the icon, and the age text
								// keeps its previous colour.
								if (res.getData().getSex() == 1) {
									gender.setImageResource(R.drawable.boy);
									gender.setVisibility(View.VISIBLE);
									age.setTextColor(getResources().getColor(R.color.age_bule));
								} else if (res.getData().getSex() == 2) {
									gender.setImageResource(R.drawable.girl);
									gender.setVisibility(View.VISIBLE);
									age.setTextColor(getResources().getColor(R.color.age_pink));
								} else {
									gender.setVisibility(View.GONE);
								}
								age.setText(res.getData().getAgeStr());
								area.setText(res.getData().getArea());
								
								// A new adapter is built for each reply because the order status
								// is passed to its constructor; the doctors list given here is the
								// same one onItemClick indexes by position.
								adapter = new OrderDoctorAdapter(mContext, res.getData().getOrderStatus());
								doctor_group_list.setAdapter(adapter);
								adapter.setDataSet(res.getData().getDoctors());
								adapter.notifyDataSetChanged();
								// Order type 1 takes its text and icon from the pack type (1 text,
								// 2 phone), and type 4 also sets an icon; types 2, 3 and 5 change
								// only the text, so the icon stays as the layout supplies it.
								if (res.getData().getOrderType() == 1) {
									if (res.getData().getPackType() == 1) {
										img_title.setText("图文咨询");
										img_selected.setImageResource(R.drawable.comment);
									} else if (res.getData().getPackType() == 2) {
										img_title.setText("电话咨询");
										img_selected.setImageResource(R.drawable.free_chat);
									}
								} else if (res.getData().getOrderType() == 2) {
									img_title.setText("患者报道");
								} else if (res.getData().getOrderType() == 3) {
									img_title.setText("在线门诊");
								}
								else if (res.getData().getOrderType() == 4) {
									img_title.setText("关怀计划");
									img_selected.setImageResource(R.drawable.healthcare);
								}
								
								else if (res.getData().getOrderType() == 5) {
									img_title.setText("随访");
								}
								
								price.setText("￥ " + res.getData().getPrice());
								String imgUrl = res.getData().getHeadPicFileName();
								// The avatar URL is built from the patient user id and the stored
								// file name; an empty result falls back to the default drawable.
								String imgUri = StringUtils.getAvatarUrl(res.getData().getPatientUserId(), imgUrl);
								if (!TextUtils.isEmpty(imgUri)) {
									ImageLoader.getInstance().displayImage(imgUri, patient_img);
								} else {
									patient_img.setImageResource(R.drawable.doctor_normal);
								}
							}
						}
					}
				} else {// 失败
					// On failure obj carries the message; concatenating it with "" turns a null
					// obj into the text "null" rather than throwing.
					UIHelper.ToastMessage(OrderDetailActivity.this, msg.obj + "");
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_new);
		// initView must run first because it reads orderId from the Intent, and the request below
		// sends that id.
		initView();
		mDialog.show();
		HttpCommClient.getInstance().orderDetail(this, mHandler, GET_ORDER_DETAIL, orderId);
	}

	private void initView() {
		mContext = this;
		back_btn = (Button) getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		title = (TextView) getViewById(R.id.title);
		title.setText("订单详情");
		order_no = (TextView) getViewById(R.id.order_no);
		order_status = (TextView) getViewById(R.id.order_status);
		img_selected = (ImageView) getViewById(R.id.img_selected);
		img_title = (TextView) getViewById(R.id.img_title);
		price = (TextView) getViewById(R.id.price);
		doctor_group_list = (NoScrollerListView) getViewById(R.id.doctor_group_list);
		doctor_group_list.setOnItemClickListener(this);
		// The "orderId" extra is shown as the order number right away, before the server replies.
		orderId = getIntent().getStringExtra("orderId");
		order_no.setText("订单号：" + orderId);

		patient_img = (ImageView) getViewById(R.id.patient_img);
		patient_name = (TextView) getViewById(R.id.patient_name);
		gender = (ImageView) getViewById(R.id.gender);
		age = (TextView) getViewById(R.id.age);
		area = (TextView) getViewById(R.id.area);
		item_lay = (LinearLayout) getViewById(R.id.item_lay);
		item_lay.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.item_lay:
			// Sends patientUserId, which the handler fills from the loaded order, under the
			// "patientId" key.
			Intent intent = new Intent(this, ConsultPatientActivity.class);
			intent.putExtra("patientId", patientUserId);
			startActivity(intent);
			
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		Intent intent = new Intent(this, DoctorInfoActivity.class);
		// ownerId is the signed-in user's id from UserSp and friendId is the tapped doctor's user
		// id; position indexes the doctors list the adapter was given, so rows and beans line up.
		intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
		OrderDoctorBean order = res.getData().getDoctors().get(position);
		intent.putExtra("friendId", order.getUserId());
		startActivity(intent);

	}

}
