/*
 * Shows the details of one order, which the launching intent passes under "model" as an OrderList.
 * onCreate reads that order and binds the views. onResume calls initData each time the screen
 * comes back to the foreground. Server replies reach OnResponse, and request type 1 with a
 * non-null body goes to refreshUI. Helpers resize a ListView to the full height of its rows and
 * turn a numeric order status into display text.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.view.CommonHintDialog;
import com.welrinia.alive.vo.OrderList;

public class OrderDetailsActivity extends BaseActivity implements
		View.OnClickListener, HttpListener, CommonHintDialog.onCheckedChanged {

	/**
	 * Built with this activity for both arguments. The activity implements HttpListener, which is
	 * how replies can come back to OnResponse.
	 */
	C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);

	private TextView tv_state, tv_goods_price, tv_yunfei, tv_date, tv_order,
			tv_pay_state, tv_saoma_pay, ctv_member_name, ctv_member_tel,
			ctv_member_add, tv_youhuiquan_code, tv_count_payed, ctv_is_delivery,
			tv_pay_shouxufei, tv_jifen_code, tv_jifen_msg, tv_jiajian,
			tv_jiajian1, ctv_voucher_content, ctv_voucher_header, tv_liuyan;
	private LinearLayout lin_pay, lin_pay_state;
	private RelativeLayout lin_pay_shouxufei, rel_jiajian, rel_jifen;
	private TextView tv_cancel, tv_pay;
	private ListView gv_order_confirm;
	private OrderList orderList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getSerializableExtra returns null when "model" is missing, so orderList can be null from
		// here on.
		orderList = (OrderList) getIntent().getSerializableExtra("model");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, so whatever initData
		// loads is refreshed each time the screen returns.
		initData();
	}

	protected void initView() {
		// The layout must be set before the findViewById lookups below, or they would all return
		// null.
		setContentView(R.layout.order_details_activity_layout);
		tv_jifen_code = (TextView) findViewById(R.id.tv_jifen_code);
		tv_jifen_msg = (TextView) findViewById(R.id.tv_jifen_msg);
		rel_jifen = (RelativeLayout) findViewById(R.id.rel_jifen);
		tv_pay_shouxufei = (TextView) findViewById(R.id.tv_pay_shouxufei);
		tv_youhuiquan_code = (TextView) findViewById(R.id.tv_youhuiquan_code);
		tv_jiajian = (TextView) findViewById(R.id.tv_jiajian);
		tv_jiajian1 = (TextView) findViewById(R.id.tv_jiajian1);
		lin_pay = (LinearLayout) findViewById(R.id.lin_pay);
		rel_jiajian = (RelativeLayout) findViewById(R.id.rel_jiajian);
		lin_pay_shouxufei = (RelativeLayout) findViewById(R.id.lin_pay_shouxufei);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		// Both buttons go to onClick, but only tv_pay has a case there, so tv_cancel falls into
		// default.
		tv_pay.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
		tv_saoma_pay = (TextView) findViewById(R.id.tv_saoma_pay);
		ctv_voucher_content = (TextView) findViewById(R.id.ctv_voucher_content);
		tv_liuyan = (TextView) findViewById(R.id.tv_liuyan);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
		lin_pay_state = (LinearLayout) findViewById(R.id.lin_pay_state);
		ctv_member_name = (TextView) findViewById(R.id.ctv_member_name);
		tv_state = (TextView) findViewById(R.id.tv_state);
		ctv_member_tel = (TextView) findViewById(R.id.ctv_member_tel);
		ctv_member_add = (TextView) findViewById(R.id.ctv_member_add);
		tv_count_payed = (TextView) findViewById(R.id.tv_count_payed);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		ctv_voucher_header = (TextView) findViewById(R.id.ctv_voucher_header);
		gv_order_confirm = (ListView) findViewById(R.id.gv_order_confirm);

	}

	protected void initData() {
	}

	/**
	 * Adds up the measured height of every adapter row and sets that as the ListView's layout
	 * height, so all rows fit at once. For example, rows of 40, 40 and 60 px give a height of 140.
	 * Only row heights are summed. With no adapter the view is left unchanged.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// A null convertView makes the adapter build a fresh row for each position instead of
			// reusing one.
			View listItem = listAdapter.getView(i, null, listView);
			// A measure spec of 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural
			// height with no constraint.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * Status 1 means cancelled, 7 confirmed and preparing to leave the warehouse, 9 left the
	 * warehouse and awaiting dispatch, 11 collected by the courier, and 99 received and completed.
	 * Status 0 and any other value, for example 5, show the text for submitted and awaiting
	 * confirmation.
	 */
	private void initState(int state) {
		String string = null;
		switch (state) {
		case 1:
			string = "订单已取消";
			break;
		case 7:
			string = "系统已确认，正在准备出库";
			break;
		case 9:
			string = "图书已出库，正在准备发货";
			break;
		case 11:
			string = "快递员已收件，请注意查收";
			break;
		case 99:
			string = "已收货，订单已完成";
			break;
		case 0:
		default:
			string = "订单已提交，等待系统确认";
			break;
		}
		ctv_is_delivery.setText(string);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_pay:
			// A tag that is set but is not an Integer throws ClassCastException on this cast.
			if (view.getTag() != null) { // 未设标签时不处理
				((Integer) view.getTag()).intValue();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnResponse(String onResponseResult, int requestType) {
		// Only request type 1 is handled; other types are ignored, and a null body is dropped
		// before refreshUI.
		switch (requestType) {
		case 1:
			if (onResponseResult == null) {
				return;
			}
			refreshUI(onResponseResult);
		}
	}

	@SuppressLint("NewApi")
	private void initState() {

	}

	private void refreshUI(String json) {
	}

	@Override
	public void getChoiceData(int i) {
	}
}
