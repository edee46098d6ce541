/*
 * Shows a doctor's profile built only from intent extras, with no request of its own. initView
 * finds each view and fills it from its extra. Missing values are handled in one of three ways:
 * hiding the row, showing a placeholder text, or keeping the layout's own text. The back button is
 * the only click handled.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = DoctorDetailActivity.class.getSimpleName();
	private Button btn_left;
	private ImageView friend_personal_data_avatar;
	private TextView personal_data_name;
	private TextView personal_data_no;
	private TextView friend_personal_data_position;
	private TextView doctor_online_company;
	private TextView doctor_introduce;
	private TextView doctor_skill;
	private TextView tv_title;
	
	String avatarUrl ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_detail_layout);
		initView();
	}
	
	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		friend_personal_data_avatar = (ImageView) findViewById(R.id.friend_personal_data_avatar);
		personal_data_name = (TextView) findViewById(R.id.personal_data_name);
		personal_data_no = (TextView) findViewById(R.id.personal_data_no);
		friend_personal_data_position = (TextView) findViewById(R.id.friend_personal_data_position);
		doctor_online_company = (TextView) findViewById(R.id.doctor_online_company);
		doctor_introduce = (TextView) findViewById(R.id.doctor_introduce);
		doctor_skill = (TextView) findViewById(R.id.doctor_skill);
		tv_title= (TextView) findViewById(R.id.tv_title);
		tv_title.setText("医生详情");
		
		String mDoctorNum = getIntent().getStringExtra("doctorNum");
		// The number is shown through a format string; the row is hidden when the extra is null or
		// empty.
		if(mDoctorNum != null && !mDoctorNum.equals("")){
			personal_data_no.setText(getString(R.string.common_doctor_no, mDoctorNum));
		}else{
			personal_data_no.setVisibility(View.GONE);
		}
			String introduceText = getIntent().getStringExtra("introduce");
			if(!TextUtils.isEmpty(introduceText)){
				doctor_introduce.setText(introduceText);
			}else{
				doctor_introduce.setText("暂无");
			}
			String specialStr = getIntent().getStringExtra("specialStr");
			String skill = getIntent().getStringExtra("skill");
			// A null skill becomes "" so the emptiness check below is uniform. specialStr wins
			// over skill, and the placeholder is shown only when both are empty.
			if(skill == null){
				skill = "";
			}
			if(!TextUtils.isEmpty(specialStr)){
				doctor_skill.setText(specialStr);
			}else if (!TextUtils.isEmpty(skill)) {
				doctor_skill.setText(skill);
			}else {
				doctor_skill.setText("暂无");
			}
			
			String nameText = getIntent().getStringExtra("name");
			// Name, hospital and position are set only when their extras are non-null, so a
			// missing one leaves the layout's text, while an empty one blanks it.
			if(nameText != null){
				personal_data_name.setText(nameText);
			}
			
			String hospitalText = getIntent().getStringExtra("hospital");
			if(hospitalText != null){
				doctor_online_company.setText(hospitalText);
			}
			
			String positionText = getIntent().getStringExtra("position");
			if(positionText != null){
				friend_personal_data_position.setText(positionText);
			}
			String avatarUrl = getIntent().getStringExtra("avatarUrl");
			// An avatar URL is used whenever the extra is present, even an empty one; only a null
			// extra shows the default avatar drawable.
			if (avatarUrl != null) {
				ImageLoader.getInstance().displayImage(avatarUrl, friend_personal_data_avatar);
			}else {
				friend_personal_data_avatar.setImageResource(R.drawable.avatar_normal);
			}
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
}
