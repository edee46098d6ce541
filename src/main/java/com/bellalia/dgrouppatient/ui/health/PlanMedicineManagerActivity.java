/*
 * Shows the medication list for one care item in a pull-to-refresh scroll view, and shows an empty
 * layout when there is nothing to list. The first load in onCreate and every pull in onRefresh
 * send the same request for careItemId. onSuccess converts the response through
 * CommonUitls.getDrugList and swaps the list view against the empty layout. Both the success path
 * and the failure path end the refresh indicator and close the dialog.
 */
package com.bellalia.dgrouppatient.ui.health;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.PlanMedicineAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.GetMedicalCareDetailResponse;
import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * @Description-用药管理
 */
public class PlanMedicineManagerActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>{

	private LinearLayout layout_empty;
	
	private PullToRefreshScrollView refreshScrollView;
	private NoScrollerListView refreshlistview;
	private PlanMedicineAdapter adapter;
	
	/**
	 * Request code shared by the first load and the pull-to-refresh reload.
	 */
	private final int GETMEDICALCAREDETAIL = 435;
	
	private String careItemId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_medicine_manager_layout);
		careItemId = this.getIntent().getStringExtra("careItemId");
		layout_empty = this.getViewById(R.id.layout_empty);
		refreshScrollView = this.getViewById(R.id.refreshScrollView);
		// This activity is the refresh listener, so a pull calls onRefresh, which sends the load
		// request again.
		refreshScrollView.setOnRefreshListener(this);
		adapter = new PlanMedicineAdapter(this);
		refreshlistview = this.getViewById(R.id.refreshlistview);
		// Universal Image Loader's listener pauses image loading while the list is scrolling and
		// while it is flinging, and resumes it afterwards.
		refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),  
			   true, true)); 
		refreshlistview.setAdapter(adapter);
		if(mDialog != null) mDialog.show();
		request(GETMEDICALCAREDETAIL);
	}

	@Override
	public Object doInBackground(int what) throws HttpException {
		
		Object result = null;
		switch (what) {
		case GETMEDICALCAREDETAIL:
			PatientAction action = new PatientAction(PlanMedicineManagerActivity.this);
			result = action.getMedicalCareDetail(careItemId);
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
		case GETMEDICALCAREDETAIL:
			// The dialog is dismissed before the result is checked, so it closes even for a null
			// result.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				GetMedicalCareDetailResponse response = (GetMedicalCareDetailResponse) result;
				if (response.isSuccess() && response.getData() != null) {
					// Each success replaces the whole data set with the converted drug list.
					adapter.setDataSet(CommonUitls.getDrugList(response.getData()));
					adapter.notifyDataSetChanged();
					// A null or zero-size data set shows the empty layout. For example, three
					// drugs show the list, while an empty conversion shows the empty view.
					if(adapter.getDataSet() != null && adapter.getDataSet().size() != 0){
						layout_empty.setVisibility(View.GONE);	
						refreshlistview.setVisibility(View.VISIBLE);
					}else{
						refreshlistview.setVisibility(View.GONE);	
						layout_empty.setVisibility(View.VISIBLE);
					}
				}else{
					UIHelper.ToastMessage(PlanMedicineManagerActivity.this, response.getResultMsg());
				}
			}
			// Runs on every path of this branch, so the pull indicator stops after a pull and also
			// after the first load.
			refreshScrollView.onRefreshComplete();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFailure(int what, int error, Object msg) {
		// Failure is handled here without calling the base method; only the dialog and the refresh
		// indicator are reset.
		switch (what) {
		case GETMEDICALCAREDETAIL:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			refreshScrollView.onRefreshComplete();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull also shows the dialog, and each success or failure then dismisses it.
		if(mDialog != null) mDialog.show();
		request(GETMEDICALCAREDETAIL);
	}
	
	public void onLeftClick(View v) {	
        finish();
    }
}
