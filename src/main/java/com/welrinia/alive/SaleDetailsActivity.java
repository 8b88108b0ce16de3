/*
 * Shows one shop's products and keeps a per-shop cart in a local ShopsCartDao store. Plus and
 * minus changes from the adapter come back through getChoiceData, which writes the quantity to the
 * store and updates the cart count. The product list is fetched once on create, while the count
 * and the rows are refreshed on every resume. The coupon button opens that shop's coupons. The
 * order button goes on to the confirm screen only when the cart holds items.
 */
package com.welrinia.alive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.adapter.Sale_Details_Adapter2;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.Http;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.base.db.dao.ShopsCartDao;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.vo.DetailsListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户页：商户的商品，加减放入购物车；领商户的优惠券；去下单
 */
public class SaleDetailsActivity extends BaseActivity implements View.OnClickListener, HttpListener,
		Sale_Details_Adapter2.onSaleDetailsAdapterListener {

	private int SHOPID;
	private String IMG, NAME;
	private TextView tv_cart;
	private Sale_Details_Adapter2 adapter;
	private List<DetailsListVo> list = new ArrayList<DetailsListVo>();
	private ShopsCartDao shopsCartDao;
	C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_details_layout);
		// SHOPID is 0 when the extra is missing, and that id is used for the product query and the
		// cart.
		SHOPID = getIntent().getIntExtra("SHOPID", 0);
		IMG = getIntent().getStringExtra("IMG");
		NAME = getIntent().getStringExtra("NAME");
		shopsCartDao = new ShopsCartDao(this);
		((TextView) findViewById(R.id.name)).setText(NAME);
		((TextView) findViewById(R.id.remark)).setText(getIntent().getStringExtra("REMARK"));
		ImageLoadUtils.loadImage(ImageLoadUtils.initImageLoad(this), "http://shop.example:8080/images/" + IMG,
				(ImageView) findViewById(R.id.head));
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.tv_coupons).setOnClickListener(this);
		findViewById(R.id.tv_order).setOnClickListener(this);
		tv_cart = (TextView) findViewById(R.id.tv_cart);
		adapter = new Sale_Details_Adapter2(this, this, list);
		adapter.setOnCheckedChanged(this);
		((ListView) findViewById(R.id.lv_goods)).setAdapter(adapter);

		String timestamp = System.currentTimeMillis() + "";
		c2BHttpRequest.getHttpResponse(Http.GETPROD + "SHOPID=" + SHOPID + "&FKEY="
				+ C2BHttpRequest.getKey(SHOPID + "", timestamp) + "&TIMESTAMP=" + timestamp, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 支付成功后购物车已清空
		adapter.notifyDataSetChanged();
		// onResume also runs right after onCreate, so the cart label is filled the first time the
		// screen shows too.
		refreshCart();
	}

	private void refreshCart() {
		// The count is read from the cart store for this shop only, so carts of other shops do not
		// add to it.
		tv_cart.setText("购物车：" + shopsCartDao.queryBySidAll(SHOPID) + "件");
	}

	@Override
	public void getChoiceData(int position, int num, int type) {
		// Stores the chosen quantity for the product at this position under this shop. The type
		// argument is not used here.
		shopsCartDao.setGood(SHOPID, list.get(position), num);
		refreshCart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.tv_coupons:
			Intent coupons = new Intent(this, CouponsGoodListActivity.class);
			coupons.putExtra("shopid", SHOPID);
			startActivity(coupons);
			break;
		case R.id.tv_order:
			// Leaving for the order screen is blocked while this shop's cart is empty.
			if (shopsCartDao.queryBySidAll(SHOPID) == 0) {
				ToastUtil.showMessage(this, "购物车是空的，请先选择商品");
				return;
			}
			Intent order = new Intent(this, SaleDetailsConfirmOrderActivity.class);
			order.putExtra("SHOPID", SHOPID);
			order.putExtra("NAME", NAME);
			order.putExtra("IMG", IMG);
			startActivity(order);
			break;
		}
	}

	@Override
	public void OnResponse(String result, int type) {
		// A reply that does not parse shows a network notice. A "101" reply replaces the product
		// list, and any other code shows the server message.
		DetailsListVo goods = DataPaser.json2Bean(result, DetailsListVo.class);
		if (goods == null) {
			ToastUtil.showMessage(this, "请检查网络连接！");
		} else if ("101".equals(goods.getCode())) {
			// The field is reassigned together with the adapter, so getChoiceData indexes into the
			// same list the rows show.
			list = goods.getData();
			adapter.setList(list);
		} else {
			ToastUtil.showMessage(this, goods.getMsg());
		}
	}
}
