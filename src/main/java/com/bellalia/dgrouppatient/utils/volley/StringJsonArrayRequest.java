/*
 * Plugs into the StringJsonRequest base, which parses the envelope and calls newResult and then
 * parseData. Volley then hands the ArrayResult to deliverResponse, which passes it to the
 * listener.
 */
package com.bellalia.dgrouppatient.utils.volley;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

/**
 * A form POST whose answer's data is a list of the given class.
 */
public class StringJsonArrayRequest<T> extends StringJsonRequest<ArrayResult<T>> {

    public interface Listener<T> {
        void onResponse(ArrayResult<T> result);
    }

    private final Listener<T> mListener;
    private final Class<T> mClazz;

    public StringJsonArrayRequest(String url, Response.ErrorListener errorListener, Listener<T> listener,
                                  Class<T> clazz, Map<String, String> params) {
        super(Request.Method.POST, url, params, errorListener);
        mListener = listener;
        mClazz = clazz;
    }

    @Override
    protected ArrayResult<T> newResult() {
        return new ArrayResult<>();
    }

    @Override
    protected void parseData(ArrayResult<T> result, String data) {
        // With no data field the list stays null, not empty; fastjson builds each element as
        // mClazz.
        if (data != null) {
            result.setData(JSON.parseArray(data, mClazz));
        }
    }

    @Override
    protected void deliverResponse(ArrayResult<T> response) {
        // The response is null when the answer was not the envelope, so the listener must check
        // for it.
        mListener.onResponse(response);
    }
}
