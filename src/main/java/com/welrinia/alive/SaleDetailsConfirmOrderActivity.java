/*
 * Shows the order confirmation for one shop. onCreate reads the shop id, name and image from the
 * Intent and loads that shop's cart rows from ShopsCartDao. It adds up the item count and value,
 * lists each row with its line total, and asks the server for the user's addresses. OnResponse
 * picks the address to show, and refreshData stores the delivery time chosen in DatePopuWindow.
 * The pay button goes on only once both are set: it packs the cart and the totals from onCreate
 * into an OrderRequest, serialises it to JSON and opens PayActivity with it.
 */
package com.welrinia.alive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.Http;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.base.db.dao.ShopsCartDao;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.popuwindow.DatePopuWindow;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.AddressList;
import com.welrinia.alive.vo.AddressListVo;
import com.welrinia.alive.vo.Detail;
import com.welrinia.alive.vo.OrderRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：购物车中的商品与合计、默认收货地址、送货时间，然后去支付
 */
public class SaleDetailsConfirmOrderActivity extends BaseActivity implements View.OnClickListener, HttpListener {

	/**
	 * Defaults to 0 when the Intent has no "SHOPID" extra, and then selects the cart rows stored
	 * under id 0.
	 */
	private int SHOPID;
	private String NAME, IMG, sendTime;
	private List<Detail> details;
	private int totalNum;
	/**
	 * Sum of num × price over all cart rows. The field starts at zero, so the loop in onCreate
	 * adds from a clean total.
	 */
	private double totalVal;
	private AddressList address;
	private TextView tv_address, tv_time;
	/**
	 * Built at field initialisation with this activity as both context and listener, so replies
	 * come back through OnResponse.
	 */
	C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_confirm_order_layout);
		SHOPID = getIntent().getIntExtra("SHOPID", 0);
		NAME = getIntent().getStringExtra("NAME");
		IMG = getIntent().getStringExtra("IMG");
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		findViewById(R.id.regis_back).setOnClickListener(this);
		tv_address.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		findViewById(R.id.tv_pay).setOnClickListener(this);

		details = new ShopsCartDao(this).queryBySid(SHOPID);
		List<String> rows = new ArrayList<String>();
		for (Detail detail : details) {
			// Example: rows of 2 × 3.5 and 1 × 10 give totalNum 3 and totalVal 17.0, shown as
			// "合计：￥17.00".
			totalNum += detail.getNum();
			totalVal += detail.getNum() * detail.getPrice();
			rows.add(detail.getProdName() + " x" + detail.getNum() + "    ￥" + price(detail.getNum() * detail.getPrice()));
		}
		((ListView) findViewById(R.id.lv_goods)).setAdapter(new ArrayAdapter<String>(this, R.layout.date_item, rows));
		((TextView) findViewById(R.id.tv_total)).setText("合计：￥" + price(totalVal));

		String userId = PrefrenceUtils.getStringUser("userId", this);
		String timestamp = System.currentTimeMillis() + "";
		// Request type 1. FKEY is derived from the user id and the same timestamp that is sent as
		// TIMESTAMP, so both come from one currentTimeMillis call.
		c2BHttpRequest.getHttpResponse(Http.GETADRRBYUSERID + "USERID=" + userId + "&OPERID="
				+ PrefrenceUtils.getStringUser("OPERID", this) + "&FKEY=" + C2BHttpRequest.getKey(userId, timestamp)
				+ "&TIMESTAMP=" + timestamp, 1);
	}

	/**
	 * Two decimals in the default locale, e.g. 12.5 becomes "12.50". It is used for the list, the
	 * total and the price passed to PayActivity.
	 */
	private static String price(double value) {
		return String.format("%.2f", value);
	}

	/** 送货时间，由 DatePopuWindow 选定 */
	public void refreshData(String hour) {
		sendTime = hour;
		tv_time.setText("送货时间：" + hour);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.tv_address:
			// The editor opens only while no address is loaded, so an address that is already
			// shown cannot be changed from this screen.
			if (address == null) { // 添加后本界面由 AddressEditActivity 关闭，重新下单
				startActivity(new Intent(this, AddressEditActivity.class));
			}
			break;
		case R.id.tv_time:
			new DatePopuWindow(this, v);
			break;
		case R.id.tv_pay:
			if (address == null) {
				ToastUtil.showMessage(this, "请添加收货地址");
				return;
			}
			if (sendTime == null) {
				ToastUtil.showMessage(this, "请选择送货时间");
				return;
			}
			// The master record takes the shop id as a string plus the chosen address, the time
			// and the totals from onCreate. The details are the same rows listed on screen.
			OrderRequest order = new OrderRequest(new OrderRequest.Master(SHOPID + "",
					PrefrenceUtils.getStringUser("userId", this), address, sendTime, totalNum, totalVal), details);
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("index", 1);
			// The price is passed on as the formatted two-decimal string, not as the raw double.
			intent.putExtra("price", price(totalVal));
			intent.putExtra("NAME", NAME);
			intent.putExtra("IMG", IMG);
			intent.putExtra("data", DataPaser.bean2Json(order));
			intent.putExtra("SHOPID", SHOPID + "");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void OnResponse(String result, int type) {
		AddressListVo addresses = DataPaser.json2Bean(result, AddressListVo.class);
		if (addresses != null && "101".equals(addresses.getCode())) {
			for (AddressList one : addresses.getData()) {
				// The first address is taken, then replaced by any address flagged default, so a
				// later default wins. With no default the first address stays.
				if (address == null || one.getISDEFAULT()) {
					address = one;
				}
			}
		}
		// This is also reached when parsing fails or the code is not "101". The text then changes
		// only if an address was set before.
		if (address != null) {
			tv_address.setText(address.getNAME() + "  " + address.getMOBILE() + "\n" + address.getPROVINCE()
					+ address.getCITY() + address.getDISTRICT() + address.getADDRESS());
		}
	}
}
