/*
 * Lets the user pick a patient for a quick consultation and fills the form with that patient's
 * details. Tapping the patient selector starts PatientListActivity with request code 1.
 * onActivityResult then reads the chosen patient's extras from the returned intent into fields and
 * into the name, gender, age and phone views. The image grid starts with a single "add" entry.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.ImgGridAdapter;
import com.bellalia.dgrouppatient.ui.me.PatientListActivity;
import com.bellalia.dgrouppatient.widget.NoScrollGridView;

import java.util.ArrayList;

/**
 * 快速问诊
 */
public class FastChatActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title; // 聊天标题
	private TextView select_patient; // 选择对象
	private TextView user_name; // 用户姓名
	private TextView user_gender; // 用户性别
	private TextView user_age; // 年龄
	private EditText user_phone; // 手机号或者邮箱
	private EditText edit_desc; // 说说你的病情
	private NoScrollGridView gridview; // 上传图片
	private TextView submit_txt; // 提交
	private ImgGridAdapter adapter;
	/**
	 * Backing list for the image grid; initView puts the ADDPIC marker in it before handing it to
	 * the adapter.
	 */
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	private LinearLayout layout_patient; // 选择就诊人
	private View sel_line; // 分割线
	// 患者信息
	private String id; // 主键
	private String userId; // 患者ID
	private String userName; // 患者姓名
	private String sex;// 性别（"1"为男，其余为女）
	private String relation; // 与当前用户的关系（身份）
	private String birthday;// 生日
	private int age;// 年龄
	private String telephone; // 用户手机号

	private String diseaseInfo; // 病情描述

	private String ADDPIC = "add";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_chat);
		initView();
	}

	/**
	 * Binds the views, wires the click listeners and seeds the grid; onCreate calls it right after
	 * setContentView so every lookup finds its view in the inflated layout.
	 */
	private void initView() {
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("快速问诊");

		select_patient = (TextView) getViewById(R.id.select_patient);
		select_patient.setOnClickListener(this);

		user_name = (TextView) getViewById(R.id.user_name);
		user_gender = (TextView) getViewById(R.id.user_gender);
		user_age = (TextView) getViewById(R.id.user_age);
		user_phone = (EditText) getViewById(R.id.user_phone);
		edit_desc = (EditText) getViewById(R.id.edit_desc);
		submit_txt = (TextView) getViewById(R.id.submit_txt);
		submit_txt.setOnClickListener(this);

		layout_patient = (LinearLayout) getViewById(R.id.layout_patient); // 选择就诊人
		sel_line = getViewById(R.id.sel_line);
		// Before a patient is chosen the divider is shown; onActivityResult hides it once the
		// patient block appears.
		sel_line.setVisibility(View.VISIBLE);

		gridview = (NoScrollGridView) getViewById(R.id.gridview);
		selectedPicture.add(ADDPIC);
		adapter = new ImgGridAdapter(FastChatActivity.this);
		gridview.setAdapter(adapter);
		adapter.addData(selectedPicture);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_patient: // 选择就诊人
			Intent intent = new Intent(FastChatActivity.this, PatientListActivity.class);
			// Request code 1 must match the case in onActivityResult, or the returned patient is
			// ignored.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result other than RESULT_OK, such as a cancelled pick, leaves the form as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: // 返回就诊人信息
				if (intent != null) {
					layout_patient.setVisibility(View.VISIBLE);
					sel_line.setVisibility(View.GONE);
					id = intent.getStringExtra("id");
					userId = intent.getStringExtra("userId");
					userName = intent.getStringExtra("userName");
					sex = intent.getStringExtra("sex");
					birthday = intent.getStringExtra("birthday");
					relation = intent.getStringExtra("relation");
					telephone = intent.getStringExtra("telephone");
					// A missing age extra falls back to 0, which is then shown as "0".
					age = intent.getIntExtra("age", 0);

					user_name.setText(userName);
					// Constant-first equals keeps a null sex from throwing; "1" shows 男 and any
					// other value, null included, shows 女.
					if (("1").equals(sex)) {
						user_gender.setText("男");
					} else {
						user_gender.setText("女");
					}
					user_age.setText(age + "");
					user_phone.setText(telephone);
				}
				break;
			}
		}
	}
}
