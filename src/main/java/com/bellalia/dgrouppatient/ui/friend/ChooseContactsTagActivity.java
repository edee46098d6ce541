/*
 * Shows the logged-in user's friends from the local FriendDao in a pull-to-refresh list, pre-marks
 * those whose ids arrived in the "userIds" extra, and returns the chosen ids in the "userIdOfTag"
 * extra. onCreate binds the views and runs init, which reads the extras and sets up the adapter
 * and the refresh listener. onResume loads data only the first time, through mNeedUpdate; later
 * reloads come only from pulling the list. Submit reads the chosen ids from the adapter and
 * finishes with RESULT_OK, while back finishes without setting a result.
 */
package com.bellalia.dgrouppatient.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.im.adapter.ChooseContactsAdapter;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactsTagActivity extends BaseActivity {


	/**
	 * init calls methods on these three fields without a null check, so the layout is expected to
	 * contain all three ids.
	 */
	@Nullable
	@Bind(R.id.choose_contacts_listview)
	PullToRefreshListView mListView;

	@Nullable
	@Bind(R.id.CommonTop_Title)
	TextView CommonTop_Title;

	@Nullable
	@Bind(R.id.CommonTop_Right_Btn)
	ImageButton CommonTop_Right_Btn;

	private ChooseContactsAdapter mAdapter;
	private List<Friend> mOriginalFriendList;
	private List<String> userIds;

	private String mLoginUserId;
	private int mUserType;
	/**
	 * Starts true so the first onResume loads the list; it is then cleared, so returning to this
	 * screen does not reload.
	 */
	private boolean mNeedUpdate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_choose_contacts);
		// Binding must come before init, because init uses the bound fields.
		ButterKnife.bind(this);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mNeedUpdate) {
			mNeedUpdate = false;
			loadData();// 设置数据
		}
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		mOriginalFriendList = new ArrayList<Friend>();
		CommonTop_Title.setText("添加成员");
		CommonTop_Right_Btn.setImageResource(R.drawable.title_bar_next);
		// Falls back to 0 when the extra is absent; the value picks which friends getAllFriends
		// returns.
		mUserType = getIntent().getIntExtra("userType",0);
		userIds = getIntent().getStringArrayListExtra("userIds");
		mLoginUserId = DApplication.getUniqueInstance().mLoginUser.getUserId();
		mListView.setShowIndicator(false);
		// Only pulling down from the top of the list starts a refresh.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapter = new ChooseContactsAdapter(ChooseContactsTagActivity.this, R.layout.row_sort_friend_select);
		mListView.getRefreshableView().setAdapter(mAdapter);
		mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();// 刷新
			}
		});
	}

	@Nullable
	@OnClick(R.id.CommonTop_Left_Btn)
	void onBackBtnClicked(){
		finish();
	}

	/**
	 * 返回选中好友的ID
	 */
	@Nullable
	@OnClick(R.id.CommonTop_Right_Btn)
	void onSubmitBtnClicked() {
		List<Friend> choosedFriendsList = new ArrayList<Friend>();
		// The result carries only ids, which the caller reads from the "userIdOfTag" extra.
		ArrayList<String> userIdOfTag = mAdapter.getChoosedFriendsID();
		Intent i = new Intent();
		i.putStringArrayListExtra("userIdOfTag", userIdOfTag);
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * 从本地数据库加载好友数据
	 */
	private void loadData() {
		// Each friend is compared with every incoming id, so 3 friends and 2 ids make 6
		// comparisons; a match sets that friend's choosed flag. If the DAO returns null, the list
		// keeps its previous contents.
		List<Friend> friends = FriendDao.getInstance().getAllFriends(mLoginUserId,mUserType);
		if (friends != null) {
			for(int i=0;i<friends.size();i++){
				Friend friend = friends.get(i);
				for(String userId : userIds){
					if(userId.equals(friend.getUserId())){
						friend.setChoosed(true);
						friends.set(i,friend);
					}
				}
			}
			mOriginalFriendList = friends;
			mAdapter.setItems(mOriginalFriendList);
		}
		// On the first load from onResume the list is not refreshing, so this block is skipped.
		// After a pull it pushes the list again, notifies the adapter and calls onRefreshComplete,
		// which hides the refresh header. If the DAO returned null, the previous list is pushed
		// again.
		if (mListView.isRefreshing()) {// 完成刷新
			mAdapter.setItems(mOriginalFriendList);// 设置数据更新UI
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
