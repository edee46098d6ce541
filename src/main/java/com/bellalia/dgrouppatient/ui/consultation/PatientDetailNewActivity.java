/*
 * Shows one medical-record detail screen. onCreate reads the launch extras and the signed-in user,
 * initView binds the rows and sends the first load, and mHandler takes the server reply and fills
 * the base-info line, visit time, six section rows and the adapter list from the shared data
 * field. Tapping a filled section or the base-info row opens an editor for the record named by
 * illCaseInfoId, and a RESULT_OK return reloads the whole record. The load goes by orderId when
 * one was passed, otherwise by patient, user and doctor ids, and every reload makes the same
 * choice.
 */
package com.bellalia.dgrouppatient.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.adapter.PatientdetailnewAdapter;
import com.bellalia.dgrouppatient.db.UserDao;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.dgrouppatient.http.HttpCommClient;
import com.bellalia.dgrouppatient.http.bean.BaseContent;
import com.bellalia.dgrouppatient.http.bean.BaseResponse;
import com.bellalia.dgrouppatient.http.bean.GetIllCaseInfoData;
import com.bellalia.dgrouppatient.http.bean.GetIllCaseInfoResponse;
import com.bellalia.dgrouppatient.widget.dialog.TimeDialog;

import java.util.List;

public class PatientDetailNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code for the record-loading reply; ADD_DOC_TIME tags the reply to saving the visit
     * time.
     */
    private final int GETILLCASEINFO = 234;
    private final int ADD_DOC_TIME = 2001;
    /**
     * Request codes for startActivityForResult; either one, returned with RESULT_OK, triggers a
     * full reload in onActivityResult.
     */
    private final int ADDZHUSU_RESULT = 100;
    private final int ADDTIME_RESULT = 200;

    private TextView tv_title, tv_zhusu, tv_xianbingshi, tv_jiwangshi, tv_jiazushi, tv_shengyushi, tv_zhenzhiqingkuang, tv_baseinfo, tv_time, tv_add_record;
    private LinearLayout layout_zhusu, layout_xianbingshi, layout_jiwangshi, layout_jiazushi, layout_shengyushi, layout_zhenzhiqingkuang, layout_time, layout_base_info, layout_add_record;
    private NoScrollerListView listView;
    private PatientdetailnewAdapter adapter;
    /**
     * Last successfully loaded record; it stays null until the first successful reply, and the
     * click and lookup methods treat null as nothing loaded.
     */
    private GetIllCaseInfoData data;

    private User user;
    /**
     * orderId decides which server call sendRequest makes. illCaseInfoId is copied from each
     * loaded record and forwarded to every editor.
     */
    private String patientId, userId, orderId, illCaseInfoId, doctorId, title, from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patientdetail_new);
        // Looks up the signed-in user by the locally stored user id; userId feeds the
        // patient/doctor form of the load request.
        user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));

        userId = user.getUserId();
        orderId = getIntent().getStringExtra("orderId");
        patientId = getIntent().getStringExtra("patientId");
        doctorId = getIntent().getStringExtra("doctorId");
        title = getIntent().getStringExtra("title");
        from = getIntent().getStringExtra("from");
        // Called last because initView ends by sending the load request, which needs the extras
        // read above.
        initView();
    }

    private void initView() {
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_title.setText("病历详情");

        //--基本信息
        layout_base_info = (LinearLayout) getViewById(R.id.layout_base_info);
        layout_base_info.setOnClickListener(this);
        layout_base_info.requestFocus();//父View 获取焦点
        //--就诊时间
        layout_time = (LinearLayout) getViewById(R.id.layout_time);
        layout_time.setOnClickListener(this);
        //--主诉
        layout_zhusu = (LinearLayout) getViewById(R.id.layout_zhusu);
        layout_zhusu.setOnClickListener(this);
        //--现病史
        layout_xianbingshi = (LinearLayout) getViewById(R.id.layout_xianbingshi);
        layout_xianbingshi.setOnClickListener(this);
        //--既往史
        layout_jiwangshi = (LinearLayout) getViewById(R.id.layout_jiwangshi);
        layout_jiwangshi.setOnClickListener(this);
        //--家族史
        layout_jiazushi = (LinearLayout) getViewById(R.id.layout_jiazushi);
        layout_jiazushi.setOnClickListener(this);
        //--月经生育史
        layout_shengyushi = (LinearLayout) getViewById(R.id.layout_shengyushi);
        layout_shengyushi.setOnClickListener(this);
        //--诊治情况
        layout_zhenzhiqingkuang = (LinearLayout) getViewById(R.id.layout_zhengzhiqingkuang);
        layout_zhenzhiqingkuang.setOnClickListener(this);

        tv_baseinfo = (TextView) getViewById(R.id.tv_baseinfo);
        tv_time = (TextView) getViewById(R.id.tv_time);
        tv_zhusu = (TextView) getViewById(R.id.tv_zhusu);
        tv_xianbingshi = (TextView) getViewById(R.id.tv_xianbingshi);
        tv_jiwangshi = (TextView) getViewById(R.id.tv_jiwangshi);
        tv_jiazushi = (TextView) getViewById(R.id.tv_jiazushi);
        tv_shengyushi = (TextView) getViewById(R.id.tv_shengyushi);
        tv_zhenzhiqingkuang = (TextView) getViewById(R.id.tv_zhengzhiqingkuang);
        //--补充病历
        tv_add_record = (TextView) getViewById(R.id.tv_add_record);
        tv_add_record.setOnClickListener(this);
        layout_add_record = (LinearLayout) getViewById(R.id.layout_add_record);

        adapter = new PatientdetailnewAdapter(this);
        listView = (NoScrollerListView) getViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setFocusable(false);

        // The visit-time row starts disabled and without its compound drawables, so it displays
        // the time but does not respond to taps.
        layout_time.setEnabled(false);
        tv_time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        layout_add_record.setVisibility(View.GONE);

        // First load; mHandler fills the views when the GETILLCASEINFO reply arrives.
        sendRequest(orderId);
    }

    private void sendRequest(String orderId) {
        // mDialog comes from BaseActivity and may be null, hence the guard; the handler dismisses
        // it when the reply arrives.
        if (mDialog != null) {
            mDialog.show();
        }

        // An empty or null orderId selects the lookup by patient, user and doctor ids, as set up
        // by the second openUI form; otherwise the record is fetched by order id. Both replies use
        // GETILLCASEINFO, so the handler treats them alike.
        if (TextUtils.isEmpty(orderId)) {
            HttpCommClient.getInstance().getIllCaseInfo(this, mHandler, GETILLCASEINFO, patientId, userId, doctorId, "1");
        } else {
            HttpCommClient.getInstance().getIllCaseByOrderId(this, mHandler, GETILLCASEINFO, orderId, "1");
        }
    }

    /**
     * Created with no looper argument while the activity is built on the main thread, so
     * handleMessage runs there and can touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETILLCASEINFO:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 of 1 is the only value handled; for any other value the dialog is
                    // dismissed and the screen is left unchanged.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetIllCaseInfoResponse res = (GetIllCaseInfoResponse) msg.obj;
                            if (res.isSuccess()) {
                                data = res.getData();
                                illCaseInfoId = data.getIllCaseInfoId();
                                //--显示数据
                                StringBuilder info = new StringBuilder(data.getPatientName());
                                // Builds "name，sex，age": sex code "1" becomes 男, "2" becomes 女,
                                // and anything else, null included, becomes 保密. For example, name
                                // A, sex "2" and age text X give "A，女，X".
                                info.append("，");
                                if ("1".equals(data.getSex())) {
                                    info.append("男");
                                } else if ("2".equals(data.getSex())) {
                                    info.append("女");
                                } else {
                                    info.append("保密");
                                }
                                info.append("，" + data.getAgeStr());
                                tv_baseinfo.setText(info);

                                // getItemContentTxt returns "" when there is no visit-time entry,
                                // and the time view then keeps its previous text. A value
                                // containing '-' is shown as is. Any other value must parse with
                                // Long.parseLong; a parse failure is swallowed and also leaves the
                                // old text.
                                String time = getItemContentTxt("就诊时间");
                                try {
                                    if (!TextUtils.isEmpty(time)) {
                                        if (time.indexOf("-") > -1) {
                                            tv_time.setText(time);
                                        } else {
                                            tv_time.setText(TimeUtils.s_long_2_str(Long.parseLong(time)));
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                // Each section row is enabled only when its text is non-empty. A
                                // type name with no entry yields "", so that row also shows the
                                // not-filled placeholder.
                                setEmptyViewEnable(layout_zhusu, tv_zhusu, getItemContentTxt("主诉"));
                                setEmptyViewEnable(layout_xianbingshi, tv_xianbingshi, getItemContentTxt("现病史"));
                                setEmptyViewEnable(layout_jiwangshi, tv_jiwangshi, getItemContentTxt("既往史"));
                                setEmptyViewEnable(layout_jiazushi, tv_jiazushi, getItemContentTxt("家族史"));
                                setEmptyViewEnable(layout_shengyushi, tv_shengyushi, getItemContentTxt( "月经生育史"));
                                setEmptyViewEnable(layout_zhenzhiqingkuang, tv_zhenzhiqingkuang, getItemContentTxt("诊治情况"));
                                // The list below the sections shows the record's seek-info entries
                                // and is redrawn after each successful load.
                                adapter.setDataSet(data.getSeekInfoList());
                                adapter.notifyDataSetChanged();
                            }else{
                                // On an unsuccessful reply, data and the views keep their previous
                                // contents.
                                UIHelper.ToastMessage(PatientDetailNewActivity.this, res.getResultMsg());
                            }
                        }
                    }
                    break;
                // Reply to saveTime. On success the whole record is reloaded with the same orderId
                // choice as the first load, which refreshes the shown visit time; otherwise the
                // toast shows the response object's string form.
                case ADD_DOC_TIME:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(PatientDetailNewActivity.this, "添加成功！");
                                sendRequest(orderId);
                            } else {
                                UIHelper.ToastMessage(PatientDetailNewActivity.this, String.valueOf(msg.obj));
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Marks a section row as filled or not. Null and empty text are handled the same way: the row
     * is disabled so it no longer opens its editor, its compound drawables are removed and the
     * placeholder 未填写 is shown. Non-empty text re-enables the row and sets the text but leaves the
     * drawables as they are.
     */
    public void setEmptyViewEnable(LinearLayout ll, TextView tv, String item) {
        if (item == null) {
            ll.setEnabled(false);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv.setText("未填写");
        } else if (item.equals("")) {
            ll.setEnabled(false);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv.setText("未填写");
        } else {
            ll.setEnabled(true);
            tv.setText(item);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        BaseContent item;
        switch (v.getId()) {
            case R.id.layout_base_info:
                //--基本信息
                if (data != null) {
                    // Reached only once a record has loaded, since the base-info screen needs
                    // illCaseInfoId; a RESULT_OK return reloads via ADDTIME_RESULT.
                    intent = new Intent(this, PatientBaseInfoActivity.class);
                    intent.putExtra("illcaseInfoId", illCaseInfoId);
                    intent.putExtra("from", from);
                    startActivityForResult(intent, ADDTIME_RESULT);
                }
                break;
            case R.id.layout_zhusu:
                // Each section branch looks up its entry by type name and opens the shared editor
                // with that entry's type id and current text. A null entry means no record or no
                // such entry, and the tap is ignored. Only this 主诉 branch also sends the entry's
                // images, serialised to JSON.
                item = getItemCaseInfoId("主诉");
                if (item != null) {
                    intent = new Intent(this, PatientAddzhusuActivity.class);
                    intent.putExtra("title", item.getTypeName());
                    intent.putExtra("illCaseTypeId", item.getIllCaseTypeId());
                    intent.putExtra("contentTxt", item.getContentTxt());
                    intent.putExtra("contentImages", JsonMananger.beanToJson(item.getContentImages()));
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("from", from);
                    startActivityForResult(intent, ADDZHUSU_RESULT);
                }
                break;
            case R.id.layout_xianbingshi:
                item = getItemCaseInfoId("现病史");
                if (item != null) {
                    intent = new Intent(this, PatientAddzhusuActivity.class);
                    intent.putExtra("title", item.getTypeName());
                    intent.putExtra("illCaseTypeId", item.getIllCaseTypeId());
                    intent.putExtra("contentTxt", item.getContentTxt());
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("from", from);
                    startActivityForResult(intent, ADDZHUSU_RESULT);
                }
                break;
            case R.id.layout_jiwangshi:
                item = getItemCaseInfoId("既往史");
                if (item != null) {
                    intent = new Intent(this, PatientAddzhusuActivity.class);
                    intent.putExtra("title", item.getTypeName());
                    intent.putExtra("illCaseTypeId", item.getIllCaseTypeId());
                    intent.putExtra("contentTxt", item.getContentTxt());
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("from", from);
                    startActivityForResult(intent, ADDZHUSU_RESULT);
                }
                break;
            case R.id.layout_jiazushi:
                item = getItemCaseInfoId("家族史");
                if (item != null) {
                    intent = new Intent(this, PatientAddzhusuActivity.class);
                    intent.putExtra("title", item.getTypeName());
                    intent.putExtra("illCaseTypeId", item.getIllCaseTypeId());
                    intent.putExtra("contentTxt", item.getContentTxt());
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("from", from);
                    startActivityForResult(intent, ADDZHUSU_RESULT);
                }
                break;
            case R.id.layout_shengyushi:
                item = getItemCaseInfoId("月经生育史");
                if (item != null) {
                    intent = new Intent(this, PatientAddzhusuActivity.class);
                    intent.putExtra("title", item.getTypeName());
                    intent.putExtra("illCaseTypeId", item.getIllCaseTypeId());
                    intent.putExtra("contentTxt", item.getContentTxt());
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("from", from);
                    startActivityForResult(intent, ADDZHUSU_RESULT);
                }
                break;
            case R.id.layout_time:
                // Declared final so the dialog callback can read the entry's type id.
                final BaseContent timeItem = getItemCaseInfoId("就诊时间");
                if (timeItem != null) {
                    TimeDialog timeDialog = new TimeDialog(this);
                    timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
                        @Override
                        public void onTimeResult(String result) {
                            // A compareDate result of 1 is rejected with the after-today toast.
                            // Any other result is converted by s_str_2_long, and its decimal
                            // string is saved as the entry's content. That digits-only form is
                            // what the loader later parses back with Long.parseLong.
                            if (TimeUtils.compareDate(result, TimeUtils.getToday()) == 1) {
                                UIHelper.ToastMessage(PatientDetailNewActivity.this, "会诊时间不能选择当天以后的日期");
                            } else {
                                String s = String.valueOf(TimeUtils.s_str_2_long(result));
                                saveTime(illCaseInfoId, timeItem.getIllCaseTypeId(), s);
                            }
                        }
                    });
                    timeDialog.show();
                }
                break;
            case R.id.tv_submit:
                String zhusu = tv_zhusu.getText().toString();
                if (TextUtils.isEmpty(zhusu)) {
                    UIHelper.ToastMessage(this, "主诉为必填选项");
                }
                break;
            case R.id.tv_add_record:
                // Opens the add-data screen for this record; it shares ADDZHUSU_RESULT, so a
                // RESULT_OK return also reloads.
                intent = new Intent(this, PatientAddDataActivity.class);
                intent.putExtra("illCaseInfoId", illCaseInfoId);
                startActivityForResult(intent, ADDZHUSU_RESULT);
                break;
            case R.id.layout_zhengzhiqingkuang:
                item = getItemCaseInfoId("诊治情况");
                if (item != null) {
                    intent = new Intent(this, PatientAddzhusuActivity.class);
                    intent.putExtra("title", item.getTypeName());
                    intent.putExtra("illCaseTypeId", item.getIllCaseTypeId());
                    intent.putExtra("contentTxt", item.getContentTxt());
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("from", from);
                    startActivityForResult(intent, ADDZHUSU_RESULT);
                }
                break;
        }
    }

    private void saveTime(String illCaseInfoId, String illCaseTypeId, String contentTxt) {
        if (mDialog != null) {
            mDialog.show();
        }
        // Passes null as the last argument; the reply arrives as ADD_DOC_TIME, which dismisses the
        // dialog and reloads on success.
        HttpCommClient.getInstance().saveIllCaseTypeContent(this, mHandler, ADD_DOC_TIME, illCaseInfoId, illCaseTypeId, contentTxt, null);
    }

    /**
     * Linear search of the record's base-content list for the first entry whose type name equals
     * title. Returns that entry's text, or "" when nothing is loaded, the list is empty or no name
     * matches.
     */
    private String getItemContentTxt(String title) {
        if (data != null && data.getBaseContentList() != null) {
            List<BaseContent> list = data.getBaseContentList();
            if (list != null && list.size() > 0) {
                for (BaseContent item : list) {
                    if (item.getTypeName().equals(title)) {
                        return item.getContentTxt();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same search as getItemContentTxt, but it returns the whole entry, or null instead of ""; the
     * click handlers use the entry's type id and type name.
     */
    private BaseContent getItemCaseInfoId(String title) {
        if (data != null && data.getBaseContentList() != null) {
            List<BaseContent> list = data.getBaseContentList();
            if (list != null && list.size() > 0) {
                for (BaseContent item : list) {
                    if (item.getTypeName().equals(title)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both request codes lead to the same reload; other codes and non-OK results are ignored,
        // and the returned intent is not read.
        if (requestCode == ADDTIME_RESULT && resultCode == RESULT_OK) {
            sendRequest(orderId);
        }
        if (requestCode == ADDZHUSU_RESULT && resultCode == RESULT_OK) {
            sendRequest(orderId);
        }
    }

    /**
     * Launch by order; sendRequest then fetches the record by order id.
     */
    public static void openUI(Context context, String orderId, String from) {
        Intent intent = new Intent(context, PatientDetailNewActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Launch without an order; orderId stays null, so sendRequest uses the patient, user and
     * doctor form.
     */
    public static void openUI(Context context, String patientId, String doctorId, String from) {
        Intent intent = new Intent(context, PatientDetailNewActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Closes the screen without setting a result.
     */
    public void onLeftClick(View view) {
        finish();
    }
}
