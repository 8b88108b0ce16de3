/*
 * Every screen built on this class adds itself to the shared MyActivityManager instance when
 * created and removes itself when destroyed, so that manager can track which screens are open. The
 * class also gives subclasses short helpers for starting another activity, with or without extras,
 * for showing a short toast and for opening a loading dialog.
 */
package com.welrinia.alive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.welrinia.alive.base.MyActivityManager;
import com.welrinia.alive.util.Util;

public class BaseActivity extends FragmentActivity {

	/**
	 * Taken from the runtime class, so each subclass gets its own simple name as its tag rather
	 * than "BaseActivity".
	 */
	protected String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MyActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected void setClass(Context context, Class<?> cls) {
		startActivity(new Intent(context, cls));
	}

	protected void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	/**
	 * The bundle is optional: with null the intent carries no extras, which is what the
	 * one-argument overload relies on.
	 */
	protected void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void DisplayToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(Context context, String msg) {
		Util.showLoadDialog(context, msg);
	}

	public void destroy() {
		finish();
	}
}
