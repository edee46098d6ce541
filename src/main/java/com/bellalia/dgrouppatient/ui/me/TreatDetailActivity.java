/*
 * Shows one order's details and, for a finished order, lets the patient rate the consultation with
 * tags. onCreate wires the views, reads orderId, msgGroupId and hidenConsult from the launching
 * Intent and requests the order detail. Each request code is passed to request(), served by
 * doInBackground through PatientAction, and its result is handled in onSuccess or onFailure. A
 * completed order (session status 4) chains a check of whether it was already evaluated; if it was
 * not, tapping the prompt loads the good and general tag items, the user toggles up to five tags,
 * and the commit button sends the chosen item ids. The tag lists, the selection lists and the
 * progress dialog are shared across these callbacks.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.OrderDetailImgAdapter;
import com.bellalia.dgrouppatient.adapter.OrderVoiceAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.AddEvaluationResponse;
import com.bellalia.dgrouppatient.http.bean.CureRecord;
import com.bellalia.dgrouppatient.http.bean.DoctorVo;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItem;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItemResponse;
import com.bellalia.dgrouppatient.http.bean.IsEvaluatedResponse;
import com.bellalia.dgrouppatient.http.bean.OrderDiseaseResponse;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorTreatChatActivity;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the back button, the doctor row and the consult button share
 * one onClick, dispatched by view id.
 */
public class TreatDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to request(); the same int picks the PatientAction call in
     * doInBackground and the branch in onSuccess and onFailure, so each code must stay distinct.
     */
    private final int HANDLER_GET_ORDER_DETAIL = 909;
    public final int EVALUATE_ISEVALUATED = 2201;
    public final int EVALUATE_GETITEM = 2202;
    public final int EVALUATE_ADDEVALUATION = 2203;
    private ScrollView scrollview;
    private TextView tv_title;
    private Button btn_left;
    private NoScrollerGridView noscrollgridview;
    private OrderDetailImgAdapter adapter;
    private View img_line;
    private NoScrollerGridView imgGridView;
    private OrderDetailImgAdapter imgAdapter;
    private View voice_line;
    private NoScrollerListView voicelistview;
    private OrderVoiceAdapter voiceAdapter;
    private LayoutInflater inflater;
    private ImageView img_order;
    private TextView order_id;
    /**
     * orderId comes from the Intent and is sent with all four requests; msgGroupId decides whether
     * the consult button is enabled and is handed to the chat screen.
     */
    private String orderId, msgGroupId;
    private TextView tv_statu;
    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_keshi;
    private TextView tv_group;
    private TextView tv_drugAdvise;
    private TextView tv_attention;
    private TextView tv_consultAdvise;
    private TextView desc;
    private RelativeLayout experience_layout;
    private TextView experience;
    private TextView btn_zixun;
    private TextView patient_age;
    private TextView patient_name;
    private TextView patient_sex;
    private TextView patient_phone;
    private RelativeLayout layout_doctor;
    private TextView tv_taocan;
    private TextView tv_taocan_img;
    /**
     * Order loaded by the detail request; it stays null until that succeeds, which is why the
     * consult click checks it first.
     */
    private OrderInfo bean;
    private LinearLayout consult_record;
    /**
     * Doctor id copied from the loaded order and passed to DoctorInfoActivity; it is still null if
     * the doctor row is tapped before the detail arrives.
     */
    private String friendId;

    /**
     * Selectors for setTagViewBackground: gray marks an unselected tag, green a selected one.
     */
    private final int TAG_VIEW_BG_GRAY = 1;
    private final int TAG_VIEW_BG_GREEN = 2;

    View good_divide;
    RelativeLayout good_layout;
    TextView good_tv;

    View normal_divide;
    RelativeLayout normal_layout;
    TextView normal_tv;

    FlowLayout mAllTagFlowLayout;
    /**
     * The first container holds the evaluation prompt, the second the tag picker; the evaluation
     * callbacks show at most one of them at a time.
     */
    LinearLayout mBtmExtraCotainer, mBtmExtraCotainer2;
    private List<String> itemIds = new ArrayList<>();//最多5个
    /**
     * Names of the selected tags, kept in step with itemIds; addAllTagToFlowLayout checks names
     * here so a selected tag is still green after the list is rebuilt.
     */
    private List<String> itemNames = new ArrayList<>();
    TextView consultative_tv, consultative_more;
    /**
     * Tag items from the evaluation-item request; each list is replaced only when the response
     * carries a non-empty one.
     */
    private List<GetEvaluationItem> goodItem = new ArrayList<>();
    private List<GetEvaluationItem> generalItem = new ArrayList<>();
    /**
     * Names currently shown in the flow layout, rebuilt from goodItem or generalItem whenever a
     * tab is chosen.
     */
    private List<String> mAllTags = new ArrayList<>();
    /**
     * Both item lists together, used by the tag click handler to map a tag's text back to its id
     * whichever tab it came from.
     */
    private List<GetEvaluationItem> allItem = new ArrayList<>();

    /**
     * The evaluation branches of onSuccess use the views that dealWithEvaluate finds, so it has to
     * run before any of those results are handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdetail);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        inflater = LayoutInflater.from(this);
        initView();

        dealWithEvaluate();
    }

    /**
     * Finds the detail views, attaches the adapters, reads the launch extras and starts the order
     * detail request; the data-bound sections stay empty until onSuccess fills them.
     */
    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        adapter = new OrderDetailImgAdapter(this, inflater);
        noscrollgridview = (NoScrollerGridView) findViewById(R.id.noscrollgridview);
        noscrollgridview.setAdapter(adapter);
        // Each item in both image grids is a URL string, opened in PhotoViewerActivity under the
        // intent_extra_image_url extra.
        noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String imageUrl = (String) parent.getItemAtPosition(position);
                Intent intent = new Intent(TreatDetailActivity.this, PhotoViewerActivity.class);
                intent.putExtra("intent_extra_image_url", imageUrl);
                startActivity(intent);
            }
        });

        // Cure-record images use a second adapter; onSuccess makes this divider visible only when
        // the first cure record has images.
        img_line = findViewById(R.id.img_line);
        imgAdapter = new OrderDetailImgAdapter(this, inflater);
        imgGridView = (NoScrollerGridView) findViewById(R.id.imgGridView);
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String imageUrl = (String) parent.getItemAtPosition(position);
                Intent intent = new Intent(TreatDetailActivity.this, PhotoViewerActivity.class);
                intent.putExtra("intent_extra_image_url", imageUrl);
                startActivity(intent);
            }
        });
        imgGridView.setAdapter(imgAdapter);

        voice_line = findViewById(R.id.voice_line);
        voiceAdapter = new OrderVoiceAdapter(this);
        voicelistview = (NoScrollerListView) findViewById(R.id.voicelistview);
        voicelistview.setAdapter(voiceAdapter);

        img_order = (ImageView) findViewById(R.id.img_order);
        order_id = (TextView) findViewById(R.id.order_id);
        tv_statu = (TextView) findViewById(R.id.tv_statu);
        // Hidden until the detail loads, when the status switch sets its text and background.
        tv_statu.setVisibility(View.GONE);
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_keshi = (TextView) findViewById(R.id.tv_keshi);
        tv_group = (TextView) findViewById(R.id.tv_group);
        tv_drugAdvise = (TextView) findViewById(R.id.tv_drugAdvise);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        tv_consultAdvise = (TextView) findViewById(R.id.tv_consultAdvise);
        tv_taocan = (TextView) findViewById(R.id.tv_taocan);
        tv_taocan_img = (TextView) findViewById(R.id.tv_taocan_img);
        desc = (TextView) findViewById(R.id.desc);
        experience_layout = (RelativeLayout) findViewById(R.id.experience_layout);
        experience = (TextView) findViewById(R.id.experience);
        btn_zixun = (TextView) findViewById(R.id.btn_zixun);
        btn_zixun.setOnClickListener(this);
        patient_age = (TextView) findViewById(R.id.patient_age);
        patient_name = (TextView) findViewById(R.id.patient_name);
        patient_sex = (TextView) findViewById(R.id.patient_sex);
        patient_phone = (TextView) findViewById(R.id.patient_phone);

        layout_doctor = (RelativeLayout) findViewById(R.id.layout_doctor);
        layout_doctor.setOnClickListener(this);

        consult_record = (LinearLayout) findViewById(R.id.consult_record);

        orderId = getIntent().getStringExtra("orderId");
        msgGroupId = getIntent().getStringExtra("msgGroupId");
        // The consult button opens the chat for msgGroupId, so it is disabled when that extra is
        // missing or empty.
        if (TextUtils.isEmpty(msgGroupId)) {
            btn_zixun.setEnabled(false);
        } else {
            btn_zixun.setEnabled(true);
        }
        // hidenConsult keeps the consult button hidden here and in the later evaluation branches
        // that would otherwise show it again.
        mHidenConsult = getIntent().getBooleanExtra("hidenConsult", false);
        if (mHidenConsult) {
            btn_zixun.setVisibility(View.GONE);
        }
        // The dialog is dismissed in the HANDLER_GET_ORDER_DETAIL branch of both onSuccess and
        // onFailure.
        if (mDialog != null) {
            mDialog.show();
        }
        request(HANDLER_GET_ORDER_DETAIL);
    }

    /**
     * Inflates the evaluation prompt and the tag picker into their containers and wires the tab,
     * tag and commit listeners; the evaluation callbacks then set which container is visible.
     */
    private void dealWithEvaluate() {
        mBtmExtraCotainer = (LinearLayout) findViewById(R.id.detail_bottom_extra_container_evaluate1);
        LayoutInflater inflate = getLayoutInflater();
        // inflate with a parent and no attach flag adds the layout to the container and returns
        // the container, so findViewById on the result searches the new children.
        View vBtmStatus = inflate.inflate(R.layout.activity_patient2doctor_chat_btm, mBtmExtraCotainer);
        consultative_tv = (TextView) vBtmStatus.findViewById(R.id.consultative_tv);
        consultative_more = (TextView) vBtmStatus.findViewById(R.id.consultative_more);
        consultative_more.setOnClickListener(this);

        mBtmExtraCotainer2 = (LinearLayout) findViewById(R.id.detail_bottom_extra_container_evaluate2);
        View contentView_evaluate = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_evaluate_bottom, mBtmExtraCotainer2);
        good_layout = (RelativeLayout) contentView_evaluate.findViewById(R.id.good_layout);
        good_tv = (TextView) contentView_evaluate.findViewById(R.id.good_tv);
        good_divide = contentView_evaluate.findViewById(R.id.good_divide);
        normal_layout = (RelativeLayout) contentView_evaluate.findViewById(R.id.normal_layout);
        normal_tv = (TextView) contentView_evaluate.findViewById(R.id.normal_tv);
        normal_divide = contentView_evaluate.findViewById(R.id.normal_divide);
        mAllTagFlowLayout = (FlowLayout) contentView_evaluate.findViewById(R.id.alltag);
        TextView commit_txt = (TextView) contentView_evaluate.findViewById(R.id.commit_txt);
        // Switches to the good tab: highlights it, dims the general tab and rebuilds the tags from
        // goodItem; tags chosen on the other tab stay in itemIds and itemNames.
        good_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                good_tv.setTextColor(getResources().getColor(R.color.blue_30b2cc));
                good_divide.setVisibility(View.VISIBLE);
                normal_tv.setTextColor(getResources().getColor(R.color.gray_888888));
                normal_divide.setVisibility(View.INVISIBLE);
                mAllTags.clear();
                for (GetEvaluationItem item : goodItem) {
                    mAllTags.add(item.getName());
                }
                showAllTag();
            }
        });

        // Mirror of the good tab, filling the tags from generalItem.
        normal_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normal_tv.setTextColor(getResources().getColor(R.color.blue_30b2cc));
                normal_divide.setVisibility(View.VISIBLE);
                good_tv.setTextColor(getResources().getColor(R.color.gray_888888));
                good_divide.setVisibility(View.INVISIBLE);
                mAllTags.clear();
                for (GetEvaluationItem item : generalItem) {
                    mAllTags.add(item.getName());
                }
                showAllTag();
            }
        });

        // Submits only when at least one tag is chosen; the request sends itemIds, which may mix
        // tags from both tabs.
        commit_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemIds.size() > 0) {
                    mDialog.show();
                    request(EVALUATE_ADDEVALUATION);
                } else {
                    UIHelper.ToastMessage(TreatDetailActivity.this, "请选择评价");
                }
            }
        });

        // Toggles a tag. Its id is found by matching the tag text against allItem, the last match
        // winning and "" if none match. A chosen id is removed from both lists and the tag turns
        // gray; a new one is added and turns green only while fewer than five are chosen, so with
        // five chosen a sixth tap only shows a toast.
        mAllTagFlowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof TextView) {
                    TextView tagView = (TextView) v;
                    String text = tagView.getText().toString();
                    String id = "";
                    for (GetEvaluationItem clickItem : allItem) {
                        if (clickItem.getName().equals(text)) {
                            id = clickItem.getId();
                        }
                    }
                    if (itemIds.contains(id)) {
                        itemIds.remove(id);
                        itemNames.remove(text);
                        setTagViewBackground(tagView, TAG_VIEW_BG_GRAY);
                    } else {
                        if (itemIds.size() >= 5) {
                            ToastUtil.showToast(context, "不能超过5个");
                        } else {
                            itemNames.add(text);
                            itemIds.add(id);
                            setTagViewBackground(tagView, TAG_VIEW_BG_GREEN);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs the PatientAction call for a request code and returns the raw response, which onSuccess
     * casts by the same code; unknown codes go to the base class, and an HttpException propagates
     * to the caller.
     */
    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        Object o;
        PatientAction action = new PatientAction(context);
        switch (requsetCode) {
            // All three evaluation calls key on orderId as well; only the add call also carries
            // the selected ids.
            case HANDLER_GET_ORDER_DETAIL:
                o = action.orderDetail(orderId);
                break;
            case EVALUATE_ISEVALUATED:
                o = action.isEvaluated(orderId);
                break;
            case EVALUATE_GETITEM:
                o = action.getEvaluationItem(orderId);
                break;
            case EVALUATE_ADDEVALUATION:
                // itemIds is read when this runs, so it carries whatever tags are chosen at the
                // moment the commit request executes.
                o = action.addEvaluation(orderId, itemIds);
                break;
            default:
                o = super.doInBackground(requsetCode);
                break;
        }
        return o;
    }

    /**
     * Handles each response by request code. Every branch first dismisses the progress dialog if
     * it is showing, then casts result to the response type of the call doInBackground made for
     * that code.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case HANDLER_GET_ORDER_DETAIL:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    OrderDiseaseResponse res = (OrderDiseaseResponse) result;
                    if (res.isSuccess()) {
                        bean = res.getData().getOrderVO();
                        order_id.setText("订单号  " + bean.getOrderNo());
                        friendId = bean.getDoctorId();
                        DoctorVo doctorVo = res.getData().getOrderVO().getDoctorVo();
                        if (doctorVo != null) {
                            ImageLoader.getInstance().displayImage(doctorVo.getDoctorPath(), img_head);
                            tv_name.setText(doctorVo.getDoctorName());
                            tv_keshi.setText(doctorVo.getTitle() + "-" + doctorVo.getDoctorSpecialty());
                            tv_group.setText(doctorVo.getDoctorGroup());
                        }
                        // The package label is fixed; price 0 picks the short explanatory text,
                        // any other price the longer one that mentions online payment.
                        String taocan = "门诊订单";
                        if (bean.getPrice() == 0) {
                            tv_taocan_img.setText("填写病情后，等待专家为您提供专属服务。");
                        } else {
                            tv_taocan_img.setText("填写病情后，导医将向您咨询病情状况，与专家预约问诊时间，确定预约时间后，在线支付费用等待专家向您提供专属服务。");
                        }
                        // Order type "2" sets pack type 3 on the bean before anything reads it.
                        if ("2".equals(bean.getOrderType())) {
                            bean.setPackType(3);
                        }
                        // String.valueOf renders a null reference as the text "null", so that and
                        // an empty string both fall back to "0".
                        String time = String.valueOf(bean.getTimeLong());
                        if (TextUtils.isEmpty(time) || "null".equals(time)) {
                            time = "0";
                        }
                        // Fills order_item_format with the label, the price divided by 100 and the
                        // time, then renders it as HTML; for an integer price of 2500 the second
                        // argument is "25".
                        String ss = getString(R.string.order_item_format, taocan, String.valueOf(bean.getPrice() / 100), time);
                        tv_taocan.setText(Html.fromHtml(ss));

                        // Status codes 1, 2, 3, 4, 5 and 17 set the label, badge background and
                        // order image, with price 0 choosing a mianfeimenzhen image rather than a
                        // zaixianmenzhen one in every case but 2; any other code leaves the label
                        // visible with whatever text it had.
                        tv_statu.setVisibility(View.VISIBLE);
                        switch (bean.getOrderSessionStatus()) {
                            case 1:
                                if (bean.getPrice() == 0) {
                                    tv_statu.setText("已下单");
                                    tv_statu.setBackgroundResource(R.drawable.corner_zise_btn);
                                    img_order.setBackgroundResource(R.drawable.mianfeimenzhen01);
                                } else {
                                    tv_statu.setText("已下单");
                                    tv_statu.setBackgroundResource(R.drawable.corner_zise_btn);
                                    img_order.setBackgroundResource(R.drawable.zaixianmenzhen01);
                                }
                                break;
                            case 2:
                                tv_statu.setText("待支付");
                                tv_statu.setBackgroundResource(R.drawable.corner_zise_btn);
                                img_order.setBackgroundResource(R.drawable.zaixianmenzhen02);
                                break;
                            case 3:
                                if (bean.getPrice() == 0) {
                                    tv_statu.setText("已支付");
                                    tv_statu.setBackgroundResource(R.drawable.corner_green_btn);
                                    img_order.setBackgroundResource(R.drawable.mianfeimenzhen01);
                                } else {
                                    tv_statu.setText("已支付");
                                    tv_statu.setBackgroundResource(R.drawable.corner_green_btn);
                                    img_order.setBackgroundResource(R.drawable.zaixianmenzhen03);
                                }
                                break;
                            case 4:
                                if (bean.getPrice() == 0) {
                                    tv_statu.setText("已完成");
                                    tv_statu.setBackgroundResource(R.drawable.corner_gray_btn);
                                    img_order.setBackgroundResource(R.drawable.mianfeimenzhen03);
                                } else {
                                    tv_statu.setText("已完成");
                                    tv_statu.setBackgroundResource(R.drawable.corner_gray_btn);
                                    img_order.setBackgroundResource(R.drawable.zaixianmenzhen05);
                                }
                                // Only a completed order (status 4) checks whether it was
                                // evaluated, and this is the only place the evaluation flow
                                // starts.
                                request(EVALUATE_ISEVALUATED);
                                break;
                            case 5:
                                if (bean.getPrice() == 0) {
                                    tv_statu.setText("已取消");
                                    tv_statu.setBackgroundResource(R.drawable.corner_gray_btn);
                                    img_order.setBackgroundResource(R.drawable.mianfeimenzhen04);
                                } else {
                                    tv_statu.setText("已取消");
                                    tv_statu.setBackgroundResource(R.drawable.corner_gray_btn);
                                    img_order.setBackgroundResource(R.drawable.zaixianmenzhen07);
                                }
                                break;
                            case 17:
                                if (bean.getPrice() == 0) {
                                    tv_statu.setText("服务中");
                                    tv_statu.setBackgroundResource(R.drawable.corner_green_btn);
                                    img_order.setBackgroundResource(R.drawable.mianfeimenzhen02);
                                } else {
                                    tv_statu.setText("服务中");
                                    tv_statu.setBackgroundResource(R.drawable.corner_green_btn);
                                    img_order.setBackgroundResource(R.drawable.zaixianmenzhen04);
                                }
                                break;
                        }
                        // Only the first cure record is read; its voices and images each fill
                        // their list and reveal their divider only when non-empty.
                        if (res.getData().getCureRecordList() != null && res.getData().getCureRecordList().size() > 0) {
                            List<String> voices = res.getData().getCureRecordList().get(0).getVoices();
                            if (voices != null && voices.size() > 0) {
                                voiceAdapter.setDataSet(voices);
                                voiceAdapter.notifyDataSetChanged();
                                voice_line.setVisibility(View.VISIBLE);
                            }
                            List<String> images = res.getData().getCureRecordList().get(0).getImages();
                            if (images != null && images.size() > 0) {
                                imgAdapter.setDataSet(images);
                                imgAdapter.notifyDataSetChanged();
                                img_line.setVisibility(View.VISIBLE);
                            }
                        }
                        patient_name.setText(bean.getPatientName());
                        // Age is shown only when a birthday is present, though the text itself
                        // comes from getPatientAge().
                        if (bean.getBirthday() != null && !bean.getBirthday().isEmpty()) {
                            patient_age.setText(bean.getPatientAge());
                        }
                        patient_phone.setText(bean.getTelephone());
                        // Sex code 1 shows the male label; every other value shows the female
                        // label.
                        if (bean.getSex() == (1)) {
                            patient_sex.setText("男");
                        } else {
                            patient_sex.setText("女");
                        }
                        desc.setText(res.getData().getDiseaseDesc());
                        // The experience section is hidden when the message is null or empty.
                        if (!TextUtils.isEmpty(res.getData().getSeeDoctorMsg())) {
                            experience_layout.setVisibility(View.VISIBLE);
                            experience.setText(res.getData().getSeeDoctorMsg());
                        } else {
                            experience_layout.setVisibility(View.GONE);
                        }

                        // Disease images fill the first grid; the grid is left untouched when the
                        // list is null or empty.
                        List<String> diseaseImgs = res.getData().getImgStringPath();
                        if (diseaseImgs != null && diseaseImgs.size() > 0) {
                            adapter.setDataSet(diseaseImgs);
                            adapter.notifyDataSetChanged();
                        }
                        // Returns to the top after the content has been filled in.
                        scrollview.smoothScrollTo(0, 0);
                    }
                }


                break;
            case EVALUATE_ISEVALUATED:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    IsEvaluatedResponse res = (IsEvaluatedResponse) result;
                    if (res.isSuccess()) {
                        if (res.getData() != null) {
                            // isEvaluated is compared as a string; a value other than "true" or
                            // "false" changes nothing. When already evaluated, both panels are
                            // hidden and the consult button returns unless hidenConsult was set.
                            if (res.getData().getIsEvaluated().equals("true")) {
                                if (mHidenConsult) {
                                    btn_zixun.setVisibility(View.GONE);
                                } else {
                                    btn_zixun.setVisibility(View.VISIBLE);
                                }
                                mBtmExtraCotainer.setVisibility(View.GONE);
                                mBtmExtraCotainer2.setVisibility(View.GONE);
                            } else if (res.getData().getIsEvaluated().equals("false")) {
                                btn_zixun.setVisibility(View.GONE);
                                mBtmExtraCotainer.setVisibility(View.VISIBLE);
                                mBtmExtraCotainer2.setVisibility(View.GONE);
                                consultative_tv.setText("本次咨询已结束，请对本次咨询做出评价");
                                consultative_more.setText("马上评价");
                                consultative_more.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.show();
                                        request(EVALUATE_GETITEM);
                                    }
                                });
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(this, res.getResultMsg());
                    }
                }
                break;
            case EVALUATE_GETITEM:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    GetEvaluationItemResponse res = (GetEvaluationItemResponse) result;
                    if (res.isSuccess()) {
                        if (res.getData() != null) {
                            // A missing or empty list keeps the previous contents, which start
                            // empty.
                            if (res.getData().getGoodItem() != null && res.getData().getGoodItem().size() > 0) {
                                goodItem = res.getData().getGoodItem();
                            }
                            if (res.getData().getGeneralItem() != null && res.getData().getGeneralItem().size() > 0) {
                                generalItem = res.getData().getGeneralItem();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(this, res.getResultMsg());
                    }
                }

                // These steps run even when result is null or unsuccessful, in which case the
                // picker opens with the lists already held; allItem gains both lists so the tag
                // handler can find ids from either tab.
                allItem.addAll(goodItem);
                allItem.addAll(generalItem);

                // The picker opens on the good tags, the same list a tap on good_layout shows.
                mAllTags.clear();
                for (GetEvaluationItem item : goodItem) {
                    mAllTags.add(item.getName());
                }
                showAllTag();

                // Swaps the prompt for the tag picker.
                btn_zixun.setVisibility(View.GONE);
                mBtmExtraCotainer.setVisibility(View.GONE);
                mBtmExtraCotainer2.setVisibility(View.VISIBLE);
                break;
            case EVALUATE_ADDEVALUATION:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    AddEvaluationResponse res = (AddEvaluationResponse) result;
                    if (res.isSuccess()) {
                        // After a successful submission both panels close and the consult button
                        // follows hidenConsult; on failure the picker stays open with the
                        // selection intact, so the user can submit again.
                        UIHelper.ToastMessage(this, "评价成功");
                        if (mHidenConsult) {
                            btn_zixun.setVisibility(View.GONE);
                        } else {
                            btn_zixun.setVisibility(View.VISIBLE);
                        }
                        mBtmExtraCotainer.setVisibility(View.GONE);
                        mBtmExtraCotainer2.setVisibility(View.GONE);
                    } else {
                        UIHelper.ToastMessage(this, res.getResultMsg());
                    }
                }
                break;
        }
    }

    /**
     * Lets the base class handle the failure first, then dismisses the dialog for any of the four
     * codes; the evaluation panels keep their current state.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case HANDLER_GET_ORDER_DETAIL:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case EVALUATE_ISEVALUATED:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case EVALUATE_GETITEM:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case EVALUATE_ADDEVALUATION:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Back closes the screen; the doctor row opens DoctorInfoActivity with the stored user id as
     * ownerId and the order's doctor as friendId; the consult button acts only once the order has
     * loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.layout_doctor:
                String userid = UserSp.getInstance(context).getUserId("");
                Intent intent = new Intent(TreatDetailActivity.this, DoctorInfoActivity.class);
                intent.putExtra("ownerId", userid);
                intent.putExtra("friendId", friendId);
                startActivity(intent);
                break;
            case R.id.btn_zixun:
                if (bean == null) {
                    break;
                }
                // Opens the chat with the doctor's name, msgGroupId from the Intent, and the
                // order's doctor and order ids.
                Patient2DoctorTreatChatActivity.openUI(context, bean.getDoctorVo().getDoctorName(), msgGroupId, bean.getDoctorId(), bean.getOrderId());
                break;
        }
    }

    /**
     * Clears the flow layout and adds one view per name in mAllTags, so switching tabs replaces
     * the tags instead of appending to them.
     */
    protected void showAllTag() {
        if (mAllTags != null) {
            mAllTagFlowLayout.removeAllViews();
            for (String tagName : mAllTags) {
                addAllTagToFlowLayout(tagName);
            }
        }
    }

    /**
     * Applies the gray or green drawable with the matching text color; any other value leaves the
     * view unchanged.
     */
    private void setTagViewBackground(TextView tagView, int bg) {
        switch (bg) {
            case TAG_VIEW_BG_GRAY:
                tagView.setBackgroundResource(R.drawable.label_bg_gray);
                tagView.setTextColor(getResources().getColor(R.color.gray_333333));
                break;
            case TAG_VIEW_BG_GREEN:
                tagView.setBackgroundResource(R.drawable.label_bg_green);
                tagView.setTextColor(getResources().getColor(R.color.green_39cf78));
                break;

            default:
                break;
        }
    }

    /**
     * Set from the hidenConsult extra in initView; the initializer runs when the object is built,
     * before onCreate, so its place below the methods that use it does not matter.
     */
    private boolean mHidenConsult = false;

    /**
     * Inflates one tag without attaching it, so the flow layout supplies its layout params, colors
     * it by whether its name is already chosen, then adds it; empty or null names are skipped.
     */
    protected void addAllTagToFlowLayout(String tagName) {
        if (!TextUtils.isEmpty(tagName)) {
            TextView tagView = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.tag_text3, mAllTagFlowLayout, false);
            if (itemNames.contains(tagName)) {
                setTagViewBackground(tagView, TAG_VIEW_BG_GREEN);
            } else {
                setTagViewBackground(tagView, TAG_VIEW_BG_GRAY);
            }
            tagView.setText(tagName);
            mAllTagFlowLayout.addView(tagView);
        }
    }
}
