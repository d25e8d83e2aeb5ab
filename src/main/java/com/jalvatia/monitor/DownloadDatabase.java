/*
 * Process-wide SQLite helper for download records, created once on the application context. config
 * holds one row per URL, with url UNIQUE, and subConfig holds one row per section. Every public
 * access is synchronized on the single instance, so calls from the pool threads and the main
 * thread run one at a time.
 */
package com.jalvatia.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载记录：config 每个URL一行，subConfig 每个分段一行
 */
public class DownloadDatabase extends SQLiteOpenHelper {
	private static DownloadDatabase instance = null;

	private DownloadDatabase(Context context) {
		super(context, "jalvatia_download.db", null, 1);
	}

	public static synchronized DownloadDatabase getInstance(Context context) {
		if (instance == null) {
			// Using the application context keeps the singleton from holding on to an Activity.
			instance = new DownloadDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE config (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE, totalsize INTEGER, "
				+ "status INTEGER, lastnettype INTEGER, filepath TEXT, filename TEXT)");
		// The column name end is quoted because it is an SQL keyword.
		db.execSQL("CREATE TABLE subConfig (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, sid INTEGER, start INTEGER, "
				+ "\"end\" INTEGER, status INTEGER, downloaded INTEGER DEFAULT 0, lastnettype INTEGER, "
				+ "filepath TEXT, filename TEXT, target TEXT)");
	}

	/**
	 * The schema is at version 1, and this hook makes no changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * Returns the number of rows changed, so an update for a URL with no config row changes
	 * nothing and returns 0.
	 */
	public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public synchronized long insert(String table, String nullColumnHack, ContentValues values) {
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}
}
