/*
 * Declares what a wheel-style picker needs from its data: an item count, views for an index or for
 * empty slots, and observer registration for data changes.
 */
package com.welrinia.alive.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	public View getEmptyItem(View convertView, ViewGroup parent);

	public View getItem(int index, View convertView, ViewGroup parent);

	public int getItemsCount();

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);

}
