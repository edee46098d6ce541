/*
 * Lets the user pick one patient from a pull-to-refresh list and hands that patient's fields back
 * to the calling activity as a result. Loading goes through the base activity's request hooks.
 * doInBackground fetches the list, onSuccess fills the adapter, and onFailure defers to the base
 * class; both callbacks stop the refresh animation. The first load starts from initView and later
 * loads start from a pull down. A tap copies the chosen row into the launching intent and finishes
 * with RESULT_OK.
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

public class MyCheckListPatientListActivity extends BaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	
	/**
	 * Request code passed to request(). It is the only code this screen uses, so doInBackground
	 * ignores its argument.
	 */
	private final int FINDBYCREATEUSER = 234;

	private PullToRefreshListView refreshlistview;
	
	private PatientListAdapter adapter;
	
	private Button btn_right;
	private Button btn_left;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patientlist_layout);
		this.initView();
	}
	
	private void initView() {
		adapter = new PatientListAdapter(this);

		refreshlistview = (PullToRefreshListView) this.getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		// Only a pull down from the top starts a reload, so a pull up never reaches
		// onPullUpToRefresh.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setAdapter(adapter);
		
		btn_right = (Button)this.getViewById(R.id.btn_right);
		btn_right.setText("新增");
		btn_right.setVisibility(View.GONE);
		btn_left = (Button) this.getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_title = (TextView) this.getViewById(R.id.tv_title);
		tv_title.setText("患者列表");
		// Loads the list once when the screen opens; later reloads come from onPullDownToRefresh.
		request(FINDBYCREATEUSER);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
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
		if(result != null) {
			FindByCreateUserResponse res = (FindByCreateUserResponse) result;
			// The adapter is emptied before adding, so a reload replaces the rows instead of
			// appending to them. On a null or unsuccessful response the old rows stay.
			if(res.isSuccess()) {//refresh ui
				adapter.removeAll();
				adapter.addData(res.getData());
				adapter.notifyDataSetChanged();
			}
		}
		// Runs whether or not the data changed, so the pull-down header collapses after every
		// successful callback.
		refreshlistview.onRefreshComplete();
	}
	
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		// Ends the refresh here too; otherwise a failed reload would leave the list in its
		// refreshing state.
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
		// Positions count one row ahead of the data, so position 1 maps to data index 0.
		FindByCreateUserData bean = adapter.getDataSet().get(position-1);
		// The launching intent is reused as the result, so the caller gets its own extras back
		// along with the patient fields. Several of those fields are turned into strings with
		// String.valueOf.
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
}
