/*
 * Lists the user's housing with a full address, the user's role and a state badge. setDate swaps
 * the list and refreshes at once. setUseingHousenum only stores the unit id that the badge logic
 * compares against on later binds.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsHousing;

import java.util.List;

/**
 * 我的房屋列表：房屋名、身份，标出当前房屋、待审核和已失效的房屋
 */
public class HousingListAdapter extends BaseAdapter {
	private List<RsHousing.Housing> list;
	private LayoutInflater layoutInflater;
	private String unitId;

	public HousingListAdapter(Context context, List<RsHousing.Housing> list) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	/** 当前使用的房屋 */
	public void setUseingHousenum(String unitId) {
		this.unitId = unitId;
	}

	public void setDate(List<RsHousing.Housing> list) {
		this.list = list;
		notifyDataSetChanged();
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
			convertView = layoutInflater.inflate(R.layout.housing_list_item, parent, false);
		}
		RsHousing.Housing housing = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.housing_name);
		TextView type = (TextView) convertView.findViewById(R.id.housing_type);
		TextView state = (TextView) convertView.findViewById(R.id.housing_state);
		// The address joins community, block, an optional cell name and the unit number without
		// separators; a null cell name is left out.
		name.setText(housing.getCOMMUNITYNAME() + housing.getBLOCKNAME()
				+ (housing.getCEllNAME() == null ? "" : housing.getCEllNAME()) + housing.getUNITNO() + "室");
		// O maps to owner, F to family member, and every other value to tenant.
		type.setText("O".equals(housing.getUSERTYPE()) ? "业主" : "F".equals(housing.getUSERTYPE()) ? "家属" : "租客");
		// Badge priority is pending, then invalid, then current. A unit that matches unitId but
		// has state P still shows pending, and when unitId is null no unit is marked current.
		if ("P".equals(housing.getSTATE())) {
			state.setText("待审核");
			state.setBackgroundResource(R.color.housing_pending);
		} else if ("H".equals(housing.getSTATE())) {
			state.setText("已失效");
			state.setBackgroundResource(R.color.housing_invalid);
		} else if (housing.getUNITID() != null && housing.getUNITID().equals(unitId)) {
			state.setText("当前");
			state.setBackgroundResource(R.color.title);
		} else {
			// Clearing both the text and the background stops a recycled row from showing a stale
			// badge.
			state.setText("");
			state.setBackgroundResource(0);
		}
		return convertView;
	}
}
