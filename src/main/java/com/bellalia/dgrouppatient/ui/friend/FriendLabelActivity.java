/*
 * Lists friend tags that have at least one member, and opens a management screen for the tag the
 * user taps. Each onResume rebuilds the tag list from the local tag tables through initData, then
 * builds a fresh adapter over it in initView, so changes made on the management screen show on
 * return. Each tag entry collects the user-tag rows with that name and user type 1, and a tag with
 * no such rows is dropped. The list stays empty unless the intent carries a positive "haveFriend"
 * int.
 */
package com.bellalia.dgrouppatient.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.dgrouppatient.BaseActivity;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.FriendLabelAdapter;
import com.bellalia.dgrouppatient.db.AllTagDao;
import com.bellalia.dgrouppatient.db.UserTagDao;
import com.bellalia.dgrouppatient.entity.AllTag;
import com.bellalia.dgrouppatient.entity.UserTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FriendLabelActivity extends BaseActivity implements View.OnClickListener{

	@Nullable
	@Bind(R.id.label_members_listView)
	ListView labelLv; //标签列表
	private FriendLabelAdapter patientLabelAdapter;
	@Nullable
	@Bind(R.id.back_step_btn)
	Button btn_back;//返回上一级
	@Nullable
	@Bind(R.id.add_label_button)
	ImageButton btn_add_label;//添加标签按钮
	
	private List<AllTag> allTagList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label);
		ButterKnife.bind(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initData must run first, because initView hands allTagList to the adapter and reads it
		// on item clicks.
		initData();
		initView();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		allTagList = new ArrayList<AllTag>();
		
		// A missing extra, a 0 or a negative value skips all loading and leaves an empty list.
		if(getIntent().hasExtra("haveFriend")&&getIntent().getIntExtra("haveFriend", 0)>0){
			Set<String> allTagString = AllTagDao.getInstance().getAllTagBySet();
			for(String tagName : allTagString){
				List<UserTag> userTags = UserTagDao.getInstance().getByTnameUtype(tagName, 1);
				//标签内的成员数据
				List<String> tagUserId = new ArrayList<String>();
				for(UserTag userTag : userTags){
					tagUserId.add(userTag.getUserId());
				}
				AllTag allTag = new AllTag();
				allTag.setOnetagName(tagName);
				// The count is the number of rows found, so rows for three users give a count of 3
				// and a three-entry id list; duplicate rows are counted and listed twice.
				allTag.setTagNum(userTags.size());
				allTag.setTagUserId(tagUserId);
				// Dropping empty tags means list positions follow allTagList, not the order of the
				// name set.
				if(allTag.getTagNum()>0){
					allTagList.add(allTag);
				}
			}
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void initView(){
		// A new adapter is built on every resume over the freshly filled list.
		patientLabelAdapter = new FriendLabelAdapter(this, R.layout.item_label, allTagList);
		labelLv.setAdapter(patientLabelAdapter);
		
		//标签成员管理界面
		labelLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(FriendLabelActivity.this,FriendLabelManageActivity.class);
				// The position indexes allTagList directly, which is valid because the adapter was
				// built on this same list. The whole AllTag goes into the intent, so the extra
				// needs AllTag to be Serializable or Parcelable.
				AllTag tagName = allTagList.get(position);
				it.putExtra("tagName", tagName);
				startActivity(it);
				
			}
		});
	}
	
	/**
	 * 返回键
	 */
	@Nullable
	@OnClick(R.id.back_step_btn)
	void onBackStepBtnClicked(){
		finish();
	}
	
	/**
	 * 添加分组按钮点击
	 */
	@Nullable
	@OnClick(R.id.add_label_button)
	void onAddLabelBtnClicked(){
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
		
	}
}
