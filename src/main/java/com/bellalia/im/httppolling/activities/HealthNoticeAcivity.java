/*
 * Shows a group's notices as a chat screen with the bottom input bar hidden and the title taken
 * from the intent's group name. It registers as a latest-message observer in onCreate and
 * unregisters in onDestroy. A user-info change listener is set in onResume and cleared in onPause;
 * it redraws the chat list on the UI thread. chatType() reports type 3.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.im.entity.LatestMsgEntity;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.service.ImSimpleUserInfoManager;

import java.util.List;

public class HealthNoticeAcivity extends AppBaseChatActivity implements
		ObserverManager.LatestChatMsgObserver {

	private TextView sort_top_txt;
	private Button back_step_btn;

	/**
	 * Redraws the message list when user info changes, posting to the UI thread because the
	 * callback may arrive on another thread.
	 */
	private ImSimpleUserInfoManager.SimpleUserChangeListener userListener = new ImSimpleUserInfoManager.SimpleUserChangeListener() {
		
		@Override
		public void onUserChange() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mChatContentView.notifyDataSetChanged();
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ObserverManager.getInstance().addLatestChatMsgListener(this);
		// initData uses sort_top_txt, which onHeaderLayoutLoaded assigns, so it must run after the
		// header has loaded.
		initData();
	}

	@Override
	protected View onLoadHeaderLayout(ViewGroup parent) {
		return LayoutInflater.from(this).inflate(R.layout.activity_home_group_notice, parent, false);
	}

	@Override
	protected void onHeaderLayoutLoaded(View view) {
		back_step_btn = (Button) view.findViewById(R.id.back_step_btn);
		sort_top_txt = (TextView) view.findViewById(R.id.sort_top_txt);
		// The back button is routed to this class's onClick, which passes every click to the base
		// class before handling back.
		back_step_btn.setOnClickListener(this);
	}

	@Override
	protected List<MoreItem> getMorePanelData(int page) {
		return null;
	}

	private void initData() {
		sort_top_txt.setText(getIntent().getStringExtra("intent_extra_group_name"));
		mChatBottomView.setVisibility(View.GONE);
	}

	public static void openUI(Context context, String mGroupId, String groupName) {
		Intent i = new Intent(context, HealthNoticeAcivity.class);
		i.putExtra("intent_extra_group_id", mGroupId);
		i.putExtra("intent_extra_group_name", groupName);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	@Override
	public void onNewMsgReceived(LatestMsgEntity lastmsg, boolean isUpdate) {
		
	}

	@Override
	protected int chatType() {
		return 3;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_step_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is set only while the screen is in front and is cleared again in onPause.
		ImSimpleUserInfoManager.getInstance().setListener(userListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ImSimpleUserInfoManager.getInstance().setListener(null);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from ObserverManager before the base class tears down, so no new-message
		// callbacks reach a destroyed activity.
		ObserverManager.getInstance().removeLatestChatMsgListener(this);
		super.onDestroy();
	}

}
