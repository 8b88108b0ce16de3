/*
 * Shows a full-screen list of the next five whole-hour time slots at the bottom of the screen, and
 * hands the picked label back to the owning order activity through refreshData before closing. The
 * constructor shows the window first and only then fills the list in initView, building the labels
 * from the current hour. Taps on the backdrop layout or the cancel view only dismiss it.
 */
package com.welrinia.alive.popuwindow;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welrinia.alive.R;
import com.welrinia.alive.SaleDetailsConfirmOrderActivity;
import com.welrinia.alive.adapter.DateAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatePopuWindow extends PopupWindow implements OnClickListener,
		OnItemClickListener {

	private SaleDetailsConfirmOrderActivity mContext;
	private View view;
	private ListView list_cart;
	private DateAdapter adapter;
	LinearLayout linearLayout01;
	List<String> dates=new ArrayList<String>();

	public DatePopuWindow(SaleDetailsConfirmOrderActivity activity,View anchor) {
		mContext = activity;

		view = View.inflate(mContext, R.layout.date_popwindow, null);

		setContentView(view);

		setHeight(LayoutParams.FILL_PARENT);
		setWidth(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// The window is already on screen here, so the list is filled after it appears; the
		// inflated view exists by now, so the findViewById calls in initView work.
		showAtLocation(anchor,Gravity.BOTTOM, 0, 0);
		initView();
	}

	private void initView() {
		linearLayout01=(LinearLayout) view.findViewById(R.id.linearLayout01);
		linearLayout01.setOnClickListener(this);
		list_cart = (ListView) view.findViewById(R.id.list_cart);
		list_cart.setOnItemClickListener(this);
		view.findViewById(R.id.canenl).setOnClickListener(this);
		
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		String now=formatter.format(date);
		
		String[] hourMinute=now.split(":");
		// Only the hour is kept and the minutes are dropped, so 21:00 and 21:59 give the same five
		// slots.
		int hour=Integer.parseInt(hourMinute[0]);
		
		// the next five whole hours after the current one
		for (int i = 0; i < 5; i++) {
			// Wraps past midnight: at 21:xx this yields 22, 23, 0, 1, 2. The separator is a full-width
			// colon, so the labels do not match the "HH:mm" format.
			dates.add((++hour % 24)+"："+"00");
		}
		if(mContext!=null){
			adapter = new DateAdapter(mContext,dates);
		}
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
		// position indexes dates directly because the adapter was built from this same list in the
		// same order.
		mContext.refreshData(dates.get(position));
		dismiss();
      
	}

}
