/*
 * Lists community search results, each row showing the community name and a location text made of
 * city and address joined by one space; city "A" and address "B" give "A B".
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.ReSearchCommunityVO;

import java.util.ArrayList;

/**
 * 搜索到的小区：小区名和所在城市、地址
 */
public class HousingSearchAdapter extends BaseAdapter {
	private ArrayList<ReSearchCommunityVO.CommunityVO> list;
	private LayoutInflater layoutInflater;

	public HousingSearchAdapter(Context context, ArrayList<ReSearchCommunityVO.CommunityVO> list) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with parent and false gives the row the list's layout params without
			// attaching it, since the list adds the row itself.
			convertView = layoutInflater.inflate(R.layout.housing_search_item, parent, false);
		}
		// Rows are rebound from the current list entry every time, so recycled views show no stale
		// text.
		ReSearchCommunityVO.CommunityVO item = list.get(position);
		((TextView) convertView.findViewById(R.id.community_name)).setText(item.getCOMMUNITYNAME());
		((TextView) convertView.findViewById(R.id.community_address)).setText(item.getCITY() + " " + item.getADDRESS());
		return convertView;
	}
}
