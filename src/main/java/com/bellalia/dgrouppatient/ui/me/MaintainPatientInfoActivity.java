/*
 * Lists the signed-in user's patients in a pull-to-refresh list, in one of two modes chosen by the
 * "fromActivity" extra: a picker that returns the tapped patient as a result, or a manager that
 * opens edit and add screens and allows deletion. getPatient posts the access token and rebuilds
 * mItems, setting the "本人" entry aside in mainItem; setPatientList then puts it back at index 0
 * and installs a new adapter. Deleting takes two requests: existsBizData asks whether the patient
 * has business data, then either deletePatient runs or showExistsDialog refuses. Every request is
 * tagged with the activity and each one cancels the earlier ones first, so only the latest request
 * stays queued.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.PatientAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.bean.PackPatientB;
import com.bellalia.dgrouppatient.http.bean.PackPatientBean;
import com.bellalia.dgrouppatient.http.bean.PatientItem;
import com.bellalia.dgrouppatient.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintainPatientInfoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Log tag used when each response body is logged.
	 */
	private static final String TAG = MaintainPatientInfoActivity.class.getSimpleName();

	/**
	 * Holds the most recently created instance while it is alive; assigned in onCreate after
	 * binding and cleared in onDestroy.
	 */
	public static MaintainPatientInfoActivity instance;
	
	@Nullable@Bind(R.id.CommonTop_Title) TextView mTitleView;
	@Nullable@Bind(R.id.CommonTop_Left_Btn) Button mLeftBtn;
	@Nullable@Bind(R.id.CommonTop_Right_Btn) ImageButton mRightBtn;
	@Nullable@Bind(R.id.text) TextView showText;
	@Nullable@Bind(R.id.add) Button add;
	@Nullable@Bind(R.id.empty_layout) View empty_layout;
	@Nullable@Bind(R.id.my_patient_listView) PullToRefreshListView mListView;
	@Nullable@Bind(R.id.add_patient_tv) TextView mAddPatientTv;

	/**
	 * True only when the launching intent names MedicalRecordFolderActivity; it switches the
	 * screen to picker mode.
	 */
	private boolean fromMedicalRecord = false;
	
	/**
	 * Backs the adapter; after setPatientList, index 0 holds mainItem when one exists, and the
	 * other entries follow in server order.
	 */
	protected List<PatientItem> mItems = new ArrayList<PatientItem>();
	PatientAdapter mAdapter;
	/**
	 * The entry whose relation is "本人"; it is not reset between loads, so it keeps the last such
	 * entry seen.
	 */
	PatientItem mainItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_patient_list);
		// Binding has to come before init, because init dereferences the bound views at once.
		ButterKnife.bind(this);
		instance=this;
		
		init();
		// init must run first so the refresh listener and mode are set before a response calls
		// onRefreshComplete or setAdapter.
		getPatient();
	}

	@Override
	protected void onDestroy() {
		// The check stops an older instance being destroyed late from clearing the reference to a
		// newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@SuppressWarnings("ConstantConditions")
	public void init() {
		String fromActivity = getIntent().getStringExtra("fromActivity");
		// Matches the exact string value; any other value, or no extra, leaves the screen in
		// manage mode.
		if (fromActivity != null && fromActivity.equals("MedicalRecordFolderActivity")) {
			fromMedicalRecord = true;
		}

		mTitleView.setText(fromMedicalRecord ? "切换患者" : "患者列表");
		mRightBtn.setVisibility(fromMedicalRecord ? View.GONE : View.VISIBLE);
		mAddPatientTv.setVisibility(fromMedicalRecord ? View.VISIBLE : View.GONE);

		mRightBtn.setImageResource(R.drawable.add_friend);

		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(this);

		// positions are offset by one for the pull-to-refresh header
		mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(fromMedicalRecord) {
					// In picker mode, the chosen PatientItem goes back to the caller under "data"
					// and the screen closes.
					setResult(RESULT_OK, new Intent().putExtra("data", mItems.get(position-1)));
					finish();
				} else {
					Intent intent=new Intent(MaintainPatientInfoActivity.this,UpdatePatientActivity.class);
					intent.putExtra("data", mItems.get(position-1));
					startActivity(intent);
				}
			}
		});
		mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so in picker mode nothing happens and no
				// click follows it.
				if(fromMedicalRecord)
					return true;
				// The user's own "本人" entry cannot be deleted; other entries ask for confirmation
				// before any request is sent.
				if(!mItems.get(position-1).relation.equals("本人")) {
					showDeleteDialog(position-1);
				}
				return true;
			}
		});
		// Opens the same add-patient screen as the right and add-patient buttons.
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MaintainPatientInfoActivity.this,AddPatientActivity.class);
				startActivity(intent);
			}
		});
	}

	 @Override
     public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
          // A pull down reloads the full list from the server.
          getPatient();
     }
     /**
      * Left empty because the mode is PULL_FROM_START, so a pull up never triggers this.
      */
     @Override
     public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
     }

	@Nullable@OnClick(R.id.CommonTop_Left_Btn)
	void onClickedBack() {
		finish();
	}

	@Nullable@OnClick(R.id.CommonTop_Right_Btn)
	void onRightBtnClicked() {
		Intent intent = new Intent(this, AddPatientActivity.class);
		startActivity(intent);
	}

	@Nullable@OnClick(R.id.add_patient_tv)
	void onAddPatientClicked() {
		Intent intent = new Intent(this, AddPatientActivity.class);
		startActivity(intent);
	}

	/**
	 * Fetches the patient list and, on resultCode 1 with data, replaces mItems; an error, a null
	 * bean or any other code leaves the current list unchanged.
	 */
	public void getPatient(){
	     RequestQueue mRequest = VolleyUtil.getQueue(MaintainPatientInfoActivity.this);
	     // Cancels any pending request tagged with this activity, including one from the delete
	     // flow.
	     mRequest.cancelAll(this);
	     StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_PACKPATIENT,
	               new Response.Listener<String>() {
	                    @Override
	                    public void onResponse(String response) {
	                         Logger.e(TAG, "response:" + response);
	                         // Stopping the refresh spinner before parsing ensures it ends even if
	                         // the body cannot be parsed.
	                         mListView.onRefreshComplete();
	                         PackPatientBean bean = GJson.parseObject(response, PackPatientBean.class);
	                         if (bean != null) {
	                              if (bean.resultCode == 1 && bean.data != null) {
	                            	  // Empties the list in place, because the adapter may still
	                            	  // hold this same list object.
	                            	  mItems.removeAll(mItems);
	                            	  
	                            	  for(PackPatientBean.Data operArray:bean.data){
	                            		  PatientItem itemtag=new PatientItem();
	                            		  itemtag.age= operArray.age;
	                            		  itemtag.ageStr= operArray.ageStr;
	                            		  itemtag.area= operArray.area;
	                            		  itemtag.id= operArray.id;
	                            		  itemtag.userId= operArray.userId;
	                            		  itemtag.userName= operArray.userName;
	                            		  itemtag.birthday= operArray.birthday;
	                            		  itemtag.sex= operArray.sex;
	                            		  itemtag.tel=operArray.telephone;
	                            		  itemtag.relation=operArray.relation;
	                            		  itemtag.topPath=operArray.topPath;
	                            		  // The self entry goes to mainItem instead of the list;
	                            		  // if several are returned, the last one wins.
	                            		  if(itemtag.relation.equals("本人")) {
	                            			  mainItem = itemtag;
	                            			  continue;
	                            		  }
	                            		  mItems.add(itemtag);
	                            	  }
	                            	  setPatientList();
	                              }
	                         }
	                    }
	               }, new Response.ErrorListener() {
	                    @Override
	                    public void onErrorResponse(VolleyError error) {
	                    	mListView.onRefreshComplete();
							ToastUtil.showErrorNet(MaintainPatientInfoActivity.this);
	                    }
	               }) {
	          @Override
	          protected Map<String, String> getParams() throws AuthFailureError {
	               Map<String, String> map = new HashMap<String, String>();	
	               map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
	               return map;
	          }
	     };
	     // 5000 ms timeout and zero retries, so each request is tried once before the error
	     // listener runs.
	     request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	     // The tag lets the cancelAll(this) calls at the start of each request method find this
	     // request.
	     request.setTag(this);
	     mRequest.add(request);
	}
	
	/**
	 * Shows the empty state only when there are no other patients and no self entry; for example,
	 * a response holding only "本人" leaves mItems empty but mainItem set, so the list shows one
	 * row.
	 */
	protected void setPatientList() {
		if (mItems.size() <= 0 && mainItem == null) {
			empty_layout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			showText.setText("暂无患者");
		} else {
			empty_layout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// Putting mainItem at index 0 keeps the self entry at the top, and the click handlers'
			// p-1 mapping depends on it.
			if(mainItem != null)
				mItems.add(0, mainItem);
			// A new adapter is built on every load instead of notifying the old one.
			mAdapter = new PatientAdapter(context, mItems);
			mListView.setAdapter(mAdapter);
			mListView.onRefreshComplete();
		}
	}
	
	/**
	 * position is an mItems index, already adjusted for the header; confirming starts the
	 * business-data check instead of deleting right away.
	 */
	public void showDeleteDialog(final int position){
		CustomDialog cDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
	         @Override
	         public void onDismiss(CustomDialog dialog) {
	              dialog.dismiss();
	         }
	         @Override
	         public void onClick(CustomDialog dialog) {
	              dialog.dismiss();
	              existsBizData(position);
	         }
	    }).setMessage("是否删除该患者 " + mItems.get(position).userName + "？").setPositive("确定").setNegative("取消").create();
		cDialog.show();
	}
	
	/**
	 * Tells the user the patient has business data and cannot be deleted; both buttons only close
	 * the dialog.
	 */
	public void showExistsDialog(final int position){
		CustomDialog cDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
	         @Override
	         public void onDismiss(CustomDialog dialog) {
	              dialog.dismiss();
	         }
	         @Override
	         public void onClick(CustomDialog dialog) {
	              dialog.dismiss();
	         }
	    }).setMessage("患者已有业务数据，不能被删除").setPositive("确定").create();
		cDialog.show();
	}
	
	/**
	 * Asks the server whether the patient at position has business data, showing mDialog until
	 * either callback dismisses it.
	 */
	public void existsBizData(final int position){
		mDialog.show();
	     RequestQueue mRequest = VolleyUtil.getQueue(MaintainPatientInfoActivity.this);
	     // Cancels an earlier pending request and clears any refresh spinner, since this check
	     // replaces that work.
	     mRequest.cancelAll(this);
	     mListView.onRefreshComplete();
	     StringRequest request = new StringRequest(Request.Method.POST, Constants.EXISTS_BIZDATA,
	               new Response.Listener<String>() {
	                    @Override
	                    public void onResponse(String response) {
	                         Logger.e(TAG, "response:" + response);
	                         mDialog.dismiss();
	                         PackPatientB bean=GJson.parseObject(response, PackPatientB.class);
	                         if(bean!=null){
	                        	 if(bean.resultCode==1){
	                        		 // The server flag is compared as the text "false" or "true";
	                        		 // any other value, or a resultCode other than 1, does nothing
	                        		 // further.
	                        		 if(bean.data.existsBizData!=null&&bean.data.existsBizData.equals("false")){
	                        			 deletePatient(position);
	                        		 }
	                        		 else if(bean.data.existsBizData!=null&&bean.data.existsBizData.equals("true")){
	                        			 showExistsDialog(position);
	                        		 }
	                        	 }
	                         }
	                    }
	               }, new Response.ErrorListener() {
	                    @Override
	                    public void onErrorResponse(VolleyError error) {
							mDialog.dismiss();
							ToastUtil.showErrorNet(MaintainPatientInfoActivity.this);
	                    }
	               }) {
	          @Override
	          protected Map<String, String> getParams() throws AuthFailureError {
	               Map<String, String> map = new HashMap<String, String>();
	               map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
	               // Volley reads this id when it builds the request body, so the lookup uses
	               // mItems as it is at that moment.
	               map.put("id", mItems.get(position).id + "");
	               return map;
	          }
	     };
	     request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	     request.setTag(this);
	     mRequest.add(request);
	}
	
	/**
	 * Deletes the patient at position on the server and, on resultCode 1, removes the same index
	 * locally instead of fetching the list again.
	 */
	protected void deletePatient(final int position) {
	     RequestQueue mRequest = VolleyUtil.getQueue(MaintainPatientInfoActivity.this);
	     mRequest.cancelAll(this);
	     StringRequest request = new StringRequest(Request.Method.POST, Constants.DELETE_PATIENT,
	               new Response.Listener<String>() {
	                    @Override
	                    public void onResponse(String response) {
	                         Logger.e(TAG, "response:" + response);
	                         PackPatientBean bean = GJson.parseObject(response, PackPatientBean.class);
	                         if (bean != null) {
	                              if (bean.resultCode == 1) {
	                            	  // Removing from mItems and then notifying the adapter keeps
	                            	  // the shown rows in line with the list that the click
	                            	  // handlers index.
	                            	  mItems.remove(position);
	                            	  mAdapter.notifyDataSetChanged();
	                              }
	                         }
	                    }
	               }, new Response.ErrorListener() {
	                    @Override
	                    public void onErrorResponse(VolleyError error) {
							ToastUtil.showErrorNet(MaintainPatientInfoActivity.this);
	                    }
	               }) {
	          @Override
	          protected Map<String, String> getParams() throws AuthFailureError {
	               Map<String, String> map = new HashMap<String, String>();
	               map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
	               map.put("id", mItems.get(position).id + "");
	               return map;
	          }
	     };
	     request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	     request.setTag(this);
	     mRequest.add(request);
	}

}
