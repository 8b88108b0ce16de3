/*
 * Binds no-disturb periods to household_item rows. Each row shows "START - END" and a state label:
 * "已开启" in state_on when STATUS is "T", otherwise "已关闭" in state_off.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsDelMyNoDisturbTime.DelMyNoDisturbTime;

import java.util.List;

/**
 * 免打扰时段：开始-结束时间，右侧为启用状态（点击行切换，长按删除，由页面处理）
 */
public class AccessControl_Mdoe_Activity_Adapter extends BaseAdapter {

	private List<DelMyNoDisturbTime> list;
	private Context mContext;
	private LayoutInflater inflater;

	public AccessControl_Mdoe_Activity_Adapter(List<DelMyNoDisturbTime> list, Context mContext, View.OnClickListener listener) {
		this.list = list;
		this.mContext = mContext;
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
		DelMyNoDisturbTime item = list.get(position);
		// A recycled view has its text and colour set again, so nothing from its previous row
		// carries over.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.household_item, null);
		}
		((TextView) convertView.findViewById(R.id.item_name)).setText(item.getSTARTTIME() + " - " + item.getENDTIME());
		// Any STATUS other than exactly "T", null included, counts as off.
		boolean on = "T".equals(item.getSTATUS());
		TextView state = (TextView) convertView.findViewById(R.id.item_state);
		state.setText(on ? "已开启" : "已关闭");
		state.setTextColor(mContext.getResources().getColor(on ? R.color.state_on : R.color.state_off));
		return convertView;
	}
}
