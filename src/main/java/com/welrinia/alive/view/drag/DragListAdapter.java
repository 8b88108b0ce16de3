/*
 * Adapter for the reorderable call-order list. It works on the list passed in, and move reorders
 * that list in place, so getCallOrders returns the dragged order. Each row shows a numbered
 * display name, a role label with the phone number, and a handle in item_state. DragListView looks
 * up that handle to decide where a drag may start.
 */
package com.welrinia.alive.view.drag;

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
 * 呼叫顺序列表：姓名、身份、电话，行尾为拖动图标（R.id.item_state）
 */
public class DragListAdapter extends BaseAdapter {

	private List<CallOrder> callOrders;
	private LayoutInflater inflater;

	public DragListAdapter(Context context, List<CallOrder> callOrders) {
		this.callOrders = callOrders;
		inflater = LayoutInflater.from(context);
	}

	/** 当前（拖动后）的顺序 */
	public List<CallOrder> getCallOrders() {
		return callOrders;
	}

	/** 把 from 行移到 to 的位置 */
	public void move(int from, int to) {
		// remove shifts later items up before the insert: moving 0 to 2 in [A, B, C] gives [B, C,
		// A].
		callOrders.add(to, callOrders.remove(from));
		notifyDataSetChanged();
	}

	public int getCount() {
		return callOrders.size();
	}

	public Object getItem(int position) {
		return callOrders.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when it moves.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CallOrder item = callOrders.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.household_item, null);
		}
		// Uses USERNAME when REALNAME is null or empty.
		String name = item.getREALNAME() == null || item.getREALNAME().equals("") ? item.getUSERNAME() : item.getREALNAME();
		// "O" and "R" get the owner and tenant labels; any other type, null included, gets the
		// family-member label.
		String type = "O".equals(item.getUSERTYPE()) ? "业主" : "R".equals(item.getUSERTYPE()) ? "租客" : "家属";
		((TextView) convertView.findViewById(R.id.item_name)).setText((position + 1) + ". " + name);
		((TextView) convertView.findViewById(R.id.item_info)).setText(type + "  " + item.getMOBILE());
		((TextView) convertView.findViewById(R.id.item_state)).setText("≡");
		return convertView;
	}
}
