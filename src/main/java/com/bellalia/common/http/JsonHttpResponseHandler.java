/*
 * Routes the library's header-carrying JSON callbacks to two-argument versions, so subclasses
 * override onSuccess(int, JSONObject) or onFailure(int, Throwable, JSONObject) and never see
 * headers.
 */
package com.bellalia.common.http;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * android-async-http's JSON handler, that also hands the answer to the shorter callbacks without headers.
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Only the JSONObject variants are bridged; array or string answers still go to the
        // library's own overloads.
        onSuccess(statusCode, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, throwable, errorResponse);
    }

    public void onSuccess(int statusCode, JSONObject response) {
    }

    public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
    }
}
