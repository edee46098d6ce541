/*
 * Keeps one lazily created wrapper around a single AsyncHttpClient and sends each form post
 * through it, so every post shares that client while the given handler receives the answer.
 */
package com.bellalia.dgrouppatient.http;

import android.content.Context;

import com.bellalia.common.http.AsyncHttpClient;

/**
 * Posts API forms without blocking; the answer goes to a GsonHttpResponseHandler.
 */
public class MyHttpClient {

    private static MyHttpClient instance;

    private final AsyncHttpClient mClient = new AsyncHttpClient();

    public static synchronized MyHttpClient getInstance() {
        if (instance == null) {
            instance = new MyHttpClient();
        }
        return instance;
    }

    /**
     * The argument order differs from the client's own: url comes after params here and is moved
     * back into place when forwarded.
     */
    public void post(Context context, MyRequestParams params, String url, GsonHttpResponseHandler handler) {
        mClient.post(context, url, params, handler);
    }
}
