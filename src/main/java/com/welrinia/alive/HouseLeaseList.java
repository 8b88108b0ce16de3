/*
 * Lists the lease houses of the user's community and lets the user narrow them with three filters:
 * area (company), rent and layout. Each filter tab opens a popup window, which is given this
 * activity and the position last picked for that filter. refreshg and requestServer are public
 * entry points that take a type of 0, 1 or 2 for those three filters. getLeaseHouse rebuilds the
 * whole query from the three current filter fields, so the filters combine. Tapping a row opens
 * HouseLease_detail and passes that row's object as "msg".
 */
package com.welrinia.alive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrinia.alive.adapter.HouseLeaseAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.popuwindow.LeasePricePopuWindow;
import com.welrinia.alive.popuwindow.LeaseQuyuPopuWindow;
import com.welrinia.alive.popuwindow.LeaseTingPopuWindow;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.HouseLease;
import com.welrinia.alive.vo.RsHouseLease;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋租赁：小区里全部的出租房，可按区域（公司）、租金、户型筛选
 */
public class HouseLeaseList extends BaseActivity implements View.OnClickListener, HttpListener {
	private TextView tv_quyu, tv_price, tv_ting;
	private View lease_tabs;
	private HouseLeaseAdapter adapter;
	/**
	 * This is the list the adapter shows, and the item click reads rows from it by position.
	 * OnResponse replaces it with the server's list and hands the new list to the adapter, so the
	 * two stay the same list.
	 */
	private List<HouseLease> data = new ArrayList<HouseLease>();
	private C2BHttpRequest c2BHttpRequest;
	// 各筛选当前选中的位置
	private int quyuIndex, priceIndex, tingIndex;
	// 当前的筛选条件：公司RID（0 不限）、租金区间、户型（0 不限）
	private int companyId, room;
	/**
	 * Starts as the no-limit label, which is sent URL-encoded as PRICE until a rent filter is
	 * picked.
	 */
	private String price = "不限";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_lease_list);
		findViewById(R.id.regis_back).setOnClickListener(this);
		lease_tabs = findViewById(R.id.lease_tabs);
		tv_quyu = (TextView) findViewById(R.id.tv_quyu);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_ting = (TextView) findViewById(R.id.tv_ting);
		tv_quyu.setOnClickListener(this);
		tv_price.setOnClickListener(this);
		tv_ting.setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.message_listView1);
		adapter = new HouseLeaseAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HouseLeaseList.this, HouseLease_detail.class);
				// Putting the row object into the intent requires HouseLease to be Serializable or
				// Parcelable.
				intent.putExtra("msg", data.get(position));
				startActivity(intent);
			}
		});
		c2BHttpRequest = new C2BHttpRequest(this, this);
		getLeaseHouse();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.tv_quyu:
			// Each tap builds a new popup anchored on the tab bar and passes it the position last
			// picked for that filter.
			new LeaseQuyuPopuWindow(this, lease_tabs, quyuIndex);
			break;
		case R.id.tv_price:
			new LeasePricePopuWindow(this, lease_tabs, priceIndex);
			break;
		case R.id.tv_ting:
			new LeaseTingPopuWindow(this, lease_tabs, tingIndex);
			break;
		}
	}

	/** 弹窗选中后：标签写到对应的筛选栏，记住位置 */
	public void refreshg(int type, String name, int position) {
		// Type 0 updates the area tab, 1 the rent tab and 2 the layout tab. Any other type changes
		// nothing.
		switch (type) {
		case 0:
			tv_quyu.setText(name);
			quyuIndex = position;
			break;
		case 1:
			tv_price.setText(name);
			priceIndex = position;
			break;
		case 2:
			tv_ting.setText(name);
			tingIndex = position;
			break;
		}
	}

	/** 按 type 换掉一个筛选条件，其余不变，重新查询 */
	public void requestServer(int type, int companyRid, String priceName, int roomIndex) {
		// Only the field for the given type changes, and the other two arguments are ignored. For
		// example, type 1 with priceName "X" keeps companyId and room as they are, and the reload
		// sends PRICE=X.
		switch (type) {
		case 0:
			companyId = companyRid;
			break;
		case 1:
			price = priceName;
			break;
		case 2:
			room = roomIndex;
			break;
		}
		getLeaseHouse();
	}

	private void getLeaseHouse() {
		String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
		String time = System.currentTimeMillis() + "";
		String key = C2BHttpRequest.getKey(communityId, time);
		// Only price is URL-encoded, because it is a free text label while companyId and room are
		// ints. Before any filter is picked, the URL carries COMPANYID=0 and ROOM=0.
		String url = "http://server.example:8080/cloud-talk/appcity/getAllLeaseHouse.do?COMMUNITYID=" + communityId
				+ "&COMPANYID=" + companyId + "&PRICE=" + Uri.encode(price) + "&ROOM=" + room
				+ "&FKEY=" + key + "&TIMESTAMP=" + time;
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	@Override
	public void OnResponse(String result, int type) {
		if (result == null) {
			return;
		}
		RsHouseLease rsHouseLease = DataPaser.json2Bean(result, RsHouseLease.class);
		// Any reply whose code is not "101" leaves the current list on screen.
		if (rsHouseLease != null && "101".equals(rsHouseLease.getCode())) {
			data = rsHouseLease.getData();
			adapter.setList(data);
			// An empty list still replaces the old one, so the screen clears and then shows a
			// short notice.
			if (data.size() == 0) {
				ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
			}
		}
	}
}
