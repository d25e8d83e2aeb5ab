/*
 * Request to buy a virtual item, sending the type string as the "type" parameter with no entity.
 */
package com.jalvatia.request;

import android.os.Bundle;

import org.apache.http.HttpEntity;

/**
 * 购买虚拟物品请求
 */
public class PurchaseRequest extends AdRequestBase {
	private String type;

	public PurchaseRequest(String type) {
		// Null becomes the empty string, so the parameter is always present.
		this.type = type == null ? "" : type;
	}

	@Override
	public HttpEntity getEntity() {
		return null;
	}

	@Override
	public Bundle getParams() {
		Bundle params = new Bundle();
		params.putString("type", type);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://api.adserver.example/buy/";
	}
}
