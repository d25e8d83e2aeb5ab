/*
 * Reads the app key string from the application's manifest meta-data. It returns null when there
 * is no meta-data, the key is missing or not a string, or the package lookup fails.
 */
package com.milevio.sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app key, from the manifest meta-data MILEVIO_APPKEY.
 */
public final class StatConfig {
	public static String getAppKey(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : metaData.getString("MILEVIO_APPKEY");
		} catch (Exception e) {
			return null;
		}
	}
}
