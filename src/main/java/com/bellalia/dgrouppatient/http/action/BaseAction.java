package com.bellalia.dgrouppatient.http.action;

import android.content.Context;

import com.bellalia.common.http.AsyncHttpClient;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.db.UserSp;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The base of the API actions: blocking form posts to the API of the server environment in use, signed in
 * with the user's access token.
 */
public class BaseAction {

    protected final Context mContext;

    protected final HttpManager httpManager = new HttpManager();

    public BaseAction(Context context) {
        mContext = context;
    }

    /** The address of an API path on the current server environment. */
    protected String getURL(String path) {
        return Constants.API_BASE_URL + path;
    }

    /** New parameters that carry the logged-in user's access token. */
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.put("access_token", UserSp.getInstance(mContext).getAccessToken(""));
        return params;
    }

    /** The parameters as they are sent; the API needs no signature beyond the access token. */
    protected RequestParams getSignParams(RequestParams params) {
        return params;
    }

    protected <T> T jsonToBean(String json, Class<T> clazz) {
        return JsonMananger.jsonToBean(json, clazz);
    }

    /** Posts forms and waits for the answer's text, on the calling thread. */
    public static class HttpManager {

        public String post(Context context, String url, RequestParams params) throws HttpException {
            SyncHttpClient client = new SyncHttpClient();
            AsyncHttpClient.useProxy(client);
            final String[] body = new String[1];
            final Throwable[] failure = new Throwable[1];
            client.post(context, url, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    body[0] = responseString;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    failure[0] = throwable != null ? throwable : new Exception("HTTP " + statusCode);
                }
            });
            if (failure[0] != null) {
                throw new HttpException(failure[0]);
            }
            return body[0];
        }
    }
}
