/*
 * Shows a paged, pull-to-refresh list of medical records for one patient. Loading runs in two
 * steps: GET_USER fetches all patients, the entry whose relation is "本人" becomes the main account,
 * and only then is GET_RECORD_LIST requested with that account's user and patient ids. Each
 * request code is handled by the activity's doInBackground, onSuccess and onFailure overrides.
 * Pulling down reloads page 0, pulling up asks for the next page, and a patient picked in
 * MaintainPatientInfoActivity replaces the ids and reloads from page 0. mPageData mirrors the
 * adapter's rows so that item clicks can be mapped back to records.
 */
package com.bellalia.dgrouppatient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.MedicalRecordFolderAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserData;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserResponse;
import com.bellalia.dgrouppatient.http.bean.MedicalRecordDetails;
import com.bellalia.dgrouppatient.http.bean.MedicalRecordListResponse;
import com.bellalia.dgrouppatient.http.bean.PatientItem;
import com.bellalia.dgrouppatient.ui.consultation.PatientDetailNewActivity;
import com.bellalia.dgrouppatient.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/** 
* @ClassName: MedicalRecordFolderActivity 
* @Description: 病历夹
*/
public class MedicalRecordFolderActivity extends BaseActivity{
	
	/**
	 * Request codes that tell doInBackground, onSuccess and onFailure which of the two network
	 * calls is meant.
	 */
	private static final int GET_USER = 9001;
	private static final int GET_RECORD_LIST = 9002;
	/**
	 * Activity-result request code for the switch-patient screen, matched in onActivityResult.
	 */
	private static final int MEDICAL_RECORD_FOLDER = 10001;
	
	@Nullable
    @Bind(R.id.pull_refresh_listview)
    PullToRefreshListView mRefreshListView;
    private MedicalRecordFolderAdapter mMedicalRecordFolderAdapter;
    @Nullable
    @Bind(R.id.tv_subtitle)
    TextView mSubTitleTv;
    
    private List<FindByCreateUserData> mAllPatients;//所有患者
    private FindByCreateUserData mUserData;//主账号数据
    private List<MedicalRecordDetails.PageDataEntity> mPageData;//病例列表
    /**
     * Zero-based page number; page 0 means the list is replaced rather than appended to.
     */
    private int pageIndex = 0;// 分页
    /**
     * Sent as the page size and also passed to doPageInfo to decide whether more pages exist.
     */
    private int pageSize = 15;// 分页
    /**
     * mUserId and mPatientId are sent with every record-list request; they come from the main
     * account or from a switched patient.
     */
    private int mUserId;//主账号的userId
    private int mPatientId;//主账号的PatientId
	
	@Nullable
    @OnClick(R.id.back_btn) void onBackBtnClick() {
		finish();
    }
	@Nullable
    @OnClick(R.id.switch_patient_tv) void onSwitchPatientTvClick() {
		Intent intent2Next = new Intent(context,MaintainPatientInfoActivity.class);
		intent2Next.putExtra("fromActivity", "MedicalRecordFolderActivity");
		startActivityForResult(intent2Next, MEDICAL_RECORD_FOLDER);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because it binds mRefreshListView, which initEvent and the
		// response handlers use.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		this.setContentView(R.layout.activity_medical_record_folder);
		ButterKnife.bind(this);
		// BOTH enables the pull-down refresh and pull-up load-more callbacks set in initEvent.
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		View emptyView = CommonUitls.getEmptyView(context, "暂无病历数据");
		mRefreshListView.setEmptyView(emptyView);
		mMedicalRecordFolderAdapter = new MedicalRecordFolderAdapter(context);
		mRefreshListView.setAdapter(mMedicalRecordFolderAdapter);
	}
	
	/**
	 * Only the patient list is requested here; the record list waits until onSuccess has found the
	 * main account's ids.
	 */
	private void initData() {
		if(mDialog!=null){
			mDialog.show();
		}
		/*获取主账号数据*/
		this.request(GET_USER);
	}
	
	private void initEvent() {
		//下拉刷新上拉加载
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	pageIndex = 0;
            	if(mDialog!=null){
        			mDialog.show();
        		}
            	MedicalRecordFolderActivity.this.request(GET_RECORD_LIST);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// The index is raised before the request, and onFailure lowers it again, so a
            	// failed load of page 2 leaves pageIndex at 1 and the next pull retries page 2.
            	pageIndex++;
            	if(mDialog!=null){
        			mDialog.show();
        		}
            	MedicalRecordFolderActivity.this.request(GET_RECORD_LIST);
            }
        });
        // 点击病例跳转到病例详情
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracting one maps the clicked list position to an index in mPageData, so
				// position 1 opens the first record.
				MedicalRecordDetails.PageDataEntity pageDataEntity = mPageData.get(position - 1);
				// Ids are passed as strings: the current patient's id and the doctor id of the
				// clicked record.
				PatientDetailNewActivity.openUI(MedicalRecordFolderActivity.this, mPatientId+"", pageDataEntity.getDoctorId()+"", "MedicalRecordFolderActivity");
            }
        });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MEDICAL_RECORD_FOLDER:
			if(resultCode == RESULT_OK){//切换病人后更新当前数据
				// The picker returns a PatientItem under the "data" extra; its ids replace the
				// current ones and the list reloads from page 0.
				PatientItem item = (PatientItem) data.getSerializableExtra("data");
				mSubTitleTv.setText(item.userName + "的病历夹");
				mUserId = item.userId;
				mPatientId = item.id;
				pageIndex = 0;
				this.request(GET_RECORD_LIST);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		PatientAction action = new PatientAction(this);
		switch (requsetCode){
        	case GET_USER: 
        		// 获取所有患者列表
        		return action.findByCreateUser(); 
        	case GET_RECORD_LIST:
        		// 获取患者的病例列表
        		return action.getPatientIllcaseList(mUserId + "", mPatientId + "", pageIndex + "", pageSize + ""); 
		default:
			break;
		}
		return super.doInBackground(requsetCode);
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GET_USER:
			if(null != result) {
				FindByCreateUserResponse findByCreateUserResponse = (FindByCreateUserResponse) result;
				if(findByCreateUserResponse.isSuccess()) {
					mAllPatients = findByCreateUserResponse.getData();
					if(null != mAllPatients) {
						for (FindByCreateUserData singleUser : mAllPatients) {
							// The loop does not stop at a match, so if several entries have
							// relation "本人" the last one is used.
							if("本人".equals(singleUser.getRelation())) {
								mUserData = singleUser;
							}
						}
						if(null != mUserData) {
							mSubTitleTv.setText(mUserData.getUserName() + "的病历夹");
							mUserId = mUserData.getUserId();
							mPatientId = mUserData.getId();
							this.request(GET_RECORD_LIST);
							// Breaking here skips the dismissal below, so the dialog stays up
							// until the record-list response dismisses it.
							break;
						}
					}
				}
			}
			// Reached when the response is null, unsuccessful, has no data or has no "本人" entry,
			// so no record list is loaded.
			if(mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GET_RECORD_LIST:
            if (null != result) {
            	if(mDialog != null && mDialog.isShowing()) {
            		mDialog.dismiss();
            	}
            	MedicalRecordListResponse mMedicalRecordListResponse = (MedicalRecordListResponse) result;
                if (mMedicalRecordListResponse.isSuccess()) {
                	// A page-0 response replaces the list, so old rows are cleared before the new
                	// page is added.
                	if(pageIndex == 0) {
                		mMedicalRecordFolderAdapter.removeAll();
                	}
                	MedicalRecordDetails data = mMedicalRecordListResponse.getData();
                	List<MedicalRecordDetails.PageDataEntity> pageData = data.getPageData();
                	// 列表项与适配器中的全部数据保持一致
                	if(pageIndex == 0 || mPageData == null) {
                		mPageData = new ArrayList<MedicalRecordDetails.PageDataEntity>();
                	}
                	if(pageData != null) {
                		mPageData.addAll(pageData);
                	}
                    mMedicalRecordFolderAdapter.addData(pageData);
                    mMedicalRecordFolderAdapter.notifyDataSetChanged();
                    // 判断是否是最后一页
                    mMedicalRecordListResponse.doPageInfo(mRefreshListView, pageIndex + 1, mMedicalRecordListResponse.getData().getTotal(), pageSize);
                }
            }
            // Runs whether or not the response was usable, so the refresh indicator always stops.
            mRefreshListView.onRefreshComplete();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case GET_USER:
			if(mDialog != null && mDialog.isShowing()) {
        		mDialog.dismiss();
        	}
			break;
		case GET_RECORD_LIST:
			if(mDialog != null && mDialog.isShowing()) {
        		mDialog.dismiss();
        	}
			// Undoes the increment made by the pull-up, so the failed page is requested again next
			// time; page 0 is never pushed below zero.
			if(pageIndex > 0) {
				pageIndex--;
			}
			mRefreshListView.onRefreshComplete();
			break;

		default:
			break;
		}
	}
}
