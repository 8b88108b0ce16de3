/*
 * Horizontal ProgressBar whose setMaxValue and setCurrentValue pass straight to setMax and
 * setProgress.
 */
package com.welrinia.alive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载进度条（横向）
 */
public class DownLoadProgressbar extends ProgressBar {

	public DownLoadProgressbar(Context context, AttributeSet attrs) {
		// This style attribute makes the bar horizontal instead of the default spinner.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public void setMaxValue(int max) {
		setMax(max);
	}

	public void setCurrentValue(int current) {
		setProgress(current);
	}
}
