/*
 * Two-choice dialog: the caller sets both labels, then each tap dismisses the dialog and reports
 * "1" or "2" to the listener.
 */
package com.welrinia.alive.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.app.BaseDialog;

public class UserCheckTypeDialog extends BaseDialog implements View.OnClickListener{
	private UserCheckTypeListener listener;
	/**
	 * Copied into the views once in initView, so both labels must be set before the dialog is
	 * created.
	 */
	private String msgtvSell;
	private String msgtvBuy;
	private Context context;

	public UserCheckTypeDialog(Context context) {
		super(context);
	}

	public UserCheckTypeDialog(Context context, int theme) {
		super(context, theme);
	}
	private boolean isshow=true;
	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jz_dialog_house_rent_or_sell);
		TextView tvHouseRent = (TextView) findViewById(R.id.tvHouseRent);
		tvHouseRent.setText(msgtvSell);
		TextView tvHouseSell = (TextView) findViewById(R.id.tvHouseSell);
		tvHouseSell.setText(msgtvBuy);
		tvHouseRent.setOnClickListener(this);
		tvHouseSell.setOnClickListener(this);
	}
	public String getMsgtvSell() {
		return msgtvSell;
	}
	public void setMsgtvSell(String msgtvSell) {
		this.msgtvSell = msgtvSell;
	}
	public String getMsgtvBuy() {
		return msgtvBuy;
	}
	public void setMsgtvBuy(String msgtvBuy) {
		this.msgtvBuy = msgtvBuy;
	}
	@Override
	protected void initData() {
		
	}
	public void setListener(UserCheckTypeListener listener) {
		this.listener = listener;
	}
	@Override
	public void onClick(View v) {
		// Dismisses first, so the listener runs after the dialog is already closing.
		dismiss();
		isshow=false;
		switch (v.getId()) {
		case R.id.tvHouseRent:
			// tvHouseRent shows msgtvSell and reports "1"; tvHouseSell shows msgtvBuy and reports
			// "2". The listener must be set, since it is used without a null check.
			listener.getChoice("1");
			break;
		case R.id.tvHouseSell:
			listener.getChoice("2");
			break;
		default:
			break;
		}
	}
	public interface UserCheckTypeListener {
		public void getChoice(String string);
	}
}
