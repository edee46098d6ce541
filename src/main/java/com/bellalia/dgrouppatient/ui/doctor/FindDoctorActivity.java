/*
 * Shows a pageable list of doctors for an order and lets the user narrow it with three toggle
 * filters: city, hospital and job title. The filter states live in mapFindDoctorType. Each toggle,
 * pull-down or pull-up sets the page index and calls getDoctorData, which sends the order ID, the
 * three flags and the page to DoctorServiceMode. Replies come back through onResult: funcid 2
 * carries a page of doctors that is appended to mListData, and funcid 3 carries the outcome of the
 * guide-help request sent by the submit button. Tapping a doctor opens DoctorInfoActivity in
 * appointment mode with the same group and order IDs.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.FindDoctorAdapter;
import com.bellalia.dgrouppatient.http.bean.FindDoctorBean;
import com.bellalia.dgrouppatient.mode.DoctorServiceMode;
import com.bellalia.dgrouppatient.mode.OnResponse;
import com.bellalia.dgrouppatient.utils.volley.Result;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindDoctorActivity extends BaseActivity implements View.OnClickListener, OnResponse,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Message code sent through mObserverUtil, tagged with this class, when the guide-help request
     * succeeds, just before this screen finishes.
     */
    public final static int observer_msg_what_popuwindow_dismiss = 123;

    private static final String TAG = FindDoctorActivity.class.getSimpleName();

    /**
     * Created in initData with this activity as both context and OnResponse listener, so request
     * results land in onResult; its pending requests are cancelled in onDestroy.
     */
    private DoctorServiceMode mDoctorServiceMode;

    private Button back_btn;
    private TextView title;
    private PullToRefreshListView mLvDoctor;
    private TextView mTvSubmit;
    private TextView mTvCity, mTvHospital, mTvJobTitle;

    /**
     * Filter flags keyed "isCity", "isHospital" and "isTitle". All three are put in initData
     * before the first request, so the unboxing reads in getDoctorData never meet a missing key.
     */
    private HashMap<String, Boolean> mapFindDoctorType = new HashMap<>();
    private FindDoctorAdapter mAdapter;

    private String mStrGroupID = "";
    private String mStrOrderID = "";
    private String mStrDoctorID = "";
    /**
     * Zero-based page number sent with each request; it is reset to 0 whenever the list is rebuilt
     * and raised by one for each pull-up.
     */
    private int mPageIndex = 0;
    private int mPageSize = 10;

    /**
     * All doctors loaded so far across pages; each new page is appended and the whole list is
     * handed to the adapter.
     */
    private List<FindDoctorBean> mListData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_doctor);

        initView();
        initData();
    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.back_btn);
        title = (TextView) findViewById(R.id.title);
        mLvDoctor = (PullToRefreshListView) findViewById(R.id.lvDoctor);

        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvCity = (TextView) findViewById(R.id.tvCity);
        mTvHospital = (TextView) findViewById(R.id.tvHospital);
        mTvJobTitle = (TextView) findViewById(R.id.tvJobTitle);

        back_btn.setOnClickListener(this);
        findViewById(R.id.right_menu).setVisibility(View.GONE);
        title.setText("找医生");

        mTvCity.setOnClickListener(this);
        mTvHospital.setOnClickListener(this);
        mTvJobTitle.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);

        // City and job title start selected, with blue text and a blue icon, while hospital starts
        // gray; this matches the flags put in initData.
        mTvCity.setSelected(true);
        mTvCity.setTextColor(getResources().getColor(R.color.blue_24b2ce));
        Drawable imgCity = getResources().getDrawable(R.drawable.city_blue);
        // setCompoundDrawables needs bounds on the drawable, so they are set to its own minimum
        // size first.
        imgCity.setBounds(0, 0, imgCity.getMinimumWidth(), imgCity.getMinimumHeight());
        mTvCity.setCompoundDrawables(imgCity, null, null, null);

        mTvJobTitle.setSelected(true);
        mTvJobTitle.setTextColor(getResources().getColor(R.color.blue_24b2ce));
        Drawable imgID = getResources().getDrawable(R.drawable.id_blue);
        imgID.setBounds(0, 0, imgID.getMinimumWidth(), imgID.getMinimumHeight());
        mTvJobTitle.setCompoundDrawables(imgID, null, null, null);

        mTvHospital.setTextColor(getResources().getColor(R.color.gray_time_text));

    }

    private void initData() {
        mDoctorServiceMode = new DoctorServiceMode(this, this);
        mAdapter = new FindDoctorAdapter(this);

        // BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the next
        // page; these are handled by onPullDownToRefresh and onPullUpToRefresh.
        mLvDoctor.setMode(PullToRefreshBase.Mode.BOTH);
        mLvDoctor.setAdapter(mAdapter);
        mLvDoctor.setOnItemClickListener(this);
        mLvDoctor.setOnRefreshListener(this);
        // Pauses image loading while the list is scrolled or flung, so image work does not compete
        // with scrolling.
        mLvDoctor.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true,
                true));

        // IDs passed in by the caller: orderId goes into every search, and groupId and orderId are
        // carried into the guide-help request and the doctor detail screen.
        mStrGroupID = getIntent().getStringExtra("groupId");
        mStrOrderID = getIntent().getStringExtra("orderId");
        mStrDoctorID = getIntent().getStringExtra("doctorId");

        mapFindDoctorType.put("isCity", true);
        mapFindDoctorType.put("isHospital", false);
        mapFindDoctorType.put("isTitle", true);
        getDoctorData();
    }

    private void getDoctorData() {

        // The request is built from the map, not from the views' selected state, so each toggle in
        // onClick must update both.
        boolean isCity = mapFindDoctorType.get("isCity");
        boolean isHospital = mapFindDoctorType.get("isHospital");
        boolean isTitle = mapFindDoctorType.get("isTitle");

        mDoctorServiceMode.findDoctor(mStrOrderID, isCity, isHospital, isTitle, mPageIndex,
                mPageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tvSubmit:
                // Sends the guide-help request for this group and order; its reply arrives in
                // onResult with funcid 3.
                mDoctorServiceMode.DoctorGuideHelp(mStrGroupID, mStrOrderID);
                break;
            case R.id.tvCity:
                // Each filter flips its selected state, text color, icon and map flag together. It
                // then clears the loaded list and restarts at page 0, so rows from the old filter
                // are not mixed with the new ones.
                if (mTvCity.isSelected()) {
                    mTvCity.setSelected(false);
                    mTvCity.setTextColor(getResources().getColor(R.color.gray_time_text));
                    Drawable imgCity = getResources().getDrawable(R.drawable.city);
                    imgCity.setBounds(0, 0, imgCity.getMinimumWidth(), imgCity.getMinimumHeight());
                    mTvCity.setCompoundDrawables(imgCity, null, null, null);
                    mapFindDoctorType.put("isCity", false);
                } else {
                    mTvCity.setSelected(true);
                    mTvCity.setTextColor(getResources().getColor(R.color.blue_24b2ce));
                    Drawable imgCity = getResources().getDrawable(R.drawable.city_blue);
                    imgCity.setBounds(0, 0, imgCity.getMinimumWidth(), imgCity.getMinimumHeight());
                    mTvCity.setCompoundDrawables(imgCity, null, null, null);
                    mapFindDoctorType.put("isCity", true);
                }
                mListData.clear();
                mPageIndex = 0;
                getDoctorData();
                break;
            case R.id.tvHospital:
                if (mTvHospital.isSelected()) {
                    mTvHospital.setSelected(false);
                    mTvHospital.setTextColor(getResources().getColor(R.color.gray_time_text));
                    Drawable imgHospital = getResources().getDrawable(R.drawable.hospital);
                    imgHospital.setBounds(0, 0, imgHospital.getMinimumWidth(),
                            imgHospital.getMinimumHeight());
                    mTvHospital.setCompoundDrawables(imgHospital, null, null, null);
                    mapFindDoctorType.put("isHospital", false);
                } else {
                    mTvHospital.setSelected(true);
                    mTvHospital.setTextColor(getResources().getColor(R.color.blue_24b2ce));
                    Drawable imgHospital = getResources().getDrawable(R.drawable.hospital_blue);
                    imgHospital.setBounds(0, 0, imgHospital.getMinimumWidth(),
                            imgHospital.getMinimumHeight());
                    mTvHospital.setCompoundDrawables(imgHospital, null, null, null);
                    mapFindDoctorType.put("isHospital", true);
                }
                mListData.clear();
                mPageIndex = 0;
                getDoctorData();
                break;
            case R.id.tvJobTitle:
                if (mTvJobTitle.isSelected()) {
                    mTvJobTitle.setSelected(false);
                    mTvJobTitle.setTextColor(getResources().getColor(R.color.gray_time_text));
                    Drawable imgID = getResources().getDrawable(R.drawable.id);
                    imgID.setBounds(0, 0, imgID.getMinimumWidth(), imgID.getMinimumHeight());
                    mTvJobTitle.setCompoundDrawables(imgID, null, null, null);
                    mapFindDoctorType.put("isTitle", false);
                } else {
                    mTvJobTitle.setSelected(true);
                    mTvJobTitle.setTextColor(getResources().getColor(R.color.blue_24b2ce));
                    Drawable imgID = getResources().getDrawable(R.drawable.id_blue);
                    imgID.setBounds(0, 0, imgID.getMinimumWidth(), imgID.getMinimumHeight());
                    mTvJobTitle.setCompoundDrawables(imgID, null, null, null);
                    mapFindDoctorType.put("isTitle", true);
                }
                mListData.clear();
                mPageIndex = 0;
                getDoctorData();
                break;
        }
    }

    @Override
    public void onResult(Object object, int funcid) {
        // A null result counts as a failure. For a doctor page the pull-up increment is undone, so
        // the next pull-up asks for the same page again: a failed request for page 1 returns
        // mPageIndex to 0. The refresh indicator is stopped either way, and null results of other
        // requests are ignored.
        if (object == null) {
            if (funcid == 2) {
                if (mPageIndex > 0) {
                    mPageIndex--;
                }
                mLvDoctor.onRefreshComplete();
            }
            return;
        }
        switch (funcid) {
            case 2:
                // Pages are appended, so pull-down and the filter toggles must clear mListData
                // before asking for page 0.
                List<FindDoctorBean> list = (List<FindDoctorBean>) object;
                mListData.addAll(list);
                mAdapter.update(mListData);
                mLvDoctor.onRefreshComplete();
                break;
            case 3:
                Result result = (Result) object;
                // Only result code 1 counts as success: the observer message lets other screens
                // react, and then this screen closes. Other codes leave the screen open.
                if (result.getResultCode() == 1) {
                    mObserverUtil.sendObserver(FindDoctorActivity.class,
                            observer_msg_what_popuwindow_dismiss, null);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the parent's adapter for the clicked position; a null item opens
        // nothing.
        FindDoctorBean bean = (FindDoctorBean) parent.getAdapter().getItem(position);
        if (null != bean) {
            Intent intent = new Intent(this, DoctorInfoActivity.class);
            intent.putExtra("friendId", bean.doctorId);
            intent.putExtra("mode", DoctorInfoActivity.MODE_APPOINTMENT);
            intent.putExtra("groupId", mStrGroupID);
            intent.putExtra("orderId", mStrOrderID);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads from scratch: it clears the loaded doctors and requests page 0 with
        // the current filters.
        mListData.clear();
        mPageIndex = 0;
        getDoctorData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the next page: with mPageIndex at 2, page 3 is requested, and onResult rolls
        // the index back if that page comes back null.
        mPageIndex++;
        getDoctorData();
    }

    @Override
    public void onDestroy() {
        // Cancels the model's pending requests before the activity is destroyed.
        mDoctorServiceMode.cancelAll();
        super.onDestroy();
    }
}
