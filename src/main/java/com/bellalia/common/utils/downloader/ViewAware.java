/*
 * Holds a View through a WeakReference so the wrapper never keeps it alive, and marks a null view
 * so that case differs from a collected one.
 */
package com.bellalia.common.utils.downloader;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ViewAware {

    protected Reference<View> viewRef;
    private boolean emptyView;

    public ViewAware(View view) {
        if (view == null) {
            emptyView = true;
        } else {
            viewRef = new WeakReference<View>(view);
        }
    }

    public View getWrappedView() {
        return emptyView?null:viewRef.get();
    }

    public boolean isCollected() {
        // False for a view that was null at construction; true only once the referent has been
        // cleared.
        return !emptyView && viewRef.get() == null;
    }

    public int getId() {
        if (emptyView) {
            return super.hashCode();
        } else {
            View view = viewRef.get();
            // Falls back to the wrapper's own identity hash once the view is gone.
            return view == null ? super.hashCode() : view.hashCode();
        }
    }
}
