/*
 * Lists health-science articles page by page in a pull-to-refresh list and opens the tapped one in
 * HealthInfoActivity. Every load goes through request(GET_HEALTH_CODE). doInBackground asks
 * PatientAction for category "2" at the current pageIndex and pageSize, and onSuccess replaces the
 * list on page 0 or appends to it otherwise. pageIndex is the shared state: pulling down resets it
 * to 0, and pulling up advances it by one before the request.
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

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.HealthScienceAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.DocumentResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class HealthScienceActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView refreshlistview;
	private TextView tv_title;
	private HealthScienceAdapter healthScienceAdapter;
	private View view;
	private int pageIndex = 0;
	/**
	 * Fifteen articles per page; the same value goes to doPageInfo so its page arithmetic matches
	 * the request.
	 */
	private int pageSize = 15;
	
	private final int GET_HEALTH_CODE = 3003; // 获取健康科普列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthscience_fragment_layout);
		initView();
	}
	
	private void initView() {
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("健康科普");
		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		healthScienceAdapter = new HealthScienceAdapter(this);
		
		// With both flags true, Universal Image Loader tasks pause while the list is scrolled or
		// flung.
		refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		// The empty-state view is inflated once and attached only when the adapter ends up with no
		// rows.
		view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_empty);
		tv.setText("暂无内容");
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setAdapter(healthScienceAdapter);
		// 获取健康科普列表
		mDialog.show();
		request(GET_HEALTH_CODE);
	}

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 0 makes onSuccess clear the old rows before adding the fresh first
		// page.
		pageIndex = 0;
		request(GET_HEALTH_CODE);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		request(GET_HEALTH_CODE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(this, HealthInfoActivity.class);
		// Positions are shifted by one because the pull-to-refresh list puts its header row at
		// position 0: tapping the first article gives position 1, which maps to adapter item 0.
		intent.putExtra("articleId", healthScienceAdapter.getItem(position - 1).getId());
		intent.putExtra("title", healthScienceAdapter.getItem(position - 1).getTitle());
		// adv 0 tells HealthInfoActivity not to keep the bare document URL.
		intent.putExtra("adv", 0);
		startActivity(intent);
	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		PatientAction action = new PatientAction(this);
		Object result = null;
		switch (requsetCode) {
		case GET_HEALTH_CODE: //	文档列表
			result = action.getDocumentList("2", pageIndex, pageSize);
			break;
		default:
			result = super.doInBackground(requsetCode);
			break;
		}
		return result;
	}
	@Override
	public void onSuccess(int requestCode, Object result) {
	
		DocumentResponse res = null;
		switch (requestCode) {
		case GET_HEALTH_CODE:
			if (result != null) {
				res = (DocumentResponse) result;
			
				if (res.isSuccess()) {
					
					// Page 0 means a first load or a pull-down refresh, so existing rows are
					// removed before the new page is added.
					if (pageIndex == 0) {
						healthScienceAdapter.removeAll();
					}
					healthScienceAdapter.addData(res.getData().getPageData());
					healthScienceAdapter.notifyDataSetChanged();
					// doPageInfo receives a one-based page number: pageIndex 0 is passed as page
					// 1, together with the total count and the page size.
					res.doPageInfo(refreshlistview, pageIndex + 1, res.getData().getTotal(),
							pageSize);
					if (healthScienceAdapter.getCount() == 0) {
						refreshlistview.setEmptyView(view);
					}
				
				} else {
					Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Runs whether or not the response succeeded, so the pull indicator stops after each
			// reply.
			refreshlistview.onRefreshComplete();
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case GET_HEALTH_CODE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			refreshlistview.onRefreshComplete();
			// A failed first load leaves the adapter empty, so the empty-state view is shown; rows
			// already loaded stay in place.
			if(healthScienceAdapter.getCount() == 0){
				refreshlistview.setEmptyView(view);
			}
			break;
		default:
			break;
		}
	}

}
