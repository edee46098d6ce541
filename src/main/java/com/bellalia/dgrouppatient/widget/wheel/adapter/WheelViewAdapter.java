package com.bellalia.dgrouppatient.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based adapter contract; observers registered here are notified when the data set changes.
 */
public interface WheelViewAdapter {
	// Get number of items
	public int getItemsCount();

	// Get view for item
	public View getItem(int index, View convertView, ViewGroup parent);

	// Get view for empty item
	public View getEmptyItem(View convertView, ViewGroup parent);

	// Register observer
	public void registerDataSetObserver(DataSetObserver observer);

	// Unregister observer
	public void unregisterDataSetObserver(DataSetObserver observer);
}
