/*
 * Describes an event ad slot by name. The constructors check the name, fix whether a tablet-size
 * banner is wanted, and build a JSON body holding the name, the network state and the time.
 * getEntity sends that JSON as the request body, while getParams puts the ad size, worked out from
 * the device's display metrics, into the query.
 */
package com.jalvatia.request;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.jalvatia.device.DeviceUtil;

import java.security.InvalidParameterException;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class EventAdRequest extends AdRequestBase {
	private Integer mInitialized = 0; // 是否已初始化
	private JSONObject mJsonParams = null;
	private DisplayMetrics mDisplayMetrics = null;
	private int mTabletAd = 0;

	/**
	 * 自动识别平板类型
	 *
	 * @param context
	 * @param name
	 * 名字只能由数字，英文字母，'_' 或者中文组成，且不能为空
	 */
	public EventAdRequest(Context context, String name) {
		// The name is checked first, so an invalid name throws even when type is also out of
		// range.
		if (!isValidName(name)) {
			throw new IllegalArgumentException(
					"name contains invalid character! only number ,character,chinese and '_' can be used!");
		}
		mInitialized = 1;
		if (DeviceUtil.isTabletDevice(context)) {
			this.mTabletAd = 1;
		} else {
			this.mTabletAd = 0;
		}
		initialize(context, name);
	}

	/**
	 * 可以指定type, 目前支持AdRequestBase.BANNER 和 AdRequestBase.TABLET_BANNER
	 *
	 * @param context
	 * @param name
	 * @param type
	 */
	public EventAdRequest(Context context, String name, int type) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException(
					"name contains invalid character! only number ,character,chinese and '_' can be used!");
		}
		mInitialized = 1;
		// Only BANNER (0) and TABLET_BANNER (1) pass; other values throw
		// InvalidParameterException, a subclass of IllegalArgumentException.
		if (type < 0 || type > 1) {
			throw new InvalidParameterException("type must be less than 2 and more than -1");
		}
		this.mTabletAd = type;
		initialize(context, name);
	}

	/**
	 * 初始化
	 *
	 * @param context
	 * @param name
	 */
	private void initialize(Context context, String name) {
		// Kept for getParams, which reads densityDpi and widthPixels from it.
		mDisplayMetrics = context.getResources().getDisplayMetrics();
		mJsonParams = new JSONObject();
		try {
			mJsonParams.put("n", name);
			// 1 when a network is connected, otherwise 0.
			mJsonParams.put("oo", DeviceUtil.isNetworkConnected(context) ? 1
					: 0);
			// Whole seconds, not milliseconds.
			mJsonParams.put("fr", System.currentTimeMillis() / 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断ad位置的名称是否符合规范
	 * @param name
	 * @return
	 */
	private static boolean isValidName(String name) {
		// Checked separately because the pattern ends in "*" and would accept an empty string.
		if(name==null||name.length()==0)
			return false;
		String regEx = "[\\w\u4e00-\u9fa5]*";
		return Pattern.compile(regEx).matcher(name).matches();
	}


	@Override
	public HttpEntity getEntity() {
		if (mJsonParams == null)
			return null;
		// The bytes use the platform default charset. Every constructor runs initialize, so once
		// construction succeeds the null branch is not taken.
		return new ByteArrayEntity(mJsonParams.toString().getBytes());
	}

	@Override
	public Bundle getParams() {
		Bundle params = new Bundle();
		// Always "1", since both constructors set mInitialized before returning.
		params.putString("t", mInitialized.toString());
		params.putString(SIZE_FIELD, getAdSize(mTabletAd, mDisplayMetrics.densityDpi,mDisplayMetrics.widthPixels));
		return params;
	}

	@Override
	public String getUrl() {
		return "http://api.adserver.example/evt/";
	}
}
