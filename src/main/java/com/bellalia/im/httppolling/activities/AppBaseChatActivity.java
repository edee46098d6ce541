/*
 * Base chat screen for the app on top of the SDK chat activity. It plugs in the app's message
 * handler, opens archive cards in the archive detail screen, and decides from the group's bizType
 * whether extra business parameters are needed. After a successful send in a
 * Patient2GuideChatActivity, it also reports uploaded images to the server with the group's order
 * id. It implements OnDataListener so background requests can run through an AsyncTaskManager that
 * is created on first use; the callbacks here do nothing.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ObserverUtil;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.im.AppImMsgHandler;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.projectshare.archive.ArchiveUtils;

public abstract class AppBaseChatActivity extends ChatActivityV2 implements OnDataListener {

	
	public static ObserverUtil mObserverUtil = null;
	
	
	static {
		// Runs once when the class loads; the field is public, so other code can still replace the
		// shared instance.
		if (mObserverUtil == null) {
			mObserverUtil = new ObserverUtil();
		}
	}

	public Context context;
	private AsyncTaskManager mAsyncTaskManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();

	}

	
	/*
	 * 跳转到病历详情界面    病历卡片   查看档案
	 */
	@Override
	public void goArchiveItem(ArchiveItem item, ChatMessagePo po) {
			// The card's sender becomes the message author and its receiver the logged-in user
			// from UserSp, with an empty string passed as the default id.
			item.sendUserId = po.fromUserId;
			item.receiveUserId = UserSp.getInstance(AppBaseChatActivity.this).getUserId("");
			ArchiveUtils.goArchiveDetailActivity(AppBaseChatActivity.this,
						13, item, "im");
	}

	
	@Override
	protected ImMsgHandler makeMsgHandler() {
		return new AppImMsgHandler(this);
	}
	
	@Override
	protected boolean needBizParam() {
		// True only for bizType 1_3, 1_3_1 or 1_3_2; a null groupPo gives false.
		return groupPo != null && ("1_3".equals(groupPo.bizType) || "1_3_2".equals(groupPo.bizType)
				|| "1_3_1".equals(groupPo.bizType));
	}
	
	@Override
	public void sendSuccessed(final ChatMessagePo msg, String groudId,String msgId, long offset) {
		super.sendSuccessed(msg, groudId, msgId, offset);
		// The super call runs first, so the base handling of the sent message happens for every
		// chat before this guide-chat-only step.
		if(this instanceof Patient2GuideChatActivity){
			// image message
			if(msg.type == ChatMessagePo.TYPE_IMAGE){
				Logger.d("yehj","msg.param==============="+msg.param);
				JSONObject obj = JSON.parseObject(msg.param);
				//{"height":1440,"thumbnailUrl":"","uri":"res_02939eaa5ef04bf9a30831b883242aa4.jpg","width":2560}
				if(obj.containsKey("uri")){
					// The orderId comes from the group's own param JSON and is sent with the image
					// uri.
					ChatGroupPo.ChatGroupParam p =  JSON.parseObject(groupPo.param,ChatGroupPo.ChatGroupParam.class);
					HttpCommClient.getInstance().addDialogueImg(
							AppBaseChatActivity.this, new Handler(), 100,groudId,obj.getString("uri"),p.orderId);
				}
			}
		}
	}

	public void request(int requsetCode) {
		// The manager is created on the first request and reused; the second check skips the
		// request if getInstance returned null.
		if (mAsyncTaskManager == null) {
			mAsyncTaskManager = AsyncTaskManager.getInstance(AppBaseChatActivity.this);
		}
		if (mAsyncTaskManager != null) {
			mAsyncTaskManager.request(requsetCode, this);
		}
	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		// Does no work for any request code and returns null as the result.
		return null;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {

	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {

	}

}
