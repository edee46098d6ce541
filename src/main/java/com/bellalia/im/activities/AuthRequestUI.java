/*
 * Shows the verification requests received for a user type passed in the intent. onCreate binds
 * the views, reads that type and builds the adapter, and loads the received messages from the
 * store. It then picks the title from the current user's type and the requested type. The back
 * button closes the screen, and the count view opens the screen of requests the user sent.
 */
package com.bellalia.im.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.im.adapter.AuthRequestAdapter;
import com.bellalia.im.db.AuthMessageDao;
import com.bellalia.im.entity.AuthMessage;

import java.util.List;

public class AuthRequestUI extends BaseActivity {
	public static final String key_UserType = "userType";
	private AuthRequestAdapter mAdapter; // 申请验证列表adapter
	private int userType;
	private static final String TAG = AuthRequestUI.class.getSimpleName();

	@Nullable
	@Bind(R.id.authPatientReqActivity_opposite_title)
	TextView authPatientReqActivity_opposite_title;
	
	@Nullable
	@Bind(R.id.authMyReqActivity_PatientReq_Num)
	LinearLayout mNumberView;
	
	@Nullable
	@Bind(R.id.authPatientReqActivity_listView)
	ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_ui_auth_request);
		ButterKnife.bind(this);
		// init must run before updateView and the title choice, because it sets userType and
		// creates mAdapter, which both of them use.
		init();
		updateView();
		// Only pairings of types 3 and 1 set a title; any other combination, such as the default
		// type 0, keeps the layout's text.
		if (Constants.currentUserType == 3) {
			if (userType == 3) {
				authPatientReqActivity_opposite_title.setText("好友的验证请求");
			} else if (userType == 1) {
				authPatientReqActivity_opposite_title.setText("患者的验证请求");
			}
		} else if (Constants.currentUserType == 1) {
			if (userType == 3) {
				authPatientReqActivity_opposite_title.setText("医生的验证请求");
			} else if (userType == 1) {
				authPatientReqActivity_opposite_title.setText("好友的验证请求");
			}
		}
	}

	private void init() {
		// Falls back to 0 when the caller passed no type.
		userType = getIntent().getIntExtra(key_UserType, 0);
		Log.e(TAG, "传进来的:userType:" + userType);
		mAdapter = new AuthRequestAdapter(this, R.layout.im_auth_request_listview, false, userType);
		mListView.setAdapter(mAdapter);
	}

	public static void openUI(Context context, int userType) {
		Intent i = new Intent(context, AuthRequestUI.class);
		// NEW_TASK lets openUI start this screen from a context that is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(key_UserType, userType);
		context.startActivity(i);
	}

	private void updateView() {

		List<AuthMessage> listAuthPatient = AuthMessageDao.queryReceive(userType);
		mAdapter.setItems(listAuthPatient);
	}

	@Nullable
	@OnClick(R.id.authPatientReqActivity_back_btn)
	void onBackBtnClicked() {
		this.finish();
	}

	/** Opens the list of requests sent by the current user */
	@Nullable
	@OnClick(R.id.authMyReqActivity_PatientReq_Num)
	void onRequestNumClick() {
		MyAuthRequestUI.openUI(context, userType);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is reset after the base teardown has run.
		mAdapter.reset();
	}
}
