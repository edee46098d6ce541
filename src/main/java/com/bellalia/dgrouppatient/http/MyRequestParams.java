package com.bellalia.dgrouppatient.http;

import android.content.Context;

import com.bellalia.common.http.RequestParams;

/**
 * The form parameters of one API call.
 */
public class MyRequestParams extends RequestParams {

    public MyRequestParams(Context context) {
    }

    public void set(String key, String value) {
        put(key, value);
    }
}
