/*
 * Shows messages through one shared static Toast whose text is replaced on reuse, and hides it
 * with a Runnable posted to a static Handler after a delay. Each call first removes the pending
 * cancel, so a new message restarts the timer instead of being cut off by an earlier one.
 */
package com.welrinia.alive.dialog;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {

	public static Toast toast;
	public static final int LENGTH_SHORT = 0;
	public static final int LENGTH_LONG = 1;
	/**
	 * Created when the class loads, so it uses that thread's Looper.
	 */
	public static Handler handler = new Handler();
	public static Runnable run = new Runnable() {
		@Override
		public void run() {
			toast.cancel();
		}
	};

	/**
	 * 如果之前调用过showMessage(Context context, String str)，则再调用show(Context context,
	 * String str, int duration)略过duration参数。
	 * 
	 * @param context
	 * @param str
	 */
	public static void showMessage(Context context, String str) {
		handler.removeCallbacks(run);
		if (toast != null) {
			toast.setText(str);
		} else {
			// The toast is hidden by the 4000 ms cancel posted below.
			toast = Toast.makeText(context, str, 4000);// 设置显示的时间
		}
		handler.postDelayed(run, 4000);
		toast.show();
	}

	public static void showMessage1(Context context, String str, int duration) {
		handler.removeCallbacks(run);
		// Maps 0 to 300 ms and 1 to 3000 ms; any other value is kept as milliseconds, e.g. 300
		// stays 300.
		switch (duration) {
		case LENGTH_SHORT:
			duration = 300;
			break;
		case LENGTH_LONG:
			duration = 3000;
			break;
		}
		if (toast != null) {
			toast.setText(str);
		} else {
			// Only the first call creates the Toast, so the context passed then is kept for all
			// later messages.
			toast = Toast.makeText(context, str, duration);// 设置显示的时间
		}
		handler.postDelayed(run, duration);
		toast.show();
	}

	public static void show(Context ctx, String str, int duration)
			throws NullPointerException {
		if (ctx == null)
			throw new NullPointerException("The ctx is null!");
		ToastUtil.showMessage1(ctx, str, duration);
	}

	public void show(Context ctx, int res, int duration)
			throws NullPointerException {
		if (ctx == null)
			throw new NullPointerException("The ctx is null!");
		String str = ctx.getResources().getString(res);
		ToastUtil.showMessage1(ctx, str, duration);
	}
}
