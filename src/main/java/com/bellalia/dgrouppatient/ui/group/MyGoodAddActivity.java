/*
 * Shows one level of a department tree: it loads the children of the parentId taken from the
 * Intent, lists them, and drills down when an entry is tapped. onCreate and every pull-to-refresh
 * call getDiseaseByParent with mHandler and the code DEPTFINDBYPARENT, and the reply is handled in
 * handleMessage, which fills the FindByParentAdapter and ends the refresh. Tapping a non-leaf
 * entry starts another instance of this same activity for that entry, so the back stack follows
 * the path taken. Tapping a leaf opens DoctorGroupSearchActivity2 with the entry's name as the
 * search text.
 */
package com.bellalia.dgrouppatient.ui.group;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.FindByParentAdapter;
import com.bellalia.dgrouppatient.adapter.MygoodSelectAdapter;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.Dept;
import com.bellalia.dgrouppatient.http.bean.FindByParentResponse;
import com.bellalia.dgrouppatient.widget.tag.TagBaseAdapter;
import com.bellalia.dgrouppatient.widget.tag.TagCloudLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 按科室查找
 *
 */
public class MyGoodAddActivity extends BaseActivity implements TagCloudLayout.TagItemClickListener, View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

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
	 * Request code passed with each fetch and matched in the handler's switch; a message with any
	 * other what value is ignored.
	 */
	private final int DEPTFINDBYPARENT = 56;
	/**
	 * Both defaults are replaced in onCreate by the Intent extras, so they become null when an
	 * extra is missing; a null or empty name keeps the title from the layout.
	 */
	private String parentId = "";
	private String name = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_good_add_layout);
		
		title = (TextView) getViewById(R.id.title);
		
		tagAdapter = new TagBaseAdapter(context);
		layout_mygood = (TagCloudLayout) getViewById(R.id.layout_mygood);
		layout_mygood.setItemClickListener(this);
		layout_mygood.setAdapter(tagAdapter);
		
		layout_mytag = (LinearLayout) getViewById(R.id.layout_mytag);
		// The tag strip is hidden here, and nothing in this class makes it visible again.
		layout_mytag.setVisibility(View.GONE);

		layout_search = (FrameLayout) getViewById(R.id.layout_search);
		layout_search.setOnClickListener(this);

		refreshScrollView = (PullToRefreshScrollView) getViewById(R.id.refreshScrollView);
		// Only a pull from the top is allowed; that gesture calls onRefresh, which reloads the
		// same level.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView.setOnRefreshListener(this);

		adapter = new FindByParentAdapter(context);
		officelistview = (NoScrollerListView) getViewById(R.id.officelistview);
		
		officelistview.setOnItemClickListener(this);
		officelistview.setAdapter(adapter);

		parentId = getIntent().getStringExtra("parentId");
		name = getIntent().getStringExtra("name");
		if (!TextUtils.isEmpty(name)){
			title.setText(name);
		}
		
		// The dialog stays up until handleMessage receives the reply and dismisses it.
		if(mDialog != null){
			mDialog.show();
		}
		HttpCommClient.getInstance().getDiseaseByParent(context, mHandler, DEPTFINDBYPARENT, parentId);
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
		// The leaf flag is a string, so any value other than exactly "false" or "true", including
		// null, makes the tap do nothing.
		Dept bean = adapter.getDataSet().get(position);
		//"false"不是叶子，"true"是叶子
		if("false".equals(bean.getLeaf())){
			Intent intent = new Intent(context, MyGoodAddActivity.class);
			intent.putExtra("parentId", bean.getId());
			intent.putExtra("name", bean.getName());
			startActivity(intent);
		}else if("true".equals(bean.getLeaf())){
			Intent intent = new Intent(context, DoctorGroupSearchActivity2.class);
			intent.putExtra("search", bean.getName());
			startActivity(intent);
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if(mDialog != null){
			mDialog.show();
		}
		// The same parentId is reused, so a refresh reloads the current level rather than moving
		// in the tree.
		HttpCommClient.getInstance().getDiseaseByParent(context, mHandler, DEPTFINDBYPARENT, parentId);
	}

	private FindByParentAdapter adapter;
 
	 @SuppressLint("HandlerLeak")
	  private Handler mHandler = new Handler() {
	      @Override
	      public void handleMessage(Message msg) {
	          super.handleMessage(msg);
	          switch (msg.what) {
	              case DEPTFINDBYPARENT:
	              	// The dialog is dismissed before the outcome is checked, so it closes on
	              	// success and failure alike.
	              	if(mDialog != null && mDialog.isShowing()){
	              		mDialog.dismiss();
	              	}
	              	  // arg1 == 1 marks a delivered response; otherwise obj is shown as toast
	              	  // text, and String.valueOf turns a null obj into the text "null".
	              	  if(msg.arg1 == 1){
	              		  if(msg.obj != null){
	              			  FindByParentResponse res = (FindByParentResponse) msg.obj;
	              			  // A response that reports no success leaves the previous rows in
	              			  // place and shows no message.
	              			  if(res.isSuccess()){
	              				  adapter.setDataSet(res.getData());
	              				  adapter.notifyDataSetChanged();
	              			  }
	              		  }
	              	  }else{
	              		  UIHelper.ToastMessage(MyGoodAddActivity.this,String.valueOf(msg.obj));
	              	  }
	                  // Runs on both branches so the pull indicator always stops once a reply for
	                  // this code arrives.
	                  refreshScrollView.onRefreshComplete();
	            	break;
	              default:
	                  break;
	          }
	      }
	  };
	  
	  
}
