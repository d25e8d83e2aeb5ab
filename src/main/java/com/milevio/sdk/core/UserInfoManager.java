/*
 * Lazily created singleton that keeps a persistent random user id in private preferences. It
 * builds a UserInfo from that id and the Wi-Fi MAC address. The first call on a device creates and
 * stores a new UUID and reports type 0. Later calls read the stored id back and report type 1.
 */
package com.milevio.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.milevio.sdk.core.common.UserInfo;

import java.util.UUID;

/**
 * The user's id, kept in preferences: a new user gets a random id and type 0, a returning one type 1.
 */
public final class UserInfoManager {
	private static UserInfoManager instance;

	private final Context context;

	private UserInfoManager(Context context) {
		// Holds the application context, so the singleton never keeps the caller's Activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized UserInfoManager getInstance(Context context) {
		if (instance == null) {
			instance = new UserInfoManager(context);
		}
		return instance;
	}

	public UserInfo getUserInfo(Context context) {
		SharedPreferences prefs = this.context.getSharedPreferences("milevio_user",
				Context.MODE_PRIVATE);
		String userId = prefs.getString("user_id", null);
		int userType = 1;
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			// commit writes synchronously, so the new id is on disk before the method returns.
			prefs.edit().putString("user_id", userId).commit();
			userType = 0;
		}
		String mac = null;
		try {
			WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
			// Any failure, such as a missing WifiManager or connection info, leaves mac null.
			mac = wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			mac = null;
		}
		return new UserInfo(userId, mac, userType);
	}
}
