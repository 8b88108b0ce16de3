/*
 * Lists door-opening records with lock name, opening method and time, and shows the snapshot
 * indicator only for records that carry an image.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsOpenDoor;

import java.util.List;

/**
 * 开门记录：门禁名称、开门方式、时间，有抓拍的显示“查看抓拍”
 */
public class OpenDoorRecordAdapter extends BaseAdapter {
	private List<RsOpenDoor.OpenDoor> list;
	private LayoutInflater inflater;

	public OpenDoorRecordAdapter(Context context, List<RsOpenDoor.OpenDoor> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only replaces the reference; rows already drawn change once the list redraws them.
	 */
	public void setList(List<RsOpenDoor.OpenDoor> list) {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.open_door_record_item, null);
		}
		// TYPE is shown as received, with no mapping from codes to text.
		RsOpenDoor.OpenDoor record = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(record.getLOCKNAME());
		((TextView) convertView.findViewById(R.id.type)).setText(record.getTYPE());
		((TextView) convertView.findViewById(R.id.date)).setText(record.getCREDATE());
		// Visibility is set both ways so a recycled row does not keep the indicator of an earlier
		// record.
		convertView.findViewById(R.id.image).setVisibility(record.getIMAGE() != null ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
