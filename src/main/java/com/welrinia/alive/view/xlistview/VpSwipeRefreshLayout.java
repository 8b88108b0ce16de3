/*
 * SwipeRefreshLayout that stops claiming a gesture once it turns mainly horizontal, leaving it to
 * a child that scrolls sideways. dragging keeps that decision for the rest of the gesture and is
 * reset on down, up and cancel.
 */
package com.welrinia.alive.view.xlistview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新：横向拖动（里面的轮播图）时不拦截
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

	private final int touchSlop;
	private float startX, startY;
	private boolean dragging;

	public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				return false;
			}
			float dx = Math.abs(ev.getX() - startX);
			// Horizontal means x travel beyond the touch slop and beyond the y travel: dx 30 and
			// dy 10 with slop 16 leave the gesture to the child.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
				dragging = true;
				return false;
			}
			break;
		default:
			dragging = false;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
