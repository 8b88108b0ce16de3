/*
 * Creates the local SQLite database file alive.db at schema version 1 with its four tables on
 * first open.
 */
package com.welrinia.alive.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：商户(shops)、购物车(shopscart)、消息(msg)、蓝牙设备(bluetoothDev)
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context) {
		super(context, "alive.db", null, 1);
	}

	/**
	 * Runs only when alive.db does not exist yet, so edits to these statements reach existing
	 * installs only through a higher version number and onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table shops (id integer primary key, rid integer, num integer, name text)");
		db.execSQL("create table shopscart (id integer primary key, sid integer, gid integer, name text, num integer, price real)");
		db.execSQL("create table msg (id integer primary key, rid text, title text)");
		db.execSQL("create table bluetoothDev (id integer primary key, DEVMAC text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
