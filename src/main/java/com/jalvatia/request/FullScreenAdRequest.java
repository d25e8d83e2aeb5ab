/*
 * Full-screen ad request with no entity. It sends its int type as the string parameter "type" to a
 * fixed endpoint.
 */
package com.jalvatia.request;

import android.os.Bundle;

import org.apache.http.HttpEntity;

/**
 * 全屏广告请求
 */
public class FullScreenAdRequest extends AdRequestBase {
	private int type;

	public FullScreenAdRequest(int type) {
		this.type = type;
	}

	@Override
	public HttpEntity getEntity() {
		return null;
	}

	@Override
	public Bundle getParams() {
		Bundle params = new Bundle();
		// For example, type 3 is sent as "3".
		params.putString("type", String.valueOf(type));
		return params;
	}

	@Override
	public String getUrl() {
		return "http://api.adserver.example/full/";
	}
}
