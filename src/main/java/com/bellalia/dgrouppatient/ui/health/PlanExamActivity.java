/*
 * Runs a question-by-question exam for one care item. The first question is fetched, each answer
 * is posted and the reply carries the next question, and at the end the whole answer sheet is
 * submitted. Each question lives on its own ViewPager page: getQuestionView inflates the page,
 * doneQuestionView fills it, and onSuccess grows or trims the page list as replies come back.
 * Requests go through the base class's request, doInBackground and onSuccess/onFailure cycle,
 * keyed by three request codes, and examParam carries the pending answer from a click to the
 * background call. curPosition is shared with page swipes and decides which page a reply builds
 * on.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.Logger;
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
import com.bellalia.dgrouppatient.widget.dialog.HealthPlanItemsDialog;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;

import java.util.ArrayList;
import java.util.List;

public class PlanExamActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,AdapterView.OnItemClickListener {

	private Button btn_back;
	private TextView tv_title;
	
	private String title;
	private String careItemId;

	/**
	 * These view fields are reassigned by getQuestionView and doneQuestionView, so they refer to
	 * the most recently inflated or filled page, not necessarily the one on screen.
	 */
	private EditText edit_answer;
	private PatientAction patientAction;
	
	private LinearLayout layout_fill;
	private NoScrollerListView item_listview;
	private HealthExamAdapter healthExamAdapter; 
	
	private TextView tv_item_num;
	private TextView tv_item_total;
	private TextView tv_item_title;
	
	
	/**
	 * Request codes passed to request and matched in doInBackground, onSuccess and onFailure; they
	 * must stay distinct from each other.
	 */
	private final int GETFIRSTQUESTION = 23;
	private final int SAVEANDNEXT = 24;
	private final int SUBMITANSWERSHEET = 45;
	
	/**
	 * Answer built by the next button or an option click and read by the SAVEANDNEXT background
	 * call; each click replaces it.
	 */
	private ExamParam examParam;
	private LinearLayout layout_bottom;
	private Button btn_next;
	private Button btn_submit;
	private TextView tv_close;
	
	private ViewPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private List<View> pageViews;
	
	/**
	 * Index of the page the next reply is shown on, updated by swipes through onPageSelected and
	 * by onSuccess after a page is added.
	 */
	private int curPosition = 0;
	/**
	 * Total question count as text from the first-question reply, shown as "/total" on every page
	 * filled afterwards.
	 */
	private String totalCount = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_exam_layout);
		title = getIntent().getStringExtra("title");
		careItemId = getIntent().getStringExtra("careItemId");
		tv_title = (TextView) getViewById(R.id.tv_title);
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		layout_bottom = (LinearLayout) getViewById(R.id.layout_bottom);
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		
		tv_close = (TextView) getViewById(R.id.tv_close);
		tv_close.setOnClickListener(this);
		
		btn_back = (Button) getViewById(R.id.btn_back);
		pageViews = new ArrayList<View>();
		// The pager starts with a single empty page, which doneQuestionView fills once the first
		// question arrives.
		pageViews.add(getQuestionView());
		pagerAdapter = new ViewPagerAdapter(pageViews);
        
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Keeping every page alive offscreen keeps each page's views; the limit is reset whenever
		// pages are added or removed.
		viewPager.setOffscreenPageLimit(pageViews.size());
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
			if (title.indexOf("调查")>-1) {
				btn_back.setVisibility(View.GONE);
			}
		}
		patientAction = new PatientAction(context);
		// The progress dialog stays up until onSuccess or onFailure for this request dismisses it.
		mDialog.show();
		request(GETFIRSTQUESTION);
	}
	
	@Override
	public Object doInBackground(int requsetCode)
			throws HttpException {
		// Each code maps to one PatientAction call; SAVEANDNEXT relies on examParam having been
		// set before request was called.
		switch (requsetCode) {
		case GETFIRSTQUESTION:
			return patientAction.getFirstQuestion(careItemId);
		case SAVEANDNEXT:
			return patientAction.saveAndNext(examParam);
		case SUBMITANSWERSHEET:
			return patientAction.submitAnswerSheet(careItemId);
		}
		return super.doInBackground(requsetCode);
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GETFIRSTQUESTION:
			if (result!=null) {
				GetFirstQuestionResponse res = (GetFirstQuestionResponse)result;
				if (res.isSuccess()) {
					
					// Options get their parent question's name and seq before the page is filled,
					// because onItemClick sends those rather than the option's own.
					if (res.getData()!=null) {
						///处理题数据 将每个题获取的parent存下来
						handlenData(res);
						
						totalCount = res.getData().getTotalCount();
						doneQuestionView(pageViews.get(curPosition),res.getData());
					}
					
				} else {
					UIHelper.ToastMessage(this, res.getResultMsg());
				}
			}
			if (mDialog!=null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case SAVEANDNEXT:
			if (result!=null) {
				GetFirstQuestionResponse res = (GetFirstQuestionResponse)result;
				if (res.isSuccess()) {
					///处理题数据 将每个题获取的parent存下来
					handlenData(res);
					// A finished value other than 1 means another question follows; null data or
					// finished == 1 falls to the else branch and ends the exam.
					if (res.getData()!=null && res.getData().getFinished() != 1) {
						Logger.e("TAG", "curPosition: "+curPosition+" size: "+pageViews.size());
						// On the last page a fresh page is appended; after a swipe back, pages
						// beyond curPosition+1 are dropped and that next page is reused. Example:
						// with pages 0..4 and curPosition 1, indices 4 and 3 are removed, leaving
						// pages 0..2.
						if (curPosition == pageViews.size() - 1) {
							pageViews.add(getQuestionView());
						} else {
							for (int i = pageViews.size() - 1; i >= curPosition + 2; i--) {
								pageViews.remove(i);
							}
						}
						pagerAdapter.setPageViews(pageViews);
						pagerAdapter.notifyDataSetChanged();
						// Setting the adapter again makes the pager rebuild from the changed list.
						viewPager.setAdapter(pagerAdapter);
						viewPager.setOffscreenPageLimit(pageViews.size());
						layout_bottom.setVisibility(View.GONE);
						// The reply always goes on the last page, which is either the appended
						// page or the reused one.
						curPosition = pagerAdapter.getCount()-1;
						doneQuestionView(pageViews.get(curPosition),res.getData());
					} else {
						// On the last question the bottom bar with the submit button is shown and
						// the current page's next button is hidden, so submitting is the only way
						// forward.
						layout_bottom.setVisibility(View.VISIBLE);
						btn_next = (Button)pageViews.get(curPosition).findViewById(R.id.btn_next);
						btn_next.setVisibility(View.GONE);
						UIHelper.ToastMessage(this, "已经是最后一题");
						// Closes the soft keyboard that the fill-in field may have left open.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						View focusView = getCurrentFocus();
						if (imm.isActive() && focusView != null) {
							imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
						}
					}
				} else {
					UIHelper.ToastMessage(this, res.getResultMsg());
				}
				
			}
			if (mDialog!=null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case SUBMITANSWERSHEET:
			if (mDialog!=null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result!=null) {
				BaseResponse res = (BaseResponse)result;
				if (res.isSuccess()) {
					Patient2DoctorHealthPlanChatActivity.needRefresh = true;
					PlanDoItemsActivity.needRefresh = true;
					PlanOderActivity.needRefresh = true;
					// Either dialog choice closes this screen; the positive one first opens
					// PlanReplyActivity with the same careItemId.
					HealthPlanItemsDialog healthPlanItemsDialog = new HealthPlanItemsDialog.Builder(this, new HealthPlanItemsDialog.CustomClickEvent() {
						
						@Override
						public void onDismiss(HealthPlanItemsDialog customDialog) {
							customDialog.dismiss();
							finish();
						}
						
						@Override
						public void onClick(HealthPlanItemsDialog customDialog) {
							//提交成功,进入留言
							customDialog.dismiss();
							Intent intent = new Intent(context, PlanReplyActivity.class);
							intent.putExtra("careItemId", careItemId);
							startActivity(intent);
							finish();
						}
					}).setTitle("提交成功！")
					.setMessage("医生收到您的反馈会及时作出回复，您是否还有其他资料补充，马上留言给医生吧。")
					.setPositive("留言").setNegative("暂不需要")
					.setItemImg(R.drawable.health_plan_do_items_tick).create();
					// Not cancelable, so the screen closes only through one of the two buttons.
					healthPlanItemsDialog.setCancelable(false);
					healthPlanItemsDialog.show();
				} else {
					UIHelper.ToastMessage(this, res.getResultMsg());
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inflates an empty question page and points the shared view fields at it; the adapter created
	 * here is replaced when doneQuestionView fills the page.
	 */
	public View getQuestionView() {
		View convertView = LayoutInflater.from(this).inflate(R.layout.health_exam_item, null);
		tv_item_num = (TextView) convertView.findViewById(R.id.tv_item_num);
		tv_item_total = (TextView) convertView.findViewById(R.id.tv_item_total);
		tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
		edit_answer = (EditText) convertView.findViewById(R.id.edit_answer);
		btn_next = (Button) convertView.findViewById(R.id.btn_next);
		layout_fill = (LinearLayout) convertView.findViewById(R.id.layout_fill);
		item_listview = (NoScrollerListView) convertView.findViewById(R.id.item_listview);
		healthExamAdapter = new HealthExamAdapter(this);
		item_listview.setAdapter(healthExamAdapter);
		return convertView;
	}
	
	/**
	 * seq大于10000时转成"高位-低位"形式的题号
	 * @param seq
	 */
	private String getSeqStr(String seq) {
		// Example: "20003" gives 2 and 3 and is shown as "2-3". The low part is not zero-padded,
		// so "10005" shows "1-5". A value of 10000 or less, or an empty or null seq, is returned
		// unchanged. A non-empty seq must parse as a long.
		if (!TextUtils.isEmpty(seq)) {
			Long seqLong = Long.parseLong(seq);
			if (seqLong > 10000) {
				Long s1 = seqLong/10000;
				Long s2 = seqLong%10000;
				seq = s1+"-"+s2;
			}
		}
		return seq;
	}
	
	/**
	 * Stores the data as the page's tag, rebinds the shared view fields to this page and shows
	 * either the fill-in field or the option list. It ends by moving the pager to curPosition, so
	 * callers must set curPosition first.
	 */
	public void doneQuestionView(View convertView,final GetFirstQuestionData data) {

		convertView.setTag(data);
		tv_item_num = (TextView) convertView
				.findViewById(R.id.tv_item_num);
		tv_item_total = (TextView) convertView
				.findViewById(R.id.tv_item_total);
		tv_item_title = (TextView) convertView
				.findViewById(R.id.tv_item_title);
		edit_answer = (EditText) convertView
				.findViewById(R.id.edit_answer);
		btn_next = (Button) convertView
				.findViewById(R.id.btn_next);
		layout_fill = (LinearLayout) convertView
				.findViewById(R.id.layout_fill);
		item_listview = (NoScrollerListView) convertView
				.findViewById(R.id.item_listview);
		healthExamAdapter = new HealthExamAdapter(this);
		item_listview.setAdapter(healthExamAdapter);
		item_listview.setOnItemClickListener(this);

		tv_item_num.setText(getSeqStr(data.getSeq()));
		tv_item_total.setText("/"+totalCount);
		tv_item_title.setText(data.getName());
		edit_answer.setText("");
		// Types 2 and 3 take typed text and types 0 and 1 show selectable options; any other type
		// leaves both areas as the layout sets them.
		if (data.getType() == 2
				|| data.getType() == 3) {
			layout_fill.setVisibility(View.VISIBLE);
			item_listview.setVisibility(View.GONE);
		}
		if (data.getType() == 1
				|| data.getType() == 0) {
			layout_fill.setVisibility(View.GONE);
			healthExamAdapter.setDataSet(data
					.getOptions());
			healthExamAdapter.notifyDataSetChanged();
			item_listview.setVisibility(View.VISIBLE);

		}
		// The typed answer is sent with a fixed level "1" and score "0"; an empty answer is
		// refused with a toast and nothing is sent.
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String curAnswer = edit_answer.getText()
						.toString();
				if (TextUtils.isEmpty(curAnswer)) {
					UIHelper.ToastMessage(
							PlanExamActivity.this,
							"答案不能为空，请输入");
				} else {

					examParam = new ExamParam();
					examParam.setSeq(data.getSeq());
					examParam.setQuestionName(data.getName());
					examParam.setLevel("1");
					examParam.setCareItemId(careItemId);
					examParam.setScore("0");
					examParam.setUserId(UserSp
							.getInstance(context)
							.getUserId(""));
					examParam.setAnswerStr(edit_answer
							.getText().toString());
					request(SAVEANDNEXT);
				}

			}
		});
		viewPager.setCurrentItem(curPosition);
		
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		// After the base class handles the failure, only the progress dialog is closed, leaving
		// the pages and curPosition as they were.
		switch (requestCode) {
		case GETFIRSTQUESTION:
		case SAVEANDNEXT:
		case SUBMITANSWERSHEET:
			if (mDialog!=null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Picking an option submits it at once, without the next button. The option's level and
		// score are sent, while the seq and question name come from the parent values that
		// handlenData stamped on it.
		HealthExamAdapter examAdapter = (HealthExamAdapter) parent.getAdapter();
		Question bean = examAdapter.getDataSet().get(position);
		examAdapter.setSelPostion(position);
		examAdapter.notifyDataSetChanged();
		
		examParam = new ExamParam();
		examParam.setSeq(bean.getParentSeq()); //用父seq
		examParam.setQuestionName(bean.getParentName()); //用父名字
		examParam.setLevel(bean.getLevel());
		examParam.setCareItemId(careItemId);
		examParam.setScore(bean.getScore());
		examParam.setUserId(UserSp.getInstance(context).getUserId(""));
		examParam.setAnswerStr(bean.getName());
		request(SAVEANDNEXT);
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// A swipe back changes the page a later reply builds on, which is why SAVEANDNEXT may trim
		// pages.
		curPosition = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_close:
			finish();
			break;
		case R.id.btn_submit:
			// The dialog is dismissed in onSuccess or onFailure for SUBMITANSWERSHEET.
			if (mDialog!=null) {
				mDialog.show();
			}
			request(SUBMITANSWERSHEET);
			break;
		}
	}
	
	/**
	 * Copies the question's name and seq onto each of its options so a later option click can
	 * report which question it answers; null data or an empty option list leaves nothing to do.
	 */
	private void handlenData(GetFirstQuestionResponse res) {
		if (res.getData()!=null) {
			///处理题数据 将每个题获取的parent存下来
			List<Question> list = res.getData().getOptions();
			if (list!=null && list.size()>0) {
				for (Question question : list) {
					question.setParentName(res.getData().getName());
					question.setParentSeq(res.getData().getSeq());
				}
			}
		}
	}
}
