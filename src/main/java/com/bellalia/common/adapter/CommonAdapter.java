package com.bellalia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items, each shown in one layout: subclasses only fill a row in bind.
 * The adapter works on the caller's list itself, so changes to that list show after notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mLayoutId = layoutId;
    }

    /** Fills the row with the item. */
    public abstract void bind(ViewHolder holder, T data);

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, getLayoutId(position), position);
        bind(holder, getItem(position));
        return holder.getConvertView();
    }

    /** The layout of the row at that position. */
    protected int getLayoutId(int position) {
        return mLayoutId;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** Shows that list from now on; the caller refreshes the view. */
    public void setDataSet(List<T> datas) {
        mDatas = datas;
    }

    /** Appends the items and refreshes the view. */
    public void addData(List<T> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }
}
