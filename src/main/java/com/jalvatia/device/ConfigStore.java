/*
 * Key-value store over the private preferences file jalvatia_config. Saves use commit(), so each
 * write reaches disk before returning and blocks the calling thread until then.
 */
package com.jalvatia.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地配置(jalvatia_config)
 */
public class ConfigStore {
	private SharedPreferences preferences;

	public ConfigStore(Context context) {
		preferences = context.getSharedPreferences("jalvatia_config", Context.MODE_PRIVATE);
	}

	public int getIntConfig(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public String getStringConfig(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void saveIntConfig(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public void saveStringConfig(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
