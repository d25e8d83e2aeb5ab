/*
 * Holds a request interval read from the JSON key "req-interval", with a getter and setter; the
 * owning response is kept alongside.
 */
package com.jalvatia.config;

import org.json.JSONObject;

public final class RequestInterval {
	private int reqInterval; //请求间隔
	private AdResponse owner;
	
	
	public RequestInterval(AdResponse owner,JSONObject jsonReqInterval ){
		this.owner = owner;
		// optInt yields 0 when the key is absent or its value cannot be read as an int.
		reqInterval = jsonReqInterval.optInt("req-interval", 0);
		
		
	}


	/**
	 * 获取请求间隔
	 * @return 请求间隔
	 */
	public final int getReqInterval() {
		return reqInterval;
	}


	/**
	 * 设置请求间隔
	 * @param reqInterval 请求间隔
	 */
	public final void setReqInterval(int reqInterval) {
		this.reqInterval = reqInterval;
	}


}
