/*
 * Banner request with no entity. Its only parameter is a size string, chosen at construction from
 * whether the device is a tablet and from the screen density and width.
 */
package com.jalvatia.request;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.jalvatia.device.DeviceUtil;

import org.apache.http.HttpEntity;

/**
 * 广告条请求
 */
public class FixedAdRequest extends AdRequestBase {
	/**
	 * Computed once in the constructor, so a later rotation or density change only takes effect
	 * when a new request is built.
	 */
	private String size;

	public FixedAdRequest(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		size = getAdSize(DeviceUtil.isTabletDevice(context) ? TABLET_BANNER : BANNER, dm.densityDpi, dm.widthPixels);
	}

	@Override
	public HttpEntity getEntity() {
		return null;
	}

	@Override
	public Bundle getParams() {
		Bundle params = new Bundle();
		params.putString(SIZE_FIELD, size);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://api.adserver.example/fix/";
	}
}
