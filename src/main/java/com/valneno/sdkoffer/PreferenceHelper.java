/*
 * Wraps one named private SharedPreferences file. Getters return 0, a fixed long default or null
 * when a key is missing, and each put makes a fresh editor and commits synchronously.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public PreferenceHelper(Context context, String prefName) {
		this.context = context;
		this.preferences = this.context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		this.editor = preferences.edit();
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public long getLong(String key) {
		// This default is returned for any missing long key, so callers cannot tell it apart from
		// a stored value equal to it.
		return preferences.getLong(key, 1111111111l);
	}

	public String getValue(String key) {
		return preferences.getString(key, null);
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
