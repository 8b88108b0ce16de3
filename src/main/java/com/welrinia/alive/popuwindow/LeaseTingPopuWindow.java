/*
 * Drops a fixed list of room-count choices below the anchor on the house lease list, from no limit
 * through four rooms and more, with the entry at index highlighted by the adapter. A tapped row
 * updates the owner's label through refreshg and reloads through requestServer, both with filter
 * kind 2, and then the window closes. Tapping the backdrop only closes it.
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

public class LeaseTingPopuWindow extends PopupWindow implements OnClickListener, OnItemClickListener {

    private View view;
    private ListView list_cart;
    private DataAdapter adapter;
    LinearLayout linearLayout01;
    private HouseLeaseList mContext;
    List<String> rooms = new ArrayList<String>();
    private int index;

    @SuppressLint({"NewApi"})
    public LeaseTingPopuWindow(HouseLeaseList houseLeaseList, View anchor, int index) {
        this.index = index;
        this.mContext = houseLeaseList;

        this.view = View.inflate(this.mContext, R.layout.lease_ting_popwindow, null);

        setContentView(this.view);

        // Uses the same 420 dp height, converted to pixels, as the price and company lists that
        // share this layout.
        setHeight(Util.dip2px(this.mContext, 420.0F));
        setWidth(LayoutParams.FILL_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Drops down right below the anchor, as the other lease popups.
        showAsDropDown(anchor, 0, 0);
        initView();
    }

    private void initView() {
		this.linearLayout01 = ((LinearLayout) this.view.findViewById(R.id.linearLayout01));
		this.linearLayout01.setOnClickListener(this);
		this.list_cart = ((ListView) this.view.findViewById(R.id.list_cart));
		this.list_cart.setOnItemClickListener(this);

		this.rooms.add("不限");
		this.rooms.add("一室");
		this.rooms.add("二室");
		this.rooms.add("三室");
		this.rooms.add("四室");
		this.rooms.add("四室以上");

		this.adapter = new DataAdapter(this.mContext, this.rooms);
		// index is a row position in rooms, so adding or reordering entries changes which row is
		// highlighted.
		this.adapter.setIndex(this.index);
		this.list_cart.setAdapter(this.adapter);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout01:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.mContext.refreshg(2, this.rooms.get(position), position);
        // Unlike the price filter, this one sends the row position in the last argument, so 0
        // means no limit and 5 means more than four rooms; the label text goes only to refreshg.
        this.mContext.requestServer(2, 0, "", position);
        dismiss();
    }
}
