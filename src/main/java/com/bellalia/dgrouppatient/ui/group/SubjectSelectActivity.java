/*
 * Lets the caller pick one leaf department by walking a department tree, and returns it as the
 * activity result. Loading uses BaseActivity's request callbacks instead of a Handler:
 * doInBackground runs PatientAction.findByParent for DEPTFINDBYPARENT, onSuccess fills the
 * adapter, and onFailure only closes the dialog and the refresh. Each non-leaf tap starts a nested
 * instance for a result. When a leaf is chosen, its name and id go back as depart_name and
 * depart_id, and each instance on the way copies them into its own result and finishes, so the
 * whole chain closes together.
 */
package com.bellalia.dgrouppatient.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.FindByParentAdapter;
import com.bellalia.dgrouppatient.adapter.MygoodSelectAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.Dept;
import com.bellalia.dgrouppatient.http.bean.FindByParentResponse;
import com.bellalia.dgrouppatient.widget.tag.TagBaseAdapter;
import com.bellalia.dgrouppatient.widget.tag.TagCloudLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 选择科室
 *
 */
public class SubjectSelectActivity extends BaseActivity implements TagCloudLayout.TagItemClickListener, View.OnClickListener ,
		android.widget.AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ScrollView>{

	private FrameLayout layout_search;

	private TagBaseAdapter tagAdapter;

	private TagCloudLayout layout_mygood;

	private LinearLayout layout_mytag;

	private PullToRefreshScrollView refreshScrollView;

	private NoScrollerListView officelistview;
	private TextView tv_handle;

	private MygoodSelectAdapter madapter;

	private TextView title;
	
	/**
	 * Code given to request and switched on in doInBackground, onSuccess and onFailure.
	 */
	private final int DEPTFINDBYPARENT = 56;
	/**
	 * Request code for nested instances; onActivityResult forwards only results that carry it.
	 */
	private final int REQUEST_CODE = 2002;
	private String parentId = "";
	private String name = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the layout of MyGoodAddActivity, so the same view ids are looked up.
		setContentView(R.layout.my_good_add_layout);
		
		title = (TextView) getViewById(R.id.title);
		
		tagAdapter = new TagBaseAdapter(context);
		layout_mygood = (TagCloudLayout) getViewById(R.id.layout_mygood);
		layout_mygood.setItemClickListener(this);
		layout_mygood.setAdapter(tagAdapter);
		
		layout_mytag = (LinearLayout) getViewById(R.id.layout_mytag);
		layout_mytag.setVisibility(View.GONE);

		layout_search = (FrameLayout) getViewById(R.id.layout_search);
		layout_search.setOnClickListener(this);

		refreshScrollView = (PullToRefreshScrollView) getViewById(R.id.refreshScrollView);
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView.setOnRefreshListener(this);

		adapter = new FindByParentAdapter(context);
		officelistview = (NoScrollerListView) getViewById(R.id.officelistview);
		
		officelistview.setOnItemClickListener(this);
		officelistview.setAdapter(adapter);

		// parentId is read by doInBackground at fetch time, so a refresh reloads the same level.
		parentId = getIntent().getStringExtra("parentId");
		name = getIntent().getStringExtra("name");
		if (!TextUtils.isEmpty(name)){
			title.setText(name);
		}
		
		// The dialog closes in onSuccess or onFailure.
		mDialog.show();
		request(DEPTFINDBYPARENT);
	}

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_search:
			break;
		}
	}

	@Override
	public void itemClick(int position) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Dept deptEntity = adapter.getDataSet().get(position);
		//0不是叶子，1是叶子
		if("0".equals(deptEntity.getIsLeaf())){
			Intent intent = new Intent(this, SubjectSelectActivity.class);
			intent.putExtra("parentId", deptEntity.getId());
			intent.putExtra("name", deptEntity.getName());
			// Started for a result so that a leaf picked deeper can be passed back up through this
			// instance.
			startActivityForResult(intent,REQUEST_CODE);
		}else if("1".equals(deptEntity.getIsLeaf())){
			Intent intent = new Intent();
			intent.putExtra("depart_name", deptEntity.getName());
			intent.putExtra("depart_id", deptEntity.getId());
			// The chosen leaf becomes this instance's result, and finishing hands it to whoever
			// started it.
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A refresh shows the pull indicator rather than the dialog.
		request(DEPTFINDBYPARENT);
	}

	private FindByParentAdapter adapter;
 

	
	  @Override
	  public Object doInBackground(int requsetCode) throws HttpException {
	      PatientAction action = new PatientAction(this);
	      Object data = null;
	      switch (requsetCode) {
	          case DEPTFINDBYPARENT:
	              data = action.findByParent(parentId);
	              break;
	          default:
	              // Codes not handled here are delegated to the base class.
	              data = super.doInBackground(requsetCode);
	              break;
	      }
	      return data;
	  }
	  
	  @Override
	  public void onSuccess(int requestCode, Object result) {
	      super.onSuccess(requestCode, result);
	      switch (requestCode) {
	          case DEPTFINDBYPARENT:
	          	if(mDialog != null && mDialog.isShowing()){
	          		mDialog.dismiss();
	          	}
	          	// A null or unsuccessful result leaves the current rows unchanged.
	          	if(result != null){
	          		FindByParentResponse res = (FindByParentResponse) result;
	          		if(res.isSuccess()){
	          			adapter.setDataSet(res.getData());
	          			adapter.notifyDataSetChanged();
	          		}
	          	}
	          	// Runs whether or not data arrived, so the pull indicator stops.
	          	refreshScrollView.onRefreshComplete();
	          	break;
	          default:
	              break;
	      }
	  }
	  
	  @Override
	  public void onFailure(int requestCode, int state, Object result) {
	      super.onFailure(requestCode, state, result);
	      switch (requestCode) {
	          case DEPTFINDBYPARENT:
	          	if(mDialog != null && mDialog.isShowing()){
	          		mDialog.dismiss();
	          	}
	              // On failure the existing rows stay; only the dialog and the refresh indicator
	              // are closed.
	              refreshScrollView.onRefreshComplete();
	              break;
	          default:
	              break;
	      }
	  }
	  
	  
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	  	// A nested screen left with back returns RESULT_CANCELED, so this instance stays open on
	  	// its level.
	  	if(resultCode == RESULT_OK){
	  		switch (requestCode) {
				case REQUEST_CODE:
					if(intent != null){
						// Copies the leaf into a new result and finishes, forwarding one level per
						// instance. Example: three levels deep, picking a leaf finishes level 3,
						// then levels 2 and 1 each forward and finish, returning to the original
						// caller.
						Intent intent2 = new Intent();
						intent2.putExtra("depart_name", intent.getStringExtra("depart_name"));
						intent2.putExtra("depart_id", intent.getStringExtra("depart_id"));
						setResult(RESULT_OK,intent2);
						finish();
						break;
					}
				default:
					break;
				}
	  	}
	  }
	  
}
