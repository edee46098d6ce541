/*
 * Shows a pageable list of doctors on duty today, filtered by a two-level area picker and a
 * two-level department picker. onCreate loads both picker trees from bundled JSON assets and
 * requests the first page of doctors. Every load goes through the base class's request,
 * doInBackground, onSuccess and onFailure methods, keyed by an int request code. Picking a leaf in
 * either picker stores its code or id in areaCodeStr or specialistIdStr, resets pageIndex to 0 and
 * queries again. Tapping a doctor chains two requests, the doctor intro and then the order status,
 * and ends in either a chat prompt or the doctor info screen.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.AreaAdapter;
import com.bellalia.dgrouppatient.adapter.AreaMoreAdapter;
import com.bellalia.dgrouppatient.adapter.DepartmentAdapter;
import com.bellalia.dgrouppatient.adapter.DepartmentMoreAdapter;
import com.bellalia.dgrouppatient.adapter.OutPatientAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.Area;
import com.bellalia.dgrouppatient.http.bean.AreaModel;
import com.bellalia.dgrouppatient.http.bean.DepartmentModel;
import com.bellalia.dgrouppatient.http.bean.Dept;
import com.bellalia.dgrouppatient.http.bean.DoctorIntroResponse;
import com.bellalia.dgrouppatient.http.bean.GroupDoctorBean;
import com.bellalia.dgrouppatient.http.bean.GroupDoctorResponse;
import com.bellalia.dgrouppatient.http.bean.OrderStatusResponse;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.widget.dialog.MessageDialog;
import com.bellalia.im.httppolling.activities.Patient2DoctorTreatChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OutPatientActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

	private TextView tv_title,submit_txt;
	private PullToRefreshListView refreshlistview;
	private OutPatientAdapter mAdapter;
	private ListView country_main_view,country_more_view,department_main_view,department_more_view;
	private View view;

	/**
	 * Request codes passed to request() and matched in doInBackground, onSuccess and onFailure, so
	 * each value must differ from the others.
	 */
	private final int GETAREA = 1699;
	private final int GETDEPARTMENT = 1700;
	private final int FIND_ONDUTY_TODAY = 1701;
	private final int GET_DOCTOR_INTRO_CODE = 3003;
	private final int GET_ORDER_STATUS = 3005;
	private LinearLayout select_province_linear,select_department_linear,country_lay,department_lay;
	private AreaMoreAdapter mAreaMoredapter;
	private AreaAdapter mAreadapter;
	private DepartmentAdapter mDepartmentAdapter;
	private DepartmentMoreAdapter mDepartmentMoreAdapter;
	/**
	 * Selection sets for the four picker columns; each click clears its set before adding, so
	 * every set holds at most one code or id for the adapter to highlight.
	 */
	private HashSet<String> hashset;
	private HashSet<String> moreHashSet;
	private HashSet<String> departHashSet;
	private HashSet<String> departMoreHashSet;
	private TextView select_province_txt;
	private TextView select_department_txt;
	private ImageView select_province_img;
	private ImageView select_department_img;
	/**
	 * Open state of the two dropdown panels; setAreaTxt and setDepartmentTxt each force the other
	 * flag to false, so at most one panel is open.
	 */
	private boolean isShowCountry = false;
	private boolean isShowDepartment = false;
	private List<AreaModel> areaList;
	private List<DepartmentModel> departmentList;
	/**
	 * Zero-based page sent to findOnDutyToday; 0 also tells onSuccess to replace the list rather
	 * than append to it.
	 */
	private int pageIndex=0;
	/**
	 * Filters start empty and are sent as they are, so the first query runs with no area or
	 * department chosen.
	 */
	private String areaCodeStr = "";
	private String specialistIdStr = "";
	/**
	 * Doctor tapped last; the intro request, the order status request and the chat dialog all read
	 * it, so onItemClick must set it before those requests run.
	 */
	private GroupDoctorBean clickBean;
	private long onLinePrice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outpatient);
		initView();
		request(GETAREA);
		request(GETDEPARTMENT);
		// Only the doctor query shows the progress dialog, since only its onSuccess and onFailure
		// branches dismiss it.
		mDialog.show();
		request(FIND_ONDUTY_TODAY);
	}

	private void initView() {
		// Sets are created before the click listeners below, which clear and fill them.
		hashset = new HashSet<String>();
		moreHashSet = new HashSet<String>();
		departHashSet = new HashSet<String>();
		departMoreHashSet = new HashSet<String>();
		
		tv_title = (TextView)getViewById(R.id.tv_title);
		tv_title.setText("今日门诊");
		submit_txt = (TextView)getViewById(R.id.submit_txt);
		submit_txt.setOnClickListener(this);
		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		mAdapter = new OutPatientAdapter(this,1);
		
		// Image loading pauses while the list is scrolled or flung.
		refreshlistview.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		// Inflated once and attached as the empty view only when a result leaves the list with no
		// rows; tapping its tv_empty goes to DoctorGroupActivity.
		view = LayoutInflater.from(this).inflate(R.layout.common_layout_empty, null);
		TextView txtview = (TextView)view.findViewById(R.id.tv_empty);
		txtview.setOnClickListener(this);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setAdapter(mAdapter);
		select_province_linear = (LinearLayout)getViewById(R.id.select_province_linear);
		select_province_linear.setOnClickListener(this);
		select_department_linear = (LinearLayout)getViewById(R.id.select_department_linear);
		select_department_linear.setOnClickListener(this);
		select_province_txt = (TextView)getViewById(R.id.select_province_txt);
		select_province_img = (ImageView)getViewById(R.id.select_province_img);
		select_department_txt = (TextView)getViewById(R.id.select_department_txt);
		select_department_img = (ImageView)getViewById(R.id.select_department_img);
		country_lay = (LinearLayout)getViewById(R.id.country_lay);
		country_lay.setOnClickListener(this);
		department_lay = (LinearLayout)getViewById(R.id.department_lay);
		department_lay.setOnClickListener(this);
		mAreadapter = new AreaAdapter(OutPatientActivity.this);
		mAreaMoredapter = new AreaMoreAdapter(OutPatientActivity.this);
		mDepartmentAdapter = new DepartmentAdapter(OutPatientActivity.this);
		mDepartmentMoreAdapter = new DepartmentMoreAdapter(OutPatientActivity.this);
		country_main_view = (ListView) getViewById(R.id.country_main_view);
		country_main_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// A click in the left area column only swaps the right column's data; no query
				// runs until a leaf is chosen. position indexes areaList directly because the
				// adapter was given that same list.
				hashset.clear();
				hashset.add(mAreadapter.getItem(position).getCode());
				mAreadapter.setHashset(hashset);
				mAreaMoredapter.setDataSet(areaList.get(position).getChildren());
				mAreadapter.notifyDataSetChanged();
				mAreaMoredapter.notifyDataSetChanged();
			}
		});
		country_more_view = (ListView) getViewById(R.id.country_more_view);
		country_more_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// A leaf click commits the area filter: it updates the header label, closes the
				// panel, and queries again from page 0.
				moreHashSet.clear();
				moreHashSet.add(mAreaMoredapter.getItem(position).getCode());
				mAreaMoredapter.setHashset(moreHashSet);
				
				select_province_txt.setText(mAreaMoredapter.getItem(position).getName());
				isShowCountry = false;
				country_lay.setVisibility(View.GONE);
				areaCodeStr = mAreaMoredapter.getItem(position).getCode();
				// Resetting to 0 makes onSuccess clear the old rows before adding the new filter's
				// results.
				pageIndex = 0;
				mAreadapter.notifyDataSetChanged();
				mAreaMoredapter.notifyDataSetChanged();
				
				select_province_txt.setTextColor(getResources().getColor(R.color.text_black));
				select_province_img.setImageResource(R.drawable.arrow_down_gray);
				mDialog.show();
				request(FIND_ONDUTY_TODAY);
			}
		});
		
		department_main_view = (ListView) getViewById(R.id.department_main_view);
		department_main_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// Same as the area column, but department entries are keyed by getId rather than
				// getCode.
				departHashSet.clear();
				departHashSet.add(mDepartmentAdapter.getItem(position).getId());
				mDepartmentAdapter.setHashset(departHashSet);
				mDepartmentMoreAdapter.setDataSet(departmentList.get(position).getChildren());
				mDepartmentAdapter.notifyDataSetChanged();
				mDepartmentMoreAdapter.notifyDataSetChanged();
			}
		});
		department_more_view = (ListView) getViewById(R.id.department_more_view);
		department_more_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// Commits the department filter the same way the area leaf does, storing the id in
				// specialistIdStr.
				departMoreHashSet.clear();
				departMoreHashSet.add(mDepartmentMoreAdapter.getItem(position).getId());
				mDepartmentMoreAdapter.setHashset(departMoreHashSet);
				
				select_department_txt.setText(mDepartmentMoreAdapter.getItem(position).getName());
				isShowDepartment = false;
				department_lay.setVisibility(View.GONE);
				specialistIdStr = mDepartmentMoreAdapter.getItem(position).getId();
				pageIndex = 0;
				mDepartmentAdapter.notifyDataSetChanged();
				mDepartmentMoreAdapter.notifyDataSetChanged();
				
				select_department_txt.setTextColor(getResources().getColor(R.color.text_black));
				select_department_img.setImageResource(R.drawable.arrow_down_gray);
				mDialog.show();
				request(FIND_ONDUTY_TODAY);
			}
		});
		
		country_main_view.setAdapter(mAreadapter);
		country_more_view.setAdapter(mAreaMoredapter);
		
		department_main_view.setAdapter(mDepartmentAdapter);
		department_more_view.setAdapter(mDepartmentMoreAdapter);
	}


	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		PatientAction action = new PatientAction(this);
		switch (requsetCode) {
		case GETAREA:
			try {
				// The stream is closed in finally even if reading fails; an IOException is printed
				// and falls through to break, so the result comes from super.doInBackground.
				InputStream intput = context.getAssets().open("area.json");
				String area;
				try {
					area = inputSteamToString(intput);
				} finally {
					intput.close();
				}
				return JsonMananger.jsonToList(area,AreaModel.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case GETDEPARTMENT:
			try {
				InputStream intput = context.getAssets().open("department.json");
				String department;
				try {
					department = inputSteamToString(intput);
				} finally {
					intput.close();
				}
				return JsonMananger.jsonToList(department,DepartmentModel.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case FIND_ONDUTY_TODAY:
			// Sends the current filters and page; both filters are empty strings until the user
			// picks one.
			return action.findOnDutyToday(areaCodeStr, specialistIdStr, pageIndex);
		case GET_DOCTOR_INTRO_CODE:
			return action.getDoctorIntroInfo(clickBean.getDoctorId());
		case GET_ORDER_STATUS:
			return action.getOrderByDoctorAndUser(clickBean.getDoctorId(),UserSp.getInstance(context).getUserId(""));
		}
		return super.doInBackground(requsetCode);
	}
	/**
	 * Reads in 1024-byte chunks until read returns -1, then decodes the whole buffer as UTF-8 at
	 * once, so a multibyte character split across two chunks still decodes correctly. The caller
	 * closes the stream.
	 */
	public String inputSteamToString(InputStream in) throws IOException {
		ByteArrayOutputStream outStream =new ByteArrayOutputStream();
		byte[] data =new byte[1024];
		int count = -1;
		while((count = in.read(data,0,1024)) != -1)
			outStream.write(data, 0, count);
	 
		return new String(outStream.toByteArray(),"UTF-8");
	}
	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		switch (requestCode) {
		case GETDEPARTMENT:
			if(result!=null){
				// The first department's children fill the right column by default, before the
				// user touches the left column.
				departmentList = (ArrayList<DepartmentModel>)result;
				mDepartmentAdapter.setDataSet(departmentList);
				mDepartmentMoreAdapter.setDataSet(departmentList.get(0).getChildren());
				mDepartmentAdapter.notifyDataSetChanged();
				mDepartmentMoreAdapter.notifyDataSetChanged();
			}
			
			break;
		case GETAREA:
			if(result!=null){
				// Same setup as the department tree: the first area's children are shown in the
				// right column by default.
				areaList = (ArrayList<AreaModel>)result;
				mAreadapter.setDataSet(areaList);
				mAreaMoredapter.setDataSet(areaList.get(0).getChildren());
				mAreadapter.notifyDataSetChanged();
				mAreaMoredapter.notifyDataSetChanged();
				
			}
			
			break;
		case FIND_ONDUTY_TODAY:
			 // The progress dialog is dismissed whether or not the result is usable.
			 if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			if(result!=null){
				GroupDoctorResponse res = (GroupDoctorResponse) result;
				if (res.isSuccess()){
					// Page 0 replaces the rows and later pages append. For example, a filter
					// change sends page 0 and clears the list, and a pull-up then sends page 1 and
					// adds to it.
					if (pageIndex == 0) {
						mAdapter.removeAll();
					}
					mAdapter.addData(res.getData().getPageData());
					mAdapter.notifyDataSetChanged();
					// doPageInfo gets a one-based page number, so pageIndex 0 is passed as 1,
					// together with the total from the response.
					res.doPageInfo(refreshlistview, pageIndex + 1, res.getData().getTotal(), 15);
					// The submit button is hidden and the empty view attached only when the
					// adapter holds no rows at all, so an empty later page leaves earlier rows in
					// place.
					if(mAdapter.getCount()==0){
						submit_txt.setVisibility(View.GONE);
						refreshlistview.setEmptyView(view);
					}else{
						submit_txt.setVisibility(View.VISIBLE);
					}
				}
			}
			// Called even for null or unsuccessful results so the pull indicator always stops.
			refreshlistview.onRefreshComplete();
			break;
		case GET_DOCTOR_INTRO_CODE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				DoctorIntroResponse res = (DoctorIntroResponse) result;
				if (res.isSuccess()) {
					String isOnLineStr = res.getData().getOnLineState();
					// The chain continues only when the online state is "1"; any other value ends
					// it with the dialog dismissed and no navigation.
					if (!TextUtils.isEmpty(isOnLineStr)&& "1".equals(isOnLineStr)) {
						String isFreeStr = res.getData().getIsFree();
						if (!TextUtils.isEmpty(isFreeStr)&& "true".equals(isFreeStr)) {
							// A free doctor records a price of 0; otherwise the price from the
							// intro response is stored.
							onLinePrice = 0;
						} else {
							onLinePrice = res.getData().getPrice();
						}
						// Second request of the chain, made for the same clickBean. The dialog
						// dismissed above is not shown again for it.
						request(GET_ORDER_STATUS);
					} 
				}
			}
			break;
		case GET_ORDER_STATUS:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				OrderStatusResponse res = (OrderStatusResponse) result;
				if (res.isSuccess()) {
					// For status "2" or "3" the user is asked whether to open the existing chat.
					// Any other status, or no data, opens DoctorInfoActivity with the doctor as
					// friendId and the current user as ownerId.
					if (res.getData() != null&&(res.getData().getOrderStatus().equals("2")||res.getData().getOrderStatus().equals("3"))) {
						showMesageDialog(clickBean.getDoctorName(), res.getData().getGid(),res.getData().getOrderId());
					} else {
						Intent clinicIntent = new Intent(this,DoctorInfoActivity.class);
						clinicIntent.putExtra("friendId", clickBean.getDoctorId());
						clinicIntent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
						startActivity(clinicIntent);
					}

				}
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		 switch (requestCode) {
		case FIND_ONDUTY_TODAY:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			refreshlistview.onRefreshComplete();
			// Undoes the increment from onPullUpToRefresh so the next pull-up asks for the same
			// page again. For example, if page 2 fails, pageIndex goes back to 1 and the next
			// pull-up retries 2. Page 0 is never lowered below 0.
			if (pageIndex > 0) {
				pageIndex--;
			}
			// Same empty-list handling as onSuccess, so a failed first load still shows the empty
			// view.
			if(mAdapter.getCount()==0){
				submit_txt.setVisibility(View.GONE);
				refreshlistview.setEmptyView(view);
			}else{
				submit_txt.setVisibility(View.VISIBLE);
			}
			break;
		case GET_DOCTOR_INTRO_CODE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			break;
		case GET_ORDER_STATUS:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
		
	}
	public void onLeftClick(View view){
		finish();
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// A pull-down always reloads from the first page with the current filters.
		pageIndex = 0;
		request(FIND_ONDUTY_TODAY);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// The page is incremented before the request; onFailure rolls it back if the load fails.
		pageIndex++;
		request(FIND_ONDUTY_TODAY);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position minus one is used as the index into the adapter's data, so position 1
		// maps to the first doctor.
		clickBean = mAdapter.getDataSet().get(position-1);
		mDialog.show();
        //判断是否出诊 ，出诊才查状态
        request(GET_DOCTOR_INTRO_CODE);
	}

	@Override
	public void onClick(View v) {
		// Header taps toggle their own panel and reset the other header's colour and arrow. A tap
		// on an open panel's backdrop (country_lay, department_lay) goes through the same toggle
		// and so closes it.
		switch (v.getId()) {
		case R.id.submit_txt:
			// finish removes this screen, so back does not return here from DoctorGroupActivity.
			Intent intent = new Intent(this,DoctorGroupActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.select_province_linear:
			setAreaTxt();
			select_department_txt.setTextColor(getResources().getColor(R.color.text_black));
			select_department_img.setImageResource(R.drawable.arrow_down_gray);
			break;
		case R.id.select_department_linear:
			setDepartmentTxt();
			select_province_txt.setTextColor(getResources().getColor(R.color.text_black));
			select_province_img.setImageResource(R.drawable.arrow_down_gray);
			break;
		case R.id.country_lay:
			setAreaTxt();
			select_department_txt.setTextColor(getResources().getColor(R.color.text_black));
			select_department_img.setImageResource(R.drawable.arrow_down_gray);
			break;
		case R.id.department_lay:
			setDepartmentTxt();
			select_province_txt.setTextColor(getResources().getColor(R.color.text_black));
			select_province_img.setImageResource(R.drawable.arrow_down_gray);
			break;
		case R.id.tv_empty:
		 Intent intents = new Intent(this,DoctorGroupActivity.class);
		startActivity(intents);
		 finish();
	
			break;
		default:
			break;
		}
	}
	
	private void setDepartmentTxt(){
		// Toggles the department panel's visibility, label colour and arrow. The area panel is
		// always closed afterwards, but its header styling is reset by the caller.
		if(isShowDepartment){
			isShowDepartment = false;
			department_lay.setVisibility(View.GONE);
			select_department_txt.setTextColor(getResources().getColor(R.color.text_black));
			select_department_img.setImageResource(R.drawable.arrow_down_gray);
		}else{
			isShowDepartment = true;
			department_lay.setVisibility(View.VISIBLE);
			select_department_txt.setTextColor(getResources().getColor(R.color.blue_24b2ce));
			select_department_img.setImageResource(R.drawable.arrow_up_blue);
		}
		isShowCountry = false;
		country_lay.setVisibility(View.GONE);
	}
	
	private void setAreaTxt(){
		// Mirror of setDepartmentTxt for the area panel; it always closes the department panel.
		if(isShowCountry){
			isShowCountry = false;
			country_lay.setVisibility(View.GONE);
			select_province_txt.setTextColor(getResources().getColor(R.color.text_black));
			select_province_img.setImageResource(R.drawable.arrow_down_gray);
		}else{
			isShowCountry = true;
			country_lay.setVisibility(View.VISIBLE);
			select_province_txt.setTextColor(getResources().getColor(R.color.blue_24b2ce));
			select_province_img.setImageResource(R.drawable.arrow_up_blue);
		}
		isShowDepartment = false;
		department_lay.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While either panel is open, any key press closes both panels, restores both headers, and
		// consumes the event so the activity stays open.
		if(isShowCountry || isShowDepartment){
			isShowCountry = false;
			country_lay.setVisibility(View.GONE);
			isShowDepartment = false;
			department_lay.setVisibility(View.GONE);
			select_province_txt.setTextColor(getResources().getColor(R.color.text_black));
			select_province_img.setImageResource(R.drawable.arrow_down_gray);
			select_department_txt.setTextColor(getResources().getColor(R.color.text_black));
			select_department_img.setImageResource(R.drawable.arrow_down_gray);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 
	 * @param name 医生的名字
	 * @param gid 群id
	 */
	private void showMesageDialog(final String name, final String gid,
			final String orderId) {
		// This local dialog shadows the progress dialog field, so that field is left untouched.
		MessageDialog mDialog = new MessageDialog(this, "您正在咨询该医生，是否查看？");
		mDialog.setBtn1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// name, gid and orderId are fixed when the dialog is built, but clickBean is read
				// when the button is tapped.
				Patient2DoctorTreatChatActivity.openUI(OutPatientActivity.this, name, gid, clickBean.getDoctorId(), orderId);

			}
		});
		mDialog.show();
	}
}
