/*
 * Drops a list of companies below the anchor on the house lease list and fetches that list from
 * the server when the window opens. The constructor shows the empty list, then starts a GET
 * through C2BHttpRequest with this window as listener. OnResponse parses the JSON, prepends a
 * no-limit entry with RID 0 and only then attaches the adapter. A row tap passes the company name
 * to refreshg and its RID to requestServer, both as filter kind 0, and then closes the window.
 */
package com.welrinia.alive.popuwindow;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welrinia.alive.HouseLeaseList;
import com.welrinia.alive.R;
import com.welrinia.alive.adapter.VillageAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.Util;
import com.welrinia.alive.vo.RsVillageResultVO;
import com.welrinia.alive.vo.VillageResultVO;

import java.util.List;

public class LeaseQuyuPopuWindow extends PopupWindow implements
		OnClickListener, HttpListener, OnItemClickListener {

	private HouseLeaseList mContext;
	private View view;
	private ListView list_cart;
	private VillageAdapter adapter;
	LinearLayout linearLayout01;
	private RsVillageResultVO rsVillages = null;
	List<VillageResultVO> data;
	private C2BHttpRequest c2BHttpRequest;
	private int index;

	@SuppressLint("NewApi")
	public LeaseQuyuPopuWindow(HouseLeaseList houseLeaseList, View anchor, int index) {

		this.index = index;
		mContext = houseLeaseList;

		view = View.inflate(mContext, R.layout.lease_ting_popwindow, null);

		setContentView(view);

		setHeight(Util.dip2px(mContext, 420));
		setWidth(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		// Drops down right below the anchor, as the other lease popups.
		showAsDropDown(anchor, 0, 0);
		initView();

		c2BHttpRequest = new C2BHttpRequest(mContext, LeaseQuyuPopuWindow.this);
		String timestamp = System.currentTimeMillis() + "";
		// The key is derived from an empty string and from the same timestamp value that is sent
		// as the TIMESTAMP parameter.
		String fkey = C2BHttpRequest.getKey("", timestamp);
		String url = "http://server.example:8080"
				+ "/cloud-talk/appLandlord/getAllCompany.do?" + "FKEY=" + fkey
				+ "&TIMESTAMP=" + timestamp;
		// The id 1 is passed back to OnResponse, which does not check it.
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	private void initView() {
		linearLayout01 = (LinearLayout) view.findViewById(R.id.linearLayout01);
		linearLayout01.setOnClickListener(this);
		list_cart = (ListView) view.findViewById(R.id.list_cart);
		list_cart.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout01:
			dismiss();
			break;
		case R.id.canenl:
			dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mContext.refreshg(0, data.get(position).getCOMPANYNAME(), position);
		mContext.requestServer(0, data.get(position).getRID(), "", 0);
		dismiss();

	}

	@Override
	public void OnResponse(String result, int id) {
		// A null result, JSON that does not parse, any code other than "101" or an empty list each
		// leave the list with no adapter.
		if (result == null) {
			return;
		}
		rsVillages = DataPaser.json2Bean(result, RsVillageResultVO.class);

		if (rsVillages == null) {
			return;
		}
		if ("101".equals(rsVillages.getCode())) {

			if (rsVillages.getData().size() == 0) {

				return;

			}
			data = rsVillages.getData();
			// leading "no limit" entry
			VillageResultVO vo = new VillageResultVO();
			vo.setRID(0);
			vo.setCOMPANYNAME("不限");
			// Inserted at 0 after the empty check, so the list shown always starts with the
			// no-limit row and each server entry sits one position later than in the server's
			// order.
			data.add(0, vo);

			adapter = new VillageAdapter(mContext, data);

			adapter.setIndex(index);
			list_cart.setAdapter(adapter);
		}
	}
}
