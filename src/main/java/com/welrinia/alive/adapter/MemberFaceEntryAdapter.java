/*
 * Lists family members by name and role so the owner can pick one for face entry. Row views are
 * kept in a Blurb tag for reuse. Each bind attaches a click listener that reports the row's
 * position to the listener set through setListener. No selection is stored or drawn here, and the
 * reported position indexes the list given to setList.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsMyFamilyList;

import java.util.ArrayList;
import java.util.List;

/**
 * 家属列表（业主为家属录入人脸），点击一行选择该家属
 */
public class MemberFaceEntryAdapter extends BaseAdapter {

	private List<RsMyFamilyList.MyFamilyList> list = new ArrayList<RsMyFamilyList.MyFamilyList>();
	private LayoutInflater inflater;
	private MemberFaceEntryAdapterListener listener;

	public MemberFaceEntryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setListener(MemberFaceEntryAdapterListener listener) {
		this.listener = listener;
	}

	/**
	 * Only replaces the reference; rows already drawn change once the list redraws them.
	 */
	public void setList(List<RsMyFamilyList.MyFamilyList> list) {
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		RsMyFamilyList.MyFamilyList member = list.get(position);
		Blurb blurb;
		if (convertView == null) {
			blurb = new Blurb();
			convertView = inflater.inflate(R.layout.member_face_item, null);
			blurb.name = (TextView) convertView.findViewById(R.id.name);
			blurb.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(blurb);
		} else {
			blurb = (Blurb) convertView.getTag();
		}
		blurb.name.setText(member.getUSERNAME());
		blurb.type.setText(member.getUSERTYPE_DESC());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that happen before setListener is called are ignored rather than failing.
				if (listener != null) {
					listener.getChoicedata(position);
				}
			}
		});
		return convertView;
	}

	class Blurb {
		TextView name, type;
	}

	public interface MemberFaceEntryAdapterListener {
		void getChoicedata(int position);
	}
}
