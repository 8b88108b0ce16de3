/*
 * Renders the saved addresses with name, phone, full address and a default tag. The edit button
 * opens AddressEditActivity with the tapped address as the "address" extra. The delete button
 * reports the row position to the onCheckedChanged listener and leaves the removal to the page.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.AddressEditActivity;
import com.welrinia.alive.R;
import com.welrinia.alive.vo.AddressList;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表：编辑打开 AddressEditActivity，删除交给 onCheckedChanged
 */
public class AddressManageAdapter1 extends BaseAdapter {

	private Context context;
	private List<AddressList> list;
	private onCheckedChanged listener;

	public AddressManageAdapter1(Context context, List<AddressList> list) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0.
		this.list = list == null ? new ArrayList<AddressList>() : list;
	}

	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		final AddressList address = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.address_manage_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(address.getNAME() + "  " + address.getMOBILE());
		((TextView) convertView.findViewById(R.id.address)).setText(address.getPROVINCE() + address.getCITY()
				+ address.getDISTRICT() + address.getADDRESS());
		// GONE, rather than invisible, means the tag takes no space on addresses that are not the
		// default.
		convertView.findViewById(R.id.tv_default).setVisibility(address.getISDEFAULT() ? View.VISIBLE : View.GONE);
		// Both button listeners are set again on each bind, so a recycled row acts on its current
		// address and position.
		convertView.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddressEditActivity.class);
				intent.putExtra("address", address);
				context.startActivity(intent);
			}
		});
		convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete always reports checkState 0. The listener must be set before a delete is
				// tapped.
				listener.getChoiceData(position, 0);
			}
		});
		return convertView;
	}

	/**
	 * Called with the tapped row's position and an action code.
	 */
	public interface onCheckedChanged {
		void getChoiceData(int position, int checkState);
	}
}
