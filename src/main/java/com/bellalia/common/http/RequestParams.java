package com.bellalia.common.http;

/**
 * Form parameters of a request, with files sent as multipart parts (android-async-http's RequestParams).
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
