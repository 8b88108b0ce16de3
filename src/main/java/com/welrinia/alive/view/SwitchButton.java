/*
 * Drawn toggle: a rounded track with a white knob, at the right when on and at the left when off.
 * A click flips the state through setOn, which redraws and notifies the listener on every call.
 * That includes calls from code and calls that keep the same value.
 */
package com.welrinia.alive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换；setOn 与点击都通知 OnSwitchStateChangeListener
 */
public class SwitchButton extends View implements View.OnClickListener {

	private boolean on;
	private OnSwitchStateChangeListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOn(boolean on) {
		this.on = on;
		invalidate();
		if (listener != null) {
			listener.onSwitchStateChange(on);
		}
	}

	public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		setOn(!on);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth();
		paint.setColor(on ? 0xff1e88e5 : 0xffbdbdbd);
		// A corner radius of half the height gives fully rounded ends.
		canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2, paint);
		paint.setColor(0xffffffff);
		// The knob is inset 3 px inside the track: a height of 60 gives a knob radius of 27.
		canvas.drawCircle(on ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
	}

	public interface OnSwitchStateChangeListener {
		void onSwitchStateChange(boolean on);
	}
}
