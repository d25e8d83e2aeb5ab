/*
 * Gives the system default proxy as an HttpHost when the active network is not Wi-Fi, and null
 * otherwise.
 */
package com.jalvatia.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.apache.http.HttpHost;

/**
 * 移动网络下的代理
 */
public class ProxyUtil {

	@SuppressWarnings("deprecation")
	public static HttpHost getProxyHttpHost(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network, or a Wi-Fi network, returns null, so callers connect directly.
		if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI) {
			return null;
		}
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		// An empty host or a port that is not positive also means no proxy.
		return !TextUtils.isEmpty(host) && port > 0 ? new HttpHost(host, port) : null;
	}
}
