/*
 * Reacts to taps on chat avatars and message cards by reading each message's JSON param, picking a
 * target screen from its bizType or type code, and starting that screen from the inherited
 * mContext with the extras it needs. Codes are compared as strings, and a missing or unknown code
 * opens nothing. Group-level data such as orderId comes from the adapter's groupInfo.param rather
 * than from the message. Two paths also call the server through the Volley queue: article views
 * are reported without affecting navigation, while a service package tap runs queryPackageInfo,
 * then handleResponse, then getPackageType before it opens the consult screen.
 */
package com.bellalia.dgrouppatient.im;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse;
import com.bellalia.dgrouppatient.ui.WebActivity;
import com.bellalia.dgrouppatient.ui.doctor.ConsultServiceActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.doctor.OutPatientTableActivity;
import com.bellalia.dgrouppatient.ui.health.FollowEditActivity;
import com.bellalia.dgrouppatient.ui.health.FollowOrderActivity;
import com.bellalia.dgrouppatient.ui.health.FollowWebActivity;
import com.bellalia.dgrouppatient.ui.health.PlanEditActivity;
import com.bellalia.dgrouppatient.ui.health.PlanExam1Activity;
import com.bellalia.dgrouppatient.ui.health.PlanExamActivity;
import com.bellalia.dgrouppatient.ui.health.PlanFeedbackActivity;
import com.bellalia.dgrouppatient.ui.health.PlanMedicineManagerActivity;
import com.bellalia.dgrouppatient.ui.me.MyCheckListDetailActivity;
import com.bellalia.dgrouppatient.ui.patientcase.PatientMaterialActivity;
import com.bellalia.dgrouppatient.ui.pay.TelPackagePayActivity;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ChatMessageV2;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.entity.MultiMpt;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.mediecinelibraryrealize.activity.AdviceActivity;
import com.bellalia.meidecine.GetInfoFromIntent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppImMsgHandler  extends ImMsgHandler{

	/**
	 * The chat activity is handed to the base class, and every handler below builds its intents
	 * from the inherited mContext.
	 */
	public AppImMsgHandler(ChatActivityV2 context) {
		super(context);
	}

	@Override
	public void onClickOtherUser(ChatMessagePo chatMessage,ChatAdapterV2 adapterV2) {
		// mUserInfo maps group member ids to their info; if the map is null, the sender is not in
		// it, or the sender's userType is not 3, the tap does nothing.
		Map<String, GroupInfo2Bean.Data.UserInfo> userInfoMap = adapterV2.mUserInfo;
		if(userInfoMap!=null){
			GroupInfo2Bean.Data.UserInfo userInfo = userInfoMap.get(chatMessage.fromUserId);
			if(userInfo!=null){
				int userType = userInfo.userType;
				if(userType==3){
					Intent intent = new Intent(mContext,DoctorInfoActivity.class);
					// The owner id here comes from the IM SDK instance, while onClickMpt10 reads
					// it from UserSp instead.
					intent.putExtra("ownerId", ImSdk.getInstance().userId);
					intent.putExtra("friendId", chatMessage.fromUserId);
					mContext.startActivity(intent);
				}
			}
		}
	}
	
	@Override
	public void onClickMyself(ChatMessagePo chatMessage,ChatAdapterV2 adapterV2) {
		// Tapping one's own avatar always opens the material screen with no extras.
		Intent intent = new Intent(mContext,PatientMaterialActivity.class);
		mContext.startActivity(intent);
	}
	
	@Override
	public void onClickMpt6(ChatMessagePo chatMessage, ChatAdapterV2 adapter,View view) {
		// Parsed before the branch because bizType 12 and 8 need groupParam.orderId; when
		// groupParam is null those two branches open nothing, and the other branches ignore it.
		ChatGroupPo.ChatGroupParam groupParam = JSON.parseObject(adapter.groupInfo.param,ChatGroupPo.ChatGroupParam.class);
		//卡片6
		Map<String, String> param = getParam(chatMessage);
		// getParam comes from the base class, and a null result ignores the tap. Writing
		// "1".equals(bizType) instead of bizType.equals("1") means a missing bizType falls through
		// every branch without an exception.
		if(param!=null){
			String bizType = param.get("bizType");
			if("1".equals(bizType)){
				String bizId = param.get("bizId");
				// bizType 1 opens no screen directly; the consult screen appears only after the
				// server answers the package lookup with a usable result.
				queryPackageInfo(bizId,chatMessage.fromUserId);
			} else if("2".equals(bizType)){
				Intent intent = new Intent(mContext, OutPatientTableActivity.class);
				intent.putExtra("friendId", chatMessage.fromUserId);
				mContext.startActivity(intent);
			} else if("100".equals(bizType)){
				Intent intent = new Intent(mContext, FollowEditActivity.class);
				intent.putExtra("packId", param.get("bizId"));
				mContext.startActivity(intent);
			} else if("101".equals(bizType)){
				GetInfoFromIntent.startMedieSpecificationByString(mContext,param.get("bizId"),"");
			} else if("12".equals(bizType)){
				if(groupParam!=null){
					Intent intent = new Intent(mContext,FollowOrderActivity.class);
					intent.putExtra("sessionStatus",adapter.groupInfo.bizStatus);
					intent.putExtra("orderid", groupParam.orderId);
					mContext.startActivity(intent);
				}
				
			} else if("8".equals(bizType)){
				String type = param.get("type");
				// A type of "2" never opens the follow-up web page, even when groupParam is
				// present.
				if(!"2".equals(type) && groupParam!=null){
					Intent intent = new Intent(mContext,FollowWebActivity.class);
					intent.putExtra("type", type);
					String dateTime = param.get("dateTime");
					if(!TextUtils.isEmpty(dateTime)){
						// dateTime goes through Long.parseLong, so it must be all digits; it is
						// then formatted by TimeUtils.getSimpleDate, and an empty or missing value
						// leaves the extra off.
						intent.putExtra("dateTime", TimeUtils.getSimpleDate(Long.parseLong(dateTime)));	
					}
					intent.putExtra("orderCareId", param.get("careItemId"));
					intent.putExtra("orderId", groupParam.orderId);
					mContext.startActivity(intent);
				}
			} else if("9".equals(bizType)){
				Intent intent = new Intent(mContext,WebActivity.class);
				// WebActivity starts even when no image-text payload exists, in which case it gets
				// no title or url extras.
				ImgTextMsgV2 imgTextMsgV2 = getImgTextMsgV2(chatMessage);
				if(imgTextMsgV2!=null){
					intent.putExtra("title", imgTextMsgV2.getTitle());
					intent.putExtra("url", imgTextMsgV2.getUrl());
				}
				String articleId = param.get("bizId");
				// The view report is queued before the page opens, and its outcome never changes
				// which screen is shown.
				viewArticle(articleId);
				mContext.startActivity(intent);
			} else if("10".equals(bizType)){
				Intent intent = new Intent(mContext,PlanEditActivity.class);
				intent.putExtra("packId", param.get("bizId"));
				String docId = chatMessage.fromUserId;
				intent.putExtra("doctorid",docId );
				// The sender is taken as the doctor, and the display name is looked up in the
				// group's member list by that id.
				intent.putExtra("doctorName", ChatActivityUtilsV2.getUserForId(adapter.groupInfo, docId).name);
				mContext.startActivity(intent);
			} else if("7".equals(bizType)){
				String type = param.get("type");
				// The first chain only chooses a title: type 10, 20, 30, 40 or 50 each give a
				// fixed label, and any other type leaves it empty. The second chain does the
				// routing. For example, type 30 with status 2 opens PlanFeedbackActivity titled
				// with the type-30 label, and a status outside 0 to 3 opens nothing.
				String title = "";
				if("10".equals(type)){
					title = "病情跟踪";
				}
				if("20".equals(type)){
					title = "用药关怀";
				}
				if("30".equals(type)){
					title = "生活量表";
				}
				if("40".equals(type)){
					title = "调查表";
				}
				if("50".equals(type)){
					title = "检查检验项";
				}
				
				if("20".equals(type)){//用药
					// On this card, type 20 goes to AdviceActivity with recipeId, whereas
					// onClickTextAndUri sends type 20 to PlanMedicineManagerActivity with
					// careItemId.
					Intent intent = new Intent(mContext,AdviceActivity.class);
					intent.putExtra("name", title);
					intent.putExtra("recipe_id", param.get("recipeId"));
					mContext.startActivity(intent);
				} else if("50".equals(type)){//检查检验项
					Intent intent = new Intent(mContext,MyCheckListDetailActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("orderType", 4);
					intent.putExtra("careItemId", param.get("careItemId"));
					mContext.startActivity(intent);
				} else if("30".equals(type)){//生活量表
					String status = param.get("status");
					if("0".equals(status)||"1".equals(status)){
						Intent intent = new Intent(mContext,PlanExam1Activity.class);
						intent.putExtra("title", title);
						intent.putExtra("careItemId", param.get("careItemId"));
						mContext.startActivity(intent);
					}
					if("2".equals(status)||"3".equals(status)){
						Intent intent = new Intent(mContext,PlanFeedbackActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("careItemId", param.get("careItemId"));
						mContext.startActivity(intent);
					} 
				} else if("10".equals(type)||"40".equals(type)){//病情跟踪/调查表
					String status = param.get("status");
					if("0".equals(status)||"1".equals(status)){
						Intent intent = new Intent(mContext,PlanExamActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("careItemId", param.get("careItemId"));
						mContext.startActivity(intent);
					}
					if("2".equals(status)||"3".equals(status)){
						Intent intent = new Intent(mContext,PlanFeedbackActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("careItemId", param.get("careItemId"));
						mContext.startActivity(intent);
					}
				}
			}
		}
	}
	
	/**
	 * POSTs the article id with the IM SDK access token to VISIT_ARTICLE, and both callbacks only
	 * log. The request has no tag, so the cancelAll(this) in queryPackageInfo leaves it alone. The
	 * queue is fetched with the application instance rather than mContext.
	 */
	private void viewArticle(final String articleId) {
		StringRequest request = new StringRequest(Request.Method.POST, Constants.VISIT_ARTICLE , 
			    new Response.Listener<String>() {
			        @Override
			        public void onResponse(String response) {
						// Inside the anonymous listener, getClass() names the listener class, so
						// that class is the log tag.
						Logger.d(getClass().getName(), "view article response:" + response);
			        }
			    }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
			        	Logger.d(getClass().getName(),"view article err:"+error.getMessage());
			        }
			    }) {
			   @Override
			    protected Map<String, String> getParams() throws AuthFailureError {
			        Map<String, String> map = new HashMap<String, String>();
			        map.put("access_token", ImSdk.getInstance().accessToken);
			        map.put("articleId", articleId);
			        return map;
			    }
			};
			RequestQueue requestQueue = VolleyUtil.getQueue(DApplication.getInstance());
			requestQueue.add(request);
	}

	@Override
	public void onClickMpt10(ChatMessagePo chatMessage,
			ChatAdapterV2 adapter, View v) {
		//卡片10
		Map<String, String> param = getParam(chatMessage);
		if(param!=null){
			String bizType = param.get("bizType");
			String bizId = param.get("bizId");
			// On this card, bizType 4 carries the doctor's id in bizId, unlike onClickOtherUser,
			// which uses the sender id.
			if("4".equals(bizType)){
				Intent intent = new Intent(mContext,DoctorInfoActivity.class);
				String ownerId = UserSp.getInstance(mContext).getUserId("");
				intent.putExtra("ownerId", ownerId);
				intent.putExtra("friendId", bizId);
				mContext.startActivity(intent);
			} else if("6".equals(bizType)){
				// For bizType 6, bizId is the order id, and the card footer text is passed on as
				// appointTime.
				String orderId = param.get("bizId");
				Intent intent = new Intent(mContext,TelPackagePayActivity.class);
				intent.putExtra("orderId", orderId);
				ImgTextMsgV2 imgTextMsgV2 = getImgTextMsgV2(chatMessage);
				if(imgTextMsgV2!=null){
					intent.putExtra("appointTime", imgTextMsgV2.getFooter());	
				}
				mContext.startActivity(intent);
			}
			
		}
	
	}
	
	@Override
	public void onClickNewMpt16(ChatMessagePo message, ChatAdapterV2 adapterV2,
			View v) {
		// A multi-article message opens only the first entry's url; an empty or missing list opens
		// nothing.
		MultiMpt multi = JSON.parseObject(message.param, MultiMpt.class);
		ImgTextMsgV2 imgTextMsg = null;
		List<ImgTextMsgV2> list = multi.list;
		if(list!=null && list.size()>0){
			imgTextMsg = list.get(0);
		}
		if(imgTextMsg!=null){
			String url = imgTextMsg.url;
			Intent intent = new Intent(mContext,WebActivity.class);
			intent.putExtra("url", url);
			mContext.startActivity(intent);
		}
	}
	
	@Override
	public void onClickNewMpt17(ChatMessagePo chatMessage,
			ChatAdapterV2 chatAdapterV2, View v) {
		ImgTextMsgV2 imgTextMsg = getImgTextMsgV2(chatMessage);
		if(imgTextMsg!=null){
			String url = imgTextMsg.url;
			Intent intent = new Intent(mContext,WebActivity.class);
			intent.putExtra("url", url);
			mContext.startActivity(intent);
		}
	}

	@Override
	public void onClickTextAndUri(ChatMessagePo chatMessage,
			ChatAdapterV2 chatAdapterV2, View v) {
		// Routing happens in two stages. First, structured bizParam fields are tried, and any
		// match ends the method. Otherwise it falls back to opening the message's uri.
		ChatMessageV2.TextAndUriMsgParam param = JSON.parseObject(chatMessage.param, ChatMessageV2.TextAndUriMsgParam.class);
		ChatGroupPo.ChatGroupParam groupParam = JSON.parseObject(chatAdapterV2.groupInfo.param,ChatGroupPo.ChatGroupParam.class);
		if(param.bizParam!=null){
			// Values go through String.valueOf, so a numeric 10 in the JSON compares equal to
			// "10".
			String type = param.bizParam.get("type") == null ? null : String.valueOf(param.bizParam.get("type"));
			String careItemId = param.bizParam.get("careItemId") == null ? null : String.valueOf(param.bizParam.get("careItemId"));
			// The structured route needs a non-empty type plus a careItemId, except for type 80,
			// which needs none. For example, type 80 alone reaches restoreHelp, while type 60 with
			// a careItemId reaches the final return without opening anything or falling back to
			// the uri.
			if(!TextUtils.isEmpty(type) && (!TextUtils.isEmpty(careItemId) || "80".equals(type))){
				String title = "";
				if("10".equals(type)){
					title = "病情跟踪";
				}
				if("20".equals(type)){
					title = "用药关怀";
				}
				if("30".equals(type)){
					title = "生活量表";
				}
				if("40".equals(type)){
					title = "调查表";
				}
				if("50".equals(type)){
					title = "检查检验项";
				}
				if("80".equals(type)){
					title = "求助";
				}
				if("20".equals(type)){
					Intent intent = new Intent(mContext,PlanMedicineManagerActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("careItemId", careItemId);
					mContext.startActivity(intent);
					return;
				} else if("50".equals(type)){
					Intent intent = new Intent(mContext,MyCheckListDetailActivity.class);
					intent.putExtra("careItemId", careItemId);
					intent.putExtra("orderType",4);
					mContext.startActivity(intent);
					return;
				} else if("10".equals(type)||"30".equals(type)||"40".equals(type)){
					Intent intent = new Intent(mContext,PlanFeedbackActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("careItemId", careItemId);
					mContext.startActivity(intent);
					return;
				} else if("80".equals(type)){
					// Only the health-plan chat screen supports restoreHelp; from any other chat
					// activity, type 80 does nothing.
					if(mContext instanceof Patient2DoctorHealthPlanChatActivity){
						Patient2DoctorHealthPlanChatActivity chatActivity = (Patient2DoctorHealthPlanChatActivity)mContext;
						chatActivity.restoreHelp();
					}
				}
				return;
			}
		}
		
		// The same JSON is parsed again with the httppolling message class to read its uri field.
		com.bellalia.im.httppolling.entity.ChatMessageV2.TextAndUriMsgParam param2 = JSON.parseObject(chatMessage.param,com.bellalia.im.httppolling.entity.ChatMessageV2.TextAndUriMsgParam.class);
		String uri = param2.uri;
		String url = uri;
		// The session token goes only to the app's own web server, not to a link the sender chose elsewhere.
		if (Uri.parse(Constants.API_BASE_WEB_URL).getHost().equals(Uri.parse(uri).getHost())) {
			// Parameters are appended with "&", so the uri is expected to carry a query string
			// already; userType=1 is added for every host, not only the app's own.
			url += "&access_token=" + UserSp.getInstance(mContext).getAccessToken("");
		}
		url += "&userType=1";
		Intent intent = new Intent(mContext,WebActivity.class);
		intent.putExtra("url", url);
		mContext.startActivity(intent);
	}

	/**
	 * Looks up a service package by id and, on success, hands the result to handleResponse. It
	 * first cancels pending requests tagged with this handler, so that after repeated taps only
	 * the latest lookup completes.
	 */
	private void queryPackageInfo(final String packageId,final String userId) {
		RequestQueue requestQueue = VolleyUtil.getQueue(mContext);
		requestQueue.cancelAll(this);
		StringRequest request = new StringRequest(Request.Method.POST, Constants.QUERY_PACK_BY_ID, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						handleResponse(response,userId);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showErrorNet(mContext);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(mContext).getAccessToken(""));
				map.put("id", packageId);
				return map;
			}
		};
		// A 20-second timeout with zero retries and no backoff means a slow server ends in one
		// network-error toast rather than a repeated POST.
		request.setRetryPolicy(
				new DefaultRetryPolicy(
						20000, 
						0, 
						0.0f));
		// This tag is what lets the cancelAll(this) call above find earlier lookups.
		request.setTag(this);
		requestQueue.add(request);
	}
	
	private void handleResponse(String response,String userId) {
		// Continues only when resultCode is 1 and data is present; any other answer is dropped
		// without a message.
		ObjectResult<ServiceResponse.ServiceModel> serviceResult = JSON.parseObject(response,
				new TypeReference<ObjectResult<ServiceResponse.ServiceModel>>() {
				});
		if (serviceResult != null && serviceResult.getResultCode() == 1 && serviceResult.getData() != null) {
			String packageType = getPackageType(serviceResult.getData());
			if (packageType != null) {
				// 获取用户信息
				Friend friend = FriendDao.getInstance().getFriend(UserSp.getInstance(DApplication.getInstance()).getUserId(""), userId);
				Intent intent = new Intent(mContext, ConsultServiceActivity.class);
				intent.putExtra("service", serviceResult.getData());
				if(friend != null){
					intent.putExtra("name", friend.getName());
					intent.putExtra("hospital", friend.getHospital());
					intent.putExtra("position", friend.getTitle());
				}
				intent.putExtra("method", packageType);
				intent.putExtra("doctorId", userId);
				mContext.startActivity(intent);
			}
		}
	}
	
	/**
	 * Maps price and packType to a consult method: price 0 with packType 1 gives "free", a
	 * non-zero price with packType 1 gives "text", and a non-zero price with packType 2 gives
	 * "book". Everything else gives null, including price 0 with packType 2, and handleResponse
	 * then opens nothing.
	 */
	private String getPackageType(ServiceResponse.ServiceModel service) {
		if (service.getPrice() == 0 && service.getPackType() == 1) {
			return "free";
		} else if (service.getPrice() != 0 && service.getPackType() == 1) {
			return "text";
		} else if (service.getPrice() != 0 && service.getPackType() == 2) {
			return "book";
		} else {
			return null;
		}
	}

}
