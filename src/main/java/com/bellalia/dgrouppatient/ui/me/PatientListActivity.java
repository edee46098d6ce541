/*
 * Shows the patients created by the current user in a pull-to-refresh list and hands the tapped
 * patient back to the caller. Loading runs through the base activity's request, doInBackground,
 * onSuccess and onFailure hooks. A load is requested on start, on pull-down and after a patient is
 * added. onSuccess moves the "本人" entry to the front and replaces the adapter contents. A row tap
 * copies that patient's fields into the result intent and finishes.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.PatientListAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserData;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

//患者列表页面
public class PatientListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	private TextView tv_title;
	private Button btn_left,btn_right;
	private PullToRefreshListView refreshlistview;
	private PatientListAdapter adapter;
	
	/**
	 * Request code passed to request; doInBackground ignores it, so every request fetches the same
	 * list.
	 */
	private final int FINDBYCREATEUSER = 234;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patientlist_layout);
		initView();
	}
	
	private void initView(){
		adapter = new PatientListAdapter(this);
		refreshlistview = getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		// Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setAdapter(adapter);
		
		btn_right = getViewById(R.id.btn_right);
		btn_right.setText("新增");
		btn_right.setOnClickListener(this);
		btn_left = getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_title = getViewById(R.id.tv_title);
		tv_title.setText("患者列表");
		
		// Initial load, issued once the adapter is attached so onSuccess has somewhere to put the
		// data.
		request(FINDBYCREATEUSER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:            //返回
			finish();
			break;
		case R.id.btn_right:           //添加患者
		{
			Intent intent = new Intent(PatientListActivity.this,AddPatientActivity.class);
			// Request code 1 matches the check in onActivityResult, so a successful add reloads
			// the list.
			startActivityForResult(intent, 1);
		}
			break;

		default:
			break;
		}
	}
	
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		PatientAction action = new PatientAction(this);
		return action.findByCreateUser();
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		if (result != null) {
			FindByCreateUserResponse res = (FindByCreateUserResponse) result;
			if (res.isSuccess()) {
				
				//如果是本人放到第一位显示
				for(int i=0;i<res.getData().size();i++){
					FindByCreateUserData data = res.getData().get(i);
					if(data.getRelation().equals("本人")){
						res.getData().add(0, data);
						res.getData().remove(i+1);
						break;
					}
				}
				// Clearing before adding replaces the list rather than appending, so repeated
				// refreshes do not duplicate rows.
				adapter.removeAll();
				adapter.addData(res.getData());
				adapter.notifyDataSetChanged();
			}
		}
		// Runs whether or not the response succeeded, so the refresh indicator always stops after
		// a result.
		refreshlistview.onRefreshComplete();
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		refreshlistview.onRefreshComplete();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		request(FINDBYCREATEUSER);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh list counts its header row in click positions, so the first patient
		// arrives as position 1 and maps to index 0.
		FindByCreateUserData bean = adapter.getDataSet().get(position-1);
		// Reuses the intent that started this screen as the result, so any extras the caller sent
		// come back alongside these.
		Intent intent = getIntent();
		intent.putExtra("id", String.valueOf(bean.getId()));
		intent.putExtra("userId", String.valueOf(bean.getUserId()));
		intent.putExtra("userName", String.valueOf(bean.getUserName()));
		intent.putExtra("sex", String.valueOf(bean.getSex()));
		intent.putExtra("birthday", bean.getBirthday());
		intent.putExtra("relation", String.valueOf(bean.getRelation()));
		intent.putExtra("telephone", String.valueOf(bean.getTelephone()));
		intent.putExtra("area", bean.getArea());
		intent.putExtra("age", bean.getAge());
		intent.putExtra("ageStr", bean.getAgeStr());
		setResult(RESULT_OK,intent);
		finish();	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when the add screen returned RESULT_OK; a cancelled add leaves the list as
		// it was.
		if(requestCode == 1 && resultCode == RESULT_OK){
			request(FINDBYCREATEUSER);
		}
	}
}
