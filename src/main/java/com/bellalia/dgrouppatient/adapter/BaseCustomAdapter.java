package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list adapter whose rows all come from one layout. A subclass supplies the row holder
 * (getViewHolder), whose fields ButterKnife binds to the row's views, and fills a row from its item
 * (fillValues).
 */
public abstract class BaseCustomAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;

    protected LayoutInflater mInflater;

    private final int mResource;

    private List<T> mItems;

    public BaseCustomAdapter(Context context, int resource) {
        this(context, resource, new ArrayList<T>());
    }

    public BaseCustomAdapter(Context context, int resource, T[] objects) {
        this(context, resource, new ArrayList<T>(Arrays.asList(objects)));
    }

    public BaseCustomAdapter(Context context, int resource, List<T> objects) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        mItems = objects;
    }

    /** A new holder for a new row; its fields are bound to the row's views. */
    protected abstract BaseViewHolder getViewHolder();

    /** Shows the item at position in the row the holder belongs to. */
    protected abstract void fillValues(BaseViewHolder holder, int position);

    public List<T> getItems() {
        return mItems;
    }

    /** Keeps the list itself, not a copy. */
    public void setItems(List<T> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
            holder = getViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        fillValues(holder, position);
        return convertView;
    }

    /**
     * The base of the row holders; a subclass declares its views as fields bound with @Bind.
     */
    public static class BaseViewHolder {
    }
}
