/*
 * Shows the follow-up plan attached to an order, looked up by the orderid intent extra. onCreate
 * binds the views, hides the "计划开始" button and sends the lookup. mHandler receives the reply,
 * fills the title, name and description, relabels day items through FillFollowUpDay and opens the
 * first group. The expand listener keeps a single group open, and onClick is empty, so the screen
 * only displays the plan.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.annotation.SuppressLint;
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
import com.bellalia.dgrouppatient.widget.NoScrollerExpandListView;

import java.util.List;

/**
 * 查找随访模板详情
 */
public class FollowOrderActivity extends BaseActivity implements android.view.View.OnClickListener {

	private String orderid;
	private TextView tv_title,tv_name,tv_desc;
	private Button btn_submit;
	private NoScrollerExpandListView expandableListView;
	private FollowDetailAdapter adapter;
	/**
	 * Given to the HTTP client as the message code of its reply; mHandler's switch matches on it.
	 */
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	private FindFollowUpDetailData data;
	private int sessionStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_follow_detail_layout);

		orderid = getIntent().getStringExtra("orderid");
		// Falls back to -1 when the launching intent has no sessionStatus extra.
		sessionStatus = getIntent().getIntExtra("sessionStatus",-1);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_desc = (TextView) getViewById(R.id.tv_desc);
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setText("计划开始");
		btn_submit.setOnClickListener(this);
		// The start button gets a click listener but is hidden, so it cannot be pressed on this
		// screen.
		btn_submit.setVisibility(View.GONE);
		adapter = new FollowDetailAdapter(mThis);
		expandableListView = (NoScrollerExpandListView) getViewById(R.id.expandableListView);
		expandableListView.setGroupIndicator(null);
		expandableListView.setAdapter(adapter);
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
		findFollowUpTemplateDetailByOrderId();

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FindFollowUpDetailResponse res = null;
			switch (msg.what) {

				case QUERYCARETEMPLATEDETAIL:

					// Dismisses the dialog from findFollowUpTemplateDetailByOrderId before the
					// result is checked, so it closes whatever the outcome.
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
								// Items are relabelled before display. Expanding group 0
								// afterwards fires the expand listener, so only the first day
								// stays open.
								adapter.setList(FillFollowUpDay(data.getFollowUpDays()));
								adapter.notifyDataSetChanged();
								if (adapter.getList() != null && adapter.getList().size() > 0) {
									expandableListView.expandGroup(0);
								}
							}

						}

					} else {
						UIHelper.ToastMessage(FollowOrderActivity.this, String.valueOf(msg.obj));
					}
					break;


			}

		}

	};
	/**
	 * 查找随访订单详情
	 */
	private void findFollowUpTemplateDetailByOrderId() {
		if (mDialog != null) {
			mDialog.show();
		}

		// The reply is routed through the same handler code as the template screen, but the lookup
		// key is the order id rather than a pack id.
		HttpCommClient.getInstance().findFollowUpTemplateDetailByOrderId(context, mHandler, QUERYCARETEMPLATEDETAIL,
				orderid);

	}

	/**
	 * Overwrites dayname in place for day details of type 6, 3, 5 or 7 and returns the same list.
	 * Other types, and null or empty lists, are left as they are.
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
	}

	public void onLeftClick(View view) {
		this.finish();
	}
	public static final int PACKCAREADD = 0X1A;
}
