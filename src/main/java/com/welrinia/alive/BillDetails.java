/*
 * Shows the line items of one bill chosen elsewhere and offers a pay button when the bill is not
 * settled. onCreate reads the bill uuid and index from the intent. onResume and pull-to-refresh
 * both call initData, which requests the bill's details by uuid. OnResponse parses the reply,
 * fills the list and sets the pay button from the first item's state. The pay button gets its
 * click listener only in OnResponse, so it responds only after a reply whose first item is not
 * "P". Tapping it passes index, price and uuid on to PayActivity.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.welrinia.alive.adapter.BillDetailsAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.RsMsg;
import com.welrinia.alive.vo.RsPaymentDetail;

/**
 * @类别 物管app账单详细
 */
@SuppressLint("NewApi")
public class BillDetails extends MBaseActivity implements View.OnClickListener,
		HttpListener {
	private BillDetails mContext;
	private ListView message_listView1;
	private TextView title, tv_price, tv_pay;
	private String price, uuid;
	private int index;
	private C2BHttpRequest c2BHttpRequest;
	private SwipeRefreshLayout main_srl_view;

	RsMsg rsPropertypaymentListResultVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bill_details_laout);
		// Defaults to -1 when the extra is absent; the value is only passed on to PayActivity.
		index = getIntent().getIntExtra("index", -1);
		mContext = this;
		uuid = getIntent().getStringExtra("uuid");
		initView();
		// Created here, before onResume runs initData, which needs it.
		c2BHttpRequest = new C2BHttpRequest(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		// 密钥，前台隐藏传输
		String timestamp = System.currentTimeMillis() + "";
		// The key is built from the bill uuid and the timestamp that is also sent in the URL.
		String fkey = C2BHttpRequest.getKey("" + (uuid), timestamp);

		String url = "http://server.example:8080/cloud-talk/"
				+ "appcity/getMyBillDetail.do?BILLUUID=" + uuid + "&FKEY="
				+ fkey + "&TIMESTAMP=" + timestamp;

		c2BHttpRequest.getHttpResponse(url, 1);

	}

	private void initView() {

		price = getIntent().getStringExtra("price");

		title = (TextView) findViewById(R.id.title);

		tv_price = (TextView) findViewById(R.id.price);

		tv_pay = (TextView) findViewById(R.id.tv_pay);

		// The total shows the price handed in by the caller, not a value from the reply.
		tv_price.setText("￥" + price);

		// The header shows the stored HOUSING value.
		title.setText(PrefrenceUtils.getStringUser("HOUSING", this));

		message_listView1 = (ListView) findViewById(R.id.message_listView1);

		this.findViewById(R.id.regis_back).setOnClickListener(this);

		main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
		main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The spinner stays up for 2000 ms before the reload; the isDestroyed check keeps
				// the delayed task from touching views after the activity is gone.
				main_srl_view.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isDestroyed()) {
							// The spinner stops before the request is sent, not when its reply
							// arrives.
							main_srl_view.setRefreshing(false);
							// 发送网络请求,重新加载数据
							initData();
						}
					}
				}, 2000);

			}
		});
		// 加载进度条颜色切换
		main_srl_view.setColorSchemeResources(R.color.black,
				R.color.black, R.color.black);
		main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.tv_pay:
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("index", index);
			intent.putExtra("price", price);
			intent.putExtra("uuid", uuid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnResponse(String json, int requestType) {
		
		// Every reply is parsed as a bill detail, since this screen only sends type 1 requests.
		RsPaymentDetail rsPaymentDetail = DataPaser.json2Bean(json,
				RsPaymentDetail.class);
		if (rsPaymentDetail == null) {
			return;
		}
		if ("101".equals(rsPaymentDetail.getCode())) {
			// Empty data only shows a toast, so rows from an earlier load stay in the list.
			if (rsPaymentDetail.getData().size() == 0) {
				ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
				return;
			} else if (rsPaymentDetail.getData().get(0).getBILLSTATE()
					.equals("P")) {
				tv_pay.setVisibility(View.GONE);
			} else {
				tv_pay
						.setVisibility(View.VISIBLE);
				tv_pay.setOnClickListener(this);
			}
			// Each reply builds a new adapter over its data, replacing the earlier list.
			message_listView1.setAdapter(new BillDetailsAdapter(this,
					rsPaymentDetail.getData()));
		}

	}

}
