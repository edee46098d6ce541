/*
 * Shows the patient evaluations of one doctor, named by the "doctorId" extra, as a flow of tag
 * chips with counts above a list of evaluation entries. onCreate binds the views, sets up the
 * pull-to-refresh scroll view and sends the first evaluation-detail request with the loading
 * dialog shown. Pulling down sends the same request again. Each reply reaches mHandler as a
 * GETPATIENTEVALUATE message, which rebuilds the tag chips, replaces the adapter's items and
 * switches between the list and the empty-state layout.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.PatientEvaluateAdapter;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.EvaluateStat;
import com.bellalia.dgrouppatient.http.bean.EvaluateVO;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationDetailResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class PatientEvaluateActivity extends BaseActivity{

    @Nullable @Bind(R.id.btn_back) Button btn_back;                                                 //返回按钮
    @Nullable @Bind(R.id.top_txt) TextView top_txt;                                                 //顶部文字
    @Nullable @Bind(R.id.no_evaluate_layout) RelativeLayout no_evaluate_layout;
    @Nullable @Bind(R.id.refreshScrollView) PullToRefreshScrollView refreshScrollView;
    //所有标签
    @Nullable @Bind(R.id.alltag_layout) LinearLayout alltag_layout;
    @Nullable @Bind(R.id.alltag) FlowLayout mAllTagFlowLayout;

    @Nullable @Bind(R.id.evaluate_list) NoScrollerListView evaluate_list;
    @Nullable @Bind(R.id.divide_line1) View divide_line1;
    @Nullable @Bind(R.id.divide_line2) View divide_line2;

    /**
     * Stays empty if the intent has no "doctorId" extra, and is then sent as is.
     */
    private String mDoctorId = "";

    /**
     * Message code that tags evaluation-detail replies; the handler acts only on this code.
     */
    final private int GETPATIENTEVALUATE = 2001;                 //获取用户评价信息
    final private int GETMOREEVALUATE = 2002;                    //获取更多评价信息

    private List<EvaluateVO> evaluateVOList = new ArrayList<>(); //评价列表
    private List<EvaluateStat> evaluateStatList = new ArrayList<>(); //所有标签
    /**
     * Display strings built from evaluateStatList as the name, a space, a plus sign and the count;
     * they are rebuilt on each successful reply that carries stats.
     */
    private List<String> mAllTags = new ArrayList<>();

    private PatientEvaluateAdapter mAdapter;             //评价界面Listview的adapter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_evaluate);
        ButterKnife.bind(this);
        initView();
        LoadData();
        // LoadData has only sent the request at this point, so this scrolls the freshly inflated
        // content to the top before any reply arrives.
        refreshScrollView.getRefreshableView().smoothScrollTo(0, 0); //默认滚动到顶部
    }

    /**
     * 初始化界面
     */
    private void initView() {
        if(getIntent().hasExtra("doctorId"))
            mDoctorId = getIntent().getStringExtra("doctorId");

        // Only pull-down is enabled, because each refresh replaces all the data and there is no
        // paging.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The refresh reuses GETPATIENTEVALUATE, so its reply goes through the same
                // handler branch, but it does not show the loading dialog.
                HttpCommClient.getInstance().evaluateGetEvaluationDetail(context,mHandler,GETPATIENTEVALUATE, mDoctorId);
            }
        });
        mAdapter = new PatientEvaluateAdapter(this, R.layout.item_patient_evaluate);
        evaluate_list.setAdapter(mAdapter);
        evaluate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {

            }
        });

        mAllTagFlowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void onClick(View t) {

            }
        });
    }

    private void LoadData() {
        // The dialog is shown only for the first load and is dismissed by the handler.
        mDialog.show();
        HttpCommClient.getInstance().evaluateGetEvaluationDetail(context,mHandler,GETPATIENTEVALUATE, mDoctorId);
    }

    /**
     * Created during activity construction on the main thread, so its messages are handled on the
     * UI thread, where the views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETPATIENTEVALUATE:                                                            //获取最新评价信息
                    // The refresh indicator and the dialog are both stopped first, whatever the
                    // outcome, so neither stays on screen after a failure.
                    refreshScrollView.onRefreshComplete();
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // An arg1 of 1 means obj holds a reply object. Any other value means obj holds
                    // an error, which is shown as a toast through String.valueOf; a null obj
                    // prints as "null" instead of throwing.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetEvaluationDetailResponse res = (GetEvaluationDetailResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null && res.getData().getEvaluateStatList() != null) {
                                    // Tags are rebuilt only when stats are present; otherwise the
                                    // previous chips stay. An item named Kind with count 3 becomes
                                    // "Kind +3".
                                    evaluateStatList = res.getData().getEvaluateStatList();
                                    mAllTags.clear();
                                    for (EvaluateStat item : evaluateStatList) {
                                        mAllTags.add(item.getName() + " +" + item.getCount());
                                    }
                                    showAllTag();
                                }
                                if (res.getData() != null && res.getData().getEvaluateVOList() != null) {
                                    // Replaces the adapter's items rather than appending, matching
                                    // the reload-only refresh.
                                    evaluateVOList = res.getData().getEvaluateVOList();
                                    mAdapter.setItems(evaluateVOList);
                                    mAdapter.notifyDataSetChanged();
                                }

                                // Visibility follows the adapter's items, not this reply: if the
                                // reply had no evaluation list, the earlier items decide. With no
                                // items, the tags and dividers are hidden and no_evaluate_layout
                                // becomes the list's empty view.
                                if (mAdapter.getItems() == null || mAdapter.getItems().size() == 0) {
                                    alltag_layout.setVisibility(View.GONE);
                                    divide_line1.setVisibility(View.GONE);
                                    divide_line2.setVisibility(View.GONE);
                                    evaluate_list.setEmptyView(no_evaluate_layout);
                                } else {
                                    alltag_layout.setVisibility(View.VISIBLE);
                                    divide_line1.setVisibility(View.VISIBLE);
                                    divide_line2.setVisibility(View.VISIBLE);
                                }

                            } else {
                                UIHelper.ToastMessage(PatientEvaluateActivity.this, res.getResultMsg());
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PatientEvaluateActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };

    @Nullable @OnClick(R.id.btn_back)
    void onBackStepBtnClicked(){
        finish();
    }

    /**
     * 显示所有tag
     */
    protected void showAllTag() {
        // Clears the flow layout first, so repeated replies do not stack duplicate chips.
        if (mAllTags != null) {
            mAllTagFlowLayout.removeAllViews();
            for (String tagName : mAllTags) {
                addAllTagToFlowLayout(tagName);
            }
        }
    }

    final private static int TAG_VIEW_BG_GRAY = 1;
    final private static int TAG_VIEW_BG_GREEN = 2;
    /**
     * Applies one of two chip styles: a gray background with dark text, or a green background with
     * green text. Any other value changes nothing.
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
     * 将tag添加到TagsFlowLayout里面
     *
     * @param tagName
     *            标签名称
     */
    protected void addAllTagToFlowLayout(String tagName) {
        // Null or empty names add no chip.
        if (TextUtils.isEmpty(tagName)) {
            return;
        }
        // Inflated with the flow layout as parent so its layout params apply, but not attached;
        // addView attaches it at the end.
        TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.tag_text2, mAllTagFlowLayout, false);
        tagView.setBackgroundResource(R.drawable.label_bg_gray);
        // Splits at the first space: the text before it gets evaluate_style1, the text after it
        // gets evaluate_style2, and the space itself is left unstyled. For "Kind +3" the space is
        // at index 4, so the span from 0 to 4 styles "Kind" and the span from 5 to 7 styles "+3".
        // A name that contains its own space splits at that earlier space.
        if (tagName.contains(" ")) {
            SpannableString styledText = new SpannableString(tagName);
            int sapce = tagName.indexOf(" ");
            styledText.setSpan(new TextAppearanceSpan(PatientEvaluateActivity.this, R.style.evaluate_style1), 0, sapce, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(PatientEvaluateActivity.this, R.style.evaluate_style2), sapce+1, tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tagView.setText(styledText, TextView.BufferType.SPANNABLE);
        } else {
            tagView.setText(tagName);
            tagView.setTextColor(getResources().getColor(R.color.gray_333333));
        }
        mAllTagFlowLayout.addView(tagView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
