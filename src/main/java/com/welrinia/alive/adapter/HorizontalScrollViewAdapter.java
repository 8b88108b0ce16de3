/*
 * Binds user key records to opendoor_view cells, showing the lock name plus an online or offline
 * label and background taken from GAP. Tapping a cell's rlayout area reports that cell's position
 * through HorizontalScrollViewAdapterListener.getChoice. setListener must be called before the
 * first tap, because listener stays null until then and the click handler calls it without
 * checking.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsUsersKeysListResultVO;

import java.util.List;

public class HorizontalScrollViewAdapter extends BaseAdapter {
	private Context context;
	private HorizontalScrollViewAdapterListener listener;
	private List<RsUsersKeysListResultVO.UsersKeys> list;

	public HorizontalScrollViewAdapter(Context context,
			List<RsUsersKeysListResultVO.UsersKeys> list) {
		this.context = context;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.opendoor_view, null);

			viewHolder.rLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlayout);
			viewHolder.unlock_key = (TextView) convertView
					.findViewById(R.id.unlock_key);
			viewHolder.state = (TextView) convertView.findViewById(R.id.state);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// The view is inflated and cached before this check, so an empty list still returns a
		// valid but unbound cell.
		if (list == null || list.size() == 0)
			return convertView;
		RsUsersKeysListResultVO.UsersKeys unlock = list.get(position);
		if (unlock != null && !"".equals(unlock)) {
			viewHolder.unlock_key.setText(unlock.getLOCKNAME());
			// "T" means online; any other value, null included, means offline.
			if("T".equals(unlock.getGAP())) {
				viewHolder.state.setText("在线");
				viewHolder.layout.setBackgroundResource(R.drawable.shape_opendoor_bottombackgroundchecked);
			}else {
				viewHolder.state.setText("不在线");
				viewHolder.layout.setBackgroundResource(R.drawable.shape_opendoor_bottombackground);
			}
		}
		// A new listener is made per bind so a recycled cell reports its current position, not the
		// one it was first created for.
		viewHolder.rLayout.setOnClickListener(new MyListener(position));
		return convertView;
	}

	private class MyListener implements View.OnClickListener {

		private int position;

		public MyListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The listener is only attached to rLayout, so this id is the one case that can
			// arrive.
			case R.id.rlayout:
				listener.getChoice(position);
				break;
			}
		}
	}

	private class ViewHolder {
		private RelativeLayout rLayout;
		private TextView unlock_key;
		private LinearLayout layout;
		private TextView state;
	}

	/**
	 * The callback receives the adapter position, which the caller can resolve through getItem.
	 */
	public interface HorizontalScrollViewAdapterListener {
		void getChoice(int choice);
	}

	public void setListener(HorizontalScrollViewAdapterListener listener) {
		this.listener = listener;
	}

}
