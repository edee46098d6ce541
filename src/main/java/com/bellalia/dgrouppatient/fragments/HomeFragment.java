/*
 * Runs the patient home screen. When the view is created it finds its widgets, wires the click and
 * refresh listeners, and starts three background loads: the upcoming schedule, the banner
 * documents and the health documents. Each load is keyed by a GET_* request code that
 * doInBackground and onSuccess switch on. The replies fill the schedule list, the looping banner
 * and the health list, and then close the progress dialog and the pull-to-refresh indicator.
 * Tapping a schedule row that has an order id fetches that order's detail, and the order type in
 * the reply picks which chat screen opens. The fragment also registers as an observer so the
 * unread notification badge stays in sync, and it unregisters on detach.
 */
package com.bellalia.dgrouppatient.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.widget.LoopViewPager;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.BannerViewPagerAdapter;
import com.bellalia.dgrouppatient.adapter.BookCalendarAdapter;
import com.bellalia.dgrouppatient.adapter.HealthScienceAdapter;
import com.bellalia.dgrouppatient.http.action.PatientAction;
import com.bellalia.dgrouppatient.http.bean.DoctorVo;
import com.bellalia.dgrouppatient.http.bean.DocumentModel;
import com.bellalia.dgrouppatient.http.bean.DocumentResponse;
import com.bellalia.dgrouppatient.http.bean.OrderDetailResponse;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.bellalia.dgrouppatient.http.bean.ScheduleModel;
import com.bellalia.dgrouppatient.http.bean.ScheduleResponse;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.ui.group.DoctorGroupSearchActivity;
import com.bellalia.dgrouppatient.ui.home.AppointmentDoctorActivity;
import com.bellalia.dgrouppatient.ui.home.DoctorGroupActivity;
import com.bellalia.dgrouppatient.ui.home.HealthInfoActivity;
import com.bellalia.dgrouppatient.ui.home.HealthScienceActivity;
import com.bellalia.dgrouppatient.ui.home.HomeNotificationActivity;
import com.bellalia.dgrouppatient.ui.home.MyScheduleActivity;
import com.bellalia.dgrouppatient.ui.home.OutPatientActivity;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.projectshare.ui.QRCodeScannerUI;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Date;

public class HomeFragment extends BaseFragment implements View.OnClickListener, Observer, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Observer message code for the notification badge. onEvent reads arg1 as the unread count,
     * and clearUnreadNotification sends this code with arg1 0 so the badge is hidden.
     */
    public static final int observer_msg_what_system_notification = 333;

    private RelativeLayout layout_search;
    private ImageView img_qrcode, img_message;
    private TextView tv_notification_count;

    private View pointView;
    /**
     * Screen width in pixels; mHeight is half of it and sets the banner container's height. For
     * example, a 1080 px wide display gives a 540 px tall banner area.
     */
    private int mWidth;
    private int mHeight;
    private BannerViewPagerAdapter mAdapter;
    private LoopViewPager mBanner;
    private HealthScienceAdapter adapter;
    private NoScrollerListView calendarListview;
    private NoScrollerListView healthListview;
    private PullToRefreshScrollView refreshScrollView;
    private BookCalendarAdapter adapter2;
    private RelativeLayout menzhen_ray;
    private RelativeLayout book_doctor_lay;
    private RelativeLayout find_doctor_lay;
    private LinearLayout todaylay;
    private TextView more_txt;
    /**
     * Order id of the last tapped schedule row. It is set before GET_ORDER_DETAIL is requested,
     * then read in doInBackground and again when the chat screen is opened.
     */
    private String clickOrderId;
    private RelativeLayout adv_ray;
    private LinearLayout adv_lay;
    /**
     * Request codes passed to request and switched on in doInBackground and onSuccess, so they
     * must stay distinct from each other.
     */
    private final int GET_SCHEDULE_CODE = 3001;
    private final int GET_ADV_CODE = 3002;
    private final int GET_HEALTH_CODE = 3003;
    private final int GET_ORDER_DETAIL = 3004;

    @Override
    protected int getLayoutResource() {
        return R.layout.home_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers under the HomeFragment class key so that observer messages sent to that key
        // reach onEvent; the matching removal is in onDetach.
        BaseActivity.mObserverUtil.addObserver(HomeFragment.class, this);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        mWidth = wm.getDefaultDisplay().getWidth();
        mHeight = mWidth / 2;
        tv_notification_count = (TextView) view.findViewById(R.id.tv_notification_count);
        img_qrcode = (ImageView) view.findViewById(R.id.img_qrcode);
        img_qrcode.setOnClickListener(this);
        img_message = (ImageView) view.findViewById(R.id.img_message);
        img_message.setOnClickListener(this);
        layout_search = (RelativeLayout) view.findViewById(R.id.layout_search);
        layout_search.setOnClickListener(this);

        pointView = view.findViewById(R.id.banner_point_layout);
        mBanner = (LoopViewPager) view.findViewById(R.id.act_login_banner);
        calendarListview = (NoScrollerListView) view.findViewById(R.id.calendarlistview);
        healthListview = (NoScrollerListView) view.findViewById(R.id.healthlistview);
        healthListview.setOnItemClickListener(this);
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refreshScrollView);
        // Only pulling from the top is enabled, and it reloads all three lists in
        // onPullDownToRefresh.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);
        adapter2 = new BookCalendarAdapter(getActivity());
        adapter = new HealthScienceAdapter(getActivity());
        calendarListview.setAdapter(adapter2);
        healthListview.setAdapter(adapter);
        // While the schedule adapter holds no rows, the no_calendarlist layout is shown in place
        // of the list.
        calendarListview.setEmptyView((RelativeLayout) view.findViewById(R.id.no_calendarlist));
        calendarListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Rows without an order id are ignored. Otherwise the id is saved for
                // doInBackground and the order detail is fetched while the dialog is shown.
                ScheduleModel mScheduleModel = adapter2.getDataSet().get(position);
                if (!TextUtils.isEmpty(mScheduleModel.getOrderId())) {
                    clickOrderId = mScheduleModel.getOrderId();
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    HomeFragment.this.request(GET_ORDER_DETAIL);
                }
            }
        });

        adv_ray = (RelativeLayout) view.findViewById(R.id.adv_ray);
        adv_lay = (LinearLayout) view.findViewById(R.id.adv_lay);
        // The banner area is full width and half the screen width tall.
        adv_lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight));
        menzhen_ray = (RelativeLayout) view.findViewById(R.id.menzhen_ray);
        menzhen_ray.setOnClickListener(this);
        book_doctor_lay = (RelativeLayout) view.findViewById(R.id.book_doctor_lay);
        book_doctor_lay.setOnClickListener(this);
        find_doctor_lay = (RelativeLayout) view.findViewById(R.id.find_doctor_lay);
        find_doctor_lay.setOnClickListener(this);
        todaylay = (LinearLayout) view.findViewById(R.id.todaylay);
        todaylay.setOnClickListener(this);
        more_txt = (TextView) view.findViewById(R.id.more_txt);
        more_txt.setOnClickListener(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Shows the progress dialog once and starts the three loads. Every list branch of
        // onSuccess, and onFailure, closes the dialog when it is showing, so whichever reply
        // arrives first closes it.
        mDialog.show();
        request(GET_SCHEDULE_CODE);
        request(GET_ADV_CODE);
        request(GET_HEALTH_CODE);
    }


    /**
     * Handles message 9001, whose obj must be a DocumentModel, by opening that document in
     * HealthInfoActivity with adv set to 1. Health list taps in onItemClick pass adv 0 instead.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9001:
                    DocumentModel mAdvModels = (DocumentModel) msg.obj;
                    Intent intent = new Intent(getActivity(), HealthInfoActivity.class);
                    intent.putExtra("title", mAdvModels.getTitle());
                    intent.putExtra("articleId", mAdvModels.getId());
                    intent.putExtra("adv", 1);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                Intent searchIntent = new Intent(getActivity(), DoctorGroupSearchActivity.class);
                getActivity().startActivity(searchIntent);
                break;
            case R.id.find_doctor_lay:
                Intent doctorGroupIntent = new Intent(getActivity(), DoctorGroupActivity.class);
                // Request codes 1001 to 1003 go through the activity's startActivityForResult, so
                // their results are delivered to the hosting activity's onActivityResult, not to
                // this fragment.
                getActivity().startActivityForResult(doctorGroupIntent, 1003);    //1003
                break;
            case R.id.book_doctor_lay:
                Intent appointIntent = new Intent(getActivity(), AppointmentDoctorActivity.class);
                getActivity().startActivityForResult(appointIntent, 1002);    //1002
                break;
            case R.id.menzhen_ray:
                Intent outpatientIntent = new Intent(getActivity(), OutPatientActivity.class);
                getActivity().startActivityForResult(outpatientIntent, 1001);    //1001
                break;
            case R.id.todaylay:
                Intent scheduleIntent = new Intent(getActivity(), MyScheduleActivity.class);
                getActivity().startActivity(scheduleIntent);
                break;
            case R.id.more_txt:
                Intent healthIntent = new Intent(getActivity(), HealthScienceActivity.class);
                getActivity().startActivity(healthIntent);
                break;
            case R.id.img_qrcode:
                Intent intent = new Intent(getActivity(), QRCodeScannerUI.class);
                intent.putExtra("userTpye", 3);
                getActivity().startActivity(intent);
                break;
            case R.id.img_message:
                // Opens the notification list for group GROUP_002 and then clears that group's
                // unread count.
                HomeNotificationActivity.openUI(context, "GROUP_002");
                clearUnreadNotification();
                break;
        }
    }

    /**
     * Sets the stored unread count for GROUP_002 to zero. It then sends message 5555 to
     * MainActivity, and the system notification code with arg1 0 to this fragment's own key, which
     * hides the badge through onEvent.
     */
    private void clearUnreadNotification() {
        new ChatGroupDao().setUnreadZero(
                "GROUP_002");
        BaseActivity.mObserverUtil.sendObserver(MainActivity.class,
                5555, 0, 0, null);
        BaseActivity.mObserverUtil.sendObserver(HomeFragment.class,
                HomeFragment.observer_msg_what_system_notification, 0, 0, null);
    }

    /**
     * Runs the blocking network call for a request code and returns its response object. A new
     * PatientAction is built for each call, and an unknown code falls through to the base
     * implementation.
     */
    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction mAction = new PatientAction(getActivity());
        switch (requsetCode) {
            case GET_SCHEDULE_CODE:
                // The schedule query starts from the current time in epoch milliseconds, passed as
                // a decimal string.
                return mAction.get3Schedule(new Date().getTime() + "");
            case GET_ADV_CODE:
                // Document type "1" feeds the banner and type "2" feeds the health list; both
                // calls pass 0 and 5 as the remaining arguments.
                return mAction.getDocumentList("1", 0, 5);
            case GET_HEALTH_CODE:
                return mAction.getDocumentList("2", 0, 5);
            case GET_ORDER_DETAIL:
                // Uses clickOrderId as set by the schedule row click.
                return mAction.getOrderDetail2(clickOrderId);
            default:
                break;
        }
        return super.doInBackground(requsetCode);
    }

    /**
     * Each list branch accepts a null result and shows the server message when isSuccess is false.
     * It then closes the dialog and ends the refresh, so a pull-to-refresh stops after whichever
     * of the three replies comes first.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GET_SCHEDULE_CODE:
                if (result != null) {
                    ScheduleResponse mResponse = (ScheduleResponse) result;
                    if (mResponse.isSuccess()) {
                        // An empty or missing page keeps the previous rows, so a reply with no
                        // entries does not clear the schedule.
                        if (mResponse.getData().getPageData() != null && mResponse.getData().getPageData().size() > 0) {
                            adapter2.setDataSet(mResponse.getData().getPageData());
                            adapter2.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, mResponse.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                refreshScrollView.onRefreshComplete();
                break;
            case GET_ADV_CODE:
                if (result != null) {
                    DocumentResponse mResponse = (DocumentResponse) result;
                    // The banner is rebuilt only when at least one document comes back; the new
                    // adapter is given mHandler for tap handling.
                    if (mResponse.isSuccess() && mResponse.getData() != null && mResponse.getData().getPageData().size() > 0) {
                        mAdapter = new BannerViewPagerAdapter(getActivity(), mResponse.getData().getPageData(), mHandler);
                        mBanner.setAdapter(mAdapter);
                        mBanner.setDotParent((ViewGroup) pointView);
                        mBanner.startBanner();
                        // setScanScroll gets false for exactly one document and true for two or
                        // more.
                        if (mResponse.getData().getPageData().size() == 1) {
                            mBanner.setScanScroll(false);
                        } else {
                            mBanner.setScanScroll(true);
                        }
                    }
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                refreshScrollView.onRefreshComplete();
                break;
            case GET_HEALTH_CODE:
                if (result != null) {
                    DocumentResponse mResponse = (DocumentResponse) result;
                    if (mResponse.isSuccess()) {
                        // Unlike the schedule, the health list is cleared and replaced on every
                        // successful reply, even one with no entries.
                        adapter.removeAll();
                        adapter.setDataSet(mResponse.getData().getPageData());
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, mResponse.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                refreshScrollView.onRefreshComplete();
                break;
            case GET_ORDER_DETAIL:
                if (result != null) {
                    OrderDetailResponse res = (OrderDetailResponse) result;
                    if (res.isSuccess()) {
                        // Missing order info falls back to null ids and order type 0, which
                        // matches none of the branches below, so no screen opens.
                        OrderInfo bean = res.getData().getOrderVo();
                        String msgGroupId = bean != null ? bean.getMsgGroupId() : null;
                        int orderType = bean != null ? bean.getOrderType() : 0;
                        int packType = bean != null ? bean.getPackType() : 0;
                        String userId = null;
                        String userName = null;
                        if (bean != null) {
                            userId = bean.getDoctorId();
                            DoctorVo doctorVo = bean.getDoctorVo();
                            if (doctorVo != null) {
                                userName = doctorVo.getDoctorName();
                            }
                        }
                        // packStatus sent to the chat screen. Order type 1 with pack 1 gives 1
                        // when the price is above 0 and 0 otherwise; type 1 with pack 2 gives 2;
                        // type 1 with any other pack keeps 0; type 2 gives 3. Example: orderType
                        // 1, packType 1, price 0 yields 0.
                        int packStatus = 0;

                        if (orderType == 1) {
                            // 点击的是图文
                            if (packType == 1) {
                                // 点击的是图文
                                if (bean.getPrice() > 0) {
                                    // 视频包
                                    packStatus = 1;
                                } else {
                                    // 图文包
                                    packStatus = 0;
                                }
                            } else if (packType == 2) {
                                // 电话
                                packStatus = 2;
                            }
                            // Every chat launch below needs the group id, doctor id, doctor name
                            // and order id to be non-empty. Otherwise the tap only closes the
                            // dialog.
                            if (!TextUtils.isEmpty(msgGroupId)
                                    && !TextUtils.isEmpty(userId)
                                    && !TextUtils.isEmpty(userName)
                                    && !TextUtils.isEmpty(clickOrderId)) {
                                Patient2DoctorChatActivity.openUI(context, userName,
                                        msgGroupId, userId, clickOrderId,
                                        packStatus);
                            }
                        } else if (orderType == 2) {
                            packStatus = 3;
                            if (!TextUtils.isEmpty(msgGroupId)
                                    && !TextUtils.isEmpty(userId)
                                    && !TextUtils.isEmpty(userName)
                                    && !TextUtils.isEmpty(clickOrderId)) {
                                Patient2DoctorChatActivity.openUI(context, userName,
                                        msgGroupId, userId, clickOrderId,
                                        packStatus);
                            }
                        } else if (orderType == 4) {
                            // 健康计划跳转
                            if (!TextUtils.isEmpty(msgGroupId)
                                    && !TextUtils.isEmpty(userId)
                                    && !TextUtils.isEmpty(userName)
                                    && !TextUtils.isEmpty(clickOrderId)) {
                                // Order type 4 uses the health plan chat screen, which takes no
                                // packStatus.
                                Patient2DoctorHealthPlanChatActivity.openUI(context, userName,
                                        msgGroupId, userId, clickOrderId);
                            }
                        } else if (orderType == 5) {
                            // 随访方案
                            if (!TextUtils.isEmpty(msgGroupId)
                                    && !TextUtils.isEmpty(userId)
                                    && !TextUtils.isEmpty(userName)
                                    && !TextUtils.isEmpty(clickOrderId)) {
                                // Order type 5 opens the follow-up chat screen, also without a
                                // packStatus.
                                FollowTableChatActivity.openUI(context, userName,
                                        msgGroupId, userId, clickOrderId);
                            }
                        }
                    } else {
                        Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                // This branch closes the dialog but does not end the pull-to-refresh, because it
                // starts from a row tap rather than a refresh.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
        }

    }

    /**
     * After the base class handles the failure, the dialog and refresh indicator are closed; the
     * list contents are left as they were.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        refreshScrollView.onRefreshComplete();
    }

    /**
     * Health list taps open the tapped article with adv 0, using the position as an index into the
     * health adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent intent = new Intent(getActivity(), HealthInfoActivity.class);
        intent.putExtra("articleId", adapter.getItem(position).getId());
        intent.putExtra("title", adapter.getItem(position).getTitle());
        intent.putExtra("adv", 0);
        getActivity().startActivity(intent);
    }

    /**
     * 更新数字
     *
     * @param type
     * @param number
     */
    public void updateNum(int type, int number) {
        // Only type 3 is handled: a count above 0 is shown on the badge, while zero or a negative
        // count hides it. Other types are ignored.
        switch (type) {
            case 3:    // 应用通知数
                if (number > 0) {
                    tv_notification_count.setVisibility(View.VISIBLE);
                    tv_notification_count.setText(String.valueOf(number));
                } else {
                    tv_notification_count.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Only the system notification code is handled, with arg1 passed to updateNum as the count;
     * other codes are ignored.
     */
    @Override
    public void onEvent(Object observer, int what, int arg1, int arg2, Object dataObject) {
        switch (what) {
            case observer_msg_what_system_notification:
                updateNum(3, arg1);
                break;
        }
    }

    /**
     * Unregisters so that observer messages stop reaching this fragment once it has left its
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        BaseActivity.mObserverUtil.removeObserver(HomeFragment.class, this);
    }

    /**
     * Reloads the banner, the health list and the schedule without showing the dialog; the first
     * reply stops the refresh spinner.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        HomeFragment.this.request(GET_ADV_CODE);
        HomeFragment.this.request(GET_HEALTH_CODE);
        HomeFragment.this.request(GET_SCHEDULE_CODE);
    }

    /**
     * Has nothing to do, because only pull-from-start mode is set on the scroll view.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }
}
