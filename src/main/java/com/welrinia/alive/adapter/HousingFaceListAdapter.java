/*
 * Lists FaceHousing records in housing_face_item rows, each titled with its community, block and
 * unit number followed by "室". setDate replaces the list and notifies the ListView to redraw; the
 * index and useingHousenum setters only store their values.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.FaceHousing;

import java.util.List;

/**
 * 人脸识别数模list
 * 
 */
public class HousingFaceListAdapter extends BaseAdapter {
	private Context context;
	private List<FaceHousing> list;
	private LayoutInflater inflater;
	private int index;
	private String useingHousenum;

	
	public HousingFaceListAdapter(Context context, List<FaceHousing> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	
	public void setIndex(int index) {
		this.index = index;
	}

	public void setUseingHousenum(String useingHousenum) {
		this.useingHousenum = useingHousenum;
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
		final FaceHousing homeVO = list.get(position);
		Blurb blurb;
		if (convertView == null) {
			blurb = new Blurb();
			convertView = inflater.inflate(R.layout.housing_face_item, null);
			blurb.title = (TextView) convertView.findViewById(R.id.title);
			blurb.state=(TextView) convertView.findViewById(R.id.state);
			convertView.setTag(blurb);
		} else {
			blurb = (Blurb) convertView.getTag();
		}
		// Plain concatenation with no separators: community "A", block "B" and unit "101" give
		// "AB101室", and any null part appears as "null".
		blurb.title.setText(homeVO.getCommunityName()+homeVO.getBlockName()+homeVO.getUnitNo()+"室");
		
		return convertView;
	}

	/**
	 * Unlike the constructor, this triggers notifyDataSetChanged so rows already on screen are
	 * rebound.
	 */
	public void setDate(List<FaceHousing> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	class Blurb {
		TextView title,state;
	}
}
