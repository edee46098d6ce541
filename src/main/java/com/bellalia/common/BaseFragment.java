package com.bellalia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;

import butterknife.ButterKnife;

/**
 * The base of the app's fragments: shows the layout the subclass names, with its views bound, and offers
 * what BaseActivity offers a screen: a progress dialog and background requests (request → doInBackground
 * → onSuccess / onFailure). The context fields and the dialog are ready from onAttach on.
 */
public abstract class BaseFragment extends Fragment implements OnDataListener {

    public Context context;
    public Context mContext;
    public Activity mActivity;
    public ProgressDialog mDialog;

    /** The layout this fragment shows. */
    protected abstract int getLayoutResource();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        context = activity;
        mContext = activity;
        mDialog = new ProgressDialog(activity);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Loads the fragment's data; a host that shows its fragments one at a time calls it when this one is
     * first shown.
     */
    public void initViews() {
    }

    /** The manager of the fragments inside this one. */
    public FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    /** Runs doInBackground(requestCode) off the main thread; its result comes to onSuccess or onFailure. */
    public void request(int requestCode) {
        AsyncTaskManager.getInstance(mContext).request(requestCode, this);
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
        if (state == AsyncTaskManager.HTTP_ERROR_CODE && isAdded()) {
            ToastUtil.showErrorNet(mContext);
        }
    }
}
