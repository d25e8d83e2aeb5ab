/*
 * Keeps received app messages in one SQLite table keyed by message id. hasMessage answers whether
 * an id was stored, and saveMessage stores a message stamped with the current time in
 * milliseconds. The helper opens the database on the first read or write.
 */
package com.zaltetec.app.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已收到的应用消息
 */
public class BaseDao extends SQLiteOpenHelper {
	private static final String DB_NAME = "zaltetec_base.db";
	private static final int DB_VERSION = 1;

	public BaseDao(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE app_message (id INTEGER PRIMARY KEY, app_id INTEGER, "
				+ "title TEXT, content TEXT, url TEXT, received_at INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean hasMessage(int id) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT 1 FROM app_message WHERE id = ?", new String[] { String.valueOf(id) });
		try {
			// True when at least one row matched; the cursor is closed on every path.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public void saveMessage(int id, int appId, String title, String content, String url) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("app_id", appId);
		values.put("title", title);
		values.put("content", content);
		values.put("url", url);
		values.put("received_at", System.currentTimeMillis());
		// CONFLICT_IGNORE drops a second message with an existing id, keeping the first row and
		// its timestamp.
		getWritableDatabase().insertWithOnConflict("app_message", null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}
}
