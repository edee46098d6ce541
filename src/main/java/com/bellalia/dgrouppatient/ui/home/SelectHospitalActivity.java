/*
 * Lets the user pick one hospital from a list fetched from the server and returns it to the caller
 * as an activity result. initView sets up the pull-to-refresh list and issues
 * request(GET_HOSPITAL_CODE). doInBackground answers that code through PatientAction, and the
 * outcome reaches onSuccess or onFailure, which fill the adapter or attach the empty view. Pulls
 * in both directions reload the whole list; there is no paging. A tap puts the hospital name and a
 * JSON array holding its id into the result intent and finishes.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.HospitalAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.HospitalResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SelectHospitalActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private PullToRefreshListView refreshlistview;
	private HospitalAdapter mAdapter;
	/**
	 * Request code that routes through request, doInBackground, onSuccess and onFailure.
	 */
	private final int GET_HOSPITAL_CODE = 3003;
	/**
	 * Empty view inflated once here and attached only when a load ends with no items.
	 */
	private View view;
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthscience_fragment_layout);
		initView();
	}

	private void initView() {
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("选择医院");
		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		mAdapter = new HospitalAdapter(this);
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
		((TextView)view.findViewById(R.id.tv_empty)).setText("暂无内容");
        refreshlistview.setOnItemClickListener(this);
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setAdapter(mAdapter);
		
        // The dialog covers only the first load; later pulls rely on the refresh indicator.
        mDialog.show();
        request(GET_HOSPITAL_CODE);
	}
	
	public void onLeftClick(View v){
		finish();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		request(GET_HOSPITAL_CODE);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		request(GET_HOSPITAL_CODE);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position,
			long id) {
		Intent intent = new Intent();
		List<String> strings = new ArrayList<>();
		// position - 1 because PullToRefreshListView puts a header row ahead of the adapter rows,
		// so the tapped position is one past the adapter index.
		strings.add(mAdapter.getItem(position - 1).getHospital());
		// Serializes a one-element list and then strips quotes and brackets, leaving just the
		// name; for example ["X"] becomes X, and any double quote inside a name is removed too.
		String str = JSON.toJSONString(strings).replaceAll("\"", "").replace("[", "").replace("]", "");
		List<String> ids = new ArrayList<>();
		ids.add(mAdapter.getItem(position - 1).getHospitalId());
		intent.putExtra("hospital", str);
		// Unlike the name, the id is returned as a JSON array string such as ["id"].
		intent.putExtra("hospitalId", JSON.toJSONString(ids));
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(this);
        Object result = null;
        switch (requsetCode) {
        case GET_HOSPITAL_CODE:
        	result = action.getCertHospitalList();
            break;
        default:
            // Codes other than GET_HOSPITAL_CODE fall back to BaseActivity's handling.
            result = super.doInBackground(requsetCode);
            break;
        }
        return result;
    }
	
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GET_HOSPITAL_CODE:
			// A null result skips the adapter update but still closes the dialog and ends the
			// refresh.
			if(result != null) {
				HospitalResponse res = (HospitalResponse) result;
				if(res.isSuccess()) {
					mAdapter.setDataSet(res.getData());
					mAdapter.notifyDataSetChanged();
					if(mAdapter.getCount() == 0) {
						refreshlistview.setEmptyView(view);
					}
				} else {
					Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			refreshlistview.onRefreshComplete();
			break;

		default:
			break;
		}
	}
	
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case GET_HOSPITAL_CODE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			refreshlistview.onRefreshComplete();
			// After a failure, a list that loaded earlier stays on screen; the empty view appears
			// only if nothing is loaded.
			if(mAdapter.getCount() == 0) {
				refreshlistview.setEmptyView(view);
			}
			break;

		default:
			break;
		}
	}

}
