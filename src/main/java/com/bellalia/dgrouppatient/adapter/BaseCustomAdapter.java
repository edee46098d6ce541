package com.bellalia.dgrouppatient.adapter;

import android.content.Context;

import java.util.List;

/**
 * The list adapter base that the adapters of this package name without an import: the IM library's
 * {@link com.bellalia.im.adapter.BaseCustomAdapter}.
 */
public abstract class BaseCustomAdapter<T> extends com.bellalia.im.adapter.BaseCustomAdapter<T> {

    public BaseCustomAdapter(Context context, int resource) {
        super(context, resource);
    }

    public BaseCustomAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public BaseCustomAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }
}
