/*
 * Helpers that report whether the active network is Wi-Fi and read byte counts from HTTP response
 * headers. Both header readers share parseLong, which turns a missing or malformed header into 0.
 */
package com.jalvatia.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 网络类型与应答长度
 */
public class HttpClient2 {

	public static boolean isWifiNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Returns false when there is no ConnectivityManager or no active network.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static long parseContentLength(HttpResponse response) {
		return parseLong(response.getFirstHeader("Content-Length"), false);
	}

	/** Content-Range: bytes a-b/TOTAL 中的TOTAL */
	public static long parseContentRange(HttpResponse response) {
		return parseLong(response.getFirstHeader("Content-Range"), true);
	}

	/**
	 * With afterSlash, parseLong keeps the text after the first slash, so "bytes 0-99/1000" gives
	 * 1000. With no slash, indexOf gives -1 and the whole value is parsed. A total of "*" gives 0.
	 */
	private static long parseLong(Header header, boolean afterSlash) {
		if (header == null) {
			return 0;
		}
		String value = header.getValue().trim();
		if (afterSlash) {
			value = value.substring(value.indexOf('/') + 1);
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
