/*
 * Renders face service charge items as single-choice rows, each with a name, a price prefixed by
 * the yuan sign and a radio button. The selected position lives in choice, so each bind checks
 * only the row whose position equals it. Tapping a row moves choice, redraws every row to move the
 * check mark, and then reports the position to the optional listener.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsFacePayList;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸服务收费项目，单选；未选时为第一项（与 FacePayList 的 index 初值一致）
 */
public class FacePayListAdapter extends BaseAdapter {

	private List<RsFacePayList.FacePay> list = new ArrayList<RsFacePayList.FacePay>();
	private LayoutInflater inflater;
	private FacePayListAdapterListener listener;
	/**
	 * Starts at 0 and is not reset by setList, so a new list keeps the old position selected.
	 */
	private int choice = 0;

	public FacePayListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setListener(FacePayListAdapterListener listener) {
		this.listener = listener;
	}

	public void setList(List<RsFacePayList.FacePay> list) {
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
		RsFacePayList.FacePay rate = list.get(position);
		Blurb blurb;
		if (convertView == null) {
			blurb = new Blurb();
			convertView = inflater.inflate(R.layout.face_pay_item, null);
			blurb.name = (TextView) convertView.findViewById(R.id.name);
			blurb.price = (TextView) convertView.findViewById(R.id.price);
			blurb.check = (RadioButton) convertView.findViewById(R.id.check);
			convertView.setTag(blurb);
		} else {
			blurb = (Blurb) convertView.getTag();
		}
		blurb.name.setText(rate.getName());
		blurb.price.setText("￥" + rate.getPrice());
		blurb.check.setChecked(position == choice);
		// A new listener is set on every bind because a recycled row now stands for a different
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choice = position;
				notifyDataSetChanged();
				if (listener != null) {
					listener.getChoicedata(position);
				}
			}
		});
		return convertView;
	}

	class Blurb {
		TextView name, price;
		RadioButton check;
	}

	public interface FacePayListAdapterListener {
		void getChoicedata(int index);
	}
}
