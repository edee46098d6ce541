/*
 * Runs the patient side of a health-plan chat with a doctor group, on top of AppBaseChatActivity,
 * and shows popups and bottom panels chosen by the group's session status. Launch extras supply
 * the order id, and onBusinessData reads remarks, price and status from the group's param JSON. It
 * then calls addItemListener_bottom_top and showTopTipsBySessionStatus, in that order. Work
 * reaches the server two ways: request codes that go through doInBackground to a PatientAction
 * call and return to onSuccess or onFailure, and HttpCommClient calls whose replies arrive in
 * mHandler keyed by msg.what. The progress dialog mDialog, the bottom container mBtmExtraCotainer
 * and several PopupWindows under the action bar are shared by both paths.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.AddEvaluationResponse;
import com.bellalia.dgrouppatient.http.bean.BaseResponse;
import com.bellalia.dgrouppatient.http.bean.GetCallingData;
import com.bellalia.dgrouppatient.http.bean.GetCallingResponse;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItem;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItemResponse;
import com.bellalia.dgrouppatient.http.bean.HasIllCaseResponse;
import com.bellalia.dgrouppatient.http.bean.IsEvaluatedResponse;
import com.bellalia.dgrouppatient.http.bean.OrderDetailResponse;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.http.bean.OrderStatusBean;
import com.bellalia.dgrouppatient.http.bean.PatientUnfinishedData;
import com.bellalia.dgrouppatient.http.bean.PatientUnfinishedResponse;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.ui.health.PlanDoItemsActivity;
import com.bellalia.dgrouppatient.ui.health.PlanEditActivity;
import com.bellalia.dgrouppatient.ui.health.PlanExam1Activity;
import com.bellalia.dgrouppatient.ui.health.PlanExamActivity;
import com.bellalia.dgrouppatient.ui.health.PlanOderActivity;
import com.bellalia.dgrouppatient.ui.me.BuyActivity;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.bellalia.dgrouppatient.ui.me.MyCheckListDetailActivity;
import com.bellalia.dgrouppatient.ui.patientcase.PatientDiseaseInfoActivity;
import com.bellalia.dgrouppatient.widget.dialog.DoctorServiceListDialog;
import com.bellalia.dgrouppatient.widget.dialog.HealthPlanHelpCancelDialog;
import com.bellalia.dgrouppatient.widget.dialog.HealthPlanItemsDialog;
import com.bellalia.dgrouppatient.widget.dialog.HealthPlanItemsIllnessDialog;
import com.bellalia.dgrouppatient.widget.dialog.HealthPlanPayDialog;
import com.bellalia.dgrouppatient.widget.dialog.HealthPlanhHelpDialog;
import com.bellalia.dgrouppatient.widget.dialog.MessageDialog;
import com.bellalia.dgrouppatient.widget.dialog.PatientEvaluateDialog;
import com.bellalia.im.utils.ImUtils;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.medicine.common.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Patient2DoctorHealthPlanChatActivity extends AppBaseChatActivity implements OnClickListener {
    private String doctorId;
    /**
     * Every PatientAction call in doInBackground is keyed by this id, and the same id goes out as
     * an extra to the plan, purchase and case screens. It comes only from the launch intent.
     */
    private String orderId;
    /**
     * Set first from the launch intent, then overwritten by the group's param JSON in
     * onBusinessData whenever that JSON parses.
     */
    private String remarks;
    /**
     * Starts as an empty string but is replaced by the intent extra, which is null when the extra
     * is absent. It is passed as the "name" extra to the purchase screens.
     */
    private String groupName = "";
    private ImageButton mRightButton;
    public ImageButton health_plan;
    /**
     * Static, so all instances share it. onCreate clears it, and onResume consumes it to reset the
     * unfinished-item popup guards.
     */
    public static boolean needRefresh = false;
    /**
     * Holds the group's bizStatus. The codes branched on are 2, 3, 4, 5, 15, 17 and 18, and any
     * other value falls to the default branches. It is also sent as a string extra to
     * PlanOderActivity.
     */
    private int sessionStatus = 0;
    /**
     * Taken from the group param in onBusinessData. A value of 0 marks the free plan in
     * showTopTipsBySessionStatus, and the pay panel and BuyActivity receive it unchanged.
     */
    private Long price;

    private View itemView_top;
    private RelativeLayout items_top_layout;
    private TextView items_num;
    private ImageView item_img1;
    private ImageView item_img2;
    private ImageView item_img3;
    /**
     * Set to true when the unfinished-item request is sent for status 15, so later status passes
     * do not request again. Only onResume, after needRefresh, sets it back to false.
     */
    private boolean isPopItem = false;
    private HealthPlanItemsIllnessDialog healthPlanItemsIllnessDialog;
    private HealthPlanItemsDialog healthPlanItemsDialog;
    /**
     * The invitation dialog for a free plan. It is kept as a field so that a successful
     * BEGINSERVICE4PLAN reply can dismiss it.
     */
    private HealthPlanItemsIllnessDialog fullowUpDiaglog;
    /**
     * The three icon slots of the items banner, in left-to-right order. The GETPATIENTUNFINISHED
     * handler fills them by index 0 to 2.
     */
    private List<ImageView> itemImgs = new ArrayList<ImageView>();
    /**
     * The item the unfinished-item dialog acts on. It is stored as a field because the dialog
     * click listeners read its id and names later, when the user taps.
     */
    private PatientUnfinishedData popUnfinishedData;
    TextView consultative_tv;
    TextView consultative_more;

    private PatientEvaluateDialog patientEvaluateDialog;
    // 求助相关
    private String sendStr;
    private EditText edit_send;
    /**
     * The reason chosen in the cancel-help dialog, which doInBackground reads for CANCELHELP. It
     * is assigned just before that request is sent.
     */
    private String cancelCause;
    private TextView remain_chance;
    /**
     * The number of help messages still allowed, copied from getCallingData in restoreHelp. It
     * picks between the "go ask for help" dialog and the dialog shown when no help messages are
     * left.
     */
    private int chance = 0;
    /**
     * The time of the pending help request, as reported by GETCALLING. restoreHelp formats it into
     * day and time strings.
     */
    private long callTime;
    /**
     * The right-hand menu popup. It is rebuilt on each tap of the menu button and dismissed after
     * the help item is chosen or after the case screen opens.
     */
    private PopupWindow mPopWindow;
    private HealthPlanPayDialog healthPlanPayDialog;

    private List<ServiceResponse.ServiceModel> mServiceDatas;

    /**
     * The last successful GETCALLING data. It stays null until the first reply arrives, and until
     * then restoreHelp shows nothing.
     */
    private GetCallingData getCallingData;
    /**
     * The good and general evaluation items from the last EVALUATE_GETITEM reply. A reply with a
     * null or empty list keeps the previous list.
     */
    private List<GetEvaluationItem> goodItem = new ArrayList<GetEvaluationItem>();
    private List<GetEvaluationItem> generalItem = new ArrayList<GetEvaluationItem>();

    /**
     * The tag names for the evaluate dialog. They are rebuilt from goodItem alone each time items
     * arrive.
     */
    private List<String> mAllTags = new ArrayList<String>();
    private List<GetEvaluationItem> allItem = new ArrayList<GetEvaluationItem>();

    /**
     * These three are msg.what codes for HttpCommClient evaluation calls, so mHandler receives
     * them rather than onSuccess.
     */
    public final int EVALUATE_ISEVALUATED = 2201;
    public final int EVALUATE_GETITEM = 2202;
    public final int EVALUATE_ADDEVALUATION = 2203;

    /**
     * Request codes for request(), handled by doInBackground, onSuccess and onFailure. FOLLOWUP
     * has the same value as the literal 456 used with getOrderDetail2 and in mHandler.
     */
    private final int GETPATIENTUNFINISHED = 22331;
    private final int CALLHEIP = 22333;
    private final int CANCELHELP = 22334;
    private final int GETCALLING = 22335;
    private final int HASILLCASE = 2354;
    private final int FOLLOWUP = 456;
    private final int BEGINSERVICE4PLAN = 39843;

    private Button back_btn;
    private TextView title;
    /**
     * Extra keys shared by openUI and onHeaderLayoutLoaded. The group id travels under the literal
     * key "intent_extra_group_id" instead of a constant.
     */
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    public static final String INTENT_EXTRA_DOCTORID = "intent_extra_doctorId";
    public static final String INTENT_EXTRA_ORDERID = "intent_extra_orderId";
    public static final String INTENT_EXTRA_REMARKS = "intent_extra_remarks";

    private static final String TAG = Patient2DoctorHealthPlanChatActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The top tips popup is built here so that mTips, mTipsLayout and mAction exist before any
        // status handling writes to them. Clearing the static flag stops a value left by an
        // earlier instance from counting as a refresh request.
        super.onCreate(savedInstanceState);
        initPopWindow();
        Patient2DoctorHealthPlanChatActivity.needRefresh = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed once. Clearing isPopItem and both dialog fields reopens the guard
        // in showTopTipsBySessionStatus, so the next status-15 pass fetches unfinished items
        // again. Nothing is requested here directly.
        if (needRefresh) {
            needRefresh = false;
            isPopItem = false;
            healthPlanItemsDialog = null;
            healthPlanItemsIllnessDialog = null;
        }
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached. The base class
        // decides where the header goes.
        return LayoutInflater.from(this).inflate(R.layout.im_header_group_health, parent, false);
    }

    @Override
    protected void onHeaderLayoutLoaded(View view) {
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        // The right menu, the health plan button and the back button all route clicks to this
        // activity's onClick, which switches on the view id.
        mRightButton = (ImageButton) view.findViewById(R.id.right_menu);
        mRightButton.setOnClickListener(this);

        health_plan = (ImageButton) view.findViewById(R.id.health_plan);
        health_plan.setOnClickListener(this);

        back_btn = (Button) view.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        title = (TextView) view.findViewById(R.id.title);
        // getStringExtra returns null for a missing extra, so callers that skip openUI leave these
        // fields null.
        groupName = getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME);
        doctorId = getIntent().getStringExtra(INTENT_EXTRA_DOCTORID);
        orderId = getIntent().getStringExtra(INTENT_EXTRA_ORDERID);
        remarks = getIntent().getStringExtra(INTENT_EXTRA_REMARKS);

        // The title comes from the locally stored chat group row for the group id. When no row
        // exists, the title keeps whatever the layout gives it.
        ChatGroupDao dao = new ChatGroupDao(context, ImUtils.getLoginUserId());
        ChatGroupPo po = dao.queryForId(getIntent().getStringExtra("intent_extra_group_id"));
        if (po != null) {
            title.setText(po.name);
        }

        // 处理顶部项目
        dealWithItemsTop();
        // 处理点击求助时,封装到这个类
        dealWithHelpButtom();
        // 评价的时候 处理评价界面,初始化布局和监听等操作
        dealWithEvaluate();

        // 求助需要
        request(GETCALLING);
    }

    @Override
    protected int chatType() {
        return 2;
    }

    private PopupWindow mPopWindow_pay;
    private TextView mTips;
    private View mTipsLayout;
    private TextView mAction;
    private PopupWindow mTopPopWindow;
    private PopupWindow mTopPopItemWindow;
    private PopupWindow unPayWindow;

    private void initPopWindow() {
        // Not focusable, so the chat input underneath keeps taking touches and keys while the tips
        // bar is visible. mAction starts with the activity's click listener, and
        // showFullowUpDiaglog may replace it later.
        View topContentView = getLayoutInflater().inflate(R.layout.popwindow_healthcare_chat_top, null);
        mTips = (TextView) topContentView.findViewById(R.id.tips);
        mTipsLayout = topContentView.findViewById(R.id.tips_layout);
        mAction = (TextView) topContentView.findViewById(R.id.action);
        mAction.setOnClickListener(this);
        mTopPopWindow = new PopupWindow(topContentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTopPopWindow.setFocusable(false);
        mTopPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Builds the banner that sums up unfinished plan items. Tapping it opens PlanDoItemsActivity
     * for result with request code 0, and onActivityResult watches for a "help" extra from that
     * screen.
     */
    private void dealWithItemsTop() {
        itemView_top = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_healthplan_items_top, null);
        items_top_layout = (RelativeLayout) itemView_top.findViewById(R.id.items_top_layout);
        items_top_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Patient2DoctorHealthPlanChatActivity.this, PlanDoItemsActivity.class);
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, 0);
            }
        });

        items_num = (TextView) itemView_top.findViewById(R.id.items_num);
        item_img1 = (ImageView) itemView_top.findViewById(R.id.item_img1);
        item_img2 = (ImageView) itemView_top.findViewById(R.id.item_img2);
        item_img3 = (ImageView) itemView_top.findViewById(R.id.item_img3);
        // Insertion order sets the slot index that the GETPATIENTUNFINISHED handler uses, with
        // img1 at index 0.
        itemImgs.add(item_img1);
        itemImgs.add(item_img2);
        itemImgs.add(item_img3);

        // This first popup is built but never shown here. The GETPATIENTUNFINISHED handler
        // replaces it with a fresh one each time it displays the banner.
        mTopPopItemWindow = new PopupWindow(itemView_top, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTopPopItemWindow.setFocusable(false);
        mTopPopItemWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Receives HttpCommClient replies. msg.arg1 == 1 means msg.obj holds the parsed response, and
     * otherwise msg.obj is shown as an error string. Cases 0 and 1 are the pay-order detail and
     * cancel-order replies, 456 is the free-plan order detail, and the EVALUATE_* codes drive the
     * rating flow.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Comes from the free-plan branch of status 3. The order's pack name is placed
                // into the invitation text, and the dialog is skipped once the activity is
                // finishing.
                case 456:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && !isFinishing()) {
                            OrderDetailResponse res = (OrderDetailResponse) msg.obj;
                            OrderInfo orderInfo = res.getData().getOrderVo();
                            String message = "您好，根据您病情的情况，邀请您加入"+orderInfo.getPackName()+"免费随访，请问您接受吗？点击确定，可以开始本地随访计划。";
                            showFullowUpDiaglog(orderInfo.getDoctorVo().getDoctorName(), orderInfo.getDoctorVo().getDoctorPath(), message);
                        }
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, (String) msg.obj);
                    }
                    break;
                // The server reports the evaluated state as the strings "true" and "false". Any
                // other value leaves the labels as dealWithEvaluate set them.
                case EVALUATE_ISEVALUATED:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            IsEvaluatedResponse res = (IsEvaluatedResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    if (res.getData().getIsEvaluated().equals("true")) {
                                        // 已经评价过了
                                        consultative_tv.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
                                        consultative_more.setText("继续咨询");
                                        consultative_more.setOnClickListener(Patient2DoctorHealthPlanChatActivity.this);
                                    } else if (res.getData().getIsEvaluated().equals("false")) {
                                        consultative_tv.setText("本次咨询已结束，请对本次咨询做出评价");
                                        consultative_more.setText("马上评价");
                                        consultative_more.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // The progress dialog shown here is dismissed when
                                                // the EVALUATE_GETITEM reply arrives in this same
                                                // handler.
                                                mDialog.show();
                                                HttpCommClient.getInstance().evaluateGetEvaluationItem(context, mHandler, EVALUATE_GETITEM, orderId);
                                            }
                                        });
                                    }
                                }
                            } else {
                                UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, res.getResultMsg());
                            }
                        } else {
                            // The finished bottom view below is shown whatever the outcome, even
                            // when arg1 is not 1 and no toast appears.
                            UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, msg.obj + "");
                        }
                    }

                    // 显示底部评价界面
                    showOrderFinishBottomView();
                    break;
                // Reply to the order-detail call made for status 2. An order with empty remarks
                // first gets the invitation dialog, and one with remarks goes straight to the
                // full-screen pay panel.
                case 0:
                    if ((mDialog != null) && mDialog.isShowing())
                        mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && !isFinishing()) {
                            OrderDetailResponse res = (OrderDetailResponse) msg.obj;
                            OrderInfo orderInfo = res.getData().getOrderVo();
                            if (TextUtils.isEmpty(orderInfo.getRemarks())) {
                                showHealthPlanPayDialog(orderInfo);
                            } else {
                                initPopView(orderInfo);
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, (String) msg.obj);
                    }
                    break;
                // Lists that come back null or empty keep their earlier contents, so the dialog
                // can still open with the last known items.
                case EVALUATE_GETITEM:
                    if ((mDialog != null) && mDialog.isShowing())
                        mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetEvaluationItemResponse res = (GetEvaluationItemResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    if ((res.getData().getGoodItem() != null) && (res.getData().getGoodItem().size() > 0)) {
                                        goodItem = res.getData().getGoodItem();
                                    }
                                    if ((res.getData().getGeneralItem() != null) && (res.getData().getGeneralItem().size() > 0)) {
                                        generalItem = res.getData().getGeneralItem();
                                    }
                                }
                            } else {
                                UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, res.getResultMsg());
                            }
                        } else {
                            UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, msg.obj + "");
                        }
                    }

                    // The union handed to the evaluate dialog is built after the branches above,
                    // so it also runs on a failed reply, using whatever goodItem and generalItem
                    // hold.
                    allItem.addAll(goodItem);
                    allItem.addAll(generalItem);

                    // 评价的标签
                    mAllTags.clear();
                    for (GetEvaluationItem item : goodItem) {
                        mAllTags.add(item.getName());
                    }

                    // 显示底部评价界面
                    Patient2DoctorHealthPlanChatActivity.this.showOrderEvaluateBottomView();

                    break;
                // On success the labels switch to the finished wording, and
                // showOrderFinishBottomView closes the still-open evaluate dialog.
                case EVALUATE_ADDEVALUATION:
                    if ((mDialog != null) && mDialog.isShowing())
                        mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            AddEvaluationResponse res = (AddEvaluationResponse) msg.obj;
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, "评价成功");
                                consultative_tv.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
                                consultative_more.setText("继续咨询");
                                consultative_more.setOnClickListener(Patient2DoctorHealthPlanChatActivity.this);
                                // 显示底部评价界面
                                showOrderFinishBottomView();
                            } else {
                                UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, res.getResultMsg());
                            }
                        } else {
                            UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, msg.obj + "");
                        }
                    }

                    break;
                // Reply to cancelOrder from showAbandonPayDialog. On success MainActivity is
                // raised with CLEAR_TOP and the PlanEditActivity name as "from", which removes
                // this chat from the back stack above it.
                case 1:
                    if ((mDialog != null) && mDialog.isShowing())
                        mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        Intent orderIntent = new Intent();
                        orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        orderIntent.putExtra("from", PlanEditActivity.class.getSimpleName());
                        orderIntent.setClass(Patient2DoctorHealthPlanChatActivity.this, MainActivity.class);
                        startActivity(orderIntent);
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Builds a new dialog only when none is currently showing, so repeated status-3 replies do not
     * stack dialogs. Both buttons lead to BEGINSERVICE4PLAN: the positive button at once, the
     * negative one through a green top bar with a start action.
     */
    private void showFullowUpDiaglog(String docName, String headpath, String message) {
        if ((fullowUpDiaglog == null) || !fullowUpDiaglog.isShowing()) {
            fullowUpDiaglog = new HealthPlanItemsIllnessDialog.Builder(this, new HealthPlanItemsIllnessDialog.CustomClickEvent() {

                @Override
                public void onDismiss(HealthPlanItemsIllnessDialog customDialog) {
                    customDialog.dismiss();
                    mTips.setText("计划开始");
                    mAction.setText("开始计划");
                     mAction.setVisibility(View.VISIBLE);
                        // Replaces the activity listener that initPopWindow put on mAction, so
                        // afterwards this button only starts the plan.
                        mAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mDialog != null) mDialog.show();
                                request(BEGINSERVICE4PLAN);
                            }
                        });
                       mTipsLayout.setBackgroundResource(com.bellalia.imsdk.R.color.green);
                    if ((mTopPopWindow != null) && !mTopPopWindow.isShowing()) {
                        UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopWindow, 0, 0);
                    }

                }

                @Override
                public void onClick(HealthPlanItemsIllnessDialog customDialog) {
                    customDialog.dismiss();
                    if (mDialog != null) mDialog.show();
                    request(BEGINSERVICE4PLAN);
                }

            }).setName(docName).setMessage(message).setHead(headpath).setPositive("确定").setNegative("稍后再说").create();
            // Touching outside does not close it, so the user has to pick one of the two buttons.
            fullowUpDiaglog.setCanceledOnTouchOutside(false);
            fullowUpDiaglog.show();
        }

    }

    // 关于求助
    private void dealWithHelpButtom() {
        // Kept apart: dealWithEvaluate fills the bottom container after this, and showHelpButtomView puts the panel back.
        View contentView_evaluate = helpPanel = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_healthplan_help_message, mBtmExtraCotainer, false);
        TextView send = (TextView) contentView_evaluate.findViewById(R.id.send);
        TextView cancel = (TextView) contentView_evaluate.findViewById(com.bellalia.imsdk.R.id.cancel);
        edit_send = (EditText) contentView_evaluate.findViewById(R.id.edit_send);
        remain_chance = (TextView) contentView_evaluate.findViewById(R.id.remain_chance);
        // An empty message only shows a toast. Otherwise the panel and keyboard are hidden,
        // progress is shown and CALLHEIP is sent, and sendStr is assigned first because
        // doInBackground reads it.
        send.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendStr = edit_send.getText().toString();
                if (!TextUtils.isEmpty(sendStr)) {
                    hidewHelpButtomView();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Patient2DoctorHealthPlanChatActivity.this.mDialog.show();
                    request(CALLHEIP);
                } else {
                    ToastUtil.showToast(context, "请输入求助短信");
                }
            }
        });

        // Cancel only hides the panel and keyboard. The typed text stays in edit_send for the next
        // time the panel opens.
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hidewHelpButtomView();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(getApplicationContext());
        switch (requsetCode) {
            case HASILLCASE:
                return action.hasIllCase(orderId);

            case GETPATIENTUNFINISHED:
                return action.getPatientUnfinished(orderId);
            case CALLHEIP:
                return action.callHelp(orderId, sendStr);
            case CANCELHELP:
                return action.cancenHelp(orderId, cancelCause);
            case GETCALLING:
                return action.getCalling(orderId);
            case BEGINSERVICE4PLAN:
                // The plan start is sent together with the day string from TimeUtils.getTimeDay.
                return action.beginService4Plan(orderId,TimeUtils.getTimeDay());
            default:
                return super.doInBackground(requsetCode);
        }

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            // A successful start closes the invitation dialog if it is still open. The green top
            // bar set up by its negative button stays in place.
            case BEGINSERVICE4PLAN:
                if (result != null) {
                    if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
                    BaseResponse res = (BaseResponse) result;
                    if (res.isSuccess() && (fullowUpDiaglog != null) && fullowUpDiaglog.isShowing()) {
                        fullowUpDiaglog.dismiss();
                    }
                }
                break;

            // A successful cancel sends GETCALLING again, so getCallingData no longer shows a
            // pending request and restoreHelp offers new help next time. The progress dialog is
            // dismissed on both outcomes.
            case CANCELHELP:
                if (result != null) {
                    PatientUnfinishedResponse res = (PatientUnfinishedResponse) result;
                    if (res.isSuccess()) {
                        ToastUtil.showToast(context, "取消求助成功");
                        request(GETCALLING);
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, res.getResultMsg());
                    }
                }
                if ((mDialog != null) && mDialog.isShowing())
                    mDialog.dismiss();
                break;
            // A successful send refreshes GETCALLING in the same way, so the next restoreHelp
            // shows the pending-request dialog with its time.
            case CALLHEIP:
                if (result != null) {
                    GetCallingResponse res = (GetCallingResponse) result;
                    if (res.isSuccess()) {
                        ToastUtil.showToast(context, "求助成功");
                        request(GETCALLING);
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, res.getResultMsg());
                    }
                }
                if ((mDialog != null) && mDialog.isShowing())
                    mDialog.dismiss();
                break;

            // Both getCallingData and callTime are set from the same reply, and restoreHelp tests
            // one and formats the other, so they stay in step.
            case GETCALLING:
                if (result != null) {
                    GetCallingResponse res = (GetCallingResponse) result;
                    if (res.isSuccess()) {
                        if (res.getData() != null) {
                            getCallingData = res.getData();
                            callTime = getCallingData.getCallTime();
                            if (res.getData().getCallTime() != 0) {

                            } else {

                            }
                        }
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, res.getResultMsg());
                    }
                }
                if ((mDialog != null) && mDialog.isShowing())
                    mDialog.dismiss();
                break;

            // Only the right menu's case-info item sends this request. A data value of 0 leads to
            // FillInfoActivity, and any other value opens the disease info screen and closes the
            // menu popup, provided an order id is known.
            case HASILLCASE:
                if ((mDialog != null) && mDialog.isShowing())
                    mDialog.dismiss();
                if (result != null) {
                    HasIllCaseResponse res = (HasIllCaseResponse) result;
                    if (res.isSuccess()) {
                        if (res.getData() == 0) {
                            Intent intent = new Intent(this, FillInfoActivity.class);
                            intent.putExtra("from", Patient2DoctorHealthPlanChatActivity.class.getSimpleName());
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        } else {
                            if (!TextUtils.isEmpty(orderId)) {
                                Intent intent = new Intent(this, PatientDiseaseInfoActivity.class);
                                intent.putExtra("orderId", orderId);
                                startActivity(intent);
                                mPopWindow.dismiss();
                            }
                        }
                    }
                }
                break;
            // Fills the items banner and may open one dialog for the first unfinished item. A null
            // or empty list changes nothing on screen.
            case GETPATIENTUNFINISHED:
                if (result != null) {
                    if ((mDialog != null) && mDialog.isShowing())
                        mDialog.dismiss();
                    PatientUnfinishedResponse res = (PatientUnfinishedResponse) result;
                    if (res.isSuccess()) {
                        if ((res.getData() != null) && (res.getData().size() > 0)) {
                            List<PatientUnfinishedData> patientUnfinishedData = res.getData();

                            // 先让所有的imgviews隐藏，在需要出现的进行显示。
                            for (int i = 0; i < itemImgs.size(); i++) {
                                itemImgs.get(i).setVisibility(View.GONE);
                            }

                            // 超过三个只显示三个
                            if (patientUnfinishedData.size() > 3) {
                                patientUnfinishedData = patientUnfinishedData.subList(0, 3);
                            }
                            Collections.reverse(patientUnfinishedData);
                            for (int i = 0; i < patientUnfinishedData.size(); i++) {
                                PatientUnfinishedData data = patientUnfinishedData.get(i);
                                // Each type code from 10 to 50 picks one drawable. An item with
                                // any other code leaves its slot hidden.
                                switch (data.getType()) {
                                    case 10:
                                        itemImgs.get(i).setImageResource(R.drawable.health_plan_do_items_illness_following2);
                                        itemImgs.get(i).setVisibility(View.VISIBLE);
                                        break;
                                    case 20:
                                        itemImgs.get(i).setImageResource(R.drawable.health_plan_do_items_pills2);
                                        itemImgs.get(i).setVisibility(View.VISIBLE);
                                        break;
                                    case 30:
                                        itemImgs.get(i).setImageResource(R.drawable.health_plan_do_items_liangbiao2);
                                        itemImgs.get(i).setVisibility(View.VISIBLE);
                                        break;
                                    case 40:
                                        itemImgs.get(i).setImageResource(R.drawable.health_plan_do_items_investigation2);
                                        itemImgs.get(i).setVisibility(View.VISIBLE);
                                        break;
                                    case 50:
                                        itemImgs.get(i).setImageResource(R.drawable.health_plan_do_items_check2);
                                        itemImgs.get(i).setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                            // The count is the full server list size, taken before the trim to
                            // three.
                            items_num.setText("" + res.getData().size());

                            // After this block the field is either null or not showing, so a new
                            // popup is always built and anchored under the action bar with the
                            // updated banner.
                            if ((mTopPopItemWindow != null) && mTopPopItemWindow.isShowing()) {
                                mTopPopItemWindow.dismiss();
                                mTopPopItemWindow = null;
                            }

                             if ((mTopPopItemWindow == null) || !mTopPopItemWindow.isShowing()) {
                            mTopPopItemWindow = new PopupWindow(itemView_top, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            mTopPopItemWindow.setFocusable(false);
                            mTopPopItemWindow.setBackgroundDrawable(new BitmapDrawable());
                            UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopItemWindow, 0, 0);
                             }

                            // 先反转再在弹出框内取第一个。
                            Collections.reverse(patientUnfinishedData);
                            popUnfinishedData = patientUnfinishedData.get(0);
                            // Type 20 builds no dialog. Types 10 and 30 fill
                            // healthPlanItemsIllnessDialog, and 40 and 50 fill
                            // healthPlanItemsDialog, each opening its own detail screen with the
                            // item id as "careItemId".
                            switch (popUnfinishedData.getType()) {
                                case 10:
                                    healthPlanItemsIllnessDialog = new HealthPlanItemsIllnessDialog.Builder(this, new HealthPlanItemsIllnessDialog.CustomClickEvent() {

                                        @Override
                                        public void onDismiss(HealthPlanItemsIllnessDialog customDialog) {
                                            customDialog.dismiss();
                                        }

                                        @Override
                                        public void onClick(HealthPlanItemsIllnessDialog customDialog) {
                                            customDialog.dismiss();
                                            Intent intent = new Intent(context, PlanExam1Activity.class);
                                            intent.putExtra("careItemId", popUnfinishedData.getId());
                                            intent.putExtra("title", "病情跟踪");
                                            startActivity(intent);
                                        }
                                    }).setName(popUnfinishedData.getDoctorName()).setHead(popUnfinishedData.getDoctorIconPath()).setPositive("开始咨询")
                                            .setNegative("稍后再说").create();
                                    // Types 10 and 30 cannot be closed by an outside touch. Types
                                    // 40 and 50 below can, and they also show a close image.
                                    healthPlanItemsIllnessDialog.setCanceledOnTouchOutside(false);
                                    break;
                                case 20:
                                    // 不弹
                                    break;
                                case 30:
                                    healthPlanItemsIllnessDialog = new HealthPlanItemsIllnessDialog.Builder(this, new HealthPlanItemsIllnessDialog.CustomClickEvent() {

                                        @Override
                                        public void onDismiss(HealthPlanItemsIllnessDialog customDialog) {
                                            customDialog.dismiss();
                                        }

                                        @Override
                                        public void onClick(HealthPlanItemsIllnessDialog customDialog) {
                                            customDialog.dismiss();
                                            Intent intent = new Intent(context, PlanExam1Activity.class);
                                            intent.putExtra("careItemId", popUnfinishedData.getId());
                                            intent.putExtra("title", popUnfinishedData.getLifeScaleItem().getLifeScaleName());
                                            startActivity(intent);
                                        }
                                    }).setHead(popUnfinishedData.getDoctorIconPath()).setPositive("马上回答").setNegative("稍后再说")
                                            .setMessage("为了详细了解您生活质量相关问题，您需要回答一下量表的相关问题，感谢您的配合。").create();
                                    healthPlanItemsIllnessDialog.setCanceledOnTouchOutside(false);
                                    break;
                                case 40:
                                    healthPlanItemsDialog = new HealthPlanItemsDialog.Builder(this, new HealthPlanItemsDialog.CustomClickEvent() {

                                        @Override
                                        public void onDismiss(HealthPlanItemsDialog customDialog) {
                                            customDialog.dismiss();
                                        }

                                        @Override
                                        public void onClick(HealthPlanItemsDialog customDialog) {
                                            customDialog.dismiss();
                                            Intent intent = new Intent(context, PlanExamActivity.class);
                                            intent.putExtra("careItemId", popUnfinishedData.getId());
                                            intent.putExtra("title", popUnfinishedData.getSurveyItem().getSurveyName());
                                            startActivity(intent);
                                        }
                                    }).setTitle(popUnfinishedData.getSurveyItem().getSurveyName())
                                            .setMessage("关于您一些基本情况，我们希望您了解目前的一些基本情况问题，请您回答相关的问题，感谢您的配合。").setPositive("马上回答")
                                            .setCloseImgShow(true).setItemImg(R.drawable.health_plan_do_items_investigation).create();
                                    healthPlanItemsDialog.setCanceledOnTouchOutside(true);
                                    break;
                                case 50:
                                    healthPlanItemsDialog = new HealthPlanItemsDialog.Builder(this, new HealthPlanItemsDialog.CustomClickEvent() {

                                        @Override
                                        public void onDismiss(HealthPlanItemsDialog customDialog) {
                                            customDialog.dismiss();

                                        }

                                        @Override
                                        public void onClick(HealthPlanItemsDialog customDialog) {
                                            customDialog.dismiss();
                                            // 检查上传的事项
                                            Intent intent = new Intent(context, MyCheckListDetailActivity.class);
                                            intent.putExtra("careItemId", popUnfinishedData.getId());
                                            intent.putExtra("orderType", 4);
                                            startActivity(intent);
                                        }
                                    }).setTitle("检查结果").setMessage("如果您已经按时做了相关检查，如果取回了检查结果，请将检查相关拍照上传给我，感谢您的配合。").setPositive("马上上传").setCloseImgShow(true)
                                            .setItemImg(R.drawable.health_plan_do_items_check).create();
                                    healthPlanItemsDialog.setCanceledOnTouchOutside(true);
                                    break;
                            }
                            // At most one dialog opens. The item dialog is preferred when it
                            // exists and is hidden, and otherwise the illness dialog is shown if
                            // it exists and is hidden.
                            if ((healthPlanItemsDialog != null) && !healthPlanItemsDialog.isShowing()) {
                                healthPlanItemsDialog.show();
                            } else if ((healthPlanItemsIllnessDialog != null) && !healthPlanItemsIllnessDialog.isShowing()) {
                                healthPlanItemsIllnessDialog.show();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, res.getResultMsg());
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base class handles the failure first. For each listed code, this method then only
        // dismisses the progress dialog, leaving all other state as it was.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case HASILLCASE:
                if ((mDialog != null) && mDialog.isShowing())
                    mDialog.dismiss();
                break;
            case CANCELHELP:
                if ((mDialog != null) && mDialog.isShowing())
                    mDialog.dismiss();
                break;
            case CALLHEIP:
                if ((mDialog != null) && mDialog.isShowing())
                    mDialog.dismiss();
                break;

            case GETCALLING:
                if ((mDialog != null) && mDialog.isShowing())
                    mDialog.dismiss();
                break;

            case GETPATIENTUNFINISHED:
                if ((mDialog != null) && mDialog.isShowing())
                    mDialog.dismiss();
                break;
            case BEGINSERVICE4PLAN:
                if ((mDialog != null) && mDialog.isShowing())
                    mDialog.dismiss();
                break;
            default:
                break;
        }
    }

    // 支付弹框显示时,返回键回到主页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back press is consumed only while the pay panel is showing. In that case it raises
        // MainActivity the same way as a successful order cancel does, and in every other case the
        // base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && (mPopWindow_pay != null) && mPopWindow_pay.isShowing()) {
            Intent orderIntent = new Intent();
            orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            orderIntent.putExtra("from", PlanEditActivity.class.getSimpleName());
            orderIntent.setClass(this, MainActivity.class);
            startActivity(orderIntent);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_btn:
                // Mirrors onKeyDown: while the pay panel is up, back goes to MainActivity instead
                // of finishing.
                if ((mPopWindow_pay != null) && mPopWindow_pay.isShowing()) {
                    Intent orderIntent = new Intent();
                    orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    orderIntent.putExtra("from", PlanEditActivity.class.getSimpleName());
                    orderIntent.setClass(this, MainActivity.class);
                    startActivity(orderIntent);
                } else {
                    finish();
                }
                break;
            case R.id.right_menu:
                // The menu is inflated anew on every tap and shown focusable, 45 pixels below the
                // button. The offset is raw pixels, not converted from dp.
                View contentView = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_healthplan_right, null);
                addItemListener(contentView);
                mPopWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mPopWindow.setFocusable(true);
                mPopWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopWindow.showAsDropDown(v, 0, 45);
                break;
            // The same handler serves "continue consulting", because the handler and the status
            // branches point this label's listener back at the activity.
            case R.id.consultative_more:
                getMoreDoctorService();
                break;
            case R.id.health_plan:
                // The status goes as a string extra, and this launch uses request code 0, so a
                // "help" extra in the result opens the help flow.
                intent = new Intent(this, PlanOderActivity.class);
                intent.putExtra("orderid", orderId);
                intent.putExtra("sessionStatus", String.valueOf(sessionStatus));
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    /**
     * NEW_TASK lets this start from a non-Activity context such as the application. The group id
     * goes under the literal key that onHeaderLayoutLoaded reads.
     */
    public static void openUI(Context context, String groupName, String groudId, String doctorId, String orderId) {
        Intent intent = new Intent(context, Patient2DoctorHealthPlanChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra(INTENT_EXTRA_DOCTORID, doctorId);
        intent.putExtra(INTENT_EXTRA_ORDERID, orderId);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, plus remarks. onBusinessData overwrites remarks later when the
     * group param parses.
     */
    public static void openUI(Context context, String groupName, String groudId, String doctorId, String orderId, String remarks) {
        Intent intent = new Intent(context, Patient2DoctorHealthPlanChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra(INTENT_EXTRA_DOCTORID, doctorId);
        intent.putExtra(INTENT_EXTRA_ORDERID, orderId);
        intent.putExtra(INTENT_EXTRA_REMARKS, remarks);
        context.startActivity(intent);
    }

    @Override
    protected void onBusinessData() {
        // When the param JSON parses to null, nothing below runs and the screen keeps its launch
        // state.
        ChatGroupPo.ChatGroupParam p = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
        if (p != null) {
            remarks = p.remarks;
            sessionStatus = groupPo.bizStatus;
            price = p.price;

            // The bottom step runs first because its default branch calls clearAllPop. The status
            // step after it can then show top tips without having them cleared.
            addItemListener_bottom_top();
            showTopTipsBySessionStatus(sessionStatus);
        }

    }

    private void showTopTipsBySessionStatus(int sessionStatus) {
        switch (sessionStatus) {
            case 3: // 等待计划开始
                // A price of 0 takes the free path. The order detail comes back to mHandler as
                // 456, and its handler opens the invitation dialog.
                if (price == 0)
                    // 如果是免费的
                    HttpCommClient.getInstance().getOrderDetail2(context, mHandler, 456, orderId);
                else {
                    mTips.setText("已支付成功等待医生开始计划");
                    mTipsLayout.setPadding(0, DisplayUtil.dip2px(this, 15), 0, DisplayUtil.dip2px(this, 15));
                    mTipsLayout.setBackgroundResource(com.bellalia.imsdk.R.color.green);
                    mAction.setVisibility(View.GONE);
                    if ((mTopPopWindow != null) && !mTopPopWindow.isShowing()) {
                        UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopWindow, 0, 0);
                    }
                }
                break;

            case 15: // 计划开始
                // Requests unfinished items only once per screen. A second onBusinessData pass
                // with status 15 skips the request until onResume clears the guard and both dialog
                // fields.
                if (!isPopItem && (healthPlanItemsDialog == null) && (healthPlanItemsIllnessDialog == null)) {
                    isPopItem = true;
                    mDialog.show();
                    request(GETPATIENTUNFINISHED);
                }

                break;
            // Statuses 17 and 18 do the same thing. They rebuild the status views in the bottom
            // container, set the finished wording and show that container with the input bar
            // hidden.
            case 17: // 已完成
            {
                dealWithEvaluate();
                consultative_tv.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
                consultative_more.setText("继续咨询");
                consultative_more.setOnClickListener(Patient2DoctorHealthPlanChatActivity.this);
                // 显示底部评价界面
                showOrderFinishBottomView();
                break;
            }

            case 18: // 已关闭
            {
                dealWithEvaluate();
                consultative_tv.setText("本次咨询已经结束,如需继续咨询请再次购买服务");
                consultative_more.setText("继续咨询");
                consultative_more.setOnClickListener(Patient2DoctorHealthPlanChatActivity.this);
                // 显示底部评价界面
                showOrderFinishBottomView();
                break;
            }
            default:
                // For any other status the top tips bar is removed if showing. mTopPopItemWindow
                // and unPayWindow are not touched here.
                if ((mTopPopWindow != null) && mTopPopWindow.isShowing()) {
                    mTopPopWindow.dismiss();
                }
        }
    }

    private void addItemListener_bottom_top() {
        // For statuses 5, 17 and 18 the chat input bar is hidden, so the user cannot type into a
        // finished conversation.
        if ((sessionStatus == 5) || (sessionStatus == 18) || sessionStatus == 17) {
            mChatBottomView.setVisibility(View.GONE); // 已结束的 或 已完成的 要隐藏键盘等
        }
        switch (sessionStatus) {
            case 2: // 等待支付
                // The order detail is not fetched again while the pay panel is already up. The
                // reply arrives in mHandler case 0.
                if ((mPopWindow_pay == null) || !mPopWindow_pay.isShowing()) {
                    mDialog.show();
                    HttpCommClient.getInstance().getOrderDetail2(context, mHandler, 0, orderId); // 等待付款的弹出框
                }

                break;
            case 4:
                // The status views have to exist before the EVALUATE_ISEVALUATED reply writes to
                // consultative_tv and consultative_more.
                dealWithEvaluate();
                // 获取"是否已评价"
                HttpCommClient.getInstance().evaluateIsEvaluated(context, mHandler, EVALUATE_ISEVALUATED, orderId);
                break;

            default:
                // Passing empty strings matches no popup name, so every tracked popup that is
                // showing is dismissed and set to null.
                clearAllPop("", "");

        }
    }

    /**
     * Inflated once in dealWithHelpButtom and reused. showHelpButtomView puts it back into the
     * container each time.
     */
    private View helpPanel;

    private void showHelpButtomView() {
        mChatBottomView.setVisibility(View.GONE);
        // Clearing the container removes the status views from dealWithEvaluate, so a status pass
        // that needs them has to call dealWithEvaluate again.
        mBtmExtraCotainer.removeAllViews();
        mBtmExtraCotainer.addView(helpPanel);
        mBtmExtraCotainer.setVisibility(View.VISIBLE);
        edit_send.setFocusable(true);
        edit_send.setFocusableInTouchMode(true);
        edit_send.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested before the toggle so that the soft keyboard opens for edit_send.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    private void hidewHelpButtomView() {
        // Only visibility changes here. The help panel stays inside the container until something
        // else clears it.
        mChatBottomView.setVisibility(View.VISIBLE);
        mBtmExtraCotainer.setVisibility(View.GONE);
    }

    // 创建未支付弹出框
    private void showHealthPlanPayDialog(final OrderInfo bean) {
        // 创建弹框
        if (healthPlanPayDialog == null) {
            healthPlanPayDialog = new HealthPlanPayDialog.Builder(this, new HealthPlanPayDialog.CustomClickEvent() {

                @Override
                public void onDismiss(HealthPlanPayDialog customDialog) {
                    // 创建顶部
                    customDialog.dismiss();
                    // Closing with the negative button leaves a "plan awaiting payment" bar under
                    // the action bar. Its detail button opens the same pay panel as the positive
                    // button, and the bar is built only when no unpaid bar is showing.
                    View contentView_top = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_health_plan_top, null);
                    TextView time_txt = (TextView) contentView_top.findViewById(R.id.time_txt);
                    TextView btn_detail = (TextView) contentView_top.findViewById(R.id.btn_detail);
                    btn_detail.setVisibility(View.VISIBLE);
                    contentView_top.setVisibility(View.VISIBLE);
                    time_txt.setText("计划待支付");
                    btn_detail.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            initPopView(bean);
                        }
                    });
                    if ((unPayWindow == null) || !unPayWindow.isShowing()) {
                        unPayWindow = new PopupWindow(contentView_top, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        unPayWindow.setFocusable(false);
                        unPayWindow.setBackgroundDrawable(new BitmapDrawable());
                        UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), unPayWindow, 0, 0);
                    }
                }

                @Override
                public void onClick(HealthPlanPayDialog customDialog) {
                    customDialog.dismiss();
                    initPopView(bean);
                }
            }).setName(groupPo.doctorGroupName).setHead(bean.getDoctorVo().getDoctorPath()).setMessage("你好，根据我专家组对你病情的了解，邀请你能加入《" + bean.getPackName() + "》这个健康计划。")
                    .setPositive("查看详情并购买").setNegative("稍后再说").create();
            healthPlanPayDialog.setCanceledOnTouchOutside(false);
        }
        if ((healthPlanPayDialog != null) && !healthPlanPayDialog.isShowing()) {
            healthPlanPayDialog.show();
        }

    }

    /**
     * Builds the full-screen pay panel for an order, showing doctor details, price and three
     * actions: view the plan, buy, or abandon.
     */
    private void initPopView(final OrderInfo bean) {
        Logger.d("plandev", "initPopView()");
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_patient2doctor_healthplan_pay, null);
        TextView save = (TextView) contentView.findViewById(R.id.save);
        TextView cancel = (TextView) contentView.findViewById(com.bellalia.imsdk.R.id.cancel);

        TextView orderService = (TextView) contentView.findViewById(R.id.orderService);
        TextView doctorName = (TextView) contentView.findViewById(R.id.doctorName);
        TextView content_desp = (TextView) contentView.findViewById(R.id.content_desp);
        TextView checkDetail = (TextView) contentView.findViewById(R.id.checkDetail);
        content_desp.setText(Html.fromHtml(getString(R.string.healthplan_content_desp)));
        TextView doctorDesp = (TextView) contentView.findViewById(R.id.doctorDesc);
        // The title and specialty are joined with a hyphen into the doctor description line.
        doctorDesp.setText(bean.getDoctorVo().getTitle() + "-" + bean.getDoctorVo().getDoctorSpecialty());

        doctorName.setText(bean.getDoctorVo().getDoctorName());
        // price is in cents; 12345 shows as "￥123.45".
        orderService.setText("￥" + StringUtils.priceInYuan(price));

        checkDetail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // All three actions do nothing when orderId is empty.
                if (!TextUtils.isEmpty(orderId)) {
                    Intent intent = new Intent(Patient2DoctorHealthPlanChatActivity.this, PlanOderActivity.class);
                    intent.putExtra("orderid", orderId);
                    intent.putExtra("sessionStatus", String.valueOf(sessionStatus));
                    startActivity(intent);
                }
            }
        });

        save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(orderId)) {
                    Intent intent = new Intent(Patient2DoctorHealthPlanChatActivity.this, BuyActivity.class);
                    intent.putExtra("name", groupName);
                    intent.putExtra("price", price);
                    // BuyActivity gets the number 4 as "serviceName", together with the order id
                    // and price, and is not started for result.
                    intent.putExtra("serviceName", 4);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(orderId)) {
                    showAbandonPayDialog();
                }
            }
        });
        // Every other tracked popup is cleared. An existing pay panel is kept, and if it is still
        // showing, the view built above is dropped and the old panel stays on screen.
        clearAllPop("mPopWindow_pay", ""); // 只保留自己
        if ((mPopWindow_pay == null) || !mPopWindow_pay.isShowing()) {
            // MATCH_PARENT in both directions, so the panel covers the chat below the action bar.
            // Because it is not focusable, back presses reach onKeyDown.
            mPopWindow_pay = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mPopWindow_pay.setFocusable(false);
            mPopWindow_pay.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow_pay.showAsDropDown(findViewById(R.id.privateChat_actionBar), 0, 0);
        }
    }

    /**
     * Asks for confirmation before cancelling the order. Confirming shows progress and calls
     * cancelOrder with what 1, and the mHandler case 1 handles the reply.
     */
    public void showAbandonPayDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                Patient2DoctorHealthPlanChatActivity.this.mDialog.show();
                HttpCommClient.getInstance().cancelOrder(context, mHandler, 1, orderId);
            }
        }).setMessage("您确定取消本次健康关怀订单吗？").setPositive("确定").setNegative("取消").create();
        customDialog.show();
    }

    private void clearAllPop(String exceptOne, String exceptTwo) { // exceptOne或exceptTwo参数可以为null
        // Compares string identity with != and not equals. Every call here passes a literal, and
        // Java interns literals, so the same literal name is recognised as the exception. An empty
        // string or null matches nothing.
        if ((exceptOne != "mPopWindow_bottom_wait") && (exceptTwo != "mPopWindow_bottom_wait")) {
            // Only a showing popup is dismissed and set to null. One that was built but hidden
            // keeps its reference.
            if ((mPopWindow_bottom_wait != null) && mPopWindow_bottom_wait.isShowing()) {
                mPopWindow_bottom_wait.dismiss();
                mPopWindow_bottom_wait = null;
            }
        }
        if ((exceptOne != "mPopWindow_bottom_begin") && (exceptTwo != "mPopWindow_bottom_begin")) {
            if ((mPopWindow_bottom_begin != null) && mPopWindow_bottom_begin.isShowing()) {
                mPopWindow_bottom_begin.dismiss();
                mPopWindow_bottom_begin = null;
            }
        }
        if ((exceptOne != "mPopWindow_bottom_end") && (exceptTwo != "mPopWindow_bottom_end")) {
            if ((mPopWindow_bottom_end != null) && mPopWindow_bottom_end.isShowing()) {
                mPopWindow_bottom_end.dismiss();
                mPopWindow_bottom_end = null;
            }
        }
        if ((exceptOne != "mPopWindow_bottom_again") && (exceptTwo != "mPopWindow_bottom_again")) {
            if ((mPopWindow_bottom_again != null) && mPopWindow_bottom_again.isShowing()) {
                mPopWindow_bottom_again.dismiss();
                mPopWindow_bottom_again = null;
            }
        }
        if ((exceptOne != "mPopWindow_top_begin") && (exceptTwo != "mPopWindow_top_begin")) {
            if ((mPopWindow_top_begin != null) && mPopWindow_top_begin.isShowing()) {
                mPopWindow_top_begin.dismiss();
                mPopWindow_top_begin = null;
            }
        }
        if ((exceptOne != "mPopWindow_top_end") && (exceptTwo != "mPopWindow_top_end")) {
            if ((mPopWindow_top_end != null) && mPopWindow_top_end.isShowing()) {
                mPopWindow_top_end.dismiss();
                mPopWindow_top_end = null;
            }
        }
        if ((exceptOne != "mPopWindow_pay") && (exceptTwo != "mPopWindow_pay")) {
            if ((mPopWindow_pay != null) && mPopWindow_pay.isShowing()) {
                mPopWindow_pay.dismiss();
                mPopWindow_pay = null;
            }
        }
    }

    @Override
    protected List<MoreItem> getMorePanelData(int page) {
        // The same two entries, photo and camera, are returned whatever page number is asked for.
        List<MoreItem> items = new ArrayList<MoreItem>();
        items.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
        items.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
        return items;
    }

    private void addItemListener(View contentView) {
        // Help uses the GETCALLING data already cached, so nothing is shown until the first reply
        // has arrived.
        contentView.findViewById(R.id.right_help).setOnClickListener(new OnClickListener() { // 求助

            @Override
            public void onClick(View v) {
                restoreHelp();
                mPopWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.illness_info).setOnClickListener(new OnClickListener() { // 病情资料

            @Override
            public void onClick(View v) {
                // The menu stays open while this request runs. The HASILLCASE success path closes
                // it when it opens the case screen.
                request(HASILLCASE);// 先检查是否有病情
            }
        });
    }

    private void showOrderFinishBottomView() {
        // Shows the container as it stands, normally the status views from dealWithEvaluate. It
        // also closes any open evaluate dialog, which is how a successful rating removes that
        // dialog.
        mChatBottomView.setVisibility(View.GONE); // 评价完成的 要隐藏键盘等

        mBtmExtraCotainer.setVisibility(View.VISIBLE);

        if ((patientEvaluateDialog != null) && patientEvaluateDialog.isShowing())
            patientEvaluateDialog.dismiss();
    }

    private void showOrderEvaluateBottomView() {
        mChatBottomView.setVisibility(View.GONE); // 评价完成的 要隐藏键盘等

        mBtmExtraCotainer.setVisibility(View.VISIBLE);

        // A new dialog is built on every call from the current item lists and tags. Submitting
        // needs at least one chosen item id, and the chosen ids go out under
        // EVALUATE_ADDEVALUATION.
        patientEvaluateDialog = new PatientEvaluateDialog.Builder(this, new PatientEvaluateDialog.CustomClickEvent() {
            @Override
            public void onDismiss(PatientEvaluateDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(PatientEvaluateDialog customDialog) {
                if (customDialog.itemIds.size() > 0) {
                    Patient2DoctorHealthPlanChatActivity.this.mDialog.show();
                    HttpCommClient.getInstance().evaluateAddEvaluation(context, mHandler, EVALUATE_ADDEVALUATION, orderId, customDialog.itemIds);
                } else {
                    UIHelper.ToastMessage(Patient2DoctorHealthPlanChatActivity.this, "请选择评价");
                }
            }
        }).setAllItem(allItem).setGoodItem(goodItem).setGeneralItem(generalItem).setAllTags(mAllTags).create();

        // An outside touch closes the dialog without sending anything, and "马上评价" fetches the
        // items again and builds a new dialog.
        patientEvaluateDialog.setCanceledOnTouchOutside(true);
        patientEvaluateDialog.show();

    }

    // 评价的时候 处理评价界面,初始化布局和监听等操作
    private void dealWithEvaluate() {
        // 清除所有的view
        mBtmExtraCotainer.removeAllViews();
        // With a root given, inflate attaches the layout and returns the root itself. The lookups
        // below therefore search the whole container, and the label fields are refreshed on each
        // call.
        View vBtmStatus = getLayoutInflater().inflate(R.layout.activity_patient2doctor_chat_btm, mBtmExtraCotainer);
        consultative_tv = (TextView) vBtmStatus.findViewById(R.id.consultative_tv);
        consultative_more = (TextView) vBtmStatus.findViewById(R.id.consultative_more);
        // The default action of the "more" label is the activity's onClick, which leads to
        // getMoreDoctorService. The not-yet-evaluated branch replaces this with a rating listener.
        consultative_more.setOnClickListener(this);
    }

    private PopupWindow mPopWindow_bottom_wait;
    private PopupWindow mPopWindow_bottom_begin;
    private PopupWindow mPopWindow_bottom_again;
    private PopupWindow mPopWindow_bottom_end;
    private PopupWindow mPopWindow_top_begin;
    private PopupWindow mPopWindow_top_end;

    /**
     * 把成员id拼成逗号分隔的字符串,跳过当前用户
     */
    private String convertUserIds(List<GroupInfo2Bean.Data.UserInfo> userList) {
        // Returns null for a null or empty list. Otherwise it returns the joined ids without the
        // current user's, so [A,B,C] with none of them current gives "A,B,C".
        String ids = null;
        if (userList != null && !userList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int len = userList.size();
            String curUserid = UserSp.getInstance(context).getUserId("");
            for (int i = 0; i < len; i++) {
                GroupInfo2Bean.Data.UserInfo userInfo = userList.get(i);
                if (!TextUtils.isEmpty(userInfo.id) && !userInfo.id.equals(curUserid)) {
                    sb.append(userInfo.id);
                    if (i < len - 1) {
                        sb.append(",");
                    }
                }
            }
            ids = sb.toString();
        }
        return ids;
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens started for result here use request code 0. Only an OK result carrying a
        // "help" extra reopens the help flow, and any other result is ignored.
        if (resultCode == RESULT_OK && data.hasExtra("help")) {
        	restoreHelp();
        }
    }
    
    // 求助
    public void restoreHelp() {
        if(getCallingData != null){
        if (getCallingData.getCallTime() != 0) {
            String day = "";
            String time = "";
            // For a string shaped like year-month-day hour:minute, day becomes the third
            // dash-separated field and time the text after the single space. Any other shape
            // leaves both empty in the message.
            String data = com.bellalia.dgrouppatient.utils.TimeUtils.long_to_yMdHm_str(callTime);
            if (!TextUtils.isEmpty(data) && data.contains(" ")) {
                String[] dataSplit = data.split(" ");
                if ((dataSplit != null) && (dataSplit.length == 2)) {
                    if (dataSplit[0].contains("-")) {
                        String[] daySplit = dataSplit[0].split("-");
                        day = daySplit[2];
                    }
                    time = dataSplit[1];
                }
            }
            HealthPlanhHelpDialog healthPlanhHelpDialog = new HealthPlanhHelpDialog.Builder(this, new HealthPlanhHelpDialog.CustomClickEvent() {

                @Override
                public void onDismiss(HealthPlanhHelpDialog customDialog) {
                    customDialog.dismiss();
                    // Closing the pending-request dialog opens the cancel-reason dialog.
                    // Cancelling needs a chosen reason, which is stored in cancelCause before
                    // CANCELHELP is sent.
                    HealthPlanHelpCancelDialog healthPlanHelpCancelDialog = new HealthPlanHelpCancelDialog.Builder(Patient2DoctorHealthPlanChatActivity.this,
                            new HealthPlanHelpCancelDialog.CustomClickEvent() {

                                @Override
                                public void onDismiss(HealthPlanHelpCancelDialog customDialog) {
                                    customDialog.dismiss();
                                }

                                @Override
                                public void onClick(HealthPlanHelpCancelDialog customDialog) {
                                    cancelCause = customDialog.reason;
                                    if (!TextUtils.isEmpty(cancelCause)) {
                                        customDialog.dismiss();
                                        Patient2DoctorHealthPlanChatActivity.this.mDialog.show();
                                        request(CANCELHELP);
                                    } else {
                                        ToastUtil.showToast(context, "请选择取消的原因");
                                    }

                                }

                            }).setMessage("请选择您的取消理由，取消后将会告知医生。").setPositive("确定取消").setNegative("暂不取消").create();
                    healthPlanHelpCancelDialog.setCanceledOnTouchOutside(true);
                    healthPlanHelpCancelDialog.show();

                }

                @Override
                public void onClick(HealthPlanhHelpDialog customDialog) {
                    customDialog.dismiss();
                }

            }).setTitle("紧急求助").setMessage(getCallingData.getHelpMsg()).setTime("您于" + day + "号" + time + "发送了一个求助信息，正在等待医生处理...").setNegative("24小时内可以 取消求助")
                    .setClickImgShow(true).create();
            healthPlanhHelpDialog.setCanceledOnTouchOutside(true);
            healthPlanhHelpDialog.show();
        } else {
            // With chances above zero, the positive button opens the help input panel. When the
            // status is 2, the button text adds a note that help needs a purchase, but the action
            // is the same.
            chance = getCallingData.getRemainTimes();
            if (chance > 0) {
                HealthPlanhHelpDialog healthPlanhHelpDialog = new HealthPlanhHelpDialog.Builder(this, new HealthPlanhHelpDialog.CustomClickEvent() {

                    @Override
                    public void onDismiss(HealthPlanhHelpDialog customDialog) {
                        customDialog.dismiss();

                    }

                    @Override
                    public void onClick(HealthPlanhHelpDialog customDialog) {
                        customDialog.dismiss();
                        showHelpButtomView();
                    }

                }).setTitle("紧急求助").setMessage("").setChance(chance).setTime("当您有紧急情况问题需要咨询医生，您可以在这里使用短信求助，医生接受到会及时联系您。")
                        .setPositive(sessionStatus == 2 ? "去求助（购买后才能使用）" : "去求助").setClickImgShow(true).create();
                healthPlanhHelpDialog.setCanceledOnTouchOutside(true);
                healthPlanhHelpDialog.show();
            } else {
                // With no chances left, both buttons only close the dialog.
                HealthPlanhHelpDialog healthPlanhHelpDialog = new HealthPlanhHelpDialog.Builder(this, new HealthPlanhHelpDialog.CustomClickEvent() {

                    @Override
                    public void onDismiss(HealthPlanhHelpDialog customDialog) {
                        customDialog.dismiss();
                    }

                    @Override
                    public void onClick(HealthPlanhHelpDialog customDialog) {
                        customDialog.dismiss();
                    }

                }).setTitle("紧急求助").setMessage("").setChance(chance).setTime("当您有紧急情况问题需要咨询医生，您可以在这里使用短信求助，医生接受到会及时联系您。").setNegative("去求助")
                        .setClickImgShow(true).create();
                healthPlanhHelpDialog.setCanceledOnTouchOutside(true);
                healthPlanhHelpDialog.show();
            }
        }
        }
    }

    /**
     * 获取更多医生服务
     */
    private void getMoreDoctorService() {
        // Posts to the pack query with the access token, the peer id mUserId as doctorId, and
        // status "1". Any earlier request with the same tag is cancelled first, so repeated taps
        // leave only the latest one running.
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(context);
        queue.cancelAll("getMoreDoctorService");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.QUERY_PACK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mDialog.dismiss();
                Logger.d(TAG, "____response" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                // Only resultCode 1 with non-null data goes on to the list dialog. Any other reply
                // just closes the progress dialog.
                if (jsonObject.getIntValue("resultCode") == 1) {
                    String data = jsonObject.getString("data");
                    if (data != null) {
                        mServiceDatas = JSON.parseArray(data, ServiceResponse.ServiceModel.class);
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
                map.put("doctorId", mUserId);
                map.put("status", "1");
                return map;
            }
        };
        // A 5-second timeout with zero retries, so a slow reply fails once and shows the network
        // toast.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        request.setTag("getMoreDoctorService");
        queue.add(request);
    }

    /**
     * A non-empty pack list opens a picker, and an empty list opens the doctor's profile. A null
     * list does neither. Progress is dismissed at the end on every path.
     */
    private void dealWithServiceDatas() {
        if (mServiceDatas != null) {
            if (mServiceDatas.size() > 0) {
                final DoctorServiceListDialog dialog = new DoctorServiceListDialog(this, mServiceDatas);
                dialog.setOnListItemClickListener(new DoctorServiceListDialog.onListItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        Intent intent = new Intent(Patient2DoctorHealthPlanChatActivity.this, FillInfoActivity.class);
                        ServiceResponse.ServiceModel serviceModel = mServiceDatas.get(position);
                        // Pack type 0 first checks for a current order. Types 1 and 2 map to
                        // "text" and "book", and any other type sends a null method to
                        // FillInfoActivity.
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
                intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));// 用户自身id
                intent.putExtra("friendId", mUserId);// 好友id
                startActivity(intent);
            }
        }
        mDialog.dismiss();
    }

    /**
     * Looks up the user's order with this doctor. Order status "2" or "3" offers to switch to that
     * chat. Any other status, null data or a network error opens FillInfoActivity with method
     * "online".
     */
    private void getOrderStatus(final ServiceResponse.ServiceModel serviceModel) {
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(context);
        queue.cancelAll("getOrderStatus");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.API_BASE_URL + "pack/order/getOrderByDoctorAndUser",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mDialog.dismiss();
                        JSONObject jsonObject = JSON.parseObject(response);
                        // A resultCode other than 1 only closes the progress dialog, with no
                        // navigation and no toast.
                        if (jsonObject.getIntValue("resultCode") == 1) {
                            String data = jsonObject.getString("data");
                            if (data != null) {
                                OrderStatusBean orderStatusModel = JSON.parseObject(data, OrderStatusBean.class);
                                if ((orderStatusModel != null)
                                        && (orderStatusModel.getOrderStatus().equals("2") || orderStatusModel.getOrderStatus().equals("3"))) {
                                    showMesageDialog(groupName, orderStatusModel.getGid(), orderStatusModel.getOrderId(), serviceModel.getDoctorId());
                                } else {
                                    Intent intent = new Intent(Patient2DoctorHealthPlanChatActivity.this, FillInfoActivity.class);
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
                                Intent intent = new Intent(Patient2DoctorHealthPlanChatActivity.this, FillInfoActivity.class);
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
                        // On a network error the toast is shown and then the purchase form opens
                        // anyway, with the same extras as the no-order path.
                        Intent intent = new Intent(Patient2DoctorHealthPlanChatActivity.this, FillInfoActivity.class);
                        intent.putExtra("name", groupName);
                        intent.putExtra("price", serviceModel.getPrice());
                        intent.putExtra("serviceName", serviceModel.getName());
                        intent.putExtra("doctorid", mUserId);
                        intent.putExtra("packId", serviceModel.getId() + "");
                        intent.putExtra("method", "online");
                        intent.putExtra("fromIM", "fromIM");
                        intent.putExtra("orderId", orderId);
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
        // Same timeout and zero-retry policy as the pack query, with its own tag so the two
        // requests do not cancel each other.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        request.setTag("getOrderStatus");
        queue.add(request);
    }

    /**
     * The gid and orderId here belong to the other order from getOrderStatus, and this orderId
     * parameter shadows the field.
     */
    private void showMesageDialog(final String name, final String gid, final String orderId, final String doctorId) {
        MessageDialog messageDialog = new MessageDialog(Patient2DoctorHealthPlanChatActivity.this, "您正在咨询该医生，是否查看？");
        messageDialog.setBtn1ClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen is finished before the other chat opens, so back from that chat does
                // not return here.
                Patient2DoctorHealthPlanChatActivity.this.finish();
                Patient2DoctorTreatChatActivity.openUI(Patient2DoctorHealthPlanChatActivity.this, name, gid, doctorId, orderId);

            }
        });
        messageDialog.show();
    }
}
