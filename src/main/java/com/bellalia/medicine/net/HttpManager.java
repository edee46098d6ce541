package com.bellalia.medicine.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.bellalia.medicine.entity.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the medicine API. The address is the host's API url followed by the two
 * interface names ("interface1", "interface2", e.g. "invoke" and "c_GoodsIndication.select?")
 * and the parameters, whose values the caller gives url-encoded; the session token goes along
 * as access_token. The reply is parsed into the given Result class, or a list of it.
 */
public class HttpManager<T extends Result> {

    private static final int TIMEOUT_MS = 10000;

    private static RequestQueue queue;

    private static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * Sends a GET request; the listener gets the parsed reply (a list when isList is set) or
     * the failure with the HTTP status (0 when there was no answer).
     */
    public void get(Context context, Map<String, String> interfaces, final Class<T> clazz,
                    Map<String, String> params, final OnHttpListener listener, final boolean isList,
                    int retryCount) {
        HashMap<String, String> config = MedicineApplication.getMapConfig();
        StringBuilder url = new StringBuilder(config.get("url"));
        url.append('/').append(interfaces.get("interface1"));
        url.append('/').append(interfaces.get("interface2"));
        if (url.charAt(url.length() - 1) != '?') {
            url.append('?');
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        url.append("access_token=").append(config.get("session"));

        StringRequest request = new StringRequest(url.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (isList) {
                        listener.onSuccess(new ArrayList<T>(JSON.parseArray(response, clazz)));
                    } else {
                        listener.onSuccess(JSON.parseObject(response, clazz));
                    }
                } catch (Exception e) {
                    listener.onFailure(e, e.getMessage(), 200);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int status = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
                listener.onFailure(error, error.getMessage(), status);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, retryCount, 1f));
        getQueue(context).add(request);
    }

    /**
     * What a medicine API request tells.
     */
    public interface OnHttpListener {

        void onSuccess(Result response);

        void onSuccess(ArrayList response);

        void onFailure(Exception e, String errorMsg, int status);
    }
}
