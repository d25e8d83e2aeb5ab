/*
 * No-op logging facade: enableLogging ignores its argument and the static flag stays false, so
 * calls from the wall code never produce output.
 */
package com.valneno.sdkoffer;

/**
 * Logging facade whose methods are all no-ops.
 */
public class OfferLog {
	private static boolean enabled = false;

	public static void enableLogging(boolean enabled) {
	}

	public static void i(String tag, String msg) {
	}

	public static void e(String tag, String msg) {
	}

	public static void v(String tag, String msg) {
	}

	public static void d(String tag, String msg) {
	}

	public static void w(String tag, String msg) {
	}

}
