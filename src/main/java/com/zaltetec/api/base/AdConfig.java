/*
 * Fetches the app's ad config on a named background thread and copies the switch and extension
 * integers into a ConfigData, each defaulting to 0 when absent. Any exception yields null.
 */
package com.zaltetec.api.base;

import android.app.Activity;
import android.util.Log;

import com.zaltetec.api.base.data.ConfigData;

import org.json.JSONObject;

/**
 * 在后台线程读取服务器的广告配置，结果(失败为null)交给监听一次
 */
public class AdConfig {
	public AdConfig(Activity activity, final Listener.AdConfigListener listener) {
		final int appId = WorkBase.getAppId(activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ConfigData data = null;
				try {
					JSONObject json = WorkBase.getJson("config?appid=" + appId);
					data = new ConfigData();
					data.setBannerSwitch(json.optInt("bannerSwitch", 0));
					data.setQianSwitch(json.optInt("qianSwitch", 0));
					data.setCastSwitch(json.optInt("castSwitch", 0));
					data.setAdReportSwitch(json.optInt("adReportSwitch", 0));
					data.setExtension1(json.optInt("extension1", 0));
					data.setExtension2(json.optInt("extension2", 0));
					data.setExtension3(json.optInt("extension3", 0));
					data.setExtension4(json.optInt("extension4", 0));
					data.setExtension5(json.optInt("extension5", 0));
					data.setExtension6(json.optInt("extension6", 0));
				} catch (Exception e) {
					Log.w("AdConfig", "no config: " + e);
					data = null;
				}
				// Called exactly once per constructor, on the worker thread rather than the UI
				// thread.
				listener.onGetConfig(data);
			}
		}, "AdConfig").start();
	}
}
