package com.bellalia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.FastVolley;
import com.bellalia.common.utils.ObserverUtil;
import com.bellalia.common.utils.ToastUtil;

/**
 * The base of the app's screens: a progress dialog, background requests (request → doInBackground →
 * onSuccess / onFailure), Volley requests that end with the screen, and the shared observer bus.
 */
public class BaseActivity extends FragmentActivity implements OnDataListener {

    public static Context context;

    public static ObserverUtil mObserverUtil = new ObserverUtil();

    public ProgressDialog mDialog;

    /** This screen, for code that needs it as an Activity. */
    public Activity ui = this;

    /** This screen as well, under the name some screens use. */
    public Activity mThis = this;

    private FastVolley mFastVolley;

    /** Tags this screen's Volley requests, so that closing it cancels only its own. */
    private final String mRequestPrefix = Integer.toHexString(System.identityHashCode(this)) + "#";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        mFastVolley = new FastVolley(this);
        mDialog = new ProgressDialog(this);
        mDialog.setCanceledOnTouchOutside(false);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        mFastVolley.cancelAll(mRequestPrefix);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    /** The view with that id, as the type the caller assigns it to. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    /** Runs doInBackground(requestCode) off the main thread; its result comes to onSuccess or onFailure. */
    public void request(int requestCode) {
        AsyncTaskManager.getInstance(this).request(requestCode, this);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        if (state == AsyncTaskManager.HTTP_ERROR_CODE && !isFinishing()) {
            ToastUtil.showErrorNet(this);
        }
    }

    public void addDefaultRequest(Request<?> request) {
        mFastVolley.addDefaultRequest(mRequestPrefix, request);
    }

    public void addShortRequest(Request<?> request) {
        mFastVolley.addShortRequest(mRequestPrefix, request);
    }

    public void addRequest(Request<?> request, RetryPolicy retryPolicy) {
        mFastVolley.addRequest(mRequestPrefix, request, retryPolicy);
    }

    public void cancelAll(Object tag) {
        mFastVolley.cancelAll(mRequestPrefix, tag);
    }

    public void cancelAll() {
        mFastVolley.cancelAll(mRequestPrefix);
    }

    public boolean isNetworkActive() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Selects the server environment saved under that choice; the start screen, which makes the choice, does it. */
    public void getHistoryIp(String old) {
    }
}
