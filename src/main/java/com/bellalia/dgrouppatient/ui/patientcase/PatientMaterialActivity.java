/*
 * Lists the signed-in user's illness records in a grouped list that can be refreshed by pulling
 * down. initData shows the dialog and asks HttpCommClient for the records of the stored user id.
 * The reply comes back to mHandler as a Message: arg1 == 1 carries a GetIllRecordListResponse in
 * obj, and any other value carries an error text. Tapping a record opens
 * PatientDiseaseInfoActivity for that record's case, and returning from it reloads the list.
 */
package com.bellalia.dgrouppatient.ui.patientcase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.IllRecordListAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.GetIllRecordListResponse;
import com.bellalia.dgrouppatient.widget.NoScrollerExpandListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class PatientMaterialActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, View.OnClickListener {
	/**
	 * Message code for the record-list reply; it has the same value as REQUEST_CODE, but the two
	 * travel through different channels (Handler messages versus activity results).
	 */
	private static final int getIllRecordList = 1;
	private NoScrollerExpandListView expandableListView;
	private IllRecordListAdapter illRecordListAdapter;
	private static final int REQUEST_CODE = 1;
	private TextView back_step_btn;
	private PullToRefreshScrollView refreshScrollView;
	private String patinetUserId;
	/**
	 * The same list instance is handed to the adapter, so the handler clears and refills it in
	 * place and then calls notifyDataSetChanged.
	 */
	private List<GetIllRecordListResponse.Data.PatientIllRecordList> patientIllRecordList = new ArrayList<GetIllRecordListResponse.Data.PatientIllRecordList>();
	/**
	 * Groups are expanded only after the first non-empty load; later loads do not call
	 * expandGroup.
	 */
	private boolean isFirst = true;
	private static final int TAKE_CONSULT = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_material);
		initView();
		initData();
	}

	private void initView() {
		expandableListView = (NoScrollerExpandListView) findViewById(R.id.expandablelist);
		back_step_btn = (TextView) findViewById(R.id.back);
		back_step_btn.setOnClickListener(this);
		// The adapter's addPatientIllness hook does nothing on this screen.
		illRecordListAdapter = new IllRecordListAdapter(PatientMaterialActivity.this, patientIllRecordList) {

			@Override
			public void addPatientIllness(GetIllRecordListResponse.Data.PatientIllRecordList patientIllRecordList) {
			}

		};

		expandableListView.setAdapter(illRecordListAdapter);
		expandableListView.setFocusable(false);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
		// This listener replaces the one set on the previous line; returning true consumes every
		// group tap, so groups never toggle.
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
				return true;
			}
		});
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// A pull re-runs initData, and the handler ends the refresh indicator when the reply
		// arrives.
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}
		});
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
		// Only views tagged with a ChildHolder open a case; other views are ignored, and the tap
		// is never consumed.
		if (view != null && view.getTag() != null && view.getTag() instanceof IllRecordListAdapter.ChildHolder) {
			IllRecordListAdapter.ChildHolder childHolder = (IllRecordListAdapter.ChildHolder) view.getTag();
			Intent intent = new Intent(PatientMaterialActivity.this, PatientDiseaseInfoActivity.class);
			intent.putExtra("illCaseInfoId",childHolder.illRecordList.getIllCaseInfoId());
			intent.putExtra("from","patientMeterial");
			startActivityForResult(intent, REQUEST_CODE);
		}
		return false;
	}

	/*
	 * 请求患者就诊记录
	 */
	private void initData() {
		mDialog.show();
		HttpCommClient.getInstance().getIllRecordList(this, mHandler, getIllRecordList, UserSp.getInstance(this).getUserId(""), "");
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case getIllRecordList:
				// Called for every reply, including loads that were not started by a pull.
				refreshScrollView.onRefreshComplete();
				if (mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj!= null && msg.obj instanceof GetIllRecordListResponse){
						GetIllRecordListResponse getIllRecordListResponse = (GetIllRecordListResponse) msg.obj;
						// An empty or missing list clears the previous records from the screen.
						patientIllRecordList.clear();
						illRecordListAdapter.notifyDataSetChanged();
						if (getIllRecordListResponse.getData() != null
								&& getIllRecordListResponse.getData().getPatientIllRecordList() != null
								&& getIllRecordListResponse.getData().getPatientIllRecordList().size() > 0) {
							patientIllRecordList.addAll(getIllRecordListResponse.getData().getPatientIllRecordList());
							illRecordListAdapter.notifyDataSetChanged();
							if (isFirst) {
								//请求数据后，展开所有子项
								int count = expandableListView.getCount();
								for (int i = 0; i < count; i++) {
									expandableListView.expandGroup(i);
								}
								isFirst = false;
							}
						}

					}
				} else {
					// On failure, obj holds the message text shown to the user, and the list keeps
					// its previous contents.
					UIHelper.ToastMessage(PatientMaterialActivity.this, (String) msg.obj);
				}
			}
		};
	};
	

	@Override
	public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whenever the case screen returns, whatever its result code.
		switch (requestCode){
			case REQUEST_CODE:
				initData();
				break;
		}
	}
	

}
