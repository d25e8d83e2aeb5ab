/*
 * Picks the app's download directory once, creates it, and keeps its absolute path in a static
 * field. App-specific external storage comes first, and the internal files directory is the
 * fallback.
 */
package com.jalvatia.monitor;

import android.content.Context;

import java.io.File;

/**
 * 下载目录
 */
public class DownloadUtils {
	/**
	 * Stays null until initMonitorConfigs has run.
	 */
	private static String downloadPath = null;

	public static void initMonitorConfigs(Context context, String appId, String appVersion) {
		File dir = context.getExternalFilesDir("download");
		// getExternalFilesDir returns null when external storage is unavailable.
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		dir.mkdirs();
		downloadPath = dir.getAbsolutePath();
	}

	public static String getDownloadPath() {
		return downloadPath;
	}
}
