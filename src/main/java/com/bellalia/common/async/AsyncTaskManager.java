package com.bellalia.common.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bellalia.common.http.HttpException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a listener's doInBackground on a worker thread and hands the result to onSuccess, or the failure to
 * onFailure, on the main thread.
 */
public class AsyncTaskManager {

    /** The request threw an HttpException: no answer, or one that could not be read. */
    public static final int HTTP_ERROR_CODE = -200;
    /** doInBackground gave no result. */
    public static final int HTTP_NULL_CODE = -400;

    private static AsyncTaskManager instance;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized AsyncTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncTaskManager();
        }
        return instance;
    }

    public void request(final int requestCode, final OnDataListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                int state;
                try {
                    result = listener.doInBackground(requestCode);
                    state = result == null ? HTTP_NULL_CODE : 0;
                } catch (HttpException e) {
                    result = e;
                    state = HTTP_ERROR_CODE;
                }
                final Object finalResult = result;
                final int finalState = state;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalState == 0) {
                            listener.onSuccess(requestCode, finalResult);
                        } else {
                            listener.onFailure(requestCode, finalState, finalResult);
                        }
                    }
                });
            }
        });
    }
}
