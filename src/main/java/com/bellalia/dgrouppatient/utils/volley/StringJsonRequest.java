package com.bellalia.dgrouppatient.utils.volley;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A form request to the API whose answer is the {resultCode, resultMsg, data} envelope. A GET sends its
 * parameters in the query string, any other method in the form body. Subclasses read data into their result.
 */
abstract class StringJsonRequest<R extends Result> extends Request<R> {

    private final Map<String, String> mParams;

    StringJsonRequest(int method, String url, Map<String, String> params, Response.ErrorListener errorListener) {
        super(method, method == Method.GET ? withQuery(url, params) : url, errorListener);
        mParams = params;
    }

    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected Map<String, String> getParams() {
        return getMethod() == Method.GET ? null : mParams;
    }

    /** Reads the answer's data into the result; data is null when the answer carries none. */
    protected abstract void parseData(R result, String data);

    protected abstract R newResult();

    @Override
    protected Response<R> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        R result;
        try {
            JSONObject json = JSON.parseObject(text);
            result = newResult();
            result.setResultCode(json.getIntValue("resultCode"));
            result.setResultMsg(json.getString("resultMsg"));
            parseData(result, json.getString("data"));
        } catch (RuntimeException e) {
            // an answer that is not the envelope reaches the listener as null
            result = null;
        }
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }
}
