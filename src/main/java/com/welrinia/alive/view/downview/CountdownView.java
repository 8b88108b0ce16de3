/*
 * TextView counting down as mm:ss. start fixes an end time on the uptime clock and calls run. run
 * re-posts itself on the view until the remaining time is zero, then calls the listener once. stop
 * and detaching from the window remove the pending run.
 */
package com.welrinia.alive.view.downview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时：每秒显示剩余的 分:秒，到时通知 OnCountdownEndListener
 */
public class CountdownView extends TextView implements Runnable {

	private long endTime;
	private OnCountdownEndListener listener;

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start(long millis) {
		endTime = SystemClock.uptimeMillis() + millis;
		run();
	}

	public void stop() {
		removeCallbacks(this);
	}

	public void setOnCountdownEndListener(OnCountdownEndListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		long left = Math.max(0, endTime - SystemClock.uptimeMillis());
		// Rounds up, so 59,001 ms left shows 01:00 and only exactly 0 shows 00:00.
		long seconds = (left + 999) / 1000;
		setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
		if (left == 0) {
			if (listener != null) {
				listener.onEnd(this);
			}
		} else {
			// Waits at most the remaining time, so the last tick lands on the end time.
			postDelayed(this, Math.min(1000, left));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}
}
