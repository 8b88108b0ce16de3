/*
 * Overrides BaseActivity's helpers: setClass starts the given activity with an explicit intent,
 * showToast posts its toast through runOnUiThread so any thread may call it, and DisplayToast
 * shows one directly.
 */
package com.welrinia.alive;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MBaseActivity extends BaseActivity {

	// 自定义跳转
	@Override
	protected void setClass(Context context, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		startActivity(intent);
	}


	// 消息通知框
	@Override
	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void DisplayToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

}
