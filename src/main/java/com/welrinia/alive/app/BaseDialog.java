/*
 * Base for dialogs whose subclasses build their views and then fill in data, after which the
 * window width is set to four fifths of the screen.
 */
package com.welrinia.alive.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 对话框基类：创建时先 initView 再 initData，所以设置项要在 show() 之前调用
 */
public abstract class BaseDialog extends Dialog {

	protected Context mContext;

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		// Runs after initView, so it overrides any window size set there. On a screen 1080 pixels
		// wide the dialog is 864 pixels wide, and its height wraps the content.
		setWidAndHei(mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	protected abstract void initView();

	protected abstract void initData();

	public void setPosition(int position) {
	}

	/** 设置窗口宽高（像素） */
	protected void setWidAndHei(int numScreenWidth, int numScreenHeight) {
		getWindow().setLayout(numScreenWidth, numScreenHeight);
	}
}
