/*
 * XListView whose height grows to fit all of its rows.
 */
package com.welrinia.alive.circle.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.welrinia.alive.view.xlistview.XListView;

/**
 * 显示全部行、不自己滚动的 XListView，用在可滚动的布局里
 */
public class AppNoScrollerListView extends XListView {

	public AppNoScrollerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge bound lets the list measure every row; >> 2 keeps the size
		// inside the 30 bits MeasureSpec leaves beside the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
