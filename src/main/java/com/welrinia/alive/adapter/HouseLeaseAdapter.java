/*
 * Binds HouseLease records to house_lease_item rows, showing the first image from the
 * comma-separated IMAGES value, the title, a monthly price and the room with the community name.
 * setList swaps in a new list and notifies the ListView.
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
import com.welrinia.alive.vo.HouseLease;

import java.util.List;

/**
 * 房屋租赁adapter
 * 
 */
public class HouseLeaseAdapter extends BaseAdapter {
	private List<HouseLease> list;
	private LayoutInflater inflater;
	
	/**
	 * Created once here and reused for every row's image load.
	 */
	private Object[] imageLoadObj;
	
	public HouseLeaseAdapter(Context context, List<HouseLease> list) {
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
		HouseLease houseLease = list.get(position);
		Blurb blurb;
		if (convertView == null) {
			blurb = new Blurb();
			convertView = inflater.inflate(R.layout.house_lease_item, null);
			blurb.title = (TextView) convertView.findViewById(R.id.title);
			blurb.ting = (TextView) convertView.findViewById(R.id.ting);
			blurb.price = (TextView) convertView.findViewById(R.id.price);
			blurb.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(blurb);
		} else {
			blurb = (Blurb) convertView.getTag();
		}
		// getIMAGES must be non-null. split always returns at least one element, so images[0] is used
		// even when IMAGES is empty, giving the bare base URL. For "a.jpg,b.jpg" only a.jpg is
		// loaded.
		String[] images = houseLease.getIMAGES().split(",");
		if(images.length>0){
			ImageLoadUtils.loadImage(imageLoadObj, "http://files.host.example:8080/images/"+images[0], blurb.img);
		}
		blurb.title.setText(houseLease.getTITLE());
		// A missing PRICE is shown as 0 rather than as the text "null".
		if(houseLease.getPRICE()!=null){
			blurb.price.setText(houseLease.getPRICE()+"元/月");
		}else{
			blurb.price.setText("0元/月");
		}
		// With ROOM "3" and community "Park", the row reads "3-Park"; without a ROOM only "Park"
		// is shown.
		if(houseLease.getROOM()==null){
			blurb.ting.setText(houseLease.getCOMMUNITYNAME());
		}else{
			blurb.ting.setText(houseLease.getROOM()+"-"+houseLease.getCOMMUNITYNAME());
		}
		
		return convertView;
	}

	/**
	 * Replaces the list reference and calls notifyDataSetChanged so visible rows are rebound to
	 * the new data.
	 */
	public void setList(List<HouseLease> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	class Blurb {
		ImageView img;
		TextView title,price,ting;
	}
}
