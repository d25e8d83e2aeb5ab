package com.valneno.sdkoffer;

import android.content.Context;
import android.content.SharedPreferences;

public class SA {

	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public SA(Context context, String prefName) {
		this.context = context;
		this.preferences = this.context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		this.editor = preferences.edit();
	}

	public int getInt(String key) {
		int result = preferences.getInt(key, 0);
		return result;
	}

	public long getLong(String key) {
		long result = preferences.getLong(key, 1111111111l);
		return result;
	}

	public String getValue(String key) {
		String result = preferences.getString(key, null);
		return result;
	}

	public void putInt(String key, int value) {
		editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putLong(String key, Long value) {
		editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void putValue(String key, String value) {
		editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
