/*
 * Lets the user pick diseases level by level in a department tree, keeping the picks in the cache
 * entry "SelectMyGoode" through the static helpers getSelectMyGood, addSelectMyGood and
 * clearSelectMyGood. onCreate requests the children of parentId with getDisease; handleMessage
 * disables rows already in the list cached under PatientInfoActivity's simple name, replaces the
 * adapter contents and calls initBottomView. initBottomView rebuilds the list's selected-id set
 * and the tag strip from the cache, and it also runs in onResume, so picks made in a deeper
 * instance appear on return. Tapping a non-leaf row opens a new instance for that node; tapping an
 * enabled leaf toggles it in the cache.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.MygoodSelectAdapter;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.DiseaseByDeptResponse;
import com.bellalia.dgrouppatient.http.bean.DiseaseType;
import com.bellalia.dgrouppatient.ui.me.PatientInfoActivity;
import com.bellalia.dgrouppatient.widget.tag.TagBaseAdapter;
import com.bellalia.dgrouppatient.widget.tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 按科室选择病种
 *
 */
public class MyGoodSelectActivity extends BaseActivity implements TagCloudLayout.TagItemClickListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private TagCloudLayout layout_mygood;

	private LinearLayout layout_mytag;

	private NoScrollerListView officelistview;
	private TextView tv_handle;
	private TextView tv_title;

	/**
	 * Passed on to every nested instance; the value "addArticle" keeps the tag strip hidden on all
	 * of them.
	 */
	private String from;
	private TagBaseAdapter tagAdapter;

	/**
	 * Request code passed to getDisease and matched in the handler's switch.
	 */
	private final int HANDLER_QUERY_NEW_ORDER_LIST = 12;
	private String parentId = "";
	private String deptName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_good_select_layout);

		tv_title = (TextView) getViewById(R.id.tv_title);
		tagAdapter = new TagBaseAdapter(context);
		layout_mygood = (TagCloudLayout) getViewById(R.id.layout_mygood);
		layout_mygood.setItemClickListener(this);
		layout_mygood.setAdapter(tagAdapter);
		
		layout_mytag = (LinearLayout) getViewById(R.id.layout_mytag);
		layout_mytag.setVisibility(View.GONE);

		adapter = new MygoodSelectAdapter(context);
		officelistview = (NoScrollerListView) getViewById(R.id.officelistview);
		officelistview.setOnItemClickListener(this);
		officelistview.setAdapter(adapter);

		tv_handle = (TextView) getViewById(R.id.tv_handle);
		tv_handle.setOnClickListener(this);

		from = getIntent().getStringExtra("from");
		deptName = getIntent().getStringExtra("deptName");
		// A missing or empty department name falls back to the default title text.
		if(TextUtils.isEmpty(deptName)){
			deptName = "按科室查找" ;
		}
		tv_title.setText(deptName);
		parentId = getIntent().getStringExtra("parentId");
		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().getDisease(context, mHandler, HANDLER_QUERY_NEW_ORDER_LIST, parentId);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Re-reading the cache here picks up changes made by deeper instances of this activity
		// while this one was stopped.
		initBottomView();
	}

	/**
	 * 方法描述：初始化
	 */
	private void initBottomView() {
		HashSet<DiseaseType> selectMyGood = getSelectMyGood();

		// The list adapter gets only ids, so rows are matched to selections by id.
		HashSet<String> hashset = new HashSet<String>();

		// Tag order follows the HashSet's iteration order, not the order in which items were
		// picked.
		final List<DiseaseType> list = new ArrayList<DiseaseType>();
		if(selectMyGood != null && selectMyGood.size() > 0){
			for (DiseaseType item : selectMyGood) {
				list.add(item);
				hashset.add(item.getId());
			}
		}

		adapter.setHashset(hashset);
		adapter.notifyDataSetChanged();

		tagAdapter.setmList(list);
		tagAdapter.notifyDataSetChanged();
		
		// For "addArticle" the strip is always hidden; otherwise it shows only while at least one
		// pick exists.
		if("addArticle".equals(from)){
			layout_mytag.setVisibility(View.GONE);
		}else{
			if (tagAdapter.getmList() != null && tagAdapter.getmList().size() > 0) {
				layout_mytag.setVisibility(View.VISIBLE);
			} else {
				layout_mytag.setVisibility(View.GONE);
			}
		}
	}

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void itemClick(int position) {
		// Tags come from the cached picks, so addSelectMyGood toggles the tapped one off; a tag
		// click can only shrink the set, so no limit check is needed.
		DiseaseType item = tagAdapter.getmList().get(position);
		addSelectMyGood(item);
		
		initBottomView();
	}

	public void deleteExpertise(String id) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DiseaseType bean = adapter.getDataSet().get(position);
		// Non-leaf rows drill down, carrying from along so the nested screen behaves the same way.
		if(!bean.isLeaf()){
			Intent intent = new Intent(context, MyGoodSelectActivity.class);
			intent.putExtra("from", from);
			intent.putExtra("parentId", bean.getId());
			intent.putExtra("deptName", bean.getName());
			startActivity(intent);
		}else if(!bean.isDisable()){
			HashSet<DiseaseType> hashset = getSelectMyGood();
			// More than 19 means 20 are already chosen. At 20 only a new item is refused; an
			// already selected item can still be deselected, and a tag click skips this check.
			if (hashset != null && hashset.size() > 19 && !isSelected(hashset, bean.getId())) {
				Toast.makeText(context, "病种不能超过20个", Toast.LENGTH_SHORT).show();
				return;
			}
			addSelectMyGood(bean);
			// Redraws both the list marks and the tag strip from the cache just written.
			initBottomView();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_handle:
			HashSet<DiseaseType> hashset = getSelectMyGood();
			// The action is refused with a toast while no disease is picked.
			if(hashset == null || hashset.size() == 0){
				Toast.makeText(context, "病种不能为空，请选择", Toast.LENGTH_SHORT).show();
				return;
			}
			// Each id is followed by a comma, so picks a and b give "a,b,"; ids from the
			// PatientInfoActivity cache are appended after the picks.
			StringBuilder sb = new StringBuilder();
			for (Iterator iterator = hashset.iterator(); iterator.hasNext();) {
				DiseaseType item = (DiseaseType) iterator.next();
				sb.append(item.getId()).append(",");
			}
			List<DiseaseType> expertise = (List<DiseaseType>) CacheManager.readObject(PatientInfoActivity.class.getSimpleName());
			if(expertise != null && expertise.size() > 0){
				for(DiseaseType item : expertise){
					sb.append(item.getId()).append(",");
				}
			}
			

			
			break;
		}
	}
	
	
	
	private MygoodSelectAdapter adapter;
	
	/**
	 * Linear scan by id, the same key addSelectMyGood uses to decide whether to toggle off.
	 */
	private static boolean isSelected(HashSet<DiseaseType> hashset, String id) {
		for (DiseaseType item : hashset) {
			if (item.getId().equals(id)) {
				return true;
			}
		}
		return false;
	}
	
	 @SuppressLint("HandlerLeak")
	  private Handler mHandler = new Handler() {
	      @Override
	      public void handleMessage(Message msg) {
	          super.handleMessage(msg);
	          switch (msg.what) {
	              case HANDLER_QUERY_NEW_ORDER_LIST:
	              	if(mDialog != null && mDialog.isShowing()){
	              		mDialog.dismiss();
	              	}
	              	  if(msg.arg1 == 1){
	              		  if(msg.obj != null){
	              			  DiseaseByDeptResponse res = (DiseaseByDeptResponse) msg.obj;
	              			  if(res.isSuccess()){
	              				  List<DiseaseType> data = res.getData();

	              				  // The diseases already saved are read from the cache entry named
	              				  // after PatientInfoActivity.
	              				  List<DiseaseType> expertise = (List<DiseaseType>) CacheManager.readObject(PatientInfoActivity.class.getSimpleName());
	              				  
	              				  if(expertise != null){
	              					
	              					  if(data != null){
	              						 
	              						// Marks every returned row whose id matches a saved
	              						// disease; with 3 saved diseases and 10 rows this is 30 id
	              						// comparisons.
	              						for (DiseaseType exp : expertise) {
	              							//已有的病种在列表中不可点击
	              							for (DiseaseType deptEntity : data) {
	              								if (exp.getId().equals(deptEntity.getId())) {
	              									deptEntity.setDisable(true);
	              								}
	              							}
	              						}
	              					}
	              				}
	              				  
	              				  // Contents are replaced rather than appended, so a repeated load
	              				  // does not duplicate rows.
	              				  adapter.removeAll();
	              				  adapter.addData(data);
	              				  adapter.notifyDataSetChanged();
	              				  
	              				  // Reapplies the cached picks to the freshly loaded rows.
	              				  initBottomView();
	              			  }
	              		  }
	              	  }else{
	              		  UIHelper.ToastMessage(MyGoodSelectActivity.this,String.valueOf(msg.obj));
	              	  }
	            	  break;
	              default:
	                  break;
	          }
	      }
	  };

	public static HashSet<DiseaseType> getSelectMyGood(){
		// The three static helpers must use this same key to share one selection set.
		String filePath = "SelectMyGoode";
		Object object = CacheManager.readObject(filePath);
		HashSet<DiseaseType> hashset = (HashSet<DiseaseType>) object;
		// A missing cache entry yields a new empty set, so callers never receive null.
		if(hashset == null){
			hashset = new HashSet<DiseaseType>();
		}
		return hashset;
	}
	
	/**
	 * Toggles by id: a cached item with the same id is removed and nothing is added, otherwise the
	 * entry is added; the set is written back even when deptEntity is null. Example: cache {A, B},
	 * passing B leaves {A}; passing C gives {A, C}.
	 */
	public static HashSet<DiseaseType> addSelectMyGood(DiseaseType deptEntity){
		String filePath = "SelectMyGoode";
		
		HashSet<DiseaseType> hashset = getSelectMyGood();
		
		boolean isExit = false;
		
		if(deptEntity != null){
			for (Iterator iterator = hashset.iterator(); iterator.hasNext();) {
				DiseaseType item = (DiseaseType) iterator.next();
				if(item.getId().equals(deptEntity.getId())){
					// Removing through the iterator avoids a ConcurrentModificationException
					// during the loop.
					iterator.remove();//已选中则取消选中
					isExit = true;
				}
			}
			if(!isExit){
				hashset.add(deptEntity);
			}
		}
		CacheManager.writeObject(hashset, filePath);
		return hashset;
	}
	
	/**
	 * Drops the cached picks, so the next getSelectMyGood starts from an empty set.
	 */
	public static void clearSelectMyGood(){
		String filePath = "SelectMyGoode";
		
		CacheManager.clearCache(filePath);
	}
}
