/*
 * Screen showing the auth requests this user has sent. openUI starts it with a user-type extra.
 * onCreate binds the views, and init reads that type and attaches an adapter. Each onResume
 * reloads rows from AuthMessageDao.queryMySend into the adapter, and onDestroy resets it. init
 * must create mAdapter before onResume and onDestroy use it.
 */
package com.bellalia.im.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ListView;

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

public class MyAuthRequestUI extends BaseActivity {
	private static final String TAG = MyAuthRequestUI.class.getSimpleName();
	public static final String key_UserType = "userType";

	@Nullable
	@Bind(R.id.authMyReqActivity_listView)
	ListView mListView;

	private AuthRequestAdapter mAdapter = null;
	private int userType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_ui_auth_myrequest);
		ButterKnife.bind(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateViewForMy();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// A missing extra yields 0, which is then passed to both the adapter and the database
		// query.
		userType = getIntent().getIntExtra(key_UserType, 0);
		
		Log.e(TAG, "传进来的:userType:" + userType);
		// Pick the adapter by the current user type
		if (Constants.currentUserType == 3) {
			mAdapter = new AuthRequestAdapter(this, R.layout.im_auth_request_listview, true,userType);
		} else if (Constants.currentUserType == 1) {
			mAdapter = new AuthRequestAdapter(this, R.layout.im_auth_request_listview, true,userType);
		}
		mListView.setAdapter(mAdapter);
	}

	public static void openUI(Context context, int userType) {
		Intent i = new Intent(context, MyAuthRequestUI.class);
		// Without this flag, starting an activity from a non-activity Context such as an
		// application context fails, so openUI needs it.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(key_UserType, userType);
		context.startActivity(i);
	}

	/**
	 * 查询数据库
	 */
	private void updateViewForMy() {
		// Querying on every resume, not only in onCreate, means requests that changed while the
		// screen was hidden are shown on return.
		List<AuthMessage> listAuthPatient = AuthMessageDao.queryMySend(userType);
		mAdapter.setItems(listAuthPatient);
	}

	@Nullable
	@OnClick(R.id.authMyReqActivity_back_btn)
	void onBackBtnClicked() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdapter.reset();
	}
}
