/*
 * Thin wrapper that always forwards to android.util.Log, unlike the switchable Logger.
 */
package com.adsmogo.util;

import android.util.Log;

/**
 * 日志
 */
public class L {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
