/*
 * Screen where the logged-in user writes a friend request to another user and sends it to the
 * server. onCreate binds the views and reads the recipient's id, name and type from the launching
 * intent. Pressing send builds a ChatMsgEntity for the request, posts the text to the apply
 * endpoint and closes the screen at once. When the server answers with resultCode 1, the returned
 * friend is written to the local friend table and the chat sessions are updated. The request is
 * then stored as sent, and observers are told about new messages.
 */
package com.bellalia.im.activities;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;
import com.bellalia.im.db.AuthMessageDao;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.db.dao.SessionMessageDBDao;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.model.ObserverManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SendHelloActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SendHelloActivity.class.getSimpleName();
    private int toUserType;
    private String toUserId;
    private String toUserName;

    @Nullable
    @Bind(R.id.request_edit)
    EditText request_edit;          //验证请求内容

    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.add_send_btn)
    Button send_button;

    private ServiceConnection mConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_send_hello);
        // Binding has to follow setContentView, because the binder looks the views up in the
        // layout that was just set.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        toUserId = getIntent().getStringExtra("toUserId");
        toUserName = getIntent().getStringExtra("toUserName");
        // The recipient type defaults to 0 when the launching intent has no toUserType extra.
        toUserType=getIntent().getIntExtra("toUserType",0);
        Log.e(TAG,"传进来，toUserId:"+toUserId);
        Log.e(TAG,"传进来，toUserName:"+toUserName);
        Log.e(TAG,"传进来，toUserType:"+toUserType);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.add_send_btn)
    void onSendBtnClicked() {
        // request_edit is bound as optional, so this line needs the layout to contain the text
        // field.
        String info = request_edit.getText().toString();
        sendRequst(info);
        // finish() runs right after the request is queued, without waiting for the reply, and the
        // result is handled later by the Volley callbacks set up in applyAdd.
        finish();
    }

    /** The request as the sent-requests list keeps it, once the server has taken it. */
    private ChatMsgEntity mHello;

    private void sendRequst(String info) {
        // The sender's id and name come from the login user kept on the application object, and
        // the sender type comes from Constants.currentUserType.
        User mLoginUser = DApplication.getUniqueInstance().mLoginUser;
        mHello = new ChatMsgEntity();
        mHello.setFromUserId(mLoginUser.getUserId());
        mHello.setFromUserName(mLoginUser.getName());
        mHello.setStrFromType(Constants.currentUserType);
        mHello.setToUserId(toUserId);
        mHello.setToUserName(toUserName);
        mHello.setStrToType(toUserType);
        mHello.setMsgType(ChatMsgEntity.ChatMsgType.chatMsgTypeFriendApply);
        mHello.setPresenceStatus(ChatMsgEntity.ChatMsgApplyType.chatMsgApplying);
        mHello.setMsgContent(info);
        // The four hyphens are removed from the random UUID, so
        // 123e4567-e89b-12d3-a456-426614174000 becomes the 32-character id
        // 123e4567e89b12d3a456426614174000.
        mHello.setMsgId(UUID.randomUUID().toString().replaceAll("-", ""));
        mHello.setTimeSend(TimeUtils.getCurrentTime());
        // mHello is only kept in memory here, and getResponse writes it to AuthMessageDao once the
        // server has accepted the request.
        applyAdd(info);

    }
    public void applyAdd(final String info) {
        RequestQueue mQueue = VolleyUtil.getQueue(this);
        // Cancels any pending request tagged with this activity; the new request gets the same tag
        // below, so a later call cancels this one too.
        mQueue.cancelAll(SendHelloActivity.this);
        StringRequest request = new StringRequest(Request.Method.POST,
                Constants.APPLY_ADD, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                getResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(context);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("toUserId", toUserId);
                map.put("applyContent", info);
                return map;
            }
        };
        // A 5000 ms timeout, no retries and a backoff multiplier of 1.0 mean a slow or failed call
        // reaches the error listener once and shows a network error toast.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
        request.setTag(this);
        mQueue.add(request);
    }
    /**
     * Expects {resultCode, resultMsg, data}. Only resultCode 1 counts as success, and data then
     * holds the friend JSON. Any parse or null failure is caught, printed and shown as a failure toast.
     */
    public void getResponse(String response) {
        ArrayResult<Void> result = new ArrayResult<Void>();
        try {
            // fastjson's getIntValue gives 0 for a missing resultCode, which takes the else branch
            // and shows resultMsg.
            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            if (result.getResultCode() == 1) {
                String data = jsonObject.getString("data");
                Gson gson=new Gson();
                Friend friend=new Friend();
                friend=gson.fromJson(data,Friend.class);
                //本地数据库更新,写进FriendDao里
                    friend.setOwnerId(UserSp.getInstance(context).getUserId(""));
                    FriendDao.getInstance().createOrUpdateFriend(friend);
                    SessionMessageDBDao.updateChatMessage(friend);
                    AuthMessageDao.addMySend(mHello, toUserType);
                    // Observers are notified only after the database writes, so they read the
                    // updated friend and messages.
                    ObserverManager.getInstance().notifyNewMsg(null,true);

                    ToastUtil.showToast(context, "添加成功");
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "添加失败");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
