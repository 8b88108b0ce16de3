/*
 * Confirm or cancel dialog whose title and two button texts are set by the caller. Tapping confirm
 * reports true to the listener. Tapping cancel or pressing back reports false. The texts are read
 * once in initView, and the listener is called without a null check, so both setters must run
 * before the dialog is shown and used.
 */
package com.welrinia.alive.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.app.BaseDialog;

public class WarningDialog extends BaseDialog implements View.OnClickListener {
	private TextView title;
	private TextView sure;
	private TextView cancle;
	/**
	 * Holds the last reported choice; each path sets it just before calling the listener.
	 */
	private boolean mSure = false;
	private onCheckedChanged listener;
	private String strTitle;
	private String strSure;
	private String strCancle;

	public WarningDialog(Context context) {
		super(context);
	}

	public WarningDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public void setStrSure(String strSure) {
		this.strSure = strSure;
	}

	public void setStrCancle(String strCancle) {
		this.strCancle = strCancle;
	}

	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.warning_dialog);
		title = (TextView) findViewById(R.id.warn_dialog_title);
		sure = (TextView) findViewById(R.id.warn_dialog_sure);
		cancle = (TextView) findViewById(R.id.warn_dialog_cancle);
		title.setText(strTitle);
		sure.setText(strSure);
		cancle.setText(strCancle);
		sure.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// Dismisses before the switch, so the listener is called while the dialog is closing; the
		// later dismiss calls repeat it.
		dismiss();
		switch (v.getId()) {
		case R.id.warn_dialog_cancle:
			mSure = false;
			listener.getChoiceData(mSure);
			dismiss();
			break;
		case R.id.warn_dialog_sure:
			mSure = true;
			listener.getChoiceData(mSure);
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface onCheckedChanged {
		public void getChoiceData(boolean isSure);
	}

	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 点击系统返回键回调
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键，取消
			mSure = false;
			listener.getChoiceData(mSure);
			System.out.println("StallApply:\u8fd4\u56de\u952e\uff0c\u53d6\u6d88");
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Adds nothing; touch events go straight to the superclass.
		return super.onTouchEvent(event);
	}

	@Override
	protected void setWidAndHei(int numScreenWidth, int numScreenHeight) { // 设置窗口宽高
		// Passes the screen sizes through unchanged, keeping the base dialog's window sizing.
		super.setWidAndHei(numScreenWidth, numScreenHeight);
	}
}
