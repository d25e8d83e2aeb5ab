/*
 * Reports one login to the server on a new thread named UserLogin. It sends the manifest app id
 * and URL-encoded device details as query parameters. The constructor returns at once, and any
 * failure is only logged.
 */
package com.zaltetec.api.base;

import android.content.Context;
import android.util.Log;

import com.zaltetec.app.base.utils.SystemComm;

import java.net.URLEncoder;

/**
 * 在后台报告一次登录
 */
public class UserLogin {
	public UserLogin(Context context) {
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WorkBase.getJson("login?appid=" + WorkBase.getAppId(appContext)
							+ "&model=" + encode(SystemComm.getPhoneModel())
							+ "&imei=" + encode(SystemComm.getPhoneImei(appContext))
							+ "&sdk_name=" + encode(SystemComm.getPhoneSDKVersionName())
							+ "&nettype=" + encode(SystemComm.getNetType(appContext))
							+ "&operate_name="
							+ encode(SystemComm.getNetworkOperateName(appContext)));
				} catch (Exception e) {
					Log.w("UserLogin", "login not sent: " + e);
				}
			}
		}, "UserLogin").start();
	}

	/**
	 * Turns null into an empty parameter instead of the text null.
	 */
	private static String encode(String value) throws Exception {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
