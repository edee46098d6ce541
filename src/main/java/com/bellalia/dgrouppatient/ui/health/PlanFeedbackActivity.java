/*
 * Shows the feedback recorded for one care item, with its answers in one list and the replies in a
 * second list below. onCreate, and onResume whenever the static needRefresh flag is set, fire two
 * requests keyed by careItemId. doInBackground turns each request code into a PatientAction call,
 * and onSuccess refills the matching list in place and notifies its adapter. One progress dialog
 * covers both requests, and each handler dismisses it if it is still showing. The reply link opens
 * the reply screen, and the help link ends this screen with a "help" result for its caller.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.HealthConditionAdapter;
import com.bellalia.dgrouppatient.adapter.HealthReplyAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.AnswerDetailData;
import com.bellalia.dgrouppatient.http.bean.AnswerDetailResponse;
import com.bellalia.dgrouppatient.http.bean.GetMessageData;
import com.bellalia.dgrouppatient.http.bean.GetMessageResponse;

import java.util.ArrayList;
import java.util.List;

public class PlanFeedbackActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Taken from the "careItemId" extra; it keys both requests and is passed on to the reply
	 * screen.
	 */
	private String careItemId;
	private TextView tv_time,tv_tips;

	private TextView table_txt;
	private NoScrollerListView refreshlistview;
	private HealthConditionAdapter conditionAdapter;
	
	private TextView reply_txt;
	private NoScrollerListView replylistview;
	private HealthReplyAdapter replyAdapter;
	
	
	private TextView tv_remind;
	private TextView help_tv,reply_tv;
	
	private LinearLayout layout_bottom;
	
    /**
     * Request codes pick both the call made in doInBackground and the branch taken in onSuccess
     * and onFailure, so the two values must differ.
     */
    private final int GETANSWERDETAIL = 2401;
	private List<AnswerDetailData> answerList = new ArrayList<AnswerDetailData>();

	private final int GETMESSAGE = 2402;
	private List<GetMessageData> messageList = new ArrayList<GetMessageData>();
	
	/**
	 * Static, so it outlives this instance and can be set while the screen is in the background;
	 * onResume reads it and clears it.
	 */
	public static boolean needRefresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_feedback);
		this.careItemId = this.getIntent().getStringExtra("careItemId");
		this.initView();
		// One dialog serves two parallel requests, so whichever response dismisses it first hides
		// it for both.
		mDialog.show();
		this.request(GETANSWERDETAIL);
		this.request(GETMESSAGE);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		if(needRefresh){
			// The flag is cleared before the requests go out, so a later resume without a new set
			// does not fetch again.
			needRefresh = false;
			mDialog.show();
			this.request(GETANSWERDETAIL);
			this.request(GETMESSAGE);
		}
	}

	private void initView() {
		tv_time = this.getViewById(R.id.tv_time);
		
		this.tv_tips = this.getViewById(R.id.tv_tips);
		
		this.conditionAdapter = new HealthConditionAdapter(this);
		// Each adapter is bound once to a list field. onSuccess clears and refills those same list
		// objects and never reassigns them, and that is what lets notifyDataSetChanged show the
		// new rows.
		this.conditionAdapter.setDataSet(answerList);
		this.refreshlistview = this.getViewById(R.id.refreshlistview);
		this.refreshlistview.setAdapter(conditionAdapter);
		this.conditionAdapter.notifyDataSetChanged();
		
		this.replyAdapter = new HealthReplyAdapter(this);
		this.replyAdapter.setDataSet(messageList);
		this.replylistview = this.getViewById(R.id.replylistview);
		this.replylistview.setAdapter(replyAdapter);
		this.replyAdapter.notifyDataSetChanged();
		
		this.table_txt = this.getViewById(R.id.table_txt);
		
		this.reply_txt = this.getViewById(R.id.reply_txt);
		this.reply_tv = this.getViewById(R.id.reply_tv);
		reply_tv.setOnClickListener(this);
		
		this.tv_remind = this.getViewById(R.id.tv_remind);
		this.help_tv = this.getViewById(R.id.help_tv);
		this.help_tv.setOnClickListener(this);
		this.help_tv.setText(Html.fromHtml(getString(R.string.health_plan_help_desp)));
		
		this.layout_bottom = this.getViewById(R.id.layout_bottom);
	
		// The tips stay hidden, and the help link stays hidden until the loaded answers include
		// one at level 3.
		this.tv_tips.setVisibility(View.GONE);
		this.help_tv.setVisibility(View.GONE);
		//滚动到顶部
		this.refreshlistview.smoothScrollToPosition(0, 0);
	}
	
	
	@Override
	public Object doInBackground(int what) throws HttpException {
		
		Object result = null;
		PatientAction action = new PatientAction(context);
		// Any code not handled here goes to the base class implementation.
		switch (what) {
		case GETANSWERDETAIL:
			result = action.getAnswerDetail(careItemId);
			break;
		case GETMESSAGE:
			result = action.getMessage(careItemId);
			break;
		default:
			result =  super.doInBackground(what);
			break;
		}
		
		return result;
	}
	
	@Override
	public void onSuccess(int what, Object result) {

		
		switch (what) {
		case GETANSWERDETAIL:
			if (result != null) {
				AnswerDetailResponse res = (AnswerDetailResponse) result;
				// Both the success flag and a non-null payload are needed; in every other case the
				// server's result message is toasted.
				if (res.isSuccess() && res.getData() != null) {
					this.tv_time.setText("记录反馈时间："+res.getData().getCreateTimeStr());
					this.tv_remind.setText(res.getData().getMarkedWords());
					
					boolean showHelp = false;
					if(res.getData().getAnswers() != null){
						// The list is cleared only when answers are present, so a response with
						// null answers leaves the old rows and the old help visibility in place.
						this.answerList.clear();
						for(AnswerDetailData data:res.getData().getAnswers()){
							answerList.add(data);
							// Any single level-3 answer turns on the help link. Levels 1, 2, 3
							// make it visible, while levels 1, 2 hide it.
							if(data.getLevel() == 3){
								showHelp = true;
							}
						}
						if(showHelp){
							this.help_tv.setVisibility(View.VISIBLE);
						}else{
							this.help_tv.setVisibility(View.GONE);
						}
						this.conditionAdapter.notifyDataSetChanged();
					}
					
				}else{
					UIHelper.ToastMessage(PlanFeedbackActivity.this, res.getResultMsg());
				}
			}
			// For the answer request the dialog is dismissed even when the result is null.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GETMESSAGE:
			if (result != null) {
				GetMessageResponse res = (GetMessageResponse) result;
				if (res.isSuccess()) {
					// A success with null data keeps the previous replies.
					if(res.getData() != null){
						
						messageList.clear();
						for(GetMessageData data:res.getData()){
							messageList.add(data);
						}
						this.replyAdapter.notifyDataSetChanged();
					}
				}else{
					UIHelper.ToastMessage(PlanFeedbackActivity.this, res.getResultMsg());
				}
				// For the message request the dismissal sits inside the non-null check, so a null
				// result leaves the dialog to the other request.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFailure(int what, int error, Object msg) {
		// The base failure handling runs first; afterwards the dialog is closed for either request
		// code.
		super.onFailure(what, error,msg);	
		switch (what) {
		case GETANSWERDETAIL:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GETMESSAGE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	public void onLeftClick(View v) {
        finish();
    }


	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) 
		{ 
		case R.id.reply_tv:
			// Opens the reply screen for the same care item.
			intent = new Intent(this, PlanReplyActivity.class);
			intent.putExtra("careItemId", careItemId);
			startActivity(intent);
			break;
		case R.id.help_tv:
			// Hands RESULT_OK with the extra help="help" back to whichever screen started this one
			// for a result, then closes this screen.
			Intent intentResult = new Intent();  
			intentResult.putExtra("help", "help");
            setResult(RESULT_OK, intentResult);  
            //结束当前的activity的生命周期  
            finish(); 
			break;
		}
	}
}
