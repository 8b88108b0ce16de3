/*
 * Binds a user's keys (RsUsersKeysListResultVO.UsersKeys) to grid cells showing the lock name and
 * a key icon chosen from the GAP flag. setList swaps the data and redraws, and cells are recycled
 * through a Blurb holder.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsUsersKeysListResultVO;

import java.util.List;

public class UnLockAdapter extends BaseAdapter {

	private List<RsUsersKeysListResultVO.UsersKeys> list;
	private LayoutInflater inflater;

	/**
	 * Replaces the list and redraws; the given list object is used directly.
	 */
	public void setList(List<RsUsersKeysListResultVO.UsersKeys> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public UnLockAdapter(Context context, List<RsUsersKeysListResultVO.UsersKeys> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the UsersKeys entry at the position.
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
		RsUsersKeysListResultVO.UsersKeys info = list.get(position);

		// A new cell is inflated and its three views cached only when there is no view to recycle.
		if (contentView == null) {
			blurb = new Blurb();
			contentView = inflater.inflate(R.layout.unlockgrid_item, null);
			blurb.iView = (ImageView) contentView.findViewById(R.id.unlock_image);
			blurb.state = (TextView) contentView.findViewById(R.id.state);

			blurb.textKey = (TextView) contentView.findViewById(R.id.unlock_key);

			contentView.setTag(blurb);
		} else {
			blurb = (Blurb) contentView.getTag();
		}

		blurb.textKey.setText(info.getLOCKNAME());

		// "T" selects key4; any other value, null included, selects key7.
		if ("T".equals(info.getGAP())) {
			// Both branches set the background, so a recycled cell never keeps the other icon.
			blurb.iView.setBackgroundResource(R.drawable.key4);
		} else {
			blurb.iView.setBackgroundResource(R.drawable.key7);
		}
		return contentView;
	}

	class Blurb {
		ImageView iView;
		TextView textKey, state;
	}
}
