/*
 * Shows the details of one check bill and switches between two loading paths based on the intent's
 * orderType. For type 4, entries come from the check-item endpoint keyed by a care item id or bill
 * id, shown through the second image adapter with a health plan section. For any other type, the
 * bill endpoint fills doctor, hospital, time, order label, item list and optional check bus data,
 * and the bill status decides which sections are visible. The public static refresh flag makes
 * onResume repeat the same request once. The booking and order-detail buttons open other screens
 * using the ids and check bus data the bill response stored.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.MyCheckListDetailImageAdapter;
import com.bellalia.dgrouppatient.adapter.MyCheckListDetailImageAdapter2;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.MyCheckItem;
import com.bellalia.dgrouppatient.entity.MyCheckListDetail;
import com.bellalia.dgrouppatient.http.bean.GetCheckItemDetailData;
import com.bellalia.dgrouppatient.utils.TimeUtils;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.utils.volley.StringJsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends BaseActivity, which supplies the context, the mDialog progress dialog and
 * addDefaultRequest used throughout.
 */
public class MyCheckListDetailActivity extends BaseActivity implements View.OnClickListener {

    private final int GETCHECKITEMDETAIL = 2601;

    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;

    /**
     * Created only on the non-type-4 path in initData; getData's response writes into it.
     */
    private MyCheckListDetailImageAdapter detailadapter;

    /**
     * Created only when orderType is 4; getCheckItemDetail's response writes into it.
     */
    private MyCheckListDetailImageAdapter2 healthDetailadapter;

    @Nullable
    @Bind(R.id.top_txt)
    TextView top_txt;

    @Nullable
    @Bind(R.id.refreshScrollView)
    PullToRefreshScrollView refreshScrollView;

    @Nullable
    @Bind(R.id.check_order_layout)
    LinearLayout check_order_layout;

    @Nullable
    @Bind(R.id.tv_doctor)
    TextView tv_doctor;

    @Nullable
    @Bind(R.id.tv_time)
    TextView tv_time;

    @Nullable
    @Bind(R.id.tv_hospital)
    TextView tv_hospital;

    @Nullable
    @Bind(R.id.tv_order)
    TextView tv_order;

    @Nullable
    @Bind(R.id.tv_item)
    TextView tv_item;

    @Nullable
    @Bind(R.id.health_plan_layout)
    LinearLayout health_plan_layout;

    @Nullable
    @Bind(R.id.health_plan_time_layout)
    LinearLayout health_plan_time_layout;

    @Nullable
    @Bind(R.id.health_plan_time)
    TextView health_plan_time;

    @Nullable
    @Bind(R.id.health_plan_attention)
    TextView health_plan_attention;

    @Nullable
    @Bind(R.id.check_straight_layout)
    LinearLayout check_straight_layout;

    @Nullable
    @Bind(R.id.tv_straight_order)
    TextView tv_straight_order;

    @Nullable
    @Bind(R.id.tv_straight_time)
    TextView tv_straight_time;

    @Nullable
    @Bind(R.id.tv_straight_detail)
    TextView tv_straight_detail;

    @Nullable
    @Bind(R.id.image_layout)
    LinearLayout image_layout;

    @Nullable
    @Bind(R.id.check_image_list)
    NoScrollerListView check_image_list;

    @Nullable
    @Bind(R.id.VIP_layout)
    LinearLayout VIP_layout;

    @Nullable
    @Bind(R.id.VIP_btn)
    Button VIP_btn;

    @Nullable
    @Bind(R.id.bottom_Button)
    LinearLayout bottom_Button;

    @Nullable
    @Bind(R.id.look_btn)
    Button look_btn;

    /**
     * Holds the most recent successful bill response; replaced on each reload.
     */
    private MyCheckListDetail myCheckListDetail;
    /**
     * Stays null until a bill response carries check bus info, so both order-detail buttons do
     * nothing before that.
     */
    private MyCheckListDetail.CheckBusInfo checkBusInfo;
    /**
     * Starts empty so a missing intent extra still sends a defined string rather than null.
     */
    private String checkbillId = "";
    private String careItemId = "";
    /**
     * Defaults to 0 when the intent has no orderType, which selects the bill-detail path.
     */
    private int orderType;

    //检查结果ID
    private List<String> checkIds = new ArrayList<>();
    /**
     * Kept index-aligned with checkIds: position i of each list describes the same check item.
     */
    private List<String>  checkNames = new ArrayList<>();

    /**
     * Static, so it is shared by every instance of this screen; onResume clears it and then
     * reloads once.
     */
    public static boolean refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before binding, and initView and initData need the bound views, so
        // these four calls must keep this order.
        setContentView(R.layout.activity_my_checklist_detail);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the request so a single raised flag causes only one reload, even if the
        // screen resumes again before the reply.
        if(refresh){
            refresh = false;
            // Repeats initData's choice of endpoint, so a refresh reloads through the same adapter
            // that was installed at creation.
            if(orderType == 4){
                int type = 1;
                String fromId = careItemId;
                if (!TextUtils.isEmpty(careItemId)) {
                    type = 1;
                    fromId = careItemId;
                } else{
                    type = 2;
                    fromId = checkbillId;
                }
                getCheckItemDetail(fromId,type);
            }else{
                getData();
            }
        }
    }

    private void initView() {
        // Every optional section starts hidden; the response handlers decide which ones to reveal.
        check_straight_layout.setVisibility(View.GONE);
        image_layout.setVisibility(View.GONE);
        VIP_layout.setVisibility(View.GONE);
        bottom_Button.setVisibility(View.GONE);
        // Pull gestures are disabled, and the listener would end any refresh at once, so this view
        // only provides scrolling.
        refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshScrollView.onRefreshComplete();
            }
        });
    }

    private void initData() {
        // Each extra is read only when present, so absent extras keep the field defaults set
        // above.
        if (getIntent().hasExtra("checkbillId")) {
            checkbillId = getIntent().getStringExtra("checkbillId");
        }
        if (getIntent().hasExtra("orderType")) {
            orderType = getIntent().getIntExtra("orderType",0);
        }
        if (getIntent().hasExtra("careItemId")) {
            careItemId = getIntent().getStringExtra("careItemId");
        }
        // Placeholder order line with a zero amount, shown until getData replaces it from the
        // response.
        String order = context.getString(R.string.order_item_format1, "图文咨询","0");
        tv_order.setText(Html.fromHtml(order));
        //健康关怀
        if(orderType == 4){
            // The adapter starts with an empty bill id; getCheckItemDetail sets the real one from
            // the response.
            healthDetailadapter = new MyCheckListDetailImageAdapter2(MyCheckListDetailActivity.this, context, R.layout.item_my_checklist_detail_image,"");
            check_image_list.setAdapter(healthDetailadapter);
            int type = 1;
            String fromId = careItemId;
            // A non-empty care item id wins and is sent with type 1; for example careItemId "" and
            // checkbillId "42" send fromId "42" with type 2.
            if (!TextUtils.isEmpty(careItemId)) {
                type = 1;
                fromId = careItemId;
            } else{
                type = 2;
                fromId = checkbillId;
            }
            getCheckItemDetail(fromId,type);
        }else{
            detailadapter = new MyCheckListDetailImageAdapter(MyCheckListDetailActivity.this, context, R.layout.item_my_checklist_detail_image);
            check_image_list.setAdapter(detailadapter);

            getData();
        }
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked(){
        finish();
    }

    @Nullable
    @OnClick(R.id.check_straight_layout)
    void onStraightBtnClicked(){
        // Needs check bus data from getData's response; before that, or on the type-4 path, the
        // click is ignored.
        if (checkBusInfo == null)
            return;
        Intent intent = new Intent(MyCheckListDetailActivity.this, TrainOrderDetailActivity.class);
        intent.putExtra("orderId", checkBusInfo.getOrderId());
        intent.putExtra("title", "检查直通车");
        startActivity(intent);
    }

    /**
     * Books the bill's checks. The two lists travel as JSON array strings, e.g. ["id1","id2"], so
     * the booking screen parses them back.
     */
    @Nullable
    @OnClick(R.id.VIP_btn)
    void onVIPBtnClicked(){
        // If getData has not filled the lists, both extras are sent as an empty JSON array "[]".
        Intent intent = new Intent(MyCheckListDetailActivity.this, CheckTrainActivity.class);
        intent.putExtra("checkId", checkbillId);
        intent.putExtra("checkIds", JSON.toJSONString(checkIds));
        intent.putExtra("checkNames", JSON.toJSONString(checkNames));
        // One specific configured host gets an explicit port in the page URL; any other
        // Constants.IP is used as given, with the bill id appended as the query value.
        if(Constants.IP.equals("192.168.3.7")){
            intent.putExtra("url", "http://"+"192.168.3.7:8999"+"/attachments/vnurse/H5/five.html?jcd_id=" + checkbillId);
        }else{
            intent.putExtra("url", "http://"+Constants.IP+"/attachments/vnurse/H5/five.html?jcd_id=" + checkbillId);
        }
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.look_btn)
    void onLookBtnClicked(){
        if (checkBusInfo == null)
            return;
        Intent intent = new Intent(MyCheckListDetailActivity.this, TrainOrderDetailActivity.class);
        intent.putExtra("orderId", checkBusInfo.getOrderId());
        intent.putExtra("title", "检查直通车");
        startActivity(intent);
    }

    private void getData(){
        // Both the error and success callbacks below dismiss this dialog, so it never stays up
        // after a reply.
        mDialog.show();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("checkbillId", checkbillId);
        // The access token is read from the saved user settings on every request, with an empty
        // string as the fallback.
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        StringJsonObjectRequest<MyCheckListDetail> request1 = new StringJsonObjectRequest<>(Request.Method.GET, Constants.GETCHECKBILLDETAIL,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showErrorNet(context);
                    }
                }, new StringJsonObjectRequest.Listener<MyCheckListDetail>() {
            @Override
            public void onResponse(ObjectResult<MyCheckListDetail> result) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Result code 1 means success; any other code shows the server's message and
                // leaves the screen as it was.
                if (result.getResultCode() == 1) {
                    myCheckListDetail = result.getData();
                    if(myCheckListDetail != null){
                        String itemString = "";
                        // The id and name lists are rebuilt only when items exist; an empty or
                        // missing list keeps whatever the previous response stored.
                        if(myCheckListDetail.getCheckItemList() != null && myCheckListDetail.getCheckItemList().size() >0){
                            detailadapter.setItems(myCheckListDetail.getCheckItemList());
                            detailadapter.notifyDataSetChanged();
                            checkIds = new ArrayList<>();
                            checkNames = new ArrayList<>();
                            for(MyCheckItem item : myCheckListDetail.getCheckItemList()){
                                checkIds.add(item.getCheckUpId());
                                checkNames.add(item.getItemName());
                                // A trailing comma follows every name and is trimmed below; items
                                // "A" and "B" build "A,B," and then display "A,B".
                                itemString += item.getItemName()+",";
                            }
                        }
                        tv_doctor.setText(myCheckListDetail.getDoctorName());
                        tv_hospital.setText(myCheckListDetail.getHospitalName());
                        tv_time.setText(TimeUtils.getTimeState( myCheckListDetail.getCreateTime()));

                        // Order types 1 and 6 pick a label by packType; an unmatched order or pack
                        // type leaves the label empty.
                        String taocan = "";
                        if (1 == myCheckListDetail.getOrderType()){
                            if (myCheckListDetail.getPackType() == 1){
                                taocan  = "图文咨询";
                            } else if (myCheckListDetail.getPackType() == 2){
                                taocan  = "电话咨询";
                            }
                        } else if (2 == myCheckListDetail.getOrderType()){
                            taocan  = "患者报到";
                        } else if (3 == myCheckListDetail.getOrderType()){
                            taocan  = "门诊";
                        } else if (4 == myCheckListDetail.getOrderType()){
                            taocan  = "健康关怀计划";
                        } else if (5 == myCheckListDetail.getOrderType()){
                            taocan  = "随访计划";
                        } else if (6 == myCheckListDetail.getOrderType()){
                            if (myCheckListDetail.getPackType() == 5){
                                taocan  = "就医直通车";
                            } else if (myCheckListDetail.getPackType() == 6){
                                taocan  = "专家直通车";
                            } else if (myCheckListDetail.getPackType() == 7){
                                taocan  = "检查直通车";
                            }
                        }

                        // The price from the response is divided by 100 before being put into the
                        // same order format used by the placeholder.
                        String order = getString(R.string.order_item_format1, taocan,myCheckListDetail.getPrice()/100+"");
                        tv_order.setText(Html.fromHtml(order));
                        if (itemString.length() > 0) {
                            // Drops only the final comma; with no items the string stays empty and
                            // the item text is cleared.
                            itemString = itemString.substring(0, itemString.length()-1);
                        }
                        tv_item.setText(itemString);
                        //检查直通车
                        if(myCheckListDetail.getCheckBusInfo() != null){
                            checkBusInfo = myCheckListDetail.getCheckBusInfo();
                            String straight_rder = context.getString(R.string.order_item_format1, checkBusInfo.getProductTitle(),checkBusInfo.getProductPrice());
                            tv_straight_order.setText(Html.fromHtml(straight_rder));
                            tv_straight_time.setText(checkBusInfo.getOrderTime());
                            tv_straight_detail.setText(checkBusInfo.getCheckBusDesc());
                        }
                        // Status 1 shows the result images and the booking button; 2 and 3 show
                        // the check bus section; 4 shows the images plus the bottom button. Any
                        // other status leaves visibility unchanged.
                        if(myCheckListDetail.getCheckBillStatus() == 1){
                            check_straight_layout.setVisibility(View.GONE);
                            image_layout.setVisibility(View.VISIBLE);
                            VIP_layout.setVisibility(View.VISIBLE);
                            bottom_Button.setVisibility(View.GONE);
                        }else if(myCheckListDetail.getCheckBillStatus() == 2 || myCheckListDetail.getCheckBillStatus() == 3){
                            check_straight_layout.setVisibility(View.VISIBLE);
                            image_layout.setVisibility(View.GONE);
                            VIP_layout.setVisibility(View.GONE);
                            bottom_Button.setVisibility(View.GONE);
                        } else if(myCheckListDetail.getCheckBillStatus() == 4){
                            check_straight_layout.setVisibility(View.GONE);
                            image_layout.setVisibility(View.VISIBLE);
                            bottom_Button.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtil.showToast(context, result.getResultMsg());
                }
            }
        }, MyCheckListDetail.class, params);

        // Ten-second timeout, no retries and a backoff multiplier of 1, so a failure reaches the
        // error listener after a single attempt.
        request1.setRetryPolicy(new DefaultRetryPolicy(10*1000, 0, 1f));
        addDefaultRequest(request1);
    }

    private void getCheckItemDetail(String fromId,int type){
        // The type argument travels as its decimal string, "1" or "2", in the query parameters.
        mDialog.show();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fromId", fromId);
        params.put("type", type+"");
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        StringJsonObjectRequest<GetCheckItemDetailData> request1 = new StringJsonObjectRequest<>(Request.Method.GET, Constants.GETCHECKITEMDETAIL,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showErrorNet(context);
                    }
                }, new StringJsonObjectRequest.Listener<GetCheckItemDetailData>() {
            @Override
            public void onResponse(ObjectResult<GetCheckItemDetailData> result) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result.getResultCode() == 1) {
                    GetCheckItemDetailData data = result.getData();
                    if(data != null){
                        // The image section is revealed only when the response carries at least
                        // one check; otherwise it is hidden.
                        if(data.getChecks() != null && data.getChecks().size() >0){
                            // The bill id is set before the items so the adapter has it when it
                            // renders the new rows.
                            healthDetailadapter.setCheckBillId(data.getCheckBillId());
                            healthDetailadapter.setItems(data.getChecks());
                            healthDetailadapter.notifyDataSetChanged();
                            image_layout.setVisibility(View.VISIBLE);
                        }else{
                            image_layout.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(data.getCheckBillId())){
                            // Sets the heading text, hides the charged-item section and shows the
                            // health plan section with the check time and reminders.
                            top_txt.setText("检查检验项");
                            check_order_layout.setVisibility(View.GONE);//隐藏收费项目
                            health_plan_layout.setVisibility(View.VISIBLE);
                            health_plan_time.setText(data.getCheckTimeStr());
                            health_plan_attention.setText(data.getReminders());
                        }else{
                            top_txt.setText("检查检验项");
                            check_order_layout.setVisibility(View.GONE);//隐藏收费项目
                            health_plan_layout.setVisibility(View.VISIBLE);
                            health_plan_time.setText(data.getCheckTimeStr());
                            health_plan_attention.setText(data.getReminders());
                        }
                    }
                } else {
                    ToastUtil.showToast(context, result.getResultMsg());
                }
            }
        }, GetCheckItemDetailData.class, params);

        // Same single-attempt ten-second policy as the bill request.
        request1.setRetryPolicy(new DefaultRetryPolicy(10*1000, 0, 1f));
        addDefaultRequest(request1);
    }

    /**
     * Required by the implemented interface, but clicks are handled by the bound handlers above,
     * so this method does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
