/*
 * Binds each DetailsListVo product to a row showing its name, stock, price, image and an
 * add/remove control for its cart count. getView reads the current count from ShopsCartDao on
 * every bind. A per-row MyOnClickListener changes the displayed count and reports each change
 * through onSaleDetailsAdapterListener, which must be registered with setOnCheckedChanged before
 * any button is clicked. The adapter never writes to the DAO itself, so a rebind shows whatever
 * count the DAO then holds.
 */
package com.welrinia.alive.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.base.db.dao.ShopsCartDao;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.vo.DetailsListVo;

import java.util.List;

public class Sale_Details_Adapter2 extends BaseAdapter {

	Context context;
	View.OnClickListener cliker;
	List<DetailsListVo> list;
	private Object[] imageLoadObj;
	private LayoutInflater layoutInflater;
	private onSaleDetailsAdapterListener listener;
	private ShopsCartDao shopsCartDao;
	private int postion = 0;

	/**
	 * Replaces the backing list and redraws. Later changes to the same list object show only after
	 * another notifyDataSetChanged.
	 */
	public void setList(List<DetailsListVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setPostion(int position) {
		postion = position;
	}

	public Sale_Details_Adapter2(Context context,
			View.OnClickListener cliker, List<DetailsListVo> list) {
		this.context = context;
		this.cliker = cliker;
		imageLoadObj = ImageLoadUtils.initImageLoad(context);
		layoutInflater = LayoutInflater.from(context);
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

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	public View getView(final int position, View convertView, ViewGroup parent) {

		Blurb blurb;
		View contentView = convertView;
		final DetailsListVo infoVO = list.get(position);

		// A row is inflated and its views cached in a Blurb tag only when there is no view to
		// recycle. Otherwise the cached Blurb is reused, so every view below must be set again on
		// each bind.
		if (contentView == null) {
			blurb = new Blurb();
			contentView = layoutInflater.inflate(R.layout.sale_details_item2,
					null);
			blurb.add_minus = (ImageView) contentView
					.findViewById(R.id.add_minus);
			blurb.add_car = (ImageView) contentView.findViewById(R.id.add_car);
			blurb.sale_item_imageView01 = (ImageView) contentView
					.findViewById(R.id.sale_item_imageView01);
			blurb.sale_item_textView01 = (TextView) contentView
					.findViewById(R.id.sale_item_textView01);
			blurb.sale_item_textView02 = (TextView) contentView
					.findViewById(R.id.sale_item_textView02);
			blurb.sale_item_textView03 = (TextView) contentView
					.findViewById(R.id.sale_item_textView03);
			blurb.tv_num = (TextView) contentView.findViewById(R.id.tv_num);

			contentView.setTag(blurb);

		} else {
			blurb = (Blurb) contentView.getTag();
		}

		// A fresh listener is made on every bind and captures this row's position, holder and
		// product. A recycled row therefore never acts on the product it showed before.
		MyOnClickListener listener = new MyOnClickListener(position, blurb,
				infoVO);

		blurb.add_car.setOnClickListener(listener);
		blurb.add_minus.setOnClickListener(listener);
		blurb.sale_item_textView01.setText(infoVO.getPRODNAME());
		blurb.sale_item_textView02.setText("库存 " + infoVO.getSTOCK());
		blurb.sale_item_textView03.setText("￥" + infoVO.getPRICE());
		// The image address is a fixed base plus GOODSIMAGE, loaded with the loader state built in
		// the constructor.
		ImageLoadUtils.loadImage(
				imageLoadObj,
				"http://shop.example:8080/images/"
						+ infoVO.getGOODSIMAGE(),
				blurb.sale_item_imageView01);
		// number of this goods already in the cart
		int count = shopsCartDao.queryByGidAll(infoVO.getRID());
		// A count of 0 hides the minus button and the count but still writes "0", because onClick
		// parses the tv_num text as its starting value.
		if (count == 0) {
			blurb.add_minus.setVisibility(View.GONE);
			blurb.tv_num.setVisibility(View.GONE);
			blurb.tv_num.setText("0");
		} else {
			blurb.add_minus.setVisibility(View.VISIBLE);
			blurb.tv_num.setVisibility(View.VISIBLE);
			blurb.tv_num.setText("" + count);
		}
		return contentView;
	}

	class MyOnClickListener implements View.OnClickListener {

		private DetailsListVo infoVO;
		private int position;
		private Blurb blurb;

		public MyOnClickListener(int position, Blurb blurb, DetailsListVo vo) {
			this.position = position;
			this.blurb = blurb;
			this.infoVO = vo;
		}

		@Override
		public void onClick(View v) {
			// The displayed text is the running count, and getView always sets it to a number, so
			// parsing succeeds.
			int num = Integer.parseInt(blurb.tv_num.getText().toString());
			switch (v.getId()) {
			case R.id.add_car:
				int stock = infoVO.getSTOCK();
				num = num + 1;
				// Adding stops at the product's STOCK. With STOCK 3 and "3" shown, num becomes 4,
				// so a toast is shown and nothing is changed or reported.
				if (num > stock) {
					ToastUtil.showMessage(context, "库存不够");
					return;
				}
				blurb.add_minus.setVisibility(View.VISIBLE);
				blurb.tv_num.setVisibility(View.VISIBLE);
				blurb.tv_num.setText("" + num);
				// Type 1 reports an increase together with the new total.
				listener.getChoiceData(position, num, 1);

				break;
			case R.id.add_minus:
				// The minus button is hidden at count 0, so num is normally at least 1 here.
				// Reaching 0 hides both controls again, matching getView's zero state, and type 0
				// reports the decrease.
				num = num - 1;
				blurb.tv_num.setText("" + num);
				if (num == 0) {
					blurb.add_minus.setVisibility(View.GONE);
					blurb.tv_num.setVisibility(View.GONE);
				}
				listener.getChoiceData(position, num, 0);
			}
		}
	}

	public void setOnCheckedChanged(onSaleDetailsAdapterListener listener) {
		this.listener = listener;
	}

	class Blurb {
		ImageView sale_item_imageView01, add_car, add_minus;
		TextView sale_item_textView01, sale_item_textView02,
				sale_item_textView03, tv_num;
	}

	/**
	 * Receives the row position, the new displayed count, and 1 for an add or 0 for a remove.
	 */
	public interface onSaleDetailsAdapterListener {
		public void getChoiceData(int position, int num, int type);
	}

}
