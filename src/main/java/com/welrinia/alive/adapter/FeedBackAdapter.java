/*
 * Lists feedback entries in the property_item layout, putting each entry's remark in the title
 * view and its creation time in the date view.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsFeedBackVO;

import java.util.List;

/**
 * 意见反馈：内容和提交时间
 */
public class FeedBackAdapter extends BaseAdapter {

	private List<RsFeedBackVO.FeedBack> list;
	private LayoutInflater inflater;

	public FeedBackAdapter(Context mContext, List<RsFeedBackVO.FeedBack> list) {
		this.list = list;
		inflater = LayoutInflater.from(mContext);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.property_item, null);
		}
		// No holder is kept, so views are looked up on every bind. Both texts are overwritten, so
		// recycled rows show the current entry.
		RsFeedBackVO.FeedBack feedBack = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(feedBack.getREMARK());
		((TextView) convertView.findViewById(R.id.date)).setText(feedBack.getCREDATE());
		return convertView;
	}
}
