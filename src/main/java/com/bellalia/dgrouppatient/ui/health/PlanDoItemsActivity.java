/*
 * Lists the patient's unfinished care items for one order and sends a tap to the screen that
 * handles that item's type. One list object, patientUnfinishedDatas, is shared by three parts: the
 * adapter reads it, onSuccess refills it in place, and the click handler indexes it. Loads start
 * in onCreate, on a pull from the top, and in onResume when the static needRefresh flag is set.
 * The plan header opens the order's plan for a result and passes a help result on to this screen's
 * own caller.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.PlanDoItemsAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.PatientUnfinishedData;
import com.bellalia.dgrouppatient.http.bean.PatientUnfinishedResponse;
import com.bellalia.dgrouppatient.ui.me.MyCheckListDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PlanDoItemsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * The only request code this screen issues; doInBackground and both callbacks switch on it.
	 */
	private final int GETPATIENTUNFINISHED = 22331;
	private PullToRefreshListView mPullToRefreshListView;
	private TextView tv_title;//标题
	private TextView tv_health_plan;//健康关怀计划
	private PlanDoItemsAdapter adapter;
	/**
	 * Handed to the adapter once in initView and never reassigned, so clearing it and adding to it
	 * are what change the rows on screen.
	 */
	private List<PatientUnfinishedData> patientUnfinishedDatas = new ArrayList<PatientUnfinishedData>();
	private String orderId;
	/**
	 * Static, so every instance shares it; when it is true, the next onResume reloads the list and
	 * resets it to false.
	 */
	public static boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_do_items_layout);
        // The order id must be read before the first request, since doInBackground sends it.
        orderId= getIntent().getStringExtra("orderId");
        initView();
		mDialog.show();
		request(GETPATIENTUNFINISHED);	
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the request, so setting it once causes exactly one reload.
		if(needRefresh){
			needRefresh = false;
			mDialog.show();
			request(GETPATIENTUNFINISHED);
		}
	}

	private void initView() {
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_health_plan = (TextView) getViewById(R.id.tv_health_plan);
		tv_health_plan.setOnClickListener(this);
		mPullToRefreshListView = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setShowIndicator(false);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new PlanDoItemsAdapter(context);
		adapter.setDataSet(patientUnfinishedDatas);
		mPullToRefreshListView.setAdapter(adapter);
		// A pull reloads without showing the dialog; the pull's own spinner is ended in onSuccess
		// or onFailure.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				request(GETPATIENTUNFINISHED);
			}
		});

		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position also counts the list's header row, so one is subtracted to match an
				// index in the shared data list.
				PatientUnfinishedData data = patientUnfinishedDatas.get(position-1);
				// Types 10 and 30 open PlanExam1Activity, 40 opens PlanExamActivity and 50 opens
				// the check detail with order type 4; any other type does nothing. For 30 and 40
				// the title comes from the nested scale or survey item.
				switch (data.getType()){
					case 10:
						Intent intent1 = new Intent(context, PlanExam1Activity.class);
						intent1.putExtra("careItemId", data.getId());
						intent1.putExtra("title", "病情跟踪");
						startActivity(intent1);
						break;
					case 30://量表
						Intent intent3 = new Intent(context, PlanExam1Activity.class);
						intent3.putExtra("careItemId", data.getId());
						intent3.putExtra("title", data.getLifeScaleItem().getLifeScaleName());
						startActivity(intent3);
						break;
					case 40://问卷
						Intent intent2 = new Intent(context, PlanExamActivity.class);
						intent2.putExtra("careItemId", data.getId());
						intent2.putExtra("title", data.getSurveyItem().getSurveyName());
						startActivity(intent2);
						break;
					case 50://复查
						Intent intent = new Intent(context, MyCheckListDetailActivity.class);
						intent.putExtra("careItemId", data.getId());
						intent.putExtra("orderType", 4);
						startActivity(intent);
						break;
				}
			}
		});
	}

	
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		switch (requsetCode) {
		case GETPATIENTUNFINISHED:
			PatientAction action = new PatientAction(context);
			// Returns the response that onSuccess casts to PatientUnfinishedResponse.
			return action.getPatientUnfinished(orderId);
		}
		return super.doInBackground(requsetCode);
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GETPATIENTUNFINISHED:
			if (result != null) {
				PatientUnfinishedResponse res = (PatientUnfinishedResponse) result;
				if (res.isSuccess()) {
					// The list is emptied on every successful response before the new items are
					// copied in one by one; the list hears of it also when nothing is left.
					patientUnfinishedDatas.clear();
					if (res.getData()!=null&&res.getData().size()>0) {
						for(int i=0;i<res.getData().size();i++){
							PatientUnfinishedData  data = res.getData().get(i);
							patientUnfinishedDatas.add(data);
						}
					}
					adapter.notifyDataSetChanged();
				}else{
					UIHelper.ToastMessage(this, res.getResultMsg());
				}
			}
			// These steps run whether or not the result is null, so every success callback ends
			// the spinner and closes the dialog.
			if (mPullToRefreshListView.isRefreshing()) {
				mPullToRefreshListView.onRefreshComplete();
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		}
	}
	
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// The base failure handling runs first; the rows stay as they were.
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case GETPATIENTUNFINISHED:
			if (mPullToRefreshListView.isRefreshing()) {
				mPullToRefreshListView.onRefreshComplete();
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		}
	}

	
	/**
	 * Takes a View the way a click handler does, and closes the screen.
	 */
	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_health_plan:
			Intent intent = new Intent(PlanDoItemsActivity.this, PlanOderActivity.class);
			intent.putExtra("orderid", orderId);
			// Request code 0 doesn't matter, because onActivityResult looks only at the result
			// code and the help extra.
			startActivityForResult(intent,0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the plan screen returns OK with a help extra, this screen returns OK with help to
		// its own caller and closes, so the signal moves one level up.
		if(resultCode == RESULT_OK && data.hasExtra("help")){
			Intent intentResult = new Intent();
			intentResult.putExtra("help", "help");
			setResult(RESULT_OK, intentResult);
			finish();
		}
	}
}
