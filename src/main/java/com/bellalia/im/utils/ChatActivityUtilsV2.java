/*
 * Routes a stored chat group to the chat screen that matches its type, bizType and the orderType
 * held in its JSON param. When the param has no orderType, getGroupParam fetches it from the
 * server. handleParamRes then saves it to the local group table, notifies observers and runs
 * openUI again on the refreshed record. WORK_STATE is shared by these steps so that only one fetch
 * per group id runs at a time. The other helpers parse the group's JSON user list to find the
 * other member, or a member with a given id.
 */
package com.bellalia.im.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.json.ResultTemplate;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorConsultationChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorTreatChatActivity;
import com.bellalia.im.httppolling.activities.Patient2GuideChatActivity;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 进入聊天界面工具
 */
public class ChatActivityUtilsV2 {

	private static final String TAG = ChatActivityUtilsV2.class.getSimpleName();

	// 正在请求参数的groupId
	private static HashSet<String> WORK_STATE = new HashSet<String>();


	/**
	 * A null po opens nothing; po.param is parsed once and reused by every branch below.
	 */
	public static void openUI(final Context context, ChatGroupPo po) {

		if (po != null) {
			ChatGroupPo.ChatGroupParam p = JSON.parseObject(po.param, ChatGroupPo.ChatGroupParam.class);

			// Type 1 accepts any bizType starting with "1_3" (for example "1_3_2"), while type 2
			// below needs exactly "1_3".
			if (1 == po.type) {

				if (po.bizType == null) {
					return;
				}
					
				if (po.bizType.startsWith("1_3")) {

					// 没有参数时先向服务器获取
					if (p == null || p.orderType == 0) {
						// Returning here relies on handleParamRes calling openUI again once the
						// param is stored.
						ChatActivityUtilsV2.getGroupParam(context, po.groupId);
						return;
					}

					if (p.orderType == 1) {
						// The screen mode comes from packType minus one, so packType 2 gives mode
						// 1; orderType 2 below always passes mode 3, and orderType values not
						// listed open nothing.
						Patient2DoctorChatActivity.openUI(context, po.name, po.groupId, ChatActivityUtilsV2.getSingleTargetId(po), p.orderId, p.packType - 1);
					} else if (p.orderType == 3) {
						Patient2DoctorTreatChatActivity.openUI(context, po.name, po.groupId, ChatActivityUtilsV2.getSingleTargetId(po), p.orderId);
					}else if (p.orderType == 4) {
						Patient2DoctorHealthPlanChatActivity.openUI(context, po.name, po.groupId, ChatActivityUtilsV2.getSingleTargetId(po), p.orderId);
					} else if (p.orderType == 2) {
						Patient2DoctorChatActivity.openUI(context, po.name, po.groupId, ChatActivityUtilsV2.getSingleTargetId(po), p.orderId, 3);
					} else if (p.orderType == 5) {
						FollowTableChatActivity.openUI(context, po.name, po.groupId, ChatActivityUtilsV2.getSingleTargetId(po), p.orderId);
					}
					
				} 
			} 

			else if (2 == po.type) {
				if (po.bizType == null) {
					return;
				}
				if (po.bizType.equals("1_3")) {
					if (p == null || p.orderType == 0) {
						ChatActivityUtilsV2.getGroupParam(context, po.groupId);
						return;
					}
					if (p.orderType == 4) {
						// Type 2 groups pass a null target id, unlike the type 1 branches.
						Patient2DoctorHealthPlanChatActivity.openUI(context, po.name, po.groupId, null, p.orderId);
					} else if (p.orderType == 7) {
						Patient2DoctorConsultationChatActivity.openUI(context, po.name, po.groupId, null, p.orderId);
					}
				}
			}
			
			// This is a separate check, not part of the chain above, so type 5 opens the guide
			// chat whatever its bizType; a missing param gives a null orderId.
			if(5 == po.type){
				
				Patient2GuideChatActivity.openUI(context, po.name, po.groupId , ChatActivityUtilsV2.getSingleTargetId(po), p == null ? null : p.orderId);
			}
		}
	}

	/**
	 * Posts orderId with the access token; a "0" in data opens FillInfoActivity carrying groupId
	 * and orderId, and any other data opens the health plan chat. orderType 1 passes the other
	 * member as target, orderType 2 passes null.
	 */
	private static void hasillcase(final Context context,final String orderId,final ChatGroupPo po,final int orderType) {
		
		final RequestQueue queue = VolleyUtil.getQueue(context);
		// Cancelling by tag first keeps only the newest check pending.
		queue.cancelAll("HASILLCASE");
		StringRequest request=new StringRequest(Request.Method.POST, Constants.HASILLCASE, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				JSONObject jsonObject=JSON.parseObject(response);
				// When resultCode is not 1, no screen opens at all.
				if (jsonObject.getIntValue("resultCode") == 1) {
					String data=jsonObject.getString("data");
					if ("0".equals(data)) {
						Intent intent = new Intent(context, FillInfoActivity.class);
						intent.putExtra("from", Patient2DoctorHealthPlanChatActivity.class.getSimpleName());
						intent.putExtra("groupId", po.groupId);
						intent.putExtra("orderId", orderId);
						context.startActivity(intent);
					}else {
						if(orderType==1){
							Patient2DoctorHealthPlanChatActivity.openUI(context, po.name, po.groupId, ChatActivityUtilsV2.getSingleTargetId(po), orderId);
						}
						if(orderType==2){
							Patient2DoctorHealthPlanChatActivity.openUI(context, po.name, po.groupId, null, orderId);
						}
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request still opens the chat, skipping the info check.
				if(orderType==1){
					Patient2DoctorHealthPlanChatActivity.openUI(context, po.name, po.groupId, ChatActivityUtilsV2.getSingleTargetId(po), orderId);
				}
				if(orderType==2){
					Patient2DoctorHealthPlanChatActivity.openUI(context, po.name, po.groupId, null, orderId);
				}
		
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token",UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
				map.put("orderId",orderId);
				return map;
			}
		};
		 
		// 5000 ms timeout, zero retries, backoff multiplier 1.
		request.setRetryPolicy(new DefaultRetryPolicy(5000,0,1));
		request.setTag("HASILLCASE");
		queue.add(request);
	}

	
	public static void openUI(Context context, String groupId, String rtype){
		// Reads from the group table of the logged-in user; an unknown groupId opens nothing.
		ChatGroupDao db = new ChatGroupDao(context, ImUtils.getLoginUserId());
		ChatGroupPo po = db.queryForId(groupId);
		if(po != null ){
			openUI(context, po);
		}
		
	}

	/**
	 * Returns the id of the first user in groupUsers whose id differs from the login id, so users
	 * [me, B] give "B"; returns "" when the list is empty or holds only the login user.
	 */
	public static String getSingleTargetId(ChatGroupPo po){
		String targetId = "";
		if(!TextUtils.isEmpty(po.groupUsers)){
			List<GroupInfo2Bean.Data.UserInfo> list = JSON.parseArray(po.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
			for( GroupInfo2Bean.Data.UserInfo chatGroupUser : list){
				if(!chatGroupUser.id.equals(ImUtils.getLoginUserId())){
					targetId = chatGroupUser.id;
					break;
				}
			}
		}
		return targetId;
	}
	
	
	/**
	 * Same search as getSingleTargetId, but returns the user object, or null when none is found.
	 */
	public static GroupInfo2Bean.Data.UserInfo getSingleTarget(ChatGroupPo po){
		if(!TextUtils.isEmpty(po.groupUsers)){
			List<GroupInfo2Bean.Data.UserInfo> list = JSON.parseArray(po.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
			for( GroupInfo2Bean.Data.UserInfo chatGroupUser : list){
				if(!chatGroupUser.id.equals(ImUtils.getLoginUserId())){
					return chatGroupUser;
				}
			}
		}
		return null;
	}
	
	/**
	 * Never returns null: a parse that yields null leaves the list empty.
	 */
	public static ArrayList<GroupInfo2Bean.Data.UserInfo> getUserList(ChatGroupPo po){
		ArrayList<GroupInfo2Bean.Data.UserInfo> userList = new ArrayList<GroupInfo2Bean.Data.UserInfo>();
		List<GroupInfo2Bean.Data.UserInfo> tList = JSON.parseArray(po.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
		if(tList != null){
			userList.addAll(tList);
		}
		return userList;
	}
	
	/**
	 * Returns null when po is null or no user id equals docId.
	 */
	public static GroupInfo2Bean.Data.UserInfo getUserForId(ChatGroupPo po, String docId){
		GroupInfo2Bean.Data.UserInfo doc = null;
		if(po != null){
			ArrayList<GroupInfo2Bean.Data.UserInfo> userList = getUserList(po);
			for(GroupInfo2Bean.Data.UserInfo doc2 : userList){
				if(doc2.id.equals(docId)){
					return doc2;
				}
			}
		}
		return doc;
	}

	public static void openUI(final Context context, String groupId){
		ChatGroupDao db = new ChatGroupDao();
		ChatGroupPo po = db.queryForId(groupId);
		// The record is logged before the null check, so a missing group is logged as null.
		Logger.d(TAG, "push sessionMessageDB="+po);
		if(po != null ){
			openUI(context, po);
		}
		
	}
	
	/**
	 * 根据groupId请求服务器， 去获取该群组的参数
	 * @param context
	 * @param id
	 */
	public static void getGroupParam(final Context context , final String id){
		
		if(!WORK_STATE.contains(id)){
			
			WORK_STATE.add(id);
			// onResponse removes the id only after handleParamRes returns. A refreshed record that
			// still lacks an orderType therefore finds the id still present and starts no second
			// request.
			AppImUtils.GroupParamRequest req = new AppImUtils.GroupParamRequest(id, new Response.Listener<String>() {
				@Override
				public void onResponse(String s) {
					handleParamRes(context, s);
					WORK_STATE.remove(id);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// On failure the user only sees a toast, and the id is freed so a later tap
					// can retry.
					ToastUtil.showToast(context, "获取会话信息失败");
					WORK_STATE.remove(id);
				}
			});
			RequestQueue queue = VolleyUtil.getQueue(context);
			queue.add(req);
		}
		
	}

	private static void handleParamRes(Context context, String s) {
		Logger.d(TAG, "click chatGroup param result=" + s);
		ResultTemplate<List<ChatGroupPo>> result = JSON.parseObject(s, new TypeReference<ResultTemplate<List<ChatGroupPo>>>(){});
		// A result code other than 1, null data or an empty list leaves the stored group unchanged
		// and opens nothing.
		if (result != null && result.resultCode == 1&& result.data != null) {
			List<ChatGroupPo> list = result.data;
			if (list.size() == 0) {
				return;
			}
			// Only the first returned group is used.
			ChatGroupPo po = list.get(0);
			ChatGroupDao db = new ChatGroupDao();
			db.updateGroupParam(po.groupId, po.bizStatus, po.param);
			// The group is read back after the update so openUI works on the stored bizStatus and
			// param.
			ChatGroupPo poNew = db.queryForId(po.groupId);
			// Observers are notified before the screen opens.
			ObserverManager.getInstance().notifyNewMsg(null,true);
			openUI(context, poNew);
		}
	}
}
