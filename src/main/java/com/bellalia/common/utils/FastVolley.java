package com.bellalia.common.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;

/**
 * Adds requests to the app's queue under an owner's prefix, so that an owner can cancel all its own
 * requests, or those of one tag, and no one else's.
 */
public class FastVolley {

    private static final int SHORT_TIMEOUT_MS = 5000;

    private final RequestQueue mQueue;

    public FastVolley(Context context) {
        mQueue = VolleyUtil.getQueue(context);
    }

    /** Keeps the request's own retry policy (Volley's default unless the caller set one). */
    public void addDefaultRequest(String prefix, Request<?> request) {
        request.setTag(new Tag(prefix, request.getTag()));
        mQueue.add(request);
    }

    public void addShortRequest(String prefix, Request<?> request) {
        addRequest(prefix, request, new DefaultRetryPolicy(SHORT_TIMEOUT_MS, 0, 1f));
    }

    public void addRequest(String prefix, Request<?> request, RetryPolicy retryPolicy) {
        request.setRetryPolicy(retryPolicy);
        addDefaultRequest(prefix, request);
    }

    public void cancelAll(final String prefix) {
        mQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag() instanceof Tag && ((Tag) request.getTag()).prefix.equals(prefix);
            }
        });
    }

    public void cancelAll(String prefix, Object tag) {
        final Tag owned = new Tag(prefix, tag);
        mQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return owned.equals(request.getTag());
            }
        });
    }

    /** The owner's prefix and the caller's own tag. */
    private static final class Tag {
        final String prefix;
        final Object tag;

        Tag(String prefix, Object tag) {
            this.prefix = prefix;
            this.tag = tag;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Tag)) {
                return false;
            }
            Tag other = (Tag) o;
            return prefix.equals(other.prefix) && (tag == null ? other.tag == null : tag.equals(other.tag));
        }

        @Override
        public int hashCode() {
            return prefix.hashCode() * 31 + (tag == null ? 0 : tag.hashCode());
        }
    }
}
