/*
 * Lists family members with name, role and mobile number, plus a call-switch text showing whether
 * the door unit calls that member. Tapping the switch text hands the bound member to
 * MemberMangerActivity.updateUnitUserCall. The adapter must therefore be built with that activity
 * as its context, or the cast fails.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.MemberMangerActivity;
import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsMyFamilyList.MyFamilyList;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员列表：姓名、身份、电话，右侧为门口机呼叫开关
 */
public class MemberAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyFamilyList> list = new ArrayList<MyFamilyList>();
	private LayoutInflater inflater;

	public MemberAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void setList(List<MyFamilyList> list) {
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
		final MyFamilyList item = list.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.household_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.info = (TextView) convertView.findViewById(R.id.item_info);
			holder.call = (TextView) convertView.findViewById(R.id.item_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(item.getUSERNAME());
		holder.info.setText(item.getUSERTYPE_DESC() + "  " + item.getMOBILE());
		// 呼叫开关：1 门口机会呼叫该成员，0 不呼叫
		boolean on = "1".equals(item.getCALLFLAG());
		// Any CALLFLAG other than "1", null included, shows the off text and colour.
		holder.call.setText(on ? "呼叫开" : "呼叫关");
		holder.call.setTextColor(mContext.getResources().getColor(on ? R.color.state_on : R.color.state_off));
		// The listener is replaced on each bind so the recycled switch refers to this row's
		// member, captured through the final item.
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MemberMangerActivity) mContext).updateUnitUserCall(item);
			}
		});
		return convertView;
	}

	class Holder {
		TextView name, info, call;
	}
}
