/*
 * Base class for one Volley string request per instance, with the instance itself acting as both
 * success and error listener. The constructor builds the request at once through init(). The
 * method, URL and form parameters come from the subclass through getMethod(), getUrl() and
 * getHttpParams(). The built request overrides Volley hooks only to log retry state, responses and
 * network errors, and then defers to the StringRequest behaviour. HttpTaskQueue.add() takes the
 * request out through getRequest() and runs it.
 */
package com.bellalia.im.httppolling.core;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public abstract class AbsHttpTaskQueue implements Response.Listener<String>, Response.ErrorListener {

    private final static String TAG = AbsHttpTaskQueue.class.getSimpleName();

    // java.net.UnknownHostException：网络断开了，就会报这个错误，无法解析URL地址，域名解析器解析不出去

    private final static String NoConnectionError = "com.android.volley.NoConnectionError: java.net.UnknownHostException";
    /**
     * These strings are matched as substrings of VolleyError.toString(), which begins with the
     * error's class name followed by its message.
     */
    private final static String TimeoutError = "com.android.volley.TimeoutError";

    protected Context context = null;

    private AbsHttpTaskQueue mThis = null;

    protected int method = Request.Method.POST;

    protected String url = null;

    /**
     * mThis is set before init() so the anonymous request can log the concrete subclass name.
     * Because init() runs inside this constructor, getUrl() and getMethod() are called before any
     * subclass constructor body runs, so they must not depend on subclass fields set there.
     */
    protected AbsHttpTaskQueue(Context context) {
        mThis = this;
        this.context = context;
        init();
    }

    private void init() {

        // The request field is assigned only after this anonymous object is built, which is why
        // getParams() checks it for null before reading its retry policy.
        request = new StringRequest(getMethod(), getUrl(), this, this) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (request != null) {
                    Log.w(TAG, "getParams():mThis.getClass:" + mThis.getClass().getCanonicalName());
                    Log.w(TAG, "getParams():getCurrentRetryCount:" + request.getRetryPolicy().getCurrentRetryCount());
                    Log.w(TAG, "getParams():getCurrentTimeout:" + request.getRetryPolicy().getCurrentTimeout());
                }

                return getHttpParams();
            }

            @Override
            protected void deliverResponse(String response) {
                Log.w(TAG, "deliverResponse():response:" + response);
                super.deliverResponse(response);
            }

            // This only logs and classifies the error. A null error yields null, and any other
            // error is returned as the StringRequest base class parses it.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                VolleyError error = null;

                if (volleyError == null) {

                } else {
                    Log.w(TAG, "parseNetworkError():mThis.getClass:" + mThis.getClass().getCanonicalName());
                    Log.w(TAG, "parseNetworkError():getMessage:" + volleyError.getMessage());
                    Log.w(TAG, "parseNetworkError():getLocalizedMessage:" + volleyError.getLocalizedMessage());
                    Log.w(TAG, "parseNetworkError():toString:" + volleyError.toString());

                    if (volleyError.networkResponse != null) {
                        Log.w(TAG, "parseNetworkError():networkResponse.statusCode:" + volleyError.networkResponse.statusCode);
                    }

                    String msg = volleyError.toString();
                    if (msg == null) {
                        // didn't process
                    } else {

                        // The timeout check comes first, so a message matching both strings is
                        // logged as a timeout.
                        if (msg.indexOf(TimeoutError) >= 0) {
                            Log.w(TAG, "parseNetworkError():发生了超时.");
                        } else if (msg.indexOf(NoConnectionError) >= 0) {
                            Log.w(TAG, "parseNetworkError():无网络连接.");
                        }

                    }


                    error = super.parseNetworkError(volleyError);
                }

                return error;
            }

            // A null response yields null. Otherwise StringRequest decodes the body using the
            // charset from the response headers.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> res = null;

                if (response == null) {

                } else {
                    Log.w(TAG, "parseNetworkResponse():response:" + response.statusCode);
                    Log.w(TAG, "parseNetworkResponse():response:" + response.toString());

                    res = super.parseNetworkResponse(response);
                }

                return res;
            }


        };
    }


    /**
     * The request is always built as POST unless a subclass overrides this method. The protected
     * method field is not consulted.
     */
    public int getMethod() {
        return Request.Method.POST;
    }

    public abstract String getUrl();

    protected abstract Map<String, String> getHttpParams();

    protected int mCurrentRetryCount = 0;

    protected int mMaxNumRetries = 3;

    /**
     * Set once by the constructor and reused for the instance's lifetime.
     */
    protected StringRequest request = null;

    public StringRequest getRequest() {
        return request;
    }

}
