/*
 * Screen listing system notifications for the logged-in user. On create it binds the views,
 * attaches an adapter to the list and posts one request to the polling message endpoint with the
 * user's token, the user's id and a fixed group id. On a response with resultCode 1, each message
 * is converted to a SystemNotificationDB row. Rows whose JSON body has type 2 or 3 are dropped,
 * and the rest are appended to mList, which is then handed to the adapter. Network errors are only
 * logged.
 */
package com.bellalia.im.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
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
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.adapter.SystemNotificationAdapter;
import com.bellalia.im.db.dao.SystemNotificationDBDao;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.httppolling.entity.MessagePL;
import com.bellalia.im.httppolling.http.bean.SystemNotificationBean;
import com.bellalia.imsdk.net.PollingURLs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemNotificationUI extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = SystemNotificationUI.class.getSimpleName();
    /**
     * Kept notifications collect here; nothing clears the list, so each successful response
     * appends to what earlier responses added.
     */
    private List<SystemNotificationDB> mList = new ArrayList<>();
    @Nullable
    @Bind(R.id.im_system_notification_ui_listView)
    ListView mListView;
    @Nullable
    @Bind(R.id.clear_txt)
    TextView mTextView;

    private SystemNotificationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_system_notification_ui);

        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // Fetches the same view the binder stored and makes this activity its click listener, so
        // taps reach onClick.
        mTextView = (TextView) findViewById(R.id.clear_txt);
        mTextView.setOnClickListener(this);

        mAdapter = new SystemNotificationAdapter(context,R.layout.im_system_notification_listview);
        // mListView and mTextView must exist in the layout, or these calls throw a
        // NullPointerException.
        mListView.setAdapter(mAdapter);

        // The adapter is set before the request starts, so updateView can hand it items whenever
        // the reply arrives.
        executeTask();

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a context that is not an activity,
     * and the intent carries no extras.
     */
    public static void openUI(Context context, String groupId) {
        Intent mIntent = new Intent(context, SystemNotificationUI.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    public void executeTask() {
        Log.w(TAG, "executeTask()");
        RequestQueue mQueue = VolleyUtil.getQueue(context);
        String url = PollingURLs.getMessage;
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.w(TAG, "onResponse():result:" + result);
                        SystemNotificationBean bean = GJson.parseObject(result,
                                SystemNotificationBean.class);
                        // A null bean, a resultCode other than 1 or null data all skip updateView
                        // and leave the list as it was.
                        if (bean != null) {
                            if (bean.resultCode == 1) {

                                SystemNotificationBean.data resultData = bean.data;
                                if (resultData != null) {
                                    // 请求成功
                                    for (MessagePL item : resultData.msgList) {
                                        SystemNotificationDB obj = SystemNotificationDBDao.MessagePL_To_SystemNotificationDB(item);
                                        // Messages whose conversion yields null are skipped.
                                        if (obj != null) {
                                            // filterBody returns true for messages that should be
                                            // hidden.
                                            if (!filterBody(obj.body)) {
                                                Log.e(TAG, "filterBody == false");
                                                mList.add(obj);
                                            } else {
                                                Log.e(TAG, "filterBody == true");
                                            }
                                        }
                                    }
                                    updateView();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.w(TAG, "onErrorResponse()");
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Log.w(TAG, "getParams()");
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("userId", UserSp.getInstance(context).getUserId(""));
                // The group id is a fixed value and not taken from the caller.
                map.put("groupId", "GROUP_0001");
                return map;
            }

        };

        // A 30 s timeout with no retries; a failure only reaches the logging error listener, and
        // the list stays unchanged.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30 * 1000, 0, 0));
        mQueue.add(request);
        Log.w(TAG, "execute RequestQueue()");
    }

    /**
     * Parses body as a flat JSON object of strings and reports whether to drop it. Type 2 or 3
     * gives true, while type 1, any other type, a missing type or a body that parses to null gives
     * false. For example {"type":"2"} is dropped and {"type":"1"} is kept, and the comparison
     * ignores case.
     */
    private boolean filterBody(String body) {
        boolean result = false;

        Gson gson = new Gson();
        Map<String, String> infoMap = gson.fromJson(body, new TypeToken<Map<String, String>>() {
        }.getType());

        if (infoMap == null) {
            Log.e(TAG, "infoMap == null");

        } else {
            String type = infoMap.get("type");
            if (type != null) {
                Log.e(TAG, "filterBody type:" + type);
                if ("1".equalsIgnoreCase(type)) {
                    result = false;
                } else if ("2".equalsIgnoreCase(type)) { // 过滤
                    result = true;
                } else if ("3".equalsIgnoreCase(type)) {
                    result = true;
                }
            }


        }

        return result;
    }

    private void updateView() {
        if (mList != null) {
            Log.e(TAG, "list size:" + mList.size());
        }
        // The same list instance is handed to the adapter on every update.
        mAdapter.setItems(mList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_txt:  //清空
                break;
            default:
                break;
        }

    }

    @Nullable
    @OnClick(R.id.authPatientReqActivity_back_btn)
    void onBackBtnClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
