/*
 * Shows a bill's charge items in bill_item rows, each with the item name and its total as ￥ with
 * two decimals.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsPaymentDetail;

import java.util.List;

/**
 * 账单明细：收费项目与金额
 */
public class BillDetailsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<RsPaymentDetail.PaymentDetail> list;

	public BillDetailsAdapter(Context context, List<RsPaymentDetail.PaymentDetail> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// For example, an ITEMTOTAL of 35 shows as "￥35.00".
		RsPaymentDetail.PaymentDetail detail = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bill_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(detail.getITEMNAME());
		((TextView) convertView.findViewById(R.id.price)).setText("￥" + String.format("%.2f", detail.getITEMTOTAL()));
		return convertView;
	}
}
