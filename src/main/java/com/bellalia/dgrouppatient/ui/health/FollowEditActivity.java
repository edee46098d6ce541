/*
 * Shows the details of a follow-up template, found by the pack id in the launching intent, and
 * lets the patient go on to fill in a medical record. onCreate binds the views, hides the
 * expandable list and sends the detail request. The reply arrives in mHandler, which fills the
 * title, name and description, relabels each day's items through FillFollowUpDay and expands the
 * first group. The group expand listener keeps only one group open at a time. The submit button
 * passes packId and doctorId on to FillInfoActivity.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.FollowDetailAdapter;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.FindFollowUpDetailData;
import com.bellalia.dgrouppatient.http.bean.FindFollowUpDetailResponse;
import com.bellalia.dgrouppatient.http.bean.FollowUpDayDetails;
import com.bellalia.dgrouppatient.http.bean.FollowUpDays;
import com.bellalia.dgrouppatient.ui.me.FillInfoActivity;
import com.bellalia.dgrouppatient.widget.NoScrollerExpandListView;

import java.util.List;

/**
 * 查找随访模板详情
 */
public class FollowEditActivity extends BaseActivity implements android.view.View.OnClickListener {

	private String packId;
	private String doctorId;
	private TextView tv_title,tv_name,tv_desc;
	private Button btn_submit;
	private NoScrollerExpandListView expandableListView;
	private FollowDetailAdapter adapter;
	/**
	 * Given to the HTTP client as the message code of its reply; the handler's switch matches
	 * replies on this value.
	 */
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	private FindFollowUpDetailData data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_follow_detail_layout);

		packId = getIntent().getStringExtra("packId");
		doctorId = getIntent().getStringExtra("doctorId");
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_name.setOnClickListener(this);
		tv_desc = (TextView) getViewById(R.id.tv_desc);
		tv_desc.setOnClickListener(this);
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setText("填写病历");
		btn_submit.setOnClickListener(this);
		adapter = new FollowDetailAdapter(mThis);
		expandableListView = (NoScrollerExpandListView) getViewById(R.id.expandableListView);
		expandableListView.setGroupIndicator(null);
		expandableListView.setAdapter(adapter);
		expandableListView.setVisibility(View.GONE);
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {// 只展开其中一组

			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {// 不展开的组
						expandableListView.collapseGroup(i);// 关闭其他组
					}

				}

			}
		});
		queryCareTemplateDetail();

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FindFollowUpDetailResponse res = null;
			switch (msg.what) {

				case QUERYCARETEMPLATEDETAIL:

					// The progress dialog shown by queryCareTemplateDetail is dismissed before the
					// result is checked, so it closes on success and on failure alike.
					if (mDialog != null && mDialog.isShowing())
						mDialog.dismiss();
					// Only arg1 == 1 fills the screen; any other value shows the reply as a message.
					if (msg.arg1 == 1) {
						if (msg.obj != null) {
							res = (FindFollowUpDetailResponse) msg.obj;
							if (res.isSuccess()) {
								data = res.getData();
								tv_title.setText(data.getName());
								tv_name.setText(data.getName());
								tv_desc.setText(data.getDescription());
								// Day items are relabelled before the adapter receives the list.
								// Expanding group 0 afterwards also fires the expand listener,
								// which leaves only the first day open.
								adapter.setList(FillFollowUpDay(data.getFollowUpDays()));
								adapter.notifyDataSetChanged();
								if (adapter.getList() != null && adapter.getList().size() > 0) {
									expandableListView.expandGroup(0);
								}
							}

						}

					} else {
						UIHelper.ToastMessage(FollowEditActivity.this, String.valueOf(msg.obj));
					}
					break;


			}

		}

	};
	/**
	 * 查找随访模板详情
	 */
	private void queryCareTemplateDetail() {
		if (mDialog != null) {
			mDialog.show();
		}

		// The dialog is shown first; the reply is handled in mHandler under
		// QUERYCARETEMPLATEDETAIL, which also dismisses the dialog.
		HttpCommClient.getInstance().findFollowUpTemplateDetail(context, mHandler, QUERYCARETEMPLATEDETAIL,
				packId);

	}

	/**
	 * Works in place and returns the same list. A day detail of type 6, 3, 5 or 7 has its dayname
	 * overwritten with a fixed label, and any other type keeps its own name. A null or empty list,
	 * or a day without details, passes through unchanged.
	 */
	private List<FollowUpDays> FillFollowUpDay(List<FollowUpDays> followUpDays) {

		if (followUpDays != null && followUpDays.size() > 0) {
			for (FollowUpDays days : followUpDays) {

				if (days.getFollowUpDayDetails() != null && days.getFollowUpDayDetails().size() > 0) {
					for (FollowUpDayDetails def : days.getFollowUpDayDetails()) {
						if (6==def.getType()) {
							def.setDayname("资料中心");
						}
						if (3==def.getType()) {
							def.setDayname("生活量表");
						}
						if (5==def.getType()) {
							def.setDayname("调查表");
						}
						if (7==def.getType()) {
							def.setDayname("文本");
						}


					}

				}

			}
		}

		return followUpDays;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				// Opens the record form with the pack and doctor ids, method "follow", a price of
				// 0 and an empty name.
				Intent intent = new Intent(FollowEditActivity.this,FillInfoActivity.class);
				intent.putExtra("packId",packId);
				intent.putExtra("doctorid",doctorId);
				intent.putExtra("method","follow");
				intent.putExtra("price",0);
				intent.putExtra("name","");
				startActivity(intent);
				break;
		}

	}

	/**
	 * Closes this screen and returns to the one below it in the back stack.
	 */
	public void onLeftClick(View view) {
		this.finish();
	}
	public static final int PACKCAREADD = 0X1A;
}
