/*
 * Shows the given strings one per row in list order, reusing recycled rows.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;

import java.util.List;

/**
 * 送货时间列表，按给定顺序显示
 */
public class DateAdapter extends BaseAdapter {

	private List<String> dates;
	private LayoutInflater inflater;

	public DateAdapter(Context context, List<String> dates) {
		this.dates = dates;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return dates.size();
	}

	public Object getItem(int position) {
		return dates.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The cast below needs the root of date_item to be a TextView. Inflating against
			// parent without attaching gives the row the parent's layout params.
			convertView = inflater.inflate(R.layout.date_item, parent, false);
		}
		((TextView) convertView).setText(dates.get(position));
		return convertView;
	}
}
