/*
 * Polls the server for system notifications in a loop. executeTask() cancels any poll still in
 * flight and takes the newest stored notification id as the cursor. It then POSTs the user, group,
 * cursor and page size. A parsed reply with result code 1 goes to the registered listener, and a
 * handler message reruns executeTask() ten seconds later. Network errors and unparsable replies
 * also reschedule, while a null reply or another result code ends the loop until executeTask() is
 * called again. setUserId() and setGroupId() should be called first, since the parameters are read
 * when the request body is built, and cancelTask() stops the loop.
 */
package com.bellalia.im.httppolling.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.db.dao.SystemNotificationDBDao;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.httppolling.http.bean.NotificationPollingBean;
import com.bellalia.imsdk.net.PollingURLs;

import java.util.HashMap;
import java.util.Map;

public class NotificationPolling {

    private static String TAG = NotificationPolling.class.getSimpleName();

    /**
     * Each poll waits up to 20 seconds, and the retry policy below allows no retries.
     */
    private static final int TIMEOUT = 20000;
    /**
     * The delay in milliseconds between the end of one poll and the start of the next.
     */
    private static final long POLLING_TIME = 10000;
    private static final int PAGE_SIZE = 20;
    private RequestQueue mRequestQueue;
    private static NotificationPolling mInstance;
    private String mGroupId;
    private static final int HANDLER_MSG_POLLING = 0x01;
    private String mOwnerUserId;
    private static Context mContext;
    private String mLastestMsgId;

    /**
     * A Handler built without a Looper binds to the looper of the thread that first initialises
     * this class, so scheduled polls run executeTask() on that thread.
     */
    private static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case HANDLER_MSG_POLLING:
                    NotificationPolling.getInstance(mContext).executeTask();
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };


    private MessageReceivable mMessageListener;
    private NotificationPolling() {
    }

    private NotificationPolling(Context context) {
        mContext = context;
        mRequestQueue = VolleyUtil.getQueue(mContext);
    }

    public void setMessageReceiverListener (MessageReceivable messageListener) {
        this.mMessageListener = messageListener;
    }

    /**
     * Only the application context is kept, and once the instance exists the context passed to
     * later calls is ignored.
     */
    public static NotificationPolling getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NotificationPolling.class) {
                mInstance = new NotificationPolling(context.getApplicationContext());
            }
        }

        return mInstance;
    }

    /**
     * 开始轮询
     */
    public void executeTask() {
        if (mRequestQueue != null) {
            // Volley delivers no callback for a cancelled request, so the cancelled poll cannot
            // schedule another one of its own.
            mRequestQueue.cancelAll(TAG);
        }

        // If no notification is stored, the cursor from the previous poll is kept. It becomes an
        // empty string only when it has never been set or was reset by cancelTask().
        SystemNotificationDB s = SystemNotificationDBDao.geLatelyTimeMessage();
        if (s != null) {
            mLastestMsgId = s.messageId;
        }
        if(mLastestMsgId == null) {
            mLastestMsgId = "";
        }

        StringRequest request = new StringRequest(Request.Method.POST, PollingURLs.getMessage,
                // 200 response
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logger.v("HomeNotification", "polling response=" + response);
                        NotificationPollingBean notificationPollingBean;
                        try {
                            notificationPollingBean = JSON.parseObject(response,
                                    NotificationPollingBean.class);
                        } catch (JSONException e) {
                            Log.w(TAG, "onResponse() parse failed", e);
                            // 继续轮询
                            nextPolling(POLLING_TIME);
                            return;
                        }
                        // Returning here without nextPolling() ends the loop.
                        if(notificationPollingBean == null
                                || notificationPollingBean.resultCode != 1) {
                            return;
                        }
                        // The listener is notified before the next poll is scheduled.
                        dispatchMessage(notificationPollingBean);
                        // 继续轮询
                        nextPolling(POLLING_TIME);
                    }
                },
                // error response
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.w(TAG, "onErrorResponse()");
                        // 继续轮询
                        nextPolling(POLLING_TIME);
                    }
                }) {

            /**
             * 获取轮询参数
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // 一次最多取20条消息
                Map<String, String> params = new HashMap<String, String>();
                // The access token falls back to an empty string when none is stored. Null group
                // and cursor values are sent as empty strings.
                params.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
                params.put("userId", mOwnerUserId);
                params.put("groupId", (mGroupId == null) ? "" : mGroupId);
                params.put("type", "0");
                params.put("msgId", (mLastestMsgId == null) ? "" : mLastestMsgId);
                params.put("cnt", PAGE_SIZE + "");
                // 日志中不输出 access_token
                Map<String, String> logParams = new HashMap<String, String>(params);
                logParams.remove("access_token");
                Logger.v("HomeNotification", "polling params=" + logParams);
                return params;
            }
        };

        // With zero retries, a timeout goes straight to the error listener, which waits
        // POLLING_TIME and then polls again.
        DefaultRetryPolicy defaultRetry = new DefaultRetryPolicy(TIMEOUT, 0, 0f);
        request.setRetryPolicy(defaultRetry);

        request.setTag(TAG);

        mRequestQueue.add(request);
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setUserId(String userId) {
        mOwnerUserId = userId;
    }

    /**
     * The listener is called only when the reply has data with a non-null message list and a
     * listener is registered. An empty list is still passed on.
     */
    private void dispatchMessage(NotificationPollingBean notificationPollingBean) {
        if (notificationPollingBean != null && notificationPollingBean.data != null
                && notificationPollingBean.data.msgList != null) {
            if(mMessageListener !=null){
                mMessageListener.receivedMessage(notificationPollingBean);
            }

        }
    }

    private void nextPolling(long time) {

            mHandler.sendEmptyMessageDelayed(NotificationPolling.HANDLER_MSG_POLLING, time);

    }

    private void cancelPolling() {

            mHandler.removeMessages(NotificationPolling.HANDLER_MSG_POLLING);

    }

    /**
     * 取消数据拉取任务
     */
    public void cancelTask() {
        // Clearing the cursor makes the next executeTask() start from the stored notifications or
        // from an empty id. The pending handler message is removed before in-flight requests are
        // cancelled, so neither path can start a new poll.
        mLastestMsgId = null;
        cancelPolling();
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
        }
    }

    /**
     * Receives each successful poll reply from the Volley success callback, on the thread Volley
     * delivers responses on.
     */
    public interface MessageReceivable{
        public void receivedMessage(NotificationPollingBean notificationPollingBean);
    }
}
