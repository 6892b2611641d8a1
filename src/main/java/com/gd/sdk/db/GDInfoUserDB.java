/*
 * Keeps the current user's record in a one-table SQLite database through GDSQLiteHelper. Each data
 * method opens a writable database, does its work and closes the helper again, so callers don't
 * need to call open or close around save, update or query. save clears the table before inserting,
 * which keeps the table at one row. query turns the stored row back into a GDInfoUser.
 */
package com.gd.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.sdk.dto.GDInfoUser;

/**
 * 本地保存当前登录用户信息的数据库，只保留一条记录
 * 
 * table {@value #TABLE_NAME}
 */
public class GDInfoUserDB {
	public static final String TABLE_NAME = "gd_user_info";
	private static final int VERSION = 1;

	public static String USER_ID = "user_id";
	public static String USER_SHOWNAME = "show_name";
	public static String USER_LOGINTYPE = "login_type";
	public static String USER_SESSIONID = "session_id";
	public static String USER_TOKEN = "token";

	/**
	 * Built at class load from the column-name fields above, so those fields must stay declared
	 * before it. login_type is the only integer column.
	 */
	public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
			+ GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ USER_ID + " varchar ," + USER_SHOWNAME + " varchar ," + USER_LOGINTYPE + " integer ,"
			+ USER_SESSIONID + " varchar ," + USER_TOKEN + " varchar );";

	private SQLiteDatabase database;
	private GDSQLiteHelper dbHelper;

	public GDInfoUserDB(Context c, boolean isCache) {
		dbHelper = new GDSQLiteHelper(c, VERSION, "user_info.db",
				TABLE_NAME, sql, isCache);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Replaces the saved user with info.
	 */
	public void save(GDInfoUser info) {
		open();
		// Deleting every row first is what keeps the single record. _id still keeps rising because
		// of AUTOINCREMENT.
		database.delete(TABLE_NAME, null, null);
		database.insert(TABLE_NAME, null, toValues(info));
		close();
	}

	/**
	 * Updates the record whose user id is userId; user_id takes info's id.
	 */
	public void update(String userId, GDInfoUser info) {
		open();
		// Matches on the stored user_id, not on _id. If no row holds userId, nothing changes.
		database.update(TABLE_NAME, toValues(info), USER_ID + "=?", new String[] { userId });
		close();
	}

	/**
	 * @return the saved user, or null
	 */
	public GDInfoUser query() {
		open();
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME, null);
		GDInfoUser info = null;
		// If more than one row were present, the last one read would win. With no rows, info stays
		// null.
		while (cursor.moveToNext()) {
			info = new GDInfoUser();
			info.setUserid(cursor.getString(cursor.getColumnIndex(USER_ID)));
			info.setShowname(cursor.getString(cursor.getColumnIndex(USER_SHOWNAME)));
			info.setLoginType(cursor.getInt(cursor.getColumnIndex(USER_LOGINTYPE)));
			info.setSessionid(cursor.getString(cursor.getColumnIndex(USER_SESSIONID)));
			info.setToken(cursor.getString(cursor.getColumnIndex(USER_TOKEN)));
		}
		cursor.close();
		close();
		return info;
	}

	private ContentValues toValues(GDInfoUser info) {
		ContentValues values = new ContentValues();
		values.put(USER_ID, info.getUserid());
		values.put(USER_SHOWNAME, info.getShowname());
		values.put(USER_LOGINTYPE, info.getLoginType());
		values.put(USER_SESSIONID, info.getSessionid());
		values.put(USER_TOKEN, info.getToken());
		return values;
	}
}
