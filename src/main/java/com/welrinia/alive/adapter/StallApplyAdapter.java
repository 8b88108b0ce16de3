/*
 * Shows each stall application as a row with the car plate, creation date, memo and a state marker
 * chosen from its STATE code. Rows are recycled through a Blurb holder, so getView resets the
 * state view before styling it.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsStallApplyVO;

import java.util.List;

/**
 * 摆摊申请adapter
 */
public class StallApplyAdapter extends BaseAdapter {

	private List<RsStallApplyVO.StallApplyVO> list;
	private LayoutInflater inflater;

	public StallApplyAdapter(Context context, List<RsStallApplyVO.StallApplyVO> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		Blurb blurb;
		View contentView = convertView;
		RsStallApplyVO.StallApplyVO info = list.get(position);

		if (contentView == null) {
			blurb = new Blurb();
			contentView = inflater.inflate(R.layout.stall_apply_item,
					null);
			blurb.title = (TextView) contentView.findViewById(R.id.title);
			blurb.date = (TextView) contentView.findViewById(R.id.date);
			blurb.content = (TextView) contentView.findViewById(R.id.content);
			blurb.state = (TextView) contentView.findViewById(R.id.state);
			contentView.setTag(blurb);
		} else {
			blurb = (Blurb) contentView.getTag();
		}

		// The plate number gets a fixed label prefix and is centered.
		blurb.title.setText("我的车牌："+info.getCARNO());
		blurb.title.setGravity(Gravity.CENTER);
		blurb.date.setText(info.getCREDATE());
		// A null MEMO is shown as empty text so that a recycled row does not keep an earlier memo.
		if (info.getMEMO() != null) {
			blurb.content.setText(info.getMEMO());
		} else {
			blurb.content.setText("");
		}
		blurb.state.setTag(null);
		blurb.state.setTag(info.getSTATE());

		// Clearing the background and text first is needed because only "B" and "P" set anything
		// below. "A", "C" and any other code therefore show a blank state view.
		blurb.state.setBackgroundResource(0);
		blurb.state.setText("");

		// The tag was just set to STATE, so this test skips the styling only when STATE is null.
		// For any non-null STATE the switch below runs.
		if (blurb.state.getTag() == null || !blurb.state.getTag().equals(info.getSTATE())) {
		} else {
			if (info.getSTATE() != null) {
				switch (info.getSTATE()) {
					case "C":
						break;
					case "A":
						break;
					case "B":
						// "B" shows a centered two-line text label.
						blurb.state.setText("月卡\n审核");
						blurb.state.setGravity(Gravity.CENTER);
						break;
					case "P":
						// "P" shows the monthcard drawable with no text.
						blurb.state.setBackgroundResource(R.drawable.monthcard);
						break;
				}
			}
		}
		return contentView;
	}

	class Blurb {
		TextView date, title, content, state;
	}
}
