/*
 * Keeps message titles in the msg table: insert adds a row with the title and rid set to "0",
 * deleteAll empties the table, and queryAll reads every row back as MsgPo objects.
 */
package com.welrinia.alive.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrinia.alive.base.db.DBOpenHelper;
import com.welrinia.alive.base.db.entity.MsgPo;
import com.welrinia.alive.vo.Msg;

import java.util.ArrayList;
import java.util.List;

public class MsgDao {
	private DBOpenHelper helper;

	public MsgDao(Context context) {
		helper = new DBOpenHelper(context);
	}

	public void insert(Msg msg) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
        // Every message inserted here gets rid "0", so queryAll reports rid 0 for all of them.
        values.put("rid", "0");
        values.put("title",msg.getNOTICETITLE());
		db.insert("msg", "id",values);
		db.close();
	}

	public void deleteAll() {
		SQLiteDatabase db = helper.getReadableDatabase();
		db.execSQL("delete from msg");
	}

	public List<MsgPo> queryAll() {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<MsgPo> msgs = new ArrayList<MsgPo>();
		Cursor cursor = db.rawQuery("select rid,title from msg", null);
		while (cursor.moveToNext()) {
			// rid is read with getInt, so a stored "0" comes back as the integer 0.
			msgs.add(new MsgPo(cursor.getInt(0), cursor.getString(1)));
		}
		cursor.close();
		db.close();
		return msgs;
	}
}
