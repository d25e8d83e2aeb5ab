/*
 * SDK logging that stays silent until enableLogging(true) is called. The flag is static and shared
 * by every caller, and only the debug, info and warning levels exist.
 */
package com.jalvatia.device;

import android.util.Log;

/**
 * SDK日志，默认关闭
 */
public class Logger {
	private static boolean enabled = false;

	public static void enableLogging(boolean enable) {
		enabled = enable;
	}

	public static void d(String tag, String msg) {
		if (enabled)
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (enabled)
			Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (enabled)
			Log.w(tag, msg);
	}
}
