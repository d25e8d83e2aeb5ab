/*
 * Keeps one lazily created wrapper around the app-wide private "jalvatia_monitor" preferences
 * file, through which boolean settings are written and saved synchronously.
 */
package com.jalvatia.monitor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载模块的设置(jalvatia_monitor)
 */
public class PreferenceStore {
	private static PreferenceStore instance = null;
	private SharedPreferences preferences;

	private PreferenceStore(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("jalvatia_monitor", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two threads calling it first cannot build two instances; after the first
	 * call, the context argument is ignored.
	 */
	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	public void setBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
