/*
 * Counts free uses and paid opens per content key in a private preferences file, under the keys
 * v_count and v_paid.
 */
package com.zaltetec.api.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 免费次数:每项内容的已用次数与付费次数保存在偏好设置中
 */
final class IsFree {
	public static int FIRST_PRENSENTED_NUM = 0;
	public static int MAX_FREE_NUM = 5;

	private static final String PREFS = "zaltetec_isfree";

	/** 已用次数小于max时记一次并放行 */
	static boolean Go(Activity a, String v, int max) {
		SharedPreferences prefs = a.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		int used = prefs.getInt(v + "_count", 0);
		// Example: with max 5, counts 0 to 4 pass and become 1 to 5; at 5 it returns false without
		// writing.
		if (used < max) {
			prefs.edit().putInt(v + "_count", used + 1).commit();
			return true;
		}
		return false;
	}

	/** 记一次付费打开 */
	static void Pay(Activity a, String v) {
		SharedPreferences prefs = a.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putInt(v + "_paid", prefs.getInt(v + "_paid", 0) + 1).commit();
	}
}
