/*
 * Lists property contacts, putting each department in the title view and its phone number in the
 * date view of property_item.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsContact;

import java.util.List;

/**
 * 物业联系方式：部门和电话
 */
public class ContactPropertyAdapter extends BaseAdapter {

	private List<RsContact.Contact> list;
	private LayoutInflater inflater;

	public ContactPropertyAdapter(Context mContext, List<RsContact.Contact> list) {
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
		// The item is read after the view is ready, and both texts are rewritten, so recycled rows
		// show only the current contact.
		RsContact.Contact contact = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(contact.getDEPARTMENT());
		((TextView) convertView.findViewById(R.id.date)).setText(contact.getTEL());
		return convertView;
	}
}
