/*
 * Stores cart items in the shopscart table and answers totals by shop or by goods by summing num.
 * setGood replaces an item by deleting every row with its goods id and inserting one, so writes
 * through setGood leave at most one row per goods id. Every method opens the database from the one
 * helper and closes it before returning.
 */
package com.welrinia.alive.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrinia.alive.base.db.DBOpenHelper;
import com.welrinia.alive.vo.Detail;
import com.welrinia.alive.vo.DetailsListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：每件商品一行（商户 sid、商品 gid、数量 num）
 */
public class ShopsCartDao {
	private DBOpenHelper helper;

	public ShopsCartDao(Context context) {
		helper = new DBOpenHelper(context);
	}

	/** 设置商品在购物车中的数量，0 则移出购物车 */
	public void setGood(int shopId, DetailsListVo good, int num) {
		// Deleting first makes a num of 0 or less act as removal; a PRICE that Double.parseDouble
		// rejects throws after the old row is already gone.
		deleteGood(good.getRID());
		if (num > 0) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("sid", shopId);
			values.put("gid", good.getRID());
			values.put("name", good.getPRODNAME());
			values.put("num", num);
			values.put("price", Double.parseDouble(good.getPRICE()));
			db.insert("shopscart", "id", values);
			db.close();
		}
	}

	public void deleteGood(int goodsId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("shopscart", "gid=?", new String[]{goodsId + ""});
		db.close();
	}

	/** 商户在购物车中的商品总数 */
	public int queryBySidAll(int shopId) {
		return sum("sid", shopId);
	}

	/** 一件商品在购物车中的数量 */
	public int queryByGidAll(int goodsId) {
		return sum("gid", goodsId);
	}

	/** 商户在购物车中的商品 */
	public List<Detail> queryBySid(int shopId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select gid,name,num,price from shopscart where sid=?", new String[]{shopId + ""});
		List<Detail> details = new ArrayList<Detail>();
		while (cursor.moveToNext()) {
			details.add(new Detail(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getDouble(3)));
		}
		cursor.close();
		db.close();
		return details;
	}

	private int sum(String column, int value) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// column is joined into the SQL text while the value is bound, so only the fixed names sid
		// and gid are passed in.
		Cursor cursor = db.rawQuery("select sum(num) from shopscart where " + column + "=?", new String[]{value + ""});
		// Sums num over every matching row; rows with num 2 and 3 for sid 7 give 5.
		int num = cursor.moveToNext() ? cursor.getInt(0) : 0;
		cursor.close();
		db.close();
		return num;
	}
}
