/*
 * Shows the first question of a care item's exam on a single page. The care item id comes from the
 * host activity's intent, initViews starts the request, and onSuccess writes the question's
 * number, total, title and options into views bound in onViewCreated. Only the first-question
 * request is handled, and no answers are sent from here.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.HealthExamAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.GetFirstQuestionResponse;

public class PlanExamFragment extends BaseFragment implements View.OnClickListener{

	private PatientAction patientAction;
	/**
	 * Request code matched by doInBackground, onSuccess and onFailure.
	 */
	private final int GETFIRSTQUESTION = 23;
	
	
	private HealthExamAdapter healthExamAdapter;
	private NoScrollerListView item_listview;
	private String careItemId;
	
	private TextView tv_item_num;
	private TextView tv_item_total;
	private TextView tv_item_title;
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		tv_item_num = (TextView) view.findViewById(R.id.tv_item_num);
		tv_item_total = (TextView) view.findViewById(R.id.tv_item_total);
		tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
		item_listview = (NoScrollerListView) view.findViewById(R.id.item_listview);
		// The adapter stays empty until the first question's options arrive in onSuccess.
		healthExamAdapter = new HealthExamAdapter(mContext);
		item_listview.setAdapter(healthExamAdapter);
		
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.health_exam_item;
	}
	
	@Override
	public void initViews() {
		patientAction = new PatientAction(mContext);
		// careItemId is read from the host activity's intent, so that activity must carry the
		// extra.
		careItemId = getActivity().getIntent().getStringExtra("careItemId");
		if (mDialog!=null) {
			mDialog.show();
		}
		request(GETFIRSTQUESTION);
		
		
		
	}

	@Override
	public Object doInBackground(int requsetCode)
			throws HttpException {
		switch (requsetCode) {
		case GETFIRSTQUESTION:
			return patientAction.getFirstQuestion(careItemId);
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
					// Seq and total are shown raw, without the "high-low" seq formatting or the
					// "/" prefix used elsewhere.
					tv_item_num.setText(res.getData().getSeq());
					tv_item_total.setText(res.getData().getTotalCount());
					tv_item_title.setText(res.getData().getName());
					healthExamAdapter.setDataSet(res.getData().getOptions());
					healthExamAdapter.notifyDataSetChanged();
				} else {
					UIHelper.ToastMessage(mContext, res.getResultMsg());
				}
			}
			// The dialog closes whether or not the reply succeeded, and onFailure closes it on
			// errors.
			if (mDialog!=null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case GETFIRSTQUESTION:
			if (mDialog!=null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	

}
