package com.bellalia.common.adapter;

/**
 * Tells a MultiItemCommonAdapter which kind of row each item is and which layout that kind uses.
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int position, T data);

    int getViewTypeCount();

    int getItemViewType(int position, T data);
}
