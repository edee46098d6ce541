package com.bellalia.common.http;

import android.text.TextUtils;

/**
 * android-async-http's client, sent through the JVM's HTTP proxy setting when there is one (the library
 * does not read it by itself).
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    private static AsyncHttpClient instance;

    public static synchronized AsyncHttpClient getInstance() {
        if (instance == null) {
            instance = new AsyncHttpClient();
        }
        return instance;
    }

    public AsyncHttpClient() {
        useProxy(this);
    }

    /** Sends the client's requests through the JVM's HTTP proxy setting, when there is one. */
    public static void useProxy(com.loopj.android.http.AsyncHttpClient client) {
        String proxyHost = System.getProperty("http.proxyHost");
        if (!TextUtils.isEmpty(proxyHost)) {
            client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
    }
}
