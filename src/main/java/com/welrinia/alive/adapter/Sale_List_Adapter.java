/*
 * Binds shop summaries (SaleListVo.SaleVo) to rows showing the shop name, remark and image. Each
 * row also has a badge with the number ShopsCartDao.queryBySidAll returns for the shop's RID.
 * Because that count is queried on every bind, a notifyDataSetChanged after the cart changes
 * refreshes every badge.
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
import com.welrinia.alive.base.db.dao.ShopsCartDao;
import com.welrinia.alive.vo.SaleListVo;

import java.util.List;

public class Sale_List_Adapter extends BaseAdapter {
	Context context;
	View.OnClickListener cliker;
	private List<SaleListVo.SaleVo> list;
	private Object[] imageLoadObj;
	private ShopsCartDao shopsCartDao;

	public Sale_List_Adapter(Context context,
			View.OnClickListener cliker, List<SaleListVo.SaleVo> list) {
		this.context = context;
		this.cliker = cliker;
		imageLoadObj = ImageLoadUtils.initImageLoad(context);
		this.list = list;
		this.shopsCartDao = new ShopsCartDao(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Blurb blurb;
		View contentView = convertView;
		SaleListVo.SaleVo saleVo = list.get(position);
		// Views are inflated and cached in a Blurb tag only for a new row; recycled rows reuse the
		// cached holder.
		if (contentView == null) {
			blurb = new Blurb();
			contentView = LayoutInflater.from(context).inflate(R.layout.sale_item,
					null);

			blurb.sale_item_textView01 = (TextView) contentView
					.findViewById(R.id.sale_item_textView01);
			blurb.sale_item_imageView01 = (ImageView) contentView
					.findViewById(R.id.sale_item_imageView01);
			blurb.sale_item_textView02 = (TextView) contentView
					.findViewById(R.id.sale_item_textView02);
			blurb.num = (TextView) contentView.findViewById(R.id.num);
			contentView.setTag(blurb);

		} else {
			blurb = (Blurb) contentView.getTag();
		}
		int count = shopsCartDao.queryBySidAll(saleVo.getRID());
		// The badge is shown only for a positive count. Setting GONE otherwise matters because a
		// recycled row may still show another shop's badge.
		if (count > 0) {
			blurb.num.setText("" + count);
			blurb.num.setVisibility(View.VISIBLE);
		} else {
			blurb.num.setVisibility(View.GONE);
		}
		blurb.sale_item_textView01.setText(saleVo.getSHOPNAME());
		blurb.sale_item_textView02.setText(saleVo.getREMARK());
		// The image address is the fixed image base plus SHOPIMAGE, loaded through ImageLoadUtils
		// with the loader state made in the constructor.
		ImageLoadUtils.loadImage(
				imageLoadObj,
				"http://shop.example:8080/images/"
						+ saleVo.getSHOPIMAGE(),
				blurb.sale_item_imageView01);
		return contentView;

	}

	class Blurb {
		ImageView sale_item_imageView01;
		TextView sale_item_textView01, sale_item_textView02, num;
	}

}
