/*
 * Supplies the plates of the cars for a picker, one CARNO per car_list_item row.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsStallApplyVO;

import java.util.List;

/**
 * 选择缴费车辆的车牌列表
 */
public class CarListAdapter extends BaseAdapter {

	private List<RsStallApplyVO.StallApplyVO> list;
	private LayoutInflater inflater;

	public CarListAdapter(Context mContext, List<RsStallApplyVO.StallApplyVO> list) {
		this.list = list;
		inflater = LayoutInflater.from(mContext);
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
			// The root of car_list_item is cast straight to TextView, so that layout must be a
			// single TextView. Passing parent with false applies its layout params without
			// attaching the view.
			convertView = inflater.inflate(R.layout.car_list_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getCARNO());
		return convertView;
	}
}
