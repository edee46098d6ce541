/*
 * Routes requests into one Volley RequestQueue shared by the whole process. init(context) must be
 * called before the first getInstance(), because that call creates the queue from the stored
 * context. Every request added here gets a retry policy built from the shared static timeout and a
 * common tag. That tag lets cancelAll() cancel every request that went through this class and
 * nothing else.
 */
package com.bellalia.im.httppolling.core;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

public class HttpTaskQueue {

    private static String TAG = HttpTaskQueue.class.getSimpleName();

    private static volatile HttpTaskQueue instance = null;
    private static volatile RequestQueue requestQueue = null;
    private static volatile Context context = null;

    /**
     * The timeout is in milliseconds and is static, so setTimeOut() affects every request added
     * afterwards, whichever caller set it.
     */
    private static int timeOut = 20 * 1000;

    // 通过这个可以cancel(tag)
    private static Object cancelAllTag = HttpTaskQueue.class.getCanonicalName();

    private HttpTaskQueue() {
    }

    public static void init(Context context) {
        HttpTaskQueue.context = context;
    }

    public static HttpTaskQueue getInstance() {

        if (instance == null) {

            synchronized (HttpTaskQueue.class) {
                if (instance == null) {
                    instance = new HttpTaskQueue();

                    // 一个进程只会有一个实例
                    if (requestQueue == null) {
                        requestQueue = Volley.newRequestQueue(context);
                    }
                }
            }
        }

        return instance;
    }

    public void setTimeOut(int t) {
        timeOut = t;
    }

    public int getTimeOut() {
        return timeOut;
    }

    private RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void add(Request<T> request) {

        if (request == null) {
            // didn't process
        } else {
            // A backoff multiplier of 0 keeps each attempt's timeout at getTimeOut(), with up to
            // 10 retries allowed.
            DefaultRetryPolicy retry = new DefaultRetryPolicy(getTimeOut(), 10, 0f);

            // 预先消耗一次重试计数
            try {
                // This call raises the retry count from 0 to 1 without changing the timeout.
                // Volley keeps retrying while the count stays at or below 10, so counts 2 through
                // 10 leave 9 real retries.
                retry.retry(new TimeoutError());
            } catch (VolleyError e) {
                e.printStackTrace();
            }

            request.setRetryPolicy(retry);

            // The shared tag is what cancelAll() matches on. Any tag set earlier on the request is
            // overwritten.
            request.setTag(cancelAllTag);

            getRequestQueue().add(request);
        }
    }

    public <T> void add(AbsHttpTaskQueue absrequest) {

        if (absrequest == null) {
            // didn't process
        } else {
            add(absrequest.getRequest());
        }


    }


    public void cancelAll() {
        if (cancelAllTag == null) {
            // didn't process
        } else {
            getRequestQueue().cancelAll(cancelAllTag);
        }
    }

    /**
     * Cancels only the given request, whatever its tag.
     */
    public <T> void cancel(Request<T> request) {
        if (request == null) {
            // didn't process
        } else {
            request.cancel();
        }
    }


}
