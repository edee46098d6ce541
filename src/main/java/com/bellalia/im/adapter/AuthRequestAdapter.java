/*
 * Shows friend-authentication requests in a list and lets the user accept the ones they received.
 * Each row shows the other party's name, the request text, and either a status label or
 * agree/refuse buttons; which one depends on whether the list shows sent requests (mySend) and on
 * the request's presence status. Construction registers the adapter as a single-chat observer,
 * zeroes the unread count of the request session and notifies observers; reset unregisters it.
 * Agreeing posts an add-friend request and, on success, stores a session entry, fetches friends
 * and marks the row agreed. Refusing marks the row refused only when a send-success state change
 * arrives while isRefuse is set.
 */
package com.bellalia.im.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.ui.account.LoginGetFriend;
import com.bellalia.im.db.AuthMessageDao;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.db.LatestMsgDao;
import com.bellalia.im.entity.AuthMessage;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.entity.LatestMsgEntity;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.R;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AuthRequestAdapter extends BaseCustomAdapter<AuthMessage> implements ObserverManager.SingleChatMsgObserver{

	/**
	 * True when the rows are requests the user sent; this picks which side's name is shown and
	 * keeps the action buttons hidden.
	 */
	private boolean mySend = false;
	
	private static final String TAG = AuthRequestAdapter.class.getSimpleName();

	/**
	 * Set by the most recent agree or refuse click; onSendStateChange acts only while it is true,
	 * so a success report after an agree click changes nothing.
	 */
	private boolean isRefuse;

	/**
	 * Passed through to the AuthMessageDao calls; stays 0 when a constructor without it is used.
	 */
	private int userType;

	/**
	 * Every constructor ends in init, so each instance registers itself with ObserverManager;
	 * mySend stays false unless a constructor sets it.
	 */
	public AuthRequestAdapter(Context context, int textViewResourceId,
							  AuthMessage[] objects) {
		super(context, textViewResourceId, objects);
		init();
	}
	public AuthRequestAdapter(Context context, int textViewResourceId,
							  AuthMessage[] objects, boolean mySend,int userType) {
		super(context, textViewResourceId, objects);
		this.mySend = mySend;
		this.userType=userType;
		init();
	}
	public AuthRequestAdapter(Context context, int textViewResourceId, boolean mySend) {
		super(context, textViewResourceId);
		this.mySend = mySend;
		init();
	}
	public AuthRequestAdapter(Context context, int textViewResourceId, boolean mySend,int userType) {
		super(context, textViewResourceId);
		this.mySend = mySend;
		this.userType=userType;
		init();
	}

	public AuthRequestAdapter(Context context, int textViewResourceId,
							  List<AuthMessage> objects) {
		super(context, textViewResourceId, objects);
		init();
	}
	public AuthRequestAdapter(Context context, int textViewResourceId,
							  List<AuthMessage> objects, boolean mySend,int userType) {
		super(context, textViewResourceId, objects);
		this.mySend = mySend;
		this.userType=userType;
		init();
	}
	
	/**
	 * The empty LatestMsgEntity notification is sent after the unread count is reset, so observers
	 * are notified only after the database row has been updated.
	 */
	private void init(){
		 Log.e(TAG,"传进来的:userType:"+userType);
		ObserverManager.getInstance().addSingleChatMsgListener(this);
		resetUnReadMessageFromAuthMessage();
		
		ObserverManager.getInstance().notifyNewMsg(new LatestMsgEntity(), true);
	}
	
	@Override
	protected void fillValues(BaseViewHolder baseViewHolder, final int position) {
		ViewHolder holder = (ViewHolder) baseViewHolder;
		
		final AuthMessage item = getItem(position);
		holder.mMsgView.setText(item.getMsgContent());
		
		if(item != null){
			Log.w(TAG, "AuthMessage.toString():" + item.toString());
		}
		
		//状态
		int state = item.getPresenceStatus();
		Log.e(TAG, "fillValues():getPresenceStatus:" + state);
		
		/** 未验证 */
		int PRESENCE_STATUS_INIT = 0;

		/** 已同意 */
		int PRESENCE_STATUS_AGREE = 1;

		/** 已拒绝 */
		int PRESENCE_STATUS_REFUSE = 2;

		// Sent requests never show buttons; only the label text changes with the state. A state
		// other than 0, 1 or 2 leaves the views as they already were.
		if(mySend){
			//我发的验证
			holder.mFriendNameView.setText(item.getToUserName());
			if(state == PRESENCE_STATUS_INIT){
				holder.mAuthResultView.setText("等待验证");
				holder.mAuthResultView.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				holder.mAuthResultView.setVisibility(View.VISIBLE);
				holder.mAgreenBtn.setVisibility(View.GONE);
				holder.mRefuseBtn.setVisibility(View.GONE);
			}else if(state == PRESENCE_STATUS_AGREE){
				//变为通过
				holder.mAuthResultView.setVisibility(View.VISIBLE);
				holder.mAuthResultView.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				holder.mRefuseBtn.setVisibility(View.GONE);
				holder.mAgreenBtn.setVisibility(View.GONE);
				holder.mAuthResultView.setText("已通过");
			}else if(state == PRESENCE_STATUS_REFUSE){
				holder.mAuthResultView.setVisibility(View.VISIBLE);
				holder.mAuthResultView.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				holder.mRefuseBtn.setVisibility(View.GONE);
				holder.mAgreenBtn.setVisibility(View.GONE);
				holder.mAuthResultView.setText("已拒绝");
			}
		}else if(!mySend){
			//收到的验证
			holder.mFriendNameView.setText(item.getFromUserName());
			// Only received requests that are still pending (state 0) show the agree and refuse
			// buttons.
			if(state == PRESENCE_STATUS_INIT){
				holder.mAuthResultView.setVisibility(View.GONE);
				holder.mAgreenBtn.setVisibility(View.VISIBLE);
				holder.mRefuseBtn.setVisibility(View.VISIBLE);
			}else if(state == PRESENCE_STATUS_AGREE){
				//变为通过
				holder.mAuthResultView.setVisibility(View.VISIBLE);
				holder.mRefuseBtn.setVisibility(View.GONE);
				holder.mAgreenBtn.setVisibility(View.GONE);
				holder.mAuthResultView.setText("已添加");
			}else if(state == PRESENCE_STATUS_REFUSE){
				holder.mAuthResultView.setVisibility(View.VISIBLE);
				holder.mRefuseBtn.setVisibility(View.GONE);
				holder.mAgreenBtn.setVisibility(View.GONE);
				holder.mAuthResultView.setText("已拒绝");
			}
			
			// The listeners are reassigned on every fill, so the captured position and item always
			// belong to the row being shown.
			holder.mAgreenBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is stored first because executeAddFriendTask reads the request
					// through getSelectedItem.
					setSelectedPosition(position);
					isRefuse = false;
					Log.e(TAG, "收到的验证请求消息:" + item.toString());
					executeAddFriendTask();
				}
			});
			
			holder.mRefuseBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Refuse only records the selection and the flag; the row turns refused later,
					// in onSendStateChange.
					setSelectedPosition(position);
					isRefuse = true;
				}
			});
		}
	}
	
	//同意验证请求
	public void executeAddFriendTask() {
		// VolleyUtil.cancelAll receives the same mContext that tags the new request at the end of
		// this method.
		VolleyUtil.cancelAll(mContext, mContext);
		final AuthMessage selected = getSelectedItem();
		StringRequest request = new StringRequest(Request.Method.POST,
				Constants.ADD_FRIEND, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.w(TAG, "result:" + response);
				JSONObject jObj = JSONObject.parseObject(response);
				final String resultCode = jObj.getString("resultCode");
				// A resultCode of 1 means success; any other value shows resultMsg as a toast when
				// the reply contains one.
				if (Integer.parseInt(resultCode) == 1) {
					// Uses the selection captured when the request was made, so a later click
					// before the reply does not change which row is updated.
					final AuthMessage item = selected;
					if(item == null){
						Log.e(TAG, "item == null");
					}else{

						if (Constants.currentUserType == 3) {
						} else {
							if (Constants.currentUserType == 1) {
								if (userType == 3) {
								}
							}
						}

						//创建latestMsg
						LatestMsgEntity latestMsg = createSessionMessage(item, item.getFromUserId());
						
						// The session entry is created and stored first so that it can go to the
						// friend fetch and then to the notification. Because only received rows
						// can be agreed, the request's sender becomes the session partner.
						LoginGetFriend.getInstance(context, latestMsg).getFriend();
						
						//更新会话
						ObserverManager.getInstance().notifyNewMsg(latestMsg, true);
						
						//创建消息
						ChatMsgEntity entity = createMessage(item, 1);
						
						// Agreement is stored for the sender's id, then the in-memory item is set
						// to 1 so the redraw shows the added label without reloading the list.
						AuthMessageDao.myClickAgree(item.getFromUserId(), userType);
						//刷新界面
						item.setPresenceStatus(1);
						notifyDataSetChanged();
						
						entity.setMsgIsSend(0);
					}
				}else{
					String resultMsg = jObj.getString("resultMsg");
					if(resultMsg != null){
						ToastUtil.showToast(context, resultMsg);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "onErrorResponse");
				ToastUtil.showErrorNet(context);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				//被加方Id
				final AuthMessage item = selected;
				if(item != null){
					// The new friend is the request's sender, taken from the selection captured
					// when the request was built; with no selection, only the access token is
					// sent.
					map.put("toUserId", item.getFromUserId());
				}
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				return map;
			}
		};
		request.setTag(mContext);
		VolleyUtil.addRequest(mContext, request);
	}
	
	/**
	 * Builds a Friend from the request's sender, with the logged-in user as owner, and passes it
	 * to createOrUpdateFriend; a null request is only logged.
	 */
	private void addFriend(AuthMessage entity){
		if(entity == null){
			Log.e(TAG, "entity == null");
		}else{
			Log.e(TAG, "entity.toString():" + entity.toString());
			
			Friend friend = new Friend();
			friend.setUserId(String.valueOf(entity.getFromUserId()));
			friend.setName(entity.getFromUserName());
			friend.setUserType(entity.getFromType());
			
			String ownerId = UserSp.getInstance(context).getUserId("");
			friend.setOwnerId(ownerId);
			boolean resultInsert = FriendDao.getInstance().createOrUpdateFriend(friend);
			Log.e(TAG, "createOrUpdateFriend:" + resultInsert);
		}
	}
	
	//将验证请求会话的未读消息清零
	protected void resetUnReadMessageFromAuthMessage(){
		try {
			// Message type 12 marks the authentication-request session. Only the first matching
			// row is zeroed, and a database error is only printed.
			List<LatestMsgEntity> latestMsgEntities = LatestMsgDao.getInstance().latestMsgDao.queryForEq("msgtype", 12);
			if(latestMsgEntities != null && latestMsgEntities.size() > 0){
				LatestMsgEntity latestMsgEntity = latestMsgEntities.get(0);
				latestMsgEntity.setUnReadMsgCount(0);
				int  resultUpdate = LatestMsgDao.getInstance().latestMsgDao.update(latestMsgEntity);
				Log.w(TAG, "将验证请求会话的未读消息清零,updateLatestChatMessage():resultUpdate:" + resultUpdate);
				
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds and stores a session row of type 1 with a fixed greeting. The partner is the
	 * recipient when mySend is true and the sender otherwise, and the ids are parsed with
	 * Integer.parseInt, so they must be numeric strings. isapply is copied only when it is
	 * non-empty. If storing fails, the error is printed and the unsaved entity is still returned.
	 */
	protected LatestMsgEntity createSessionMessage(AuthMessage entity,String userID) {
		Log.e(TAG, "createSessionMessage:entity:" + entity.toString());
		LatestMsgEntity latestMsgEntity = new LatestMsgEntity();
		latestMsgEntity.setOwnerId(DApplication.getUniqueInstance().mLoginUser.getUserId());
		
		if(mySend){
			latestMsgEntity.setUserid(Integer.parseInt(entity.getToUserId()));
			latestMsgEntity.setName(entity.getToUserName());
		}else if(!mySend){
			latestMsgEntity.setUserid(Integer.parseInt(entity.getFromUserId()));
			latestMsgEntity.setName(entity.getFromUserName());
		}
		
		latestMsgEntity.setMsgcontent("我们已经是好友了，赶快聊聊吧");
		latestMsgEntity.setTimesend(entity.getSendDateTime());
		latestMsgEntity.setMsgid(entity.getMsgId());
		latestMsgEntity.setFromtype(entity.getFromType());
		latestMsgEntity.setTotype(entity.getToType());
		latestMsgEntity.setMsgtype(1);
		latestMsgEntity.setPresencestatus(entity.getPresenceStatus());
		if(!TextUtils.isEmpty(entity.getIsapply())){
			latestMsgEntity.setIsapply(Integer.parseInt(entity.getIsapply()));
		}
		latestMsgEntity.setFromtype(entity.getFromType());
		latestMsgEntity.setUnReadMsgCount(0);
		
		Log.e(TAG, "createSessionMessage:latestMsg:" + latestMsgEntity.toString());
		try {
			LatestMsgDao.getInstance().latestMsgDao.create(latestMsgEntity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return latestMsgEntity;
	}
	
	/**
	 * Builds, without storing or sending it, a friend-apply chat message from the current user
	 * back to the request's sender. Its id is a random UUID with its four hyphens removed: 36
	 * characters become 32.
	 */
	protected ChatMsgEntity createMessage(AuthMessage item, int presenceStatus) {
		ChatMsgEntity entity = new ChatMsgEntity();
		//当前用户的id
		entity.setFromUserId(item.getToUserId());
		//对方用户id
		entity.setToUserId(item.getFromUserId());
		//当前用户的UserType
		entity.setStrFromType(Constants.currentUserType);
		//对方用户的UserType
		entity.setStrToType(item.getFromType());
		//会话添加好友类型
		entity.setMsgType(ChatMsgEntity.ChatMsgType.chatMsgTypeFriendApply);
		//消息id
		entity.setMsgId(UUID.randomUUID().toString().replaceAll("-", ""));
		//当前用户的名字
		entity.setFromUserName(UserSp.getInstance(context).getName(""));
		//对方用户的名字
		entity.setToUserName(item.getFromUserName());
		//当前时间
		entity.setTimeSend(TimeUtils.getCurrentTime());
		//用户状态
		entity.setPresenceStatus(presenceStatus);
		Log.e(TAG, "createMessage():presenceStatus:" + presenceStatus);
		Log.e(TAG,"点击同意或者拒绝发出去的消息:" + entity.toString());
		return entity;
	}
	
	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}
	
	static class ViewHolder extends BaseViewHolder{
		@Nullable
        @Bind(com.bellalia.dgrouppatient.R.id.authRequestItem_tag)
		LinearLayout mLinearLayout;
		
		@Nullable
        @Bind(com.bellalia.dgrouppatient.R.id.authRequestItem_Name)
		TextView mFriendNameView;
		@Nullable
        @Bind(com.bellalia.dgrouppatient.R.id.authRequestItem_result_textView)
		TextView mAuthResultView;
		@Nullable
        @Bind(com.bellalia.dgrouppatient.R.id.authRequestItem_msg)
		TextView mMsgView;
		@Nullable
        @Bind(com.bellalia.dgrouppatient.R.id.authRequestItem_agreen_btn)
		Button mAgreenBtn;
		@Nullable
        @Bind(com.bellalia.dgrouppatient.R.id.authRequestItem_refuse_btn)
		Button mRefuseBtn;
		
	}

	@Override
	public void onSendStateChange(int state, int msg_id) {
		Log.e(TAG, "onSendStateChange():state:" + state);
		Log.e(TAG, "onSendStateChange():isRefuse:" + isRefuse);
		
		if(isRefuse){
			switch (state) {
			case ChatMsgEntity.ChatMsgChangedType.chatMsgChangedStart:
				Log.e(TAG, "onSendStateChange():ChatMsgChangedType.chatMsgChangedStart:");
				break;
			case ChatMsgEntity.ChatMsgChangedType.chatMsgChangedSuccess:
				Log.e(TAG, "onSendStateChange():ChatMsgChangedType.chatMsgChangedSuccess:");
				//点击拒绝，发送成功
				AuthMessage item = getSelectedItem();
				if(item != null){
					item.setPresenceStatus(2);
					notifyDataSetChanged();
					AuthMessageDao.myClickRepulse(item.getFromUserId(), userType);
				}
				break;
			case ChatMsgEntity.ChatMsgChangedType.chatMsgChangedFailure:
				Log.e(TAG, "onSendStateChange():ChatMsgChangedType.chatMsgChangedFailure");
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Undoes the registration made in init; until this runs, the adapter stays registered with
	 * ObserverManager.
	 */
	public void reset(){
		ObserverManager.getInstance().removeSingleChatMsgListener(this);
	}

	@Override
	public boolean onNewMsgReceived(ChatMsgEntity entity) {
		return false;
	}

	
}
