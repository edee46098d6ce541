/*
 * Both constructors end in the base constructor, which for GET moves the params into the URL. The
 * base parses the envelope and calls newResult and then parseData. deliverResponse then passes the
 * ObjectResult on to the listener.
 */
package com.bellalia.dgrouppatient.utils.volley;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

/**
 * A form POST (or the given method) whose answer's data is one object of the given class; for String the
 * data's JSON text itself.
 */
public class StringJsonObjectRequest<T> extends StringJsonRequest<ObjectResult<T>> {

    public interface Listener<T> {
        void onResponse(ObjectResult<T> result);
    }

    private final Listener<T> mListener;
    private final Class<T> mClazz;

    public StringJsonObjectRequest(String url, Response.ErrorListener errorListener, Listener<T> listener,
                                   Class<T> clazz, Map<String, String> params) {
        // Defaults the method to POST, so params go in the form body.
        this(Request.Method.POST, url, errorListener, listener, clazz, params);
    }

    public StringJsonObjectRequest(int method, String url, Response.ErrorListener errorListener,
                                   Listener<T> listener, Class<T> clazz, Map<String, String> params) {
        super(method, url, params, errorListener);
        mListener = listener;
        mClazz = clazz;
    }

    @Override
    protected ObjectResult<T> newResult() {
        return new ObjectResult<>();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void parseData(ObjectResult<T> result, String data) {
        if (data != null) {
            // For String the data's JSON text is kept as it is, e.g. {"id":3} stays that text; any
            // other class is parsed by fastjson into a new object. The unchecked cast holds only
            // because T is String in that branch.
            result.setData(mClazz == String.class ? (T) data : JSON.parseObject(data, mClazz));
        }
    }

    @Override
    protected void deliverResponse(ObjectResult<T> response) {
        // The response is null when the answer could not be read as the envelope.
        mListener.onResponse(response);
    }
}
