package com.bellalia.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A list adapter over one item layout: each row's views are bound by ButterKnife into the
 * subclass's {@link BaseViewHolder} and filled by {@link #fillValues}. It also remembers one
 * selected position.
 */
public abstract class BaseCustomAdapter<T> extends BaseAdapter {

    protected Context context;
    protected Context mContext;
    protected List<T> mObjects;
    private int mResource;
    private LayoutInflater mInflater;
    private int mSelectedPosition = -1;

    public BaseCustomAdapter(Context context, int resource) {
        this(context, resource, new ArrayList<T>());
    }

    public BaseCustomAdapter(Context context, int resource, T[] objects) {
        this(context, resource, new ArrayList<T>(Arrays.asList(objects)));
    }

    public BaseCustomAdapter(Context context, int resource, List<T> objects) {
        this.context = context;
        this.mContext = context;
        this.mResource = resource;
        this.mObjects = objects == null ? new ArrayList<T>() : objects;
        this.mInflater = LayoutInflater.from(context);
    }

    /** A new holder for a row; ButterKnife binds its fields to the row's views. */
    protected abstract BaseViewHolder getViewHolder();

    /** Shows the item at the position in the holder's views. */
    protected abstract void fillValues(BaseViewHolder holder, int position);

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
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

    public List<T> getItems() {
        return mObjects;
    }

    /** Shows the given items instead of the current ones. */
    public void setItems(List<T> items) {
        mObjects = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /** The item at the selected position, or null when none is selected. */
    public T getSelectedItem() {
        if (mSelectedPosition < 0 || mSelectedPosition >= mObjects.size()) {
            return null;
        }
        return mObjects.get(mSelectedPosition);
    }

    /**
     * The views of one row; subclasses declare them as ButterKnife-bound fields.
     */
    public static class BaseViewHolder {
    }
}
