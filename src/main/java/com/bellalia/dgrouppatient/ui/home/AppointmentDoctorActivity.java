/*
 * Lists doctors that can be booked, filtered by an area and a department that the user picks from
 * two-level dropdown panels. The area and department trees are parsed from bundled JSON assets and
 * fed to paired adapters: a first-level list, and a second list showing the chosen entry's
 * children. Picking a second-level entry stores its code or id in a field, resets paging and
 * reissues the doctor search, which reads those fields. Each request code is handled in
 * doInBackground, and its result is routed by the same code to onSuccess or onFailure. Tapping a
 * doctor first checks for an open guide consultation before opening the doctor's page.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.content.Intent;
import android.os.Bundle;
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
import com.bellalia.common.utils.ToastUtil;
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
import com.bellalia.dgrouppatient.http.bean.GroupDoctorBean;
import com.bellalia.dgrouppatient.http.bean.GroupDoctorResponse;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.dgrouppatient.utils.FileUtil;
import com.bellalia.dgrouppatient.widget.dialog.MessageDialog;
import com.bellalia.im.httppolling.activities.Patient2GuideChatActivity;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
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

/**
 * 预约医生
 */
public class AppointmentDoctorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
    
    private TextView tv_title;
    
    private TextView submit_txt;
    
    /**
     * Request codes shared by request(), doInBackground, onSuccess and onFailure; they must stay
     * distinct from one another so each switch routes a result to the right branch.
     */
    private final int GETAREA = 1699;
    
    private final int GETDEPARTMENT = 1700;
    
    private final int FIND_BOOK_DOCTOR = 1701;
    private final int GET_GUID_EXIST = 3006;
    /**
     * Set in onItemClick just before GET_GUID_EXIST is requested, then read when that result
     * arrives and by the dialog button, so it is null until a doctor row has been tapped.
     */
    private GroupDoctorBean clickBean;
    
    private OutPatientAdapter mAdapter;
    
    private AreaAdapter mAreadapter;
    private AreaMoreAdapter mAreaMoredapter;
    
    private DepartmentAdapter mDepartmentAdapter;
    private DepartmentMoreAdapter mDepartmentMoreAdapter;
    
    private PullToRefreshListView refreshlistview;
    
    private LinearLayout select_province_linear;
    private TextView select_province_txt;
    private ImageView select_province_img;
    
    private LinearLayout country_lay;
    private ListView country_main_view;
    private ListView country_more_view;
    /**
     * Selection sets handed to the area adapters; each click clears its set before adding, so each
     * holds at most one code.
     */
    private HashSet<String> hashset;
    private HashSet<String> moreHashSet;
    
    private LinearLayout department_lay;
    private ListView department_main_view;
    private ListView department_more_view;
    /**
     * Same single-selection sets for the department adapters, keyed by department id rather than
     * area code.
     */
    private HashSet<String> departHashSet;
    private HashSet<String> departMoreHashSet;
    
    private LinearLayout select_department_linear;
    private TextView select_department_txt;
    private ImageView select_department_img;
    
    /**
     * Tracks which dropdown panel is open; setAreaTxt and setDepartmentTxt each clear the other
     * flag, so at most one is true at a time.
     */
    private boolean isShowCountry = false;
    private boolean isShowDepartment = false;
    
    /**
     * Zero-based page for FIND_BOOK_DOCTOR: set to 0 on a new filter or pull-down, incremented on
     * pull-up, and stepped back on failure.
     */
    private int pageIndex = 0;
    
    private List<AreaModel> areaList;
    private List<DepartmentModel> departmentList;
    
    /**
     * Starts empty and is replaced only by a second-level area pick; passed unchanged to
     * findOrderDoctor.
     */
    private String areaCodeStr = "";
    
    private String specialistIdStr = "";
    
    /**
     * Inflated once in initView and installed as the list's empty view whenever the doctor search
     * leaves the adapter with no rows.
     */
    private View view;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before any request, because every result handler writes into adapters
        // and views created there.
        setContentView(R.layout.activity_outpatient);
        initView();
        request(GETAREA);
        request(GETDEPARTMENT);
        // Only the doctor search shows the progress dialog; the two asset loads run without it.
        mDialog.show();
        request(FIND_BOOK_DOCTOR);
    }
    private void initView() {
        hashset = new HashSet<String>();
        moreHashSet = new HashSet<String>();
        departHashSet = new HashSet<String>();
        departMoreHashSet = new HashSet<String>();
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("预约名医");
        
        submit_txt = (TextView) getViewById(R.id.submit_txt);
        submit_txt.setOnClickListener(this);

        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        mAdapter = new OutPatientAdapter(this,2);
        // Pauses image loading from the shared ImageLoader while the list scrolls and flings, so
        // rows scroll without loading images mid-motion.
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        
        // Its tv_empty text is clickable and, through onClick, leads to DoctorGroupActivity, the
        // same target as submit_txt.
        view = LayoutInflater.from(this).inflate(R.layout.appoint_layout_empty, null);
        TextView txtview = (TextView) view.findViewById(R.id.tv_empty);
        txtview.setOnClickListener(this);
        refreshlistview.setOnItemClickListener(this);
        // Only pull-down from the top is enabled here; onPullUpToRefresh handles the paging
        // direction.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setAdapter(mAdapter);
        
        select_province_linear = (LinearLayout) getViewById(R.id.select_province_linear);
        select_province_linear.setOnClickListener(this);
        select_department_linear = (LinearLayout) getViewById(R.id.select_department_linear);
        select_department_linear.setOnClickListener(this);
        
        select_province_txt = (TextView) getViewById(R.id.select_province_txt);
        select_province_img = (ImageView) getViewById(R.id.select_province_img);
        select_department_txt = (TextView) getViewById(R.id.select_department_txt);
        select_department_img = (ImageView) getViewById(R.id.select_department_img);
        
        country_lay = (LinearLayout) getViewById(R.id.country_lay);
        // The panel containers also take clicks, so tapping the panel area outside its lists
        // toggles the panel closed through onClick.
        country_lay.setOnClickListener(this);
        department_lay = (LinearLayout) getViewById(R.id.department_lay);
        department_lay.setOnClickListener(this);
        
        mAreadapter = new AreaAdapter(this);
        mAreaMoredapter = new AreaMoreAdapter(this);
        
        mDepartmentAdapter = new DepartmentAdapter(this);
        mDepartmentMoreAdapter = new DepartmentMoreAdapter(this);
        
        country_main_view = (ListView) getViewById(R.id.country_main_view);
        
        country_main_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // A first-level area tap only marks it selected and swaps the second column to
                // that entry's children; no search runs until a second-level entry is picked.
                // Indexing areaList by position works because areaList is the same list given to
                // mAreadapter.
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
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                 // Second-level pick: mark it, show its name on the header, close the panel, reset
                 // the header colour and arrow, then search.
                 moreHashSet.clear();
                 moreHashSet.add(mAreaMoredapter.getItem(position).getCode());
                 mAreaMoredapter.setHashset(moreHashSet);
                 select_province_txt.setText(mAreaMoredapter.getItem(position).getName());
                 isShowCountry = false;
                 country_lay.setVisibility(View.GONE);
                 // The chosen leaf code is kept in a field that the FIND_BOOK_DOCTOR request reads
                 // in doInBackground. pageIndex is reset so the new filter starts at the first page.
                 areaCodeStr = mAreaMoredapter.getItem(position).getCode();
                 pageIndex = 0;
                 mAreadapter.notifyDataSetChanged();
                 mAreaMoredapter.notifyDataSetChanged();
                 select_province_txt.setTextColor(getResources().getColor(R.color.text_black));
                 select_province_img.setImageResource(R.drawable.arrow_down_gray);
                 
                 mDialog.show();
                 request(FIND_BOOK_DOCTOR);
            }
        });
        
        department_main_view = (ListView) getViewById(R.id.department_main_view);
        department_main_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Mirrors the first-level area handler, using department ids and
                    // departmentList.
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Mirrors the second-level area handler, except that the chosen id is stored in
                // specialistIdStr.
                departMoreHashSet.clear();
                departMoreHashSet.add(mDepartmentMoreAdapter.getItem(position).getId());
                mDepartmentMoreAdapter.setHashset(departMoreHashSet);
                select_department_txt.setText(mDepartmentMoreAdapter.getItem(position).getName());
                isShowDepartment = false;
                department_lay.setVisibility(View.GONE);
                specialistIdStr  = mDepartmentMoreAdapter.getItem(position).getId();
                pageIndex = 0;
                mDepartmentAdapter.notifyDataSetChanged();
                mDepartmentMoreAdapter.notifyDataSetChanged();
                select_department_txt.setTextColor(getResources().getColor(R.color.text_black));
                select_department_img.setImageResource(R.drawable.arrow_down_gray);
                
                mDialog.show();
                request(FIND_BOOK_DOCTOR);
            }
        });
        // Adapters start empty and are filled by the GETAREA and GETDEPARTMENT results.
        country_main_view.setAdapter(mAreadapter);
        country_more_view.setAdapter(mAreaMoredapter);
        
        department_main_view.setAdapter(mDepartmentAdapter);
        department_more_view.setAdapter(mDepartmentMoreAdapter); 
    }
    
    
    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        // A new action is built on every call; only the FIND_BOOK_DOCTOR and GET_GUID_EXIST
        // branches use it.
        final PatientAction action = new PatientAction(this);
        switch (requsetCode) {
            case GETAREA:
                InputStream intput = null;
                try {
                    // On IOException the trace is printed and the case breaks out of the switch,
                    // so the request falls through to super.doInBackground for its result.
                    intput = context.getAssets().open("area.json");
                    String area=inputSteamToString(intput);
                    return JsonMananger.jsonToList(area, AreaModel.class);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed here rather than by inputSteamToString, whichever
                    // branch is taken.
                    FileUtil.closeQuietly(intput);
                }
                break;
                
            case GETDEPARTMENT:
                InputStream in = null;
                try {
                    in = context.getAssets().open("department.json");
                    String department=inputSteamToString(in);
                    return JsonMananger.jsonToList(department, DepartmentModel.class);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    FileUtil.closeQuietly(in);
                }
                break;
            case FIND_BOOK_DOCTOR:
                // Reads the filter fields and pageIndex at the moment it runs, so callers set them
                // before calling request(FIND_BOOK_DOCTOR).
                return action.findOrderDoctor(areaCodeStr,specialistIdStr,pageIndex);
            case GET_GUID_EXIST:
                return action.getGuidExist();
        }
        // Reached by request codes not handled above and by failed asset reads.
        return super.doInBackground(requsetCode);
    }
    
    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1, writing only the
     * count actually read; a 2500-byte asset comes through as 1024, 1024 and 452 bytes. Decoding
     * happens once, on the whole buffer, so a UTF-8 character split across two chunks is still
     * decoded correctly. The stream is left open.
     */
    public String inputSteamToString(InputStream in) throws IOException {
        ByteArrayOutputStream outStream=new ByteArrayOutputStream();
        byte[] data=new byte[1024];
        int count=-1;
        while((count=in.read(data,0,1024))!=-1)
            outStream.write(data, 0, count);
        return new String(outStream.toByteArray(),"UTF-8");
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode) {
            case GETAREA:
                if(result != null){
                    // The second column is preloaded with the first entry's children so the panel
                    // is not blank before any first-level tap; this needs a non-empty list, since
                    // get(0) is called.
                    areaList = (ArrayList<AreaModel>)result;
                    mAreadapter.setDataSet(areaList);
                    mAreaMoredapter.setDataSet(areaList.get(0).getChildren());
                    mAreadapter.notifyDataSetChanged();
                    mAreaMoredapter.notifyDataSetChanged();
                }
                break;
            case GETDEPARTMENT:
                if(result != null){
                    // Same preload as for areas, using the first department's children.
                    departmentList = (ArrayList<DepartmentModel>)result;
                    mDepartmentAdapter.setDataSet(departmentList);
                    mDepartmentMoreAdapter.setDataSet(departmentList.get(0).getChildren());
                    mDepartmentAdapter.notifyDataSetChanged();
                    mDepartmentMoreAdapter.notifyDataSetChanged();
                }
                break;
            case FIND_BOOK_DOCTOR:
                // Pull-to-refresh requests never show the dialog, so it is dismissed only if it is
                // actually showing.
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                if(result != null){
                    GroupDoctorResponse res = (GroupDoctorResponse) result;
                    if(res.isSuccess()){
                        // Page 0 replaces the list (new filter or pull-down); later pages are
                        // appended.
                        if(pageIndex == 0){
                            mAdapter.removeAll();
                        }
                        mAdapter.addData(res.getData().getPageData());
                        mAdapter.notifyDataSetChanged();
                        // Given a one-based page number, the total count and the page size of 15;
                        // for example, pageIndex 0 is passed as page 1.
                        res.doPageInfo(refreshlistview, pageIndex+1, res.getData().getTotal(), 15);
                        // With no rows the bottom button is hidden and the empty view, which has
                        // its own link to DoctorGroupActivity, takes its place.
                        if(mAdapter.getCount() == 0){
                           submit_txt.setVisibility(View.GONE);
                            refreshlistview.setEmptyView(view);
                        }else{
                            submit_txt.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Runs even when the result is null or unsuccessful, so the pull spinner always
                // stops.
                refreshlistview.onRefreshComplete();
                break;
            case GET_GUID_EXIST:
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                if(result != null ){
                    GroupInfo2Bean res = (GroupInfo2Bean) result;
                    // Success opens the doctor's info page with the tapped doctor as friendId and
                    // the current user as ownerId, using "" as the stored-id fallback.
                    if(res.isSuccess()){
                        Intent clinicIntent = new Intent(this, DoctorInfoActivity.class);
                        clinicIntent.putExtra("friendId", clickBean.getDoctorId());
                        clinicIntent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
                        startActivity(clinicIntent);
                        
                    }else{
                       // A failure that carries a group id means a consultation is still open, so
                       // a dialog offers to view it; any other failure shows the server message.
                       if(res.data != null && res.data.gid != null){
                           showMesageDialog(res.data.gname,res.data.gid,"");
                       }else{
                           ToastUtil.showToast(context, res.resultMsg);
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
            case FIND_BOOK_DOCTOR:
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                refreshlistview.onRefreshComplete();
                // pageIndex was already advanced before the failed request, so stepping it back
                // lets the next pull-up request the same page again; for example, page 2 fails,
                // pageIndex goes back to 1, and the next pull-up asks for page 2 again. The guard
                // keeps it from going below zero.
                if(pageIndex > 0){
                    pageIndex--;
                }
                // Keeps the bottom button and empty view consistent with whatever rows are still
                // in the adapter.
                if(mAdapter.getCount() == 0){
                    submit_txt.setVisibility(View.GONE);
                    refreshlistview.setEmptyView(view);
                }else{
                    submit_txt.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
    
    
    private void showMesageDialog(final String name, final String gid,  String orderId) {
        // Only the first button has a listener; it opens the guide chat for the given group and
        // the tapped doctor.
        final MessageDialog messageDialog = new MessageDialog(this, null, "查看咨询", "取消", "您还有未结束的导医咨询，请查看。有需要找其他医生可以结束咨询后再次下单。");
        messageDialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Patient2GuideChatActivity.openUI(AppointmentDoctorActivity.this, name, gid, clickBean.getDoctorId(), "");
            }
        });
        messageDialog.show();
    }
    
    public void onLeftClick(View view) {
        finish();
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads from the first page without the progress dialog; onSuccess then
        // replaces the rows.
        pageIndex = 0;
        request(FIND_BOOK_DOCTOR);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the request; onFailure undoes the step if the page fails to load.
        pageIndex ++;
        request(FIND_BOOK_DOCTOR);
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The list's item positions are offset by one relative to the adapter data, so the first
        // doctor arrives as position 1 and maps to index 0.
        clickBean = mAdapter.getDataSet().get(position - 1);
        mDialog.show();
        // The doctor page is not opened directly; the GET_GUID_EXIST result decides between
        // opening it and offering the open consultation.
        request(GET_GUID_EXIST);
    }
    
    @Override
    public void onClick(View v) {
        // Opening one panel closes the other, so each branch also resets the other header to its
        // closed colour and arrow.
        switch(v.getId()) {
            // Both this button and the empty view's text replace this screen with
            // DoctorGroupActivity.
            case R.id.submit_txt:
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
            // A tap on the open area panel's container reaches setAreaTxt, which closes it because
            // isShowCountry is true.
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
        }
    }

    /**
     * Toggles the department panel and its header styling; the area panel is always closed
     * afterwards, whichever way the toggle went.
     */
    private void setDepartmentTxt() {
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
    /**
     * Counterpart of setDepartmentTxt for the area panel; it always leaves the department panel
     * closed.
     */
    private void setAreaTxt() {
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
        // While either panel is open, the key press only closes both panels and resets both
        // headers, and returns true so the base handler never sees it; with no panel open the
        // event passes to the base class.
        if (isShowCountry || isShowDepartment) {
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
    
}
