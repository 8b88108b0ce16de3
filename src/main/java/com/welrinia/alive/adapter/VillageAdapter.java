/*
 * Lists VillageResultVO entries by COMPANYNAME and highlights the row whose position equals index.
 * The highlighted row gets the line colour and a visible marker view. index starts at 0, so the
 * first row is highlighted until setIndex is called.
 */
package com.welrinia.alive.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.VillageResultVO;

import java.util.List;

public class VillageAdapter extends BaseAdapter {
	Context context;
	private List<VillageResultVO> villages;
	private LayoutInflater layoutInflater;
	private int index;

	public VillageAdapter(Context context,
			List<VillageResultVO> villages) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.villages = villages;
	}

	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for the highlight to move.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getCount() {
		return villages.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		Blurb blurb;
		View contentView = convertView;
		VillageResultVO info = villages.get(position);
		if (contentView == null) {
			blurb = new Blurb();
			contentView = layoutInflater.inflate(R.layout.lease_ting_item, null);
			blurb.date = (TextView) contentView.findViewById(R.id.date);
			blurb.view = contentView.findViewById(R.id.view);
			blurb.layout = (RelativeLayout) contentView.findViewById(R.id.layout);
			contentView.setTag(blurb);

		} else {
			blurb = (Blurb) contentView.getTag();
		}
		// Both branches set the background and the marker visibility, since a recycled row may
		// carry the previous highlight. For example, after setIndex(2) and a refresh, row 2 gets
		// the line colour and row 0 turns white again.
		if (position == index) {
			blurb.layout.setBackgroundColor(context.getResources().getColor(R.color.line));
			blurb.view.setVisibility(View.VISIBLE);
		} else {
			blurb.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			blurb.view.setVisibility(View.GONE);
		}
		blurb.date.setText(info.getCOMPANYNAME());
		return contentView;
	}


	class Blurb {
		TextView date;
		View view;
		RelativeLayout layout;
	}
}
