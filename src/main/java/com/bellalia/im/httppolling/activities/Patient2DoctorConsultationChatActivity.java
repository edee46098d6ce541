/*
 * Runs the patient side of a consultation chat tied to one order, adding order-status banners,
 * payment, evaluation and repurchase flows to the shared chat screen. onBusinessData reads the
 * inherited groupPo's bizStatus and param JSON. addItemListener_bottom_top then picks the banner
 * text, bottom-bar state and network call for that status. HttpCommClient replies come back
 * through mHandler, keyed by Message.what: 0 is order detail, 1 is order cancel, and the EVALUATE_
 * constants drive the evaluation steps. The bottom button can also lead through
 * getMoreDoctorService, dealWithServiceDatas and getOrderStatus to a new order form or to an open
 * treatment chat.
 */
package com.bellalia.im.httppolling.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.bellalia.dgrouppatient.http.bean.GetOrderDetailResponse;
import com.bellalia.dgrouppatient.http.bean.IsEvaluatedResponse;
import com.bellalia.dgrouppatient.http.bean.OrderStatusBean;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse;
import com.bellalia.dgrouppatient.ui.consultation.ConsultationMemberActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.me.BuyActivity;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.bellalia.dgrouppatient.ui.me.OrderDetailActivity;
import com.bellalia.dgrouppatient.ui.patientcase.PatientDiseaseInfoActivity;
import com.bellalia.dgrouppatient.ui.treatment.TreatmentRecordActivity;
import com.bellalia.dgrouppatient.widget.dialog.DoctorServiceListDialog;
import com.bellalia.dgrouppatient.widget.dialog.MessageDialog;
import com.bellalia.dgrouppatient.widget.dialog.PatientEvaluateDialog;
import com.bellalia.im.utils.ImUtils;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.net.ImPolling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会诊咨询聊天
 */
public class Patient2DoctorConsultationChatActivity extends AppBaseChatActivity {
    /**
     * Log tag used by getMoreDoctorService to print the raw package-query response.
     */
    private static final String TAG = Patient2DoctorConsultationChatActivity.class.getSimpleName();
    /**
     * Intent extra keys shared by openUI and initData, so callers and this screen agree on where
     * the order and doctor ids travel.
     */
    public static final String INTENT_EXTRA_ORDERID = "intent_extra_orderId";
    public static final String INTENT_EXTRA_DOCTORID = "intent_extra_doctorId";

    /**
     * Right-hand menu popup, rebuilt on each menu tap by onRightMenuClick and dismissed by its
     * item listeners and by onDestroy.
     */
    private PopupWindow mPopWindow;
    /**
     * Top status banner popup wrapping contentView_top; showStatusPopView creates a new one only
     * when none is currently showing.
     */
    private PopupWindow mPopWindow_top_wait;
    /**
     * Banner layout inflated once in onCreate; every status branch writes into its time_txt, so it
     * must exist before addItemListener_bottom_top runs.
     */
    private View contentView_top;
    private String orderId;
    private String doctorId;
    private TextView title;
    /**
     * Evaluation dialog, built by showOrderEvaluateBottomView and closed by both
     * finish-bottom-view methods if still showing.
     */
    private PatientEvaluateDialog patientEvaluateDialog;
    /**
     * Good and general evaluation items from the last EVALUATE_GETITEM reply; they are replaced
     * only when the reply carries a non-empty list, so an empty reply keeps the earlier items.
     */
    private List<GetEvaluationItem> goodItem = new ArrayList<>();
    private List<GetEvaluationItem> generalItem = new ArrayList<>();
    /**
     * Names of the good items only, rebuilt from goodItem before each evaluation dialog and passed
     * to it as its tag list.
     */
    private List<String> mAllTags = new ArrayList<>();
    /**
     * Full-screen payment popup for an unpaid order, built by initPopView and dismissed after a
     * successful cancel (what 1) or in onDestroy.
     */
    private PopupWindow popView;
    private List<GetEvaluationItem> allItem = new ArrayList<>();

    /**
     * 查询订单是否评价过
     * <p>
     * 获取评价项
     * <p>
     * 提交评价
     */
    public final int EVALUATE_ISEVALUATED = 2201;
    /**
     * These values are used as Message.what codes for the evaluation requests and mHandler's
     * cases; they must stay distinct from the 0 and 1 codes used for order detail and cancel.
     */
    public final int EVALUATE_GETITEM = 2202;
    public final int EVALUATE_ADDEVALUATION = 2203;

    /*
     * 订单业务状态
     * 	2待支付 3已支付 4已结束 15会诊服务咨询中 17/18订单已取消
     */
    private int sessionStatus = 0;
    /**
     * Banner text inside contentView_top, set per status in addItemListener_bottom_top.
     */
    TextView time_txt;// 顶部提示语
    /**
     * The bottom-bar views come from dealWithEvaluate's inflate and are reassigned each time it
     * runs, so they always point at the bar now shown.
     */
    TextView consultative_tv;// 底部提示语
    TextView consultative_more;// 右边按钮
    /**
     * Appointment start in milliseconds and duration in minutes, both read from the group param
     * JSON in onBusinessData.
     */
    long appointTime;// 预约时间
    int duraTime;// 结束时用时
    /**
     * Service packages parsed from the last getMoreDoctorService reply; list positions from
     * DoctorServiceListDialog index into this list.
     */
    private List<ServiceResponse.ServiceModel> mServiceDatas;
    private String price = "";
    /**
     * Defaults to an empty string so the name extra passed to later screens is never null when the
     * launch intent has no group name.
     */
    private String groupName = "";

    /**
     * Sets the title from the locally stored chat group, reads the intent ids, and prepares the
     * banner and bottom bar before any status is applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group record is looked up in the logged-in user's local chat DAO; if it is missing,
        // the title is simply left as it is.
        ChatGroupDao dao = new ChatGroupDao(context,ImUtils.getLoginUserId());
        ChatGroupPo po = dao.queryForId(getIntent().getStringExtra("intent_extra_group_id"));
        if (po != null) {
            setTitle(po.name);
        }
        initData();
        // The banner content is inflated here without a parent and kept, so showStatusPopView can
        // wrap it in a new PopupWindow at any time.
        contentView_top = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_treat_chat_top, null);
        time_txt = (TextView) contentView_top.findViewById(R.id.time_txt);
        dealWithEvaluate();
    }

    /**
     * Copies the doctor and order ids from the intent; either may be null when openUI was not
     * used, which is why the menu listeners check them with TextUtils.isEmpty.
     */
    private void initData() {
        doctorId = getIntent().getStringExtra(INTENT_EXTRA_DOCTORID);
        orderId = getIntent().getStringExtra(INTENT_EXTRA_ORDERID);
        String name = getIntent().getStringExtra("intent_extra_group_name");
        if (name != null) {
            groupName = name;
        }
    }

    /**
     * Dismisses any popups still showing before the window goes away, since an attached
     * PopupWindow outliving its activity is reported as a leaked window.
     */
    @Override
    protected void onDestroy() {
        if (mPopWindow_top_wait != null && mPopWindow_top_wait.isShowing()) {
            mPopWindow_top_wait.dismiss();
        }
        if (popView != null && popView.isShowing()) {
            popView.dismiss();
        }
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the bottom status bar: clearing the container first keeps repeated calls, such as
     * the one in status 4, from stacking copies of the layout.
     */
    private void dealWithEvaluate() {
        mBtmExtraCotainer.removeAllViews();
        View vBtmStatus = getLayoutInflater().inflate(R.layout.activity_patient2doctor_chat_btm,
                mBtmExtraCotainer);
        consultative_tv = (TextView) vBtmStatus.findViewById(R.id.consultative_tv);
        consultative_more = (TextView) vBtmStatus.findViewById(R.id.consultative_more);
        // Routes the bottom button to this activity's onClick, where R.id.consultative_more starts
        // getMoreDoctorService; the not-yet-evaluated branch in mHandler later replaces this
        // listener.
        consultative_more.setOnClickListener(this);
    }

    @Override
    protected void fetchBizStatus() {
        super.fetchBizStatus();
    }

    /**
     * Inflates a fresh menu on each tap, relabels the case-data entry and hides the care-team
     * entry before showing it 45 px below the tapped view.
     */
    @Override
    protected void onRightMenuClick(View v) {
        // 弹出menu window
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_consultation_right, null);
        ((TextView) contentView.findViewById(R.id.case_data)).setText("病情资料");
        contentView.findViewById(R.id.health_group_plan).setVisibility(View.GONE);
        addItemListener(contentView);

        // The popup is focusable and gets a background drawable, which lets a tap outside it or
        // the back key close it.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(v, 0, 45);
    }

    /**
     * Applies the order status from groupPo: bizStatus goes into sessionStatus, and appointment
     * time and duration come from the param JSON. Banner and bar updates run only when that JSON
     * parses to a non-null object.
     */
    @Override
    protected void onBusinessData() {
        sessionStatus = groupPo.bizStatus;
        ChatGroupPo.ChatGroupParam p = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
        if (p != null) {
            appointTime = p.appointTime;
            duraTime = p.duraTime;
            Logger.d("devtag", "sessionStatus==" + sessionStatus);
            Logger.d("devtag", "groupPo.param===" + groupPo.param);
            addItemListener_bottom_top();
        }
    }

    /**
     * Starts this screen with the group name, group id, doctor id and order id as extras.
     * FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-activity context.
     */
    public static void openUI(Context context, String groupName, String groudId, String doctorId, String orderId) {
        Intent intent = new Intent(context, Patient2DoctorConsultationChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra(INTENT_EXTRA_DOCTORID, doctorId);
        intent.putExtra(INTENT_EXTRA_ORDERID, orderId);
        context.startActivity(intent);
    }

    /**
     * Wires the menu entries to their target screens. Each passes orderId (or doctorId) as an
     * extra and closes mPopWindow after starting the screen.
     */
    private void addItemListener(View contentView) {
        // 病情资料
        contentView.findViewById(R.id.illness_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an order id the tap does nothing and the menu stays open, unlike the
                // doctor entry below, which closes the menu either way.
                if (!TextUtils.isEmpty(orderId)) {
                    Intent intent = new Intent(Patient2DoctorConsultationChatActivity.this, PatientDiseaseInfoActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    mPopWindow.dismiss();
                }
            }
        });

        // 治疗记录
        contentView.findViewById(R.id.treatment_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Patient2DoctorConsultationChatActivity.this, TreatmentRecordActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });

        // 医生信息
        contentView.findViewById(R.id.doctor_info).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(doctorId)) {
                    Intent intent = new Intent(context, DoctorInfoActivity.class);
                    // The doctor screen receives the current user as owner and this chat's doctor
                    // as friend; an empty string is the fallback for a missing user id.
                    intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
                    intent.putExtra("friendId", doctorId);
                    startActivity(intent);
                }
                mPopWindow.dismiss();
            }
        });

        // 订单详情
        contentView.findViewById(R.id.order_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Patient2DoctorConsultationChatActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("msgGroupId", mGroupId);
                intent.putExtra("hidenConsult", true);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });

        // 健康管理组
        contentView.findViewById(R.id.health_group_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Patient2DoctorConsultationChatActivity.this, ConsultationMemberActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Maps sessionStatus to the banner, the bottom input and follow-up requests. Status 2 (unpaid)
     * fetches order details for the payment popup instead of showing the banner. Status 4 hides
     * the input and asks whether the order was already evaluated. Statuses 17 and 18 show the same
     * cancelled state. Unknown values change nothing.
     */
    private void addItemListener_bottom_top() {
        switch (sessionStatus) {
            case 2:
                // The detail request is skipped while the payment popup is already up, so repeated
                // status updates do not stack popups; the reply arrives as what 0 in mHandler.
                if (popView == null || !popView.isShowing()) {
                    mDialog.show();
                    HttpCommClient.getInstance().getConsultationOrderDetail(context, mHandler, 0,
                            orderId);
                }
                time_txt.setText("订单待支付");
                break;
            case 3:
                showStatusPopView();
                // The shown range runs from appointTime to the value TimeUtils builds with a
                // 30-minute offset, 1000*60*30 = 1,800,000 ms.
                time_txt.setText("订单已支付，预约时间为：" + TimeUtils.a_long_3_str(appointTime) + "-" + TimeUtils.getDesignTimeMask2(appointTime, 1000 * 60 * 30));
                break;
            case 4:
                showStatusPopView();
                time_txt.setBackgroundColor(getResources().getColor(com.bellalia.imsdk.R.color.order_finish_bg));
                time_txt.setText("本次咨询已经结束，共用时" + duraTime + "分钟");
                // The bottom bar is rebuilt before the evaluated check, so the
                // EVALUATE_ISEVALUATED reply writes into fresh consultative_tv and
                // consultative_more views.
                dealWithEvaluate();
                HttpCommClient.getInstance().evaluateIsEvaluated(context, mHandler,
                        EVALUATE_ISEVALUATED, orderId);
                mChatBottomView.setVisibility(View.GONE);
                break;
            case 15:
                showStatusPopView();
                time_txt.setText("会诊服务咨询中");
                break;
            case 17:
                showStatusPopView();
                time_txt.setBackgroundColor(getResources().getColor(
                        com.bellalia.imsdk.R.color.order_finish_bg));
                time_txt.setText("订单已经取消");
                mChatBottomView.setVisibility(View.GONE);
                break;
            case 18:
                showStatusPopView();
                time_txt.setBackgroundColor(getResources().getColor(
                        com.bellalia.imsdk.R.color.order_finish_bg));
                time_txt.setText("订单已经取消");
                mChatBottomView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }


    /**
     * Shows the top banner under the header only when no banner is already showing, so each status
     * update reuses the visible one instead of adding another.
     */
    private void showStatusPopView() {
        if (mPopWindow_top_wait == null || !mPopWindow_top_wait.isShowing()) {
            mPopWindow_top_wait = new PopupWindow(contentView_top,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow_top_wait.setFocusable(false);
            mPopWindow_top_wait.setBackgroundDrawable(new BitmapDrawable());
            final View view = findViewById(com.bellalia.imsdk.R.id.header);

            // Showing is posted to the header view so it runs after the view is attached; a popup
            // anchored before the activity window exists cannot be shown.
            view.post(new Runnable() {
                @Override
                public void run() {
                    mPopWindow_top_wait.showAsDropDown(view, 0,
                            0);
                }
            });
        }
    }

    /**
     * Builds the full-screen payment popup from the order detail reply, filling its fields from
     * the order and from the first entry of its doctor list. The pay button opens BuyActivity. The
     * cancel button asks first and then either pays or cancels through mHandler code 1.
     */
    private void initPopView(final GetOrderDetailResponse.Data.OrderVo orderVo) {
        Logger.d("devtag", "initPopView()");
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pay_layout, null);
        ImageView orderTypeImg = (ImageView) contentView
                .findViewById(R.id.orderTypeImg);
        TextView orderName = (TextView) contentView
                .findViewById(R.id.orderName);
        TextView orderDesc = (TextView) contentView
                .findViewById(R.id.orderDesc);
        TextView doctorName = (TextView) contentView
                .findViewById(R.id.doctorName);
        TextView reserveTime = (TextView) contentView
                .findViewById(R.id.reserveTime);
        TextView save = (TextView) contentView
                .findViewById(R.id.save);
        final TextView cancel_order = (TextView) contentView
                .findViewById(R.id.cancel_order);
        TextView reserveHHMM = (TextView) contentView
                .findViewById(R.id.reserveHHMM);
        TextView doctorDesc = (TextView) contentView
                .findViewById(R.id.doctorDesc);

        save.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // BuyActivity gets the first doctor's name, the order
                                        // price, the fixed serviceName value 8 and the order id as
                                        // a string.
                                        Intent intent = new Intent(Patient2DoctorConsultationChatActivity.this, BuyActivity.class);
                                        intent.putExtra("name",
                                                orderVo.getDoctorVos().get(0).getDoctorName());
                                        intent.putExtra("price", orderVo.getPrice());
                                        intent.putExtra("serviceName", 8);
                                        intent.putExtra("orderId", String.valueOf(orderVo.getOrderId()));
                                        startActivity(intent);
                                    }
                                }
        );

        cancel_order.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // In this dialog, onDismiss cancels the order (reply
                                        // handled as what 1, which closes popView on success) and
                                        // onClick repeats the pay path. The message tells the user
                                        // that paying first still allows rescheduling.
                                        CustomDialog customDialog = new CustomDialog.Builder(
                                                Patient2DoctorConsultationChatActivity.this,
                                                new CustomDialog.CustomClickEvent() {

                                                    @Override
                                                    public void onDismiss(
                                                            CustomDialog customDialog) {
                                                        customDialog.dismiss();
                                                        if (mDialog != null) {
                                                            mDialog.show();
                                                        }
                                                        HttpCommClient.getInstance().cancelOrder(
                                                                context, mHandler, 1, orderId);
                                                    }

                                                    @Override
                                                    public void onClick(CustomDialog customDialog) {
                                                        customDialog.dismiss();
                                                        Intent intent = new Intent(Patient2DoctorConsultationChatActivity.this, BuyActivity.class);
                                                        intent.putExtra("name",
                                                                orderVo.getDoctorVos().get(0).getDoctorName());
                                                        intent.putExtra("price", orderVo.getPrice());
                                                        intent.putExtra("serviceName", 8);
                                                        intent.putExtra("orderId", String.valueOf(orderVo.getOrderId()));
                                                        startActivity(intent);
                                                    }
                                                }).setMessage("你可以先支付,再与医生更改预约时间")
                                                .setPositive("确定支付").setNegative("取消订单").create();
                                        customDialog.show();
                                    }
                                }
        );

        // The price is divided by 100 before being formatted into the text_price string.
        orderDesc.setText(getString(com.bellalia.imsdk.R.string.text_price, orderVo.getPrice() / 100 + ""));
        doctorName.setText(orderVo.getDoctorVos().get(0)
                .getDoctorName());
        reserveTime.setText(TimeUtils.s_long_2_str(orderVo.getAppointTime()));
        // The time line pairs the formatted appointment start with the TimeUtils value built from
        // a 30-minute (1,800,000 ms) offset.
        reserveHHMM.setText(TimeUtils.a_chat_time_format(orderVo.getAppointTime())
                + "-" + TimeUtils.getDesignTimeMask2(orderVo.getAppointTime(), 1000 * 60 * 30));
        doctorDesc.setText(orderVo.getDoctorVos().get(0)
                .getTitle() + "-" + orderVo.getDoctorVos().get(0).getDoctorSpecialty());
        orderTypeImg.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.huizhen));
        orderName.setText("会诊咨询");
        popView = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popView.setFocusable(false);
        popView.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored under the chat header, the same anchor the status banner uses.
        popView.showAsDropDown(findViewById(com.bellalia.imsdk.R.id.header), 0, 0);
    }


    /**
     * Asks for confirmation and, on confirm, shows the progress dialog and sends a cancel request
     * whose reply is handled as what 1.
     */
    public void showAbandonPayDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(
                Patient2DoctorConsultationChatActivity.this,
                new CustomDialog.CustomClickEvent() {

                    @Override
                    public void onDismiss(CustomDialog customDialog) {
                        customDialog.dismiss();
                    }

                    @Override
                    public void onClick(CustomDialog customDialog) {
                        customDialog.dismiss();
                        mDialog.show();
                        HttpCommClient.getInstance().cancelOrder(context, mHandler, 1, orderId);
                    }
                }).setMessage("是否取消支付").setPositive("确定")
                .setNegative("取消").create();
        customDialog.show();
    }


    // 获取底部菜单索引从0开始
    @Override
    protected List<MoreItem> getMorePanelData(int page) {
        // The page argument is ignored; every page gets the same two items, photo and camera.
        List<MoreItem> items = new ArrayList<>();
        items.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
        items.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
        return items;
    }

    @Override
    public void onPanelItemClick(int drawableId) {
        super.onPanelItemClick(drawableId);
    }

    // 按服务器时间计算从开始时间起已过去的秒数
    private int getTreatWait(long beginTime) {
        // Elapsed seconds since beginTime on the server clock: local time plus ImPolling's server
        // offset. For example, now 1,000,000 ms, offset 5,000 and begin 886,000 give 119,000 ms,
        // which is 119 s.
        return (int) ((System.currentTimeMillis() + ImPolling.getServerTimeDiff() - beginTime) / 1000);
    }

    // 按服务器时间计算总时长与已过去分钟数之差
    private int getLeftTime(long beginTime, int totalMins) {
        // Elapsed whole minutes on the server clock are subtracted from totalMins, and the sign is
        // dropped. For example, 30 total with 12 minutes past gives 18, and 30 total with 45 past
        // gives 15.
        int pastMins = (int) ((System.currentTimeMillis() + ImPolling.getServerTimeDiff() - beginTime) / 1000 / 60);
        return Math.abs(totalMins - pastMins);
    }

    /**
     * Shared click handler for the back button, the right menu anchor and the bottom button; other
     * ids fall through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_menu:
                onRightMenuClick(v);
                break;
            case R.id.consultative_more:
                getMoreDoctorService();
                break;
        }
    }

    /**
     * Final state after an evaluation exists: hides the chat input and the extra bottom container,
     * and closes any open evaluation dialog.
     */
    private void showOrderFinishBottomView() {
        mChatBottomView.setVisibility(View.GONE);
        mBtmExtraCotainer.setVisibility(View.GONE);
        if (patientEvaluateDialog != null && patientEvaluateDialog.isShowing()) {
            patientEvaluateDialog.dismiss();
        }
    }


    /**
     * Same as showOrderFinishBottomView but keeps the extra container visible, so the evaluate
     * button stays on screen.
     */
    private void showOrderFinishBottomView1() {
        mChatBottomView.setVisibility(View.GONE);
        mBtmExtraCotainer.setVisibility(View.VISIBLE);
        if (patientEvaluateDialog != null && patientEvaluateDialog.isShowing()) {
            patientEvaluateDialog.dismiss();
        }
    }

    /**
     * Opens the evaluation dialog with the current item lists and tags. The submit callback sends
     * the selected item ids as EVALUATE_ADDEVALUATION and refuses an empty selection with a toast.
     */
    private void showOrderEvaluateBottomView() {
        mChatBottomView.setVisibility(View.GONE);
        mBtmExtraCotainer.setVisibility(View.VISIBLE);
        patientEvaluateDialog = new PatientEvaluateDialog.Builder(
                Patient2DoctorConsultationChatActivity.this,
                new PatientEvaluateDialog.CustomClickEvent() {
                    @Override
                    public void onDismiss(
                            PatientEvaluateDialog customDialog) {
                        customDialog.dismiss();
                    }

                    @Override
                    public void onClick(PatientEvaluateDialog customDialog) {
                        if (customDialog.itemIds.size() > 0) {
                            mDialog.show();
                            HttpCommClient.getInstance().evaluateAddEvaluation(
                                    context,
                                    mHandler,
                                    EVALUATE_ADDEVALUATION, orderId,
                                    customDialog.itemIds);
                        } else {
                            UIHelper.ToastMessage(
                                    Patient2DoctorConsultationChatActivity.this,
                                    "请选择评价");
                        }
                    }
                }).setAllItem(allItem).setGoodItem(goodItem)
                .setGeneralItem(generalItem).setAllTags(mAllTags).create();
        patientEvaluateDialog.setCanceledOnTouchOutside(true);
        patientEvaluateDialog.show();
    }


    /**
     * Receives every HttpCommClient reply for this screen. In each case, arg1 == 1 marks success
     * with a response object in obj; otherwise obj is shown as a toast message. Cases 0 and 1 and
     * the evaluation cases also close the progress dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        // The payment popup is built only while the activity is still alive and no
                        // popup is already showing, so a late reply after finishing does nothing.
                        if (msg.obj != null && msg.obj instanceof GetOrderDetailResponse && !isFinishing()) {
                            GetOrderDetailResponse getOrderDetailResponse = (GetOrderDetailResponse) msg.obj;
                            if (getOrderDetailResponse.getData() != null
                                    && getOrderDetailResponse.getData().getOrderVo() != null) {
                                if (popView == null || !popView.isShowing()) {
                                    initPopView(getOrderDetailResponse.getData().getOrderVo());
                                }

                            }
                        }
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorConsultationChatActivity.this,
                                (String) msg.obj);
                    }
                    break;

                case 1:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        // A successful cancel only closes the payment popup; the banner and status
                        // stay as they were until new business data arrives.
                        if (popView != null && popView.isShowing()) {
                            popView.dismiss();
                        }
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorConsultationChatActivity.this,
                                (String) msg.obj);
                    }
                    break;
                case EVALUATE_ISEVALUATED:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            IsEvaluatedResponse res = (IsEvaluatedResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    Logger.d("devtag", "res.getData().getIsEvaluated()==" + res.getData().getIsEvaluated());
                                    // isEvaluated is compared as the strings "true" and "false";
                                    // any other value leaves the bottom bar as dealWithEvaluate
                                    // left it.
                                    if (res.getData().getIsEvaluated()
                                            .equals("true")) {
                                        // 已评论
                                        consultative_tv.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
                                        consultative_more.setText("继续咨询");
                                        consultative_more.setOnClickListener(
                                                Patient2DoctorConsultationChatActivity.this);
                                        showOrderFinishBottomView();
                                    } else if (res.getData().getIsEvaluated()
                                            .equals("false")) {
                                        // 未评论
                                        consultative_tv.setText("本次咨询已结束，请对本次咨询做出评价");
                                        consultative_more.setText("马上评价");
                                        // The bottom button is rebound from opening services to
                                        // fetching evaluation items; the reply (EVALUATE_GETITEM)
                                        // opens the evaluation dialog.
                                        consultative_more.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // 获取评价项
                                                mDialog.show();
                                                HttpCommClient
                                                        .getInstance()
                                                        .evaluateGetEvaluationItem(
                                                                context, mHandler,
                                                                EVALUATE_GETITEM,
                                                                orderId);
                                            }
                                        });
                                        showOrderFinishBottomView1();
                                    }
                                }
                            } else {
                                UIHelper.ToastMessage(Patient2DoctorConsultationChatActivity.this,
                                        res.getResultMsg());
                            }
                        } else {
                            UIHelper.ToastMessage(Patient2DoctorConsultationChatActivity.this,
                                    msg.obj + "");
                        }
                    }
                    break;
                case EVALUATE_GETITEM:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetEvaluationItemResponse res = (GetEvaluationItemResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {

                                    // A list is replaced only when non-empty, so a reply missing
                                    // one list keeps the items from an earlier fetch.
                                    if (res.getData().getGoodItem() != null
                                            && res.getData().getGoodItem().size() > 0) {
                                        goodItem = res.getData().getGoodItem();
                                    }
                                    if (res.getData().getGeneralItem() != null
                                            && res.getData().getGeneralItem().size() > 0) {
                                        generalItem = res.getData().getGeneralItem();
                                    }
                                }
                            } else {
                                UIHelper.ToastMessage(Patient2DoctorConsultationChatActivity.this,
                                        res.getResultMsg());
                            }
                        } else {
                            UIHelper.ToastMessage(Patient2DoctorConsultationChatActivity.this,
                                    msg.obj + "");
                        }
                    }
                    // This merge and the tag rebuild run after any reply, success or not, so the
                    // dialog always opens with whatever lists are held.
                    allItem.addAll(goodItem);
                    allItem.addAll(generalItem);

                    mAllTags.clear();
                    for (GetEvaluationItem item : goodItem) {
                        mAllTags.add(item.getName());
                    }
                    showOrderEvaluateBottomView();
                    break;
                case EVALUATE_ADDEVALUATION:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            AddEvaluationResponse res = (AddEvaluationResponse) msg.obj;
                            if (res.isSuccess()) {
                                // On success the bar switches to the continue-consulting state,
                                // and the button again routes to onClick and getMoreDoctorService.
                                UIHelper.ToastMessage(Patient2DoctorConsultationChatActivity.this,
                                        "评价成功");
                                consultative_tv.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
                                consultative_more.setText("继续咨询");
                                consultative_more.setOnClickListener(
                                        Patient2DoctorConsultationChatActivity.this);
                                showOrderFinishBottomView();

                            } else {
                                UIHelper.ToastMessage(Patient2DoctorConsultationChatActivity.this,
                                        res.getResultMsg());
                            }
                        } else {
                            UIHelper.ToastMessage(Patient2DoctorConsultationChatActivity.this,
                                    msg.obj + "");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Queries the doctor's active service packages (status "1") with the stored access token and
     * the inherited mUserId as doctorId. A reply with resultCode 1 and non-null data is parsed
     * into mServiceDatas and handed to dealWithServiceDatas. Other codes only close the progress
     * dialog.
     */
    private void getMoreDoctorService() {
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(context);
        // Cancelling by tag before adding drops any earlier pending query, so repeated taps leave
        // at most one request in flight.
        queue.cancelAll("getMoreDoctorService");
        StringRequest request = new StringRequest(Request.Method.POST,
                Constants.QUERY_PACK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mDialog.dismiss();
                Logger.d(TAG, "____response" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getIntValue("resultCode") == 1) {
                    String data = jsonObject.getString("data");
                    if (data != null) {
                        mServiceDatas = JSON.parseArray(data,
                                ServiceResponse.ServiceModel.class);
                        dealWithServiceDatas();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showErrorNet(context);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("access_token", UserSp.getInstance(
                        DApplication.getInstance()).getAccessToken(""));
                map.put("doctorId", mUserId);
                map.put("status", "1");
                return map;
            }
        };
        // A 5000 ms timeout with 0 retries and backoff multiplier 1.0 means one attempt, after
        // which the error listener shows a network toast.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                0, 1.0f));
        request.setTag("getMoreDoctorService");
        queue.add(request);
    }

    /**
     * Shows a package picker when packages exist, and opens the doctor's profile when the list is
     * empty. Nothing opens when the list is null, but the progress dialog is closed in every case.
     */
    private void dealWithServiceDatas() {
        if (mServiceDatas != null) {
            if (mServiceDatas.size() > 0) {
                final DoctorServiceListDialog dialog = new DoctorServiceListDialog(this,
                        mServiceDatas);

                dialog.setOnListItemClickListener(new DoctorServiceListDialog.onListItemClickListener() {

                    @Override
                    public void onClick(int position) {
                        Intent intent = new Intent(Patient2DoctorConsultationChatActivity.this, FillInfoActivity.class);
                        ServiceResponse.ServiceModel serviceModel = mServiceDatas.get(position);
                        // packType 0 first checks for an open order via getOrderStatus. Types 1
                        // and 2 go straight to the form with method "text" or "book". Any other
                        // type sends a null method.
                        if (serviceModel.getPackType() == 0) {
                            // 订单状态判断
                            getOrderStatus(serviceModel);
                            dialog.dismiss();
                        } else {

                            String method = null;
                            if (serviceModel.getPackType() == 1) {
                                method = "text";
                            } else if (serviceModel.getPackType() == 2) {
                                method = "book";
                            }
                            intent.putExtra("name", groupName);

                            intent.putExtra("price", serviceModel.getPrice());
                            intent.putExtra("serviceName", serviceModel.getName());
                            intent.putExtra("doctorid", mUserId);
                            intent.putExtra("packId", serviceModel.getId() + "");

                            intent.putExtra("method", method);
                            intent.putExtra("orderId", orderId);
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
     * Looks up the current user's latest order with this doctor. Status "2" or "3" offers to open
     * that chat instead of buying again. Any other status, missing data or a network error opens
     * the order form with method "online" and the fromIM marker. A resultCode other than 1 does
     * nothing.
     */
    private void getOrderStatus(final ServiceResponse.ServiceModel serviceModel) {
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(context);
        queue.cancelAll("getOrderStatus");
        StringRequest request = new StringRequest(Request.Method.POST,
                Constants.API_BASE_URL + "pack/order/getOrderByDoctorAndUser"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mDialog.dismiss();
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getIntValue("resultCode") == 1) {
                    String data = jsonObject.getString("data");
                    if (data != null) {
                        OrderStatusBean orderStatusModel = JSON.parseObject(data, OrderStatusBean.class);
                        if (orderStatusModel != null &&
                                (orderStatusModel.getOrderStatus().equals("2") || orderStatusModel.getOrderStatus().equals("3"))) {
                            showMesageDialog(groupName, orderStatusModel.getGid(), orderStatusModel.getOrderId(), serviceModel.getDoctorId());
                        } else {
                            // 无进行中的订单，进入填写信息页
                            Intent intent = new Intent(
                                    Patient2DoctorConsultationChatActivity.this,
                                    FillInfoActivity.class);
                            intent.putExtra("name", groupName);

                            intent.putExtra("price", serviceModel.getPrice());
                            intent.putExtra("serviceName", serviceModel.getName());
                            intent.putExtra("doctorid", mUserId);
                            intent.putExtra("packId", serviceModel.getId() + "");

                            intent.putExtra("method", "online");
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("fromIM", "fromIM");
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(
                                Patient2DoctorConsultationChatActivity.this,
                                FillInfoActivity.class);
                        intent.putExtra("name", groupName);

                        intent.putExtra("price", serviceModel.getPrice());
                        intent.putExtra("serviceName", serviceModel.getName());
                        intent.putExtra("doctorid", mUserId);
                        intent.putExtra("packId", serviceModel.getId() + "");

                        intent.putExtra("method", "online");
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("fromIM", "fromIM");
                        startActivity(intent);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showErrorNet(context);
                // A failed lookup still proceeds to the order form after the error toast, so the
                // user is not blocked by the status check.
                Intent intent = new Intent(
                        Patient2DoctorConsultationChatActivity.this,
                        FillInfoActivity.class);
                intent.putExtra("name", groupName);

                intent.putExtra("price", serviceModel.getPrice());
                intent.putExtra("serviceName", serviceModel.getName());
                intent.putExtra("doctorid", mUserId);
                intent.putExtra("packId", serviceModel.getId() + "");

                intent.putExtra("method", "online");
                intent.putExtra("orderId", orderId);
                intent.putExtra("fromIM", "fromIM");
                startActivity(intent);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("access_token", UserSp.getInstance(
                        DApplication.getInstance()).getAccessToken(""));
                map.put("doctorId", mUserId);
                map.put("userId", UserSp.getInstance(context).getUserId(""));
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                0, 1.0f));
        request.setTag("getOrderStatus");
        queue.add(request);
    }

    /**
     * Asks whether to view the open consultation. Confirming finishes this screen and opens
     * Patient2DoctorTreatChatActivity with the group id, order id and doctor id from the order
     * lookup.
     */
    private void showMesageDialog(final String name, final String gid, final String orderId, final String doctorId) {
        MessageDialog messageDialog = new MessageDialog(this,
                "您正在咨询该医生，是否查看？");
        messageDialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Patient2DoctorTreatChatActivity.openUI(Patient2DoctorConsultationChatActivity.this,
                        name, gid, doctorId, orderId);
            }
        });
        messageDialog.show();
    }


}
