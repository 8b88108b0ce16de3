/*
 * Tracks shops in the shops table keyed by rid, with a num count per shop. insert and
 * updateShopsNum both call isExistShops first, so insert adds each rid only once with num starting
 * at 0, and updateShopsNum changes num only for a rid already present. That check opens and closes
 * its own database handle before the write opens another.
 */
package com.welrinia.alive.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrinia.alive.base.db.DBOpenHelper;
import com.welrinia.alive.base.db.entity.Shops;
import com.welrinia.alive.vo.SaleListVo;

public class ShopsDao {
    private DBOpenHelper helper;

    public ShopsDao(Context context) {
        helper = new DBOpenHelper(context);
    }

    public void insert(SaleListVo.SaleVo saleVo) {
        // Returns without writing when the rid is already stored; for example, a second insert
        // with rid 7 leaves the first row and its num untouched.
        if (isExistShops(saleVo.getRID())) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("rid", saleVo.getRID());
        values.put("num",0);
        values.put("name", saleVo.getSHOPNAME());
        db.insert("shops", "id", values);
        db.close();
    }

    public boolean isExistShops(int shopsId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery("select id from shops where rid =" + shopsId, null);
        boolean isExist = false;
        // Any row found sets the flag to true; an empty cursor leaves it false.
        while (cursor.moveToNext()) {
            isExist = true;
        }
        cursor.close();
        db.close();
        return isExist;
    }

    public void updateShopsNum(Shops shops) {
        if (!isExistShops(shops.getRid())) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("num", shops.getNum());
        String where = "rid=?";

        // The rid is turned into a string for the ? placeholder, so rid 7 becomes "7".
        db.update("shops", values, where,
                new String[]{shops.getRid() + ""});
        db.close();
    }

    // 删除id的商户
    public void delete(int id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Matches the table's own id column, not the shop's rid.
        db.execSQL("delete from shops where id=?", new Object[]{id});
    }

    //清空所有的商户数据
    public void deleteAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.execSQL("delete from shops");
    }
}
