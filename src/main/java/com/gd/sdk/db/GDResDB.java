/*
 * Stores a single resource-info string in its own SQLite table. save empties the table and inserts
 * the new data, so at most one row remains. query reads that row back. Each call opens and closes
 * the database through GDSQLiteHelper on its own.
 */
package com.gd.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.sdk.util.dto.GDResInfo;

/**
 * 本地保存资源信息的数据库，只保留一条记录
 * 
 * table {@value #TABLE_NAME}
 */
public class GDResDB {
	public static final String TABLE_NAME = "gd_res_info";
	private static final int VERSION = 1;

	public static String RES_DATA = "res_data";

	public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
			+ GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ RES_DATA + " varchar );";

	private SQLiteDatabase database;
	private GDSQLiteHelper dbHelper;

	public GDResDB(Context c, boolean isCache) {
		dbHelper = new GDSQLiteHelper(c, VERSION, "res_info.db",
				TABLE_NAME, sql, isCache);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Replaces the saved resource info with info.
	 */
	public void save(GDResInfo info) {
		open();
		// Clearing the table before the insert is what keeps the one-record rule.
		database.delete(TABLE_NAME, null, null);
		ContentValues values = new ContentValues();
		values.put(RES_DATA, info.getData());
		database.insert(TABLE_NAME, null, values);
		close();
	}

	/**
	 * @return the saved resource info, or null
	 */
	public GDResInfo query() {
		open();
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME, null);
		GDResInfo info = null;
		// The last row read is returned; on an empty table the result is null.
		while (cursor.moveToNext()) {
			info = new GDResInfo();
			info.setData(cursor.getString(cursor.getColumnIndex(RES_DATA)));
		}
		cursor.close();
		close();
		return info;
	}
}
