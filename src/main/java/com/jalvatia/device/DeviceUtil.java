/*
 * Device checks used by the SDK: whether the download service is declared in the manifest, tablet
 * screen size, connectivity, and an MD5 verification code.
 */
package com.jalvatia.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.jalvatia.monitor.ArchiveDownloadService;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设备相关的判断与校验码
 */
public class DeviceUtil {

	public static void checkReceivers(Context context) {
		try {
			// A service missing from the manifest only causes a warning, and nothing is thrown to
			// the caller. The warning is invisible unless Logger is enabled.
			context.getPackageManager().getServiceInfo(new ComponentName(context, ArchiveDownloadService.class), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.w("DeviceUtil", "ArchiveDownloadService is not declared in AndroidManifest.xml");
		}
	}

	public static boolean isTabletDevice(Context context) {
		// Large and extra-large screen-size classes count as tablets, because the masked value is
		// compared with >= LARGE.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isHoneycombTablet(Context context) {
		// API level 11 is Honeycomb, so older versions always return false.
		return Build.VERSION.SDK_INT >= 11 && isTabletDevice(context);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing connectivity service and no active network both read as disconnected.
		return info != null && info.isConnected();
	}

	public static String getVerificationCode(String appId, String ckid, String rnd) {
		try {
			// The three strings are joined with no separator before hashing; for example, "a", "b"
			// and "c" hash the UTF-8 bytes of "abc".
			byte[] digest = MessageDigest.getInstance("MD5").digest((appId + ckid + rnd).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns negative bytes into positive values, so each byte prints
				// as exactly two lowercase hex digits, 32 characters in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
