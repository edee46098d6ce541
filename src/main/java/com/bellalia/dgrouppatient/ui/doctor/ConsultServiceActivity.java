/*
 * Shows one consultation service offered by a doctor and hands a purchase on to FillInfoActivity.
 * onCreate inflates the layout, and initView fills the doctor card from string intent extras,
 * picks icons and titles from the "method" extra, and copies the price, time limit and id from the
 * serialized "service" extra into fields. onClick then reads those fields and the displayed texts
 * to build the FillInfoActivity intent. initView must run before the buy text can be tapped.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConsultServiceActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG=ConsultServiceActivity.class.getSimpleName();
	private Button btn_left;
	private TextView personal_data_no;
	private ImageView friend_personal_data_avatar;
	private TextView personal_data_name;
	private TextView friend_personal_data_position;
	private TextView doctor_online_company;
	/**
	 * Service passed in the "service" extra; it stays null when that extra is absent, and onClick
	 * reads its pack type when the buy text is tapped.
	 */
	private ServiceResponse.ServiceModel mServiceModel;
	private ImageView service_buy;
	private ImageView service_introduce;
	private ImageView service_liucheng;
	private String mDoctorId;
	private  TextView title,price,desp;
	private ImageView img_selected;
	private TextView buy_txt;
	/**
	 * Raw price from the service model, kept undivided and forwarded as a long under "price"; only
	 * the on-screen label divides it.
	 */
	private long mPriceStr;
	/**
	 * Service id turned into a string, so an id of 42 becomes "42"; it is forwarded as "packId".
	 */
	private String packId;
	private TextView tv_title;
    /**
     * Consultation kind from the "method" extra, forwarded unchanged to the order form.
     */
    String method;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_layout);
		initView();
	}
	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		personal_data_no = getViewById(R.id.personal_data_no);
		friend_personal_data_avatar = getViewById(R.id.friend_personal_data_avatar);
		personal_data_name = getViewById(R.id.personal_data_name);
		friend_personal_data_position = getViewById(R.id.friend_personal_data_position);
		doctor_online_company = getViewById(R.id.doctor_online_company);
		service_buy = getViewById(R.id.service_buy);
		service_introduce = getViewById(R.id.service_introduce);
		service_liucheng = getViewById(R.id.service_liucheng);
		title= (TextView) findViewById(R.id.title);
		price=(TextView)findViewById(R.id.price);
		desp= (TextView) findViewById(R.id.desp);
		buy_txt=(TextView) findViewById(R.id.buy_txt);
		buy_txt.setOnClickListener(this);
		img_selected=(ImageView)findViewById(R.id.img_selected);
		tv_title=(TextView)findViewById(R.id.tv_title);
		// The doctor's name goes into both the card and the title bar; the method branch below
		// replaces the title bar text for any known method.
		String nameStr =getIntent().getStringExtra("name");
		if (nameStr!=null){
			personal_data_name.setText(nameStr);
			tv_title.setText(nameStr);
		}
		String positionStr =getIntent().getStringExtra("position");
		if (!TextUtils.isEmpty(positionStr)){
			friend_personal_data_position.setText(positionStr);
		}
		String avatarUrl =getIntent().getStringExtra("avatarUrl");
		if (!TextUtils.isEmpty(avatarUrl)){
			ImageLoader.getInstance().displayImage(avatarUrl, friend_personal_data_avatar);
		}else{
			friend_personal_data_avatar.setImageResource(R.drawable.doctor_normal);
		}
		String doctorNum =getIntent().getStringExtra("doctor_no");
		if (!TextUtils.isEmpty(doctorNum)){
			personal_data_no.setText(getString(R.string.common_doctor_no, doctorNum));
		}else{
			personal_data_no.setVisibility(View.GONE);
		}
		String doctorGroup =getIntent().getStringExtra("doctor_group");
		if (!TextUtils.isEmpty(doctorGroup)){
			doctor_online_company.setText(doctorGroup);
		}
		method =getIntent().getStringExtra("method");
		// Each known method ("book", "text", "free") swaps the icon, service title, the three
		// picture panels and the title bar text. Any other value, including null, keeps the layout
		// defaults and the name set above.
		if ("book".equals(method)){
			img_selected.setImageResource(R.drawable.phone_call);
			title.setText(getString(R.string.phone_book_consult));
			service_buy.setImageResource(R.drawable.text01);
			service_introduce.setImageResource(R.drawable.tex_phone);
			service_liucheng.setImageResource(R.drawable.liucheng01);
			tv_title.setText("电话咨询");
		}else if ("text".equals(method)){
			img_selected.setImageResource(R.drawable.comment);
			title.setText(getString(R.string.text_consult));
			service_buy.setImageResource(R.drawable.text02);
			service_introduce.setImageResource(R.drawable.text05);
			service_liucheng.setImageResource(R.drawable.liucheng01);
			tv_title.setText("图文咨询");
		}else if ("free".equals(method)){
			img_selected.setImageResource(R.drawable.free_chat);
			title.setText(getString(R.string.free_consult));
			service_buy.setImageResource(R.drawable.text_free);
			service_introduce.setImageResource(R.drawable.text05);
			service_liucheng.setImageResource(R.drawable.liucheng);
			tv_title.setText("免费咨询");
		}
		if (getIntent().getSerializableExtra("service")!=null){
			 mServiceModel= (ServiceResponse.ServiceModel)getIntent().getSerializableExtra("service");
			mPriceStr = mServiceModel.getPrice();
			// getPrice is assigned to a long above, so it is an integral type and this division
			// truncates: a price of 1999 shows as 19, while mPriceStr keeps 1999.
			price.setText(""+getString(R.string.text_price,mServiceModel.getPrice()/100));
			desp.setText(getString(R.string.text_time,mServiceModel.getTimeLimit()));
			packId=""+mServiceModel.getId();
		}
		// The doctor id is taken only when present and is forwarded under the key "doctorid".
		if (getIntent().getStringExtra("doctorId")!=null){
			mDoctorId=getIntent().getStringExtra("doctorId");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_left:
				finish();
				break;
			// Builds the order form intent from the current screen state: the displayed name and
			// service title, the raw price, the pack id, the method, and a "friendName" extra
			// passed straight through from this activity's own intent.
			case R.id.buy_txt:
				Logger.d(TAG, "packType=" + mServiceModel.getPackType());
				Intent intent=new Intent(this,FillInfoActivity.class);
				intent.putExtra("name",personal_data_name.getText().toString());
				intent.putExtra("price",mPriceStr);
				intent.putExtra("serviceName",title.getText().toString());
				intent.putExtra("doctorid",mDoctorId);
				intent.putExtra("packId",packId);
				intent.putExtra("method",method);
				intent.putExtra("friendName",getIntent().getStringExtra("friendName"));
				startActivity(intent);
				break;
		}
	}
}
