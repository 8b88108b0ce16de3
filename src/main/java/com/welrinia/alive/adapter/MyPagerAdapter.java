/*
 * Pages through door keys, inflating one page per key that shows the lock name and an online text
 * with a matching background. Each page is built fresh in instantiateItem, added to the container
 * and returned as its own key object. isViewFromObject checks that key by identity, and
 * destroyItem removes the page again. Tapping the page area reports its position to the listener.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsUsersKeysListResultVO;

import java.util.List;

/**
 * 门禁钥匙翻页：每页一把钥匙及在线状态，点击回调其位置
 */
public class MyPagerAdapter extends PagerAdapter {
	private Context context;
	private List<RsUsersKeysListResultVO.UsersKeys> list;
	private MyPagerAdapterListener listener;

	public MyPagerAdapter(Context context, List<RsUsersKeysListResultVO.UsersKeys> list) {
		this.context = context;
		this.list = list;
	}

	public void setListener(MyPagerAdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.opendoor_view, container, false);
		RsUsersKeysListResultVO.UsersKeys key = list.get(position);
		((TextView) view.findViewById(R.id.unlock_key)).setText(key.getLOCKNAME());
		// Only GAP "T" counts as online; every other value shows the offline text and the
		// unchecked background.
		boolean online = "T".equals(key.getGAP());
		((TextView) view.findViewById(R.id.state)).setText(online ? "在线" : "不在线");
		view.findViewById(R.id.layout).setBackgroundResource(online ? R.drawable.shape_opendoor_bottombackgroundchecked
				: R.drawable.shape_opendoor_bottombackground);
		view.findViewById(R.id.rlayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Called without a null check, so setListener must be called before any page can
				// be tapped.
				listener.getChoice(position);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public interface MyPagerAdapterListener {
		void getChoice(int position);
	}
}
