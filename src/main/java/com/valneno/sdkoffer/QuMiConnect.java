/*
 * ConnectQuMi registers the app credentials with ConnectConfig and replaces the static instance
 * with a new one holding a QumiDisplayAd. getQumiConnectInstance returns null until ConnectQuMi is
 * called, and each call discards the previous instance.
 */
package com.valneno.sdkoffer;

import android.content.Context;

/**
 * 横幅广告入口：连接服务器并持有唯一的横幅广告实例
 */
public class QuMiConnect {
	private static QuMiConnect instance = null;
	private QumiDisplayAd displayAd;

	private QuMiConnect(Context context) {
		displayAd = new QumiDisplayAd(context);
	}

	public static void ConnectQuMi(Context context, String appCode, String appSecret) {
		ConnectConfig.requestQuMiConnect(context, appCode, appSecret);
		instance = new QuMiConnect(context);
	}

	public static QuMiConnect getQumiConnectInstance() {
		return instance;
	}

	public void getDisplayAd(DisplayAdNotifier listener) {
		displayAd.getDisplayAd(listener);
	}
}
