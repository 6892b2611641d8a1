package com.gd.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gd.platform.util.GDConfig;

import java.io.File;

/**
 * Opens one table's database. isCache only picks where the file lives: false, the app's own
 * database folder; true, GDConfig.GAME_FILE_PATH + package name on external storage, which
 * outlives the app's data.
 */
public class GDSQLiteHelper extends SQLiteOpenHelper {
	public static final String ID = "_id";

	private final String tableName;
	private final String createSql;

	public GDSQLiteHelper(Context c, int version, String dbName, String tableName,
			String createSql, boolean isCache) {
		super(c, isCache ? cachePath(c, dbName) : dbName, null, version);
		this.tableName = tableName;
		this.createSql = createSql;
	}

	private static String cachePath(Context c, String dbName) {
		File dir = new File(GDConfig.GAME_FILE_PATH + c.getPackageName());
		dir.mkdirs();
		return new File(dir, dbName).getAbsolutePath();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(db);
	}
}
