/*
 * Drops a fixed list of nine monthly-rent ranges below the anchor on the house lease list, with
 * the entry at index highlighted through the adapter. Choosing a row tells HouseLeaseList to
 * update its filter label with refreshg and to reload through requestServer, both with filter kind
 * 1, and then closes the window. The first row is the no-limit option.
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
import com.welrinia.alive.adapter.DataAdapter;
import com.welrinia.alive.util.Util;

import java.util.ArrayList;
import java.util.List;

public class LeasePricePopuWindow extends PopupWindow implements OnClickListener,
		OnItemClickListener {

	private HouseLeaseList mContext;
	private View view;
	private ListView list_cart;
	private DataAdapter adapter;
	LinearLayout linearLayout01;
	List<String> prices=new ArrayList<String>();
	private int index;

	@SuppressLint("NewApi")
	public LeasePricePopuWindow(HouseLeaseList houseLeaseList,View anchor,int index) {
		this.index=index;
		mContext = houseLeaseList;

		view = View.inflate(mContext, R.layout.lease_ting_popwindow, null);
		
		setContentView(view);

		// Height is a fixed 420 dp converted to pixels for the screen density, rather than
		// wrapping the rows.
		setHeight(Util.dip2px(mContext, 420));
		setWidth(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		
		// Drops down right below the anchor.
		showAsDropDown(anchor, 0, 0);
		initView();
	}

	private void initView() {
		linearLayout01=(LinearLayout) view.findViewById(R.id.linearLayout01);
		linearLayout01.setOnClickListener(this);
		list_cart = (ListView) view.findViewById(R.id.list_cart);
		list_cart.setOnItemClickListener(this);
		
		prices.add("不限");
		prices.add("600元以下");
		prices.add("600-1000元");
		prices.add("1000-1500元");
		prices.add("1500-2000元");
		prices.add("2000-3000元");
		prices.add("3000-5000元");
		prices.add("5000-8000元");
		prices.add("8000元以上");
		
		adapter = new DataAdapter(mContext,prices);
		// index is the previously chosen row position, so it has to follow the order in which
		// prices was built above.
		adapter.setIndex(index);
		list_cart.setAdapter(adapter);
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
		mContext.refreshg(1,prices.get(position),position);
		// For prices the label text itself is passed, and the numeric arguments are left at 0.
		mContext.requestServer(1,0,prices.get(position),0);
		dismiss();
      
	}

}
