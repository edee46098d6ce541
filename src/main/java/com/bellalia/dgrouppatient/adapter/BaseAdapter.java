package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's list adapters: a list of items (dataSet) that subclasses draw in getView,
 * with the context and an inflater at hand. setDataSet keeps the caller's list itself, so a caller
 * that changes that list and calls notifyDataSetChanged sees the change.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;

    protected LayoutInflater mInflater;

    protected List<T> dataSet;

    public BaseAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseAdapter(Context context, List<T> dataSet) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.dataSet = dataSet;
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    public void setDataSet(List<T> dataSet) {
        this.dataSet = dataSet;
    }

    /** Appends the items at the end. */
    public void addData(List<T> data) {
        if (dataSet == null) {
            dataSet = new ArrayList<T>();
        }
        if (data != null) {
            dataSet.addAll(data);
        }
    }

    /** Inserts the items at the given position. */
    public void addData(int position, List<T> data) {
        if (dataSet == null) {
            dataSet = new ArrayList<T>();
        }
        if (data != null) {
            dataSet.addAll(position, data);
        }
    }

    /** Inserts one item at the given position. */
    public void addData(int position, T item) {
        if (dataSet == null) {
            dataSet = new ArrayList<T>();
        }
        dataSet.add(position, item);
    }

    /** Empties the list. */
    public void removeAll() {
        if (dataSet != null) {
            dataSet.clear();
        }
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public T getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
