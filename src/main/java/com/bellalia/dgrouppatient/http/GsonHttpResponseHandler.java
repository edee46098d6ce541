package com.bellalia.dgrouppatient.http;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Reads an API answer as JSON and hands the caller's handler a message with the caller's what: arg1 1 and
 * the parsed bean as obj, or arg1 0 and a message to show as obj.
 */
public class GsonHttpResponseHandler extends TextHttpResponseHandler {

    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;

    private final Handler mHandler;
    private final int mWhat;

    public GsonHttpResponseHandler(Handler handler, int what) {
        mHandler = handler;
        mWhat = what;
    }

    /** The bean the answer becomes; by default the JSON itself. */
    protected Object parseJson(JsonObject json) {
        return json;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Object bean;
        try {
            bean = parseJson(JsonParser.parseString(responseString).getAsJsonObject());
        } catch (RuntimeException e) {
            send(FAILURE, "数据异常");
            return;
        }
        send(SUCCESS, bean);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        send(FAILURE, "网络异常，请检查网络");
    }

    private void send(int result, Object obj) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(mWhat, result, 0, obj);
            mHandler.sendMessage(msg);
        }
    }
}
