/*
 * Gathers device and app details for reports: manifest meta-data, model, OS release, a device
 * identifier, the active network type and the operator name. Each getter answers on its own. The
 * identifier and operator getters turn a thrown RuntimeException into a fallback value instead of
 * failing.
 */
package com.zaltetec.app.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备与应用信息
 */
public class SystemComm {
	/** 清单meta-data中的值，没有时为null */
	public static Object getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// A manifest with no meta-data leaves the bundle null, which also gives null.
			return metaData == null ? null : metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/** 设备号；取不到时用ANDROID_ID，再取不到为空串 */
	public static String getPhoneImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (RuntimeException e) {
			imei = null;
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	public static String getPhoneSDKVersionName() {
		return Build.VERSION.RELEASE;
	}

	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network gives the text none; otherwise this returns the type name, such as
		// WIFI or MOBILE.
		return info == null ? "none" : info.getTypeName();
	}

	public static String getNetworkOperateName(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String name = tm.getNetworkOperatorName();
			return name == null ? "" : name;
		} catch (RuntimeException e) {
			return "";
		}
	}
}
