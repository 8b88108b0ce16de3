/*
 * Stores and looks up Bluetooth device MAC addresses in the bluetoothDev table through a
 * DBOpenHelper, opening a database handle on each call and closing it before returning. Inserts
 * record only the MAC, the delete clears every row, and the lookup returns a device built from a
 * matching MAC or null.
 */
package com.welrinia.alive.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrinia.alive.base.db.DBOpenHelper;
import com.welrinia.alive.vo.BluetoothDev;

public class BluetoothDevDao {
	private DBOpenHelper helper;

	public BluetoothDevDao(Context context) {
		helper = new DBOpenHelper(context);
	}

    public void insertBluetooth(BluetoothDev bluetoothDev){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("DEVMAC", bluetoothDev.getBLUETOOTHMAC());
        // The "id" column is passed as the nullColumnHack, which SQLite uses only when the values
        // are empty.
        db.insert("bluetoothDev", "id", values);
        db.close();
    }

	public void deleteBluetooth() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from bluetoothDev");
		db.close();
	}

	public BluetoothDev queryByBluetooth(String value) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select DEVMAC from bluetoothDev where DEVMAC = ?", new String[]{String.valueOf(value)});
        BluetoothDev bleDev = null;
		// Only the first matching row is read; with no match the method returns null.
		if (cursor.moveToNext()) {
            bleDev = new BluetoothDev(cursor.getString(0));
        }
		cursor.close();
		db.close();
		return bleDev;
	}
}
