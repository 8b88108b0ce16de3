/*
 * Lists community activities with a cover image, a marker for the kind of activity, the activity
 * name and a start-to-end time text. Images are loaded through ImageLoadUtils, using a loader and
 * options set up once in the constructor and shared by every row. Row views are cached in a Holder
 * tag for reuse.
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
import com.welrinia.alive.vo.Huodong;

import java.util.List;

/**
 * 社区活动列表：首张图片、活动名称、起止时间、社区/商家活动标记
 */
public class HuodongListAdapter extends BaseAdapter {

	private List<Huodong> list;
	private LayoutInflater inflater;
	private Object[] imageLoadObj;

	public HuodongListAdapter(Context context, List<Huodong> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		imageLoadObj = ImageLoadUtils.initImageLoad(context);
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
		Huodong huodong = list.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.huodong_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.type = (ImageView) convertView.findViewById(R.id.iv_huodong);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// PIC holds comma-separated file names and only the first is shown, appended to a fixed
		// image base address; for "a.jpg,b.jpg" the row loads a.jpg.
		ImageLoadUtils.loadImage(imageLoadObj, "http://api.example:8080/images/" + huodong.getPIC().split(",")[0], holder.img);
		// TYPE "A" selects the community marker; any other value gets the merchant marker.
		holder.type.setImageResource("A".equals(huodong.getTYPE()) ? R.drawable.huodong_item : R.drawable.shangjia_huodong);
		holder.title.setText(huodong.getAC_NAME());
		holder.time.setText(huodong.getSTARTTIME() + "至" + huodong.getENDTIME());
		return convertView;
	}

	class Holder {
		ImageView img, type;
		TextView title, time;
	}
}
