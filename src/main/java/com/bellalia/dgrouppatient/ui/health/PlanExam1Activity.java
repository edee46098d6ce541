/*
 * Runs a questionnaire as a chat-style pager: each question is fetched from the server, shown on
 * its own page, answered by tapping an option, and followed at the end by a result page that
 * offers leaving a message or submitting. onCreate requests the first question; doInBackground
 * maps each request code to a PatientAction call; onSuccess rebuilds the list of page views and
 * resets the adapter; onPageSelected binds whichever page becomes current. A tap in onItemClick
 * fills examParam and posts the SAVEANDNEXT request, so examParam must be set before that request
 * runs. A page's tag holds its question data, and a page with no tag is the result page.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.HealthExamAdapter;
import com.bellalia.dgrouppatient.adapter.ViewPagerAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.BaseResponse;
import com.bellalia.dgrouppatient.http.bean.ExamParam;
import com.bellalia.dgrouppatient.http.bean.GetFirstQuestionData;
import com.bellalia.dgrouppatient.http.bean.GetFirstQuestionResponse;
import com.bellalia.dgrouppatient.http.bean.Question;
import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PlanExam1Activity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request codes passed to request() and handed back to doInBackground, onSuccess and onFailure
     * to pick the branch.
     */
    private final int GETFIRSTQUESTION = 23;
    private final int SAVEANDNEXT = 24;
    private final int SUBMITANSWERSHEET = 45;

    private Button btn_back;
    private TextView tv_title;
    private TextView tv_close;

    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PatientAction patientAction;

    /**
     * Both icon paths come from the first-question response and are reused for the avatars on
     * every later page, including the result page.
     */
    private String patientIconPath;
    private String doctorIconPath;

    /**
     * Index of the page being answered, kept current by onPageSelected; SAVEANDNEXT uses it to
     * decide which pages survive and where the next page goes.
     */
    private int curPosition = 0;
    /**
     * Built by onItemClick from the tapped option and read by doInBackground when SAVEANDNEXT
     * runs.
     */
    private ExamParam examParam;
    /**
     * Kept as a string and parsed with Integer.parseInt in getSeqStr, so it must be numeric once a
     * question with a non-empty seq is bound.
     */
    private String totalCount = "0";
    private String title;
    private String type;
    /**
     * Comes from the launching intent and is sent with every request and with the reply screen's
     * intent.
     */
    private String careItemId = null;
    /**
     * Filled only when the server reports the sheet finished, and read when the result page is
     * bound.
     */
    private String pretips;
    private String markedWords;


    /****************
     * 答题页控件 start ***************************************************
     **************/
    private TextView tv_item_title;
    /**
     * These fields point at the widgets of whichever page was inflated or bound last, since
     * getQuestionView, onPageSelected and onItemClick each reassign them; they are not guaranteed
     * to belong to the visible page.
     */
    private ImageView left_image;
    private ImageView left_image1;
    private TextView tv_item_result;
    private ImageView right_image;
    private TextView tv_item_tips;
    private LinearLayout label_answer;
    private NoScrollerListView item_listview;


    private HealthExamAdapter healthExamAdapter;
    /**************** 答题页控件 end ***************************************************/


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_exam_layout);
        title = getIntent().getStringExtra("title");
        careItemId = getIntent().getStringExtra("careItemId");
        if (!TextUtils.isEmpty(title)) {
            // Both checks run in turn, so a title containing both words ends with type "30"; a
            // title with neither leaves type null.
            if (title.indexOf("跟踪") > -1) {
                type = "10";
            }
            if (title.indexOf("量表") > -1) {
                type = "30";
            }
        }

        // 获取控件
        btn_back = (Button) getViewById(R.id.btn_back);
        // The back button is hidden, so tv_close (or onLeftClick) is the way out of this screen.
        btn_back.setVisibility(View.GONE);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_close = (TextView) getViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);

        pageViews = new ArrayList<View>();

        /*******************************
         * pagerAdapter ViewPager初始化
         ***************************************/
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The list is still empty here, so the limit passed is 0, which ViewPager replaces with
        // its default of 1.
        viewPager.setOffscreenPageLimit(pageViews.size());

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        patientAction = new PatientAction(context);
        // The dialog is shown before the first request, and the GETFIRSTQUESTION branches of
        // onSuccess and onFailure dismiss it.
        mDialog.show();
        request(GETFIRSTQUESTION);
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        // Each code maps to one PatientAction call; any other code falls through to the base
        // class.
        switch (requsetCode) {
            case GETFIRSTQUESTION:
                return patientAction.getFirstQuestion(careItemId);
            case SAVEANDNEXT:
                // examParam is read when the request runs, so it carries the values from the most
                // recent option tap.
                return patientAction.saveAndNext(examParam);
            case SUBMITANSWERSHEET:
                return patientAction.submitAnswerSheet(careItemId);
        }
        return super.doInBackground(requsetCode);
    }

    /**
     * Copies the question's name and seq into each of its options, so onItemClick can build
     * ExamParam from the tapped option alone without looking up the page's data.
     */
    private void handlenData(GetFirstQuestionResponse res) {
        if (res.getData() != null) {
            List<Question> list = res.getData().getOptions();
            if (list != null && list.size() > 0) {
                for (Question b : list) {
                    b.setParentName(res.getData().getName());
                    b.setParentSeq(res.getData().getSeq());
                }
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GETFIRSTQUESTION:// 获取首个问题
                if (result != null) {
                    GetFirstQuestionResponse res = (GetFirstQuestionResponse) result;
                    if (res.isSuccess()) {
                        if (res.getData() != null) {
                            handlenData(res);
                            // A fresh first question always resets the pager to a single page at
                            // index 0.
                            curPosition = 0;
                            totalCount = res.getData().getTotalCount();
                            patientIconPath = res.getData().getPatientIconPath();
                            doctorIconPath = res.getData().getDoctorIconPath();
                            pageViews = new ArrayList<View>();
                            pageViews.add(getQuestionView());
                            // The tag both marks the page as a question page and carries the data
                            // onPageSelected needs to bind it.
                            pageViews.get(curPosition).setTag(res.getData());
                            pagerAdapter.setPageViews(pageViews);
                            pagerAdapter.notifyDataSetChanged();
                            // The adapter is set again after the list is replaced so the ViewPager
                            // rebuilds its pages from the new list.
                            viewPager.setAdapter(pagerAdapter);
                            // Page 0 is bound directly here so its title, options and avatars are
                            // filled in as soon as the pager is rebuilt.
                            onPageSelected(curPosition);
                        }
                    } else {
                        UIHelper.ToastMessage(this, res.getResultMsg());
                    }
                }
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                break;

            case SAVEANDNEXT:
                if (result != null) {
                    GetFirstQuestionResponse res = (GetFirstQuestionResponse) result;
                    if (res.isSuccess()) {
                        handlenData(res);
                        // A null data block counts as finished too, in which case pretips and
                        // markedWords keep their earlier values.
                        if (res.getData() == null || res.getData().getFinished() == 1) {// 结束
                            if (res.getData() != null) {
                                pretips = res.getData().getPreTips();
                                markedWords = res.getData().getMarkedWords();
                            }
                            View convertView = LayoutInflater.from(this).inflate(R.layout.health_exam1_result, null);
                            // Pages after the current one are dropped before the result page is
                            // appended; for example, with 4 pages and curPosition 1, indices 2 and
                            // 3 go and the result page becomes index 2.
                            pageViews.subList(curPosition + 1, pageViews.size()).clear();
                            pageViews.add(convertView);
                            pagerAdapter.setPageViews(pageViews);
                            pagerAdapter.notifyDataSetChanged();
                            viewPager.setAdapter(pagerAdapter);
                            // Moving to the untagged result page makes onPageSelected take its
                            // result-page branch.
                            viewPager.setCurrentItem(curPosition + 1);
                        } else {
                            synchronized (pageViews) {
                                // If the answered page is the last one, a fresh question page is
                                // appended. Otherwise an earlier answer was changed, so pages are
                                // kept only up to curPosition + 1 and the later ones are dropped.
                                // For example, with 5 pages and curPosition 1, indices 0–2 stay,
                                // and page 2 is reused for the new question, unless it is the
                                // result page, which is replaced by a fresh question page.
                                if (curPosition == pageViews.size() - 1) {
                                    pageViews.add(getQuestionView());
                                } else {
                                    List<View> list = new ArrayList<View>();
                                    // Keeps indices 0 to curPosition + 1, skipping null entries,
                                    // so the page after the answered one is kept for reuse.
                                    for (int index = 0; index < curPosition + 2; index++) {
                                        if (pageViews.get(index) != null) {
                                            list.add(pageViews.get(index));
                                        }
                                    }
                                    pageViews.clear();
                                    pageViews.addAll(list);
                                    // An untagged last page is the old result page, which has no
                                    // option list, so a fresh question page takes its place.
                                    if (pageViews.get(pageViews.size() - 1).getTag() == null) {
                                        pageViews.set(pageViews.size() - 1, getQuestionView());
                                    }
                                }
                            }

                            // In both branches the last page normally sits at curPosition + 1, so
                            // this attaches the new question to the page the pager moves to next.
                            pageViews.get(pageViews.size() - 1).setTag(res.getData());
                            pagerAdapter.setPageViews(pageViews);
                            pagerAdapter.notifyDataSetChanged();
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(curPosition + 1);
                        }
                    } else {
                        UIHelper.ToastMessage(this, res.getResultMsg());
                    }
                }
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                break;

            case SUBMITANSWERSHEET:
                // The dialog is dismissed before the result is checked, so it closes whether
                // submission succeeds or not.
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                if (result != null) {
                    BaseResponse res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        // On success the three other screens are flagged to reload, and this
                        // screen closes.
                        Patient2DoctorHealthPlanChatActivity.needRefresh = true;
                        PlanDoItemsActivity.needRefresh = true;
                        PlanOderActivity.needRefresh = true;
                        finish();
                    } else {
                        UIHelper.ToastMessage(this, res.getResultMsg());
                    }
                }
                break;
        }
    }

    /**
     * Inflates an empty question page and points the widget fields at it; the adapter set here has
     * no data and no click listener, since onPageSelected installs a new adapter, its data and the
     * listener when the page is shown.
     */
    public View getQuestionView() {
        View convertView = LayoutInflater.from(this).inflate(R.layout.health_exam1_item, null);

        tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
        left_image = (ImageView) convertView.findViewById(R.id.left_image);
        left_image1 = (ImageView) convertView.findViewById(R.id.left_image1);

        tv_item_result = (TextView) convertView.findViewById(R.id.tv_item_result);
        right_image = (ImageView) convertView.findViewById(R.id.right_image);
        tv_item_tips = (TextView) convertView.findViewById(R.id.tv_item_tips);

        label_answer = (LinearLayout) convertView.findViewById(R.id.label_answer);
        item_listview = (NoScrollerListView) convertView.findViewById(R.id.item_listview);
        healthExamAdapter = new HealthExamAdapter(this, true);
        item_listview.setAdapter(healthExamAdapter);
        return convertView;
    }

    /**
     * Picks the prompt shown above a question that has no preTips of its own. With totalCount "1",
     * or seq "1", or seq equal to totalCount, the greeting prompt is used. With seq "10003", the
     * value is above 10000 and the remainder 3 is non-zero, giving the follow-up prompt about the
     * previous answer. With seq "20000" the remainder is 0, and with seq "5" the value is not
     * above 10000, so both give the thank-you prompt, as does an empty seq.
     */
    private String getSeqStr(String seq, String totalCount) {
        String s = "";
        if (!TextUtils.isEmpty(seq)) {
            if (Integer.parseInt(totalCount) == 1) {
                s = "您好，最近恢复情况怎么样？下面我会问您一些问题，请您点击选择。";
            } else {
                if (Integer.parseInt(seq) == 1) {
                    s = "您好，最近恢复情况怎么样？下面我会问您一些问题，请您点击选择。";
                } else if (Integer.parseInt(seq) == Integer.parseInt(totalCount)) {
                    s = "您好，最近恢复情况怎么样？下面我会问您一些问题，请您点击选择。";
                } else {
                    Long seqLong = Long.parseLong(seq);
                    if (seqLong > 10000) {
                        Long s2 = seqLong % 10000;
                        if (s2 > 0) {
                            s = "对于您刚才的回答，我们有一些相关的问题需要您提供更多信息。";
                        } else {
                            s = "感谢您的回答，下面还有一些问题需要您选择。";
                        }
                    } else {
                        s = "感谢您的回答，下面还有一些问题需要您选择。";
                    }
                }
            }
        } else {
            s = "感谢您的回答，下面还有一些问题需要您选择。";
        }
        return s;
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base class handles the failure first; each request code here then only needs the
        // dialog closed.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GETFIRSTQUESTION:
            case SAVEANDNEXT:
            case SUBMITANSWERSHEET:
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each page has its own adapter, so the tapped option is looked up in the clicked list's
        // adapter rather than in healthExamAdapter.
        HealthExamAdapter examAdapter = (HealthExamAdapter) parent.getAdapter();
        Question bean = examAdapter.getDataSet().get(position);
        examAdapter.setSelPostion(position);
        examAdapter.notifyDataSetChanged();
        // The answer bubble is filled on the page currently shown, which is the page whose option
        // was tapped.
        View convertView = pageViews.get(viewPager.getCurrentItem());

        label_answer = (LinearLayout) convertView.findViewById(R.id.label_answer);
        label_answer.setVisibility(View.VISIBLE);
        tv_item_result = (TextView) convertView.findViewById(R.id.tv_item_result);
        tv_item_result.setText(bean.getName());

        right_image = (ImageView) convertView.findViewById(R.id.right_image);

        examParam = new ExamParam();
        // The parent seq and name are the values handlenData copied onto each option.
        examParam.setSeq(bean.getParentSeq());
        examParam.setQuestionName(bean.getParentName());
        examParam.setLevel(bean.getLevel());
        examParam.setCareItemId(careItemId);
        examParam.setScore(bean.getScore());
        examParam.setRemark(bean.getTips());
        examParam.setUserId(UserSp.getInstance(context).getUserId(""));
        examParam.setAnswerStr(bean.getName());

        // The request is posted 700 ms later, so the highlighted option and answer bubble are
        // drawn before the next page loads; a second tap within that window rebuilds examParam and
        // posts a second request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                request(SAVEANDNEXT);
            }
        }, 700);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // curPosition follows both swipes and the direct call from onSuccess, and SAVEANDNEXT
        // relies on it.
        curPosition = position;
        View convertView = pageViews.get(position);
        // An untagged page is the result page, which has message, tips and submit widgets instead
        // of an option list.
        if (convertView.getTag() == null) {
            ImageView img_yisheng = (ImageView) convertView.findViewById(R.id.img_yisheng);
            ImageLoader.getInstance().displayImage(doctorIconPath, img_yisheng, CommonUitls.getHeadOptions());
            TextView tv_liuyan = (TextView) convertView.findViewById(R.id.tv_liuyan);

            LinearLayout layout_finaltips = (LinearLayout) convertView.findViewById(R.id.layout_finaltips);
            ImageView finaltips_image = (ImageView) convertView.findViewById(R.id.finaltips_image);
            TextView tv_finaltips = (TextView) convertView.findViewById(R.id.tv_finaltips);
            ImageLoader.getInstance().displayImage(doctorIconPath, finaltips_image, CommonUitls.getHeadOptions());
            // Each tip block is hidden when its text is empty and shown with the text otherwise.
            if (TextUtils.isEmpty(pretips)) {
                tv_finaltips.setText("");
                layout_finaltips.setVisibility(View.GONE);
            } else {
                tv_finaltips.setText(pretips);
                layout_finaltips.setVisibility(View.VISIBLE);
            }

            LinearLayout layout_markword = (LinearLayout) convertView.findViewById(R.id.layout_markword);
            ImageView markword_image = (ImageView) convertView.findViewById(R.id.markword_image);
            TextView tv_markword = (TextView) convertView.findViewById(R.id.tv_markword);
            ImageLoader.getInstance().displayImage(doctorIconPath, markword_image, CommonUitls.getHeadOptions());
            if (TextUtils.isEmpty(markedWords)) {
                tv_markword.setText("");
                layout_markword.setVisibility(View.GONE);
            } else {
                tv_markword.setText(markedWords);
                layout_markword.setVisibility(View.VISIBLE);
            }
            // Leaving a message opens the reply screen with the care item and this screen's class
            // name as origin, then closes this screen.
            tv_liuyan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PlanReplyActivity.class);
                    intent.putExtra("careItemId", careItemId);
                    intent.putExtra("from", PlanExam1Activity.class.getSimpleName());
                    startActivity(intent);
                    finish();
                }
            });

            TextView tv_unneed = (TextView) convertView.findViewById(R.id.tv_unneed);
            // Choosing not to leave a message submits the answer sheet; the SUBMITANSWERSHEET
            // branch of onSuccess closes the screen on success.
            tv_unneed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    request(SUBMITANSWERSHEET);
                }
            });
        } else {
            // A question page is rebound from its tag every time it is selected, with a new
            // adapter, the option list and the click listener.
            GetFirstQuestionData data = (GetFirstQuestionData) convertView.getTag();

            tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
            left_image = (ImageView) convertView.findViewById(R.id.left_image);
            left_image1 = (ImageView) convertView.findViewById(R.id.left_image1);

            tv_item_result = (TextView) convertView.findViewById(R.id.tv_item_result);
            right_image = (ImageView) convertView.findViewById(R.id.right_image);
            tv_item_tips = (TextView) convertView.findViewById(R.id.tv_item_tips);

            label_answer = (LinearLayout) convertView.findViewById(R.id.label_answer);
            item_listview = (NoScrollerListView) convertView.findViewById(R.id.item_listview);
            healthExamAdapter = new HealthExamAdapter(this, true);
            item_listview.setAdapter(healthExamAdapter);

            item_listview.setOnItemClickListener(this);
            healthExamAdapter.setDataSet(data.getOptions());
            healthExamAdapter.notifyDataSetChanged();
            // Server-supplied preTips take priority; otherwise the prompt is derived from seq and
            // totalCount.
            if (!TextUtils.isEmpty(data.getPreTips())) {
                tv_item_tips.setText(data.getPreTips());
            } else {
                tv_item_tips.setText(getSeqStr(data.getSeq(), totalCount));
            }
            tv_item_title.setText(data.getName());
            ImageLoader.getInstance().displayImage(patientIconPath, right_image, CommonUitls.getHeadOptions());
            ImageLoader.getInstance().displayImage(doctorIconPath, left_image1, CommonUitls.getHeadOptions());
            ImageLoader.getInstance().displayImage(doctorIconPath, left_image, CommonUitls.getHeadOptions());
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Closes the screen without submitting.
     */
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;

            // Shows the dialog and submits the answer sheet, the same request the result page's
            // tv_unneed sends.
            case R.id.btn_submit:
                if (mDialog != null) {
                    mDialog.show();
                }
                request(SUBMITANSWERSHEET);
                break;
        }
    }
}
