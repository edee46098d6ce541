/*
 * Lists the items of a care plan template. onCreate reads the "type" and "templateId" extras and
 * sends a single query for them. onSuccess fills the title, the subtitle and the adapter from the
 * response. The progress dialog shown at start is dismissed on success, on a null result and on
 * failure.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.PlanItemAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.CarePlanItemResponse;

public class PlanItemListActivity extends BaseActivity{

	/**
	 * Request code that links doInBackground to the matching branch of onSuccess and onFailure.
	 */
	private final int QUERYCAREPLANITEM = 23423;
	private NoScrollerListView refreshlistview;
	
	private TextView tv_title,tv_subtitle;
	
	private PlanItemAdapter adapter;
	/**
	 * Both come from intent extras and are sent together to queryCarePlanItem.
	 */
	private String templateId,type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_item_list_layout);
		type = getIntent().getStringExtra("type");
		templateId = getIntent().getStringExtra("templateId");
		tv_title = this.getViewById(R.id.tv_title);
		tv_subtitle = this.getViewById(R.id.tv_subtitle);
		refreshlistview = this.getViewById(R.id.refreshlistview);
		adapter = new PlanItemAdapter(context);
		refreshlistview.setAdapter(adapter);
		if(mDialog != null) mDialog.show();
		request(QUERYCAREPLANITEM);
	}

	@Override
	public Object doInBackground(int what) throws HttpException {
		
		Object result = null;
		switch (what) {
		case QUERYCAREPLANITEM:
			PatientAction action = new PatientAction(context);
			result = action.queryCarePlanItem(templateId, type);
			break;
		
		default:
			// Unknown request codes go to the base class.
			result =  super.doInBackground(what);
			break;
		}
		
		return result;
	}
	
	@Override
	public void onSuccess(int what, Object result) {
		switch (what) {
		case QUERYCAREPLANITEM:
			if (result != null) {
				CarePlanItemResponse response = (CarePlanItemResponse) result;
				if (response.isSuccess()) {
					// Title and subtitle get the same ghnrContent text. Whenever isSuccess is true
					// the code relies on getData being non-null.
					tv_subtitle.setText(response.getData().getGhnrContent());
					tv_title.setText(response.getData().getGhnrContent());
					// Each success replaces the adapter's data set with careGhnrvos rather than
					// appending to it.
					adapter.setDataSet(response.getData().getCareGhnrvos());
					adapter.notifyDataSetChanged();
				}else{
					UIHelper.ToastMessage(PlanItemListActivity.this, response.getResultMsg());
				}
			}
			// The dialog is dismissed outside the result check, so it closes even when the result
			// is null.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFailure(int what, int error, Object msg) {
		// The base failure handling runs before the dialog is dismissed.
		super.onFailure(what, error,msg);	
		switch (what) {
		case QUERYCAREPLANITEM:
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
}
