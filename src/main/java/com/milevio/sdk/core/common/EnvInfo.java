/*
 * Captures the device and app environment once in the constructor. Each value is read in its own
 * try, so one failure only drops that value. writeTo puts the values under short JSON keys and
 * skips null strings through JsonUtil. OS release, SDK level, model, maker and locale are read
 * when writeTo runs, not at construction.
 */
package com.milevio.sdk.core.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and app environment, collected at construction. A value that cannot be read is left out.
 */
public final class EnvInfo {
	private String screen;
	private String operator;
	private String netType;
	private final String packageName;
	private String versionName;
	/**
	 * -1 marks a version code that could not be read, and writeTo then leaves out "ac".
	 */
	private int versionCode = -1;

	public EnvInfo(Context context) {
		packageName = context.getPackageName();
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// For example, a 1080 by 1920 display gives "1080x1920".
			screen = dm.widthPixels + "x" + dm.heightPixels;
		} catch (Exception e) {
			screen = null;
		}
		try {
			operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getNetworkOperatorName();
		} catch (Exception e) {
			operator = null;
		}
		try {
			NetworkInfo info = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// "none" means there is no active network, while null means the lookup itself failed,
			// so the output tells the two cases apart.
			netType = info == null ? "none" : info.getTypeName();
		} catch (Exception e) {
			netType = null;
		}
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode;
		} catch (Exception e) {
			versionName = null;
		}
	}

	public void writeTo(JSONObject o) throws JSONException {
		o.put("os", "Android");
		JsonUtil.putString(o, "ov", Build.VERSION.RELEASE);
		o.put("sv", Build.VERSION.SDK_INT);
		JsonUtil.putString(o, "md", Build.MODEL);
		JsonUtil.putString(o, "mf", Build.MANUFACTURER);
		JsonUtil.putString(o, "sr", screen);
		o.put("lg", Locale.getDefault().toString());
		JsonUtil.putString(o, "cr", operator);
		JsonUtil.putString(o, "nt", netType);
		JsonUtil.putString(o, "pk", packageName);
		JsonUtil.putString(o, "av", versionName);
		if (versionCode >= 0) {
			o.put("ac", versionCode);
		}
	}
}
