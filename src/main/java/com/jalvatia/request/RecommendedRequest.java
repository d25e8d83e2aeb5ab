/*
 * Request for recommended games that has no entity, sends an empty parameter Bundle, and always
 * targets the same fixed endpoint.
 */
package com.jalvatia.request;

import android.os.Bundle;

import org.apache.http.HttpEntity;

/**
 * 推荐游戏请求
 */
public class RecommendedRequest extends AdRequestBase {
	public RecommendedRequest() {
	}

	@Override
	public HttpEntity getEntity() {
		return null;
	}

	@Override
	public Bundle getParams() {
		Bundle params = new Bundle();
		return params;
	}

	@Override
	public String getUrl() {
		return "http://api.adserver.example/rec/";
	}
}
