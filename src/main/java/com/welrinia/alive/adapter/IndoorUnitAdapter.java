/*
 * Lists the user's indoor units in the shared household_item row, labelling each one with its MAC
 * address and the time it was added.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsIndoor.Indoor;

import java.util.List;

/**
 * 我的室内机：MAC、添加时间
 */
public class IndoorUnitAdapter extends BaseAdapter {

	private List<Indoor> list;
	private LayoutInflater inflater;

	public IndoorUnitAdapter(Context mContext, List<Indoor> list) {
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only replaces the reference; rows already drawn change once the list redraws them.
	 */
	public void setList(List<Indoor> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Indoor item = list.get(position);
		if (convertView == null) {
			// No holder is kept, so both text views are found again on each bind.
			convertView = inflater.inflate(R.layout.household_item, null);
		}
		((TextView) convertView.findViewById(R.id.item_name)).setText("室内机 " + item.getMAC());
		((TextView) convertView.findViewById(R.id.item_info)).setText("添加时间：" + item.getCREDATE());
		return convertView;
	}
}
