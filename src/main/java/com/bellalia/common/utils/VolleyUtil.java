/*
 * Creates one RequestQueue on first use and gives that same queue to every caller, FastVolley
 * included.
 */
package com.bellalia.common.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one Volley queue.
 */
public class VolleyUtil {

    private static RequestQueue sQueue;

    public static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            // Takes the application context, so the shared queue holds no screen.
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    public static void addRequest(Context context, Request<?> request) {
        getQueue(context).add(request);
    }

    public static void cancelAll(Context context, Object tag) {
        // Requests added through FastVolley carry a wrapped tag, so the caller's own tag does not
        // match them here.
        getQueue(context).cancelAll(tag);
    }

    /** The parameters with null values replaced by empty ones, as a form can't carry null. */
    public static Map<String, String> checkParam(Map<String, String> params) {
        // A new map is built: {"a": null} gives {"a": ""}, and a null map gives an empty one.
        Map<String, String> checked = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                checked.put(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return checked;
    }
}
