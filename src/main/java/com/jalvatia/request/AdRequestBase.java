/*
 * Builds the query string shared by ad requests. A subclass supplies its own parameters through
 * getParams, and getGetMethodUrl merges them with device, app and SDK parameters when
 * needCommonParams allows, then URL-encodes the result into "?k=v&..." form. Subclasses also
 * supply the base address through getUrl and the request body through getEntity. getAdSize picks a
 * banner size string for the screen, and the construction time is kept so callers can time
 * refreshes against the request.
 */
package com.jalvatia.request;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.jalvatia.JalvaTia;
import com.jalvatia.common.AppConfig;
import com.jalvatia.device.DeviceInfo;
import com.jalvatia.device.DeviceUtil;
import com.jalvatia.device.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpEntity;

public abstract class AdRequestBase {
	/** ad的尺寸字段 */
	public static final String SIZE_FIELD = "size";

	/** 普通banner */
	public static final int BANNER = 0;
	/** 平板banner */
	public static final int TABLET_BANNER = 1;

	/**
	 * Milliseconds since the epoch at construction; FixedAdView.resumeTimers measures elapsed time
	 * from it.
	 */
	private long mRequestTime = 0;

	public AdRequestBase() {
		mRequestTime = System.currentTimeMillis();
	}

	/**
	 * 确定广告的大小
	 * @param type 类型
	 * @param density 像素密度
	 * @param widthPixels 宽度
	 * @return
	 */
	public String getAdSize(int type,int density,int widthPixels) {
		// Starts from the type's default, lets the density override it, and for tablets lets the
		// width override it again. Example: TABLET_BANNER at DENSITY_HIGH with width 800 goes
		// 728x90, then 480x75, then 728x90. BANNER at DENSITY_XHIGH gives 640x100, and a density
		// not listed keeps the default.
		String adSize = (type == AdRequestBase.TABLET_BANNER) ? "728x90" : "320x50";
		switch(density) {
			case DisplayMetrics.DENSITY_HIGH:
				adSize = "480x75";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				adSize = "640x100";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
			case DisplayMetrics.DENSITY_LOW:
				adSize = "320x50";
				break;
			default:
				break;
		}
		// Tablets narrower than 480 pixels keep whatever the density chose, e.g. 480x75 at
		// DENSITY_HIGH.
		if(type == AdRequestBase.TABLET_BANNER){
			if(widthPixels>=728)
				adSize = "728x90";
			else if(widthPixels>=480)
				adSize = "480x60";
		}
		return adSize;
	}

	public abstract HttpEntity getEntity() throws UnsupportedEncodingException;

	public String getGetMethodUrl() {
		Bundle params = getParams();
		if (params == null) {
			params = new Bundle();
		}

		// Common values are put after the subclass's, so a subclass key with the same name is
		// overwritten.
		if (needCommonParams()) {
			DeviceInfo deviceInfo = DeviceInfo.getInstance();

			params.putString("v", "3");

			params.putString("uid", deviceInfo.getUid());

			params.putString("ckid", deviceInfo.getChkID());

			params.putString("dt", deviceInfo.IsPad() ? "Android_Pad" : "Android");

			params.putString("osv", deviceInfo.getOSV());

			params.putString("os", deviceInfo.getModel());

			params.putString("jb", "0");

			params.putString("sr", deviceInfo.getScreen());

			params.putString("ori", String.valueOf(deviceInfo.getOrientation()));

			params.putString("gps", "0,0");

			params.putString("net", deviceInfo.getNetworkType());

			params.putString("app", JalvaTia.getInstance().getAppID());

			params.putString("appv",JalvaTia.getInstance().getAppVersion());

			params.putString("cc", deviceInfo.getCountry());

			params.putString("lang", deviceInfo.getLanuage());

			params.putString("sdk", "3.0.3");

			params.putString("dev", "");

			params.putString("puid", "");

			params.putString("wmac", deviceInfo.getMac());

			params.putString("isp", deviceInfo.getOperator());


			params.putString("fshv", "10");

			// One timestamp feeds both "rnd" and the "at" code, so the two always match.
			long rnd = System.currentTimeMillis();
			params.putString("rnd", String.valueOf(rnd));
			// at的校验
			params.putString("at", DeviceUtil.getVerificationCode(JalvaTia.getInstance().getAppID(),deviceInfo.getChkID(),String.valueOf(rnd)));

			// 测试接口
			String test = AppConfig.IS_TEST_DATA ? "1" : "0";
			params.putString("test", test);
			params.putString("btn", "1");
			// 像素密度
			params.putString("dsty", String.valueOf(deviceInfo.getDensity()));
		}


		Set<String> keys = params.keySet();
		Iterator<String> it = keys.iterator();
		StringBuilder sb = new StringBuilder();
		while (it.hasNext()) {
			String key = it.next();
			// Parameter order follows the Bundle's key set and is not fixed; each value is encoded
			// with the one-argument URLEncoder.encode.
			sb.append("&").append(key).append("=").append(URLEncoder.encode(params.getString(key)));
		}

		String requestUrl = sb.toString();
		if (!TextUtils.isEmpty(requestUrl)) {
			// Turns the leading "&" into "?", so "&t=1&size=320x50" becomes "?t=1&size=320x50".
			// With no parameters the empty string is returned, with no "?". The result holds only
			// the query, not the getUrl address.
			requestUrl = requestUrl.replaceFirst("&", "?");
		}
		Logger.i("RequestBase","[[request]]:"+requestUrl);
		return requestUrl;
	}
	public abstract Bundle getParams();

	public long getRequestTime() {
		return mRequestTime;
	}

	public abstract String getUrl();

	public boolean needCommonParams() {
		return true;
	}
}
