/*
 * Lists household members in the shared household_item row: real name, mobile number, and a
 * fingerprint status text whose colour follows the status.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsCallOrder.CallOrder;

import java.util.List;

/**
 * 用户授权：房屋成员，姓名、电话、是否已录指纹
 */
public class FingerInputAdapter extends BaseAdapter {

	private Context mContext;
	private List<CallOrder> list;
	private LayoutInflater inflater;

	public FingerInputAdapter(Context mContext, List<CallOrder> list) {
		this.mContext = mContext;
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
		CallOrder item = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.household_item, null);
		}
		((TextView) convertView.findViewById(R.id.item_name)).setText(item.getREALNAME());
		((TextView) convertView.findViewById(R.id.item_info)).setText(item.getMOBILE());
		// Only "T" counts as enrolled; any other value, null included, shows the not-enrolled
		// text. For example, FINGERSETED "F" gives the not-enrolled text in state_off.
		boolean seted = "T".equals(item.getFINGERSETED());
		TextView state = (TextView) convertView.findViewById(R.id.item_state);
		state.setText(seted ? "已录指纹" : "未录指纹");
		// The colour is set on each bind because a recycled row would otherwise keep the previous
		// member's colour.
		state.setTextColor(mContext.getResources().getColor(seted ? R.color.state_on : R.color.state_off));
		return convertView;
	}
}
