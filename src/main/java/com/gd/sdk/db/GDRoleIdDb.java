/*
 * Stores role records keyed by user id in table gd_user_role of role_info.db through
 * GDSQLiteHelper. The isCache flag is passed to the helper, and GDLib uses it to choose between
 * two copies. The public save and query methods each open the database, do their work and close
 * it. The private queryInner and updateInner expect save to have opened it already.
 */
package com.gd.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.sdk.dto.GDRoleIdInfo;

/**
 * 本地save保存role_id信息的数据库 table gd_user_role
 * 
 * table {@value #TABLE_NAME}
 */
public class GDRoleIdDb {
	public static final String TABLE_NAME = "gd_user_role";
	private static final int VERSION = 1;

	public static String USER_ID = "user_id";
	public static String USER_ROLEID = "role_id";
	public static String USER_ROLENAME = "role_name";

	/**
	 * An auto-increment id column named by GDSQLiteHelper.ID plus three text columns. user_id has
	 * no unique constraint, so one row per user depends on save's check.
	 */
	public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
			+ GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ USER_ID + " varchar ," + USER_ROLEID + " varchar ," +  USER_ROLENAME + " varchar );";

	private SQLiteDatabase database;
	private GDSQLiteHelper dbHelper;

	/**
	 * Only builds the helper; nothing is opened until open().
	 */
	public GDRoleIdDb(Context c, boolean isCache) {
		dbHelper = new GDSQLiteHelper(c, VERSION, "role_info.db",
				TABLE_NAME, sql, isCache);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Works as an upsert: it inserts when no row has this user id and otherwise updates the role
	 * fields.
	 */
	public void save(GDRoleIdInfo info) {
		open();
		GDRoleIdInfo info_old = queryInner(info.getUserId());
		if (info_old == null) { // 没有记录则插入
			ContentValues values = new ContentValues();
			values.put(USER_ID, info.getUserId());
			values.put(USER_ROLEID, info.getRoleId());
			values.put(USER_ROLENAME, info.getRoleName());
			database.insert(TABLE_NAME, null, values);
		} else {
			updateInner(info);
		}
		close();
	}

	/**
	 * database must already be open. If several rows match, the loop keeps the last one.
	 */
	private GDRoleIdInfo queryInner(String userId) {
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME
				+ " where " + USER_ID + "=?", new String[] { userId });
		GDRoleIdInfo info = null;
		while (cursor.moveToNext()) {
			info = new GDRoleIdInfo();
			info.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
			info.setRoleId(cursor.getString(cursor.getColumnIndex(USER_ROLEID)));
			info.setRoleName(cursor.getString(cursor.getColumnIndex(USER_ROLENAME)));
		}
		cursor.close();
		return info;
	}
	
	/**
	 * Rewrites role id and name on every row with the user id; the user id itself is only the
	 * match key.
	 */
	private void updateInner(GDRoleIdInfo info) {
		ContentValues values = new ContentValues();
		values.put(USER_ROLEID, info.getRoleId());
		values.put(USER_ROLENAME, info.getRoleName());
		String where = USER_ID+"=?";
		database.update(TABLE_NAME, values, where, new String[] {info.getUserId()});
	}
	/**
	 * Same lookup as queryInner, but it opens and closes the database itself; it returns null when
	 * no row matches.
	 */
	public GDRoleIdInfo query(String userId) {
		open();
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME
				+ " where " + USER_ID + "=?", new String[] { userId });
		GDRoleIdInfo info = null;
		while (cursor.moveToNext()) {
			info = new GDRoleIdInfo();
			info.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
			info.setRoleId(cursor.getString(cursor.getColumnIndex(USER_ROLEID)));
			info.setRoleName(cursor.getString(cursor.getColumnIndex(USER_ROLENAME)));
		}
		cursor.close();
		close();
		return info;
	}
}
