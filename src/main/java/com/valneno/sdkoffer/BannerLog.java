/*
 * Static log entry points called from QuMiLog, InstallChecker and PackageAddedReceiver. Callers
 * pass a tag and message, and nothing happens beyond enableLogging updating the static field.
 */
package com.valneno.sdkoffer;

/**
 * Logging facade. The switch is stored, but the log methods do nothing.
 */
public class BannerLog {
	@SuppressWarnings("unused")
	private static boolean enabled = true;

	public static void enableLogging(boolean enabled) {
		BannerLog.enabled = enabled;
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
