package com.jalvatia.config;

import org.json.JSONObject;

public final class PushMessage {
	private String type;
	private String body;
	private String surl;
	private String pturl;
	private AdResponse owner;
	
	/**
	 * This constructor leaves every field null, unlike the JSON one.
	 */
	public PushMessage(AdResponse owner){
		this.owner = owner;
	}
	
	
	public  PushMessage(AdResponse owner, JSONObject push){
		this.owner = owner;
		// Missing keys become "", so after this constructor the getters return null only if a
		// setter stored null.
		type = push.optString("type", ""); 
		body = push.optString("body", "");
		surl = push.optString("surl", "");
		pturl = push.optString("pturl", "");
		
	}


	/**
	 * @return 该推送的属性类型
	 * */
	public final String getType() {
		return type;
	}


	/**
	 * @param type 该推送的属性类型
	 */
	public final void setType(String type) {
		this.type = type;
	}


	/**
	 * @return 推送内容
	 */
	public final String getBody() {
		return body;
	}


	/**
	 * @param body 推送内容
	 */
	public final void setBody(String body) {
		this.body = body;
	}


	/**
	 * @return the surl
	 */
	public final String getSurl() {
		return surl;
	}


	/**
	 * @param surl the surl to set
	 */
	public final void setSurl(String surl) {
		this.surl = surl;
	}


	/**
	 * @return the pturl
	 */
	public final String getPturl() {
		return pturl;
	}


	/**
	 * @param pturl the pturl to set
	 */
	public final void setPturl(String pturl) {
		this.pturl = pturl;
	}

}
