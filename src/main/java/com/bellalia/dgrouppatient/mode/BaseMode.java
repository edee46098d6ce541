package com.bellalia.dgrouppatient.mode;

import android.content.Context;

import com.android.volley.Request;
import com.bellalia.common.utils.FastVolley;

/**
 * The base of the request helpers that screens hand work to: Volley requests added here are this
 * helper's own, so that cancelAll stops them (all, or those of one tag) and no one else's.
 */
public class BaseMode {

    protected Context mContext;

    private final FastVolley mFastVolley;

    /** Marks this helper's requests, so that cancelling affects only its own. */
    private final String mRequestPrefix = Integer.toHexString(System.identityHashCode(this)) + "$";

    public BaseMode(Context context) {
        mContext = context;
        mFastVolley = new FastVolley(context);
    }

    /** Adds the request with its own retry policy. */
    public void addDefaultRequest(Request<?> request) {
        mFastVolley.addDefaultRequest(mRequestPrefix, request);
    }

    /** Cancels this helper's requests that carry the tag. */
    public void cancelAll(Object tag) {
        mFastVolley.cancelAll(mRequestPrefix, tag);
    }

    /** Cancels all this helper's requests. */
    public void cancelAll() {
        mFastVolley.cancelAll(mRequestPrefix);
    }
}
