/*
 * Shows one doctor's weekly outpatient timetable: a seven-day grid of morning, afternoon and night
 * cells, a date under each weekday header, and a legend of up to eight hospitals. onCreate binds
 * the views and builds maps from keys to those views. Every onResume resets the cell state and
 * posts a request for the schedule. getResponse stores each session under a week-plus-period key,
 * colours it by its hospital's position in the list, and then showResult repaints every cell,
 * header and legend row from that shared state.
 */
package com.bellalia.dgrouppatient.ui.doctor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.OfflineInfo;
import com.bellalia.dgrouppatient.utils.volley.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OutPatientTableActivity extends BaseActivity {
    private static final String TAG = OutPatientTableActivity.class.getSimpleName();

    /**
     * Identifies the doctor whose schedule is requested. It is read once in onCreate from the
     * "friendId" intent extra and sent as the doctorId request parameter.
     */
    private String doctorId;

    @Nullable
    @Bind(R.id.actionBar_title)
    TextView actionBar_title;
    @Nullable
    @Bind(R.id.modify_time_txt)
    TextView modify_time_txt;

    @Nullable
    @Bind(R.id.hospital_group_scroll)
    ScrollView hospital_group_scroll;
    @Nullable
    @Bind(R.id.no_time_layout)
    RelativeLayout no_time_layout;
    @Nullable
    @Bind(R.id.hospital_group_layout)
    LinearLayout hospital_group_layout;
    //星期
    @Nullable
    @Bind(R.id.monday_txt)
    TextView monday_txt;
    @Nullable
    @Bind(R.id.tuesday_txt)
    TextView tuesday_txt;
    @Nullable
    @Bind(R.id.wednesday_txt)
    TextView wednesday_txt;
    @Nullable
    @Bind(R.id.thursday_txt)
    TextView thursday_txt;
    @Nullable
    @Bind(R.id.friday_txt)
    TextView friday_txt;
    @Nullable
    @Bind(R.id.saturday_txt)
    TextView saturday_txt;
    @Nullable
    @Bind(R.id.sunday_txt)
    TextView sunday_txt;
    //守诊时间段
    /** 周一 */
    @Nullable
    @Bind(R.id.monday_morning)
    TextView monday_morning;
    @Nullable
    @Bind(R.id.monday_afternoon)
    TextView monday_afternoon;
    @Nullable
    @Bind(R.id.monday_night)
    TextView monday_night;
    //周二
    @Nullable
    @Bind(R.id.tuesday_morning)
    TextView tuesday_morning;
    @Nullable
    @Bind(R.id.tuesday_afternoon)
    TextView tuesday_afternoon;
    @Nullable
    @Bind(R.id.tuesday_night)
    TextView tuesday_night;
    //周三
    @Nullable
    @Bind(R.id.wednesday_morning)
    TextView wednesday_morning;
    @Nullable
    @Bind(R.id.wednesday_afternoon)
    TextView wednesday_afternoon;
    @Nullable
    @Bind(R.id.wednesday_night)
    TextView wednesday_night;
    //周四
    @Nullable
    @Bind(R.id.thursday_morning)
    TextView thursday_morning;
    @Nullable
    @Bind(R.id.thursday_afternoon)
    TextView thursday_afternoon;
    @Nullable
    @Bind(R.id.thursday_night)
    TextView thursday_night;
    //周五
    @Nullable
    @Bind(R.id.friday_morning)
    TextView friday_morning;
    @Nullable
    @Bind(R.id.friday_afternoon)
    TextView friday_afternoon;
    @Nullable
    @Bind(R.id.friday_night)
    TextView friday_night;
    //周六
    @Nullable
    @Bind(R.id.saturday_morning)
    TextView saturday_morning;
    @Nullable
    @Bind(R.id.saturday_afternoon)
    TextView saturday_afternoon;
    @Nullable
    @Bind(R.id.saturday_night)
    TextView saturday_night;
    //周日
    @Nullable
    @Bind(R.id.sunday_morning)
    TextView sunday_morning;
    @Nullable
    @Bind(R.id.sunday_afternoon)
    TextView sunday_afternoon;
    @Nullable
    @Bind(R.id.sunday_night)
    TextView sunday_night;

    //医院集合
    @Nullable
    @Bind(R.id.one_hospital_group_one)
    TextView one_hospital_group_one;
    @Nullable
    @Bind(R.id.one_hospital_group_two)
    TextView one_hospital_group_two;
    @Nullable
    @Bind(R.id.two_hospital_group_one)
    TextView two_hospital_group_one;
    @Nullable
    @Bind(R.id.two_hospital_group_two)
    TextView two_hospital_group_two;
    @Nullable
    @Bind(R.id.three_hospital_group_one)
    TextView three_hospital_group_one;
    @Nullable
    @Bind(R.id.three_hospital_group_two)
    TextView three_hospital_group_two;
    @Nullable
    @Bind(R.id.four_hospital_group_one)
    TextView four_hospital_group_one;
    @Nullable
    @Bind(R.id.four_hospital_group_two)
    TextView four_hospital_group_two;

    @Nullable
    @Bind(R.id.one_hospital_group_one_layout)
    RelativeLayout one_hospital_group_one_layout;
    @Nullable
    @Bind(R.id.one_hospital_group_two_layout)
    RelativeLayout one_hospital_group_two_layout;
    @Nullable
    @Bind(R.id.two_hospital_group_one_layout)
    RelativeLayout two_hospital_group_one_layout;
    @Nullable
    @Bind(R.id.two_hospital_group_two_layout)
    RelativeLayout two_hospital_group_two_layout;
    @Nullable
    @Bind(R.id.three_hospital_group_one_layout)
    RelativeLayout three_hospital_group_one_layout;
    @Nullable
    @Bind(R.id.three_hospital_group_two_layout)
    RelativeLayout three_hospital_group_two_layout;
    @Nullable
    @Bind(R.id.four_hospital_group_one_layout)
    RelativeLayout four_hospital_group_one_layout;
    @Nullable
    @Bind(R.id.four_hospital_group_two_layout)
    RelativeLayout four_hospital_group_two_layout;


    /**
     * Maps each timetable cell to its key, a week digit followed by a period digit, from "11" to
     * "73". Filled once in initView.
     */
    Map<String, TextView> views = new HashMap<>();
    /**
     * Holds a colour index per cell key: 0 means no session, and 1 to 5 pick a background from
     * colors. initData resets all 21 keys to 0 on each resume, so sessions from an earlier load do
     * not linger.
     */
    Map<String, Integer> days = new HashMap<>();
    /**
     * Holds the session details per cell key. showResult reads them to build the label of every
     * cell whose colour index is non-zero.
     */
    Map<String, OfflineInfo> offlines = new HashMap<>();
    ArrayList<String> showDays = new ArrayList<>();
    /**
     * Maps colour indexes 1 to 5 to background drawables. The wrap-around in getResponse keeps
     * every matched hospital's index inside this range.
     */
    Map<Integer, Integer> colors = new HashMap<>();
    /**
     * Holds the date strings from the response, one per weekday starting with Monday. They are
     * used only when exactly seven arrive.
     */
    List<String> trueDays = new ArrayList<>();
    /**
     * Maps keys 1 (Monday) to 7 (Sunday) to the weekday header labels, so key n matches trueDays
     * index n - 1.
     */
    Map<Integer, TextView> trueDayViews = new HashMap<>();
    /**
     * Holds the hospital names in response order. A name's position sets both its legend slot and
     * the colour of its sessions.
     */
    List<String> hospitals = new ArrayList<>();
    /**
     * Maps keys 1 to 8 to the legend labels, and hospitalPViews maps the same keys to their
     * containers. Key n shows hospitals entry n - 1.
     */
    Map<Integer, TextView> hospitalViews = new HashMap<>();
    Map<Integer, RelativeLayout> hospitalPViews = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding; otherwise every @Nullable field stays null and
        // initView's first setText throws a NullPointerException.
        setContentView(R.layout.activity_outpatient_table);
        ButterKnife.bind(this);
        doctorId = getIntent().getStringExtra("friendId");
        // initView runs only once, here, because it fills fixed maps and static text that no
        // reload changes.
        initView();
    }

    @Override
    protected void onResume() {
        // State is reset before the request is sent, so a response always lands on clean cell
        // values. Both calls run on every resume, so returning to the screen reloads the schedule.
        initData();
        getOfflines();
        super.onResume();
    }

    private void initData() {
        // Seeds all 21 cell keys, weeks 1 to 7 by periods 1 to 3, with 0 (no session). These keys
        // must match the keys of views exactly, because showResult looks each one up there.
        days.put("11", 0);
        days.put("12", 0);
        days.put("13", 0);
        days.put("21", 0);
        days.put("22", 0);
        days.put("23", 0);
        days.put("31", 0);
        days.put("32", 0);
        days.put("33", 0);
        days.put("41", 0);
        days.put("42", 0);
        days.put("43", 0);
        days.put("51", 0);
        days.put("52", 0);
        days.put("53", 0);
        days.put("61", 0);
        days.put("62", 0);
        days.put("63", 0);
        days.put("71", 0);
        days.put("72", 0);
        days.put("73", 0);

        // offlines is replaced with a new map, so sessions absent from the next response do not
        // keep showing.
        showDays = new ArrayList<>();
        offlines = new HashMap<>();
    }

    private void initView() {
        // The title is the Chinese for "outpatient time". modify_time_txt is hidden, so this
        // screen offers no editing entry point.
        actionBar_title.setText("门诊时间");
        modify_time_txt.setVisibility(View.GONE);

        // The list and scroll area are shown and the empty-state layout is hidden up front;
        // nothing later in this class switches them back.
        hospital_group_layout.setVisibility(View.VISIBLE);
        hospital_group_scroll.setVisibility(View.VISIBLE);
        no_time_layout.setVisibility(View.GONE);

        colors.put(1, R.drawable.time_table_bg1);
        colors.put(2, R.drawable.time_table_bg2);
        colors.put(3, R.drawable.time_table_bg3);
        colors.put(4, R.drawable.time_table_bg4);
        colors.put(5, R.drawable.time_table_bg5);

        // The weekday header keys run 1 to 7 so that showResult can use the trueDays index plus
        // one.
        trueDayViews.put(1, monday_txt);
        trueDayViews.put(2, tuesday_txt);
        trueDayViews.put(3, wednesday_txt);
        trueDayViews.put(4, thursday_txt);
        trueDayViews.put(5, friday_txt);
        trueDayViews.put(6, saturday_txt);
        trueDayViews.put(7, sunday_txt);

        hospitalViews.put(1, one_hospital_group_one);
        hospitalViews.put(2, one_hospital_group_two);
        hospitalViews.put(3, two_hospital_group_one);
        hospitalViews.put(4, two_hospital_group_two);
        hospitalViews.put(5, three_hospital_group_one);
        hospitalViews.put(6, three_hospital_group_two);
        hospitalViews.put(7, four_hospital_group_one);
        hospitalViews.put(8, four_hospital_group_two);

        // The containers use the same keys as hospitalViews, so label n and its row are shown
        // together.
        hospitalPViews.put(1, one_hospital_group_one_layout);
        hospitalPViews.put(2, one_hospital_group_two_layout);
        hospitalPViews.put(3, two_hospital_group_one_layout);
        hospitalPViews.put(4, two_hospital_group_two_layout);
        hospitalPViews.put(5, three_hospital_group_one_layout);
        hospitalPViews.put(6, three_hospital_group_two_layout);
        hospitalPViews.put(7, four_hospital_group_one_layout);
        hospitalPViews.put(8, four_hospital_group_two_layout);

        //周一
        views.put("11", monday_morning);
        // The cell keys are the week digit followed by the period digit, with 1 for morning, 2 for
        // afternoon and 3 for night. getResponse builds the same form from each session's week and
        // period.
        views.put("12", monday_afternoon);
        views.put("13", monday_night);
        //周二
        views.put("21", tuesday_morning);
        views.put("22", tuesday_afternoon);
        views.put("23", tuesday_night);
        //周三
        views.put("31", wednesday_morning);
        views.put("32", wednesday_afternoon);
        views.put("33", wednesday_night);
        //周四
        views.put("41", thursday_morning);
        views.put("42", thursday_afternoon);
        views.put("43", thursday_night);
        //周五
        views.put("51", friday_morning);
        views.put("52", friday_afternoon);
        views.put("53", friday_night);
        //周六
        views.put("61", saturday_morning);
        views.put("62", saturday_afternoon);
        views.put("63", saturday_night);
        //周日
        views.put("71", sunday_morning);
        views.put("72", sunday_afternoon);
        views.put("73", sunday_night);
    }

    private void showResult() {
        // Walks every cell key in days, including the zeros, so each cell is first reset and then
        // painted only if it holds a session.
        Iterator iterday = days.entrySet().iterator();
        while (iterday.hasNext()) {
            Map.Entry entry = (Map.Entry) iterday.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            // Clearing the text, restoring the empty background and disabling clicks first means a
            // reload overwrites stale content from the previous response.
            views.get(key).setText("");
            views.get(key).setBackgroundResource(R.drawable.time_box02);
            views.get(key).setClickable(false);
            // val is an Integer stored by initData or getResponse. It goes through toString
            // because the raw Map.Entry yields an Object.
            int value = Integer.valueOf(val.toString());
            if (value != 0) {
                String clinicType = "";
                // A non-zero value means getResponse stored an OfflineInfo under the same key in
                // the same pass, so the lookups below find it.
                OfflineInfo info = offlines.get(key);
                // Clinic type 1 is shown as ordinary, 2 as expert and 3 as special-needs. Any
                // other value leaves the prefix empty, so the label starts with "/¥".
                if (offlines.get(key).getClinicType() == 1) {
                    clinicType = "普通";
                } else if (offlines.get(key).getClinicType() == 2) {
                    clinicType = "专家";
                } else if (offlines.get(key).getClinicType() == 3) {
                    clinicType = "特需";
                }
                views.get(key).setText(clinicType + "/¥" + offlines.get(key).getPrice());
                // value is between 1 and 5 here, so colors.get always finds a drawable.
                views.get(key).setBackgroundResource(colors.get(value));
            }
        }


        // Headers are changed only when the response lists exactly seven dates, in Monday-first
        // order; any other count leaves them as they are.
        if (trueDays.size() == 7) {
            for (int i = 0; i < trueDays.size(); i++) {
                String trueDay = trueDays.get(i);
                if (TextUtils.isEmpty(trueDay)) {
                    continue;
                }
                // An eight-character entry keeps its last four characters, with a hyphen inserted
                // after the second of them: "12345678" becomes "56-78". Entries of any other
                // length are shown as received.
                if (trueDay.length() == 8) {
                    trueDay = trueDay.substring(4, 8);
                    StringBuffer str = new StringBuffer(trueDay);
                    str.insert(2, "-");
                    trueDay = str.toString();
                }
                // Once a date has been appended, the header is longer than two characters, so this
                // check stops a later resume from adding a second date. A header that starts
                // longer than two characters never gets a date.
                if (trueDayViews.get(i + 1).getText().length() > 2) {
                    continue;
                }
                // The header text becomes the weekday label, a line break and the date, and the
                // spans below style the two parts separately.
                String text = trueDayViews.get(i + 1).getText() + "\n" + trueDay;
                SpannableString styledText = new SpannableString(text);
                // Saturday (周六) and Sunday (周日) headers get style5 on the weekday part and
                // weekdays get style3; the date part uses style4 in both cases.
                if (text.contains("周六") || text.contains("周日")) {
                    // The first span runs from 0 to the label's length. The second starts at the
                    // text length minus the date length, so it covers exactly the date after the
                    // line break.
                    styledText.setSpan(new TextAppearanceSpan(this, R.style.time_table_style5), 0, trueDayViews.get(i + 1).getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(this, R.style.time_table_style4), text.length() - trueDay.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    styledText.setSpan(new TextAppearanceSpan(this, R.style.time_table_style3), 0, trueDayViews.get(i + 1).getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(this, R.style.time_table_style4), text.length() - trueDay.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                trueDayViews.get(i + 1).setText(styledText, TextView.BufferType.SPANNABLE);
            }
        }
        // The legend changes only for one to eight hospitals, matching the eight slots. With none
        // or more than eight, it keeps its current rows.
        if (hospitals.size() > 0 && hospitals.size() < 9) {
            Iterator iterPPView = hospitalPViews.entrySet().iterator();
            while (iterPPView.hasNext()) {
                Map.Entry entry = (Map.Entry) iterPPView.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                // All eight slots are hidden first, so a list shorter than the previous load
                // leaves no stale names showing.
                hospitalPViews.get(key).setVisibility(View.GONE);
            }

            // Slot i + 1 gets hospital i: for example, three hospitals show slots 1 to 3 and leave
            // slots 4 to 8 hidden.
            for (int i = 0; i < hospitals.size(); i++) {
                String hospital = hospitals.get(i);
                hospitalViews.get(i + 1).setText(hospital);
                hospitalPViews.get(i + 1).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取当前所有时间段的数据
     */
    public void getOfflines() {
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Requests are tagged with this activity, so cancelAll drops a load still pending from an
        // earlier resume. That old response then cannot repaint the screen after this new one.
        queue.cancelAll(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_OFFLINES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getResponse(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows an error toast; the grid keeps whatever it showed
                // before.
                ToastUtil.showErrorNet(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("doctorId", doctorId);
                return map;
            }

        };
        // Uses a 5000 ms timeout, 0 retries and a backoff multiplier of 1.0, so a slow server
        // produces one error toast rather than repeated attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                0, 1.0f));
        request.setTag(this);
        queue.add(request);
    }


    /**
     * 返回数据处理
     */
    public void getResponse(String response) {
        ArrayResult<OfflineInfo> result = new ArrayResult<OfflineInfo>();
        // hospitals and trueDays are replaced before parsing, so values from a previous response
        // are never reused.
        hospitals = new ArrayList<>();
        trueDays = new ArrayList<>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            // resultCode 1 is the success path. Any other code shows resultMsg as a toast and
            // leaves the grid untouched.
            if (result.getResultCode() == 1) {
                String data = jsonObject.getString("data");
                // The data payload is read again with org.json, whose getString throws when a key
                // is missing. The exception lands in the catch below, so a response lacking
                // hospital, days or offline skips showResult entirely.
                org.json.JSONObject dataObject = new org.json.JSONObject(data);
                String dataString2 = dataObject.getString("hospital");
                if (!TextUtils.isEmpty(dataString2)) {
                    hospitals = JSON.parseArray(dataString2, String.class);
                }
                String dataString3 = dataObject.getString("days");
                if (!TextUtils.isEmpty(dataString3)) {
                    trueDays = JSON.parseArray(dataString3, String.class);
                }
                String dataString = dataObject.getString("offline");
                if (!TextUtils.isEmpty(dataString)) {
                    result.setData(JSON.parseArray(dataString, OfflineInfo.class));
                    for (OfflineInfo offlineInfo : result.getData()) {
                        // Prices arrive multiplied by 100 and are divided once on each freshly
                        // parsed object; for example, 15000 becomes 150.
                        offlineInfo.setPrice(offlineInfo.getPrice() / 100);
                        // Week and period are joined into the cell key: week 3 and period 2 give
                        // "32", the Wednesday afternoon cell. The result has to be one of the 21
                        // keys in views.
                        String day = offlineInfo.getWeek() + "" + offlineInfo.getPeriod();
                        showDays.add(day);
                        offlines.put(day, offlineInfo);
                        // The colour comes from the hospital's position in the list. If the
                        // hospital name is not listed, the slot stays 0 and renders empty. With
                        // duplicate names, the last match wins. Positions past five wrap around:
                        // the sixth hospital (i = 5) gets 5 % 5 + 1 = 1, the first colour.
                        for (int i = 0; i < hospitals.size(); i++) {
                            if (hospitals.get(i).equals(offlineInfo.getHospital())) {
                                if (i + 1 > 5) {
                                    int ii = i % 5 + 1;
                                    days.put(day, ii);
                                } else {
                                    days.put(day, i + 1);
                                }
                            }
                        }
                    }
                }
                // Runs only after all sessions are mapped, so every cell is painted from the
                // complete set.
                showResult();
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        } catch (Exception e) {
            // A parse failure is only printed. No toast is shown, and the screen keeps its
            // previous content.
            e.printStackTrace();
        }
    }


    /**
     * Attached to the back button through the binder's debounced listener; finishing the activity
     * closes this screen.
     */
    @Nullable
    @OnClick(R.id.setActivity_back_btn)
    void onBackBtnClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
