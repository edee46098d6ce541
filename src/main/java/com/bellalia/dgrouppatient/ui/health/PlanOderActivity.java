/*
 * Shows a read-only preview of the health management plan tied to an order. onCreate reads the
 * order id and session status from the intent, shows the shared progress dialog and issues two
 * requests: one for the plan details and one for the remaining-help count. Both request codes are
 * matched in doInBackground to a PatientAction call keyed by orderid, and again in onSuccess and
 * onFailure to update the views. The plan response fills the titles, price, description,
 * service-item list, doctor label, up to three avatars and docIds, which a tap on the doctor row
 * hands to HealthDoctorActivity. Setting needRefresh makes onResume repeat both requests.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.PlanOrderAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.CareTemplateDetailData;
import com.bellalia.dgrouppatient.http.bean.DoctoreRatios;
import com.bellalia.dgrouppatient.http.bean.GetRemainTimeResponse;
import com.bellalia.dgrouppatient.http.bean.QueryCarePlanByOrderResponse;
import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 预览健康管理计划
 */
public class PlanOderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request codes that request(), doInBackground, onSuccess and onFailure use to tell the two
     * loads apart; their values only need to differ from each other.
     */
    private final int QUERYCARETEMPLATEDETAIL = 2342, GETREMAINTIME = 2343;
    private PlanOrderAdapter adapter;
    private NoScrollerListView refreshlistview;

    private ImageView img_head1, img_head2, img_head3;
    private TextView tv_name, tv_title, tv_price, tv_desc, tv_remain_chance, tv_doctornum;
    private String orderid;
    private LinearLayout layout_doctor;
    private TextView tv_submit;
    /**
     * Static and public so code outside this instance can ask for a reload; onResume clears it
     * before reloading, so one set flag triggers exactly one reload.
     */
    public static boolean needRefresh  = false;
    /**
     * Comma-joined user ids of the plan's doctors, rebuilt on each successful plan load and empty
     * until then.
     */
    private StringBuilder docIds;
    private List<DoctoreRatios> doctoreRatios;
    private String sessionStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_edit_layout);
        orderid = getIntent().getStringExtra("orderid");
        sessionStatus = getIntent().getStringExtra("sessionStatus");
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_name = (TextView) getViewById(R.id.tv_name);
        tv_price = (TextView) getViewById(R.id.tv_price);
        tv_desc = (TextView) getViewById(R.id.tv_desc);
        tv_remain_chance = (TextView) getViewById(R.id.tv_remain_chance);
        layout_doctor = (LinearLayout) getViewById(R.id.layout_doctor);
        layout_doctor.setOnClickListener(this);
        img_head1 = (ImageView) getViewById(R.id.img_head1);
        img_head2 = (ImageView) getViewById(R.id.img_head2);
        img_head3 = (ImageView) getViewById(R.id.img_head3);
        tv_doctornum = (TextView) getViewById(R.id.tv_doctornum);
        tv_submit = (TextView) getViewById(R.id.tv_submit);
        // Hidden because this screen only previews the plan and offers nothing to submit.
        tv_submit.setVisibility(View.GONE);
        
        docIds = new StringBuilder();
        adapter = new PlanOrderAdapter(context, this);
        // The adapter gets the session status from the intent, which is null if the caller did not
        // put that extra.
        adapter.setSessionStatus(sessionStatus);
        refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
        refreshlistview.setOnItemClickListener(this);
        refreshlistview.setAdapter(adapter);
        // The title takes focus and the list is denied it, so initial focus stays at the top of
        // the page rather than on the list.
        refreshlistview.setFocusable(false);
        // Both requests share one dialog, and whichever response or failure arrives first
        // dismisses it, even while the other request is still pending.
        if (mDialog != null) {
            mDialog.show();
        }
        request(QUERYCARETEMPLATEDETAIL);
        request(GETREMAINTIME);
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        if(needRefresh){
            needRefresh = false;
            if (mDialog != null) {
                mDialog.show();
            }
            request(QUERYCARETEMPLATEDETAIL);
            request(GETREMAINTIME);
        }
    }
    

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(context);
        // Runs the network call for each of this screen's request codes; any other code falls
        // through to the base class.
        switch (requsetCode) {
            case QUERYCARETEMPLATEDETAIL: {
                return action.queryCarePlanByOrder(orderid);
            }
            case GETREMAINTIME: {
                return action.getRemainTime(orderid);
            }
        }
        return super.doInBackground(requsetCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case QUERYCARETEMPLATEDETAIL: {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    QueryCarePlanByOrderResponse res = (QueryCarePlanByOrderResponse) result;
                    if (res.isSuccess() && res.getData() != null) {
                        CareTemplateDetailData data = res.getData();
                        tv_title.setText(data.getCareName());
                        tv_name.setText(data.getCareName());
                        // The price is in cents; 12345 shows as "￥123.45".
                        tv_price.setText("￥" + StringUtils.priceInYuan(data.getPrice()));
                        tv_desc.setText(data.getCareDesc());
                        // Clearing before adding keeps a reload triggered from onResume from
                        // appending the service items a second time.
                        adapter.removeAll();
                        adapter.addData(CommonUitls.getGhnrList(data));
                        adapter.notifyDataSetChanged();
                        
                        // Reset so a reload does not append the same ids again after the previous
                        // ones.
                        docIds = new StringBuilder();
                        doctoreRatios = data.getDoctoreRatios();
                        if (doctoreRatios != null && doctoreRatios.size() > 0) {
                            // The label uses the name of the first doctor whose group type is 1,
                            // but counts every doctor; with five doctors where the second has type
                            // 1, it reads "<second name>专家组 (5)". With no type-1 doctor the label
                            // is left unchanged.
                            for (DoctoreRatios ratio : doctoreRatios) {
                                if (ratio.getGroupType()==1) {
                                    tv_doctornum.setText(ratio.getDoctoreName()+"专家组"+" ("+doctoreRatios.size()+")");
                                    break;
                                }
                            }
                            // Avatars fill from the right: one doctor uses only img_head3, two use
                            // img_head2 and img_head3, and three or more show the first three in
                            // order. Slots not used here keep whatever image they already had.
                            if(data.getDoctoreRatios().size() == 1){
                                ImageLoader.getInstance().displayImage(doctoreRatios.get(0).getDoctorePic(), img_head3, CommonUitls.getPlanOptions());
                            }
                            if(data.getDoctoreRatios().size() == 2){
                                ImageLoader.getInstance().displayImage(doctoreRatios.get(0).getDoctorePic(), img_head2, CommonUitls.getPlanOptions());
                                ImageLoader.getInstance().displayImage(doctoreRatios.get(1).getDoctorePic(), img_head3, CommonUitls.getPlanOptions());
                            }
                            if(data.getDoctoreRatios().size() >= 3){
                                ImageLoader.getInstance().displayImage(doctoreRatios.get(0).getDoctorePic(), img_head1, CommonUitls.getPlanOptions());
                                ImageLoader.getInstance().displayImage(doctoreRatios.get(1).getDoctorePic(), img_head2, CommonUitls.getPlanOptions());
                                ImageLoader.getInstance().displayImage(doctoreRatios.get(2).getDoctorePic(), img_head3, CommonUitls.getPlanOptions());
                            }
                            
                            // Every id is followed by a comma, so ids 7 and 9 give "7,9," with a
                            // trailing comma.
                            for (DoctoreRatios ratio : doctoreRatios) {
                                docIds.append(ratio.getUserId()).append(",");
                            }
                        }
                        
                    } else {
                        // A failed or empty plan response shows the server's message and leaves
                        // the current views as they are.
                        UIHelper.ToastMessage(context, res.getResultMsg());
                    }
                }
                break;
            }
            case GETREMAINTIME: {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    GetRemainTimeResponse res = (GetRemainTimeResponse) result;
                    if (res.isSuccess()) {
                        // The remaining count returned by the server is inserted into a string
                        // resource, which is then rendered as HTML so its markup shows as styling.
                        tv_remain_chance.setText(Html.fromHtml(getString(R.string.plan_help_format, res.getData())));
                    } else {
                        UIHelper.ToastMessage(context, res.getResultMsg());
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            // This case has no break, so it falls into the next one; the second isShowing check
            // then finds the dialog already hidden.
            case QUERYCARETEMPLATEDETAIL: {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            case GETREMAINTIME: {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            }
        }
    }

    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_doctor:
                // Before the plan loads, docIds is empty, so a tap at that point passes an empty
                // string.
                if (docIds != null) {
                    Intent intent = new Intent(this, HealthDoctorActivity.class);
                    intent.putExtra("orderId", orderid);
                    intent.putExtra("docIds", String.valueOf(docIds));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result carrying the "help" extra is passed back to this screen's caller
        // with the same marker, and the screen closes.
        if (resultCode == RESULT_OK) {
            if (data.hasExtra("help")) {
                Intent intentResult = new Intent();
                intentResult.putExtra("help", "help");
                setResult(RESULT_OK, intentResult);
                finish();
            }
        }
    }



}
