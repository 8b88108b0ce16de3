/*
 * Reuses HouseLeaseAdapter unchanged for the user's own rentals, only forwarding the context and
 * list.
 */
package com.welrinia.alive.adapter;

import android.content.Context;

import com.welrinia.alive.vo.HouseLease;

import java.util.List;

/**
 * 我的出租房列表，行与房屋租赁列表相同
 */
public class MyHouseLeaseAdapter extends HouseLeaseAdapter {

	public MyHouseLeaseAdapter(Context context, List<HouseLease> list) {
		super(context, list);
	}
}
