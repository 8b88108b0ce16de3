/*
 * Lists property bills in one state fixed at construction: type 0 labels every row "未缴", any other
 * value "已缴". Each row shows the bill date with "物业账单" and the two-decimal total. A tap opens
 * BillDetails with the bill's UUID, the same formatted price and index 0.
 */
package com.welrinia.alive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.BillDetails;
import com.welrinia.alive.R;
import com.welrinia.alive.vo.RsPayment;

import java.util.List;

/**
 * 物业账单列表：type 0 未缴，1 已缴；点一行打开账单明细
 */
public class BillListAdapter extends BaseAdapter {

	private Context context;
	private List<RsPayment.Payment> list;
	private int type;

	public BillListAdapter(Context context, List<RsPayment.Payment> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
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
		final RsPayment.Payment payment = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bill_item, null);
		}
		// Formatted once, so the shown price and the one passed to BillDetails match; for example,
		// 120.5 becomes "120.50".
		final String price = String.format("%.2f", payment.getBILLTOTAL());
		((TextView) convertView.findViewById(R.id.name)).setText(payment.getBILLDATE() + "物业账单");
		((TextView) convertView.findViewById(R.id.state)).setText(type == 0 ? "未缴" : "已缴");
		((TextView) convertView.findViewById(R.id.price)).setText("￥" + price);
		// The listener is replaced on each bind, so a recycled row opens its current bill.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BillDetails.class);
				intent.putExtra("uuid", payment.getUUID());
				intent.putExtra("price", price);
				intent.putExtra("index", 0);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
