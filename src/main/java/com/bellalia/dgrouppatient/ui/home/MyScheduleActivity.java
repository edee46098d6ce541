/*
 * Runs a schedule screen with two parts. A two-page pager, list fragment at 0 and calendar
 * fragment at 1, is kept in step with a radio group: checking a radio moves the pager, selecting a
 * page checks the radio, and page 1's initViews runs on its first selection. A month calendar is a
 * ViewFlipper holding one GridView between month changes, whose CalendarAdapter is rebuilt from
 * the static jumpMonth offset on arrow clicks or horizontal flings; tapping a day requests that
 * day's schedule. Two Volley POST requests fetch the schedule for a date and the days that have
 * schedules, and their JSON replies fill myShcedule and myScheduleTime, the latter marking days in
 * the current adapter.
 */
package com.bellalia.dgrouppatient.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.NoScrollerViewPager;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.MyScheduleListAdapter;
import com.bellalia.dgrouppatient.adapter.TabPagerAdapter;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.MySchedule;
import com.bellalia.dgrouppatient.entity.MyScheduleTime;
import com.bellalia.dgrouppatient.ui.doctor.OutPatientTableActivity;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.widget.calendar.CalendarAdapter;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 我的排班
 */
public class MyScheduleActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private final int HANDLER_GET_ORDER_DETAIL = 909;
    private static final String TAG = MyScheduleActivity.class.getSimpleName();
    /**
     * Fields marked Bind are filled by the view binder; being Nullable, each stays null when its
     * id is absent from the layout, and viewPager and calendarListGroup are looked up again in
     * initViews.
     */
    @Nullable @Bind(R.id.back_step_btn) Button btn_back;
    @Nullable @Bind(R.id.sort_top_txt) TextView sort_top_txt;

    @Nullable @Bind(R.id.oldView) LinearLayout oldView;
    @Nullable @Bind(R.id.calendarListGroup) RadioGroup calendarListGroup;
    private RadioButton radio_list, radio_calendar;
    @Nullable @Bind(R.id.viewPager) NoScrollerViewPager viewPager;
    @Nullable @Bind(R.id.change_arrow) ImageView change_arrow;
    private List<Fragment> fragmentList;
    private TabPagerAdapter pagerAdapter;
    /**
     * Page indices whose fragment has already been initialised; initViews seeds it with 0, so
     * onPageSelected never calls initViews on the list page and calls it on the calendar page only
     * the first time page 1 is selected.
     */
    private HashSet<Integer> hashset;
    private LinearLayout calendar_layout;
    private LinearLayout offline_layout;
    private LinearLayout schedule_layout;
    private RelativeLayout schedule_list_layout, no_schedule_layout;
    private RelativeLayout my_schedule_layout;
    private RelativeLayout offline_morning_layout, offline_afternoon_layout, offline_night_layout;
    protected TextView offline_morning_time, offline_morning_info, offline_morning_patient;
    protected TextView offline_afternoon_time, offline_afternoon_info, offline_afternoon_patient;
    protected TextView offline_night_time, offline_night_info, offline_night_patient;
    protected ListView schedule_list;
    @Nullable @Bind(R.id.icon_left) ImageView icon_left;
    @Nullable @Bind(R.id.icon_right) ImageView icon_right;
    @Nullable
    @Bind(R.id.today)
    TextView today;

    private String todayDate;
    private MyScheduleListAdapter mAdapter;
    private String clickOrderId;
    private MySchedule myShcedule;
    /**
     * Being static, jumpMonth and jumpYear live as long as the class is loaded rather than one
     * activity, so a later instance's initCalendar starts from the offset the previous one left;
     * only jumpMonth is changed, by enterNextMonth and enterPrevMonth.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
    /**
     * initViews checks the list radio for 0 and the calendar radio for 1, and onChangeArrowClicked
     * flips it between these two values.
     */
    private int index = 0;
    /**
     * Used as a holder: its list of schedule days is filled by getScheduleTimeResponse and copied
     * into the CalendarAdapter in initCalendar and on each day tap.
     */
    private MyScheduleTime myScheduleTime = new MyScheduleTime();

    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记
    private TextView currentMonth; // 显示当前年月的textview

    /**
     * ButterKnife.bind needs the views that setContentView just inflated. todayDate is taken once
     * here and sent as searchDate by getScheduleTime for the life of the activity.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_schedule);
        ButterKnife.bind(this);
        todayDate = TimeUtils.getNowDateTime(System.currentTimeMillis());
        initViews();
        oldView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        sort_top_txt.setVisibility(View.GONE);
        calendarListGroup.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the pages in a fixed order, list at 0 and calendar at 1, which the switches in
     * onPageSelected and onCheckedChanged rely on. The checked-change listener is registered
     * before the final check, so that check fires onCheckedChanged and moves the pager to the page
     * matching index.
     */
    public void initViews(){
        hashset = new HashSet<>();
        hashset.add(0);
        fragmentList = new ArrayList<>();
        ScheduleListFragment listFragment = new ScheduleListFragment();
        ScheduleCalendarFragment calendarFragment = new ScheduleCalendarFragment();
        fragmentList.add(listFragment);
        fragmentList.add(calendarFragment);
        radio_list = (RadioButton)getViewById(R.id.radio_list);
        radio_calendar = (RadioButton)getViewById(R.id.radio_calendar);
        calendarListGroup = (RadioGroup)getViewById(R.id.calendarListGroup);
        calendarListGroup.setOnCheckedChangeListener(this);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragmentList);
        viewPager =(NoScrollerViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // A limit equal to the page count, 2 here, keeps both fragments alive while the other page
        // is shown, so switching does not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        switch(index){
            case 0:
                calendarListGroup.check(R.id.radio_list);
                break;
            case 1:
                calendarListGroup.check(R.id.radio_calendar);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    /**
     * Lazy setup: the first selection of page 1 finds 1 missing from hashset, adds it and calls
     * the calendar fragment's initViews, while later selections skip that call. The cast requires
     * every entry of fragmentList to be a BaseFragment; the switch then checks the radio matching
     * the page.
     */
    @Override
    public void onPageSelected(int arg0) {
        //请求数据
        if(!hashset.contains(arg0)){
            hashset.add(arg0);
            ((BaseFragment)fragmentList.get(arg0)).initViews();
        }
        switch(arg0){
            case 0:
                radio_list.setChecked(true);
                break;
            case 1:
                radio_calendar.setChecked(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch(checkedId){
            case R.id.radio_list:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio_calendar:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Looks up the schedule, calendar and offline views that onChangeArrowClicked and
     * SetListViewHeight use, so those need this to have run first. The time helper is given
     * seconds, hence the current millisecond time divided by 1000.
     */
    protected void initSchedule(){
        today.setText(TimeUtils.time_long_to_true_time_str(System.currentTimeMillis() / 1000));
        offline_layout = (LinearLayout) findViewById(R.id.offline_layout);
        schedule_layout = (LinearLayout) findViewById(R.id.schedule_layout);
        calendar_layout= (LinearLayout) findViewById(R.id.calendar_layout);
        my_schedule_layout = (RelativeLayout) findViewById(R.id.my_schedule_layout);
        no_schedule_layout = (RelativeLayout) findViewById(R.id.no_schedule_layout);
        schedule_list_layout = (RelativeLayout) findViewById(R.id.schedule_list_layout);
        offline_morning_layout = (RelativeLayout) findViewById(R.id.offline_morning_layout);
        offline_morning_time = (TextView) findViewById(R.id.offline_morning_time);
        offline_morning_info = (TextView) findViewById(R.id.offline_morning_info);
        offline_morning_patient = (TextView) findViewById(R.id.offline_morning_patient);
        offline_afternoon_layout = (RelativeLayout) findViewById(R.id.offline_afternoon_layout);
        offline_afternoon_time = (TextView) findViewById(R.id.offline_afternoon_time);
        offline_afternoon_info = (TextView) findViewById(R.id.offline_afternoon_info);
        offline_afternoon_patient = (TextView) findViewById(R.id.offline_afternoon_patient);
        offline_night_layout = (RelativeLayout) findViewById(R.id.offline_night_layout);
        offline_night_time = (TextView) findViewById(R.id.offline_night_time);
        offline_night_info = (TextView) findViewById(R.id.offline_night_info);
        offline_night_patient = (TextView) findViewById(R.id.offline_night_patient);
        schedule_list = (ListView) findViewById(R.id.schedule_list);
    }

    /**
     * The pattern yyyy-M-d gives an unpadded month and day, such as 3 and 7 rather than 03 and 07,
     * and splitting on the dashes yields year, month and day at positions 0, 1 and 2. calV is
     * created before addTextToTopTextView and the grid's adapter use it.
     */
    protected void initCalendar(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        currentMonth = (TextView) findViewById(R.id.currentMonth);
        gestureDetector = new GestureDetector(context, new MyGestureListener());
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        // Clearing first leaves the flipper with exactly one grid at index 0, the layout
        // enterNextMonth and enterPrevMonth assume.
        flipper.removeAllViews();
        calV = new CalendarAdapter(context, getResources(), jumpMonth, jumpYear,
                year_c, month_c, day_c);
        if (myScheduleTime.getMyScheduleTimes() != null) {
            calV.setDataDays(myScheduleTime.getMyScheduleTimes());
        }
        addTextToTopTextView(currentMonth);
        // addGridView replaces the gridView field with a new grid that has no adapter, so the
        // adapter is attached before the grid is added.
        addGridView();
        gridView.setAdapter(calV);
        flipper.addView(gridView, 0);
        addTextToTopTextView(currentMonth);
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        this.finish();
    }

    @Nullable
    @OnClick(R.id.offline_morning_layout)
    void onOfflineMorningClicked(){
        startActivity(new Intent(this, OutPatientTableActivity.class));
    }

    @Nullable
    @OnClick(R.id.offline_afternoon_layout)
    void onOfflineAfternoonClicked(){
        startActivity(new Intent(this, OutPatientTableActivity.class));
    }

    @Nullable
    @OnClick(R.id.offline_night_layout)
    void onOfflineNightClicked(){
        startActivity(new Intent(this, OutPatientTableActivity.class));
    }

    /**
     * Swaps the visibility of the schedule and calendar layouts and the arrow image; any index
     * other than 0 or 1 leaves everything unchanged. Both layouts are set by initSchedule.
     */
    @Nullable
    @OnClick(R.id.change_arrow)
    void onChangeArrowClicked(){
        if(index == 0){
            index = 1;
            calendar_layout.setVisibility(View.VISIBLE);
            schedule_layout.setVisibility(View.GONE);
            change_arrow.setImageResource(R.drawable.change_arrow2);
        } else if(index == 1){
            index = 0;
            calendar_layout.setVisibility(View.GONE);
            schedule_layout.setVisibility(View.VISIBLE);
            change_arrow.setImageResource(R.drawable.change_arrow);
        }
    }

    private void GetData() {
        getSchedule(todayDate);
        getScheduleTime();
    }

    // 获取排班信息
    public void getSchedule(final String date) {
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST,Constants.GET_SCHEDULE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mDialog.dismiss();
                        getScheduleResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                mDialog.dismiss();
                ToastUtil.showErrorNet(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("searchDate", date);
                return map;
            }
        };
        // A 5000 ms timeout with 0 retries and a backoff multiplier of 1.0 gives a single attempt,
        // so a timeout goes straight to the error callback; the tag groups requests under this
        // activity for cancelling together.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
        request.setTag(this);
        queue.add(request);
    }

    /**
     * fastjson reads the resultCode and resultMsg envelope and only a resultCode of 1 counts as
     * success, after which Gson parses the data field into myShcedule; any other code shows the
     * server's message. Any exception during parsing is caught and shown as the network error
     * toast.
     */
    public void getScheduleResponse(String response) {
        ObjectResult<MySchedule> result = new ObjectResult<MySchedule>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));

            if (result.getResultCode() == 1) {
                String data = jsonObject.getString("data");
                Gson gson = new Gson();
                myShcedule = gson.fromJson(data,MySchedule.class);
                // getMyShcedule does nothing in this class, so the parsed schedule is only stored
                // in myShcedule.
                getMyShcedule();
            } else
                ToastUtil.showToast(context, result.getResultMsg());
        }catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showErrorNet(context);
        }
    }

    protected void getMyShcedule(){}

    // 获取排班日期
    public void getScheduleTime() {
        RequestQueue queue = VolleyUtil.getQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST,Constants.SCHEDULE_TIME,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getScheduleTimeResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showErrorNet(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("searchDate", todayDate);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
        request.setTag(this);
        queue.add(request);
    }

    public void getScheduleTimeResponse(String response) {
        ObjectResult<MySchedule> result = new ObjectResult<MySchedule>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));

            if (result.getResultCode() == 1) {
                String data = jsonObject.getString("data");
                // The data array becomes a list of MyScheduleTime objects stored inside the
                // holder, replacing any earlier list.
                myScheduleTime.setMyScheduleTimes(JSON.parseArray(data, MyScheduleTime.class));
                if(myScheduleTime.getMyScheduleTimes()!=null && calV != null){
                    // calV is created only in initCalendar; if it does not exist yet, initCalendar
                    // applies the stored days when it creates it.
                    calV.setDataDays(myScheduleTime.getMyScheduleTimes());
                    calV.notifyDataSetChanged();
                }
            } else
                ToastUtil.showToast(context, result.getResultMsg());
        }catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showErrorNet(context);
        }
    }

    /**
     * Sizes the list to show every row without scrolling: each row is built from the adapter and
     * measured with an unspecified size, and one divider is added between each pair of rows. For
     * example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. The cast requires
     * margin layout params, whose margins are reset to 0.
     */
    private void SetListViewHeight() {
        ListAdapter adapter = schedule_list.getAdapter();
        if(adapter != null){
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, schedule_list);
                listItem.measure(0, 0);
                totalHeight = totalHeight + listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = schedule_list.getLayoutParams();
            params.height = totalHeight + (schedule_list.getDividerHeight() * (adapter.getCount() - 1));
            ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
            schedule_list.setLayoutParams(params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {}
    };

    /**
     * 点击年份、月份的减号
     */
    @Nullable
    @OnClick(R.id.icon_left)
    void icon_leftClicked(){
        // gvFlag is reset to 0 because the month methods insert the new grid at gvFlag + 1, which
        // must be index 1 beside the single grid at 0.
        gvFlag = 0;
        enterPrevMonth(gvFlag);
    }

    /**
     * 点击月份的加号
     */
    @Nullable
    @OnClick(R.id.icon_right)
    void icon_rightClicked(){
        gvFlag = 0;
        enterNextMonth(gvFlag);
    }

    /**
     * 移动到下一个月
     *
     * @param gvFlag
     */
    private void enterNextMonth(int gvFlag) {
        // The new adapter gets no schedule days here; they are set on it later by a day tap or by
        // getScheduleTimeResponse, since both use whatever calV holds.
        addGridView(); // 添加一个gridView
        jumpMonth++; // 下一个月
        calV = new CalendarAdapter(context, context.getResources(), jumpMonth, jumpYear, year_c,
                month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);

        // With one grid at index 0 the new grid goes to index 1, showNext displays it and
        // removeViewAt(0) drops the old grid, leaving one grid at index 0 again.
        flipper.addView(gridView, gvFlag + 1);

        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     * 移动到上一个月
     *
     * @param gvFlag
     */
    private void enterPrevMonth(int gvFlag) {
        // Same steps as enterNextMonth with the offset decremented; the new grid is still added at
        // index 1, and showPrevious from child 0 wraps round to the last child, which is that new
        // grid, before the old grid is removed.
        addGridView(); // 添加一个gridView
        jumpMonth--; // 上一个月

        calV = new CalendarAdapter(context, getResources(),jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);

        flipper.addView(gridView, gvFlag + 1);

        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * 设置年份、月份
     *
     * @param view
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * 添加日期
     */
    private void addGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int Width = display.getWidth();
        int Height = display.getHeight();

        gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        if (Width == 720 && Height == 1280) {
            gridView.setColumnWidth(40);
        }

        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除gridView点击事件的背景色
        gridView.setVerticalSpacing(0); //行间距
        gridView.setHorizontalSpacing(0); //列间距

        gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event); // 将该事件交给gestureDetector来处理
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Only taps inside a window tied to the adapter's start and end positions are
                // handled: with startPosition 10 and endPosition 40, positions 3 through 33 pass,
                // since 3 + 7 reaches 10 and 33 is 40 − 7.
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0]; // 这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    today.setText(scheduleYear + "年" + scheduleMonth + "月" + scheduleDay + "日");
                    // This local today shadows the field and builds the unpadded year-month-day
                    // string sent as searchDate; only the day schedule is refetched, not the
                    // marked days.
                    String today = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
                    getSchedule(today);

                    calV.setDataDays(myScheduleTime.getMyScheduleTimes());
                    calV.setNowClick(position);
                    calV.notifyDataSetChanged();
                }
            }
        });
        gridView.setLayoutParams(params);
    }

    /**
     * A fling changes month when the horizontal distance exceeds 120 px: from x 400 to x 250 gives
     * 150, so the next month is shown, and 250 to 400 gives −150 and the previous month. Vertical
     * movement and velocity are ignored, and shorter flings return false so the touch is not
     * consumed.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getX() - e2.getX() > 120) {
                // 向左滑动
                enterNextMonth(gvFlag);
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                // 向右滑动
                enterPrevMonth(gvFlag);
                return true;
            }
            return false;
        }
    }
}
