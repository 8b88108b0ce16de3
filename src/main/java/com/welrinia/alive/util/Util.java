/*
 * Static helpers used across the app: dp-to-pixel conversion, one app-wide progress dialog, JPEG
 * saving, reading the Bluetooth address, phone and MAC format checks, and logout. The dialog
 * methods share the static loadDialog, so showing a dialog first dismisses any earlier one. exit
 * clears the current house entries through exit1 and then the login entries, writing "0" through
 * PrefrenceUtils each time; its last write sets state to "0".
 */
package com.welrinia.alive.util;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Util {

	/** 当前房屋的本地存储项 */
	private static final String[] HOUSE_KEYS = {"HOUSING", "COMMUNITYNAME", "BLOCKNO", "OPERID", "UNITAREA",
			"UNITID", "BLOCKID", "COMMUNITYID", "CELLID", "CELLNO", "CELLNAME", "USERTYPE", "INDOORUNIT_REQD",
			"CALLINFO", "BLUETOOTHREQD"};
	/**
	 * Holds at most one dialog at a time; null after dismissLoadDialog or before the first show.
	 */
	private static ProgressDialog loadDialog;

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5, cast to 28 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void showLoadDialog(Context context, String msg) {
		// Dismissing first means an earlier dialog is not left on screen with no reference left to
		// close it.
		dismissLoadDialog();
		loadDialog = new ProgressDialog(context);
		loadDialog.setMessage(msg);
		loadDialog.show();
	}

	public static void dismissLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next show always builds a new one.
		loadDialog = null;
	}

	/** 保存为 jpg 文件 */
	public static File saveBitmaps(Bitmap bitmap) {
		// The file name is the current time in milliseconds plus ".jpg", in the root of external
		// storage.
		File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90 on the 0–100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/** 本机蓝牙地址 */
	public static String getBtAddressByReflection(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			// With no Bluetooth adapter on the device the result is an empty string.
			return "";
		}
		try {
			// Reads the adapter's private "mService" field and calls getAddress on that object by
			// name.
			Field field = BluetoothAdapter.class.getDeclaredField("mService");
			field.setAccessible(true);
			Object service = field.get(adapter);
			Method method = service.getClass().getMethod("getAddress");
			return (String) method.invoke(service);
		} catch (Exception e) {
			// Any failure in the reflection path, including a null service object, falls back to
			// the adapter's public getAddress.
			return adapter.getAddress();
		}
	}

	public static boolean isMobileNO(String mobile) {
		// matches() needs the whole string to fit: 11 digits, a leading 1 and a second digit from
		// 3 to 9, so 13812345678 passes and 12812345678 fails.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	public static boolean isBluetoothMac(String mac) {
		// Six colon-separated hex pairs in either letter case, e.g. 00:1A:2b:3C:4d:5E; dashes or
		// missing colons fail.
		return mac != null && mac.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
	}

	/** 退出登录 */
	public static void exit(Context context) {
		// exit1 sets state to "1", and the last write below then replaces it with "0".
		exit1(context);
		PrefrenceUtils.saveUser("userId", "0", context);
		PrefrenceUtils.saveUser("LOGINTOKEN", "0", context);
		PrefrenceUtils.saveUser("JIGUANG", "0", context);
		PrefrenceUtils.saveUser("state", "0", context);
	}

	/** 去掉当前房屋 */
	public static void exit1(Context context) {
		for (String key : HOUSE_KEYS) {
			PrefrenceUtils.saveUser(key, "0", context);
		}
		// Called alone, this leaves state at "1" while the login entries stay as they are.
		PrefrenceUtils.saveUser("state", "1", context);
	}
}
