/*
 * Saves and reads string and int values in one app-private SharedPreferences file named "user",
 * which every method opens. Writers and readers share only that file, so a key saved by one method
 * is read back by the getter of the matching type.
 */
package com.netease.nim.avchatkit.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储工具类
 */
public class PrefrenceUtils {
	private static final String PREFRECE_USERS = "user";
	
	public static void saveUser(String saveKey,String content,Context context)
	{
		SharedPreferences mUser = context.getSharedPreferences(PREFRECE_USERS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mUser.edit();
		editor.putString(saveKey, content);
		// commit writes to disk synchronously, so a read straight afterwards sees the value.
		editor.commit();			
	}
	
	public static void saveInt(String saveKey, int content, Context context)
	{
		SharedPreferences mUser = context.getSharedPreferences(PREFRECE_USERS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mUser.edit();
		editor.putInt(saveKey, content);
		editor.commit();
	}
	
	public static String getStringUser(String key,Context context)
	{
		SharedPreferences spf = context.getSharedPreferences(PREFRECE_USERS, Context.MODE_PRIVATE);
		
		// A missing key yields the string "0", not null, so callers cannot tell it apart from a
		// stored "0".
		return spf.getString(key, "0");
	}
	
	public static int getIntUserIndex(String key,Context context)
	{
		SharedPreferences spf = context.getSharedPreferences(PREFRECE_USERS, Context.MODE_PRIVATE);
		// A missing key yields -1.
		return spf.getInt(key, -1);
	}

}
