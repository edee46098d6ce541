/*
 * Screen that looks up a user from the typed number and opens the next step for the user it finds.
 * openUI passes a title and a numeric search type, and init sets the heading and an input hint
 * from them. The ok button copies the input into text, and executeTask posts it with the type to
 * Constants.user_search. The response then opens a friend-request screen for type 1, opens a
 * doctor page for type 3, or shows a toast. Requests are tagged with the activity, so a new search
 * or onDestroy cancels any pending one.
 */
package com.bellalia.projectshare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.dgrouppatient.http.bean.FindUser2Bean;
import com.bellalia.dgrouppatient.http.bean.SelfProfile2Bean;
import com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity;
import com.bellalia.im.activities.SendHelloActivity;

import java.util.HashMap;
import java.util.Map;

public class FindUserUI extends BaseActivity {

    private static final String TAG = FindUserUI.class.getSimpleName();

    /**
     * Extra keys written by openUI and read by init.
     */
    public static final String key_title = "key_title";
    public static final String key_findUserType = "key_findUserType";

    @Nullable
    @Bind(R.id.ui_find_user_title)
    TextView ui_find_user_title;//标题

    @Nullable
    @Bind(R.id.ui_find_user_editText)
    EditText ui_find_user_editText;//输入框

    protected String title = null;
    protected String text = null;

    /**
     * Type 1 shows a phone-number hint and leads to a friend request; type 3 shows a doctor-number
     * hint and leads to the doctor page. It stays 0 when the extra is absent, because
     * Bundle.getInt returns 0.
     */
    protected int findUserType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_find_user);

        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity before teardown, so no listener touches
        // the dialog or starts a screen after the activity is gone.
        VolleyUtil.getQueue(ui).cancelAll(this);
        super.onDestroy();
    }

    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                title = bundle.getString(key_title);
                findUserType = bundle.getInt(key_findUserType);
            }
        }
        Log.w(TAG, "title:" + title);
        Log.w(TAG, "findUserType:" + findUserType);

        setTitle(title);

        // Any other type keeps the hint from the layout.
        if (findUserType == 1) {
            ui_find_user_editText.setHint("请输入对方手机号");
        } else if (findUserType == 3) {
            ui_find_user_editText.setHint("请输入医生号");
        }

    }

    /**
     * Unlike a plain setter, this also writes the heading view, so ui_find_user_title must already
     * be bound; init calls it after ButterKnife.bind.
     */
    protected void setTitle(String title) {
        this.title = title;
        ui_find_user_title.setText(title);
    }

    /**
     * Starts the screen with title and type extras; FLAG_ACTIVITY_NEW_TASK allows a non-activity
     * context.
     */
    public static void openUI(Context context, String title, int findUserType) {
        Intent intent = new Intent(context, FindUserUI.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(key_title, title);
        intent.putExtra(key_findUserType, findUserType);
        context.startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.ui_find_user_back)
    void onClick_ui_find_user_back() {
        finish();
    }

    @Nullable
    @OnClick(R.id.ui_find_user_ok)
    void onClick_ui_find_user_ok() {
        // The input is captured here because getParams reads the text field later, when Volley
        // builds the body.
        text = ui_find_user_editText.getText().toString();
        executeTask(Constants.user_search);
    }

    /**
     * A null url does nothing; otherwise the loading dialog is shown and then dismissed in both
     * the success and the error listener.
     */
    protected void executeTask(String url) {
        Log.w(TAG, "url:" + url);
        if (url != null) {
            mDialog.show();
            RequestQueue queue = VolleyUtil.getQueue(ui);
            // Drops any earlier search still pending, so rapid taps leave only the newest request
            // to answer.
            queue.cancelAll(this);
            StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            mDialog.dismiss();
                            Log.w(TAG, "result:" + response);
                            // A null bean from parsing ends handling silently, with the dialog
                            // already closed; resultCode 1 means success, and any other code shows
                            // the server's resultMsg.
                            FindUser2Bean bean = GJson.parseObject(response, FindUser2Bean.class);
                            if (bean != null) {
                                if (bean.resultCode == 1) {
                                    SelfProfile2Bean.Data data = bean.data;
                                    // A success with no data, or with data but no user, shows the
                                    // not-found toast.
                                    if (data != null) {
                                        Log.v("qwe", bean.data.toString());
                                        User user = data.user;
                                        // Under any type other than 1 or 3, a found user opens
                                        // nothing.
                                        if (user != null) {
                                            // Type 3 opens the doctor page; a user found under
                                            // type 1 gets a friend request with a greeting.
                                            if (findUserType == 1 || findUserType == 3) {
                                                if (findUserType == 1) {
                                                    Intent intent = new Intent(context, SendHelloActivity.class);
                                                    intent.putExtra("toUserId", user.getUserId());
                                                    intent.putExtra("toUserName", user.getName());
                                                    intent.putExtra("toUserType", findUserType);
                                                    FindUserUI.this.startActivity(intent);
                                                }
                                                if (findUserType == 3) {
                                                    Intent intent = new Intent(context, DoctorInfoActivity.class);
                                                    intent.putExtra("ownerId", UserSp.getInstance(context).getUserId(""));
                                                    intent.putExtra("friendId", user.getUserId());
                                                    // A missing doctor number is replaced instead of
                                                    // left out, so the doctor page always receives the
                                                    // extra.
                                                    if (user.getDoctorNum() != null) {
                                                        intent.putExtra("doctorNum", user.getDoctorNum());
                                                    } else {
                                                        intent.putExtra("doctorNum", "");
                                                    }
                                                    FindUserUI.this.startActivity(intent);
                                                }
                                            }
                                        } else {
                                            ToastUtil.showToast(context, "没找着");
                                        }
                                    } else {
                                        ToastUtil.showToast(context, "没找着");
                                    }
                                } else {
                                    ToastUtil.showToast(context, bean.resultMsg);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mDialog.dismiss();
                    ToastUtil.showToast(context, "http failed");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> mParams = new HashMap<>();
                    // The token comes from the application instance field. The input goes out
                    // under telephone for every type, with the type as userType, so type 3 posts
                    // userType "3".
                    mParams.put("access_token", DApplication.getUniqueInstance().mAccessToken);
                    mParams.put("telephone", text);
                    mParams.put("userType", String.valueOf(findUserType));
                    return mParams;
                }
            };
            // 10-second timeout, no retries and no backoff, so one slow response goes straight to
            // the error listener.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
            // cancelAll(this) in executeTask and onDestroy matches requests by this tag.
            request.setTag(this);
            queue.add(request);
        }
    }
}
