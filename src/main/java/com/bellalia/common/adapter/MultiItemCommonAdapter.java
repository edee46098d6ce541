/*
 * Shows rows of several kinds in one list. CommonAdapter.getView asks getLayoutId for each
 * position, and this subclass answers that, and the list's view-type questions, from the
 * MultiItemTypeSupport given at construction.
 */
package com.bellalia.common.adapter;

import android.content.Context;

import java.util.List;

/**
 * A CommonAdapter whose rows come in several kinds, each with its own layout.
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {

    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // The -1 layout is never used, because getLayoutId is overridden below.
        super(context, datas, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getViewTypeCount() {
        return mMultiItemTypeSupport.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mMultiItemTypeSupport.getItemViewType(position, getItem(position));
    }

    @Override
    protected int getLayoutId(int position) {
        return mMultiItemTypeSupport.getLayoutId(position, getItem(position));
    }
}
