/*
 * Shows a list of strings and highlights the row whose position equals index. That row gets the
 * highlight background and a visible marker view; every other row gets a white background and a
 * hidden marker. index starts at 0, so the first row is highlighted until setIndex is called.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrinia.alive.R;

import java.util.List;

/**
 * 文字选项列表，高亮选中的一项
 */
public class DataAdapter extends BaseAdapter {
	Context context;
	private List<String> dates;
	private LayoutInflater layoutInflater;
	private int index;

	public DataAdapter(Context context, List<String> dates) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.dates = dates;
	}

	/**
	 * Only stores the position; rows already drawn keep their old look until the list redraws
	 * them, for example after notifyDataSetChanged.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Blurb blurb;
		if (convertView == null) {
			blurb = new Blurb();
			convertView = layoutInflater.inflate(R.layout.lease_ting_item, null);
			blurb.date = (TextView) convertView.findViewById(R.id.date);
			blurb.view = convertView.findViewById(R.id.view);
			blurb.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			convertView.setTag(blurb);
		} else {
			blurb = (Blurb) convertView.getTag();
		}
		// Both branches set the background and the marker, so a recycled row never keeps the
		// highlight from its previous position.
		if (position == index) {
			blurb.layout.setBackgroundColor(context.getResources().getColor(R.color.line));
			blurb.view.setVisibility(View.VISIBLE);
		} else {
			blurb.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			blurb.view.setVisibility(View.GONE);
		}
		blurb.date.setText(dates.get(position));
		return convertView;
	}

	class Blurb {
		TextView date;
		View view;
		RelativeLayout layout;
	}
}
