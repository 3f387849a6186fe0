/*
 * Reads every stored order id from the SQLite table dynamic_order and returns them as a list; an
 * empty table gives an empty list. Each call opens a fresh helper and closes both the cursor and
 * the helper before returning.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.bean;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltanix.daijia.driver.zzsjdaijia377.App;

import java.util.ArrayList;
import java.util.List;

public class DynamicOrder {
    public long id;

    public static List<DynamicOrder> findAll() {
        List<DynamicOrder> orders = new ArrayList<>();
        // App.me() is set only in App.onCreate, so this call needs the Application to be running.
        DbHelper helper = new DbHelper(App.me());
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id from dynamic_order", null);
        while (cursor.moveToNext()) {
            DynamicOrder order = new DynamicOrder();
            order.id = cursor.getLong(0);
            orders.add(order);
        }
        cursor.close();
        helper.close();
        return orders;
    }

    static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Version 1 with an empty onUpgrade: the table comes only from onCreate, which runs
            // the first time the database file is opened.
            super(context, "zzsjdaijia.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table dynamic_order (id integer primary key)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
