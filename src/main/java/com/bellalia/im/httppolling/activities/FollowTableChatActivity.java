/*
 * Runs the chat screen for a follow-up plan group and, depending on the order's state, lays popups
 * over it. The group name, doctor id and order id come from the launching intent and are read when
 * the header loads. When the base class delivers group data through onBusinessData, the status and
 * price are taken from groupPo. Status 3 or 15 shows a green top banner. Status 2 requests the
 * order detail, and mHandler turns the reply into a full-screen payment overlay. The right menu
 * opens a popup that leads to the illness, treatment, doctor, plan and order screens.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.ui.doctor.DiseaseDataActivity2;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.health.FollowOrderActivity;
import com.bellalia.dgrouppatient.ui.health.PlanOderActivity;
import com.bellalia.dgrouppatient.ui.me.BuyActivity;
import com.bellalia.dgrouppatient.ui.me.OrderDetailActivity;
import com.bellalia.dgrouppatient.ui.treatment.TreatmentRecordActivity;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.MoreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访表联系人
 */
public class FollowTableChatActivity extends AppBaseChatActivity implements View.OnClickListener {

    private Button back_btn;
    private static final String TAG = FollowTableChatActivity.class.getSimpleName();
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    private ImageButton mRightButton;
    /**
     * Starts as the intent's group name and is replaced by the doctor's name once the order detail
     * arrives; it is the name BuyActivity receives.
     */
    private String groupName = "";
    /**
     * Rebuilt on every tap of the right menu; each item's listener dismisses whichever instance is
     * current.
     */
    private PopupWindow mPopWindow;
    private PopupWindow mPopWindow_bottom_wait;
    private PopupWindow mTopPopWindow; // 计划状态提示
    private PopupWindow mPopWindow_bottom_begin;
    private PopupWindow mPopWindow_bottom_end;
    private PopupWindow mPopWindow_bottom_again;
    private PopupWindow mPopWindow_top_begin;
    private PopupWindow mPopWindow_top_end;
    /**
     * Non-null and showing means the payment overlay is up, which stops addItemListener_bottom_top
     * from fetching the order again.
     */
    private PopupWindow mPopWindow_pay; //服务支付popwindow
    private TextView title;

    //顶部布局
    private TextView mTips;
    private TextView mAction;
    private View mTipsLayout;
    public static final String INTENT_EXTRA_DOCTORID = "intent_extra_doctorId";
    private String doctorId;
    public static final String INTENT_EXTRA_ORDERID = "intent_extra_orderId";
    private String orderId;
    /**
     * Copied from groupPo.bizStatus: 2 leads to payment, and 3 and 15 show the top banner.
     */
    private int sessionStatus = 0; //订单状态
    /**
     * Holds cents as text, e.g. "9900"; initPopView parses it as an int for display and as a long
     * for BuyActivity.
     */
    private String price = ""; // 价格 分不是元

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the top banner popup and its mTips, mTipsLayout and mAction views, which
        // showTopTipsBySessionStatus fills in later.
        initPopWindow();
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.im_header_group_health, parent, false);
    }

    @Override
    protected void onHeaderLayoutLoaded(View view) {
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        mRightButton = (ImageButton) view.findViewById(R.id.right_menu);
        back_btn = (Button) view.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        title = (TextView) view.findViewById(R.id.title);
        groupName = getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME);
        title.setText(groupName);
        // An empty orderId turns several menu items and the payment buttons into no-ops, and an
        // empty doctorId does the same to the doctor-info item.
        doctorId = getIntent().getStringExtra(INTENT_EXTRA_DOCTORID);
        orderId = getIntent().getStringExtra(INTENT_EXTRA_ORDERID);

    }


    /**
     * The banner is created only once and then reused; only its text, padding and background
     * change with the status.
     */
    private void initPopWindow() {
        View topContentView = getLayoutInflater().inflate(R.layout.popwindow_healthcare_chat_top, null);  //顶部状态切换
        mTips = (TextView) topContentView.findViewById(R.id.tips);
        mTipsLayout = topContentView.findViewById(R.id.tips_layout);
        mAction = (TextView) topContentView.findViewById(R.id.action);
        mTopPopWindow = new PopupWindow(topContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the chat below keeps input focus while the banner is shown.
        mTopPopWindow.setFocusable(false);
        mTopPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_menu: {
                // A new content view and popup are made on each tap, and the reference to the
                // previous popup is dropped.
                View contentView = getLayoutInflater().inflate(R.layout.popwindow_follow_table_right, null);
                addItemListener(contentView);

                mPopWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable with a background drawable, so a touch outside it or the back key
                // closes the menu.
                mPopWindow.setFocusable(true);
                mPopWindow.setBackgroundDrawable(new BitmapDrawable());

                // The menu opens 45 pixels below the right-menu button.
                mPopWindow.showAsDropDown(v, 0, 45);
                break;
            }
            default:
                break;
        }
    }

    public static void openUI(Context context, String groupName, String groudId, String doctorId, String orderId) {
        Intent intent = new Intent(context, FollowTableChatActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context. The
        // group id is stored under a literal key rather than a constant.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra(INTENT_EXTRA_DOCTORID, doctorId);
        intent.putExtra(INTENT_EXTRA_ORDERID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onBusinessData() {
        // Parses the group's param JSON for the price, so a param of {"price":9900} leaves price
        // as "9900".
        sessionStatus = groupPo.bizStatus;
        ChatGroupPo.ChatGroupParam p = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
        price = p.price + "";
        // Runs after sessionStatus and price are set, because the popup logic branches on the
        // status and the payment overlay reads the price.
        addItemListener_bottom_top();

        showTopTipsBySessionStatus(sessionStatus);
    }

    /**
     * Status 3 (waiting for the doctor to start) and status 15 (plan in progress) both get 15dp
     * vertical padding, a green background and a hidden action. The popup is shown only when it is
     * not already showing, so repeated calls do not stack it. Any other status dismisses it.
     */
    private void showTopTipsBySessionStatus(int sessionStatus) {
        switch (sessionStatus) {
            case 3:
                mTips.setText("等待医生开始计划");
                mTipsLayout.setPadding(0, DisplayUtil.dip2px(this, 15), 0, DisplayUtil.dip2px(this, 15));
                mTipsLayout.setBackgroundResource(com.bellalia.imsdk.R.color.green);
                mAction.setVisibility(View.GONE);
                if (mTopPopWindow != null && !mTopPopWindow.isShowing()) {
                    // The banner is anchored below the chat action bar view.
                    UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopWindow, 0, 0);
                }
                break;
            case 15:
                mTips.setText("计划进行中");
                mTipsLayout.setPadding(0, DisplayUtil.dip2px(this, 15), 0, DisplayUtil.dip2px(this, 15));
                mTipsLayout.setBackgroundResource(com.bellalia.imsdk.R.color.green);
                mAction.setVisibility(View.GONE);
                if (mTopPopWindow != null && !mTopPopWindow.isShowing()) {
                    UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopWindow, 0, 0);
                }
                break;

            default:
                if (mTopPopWindow != null && mTopPopWindow.isShowing()) {
                    mTopPopWindow.dismiss();
                }
                break;
        }
    }

    private void addItemListener_bottom_top() {
        View contentView_bottom = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_treat_chat_bottom, null);
        TextView mWaitCountTxt = (TextView) contentView_bottom.findViewById(R.id.waitCount_txt);
        TextView mWaitCountTxt2 = (TextView) contentView_bottom.findViewById(R.id.waitCount_txt2);
        TextView mStartTxt = (TextView) contentView_bottom.findViewById(R.id.start_txt);
        TextView mCancelTxt = (TextView) contentView_bottom.findViewById(R.id.cancel_txt);
        mCancelTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mCancelTxt.getPaint().setAntiAlias(true);

        //top
        View contentView_top = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_treat_chat_top, null);
        TextView mTimeTxt = (TextView) contentView_top.findViewById(R.id.time_txt);

        // Only status 2 does any work here. It shows the progress dialog and requests the order
        // detail with what = 0, and mHandler answers by building the payment overlay.
        switch (sessionStatus) {
            case 2:
                // While the payment overlay is showing, the order is not fetched again.
                if (mPopWindow_pay == null || !mPopWindow_pay.isShowing()) {
                    mDialog.show();
                    HttpCommClient.getInstance().getOrderDetail(context, mHandler, 0, orderId);
                }
                break;
            default:
                // Empty names match no field, so every showing popup is dismissed, the payment
                // overlay included.
                clearAllPop("", "");
                break;
        }
    }

    /**
     * Builds the payment overlay from the order's doctor data and replaces the screen title with
     * the doctor's name.
     */
    private void initPopView( OrderInfo bean ) {
        Logger.d("yehj","initPopView()");
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_patient2doctor_healthplan_pay, null);
        TextView mSave = (TextView) contentView.findViewById(R.id.save);
        TextView mCancel = (TextView) contentView.findViewById(com.bellalia.imsdk.R.id.cancel);
        TextView mOrderSevice = (TextView) contentView.findViewById(R.id.orderService);
        TextView mDoctorName = (TextView) contentView.findViewById(R.id.doctorName);
        TextView mDesp = (TextView) contentView.findViewById(R.id.content_desp);
        TextView mCheckDetail = (TextView) contentView.findViewById(R.id.checkDetail);
        mDesp.setText(Html.fromHtml(getString(R.string.healthplan_content_desp)));
        groupName = bean.getDoctorVo().getDoctorName();
        title.setText(groupName);
        TextView mDoctorDesp = (TextView) contentView.findViewById(R.id.doctorDesc);
        mDoctorDesp.setText(bean.getDoctorVo().getTitle()+"-"+bean.getDoctorVo().getDoctorSpecialty());
        mDoctorName.setText(bean.getDoctorVo().getDoctorName());
        // Converts cents to yuan by integer division, so "9900" shows ￥99 and "1999" shows ￥19.
        mOrderSevice.setText("￥"+Integer.parseInt(price)/100);
        mCheckDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(orderId)) {
                    Intent intent = new Intent(FollowTableChatActivity.this, PlanOderActivity.class);
                    intent.putExtra("orderid",orderId);
                    // PlanOderActivity receives the status as a String, while FollowOrderActivity
                    // receives it as an int.
                    intent.putExtra("sessionStatus",sessionStatus+"");
                    FollowTableChatActivity.this.startActivity(intent);
                }
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(orderId)) {
                    Intent intent=new Intent(FollowTableChatActivity.this,BuyActivity.class);
                    intent.putExtra("name", groupName);
                    // BuyActivity receives the price as a long in cents, together with the fixed
                    // serviceName 4 and the order id.
                    intent.putExtra("price",Long.valueOf(price));
                    intent.putExtra("serviceName",4);
                    intent.putExtra("orderId", orderId);
                    startActivity( intent );
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(orderId)) {
                    // Cancelling payment asks for confirmation first; the cancel request is sent
                    // from that dialog.
                    showAbandonPayDialog();
                }
            }
        });
        // Dismisses every other popup and keeps the payment one. A new overlay is created only
        // when none is showing.
        clearAllPop("mPopWindow_pay", "");
        if (mPopWindow_pay == null || !mPopWindow_pay.isShowing()) {
            // A width and height of -1 are MATCH_PARENT, so the overlay covers the screen below
            // the action bar. It is not focusable.
            mPopWindow_pay = new PopupWindow(contentView, -1, -1);
            mPopWindow_pay.setFocusable(false);
            mPopWindow_pay.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow_pay.showAsDropDown(findViewById(R.id.privateChat_actionBar), 0, 0);

        }
    }

    /**
     * On confirm, sends cancelOrder with what = 1. mHandler closes this screen when the
     * cancellation succeeds and shows the error message otherwise.
     */
    public void showAbandonPayDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                mDialog.show();
                HttpCommClient.getInstance().cancelOrder(context, mHandler, 1, orderId);
            }
        }).setMessage("是否取消支付").setPositive("确定").setNegative("取消").create();
        customDialog.show();
    }

    /**
     * Dismisses each showing popup and sets its field to null, unless the field's name is passed
     * as save or save2. Names are compared with != (by reference), so they must be passed as
     * string literals: a name built at runtime would not match, and that popup would be dismissed
     * too. Popups that are not showing keep their reference.
     */
    private void clearAllPop(String save, String save2) {
        if (save != "mPopWindow_bottom_wait" && save2 != "mPopWindow_bottom_wait") {
            if (mPopWindow_bottom_wait != null && mPopWindow_bottom_wait.isShowing()) {
                mPopWindow_bottom_wait.dismiss();
                mPopWindow_bottom_wait = null;
            }
        }
        if (save != "mPopWindow_bottom_begin" && save2 != "mPopWindow_bottom_begin") {
            if (mPopWindow_bottom_begin != null && mPopWindow_bottom_begin.isShowing()) {
                mPopWindow_bottom_begin.dismiss();
                mPopWindow_bottom_begin = null;
            }
        }
        if (save != "mPopWindow_bottom_end" && save2 != "mPopWindow_bottom_end") {
            if (mPopWindow_bottom_end != null && mPopWindow_bottom_end.isShowing()) {
                mPopWindow_bottom_end.dismiss();
                mPopWindow_bottom_end = null;
            }
        }
        if (save != "mPopWindow_bottom_again" && save2 != "mPopWindow_bottom_again") {
            if (mPopWindow_bottom_again != null && mPopWindow_bottom_again.isShowing()) {
                mPopWindow_bottom_again.dismiss();
                mPopWindow_bottom_again = null;
            }
        }
        if (save != "mPopWindow_top_begin" && save2 != "mPopWindow_top_begin") {
            if (mPopWindow_top_begin != null && mPopWindow_top_begin.isShowing()) {
                mPopWindow_top_begin.dismiss();
                mPopWindow_top_begin = null;
            }
        }
        if (save != "mPopWindow_top_end" && save2 != "mPopWindow_top_end") {
            if (mPopWindow_top_end != null && mPopWindow_top_end.isShowing()) {
                mPopWindow_top_end.dismiss();
                mPopWindow_top_end = null;
            }
        }
        if (save != "mPopWindow_pay" && save2 != "mPopWindow_pay") {
            if (mPopWindow_pay != null && mPopWindow_pay.isShowing()) {
                mPopWindow_pay.dismiss();
                mPopWindow_pay = null;
            }
        }
    }

    @Override
    protected List<MoreItem> getMorePanelData(int page) {
        // Whatever the page, the panel offers photo and then camera.
        List<MoreItem> list = new ArrayList<MoreItem>();

        MoreItem item = new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), R.drawable.im_tool_photo_button_bg);
        list.add(item);

        item = new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), R.drawable.im_tool_camera_button_bg);
        list.add(item);

        return list;
    }

    /**
     * Wires the items of the right menu. Most items open a screen keyed by orderId and then close
     * the menu.
     */
    private void addItemListener(View contentView) {
        contentView.findViewById(R.id.illness_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(orderId)) {
                    Intent intent = new Intent(FollowTableChatActivity.this, DiseaseDataActivity2.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    // Closes the menu only when orderId is set; otherwise the tap does nothing and
                    // the menu stays open.
                    mPopWindow.dismiss();
                }
            }
        });

        contentView.findViewById(R.id.treatment_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(FollowTableChatActivity.this, TreatmentRecordActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                mPopWindow.dismiss();

            }
        });

        contentView.findViewById(R.id.doctor_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(doctorId)) {
                    Intent intent = new Intent(context, DoctorInfoActivity.class);
                    // The owner is the current user id, with "" as the default.
                    intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
                    intent.putExtra("friendId", doctorId);
                    startActivity(intent);
                }
                // Unlike the illness item, this item closes the menu even when doctorId is empty.
                mPopWindow.dismiss();
            }
        });


        contentView.findViewById(R.id.follow_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FollowTableChatActivity.this, FollowOrderActivity.class);
                intent.putExtra("orderid",orderId);
                intent.putExtra("sessionStatus",sessionStatus);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.order_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(FollowTableChatActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("from", FollowTableChatActivity.class.getSimpleName());
                // mGroupId comes from the base class.
                intent.putExtra("msgGroupId", mGroupId);
                intent.putExtra("hidenConsult", true);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This item only closes the menu.
                mPopWindow.dismiss();
            }
        });

    }

    @SuppressWarnings("unused")
    private String convertUserIds(List<GroupInfo2Bean.Data.UserInfo> userList) {
        String result = null;
        if (userList != null && (!userList.isEmpty())) {
            StringBuilder sb = new StringBuilder();
            int len = userList.size();
            String curUserid = UserSp.getInstance(context).getUserId("");
            GroupInfo2Bean.Data.UserInfo userInfo = null;
            for (int i = 0; i < len; i++) {
                userInfo = userList.get(i);
                if (!TextUtils.isEmpty(userInfo.id) && !userInfo.id.equals(curUserid)) {
                    sb.append(userInfo.id);
                    if (i < (len - 1)) {
                        sb.append(",");
                    }
                }
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Receives the HTTP replies. what 0 is the order detail and what 1 is the order cancellation.
     * arg1 == 1 means success; otherwise obj is shown as a toast message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1==1) {
                        // On success, obj must be an OrderInfo, or no popup is built; nor is one
                        // once the user has left the screen.
                        if (msg.obj != null && msg.obj instanceof OrderInfo && !isFinishing()) {
                            OrderInfo orderInfo= (OrderInfo) msg.obj;
                            initPopView(orderInfo);
                        }
                    } else {
                        // On failure, msg.obj is cast to String for the toast.
                        UIHelper.ToastMessage(FollowTableChatActivity.this, (String) msg.obj);
                    }
                    break;
                }
                case 1:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        // Leaves the chat once the order is cancelled.
                        finish();
                    } else {
                        UIHelper.ToastMessage(FollowTableChatActivity.this, (String) msg.obj);
                    }
                    break;
            }
        }

    };

}
