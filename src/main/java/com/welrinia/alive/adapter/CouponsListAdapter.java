/*
 * Binds each coupon record to a recycled row and keeps the row's views in a Blurb stored as the
 * row's tag, so they are looked up only when a row is first inflated. Each bind picks the amount
 * or discount labels from the type, builds the shop, threshold and validity texts, and then shows
 * either a status stamp or the claim button. Every claim button shares the one listener passed in
 * and carries its row position as a tag, which that listener reads to know which coupon was
 * tapped.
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
import com.welrinia.alive.vo.CouponsListData;

import java.util.List;

/**
 * 优惠券列表；可领取的券显示“领取”按钮，其 tag 为行号，点击交给 listener
 */
public class CouponsListAdapter extends BaseAdapter {

	private List<CouponsListData> list;
	private LayoutInflater inflater;
	private View.OnClickListener listener;

	public CouponsListAdapter(List<CouponsListData> list, Context context, View.OnClickListener listener) {
		this.list = list;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<CouponsListData> list) {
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
		CouponsListData data = list.get(position);
		Blurb blurb;
		if (convertView == null) {
			blurb = new Blurb();
			convertView = inflater.inflate(R.layout.coupons_list_item, null);
			blurb.name = (TextView) convertView.findViewById(R.id.cfc_item_tvName);
			blurb.yuan = (TextView) convertView.findViewById(R.id.cfc_item_tvJia01);
			blurb.value = (TextView) convertView.findViewById(R.id.cfc_item_tvJia02);
			blurb.zhe = (TextView) convertView.findViewById(R.id.cfc_item_tvJia03);
			blurb.type = (TextView) convertView.findViewById(R.id.cfc_item_tvZhe01);
			blurb.shop = (TextView) convertView.findViewById(R.id.cfc_item_tvZhe02);
			blurb.limit = (TextView) convertView.findViewById(R.id.cfc_item_tvZhe03);
			blurb.time = (TextView) convertView.findViewById(R.id.cfc_item_tvTime);
			blurb.get = (TextView) convertView.findViewById(R.id.cfc_item_tvGet);
			blurb.stamp = (ImageView) convertView.findViewById(R.id.cfc_item_ivLingQu);
			convertView.setTag(blurb);
		} else {
			blurb = (Blurb) convertView.getTag();
		}
		// Only type "B" counts as an amount coupon; any other value, null included, shows the
		// discount labels.
		boolean amount = "B".equals(data.getTYPE());
		blurb.name.setText(data.getYHQMC());
		blurb.value.setText(data.getJVAL());
		// Both visibilities are set on every bind because a recycled row may still show the other
		// type's label.
		blurb.yuan.setVisibility(amount ? View.VISIBLE : View.GONE);
		blurb.zhe.setVisibility(amount ? View.GONE : View.VISIBLE);
		blurb.type.setText(amount ? "减满券" : "折扣卷");
		blurb.shop.setText(data.getSHOPNAME() + "    " + "线下使用");
		blurb.limit.setText("满" + data.getMVAL() + "可用");
		blurb.time.setText("有效期：" + data.getSTARTTIME() + "至" + data.getENDTIME());
		// 已过期、已领取、已使用的券盖章，不能再领
		int stamp = "F".equals(data.getISAVAIL()) ? R.drawable.yhjygq
				: "L".equals(data.getSTATEA()) ? R.drawable.yhjylq
				: "U".equals(data.getSTATEA()) ? R.drawable.yhjysy : 0;
		// A stamp id of 0 means no stamp, and the claim button is shown instead. ISAVAIL "F" is
		// checked before STATEA, so an expired coupon with STATEA "L" still gets the expired
		// stamp.
		blurb.stamp.setVisibility(stamp == 0 ? View.GONE : View.VISIBLE);
		blurb.stamp.setImageResource(stamp);
		blurb.get.setVisibility(stamp == 0 ? View.VISIBLE : View.GONE);
		// The position tag is rewritten on each bind because a recycled button may have belonged
		// to another row.
		blurb.get.setTag(position);
		blurb.get.setOnClickListener(listener);
		return convertView;
	}

	class Blurb {
		TextView name, yuan, value, zhe, type, shop, limit, time, get;
		ImageView stamp;
	}
}
