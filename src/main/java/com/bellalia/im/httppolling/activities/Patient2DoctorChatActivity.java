/*
 * Runs a patient-side chat screen with a doctor for one consultation order, where the patient
 * cannot type and the header and footer follow the order's status. onHeaderLayoutLoaded reads the
 * pack type, order id and doctor id from the launch intent before initView builds the header and
 * the footer panel, so those fields are set before any status handling. onBusinessData turns the
 * chat group's bizStatus and param JSON into header text, input visibility and follow-up
 * HttpCommClient calls. Those calls report back through mHandler by message code: 0 for order
 * detail, 1 for cancel, and 2201 to 2203 for the evaluation steps. Two Volley requests serve the
 * continue-consultation flow, and a payment broadcast dismisses the pay popup and triggers a
 * refresh.
 */
package com.bellalia.im.httppolling.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.AddEvaluationResponse;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItem;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItemResponse;
import com.bellalia.dgrouppatient.http.bean.IsEvaluatedResponse;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.http.bean.OrderStatusBean;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.me.BuyActivity;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.bellalia.dgrouppatient.ui.me.OrderDetailActivity;
import com.bellalia.dgrouppatient.ui.me.ReportDetailActivity;
import com.bellalia.dgrouppatient.ui.patientcase.PatientDiseaseInfoActivity;
import com.bellalia.dgrouppatient.ui.treatment.TreatmentRecordActivity;
import com.bellalia.dgrouppatient.widget.dialog.DoctorServiceListDialog;
import com.bellalia.dgrouppatient.widget.dialog.MessageDialog;
import com.bellalia.dgrouppatient.widget.dialog.PatientEvaluateDialog;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.utils.ImUtils;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.net.ImPolling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Patient2DoctorChatActivity extends AppBaseChatActivity {

    private final static String TAG = Patient2DoctorChatActivity.class.getSimpleName();
    /**
     * Intent extra keys that openUI writes and onHeaderLayoutLoaded reads; the group name, group
     * id and user id use literal keys instead.
     */
    public static final String INTENT_EXTRA_PACK_TYPE = "intent_extra_packet_type";
    public static final String INTENT_EXTRA_ORDER_ID = "intent_extra_order_id";
    /**
     * Message code for mHandler; kept apart from 0, 1 and the 2201 to 2203 evaluation codes so the
     * switch cases never collide.
     */
    private static final int HANDLER_SENDOVERTIME_MSG = 3;

    /**
     * Pack type values compared against mPackType in initView, in the order-detail menu item and
     * in onBusinessData; a launch without the extra falls back to freeConsultative.
     */
    public static final int freeConsultative = 0;
    public static final int payConsultative = 1;
    public static final int TelConsultative = 2;
    public static final int patientReport = 3;

    TextView mFriendNameView;
    ImageButton mDetailButton;
    RelativeLayout authStateTip_layout;
    TextView orderStatusTextView;
    TextView orderStatusDesc;
    TextView serviceTypeText;

    private String mGroupName;
    private String mOrderId;
    private int mPackType;

    /**
     * Registered in onCreate and unregistered in onDestroy only when non-null, so its lifetime
     * matches the activity.
     */
    private payReceiver payReceiver;

    /**
     * Header menu popup; onGroupChatSetting builds a new one on every tap and cancelPopView
     * dismisses it.
     */
    private PopupWindow mPopWindow;

    /**
     * Registers at runtime for the payment-success action, so the broadcast reaches this screen
     * only while the activity exists.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        payReceiver = new payReceiver();
        filter.addAction("action.receive.pay.success");
        registerReceiver(payReceiver, filter);
    }

    /**
     * Reacts to a completed payment: the order no longer needs the pay prompt, so the popup is
     * closed first and fresh data is requested afterwards.
     */
    private class payReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("p2dchat", "payReceiver");
            if (popView != null && popView.isShowing()) {
                popView.dismiss();
            }
            pollImmediately();
            fetchBizStatus();
        }
    }


    /**
     * Inflates with attachToRoot false; the parent only supplies layout params, and the returned
     * view goes back to the base class.
     */
    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.im_header_patient2doctor_chat, parent, false);
    }

    /**
     * The extras must be read before initView, because initView switches on mPackType; a missing
     * order id stays null and is forwarded as a null extra later.
     */
    @Override
    protected void onHeaderLayoutLoaded(View view) {
        mPackType = getIntent().getIntExtra(INTENT_EXTRA_PACK_TYPE, freeConsultative);
        mOrderId = getIntent().getStringExtra(INTENT_EXTRA_ORDER_ID);
        mUserId = getIntent().getStringExtra("intent_extra_user_id");
        mGroupName = getIntent().getStringExtra("intent_extra_group_name");

        initView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The input bar starts hidden; onBusinessData shows it again for statuses 1, 3, 15 and 16
        // and hides it for the others.
        initReceiver();
        mChatBottomView.setVisibility(View.GONE);//这个界面没有输入框
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the header views, labels the service type, loads the title from the local group record
     * and installs the footer panel.
     */
    private void initView(View header) {

        mFriendNameView = (TextView) header.findViewById(R.id.privateChat_friendName_textView);
        mDetailButton = (ImageButton) header.findViewById(R.id.detail_btn);

        authStateTip_layout = (RelativeLayout) header.findViewById(R.id.authStateTip_layout);
        orderStatusTextView = (TextView) header.findViewById(R.id.order_status_textView);
        orderStatusDesc = (TextView) header.findViewById(R.id.order_status_desc);
        serviceTypeText = (TextView) header.findViewById(R.id.service_type_text);
        // Report orders also hide the detail button, so the header menu in onGroupChatSetting
        // cannot be opened for them; unknown types keep the layout's label.
        switch (mPackType) {
            case freeConsultative:
                serviceTypeText.setText("免费");
                break;
            case payConsultative:
                serviceTypeText.setText("图文");
                break;
            case TelConsultative:
                serviceTypeText.setText("电话");
                break;
            case patientReport:
                serviceTypeText.setText("报到");
                mDetailButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The title comes from the stored chat group only when a group id was passed and the
        // record exists; otherwise the name view keeps its layout text.
        if (getIntent().getStringExtra("intent_extra_group_id") != null) {
            ChatGroupDao dao = new ChatGroupDao(context, ImUtils.getLoginUserId());
            ChatGroupPo po = dao.queryForId(getIntent().getStringExtra("intent_extra_group_id"));
            if (po != null) {
                mFriendNameView.setText(po.name);
            }
        }

        // Both header buttons go through onClick, which dispatches on the view id.
        mDetailButton.setOnClickListener(this);
        header.findViewById(R.id.privateChat_back_btn).setOnClickListener(this);

        //footer
        dealWithEvaluate();
    }

    /**
     * Clears the container and inflates the footer into it as root, so the new view is attached at
     * once; the consultative_tv and consultative_more fields are rebound here and the button's
     * listener is reset to this activity (continue consultation). onBusinessData calls this again
     * for finished orders, so any earlier "rate now" listener is replaced.
     */
    private void dealWithEvaluate() {
        mBtmExtraCotainer.removeAllViews();
        View vBtmStatus = getLayoutInflater().inflate(R.layout.activity_patient2doctor_chat_btm, mBtmExtraCotainer);
        consultative_tv = (TextView) vBtmStatus.findViewById(R.id.consultative_tv);
        consultative_more = (TextView) vBtmStatus.findViewById(R.id.consultative_more);
        consultative_more.setOnClickListener(this);
    }

    /**
     * Dismisses both popups before finishing, so neither outlives the window it is anchored to.
     */
    void onBackBtnClicked() {
        cancelPopView();
        finish();
    }

    /**
     * Each popup may never have been created, which is why null is checked before the showing
     * state.
     */
    private void cancelPopView() {
        if (popView != null && popView.isShowing()) {
            popView.dismiss();
        }
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }


    /**
     * Assigned in dealWithEvaluate, which initView calls; mHandler and onBusinessData write these
     * views, so they rely on the header having been loaded first.
     */
    TextView consultative_tv;
    TextView consultative_more;

    /**
     * Opens the doctor's profile, with the logged-in user as owner and the chat partner as friend.
     */
    public void OnConsultativeMore() {
        Intent intent = new Intent(context, DoctorInfoActivity.class);
        intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
        intent.putExtra("friendId", mUserId);
        startActivity(intent);
    }


    /**
     * Filled by getMoreDoctorService; the list dialog's click position indexes straight into it,
     * so it must not change while the dialog is open.
     */
    private List<ServiceResponse.ServiceModel> mServiceDatas;

    /**
     * Pay prompt created by initPopView; the payment receiver, the cancel-order reply and status 3
     * all dismiss it.
     */
    private PopupWindow popView;

    /**
     * Fetches the doctor's service packs for continue consultation. cancelAll with the same tag
     * drops any pending request first, so repeated taps leave one request in flight. The response
     * handling goes on only when resultCode is 1 and data exists; otherwise the spinner is just
     * dismissed.
     */
    private void getMoreDoctorService() {
        mDialog.show();

        RequestQueue queue = VolleyUtil.getQueue(context);
        queue.cancelAll("getMoreDoctorService");
        StringRequest request = new StringRequest(Request.Method.POST,
                Constants.QUERY_PACK,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        mDialog.dismiss();
                        Logger.d(TAG, "____response" + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        // getIntValue yields 0 for a missing key, so a body without resultCode is
                        // handled like a failure.
                        if (jsonObject.getIntValue("resultCode") == 1) {
                            String data = jsonObject.getString("data");
                            if (data != null) {
                                mServiceDatas = JSON.parseArray(data, ServiceResponse.ServiceModel.class);
                                dealWithServiceDatas();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialog.dismiss();
                        ToastUtil.showErrorNet(context);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Parameters are built when Volley sends the request, so mUserId is read at send
                // time and not when the request was created.
                map.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
                map.put("doctorId", mUserId);
                map.put("status", "1");
                return map;
            }
        };

        // 5000 ms timeout with zero retries, so a slow server produces one error toast instead of
        // repeated posts; the multiplier only applies between retries.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        request.setTag("getMoreDoctorService");
        queue.add(request);
    }

    /**
     * A non-empty list opens the pack picker, an empty list opens the doctor's profile, and a null
     * list does nothing; the spinner is dismissed in every case.
     */
    private void dealWithServiceDatas() {
        if (mServiceDatas != null) {
            if (mServiceDatas.size() > 0) {
                final DoctorServiceListDialog dialog = new DoctorServiceListDialog(this, mServiceDatas);
                dialog.setOnListItemClickListener(new DoctorServiceListDialog.onListItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        Intent intent = new Intent(Patient2DoctorChatActivity.this, FillInfoActivity.class);
                        ServiceResponse.ServiceModel serviceModel = mServiceDatas.get(position);
                        // Pack type 0 first checks for an order already running with this doctor;
                        // 1 maps to "text" and 2 to "book", and any other type sends a null
                        // method.
                        if (serviceModel.getPackType() == 0) {
                            getOrderStatus(serviceModel);
                            dialog.dismiss();
                        } else {
                            String method = null;
                            if (serviceModel.getPackType() == 1) {
                                method = "text";
                            } else if (serviceModel.getPackType() == 2) {
                                method = "book";
                            }
                            intent.putExtra("name", mFriendNameView.getText().toString());
                            intent.putExtra("price", serviceModel.getPrice());
                            intent.putExtra("serviceName", serviceModel.getName());
                            intent.putExtra("doctorid", mUserId);
                            intent.putExtra("packId", serviceModel.getId() + "");
                            intent.putExtra("method", method);
                            // The current order id travels with every purchase intent, so
                            // FillInfoActivity receives it even when the pack changes.
                            intent.putExtra("orderId", mOrderId);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            } else {
                Intent intent = new Intent(context, DoctorInfoActivity.class);
                intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
                intent.putExtra("friendId", mUserId);
                startActivity(intent);

            }
        }

        mDialog.dismiss();

    }

    /**
     * Looks up the order between this doctor and the logged-in user before a free pack is bought.
     * Status "2" or "3" offers to jump to that conversation; any other status, null data or a
     * network error opens FillInfoActivity with method "online" and the fromIM marker. A
     * resultCode other than 1 only dismisses the spinner.
     */
    private void getOrderStatus(final ServiceResponse.ServiceModel serviceModel) {
        mDialog.show();

        RequestQueue queue = VolleyUtil.getQueue(context);
        queue.cancelAll("getOrderStatus");
        StringRequest request = new StringRequest(Request.Method.POST,
                Constants.API_BASE_URL + "pack/order/getOrderByDoctorAndUser",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        mDialog.dismiss();

                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getIntValue("resultCode") == 1) {
                            String data = jsonObject.getString("data");
                            if (data != null) {
                                OrderStatusBean orderStatusModel = JSON.parseObject(data, OrderStatusBean.class);
                                // For example, a returned order with status "3" and gid G shows
                                // the dialog carrying G, its order id and the pack's doctor id,
                                // and the purchase screen is not opened.
                                if (orderStatusModel != null && (orderStatusModel.getOrderStatus().equals("2") || orderStatusModel.getOrderStatus().equals("3"))) {
                                    showMesageDialog(mFriendNameView.getText().toString(), orderStatusModel.getGid(), orderStatusModel.getOrderId(), serviceModel.getDoctorId());
                                } else {
                                    Intent intent = new Intent(Patient2DoctorChatActivity.this, FillInfoActivity.class);
                                    intent.putExtra("name", mFriendNameView.getText().toString());
                                    intent.putExtra("price", serviceModel.getPrice());
                                    intent.putExtra("serviceName", serviceModel.getName());
                                    intent.putExtra("doctorid", mUserId);
                                    intent.putExtra("packId", serviceModel.getId() + "");
                                    intent.putExtra("method", "online");
                                    intent.putExtra("orderId", mOrderId);
                                    intent.putExtra("fromIM", "fromIM");
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(Patient2DoctorChatActivity.this, FillInfoActivity.class);
                                intent.putExtra("name", mFriendNameView.getText().toString());
                                intent.putExtra("price", serviceModel.getPrice());
                                intent.putExtra("serviceName", serviceModel.getName());
                                intent.putExtra("doctorid", mUserId);
                                intent.putExtra("packId", serviceModel.getId() + "");
                                intent.putExtra("method", "online");
                                intent.putExtra("fromIM", "fromIM");
                                intent.putExtra("orderId", mOrderId);
                                startActivity(intent);
                            }

                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialog.dismiss();
                        ToastUtil.showErrorNet(context);
                        // After a failed lookup the toast is shown and the purchase still
                        // proceeds, so a network error does not block buying.
                        Intent intent = new Intent(Patient2DoctorChatActivity.this, FillInfoActivity.class);
                        intent.putExtra("name", mFriendNameView.getText().toString());
                        intent.putExtra("price", serviceModel.getPrice());
                        intent.putExtra("serviceName", serviceModel.getName());
                        intent.putExtra("doctorid", mUserId);
                        intent.putExtra("packId", serviceModel.getId() + "");
                        intent.putExtra("method", "online");
                        intent.putExtra("orderId", mOrderId);
                        intent.putExtra("fromIM", "fromIM");
                        startActivity(intent);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
                map.put("doctorId", mUserId);
                map.put("userId", UserSp.getInstance(context).getUserId(""));
                return map;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        request.setTag("getOrderStatus");
        queue.add(request);
    }

    /**
     * The confirm button finishes this screen and then opens the treatment chat for the existing
     * order, so the user does not return to this one with Back.
     */
    private void showMesageDialog(final String name, final String gid, final String orderId, final String doctorId) {

        MessageDialog messageDialog = new MessageDialog(Patient2DoctorChatActivity.this, "您正在咨询该医生，是否查看？");

        messageDialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                Patient2DoctorTreatChatActivity.openUI(Patient2DoctorChatActivity.this, name, gid, doctorId, orderId);

            }
        });

        messageDialog.show();
    }

    /**
     * 顶部右侧点击
     */
    void onGroupChatSetting(View v) {
        // A fresh popup is built on every tap, and addItemListener wires its rows before it is
        // shown.
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_chat_right, null);
        addItemListener(contentView);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, together with a non-null background drawable, lets outside touches and
        // the back key close the popup; the drop-down sits 20 px below the button.
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(v, 0, 20);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the switch below covers only this header's
        // buttons and the footer button.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.privateChat_back_btn:
                onBackBtnClicked();
                break;
            case R.id.detail_btn:
                onGroupChatSetting(v);
                break;
            case R.id.consultative_more://继续咨询
                getMoreDoctorService();
                break;
        }
    }

    /**
     * Each row starts its screen and then dismisses the menu; the settings row only dismisses it.
     */
    private void addItemListener(View contentView) {
        contentView.findViewById(R.id.illness_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Patient2DoctorChatActivity.this, PatientDiseaseInfoActivity.class);
                intent.putExtra("orderId", mOrderId);
                startActivity(intent);
                mPopWindow.dismiss();

            }
        });
        contentView.findViewById(R.id.treatment_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Patient2DoctorChatActivity.this, TreatmentRecordActivity.class);
                intent.putExtra("orderId", mOrderId);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.doctor_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The doctor profile needs the stored friend record; when none exists, the tap
                // only closes the menu. A null doctor number is sent as an empty string.
                Friend friend = FriendDao.getInstance().getFriend(UserSp.getInstance(context).getUserId(""), mUserId);
                if (friend != null) {
                    Intent intent = new Intent(context, DoctorInfoActivity.class);
                    intent.putExtra("ownerId", friend.getOwnerId());
                    intent.putExtra("friendId", friend.getUserId());
                    if (friend.getDoctorNum() != null) {
                        intent.putExtra("doctorNum", friend.getDoctorNum());
                    } else {
                        intent.putExtra("doctorNum", "");
                    }
                    startActivity(intent);
                }
                mPopWindow.dismiss();

            }
        });
        contentView.findViewById(R.id.order_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Report orders open the report detail and other orders open the order detail;
                // both get the group id and hidenConsult true.
                if (mPackType == patientReport) {
                    Intent intent = new Intent(Patient2DoctorChatActivity.this, ReportDetailActivity.class);
                    intent.putExtra("orderId", mOrderId);
                    intent.putExtra("msgGroupId", mGroupId);
                    intent.putExtra("hidenConsult", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Patient2DoctorChatActivity.this, OrderDetailActivity.class);
                    intent.putExtra("orderId", mOrderId);
                    intent.putExtra("msgGroupId", mGroupId);
                    intent.putExtra("hidenConsult", true);
                    startActivity(intent);
                }
                mPopWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * The back key only finishes; popups still showing are dismissed in onDestroy.
     */
    private void doBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * Cancels any recording on the bottom view and unregisters the receiver; the null check covers
     * a destroy before onCreate reached initReceiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelPopView();
        mChatBottomView.recordCancel();
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Launch without order id or pack type, so the screen opens as a free consultation with a null
     * order id. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void openUI1(Context context, String groupName, String groudId, String userId) {
        Intent intent = new Intent(context, Patient2DoctorChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_user_id", userId);
        context.startActivity(intent);
    }

    /**
     * Full launch; orderId and packetType go under the keys that onHeaderLayoutLoaded reads.
     */
    public static void openUI(Context context, String groupName, String groudId, String userId, String orderId, int packetType) {
        Intent intent = new Intent(context, Patient2DoctorChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_user_id", userId);
        intent.putExtra(INTENT_EXTRA_ORDER_ID, orderId);
        intent.putExtra(INTENT_EXTRA_PACK_TYPE, packetType);
        context.startActivity(intent);
    }


    /**
     * Chat type code reported to the base class; removedFromGroup compares against it.
     */
    @Override
    protected int chatType() {
        return 1;
    }

    @Override
    protected void removedFromGroup(boolean isRemoved) {
        // The menu button is hidden only when both the removal flag is set and chatType() returns
        // 2.
        if (isRemoved && chatType() == 2) {
            mDetailButton.setVisibility(View.GONE);
        }
    }

    public static final int observer_msg_what_user_info_change = 111;

    /**
     * Builds the full-screen pay prompt for an unpaid order from the order detail returned under
     * message code 0.
     */
    private void initPopView(final OrderInfo bean) {
        Logger.d("p2dchat", "initPopView()");
        View contentView = LayoutInflater.from(this).inflate(R.layout.pay_layout, null);
        ImageView orderTypeImg = (ImageView) contentView.findViewById(R.id.orderTypeImg);
        TextView orderName = (TextView) contentView.findViewById(R.id.orderName);
        TextView orderDesc = (TextView) contentView.findViewById(R.id.orderDesc);
        TextView doctorName = (TextView) contentView.findViewById(R.id.doctorName);
        TextView reserveTime = (TextView) contentView.findViewById(R.id.reserveTime);
        TextView save = (TextView) contentView.findViewById(R.id.save);
        TextView cancel_order = (TextView) contentView.findViewById(R.id.cancel_order);
        TextView reserveHHMM = (TextView) contentView.findViewById(R.id.reserveHHMM);
        TextView doctorDesc = (TextView) contentView.findViewById(R.id.doctorDesc);
        // Pay opens BuyActivity; serviceName carries the int pack type rather than a name string.
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Patient2DoctorChatActivity.this, BuyActivity.class);
                intent.putExtra("name", bean.getDoctorVo().getDoctorName());
                intent.putExtra("price", bean.getPrice());
                intent.putExtra("serviceName", mPackType);
                intent.putExtra("orderId", bean.getOrderId());
                startActivity(intent);
            }
        });
        cancel_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmation dialog's onDismiss callback shows the spinner and asks
                // HttpCommClient to cancel the order under code 1, whose reply mHandler handles;
                // its onClick callback opens payment like the pay button.
                CustomDialog customDialog = new CustomDialog.Builder(Patient2DoctorChatActivity.this, new CustomDialog.CustomClickEvent() {

                    @Override
                    public void onDismiss(CustomDialog customDialog) {
                        customDialog.dismiss();
                        if (mDialog != null)
                            mDialog.show();
                        HttpCommClient.getInstance().cancelOrder(context, mHandler, 1, mOrderId);
                    }

                    @Override
                    public void onClick(CustomDialog customDialog) {
                        customDialog.dismiss();
                        Intent intent = new Intent(Patient2DoctorChatActivity.this, BuyActivity.class);
                        intent.putExtra("name", bean.getDoctorVo().getDoctorName());
                        intent.putExtra("price", bean.getPrice());
                        intent.putExtra("serviceName", mPackType);
                        intent.putExtra("orderId", bean.getOrderId());
                        startActivity(intent);
                    }
                }).setMessage("你可以先支付,再与医生更改预约时间").setPositive("确定支付").setNegative("取消订单").create();
                customDialog.show();

            }
        });
        // The price is divided by 100 in integer division, so 2550 shows as 25, followed by the
        // duration in minutes.
        orderDesc.setText(getString(com.bellalia.imsdk.R.string.text_price, new StringBuilder().append(bean.getPrice() / 100L).append("").toString()) + "/" + bean.getTimeLong() + "分钟");
        doctorName.setText(bean.getDoctorVo().getDoctorName());
        // appointTime arrives as a string and is parsed to long; the time range passes a 30-minute
        // offset (30*60*1000 ms) to build the end of the slot.
        reserveTime.setText(TimeUtils.s_long_2_str(Long.parseLong(bean.getAppointTime())));
        reserveHHMM.setText(TimeUtils.a_chat_time_format(Long.parseLong(bean.getAppointTime())) + "-" + TimeUtils.getDesignTimeMask2(Long.parseLong(bean.getAppointTime()), 30 * 60 * 1000L));
        doctorDesc.setText(bean.getDoctorVo().getTitle() + "-" + bean.getDoctorVo().getDoctorSpecialty());
        // Pack type 2 (telephone) gets the phone icon; any other type is shown as a text
        // consultation.
        if (mPackType == 2) {
            orderTypeImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.phone_call));
            orderName.setText("电话咨询");
        } else {
            orderTypeImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.comments));
            orderName.setText("图文咨询");
        }
        // The constructor requests focus, but setFocusable(false) overrides that before showing;
        // the prompt is anchored under the status bar layout.
        popView = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popView.setFocusable(false);
        popView.setBackgroundDrawable(new BitmapDrawable());
        UIHelper.showPopAsDropdown(authStateTip_layout, popView, 0, 0);
    }

    /**
     * What-codes passed to HttpCommClient for the evaluation steps and matched in mHandler.
     */
    public final int EVALUATE_ISEVALUATED = 2201;
    public final int EVALUATE_GETITEM = 2202;
    public final int EVALUATE_ADDEVALUATION = 2203;
    private PatientEvaluateDialog patientEvaluateDialog;
    /**
     * Replaced only when the server returns a non-empty list, so a failed or empty reply leaves
     * the earlier items in place.
     */
    private List<GetEvaluationItem> goodItem = new ArrayList<>();
    private List<GetEvaluationItem> generalItem = new ArrayList<>();
    /**
     * Tag names come only from goodItem; allItem holds good items followed by general items,
     * rebuilt on every fetch.
     */
    private List<String> mAllTags = new ArrayList<>();
    private List<GetEvaluationItem> allItem = new ArrayList<>();

    /**
     * Receives HttpCommClient replies: arg1 1 means the request succeeded and obj holds the parsed
     * response; otherwise obj holds a message shown as a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Status 2 requests the order detail on every onBusinessData run, so the prompt is
                // built only when none is showing and the activity is not finishing, which keeps
                // prompts from stacking.
                case 0://订单详情
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof OrderInfo && !isFinishing()) {
                            if (popView == null || (popView != null && !popView.isShowing())) {
                                initPopView((OrderInfo) msg.obj);
                            }

                        }
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorChatActivity.this, (String) msg.obj);
                    }

                    break;
                case 1://取消订单
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    // A successful cancel closes the pay prompt; the order's new status is shown
                    // once onBusinessData runs again.
                    if (msg.arg1 == 1) {
                        UIHelper.ToastMessage(Patient2DoctorChatActivity.this, "取消订单成功");
                        popView.dismiss();
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorChatActivity.this, (String) msg.obj);
                    }

                    break;
                case HANDLER_SENDOVERTIME_MSG:
                    if (msg.arg1 == 1) {
                        isSendOverTimeMsg = true;
                    }
                    break;
                // The evaluated flag is compared as the strings "true" and "false"; any other
                // value leaves the footer texts unchanged.
                case EVALUATE_ISEVALUATED://是否评价过
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            IsEvaluatedResponse res = (IsEvaluatedResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    if (res.getData().getIsEvaluated().equals("true")) {
                                        consultative_tv.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
                                        consultative_more.setText("继续咨询");
                                        consultative_more.setOnClickListener(Patient2DoctorChatActivity.this);
                                    } else if (res.getData().getIsEvaluated().equals("false")) {
                                        consultative_tv.setText("本次咨询已结束，请对本次咨询做出评价");
                                        consultative_more.setText("马上评价");

                                        consultative_more.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mDialog.show();
                                                HttpCommClient.getInstance().evaluateGetEvaluationItem(context, mHandler, EVALUATE_GETITEM, mOrderId);
                                            }
                                        });
                                    }
                                }
                            } else {
                                UIHelper.ToastMessage(Patient2DoctorChatActivity.this, res.getResultMsg());
                            }
                        } else {
                            UIHelper.ToastMessage(Patient2DoctorChatActivity.this, String.valueOf(msg.obj));
                        }

                    }
                    // Runs whether or not the request succeeded, so the finished footer always
                    // appears and the input stays hidden.
                    showOrderFinishBottomView();
                    break;
                case EVALUATE_GETITEM://查询评价类型
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetEvaluationItemResponse res = (GetEvaluationItemResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    if (res.getData().getGoodItem() != null && res.getData().getGoodItem().size() > 0) {
                                        goodItem = res.getData().getGoodItem();
                                    }
                                    if (res.getData().getGeneralItem() != null && res.getData().getGeneralItem().size() > 0) {
                                        generalItem = res.getData().getGeneralItem();
                                    }
                                }
                            } else {
                                UIHelper.ToastMessage(Patient2DoctorChatActivity.this, res.getResultMsg());
                            }
                        } else {
                            UIHelper.ToastMessage(Patient2DoctorChatActivity.this, String.valueOf(msg.obj));
                        }

                    }
                    // Rebuilt even when the fetch failed, so the dialog then opens with the last
                    // lists received (empty at first).
                    allItem.clear();
                    allItem.addAll(goodItem);
                    allItem.addAll(generalItem);
                    mAllTags.clear();
                    for (GetEvaluationItem item : goodItem) {
                        mAllTags.add(item.getName());
                    }
                    showOrderEvaluateBottomView();
                    break;
                case EVALUATE_ADDEVALUATION://发表评价
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    // After a successful submission the footer switches to continue consultation,
                    // and showOrderFinishBottomView closes the rating dialog.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            AddEvaluationResponse res = (AddEvaluationResponse) msg.obj;
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(Patient2DoctorChatActivity.this, "评价成功");
                                consultative_tv.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
                                consultative_more.setText("继续咨询");
                                consultative_more.setOnClickListener(Patient2DoctorChatActivity.this);
                                showOrderFinishBottomView();
                            } else {
                                UIHelper.ToastMessage(Patient2DoctorChatActivity.this, res.getResultMsg());
                            }
                        } else {
                            UIHelper.ToastMessage(Patient2DoctorChatActivity.this, String.valueOf(msg.obj));
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };
    private boolean isSendOverTimeMsg = false;


    /**
     * Minutes left, using the local clock corrected by the server offset and truncated to whole
     * minutes. Example: begin 10 min 30 s ago with 30 total gives pastMins 10 and a result of 20;
     * once the time is used up the result goes negative.
     */
    private int getLeftTime(long beginTime, int totalMins) {
        int pastMins = (int) ((System.currentTimeMillis() + ImPolling.getServerTimeDiff() - beginTime) / 1000 / 60);
        return totalMins - pastMins;
    }

    /**
     * Maps the chat group's bizStatus to the header, the input bar and the footer; nothing happens
     * until groupPo is set.
     */
    @Override
    protected void onBusinessData() {//获取订单状态处理
        if (groupPo != null) {
            // param is JSON on the group record holding the appointment time, the used duration
            // and the service start and length used below.
            ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
            int sessionStatus = groupPo.bizStatus;
            long appointTime = param.appointTime;
            int duraTime = param.duraTime;
            int leftTime = getLeftTime(param.serviceBeginTime, param.timeLong);
            Logger.d("p2dchat", "orderStatus====leftTime==" + leftTime + "===appointTime==" + appointTime);
            switch (sessionStatus) {
                case 1:
                    orderStatusTextView.setText("等待医生预约时间");
                    mChatBottomView.setVisibility(View.VISIBLE);
                    break;
                // Unpaid: input hidden and the order detail requested, and mHandler case 0 then
                // shows the pay prompt.
                case 2:
                    orderStatusTextView.setText("订单待支付");
                    mChatBottomView.setVisibility(View.GONE);
                    HttpCommClient.getInstance().getOrderDetail(context, mHandler, 0, mOrderId);
                    break;
                // Paid and waiting: closes any pay prompt and shows the appointment range; free
                // and report packs get an empty prefix in place of the paid text.
                case 3:
                    if (popView != null && popView.isShowing()) {
                        popView.dismiss();
                    }
                    authStateTip_layout.setBackgroundColor(getResources().getColor(com.bellalia.imsdk.R.color.server_bg));
                    orderStatusDesc.setVisibility(View.VISIBLE);
                    if (mPackType == payConsultative || mPackType == TelConsultative) {
                        orderStatusTextView.setText("订单已支付，");
                    } else {
                        orderStatusTextView.setText("");
                    }
                    orderStatusDesc.setText("预约时间为：" + TimeUtils.a_long_3_str(appointTime) + "-" + TimeUtils.getDesignTimeMask2(appointTime, 30 * 60 * 1000L));
                    mChatBottomView.setVisibility(View.VISIBLE);
                    break;
                // Finished: report orders go straight to the finished footer, while other orders
                // rebuild the footer and ask whether a rating exists, and the reply decides the
                // button.
                case 4:
                    authStateTip_layout.setBackgroundColor(getResources().getColor(com.bellalia.imsdk.R.color.order_finish_bg));
                    if (mPackType == patientReport) {
                        orderStatusTextView.setText("患者报到已完成\n您可以通过购买医生服务套餐发起咨询");
                        orderStatusDesc.setVisibility(View.GONE);
                        showOrderFinishBottomView();
                    } else {
                        orderStatusTextView.setText("本次咨询已经结束，共用时" + duraTime + "分钟");
                        orderStatusDesc.setVisibility(View.GONE);
                        dealWithEvaluate();
                        HttpCommClient.getInstance().evaluateIsEvaluated(context, mHandler, EVALUATE_ISEVALUATED, mOrderId);
                    }
                    break;
                // In progress: when the time is used up the status is fetched again; Math.abs
                // keeps the shown minutes positive, so -3 displays as 3.
                case 15:
                    updateBusinessDelay();
                    if (leftTime < 0) {
                        fetchBizStatus();
                    }
                    authStateTip_layout.setBackgroundColor(getResources().getColor(com.bellalia.imsdk.R.color.server_bg));
                    orderStatusTextView.setText("咨询中，距离本次咨询结束还有" + Math.abs(leftTime) + "分钟");
                    orderStatusDesc.setVisibility(View.GONE);
                    mChatBottomView.setVisibility(View.VISIBLE);
                    break;
                // Timed out: the input bar stays visible and only the header changes.
                case 16:
                    updateBusinessDelay();
                    authStateTip_layout.setBackgroundColor(getResources().getColor(com.bellalia.imsdk.R.color.order_time_out));
                    orderStatusTextView.setText("本次咨询订单已超时");
                    orderStatusDesc.setVisibility(View.GONE);
                    mChatBottomView.setVisibility(View.VISIBLE);
                    break;
                // Statuses 17 and 18 are handled identically: cancelled, with the footer offering
                // to buy again.
                case 17:
                    authStateTip_layout.setBackgroundColor(getResources().getColor(com.bellalia.imsdk.R.color.order_finish_bg));
                    orderStatusTextView.setText("本次订单已经取消");
                    consultative_tv.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
                    consultative_more.setText("继续咨询");
                    consultative_more.setOnClickListener(this);
                    showOrderFinishBottomView();
                    break;
                case 18:
                    authStateTip_layout.setBackgroundColor(getResources().getColor(com.bellalia.imsdk.R.color.order_finish_bg));
                    orderStatusTextView.setText("本次订单已经取消");
                    consultative_tv.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
                    consultative_more.setText("继续咨询");
                    consultative_more.setOnClickListener(this);
                    showOrderFinishBottomView();
                    break;
            }
        }
    }

    /**
     * Posting to the next message loop turn lets the content view be measured first, since
     * getMeasuredHeight can be 0 before a layout pass.
     */
    private void setBottomPadding(final PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.getContentView() != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setBottomPadding(popupWindow.getContentView().getMeasuredHeight());
                }
            });
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Logs the touch and otherwise keeps the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.d("p2dchat", "onTouchEvent");
        return super.onTouchEvent(event);
    }


    /**
     * 订单已结束
     */
    private void showOrderFinishBottomView() {
        // Hides the input and shows the footer container; closing the rating dialog here ends the
        // evaluation flow after a submission.
        mChatBottomView.setVisibility(View.GONE);//禁止发言
        mBtmExtraCotainer.setVisibility(View.VISIBLE);
        if (patientEvaluateDialog != null && patientEvaluateDialog.isShowing())
            patientEvaluateDialog.dismiss();
    }

    /**
     * 显示评价对话框
     */
    private void showOrderEvaluateBottomView() {
        // Builds a new rating dialog from the current lists each time it is shown; a submission
        // needs at least one selected item id, and the result comes back under code 2203.
        mChatBottomView.setVisibility(View.GONE);//禁止发言
        mBtmExtraCotainer.setVisibility(View.VISIBLE);
        patientEvaluateDialog = new PatientEvaluateDialog.Builder(this, new PatientEvaluateDialog.CustomClickEvent() {

            @Override
            public void onDismiss(PatientEvaluateDialog customDialog) {
                customDialog.dismiss();

            }

            @Override
            public void onClick(PatientEvaluateDialog customDialog) {
                if (customDialog.itemIds.size() > 0) {//发表评论
                    mDialog.show();
                    HttpCommClient.getInstance().evaluateAddEvaluation(context, mHandler, EVALUATE_ADDEVALUATION, mOrderId, customDialog.itemIds);
                } else {
                    UIHelper.ToastMessage(Patient2DoctorChatActivity.this, "请选择评价");
                }
            }
        }).setAllItem(allItem).setGoodItem(goodItem).setGeneralItem(generalItem).setAllTags(mAllTags).create();
        patientEvaluateDialog.setCanceledOnTouchOutside(true);
        patientEvaluateDialog.show();
    }

    @Override
    protected List<MoreItem> getMorePanelData(int page) {
        List<MoreItem> items = new ArrayList<MoreItem>();
        items.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
        items.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
        return items;
    }
}
