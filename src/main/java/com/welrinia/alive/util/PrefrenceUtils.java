/*
 * Stores and reads string and int values in the private "user" SharedPreferences file, which each
 * call opens by name; saves use commit, so they write synchronously.
 */
package com.welrinia.alive.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefrenceUtils {
	private static final String PREFRECE_USERS = "user";
	
	public static void saveUser(String key, String value, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void saveInt(String key, int value, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static String getStringUser(String key, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS,
				Context.MODE_PRIVATE);
		// A missing key reads as the string "0", not null.
		return sp.getString(key, "0");
	}

	public static int getIntUserIndex(String key, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFRECE_USERS,
				Context.MODE_PRIVATE);
		// A missing key reads as -1.
		return sp.getInt(key, -1);
	}

   
}
