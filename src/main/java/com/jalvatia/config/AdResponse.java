/*
 * Parses an ad response JSON: result, error code, other-SDK count, size, full-screen flag, domain,
 * an optional ctrl object and an array of data items. Absent keys fall back to empty strings or
 * zero. parse() wraps any JSON error in a PBException with code -500.
 */
package com.jalvatia.config;

import com.jalvatia.exception.PBException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告应答：结果、错误码、尺寸、请求间隔和广告条目
 */
public class AdResponse extends Response {
	private String result = "";
	private int error = 0;
	private int otherSDKs = 0;
	private String size = "";
	private int fullscr = 0;
	private String domain = "";
	private RequestInterval ctrl = null;
	private PushMessage[] datas = new PushMessage[0];

	public AdResponse() {
	}

	public void parse(String json) throws PBException {
		try {
			JSONObject obj = new JSONObject(json);
			result = obj.optString("result", "");
			error = obj.optInt("error", 0);
			otherSDKs = obj.optInt("other-sdks", 0);
			size = obj.optString("size", "");
			fullscr = obj.optInt("fullscr", 0);
			domain = obj.optString("domain", "");
			JSONObject ctrlObj = obj.optJSONObject("ctrl");
			ctrl = ctrlObj == null ? null : new RequestInterval(this, ctrlObj);
			JSONArray items = obj.optJSONArray("datas");
			// A missing "datas" array gives an empty array rather than null. An element that is
			// not an object throws the -500 error, and the fields set earlier in parse() keep
			// their new values.
			datas = new PushMessage[items == null ? 0 : items.length()];
			for (int i = 0; i < datas.length; i++) {
				datas[i] = new PushMessage(this, items.getJSONObject(i));
			}
		} catch (JSONException e) {
			throw new PBException(-500);
		}
	}

	public boolean isResultOK() {
		// Only the exact string ok counts as success; any difference in case or whitespace fails.
		return "ok".equals(result);
	}

	public int getError() {
		return error;
	}

	public int getOtherSDKs() {
		return otherSDKs;
	}

	public String getSize() {
		return size;
	}

	/**
	 * Returns the raw integer from fullscr, which callers compare themselves.
	 */
	public int isFullscr() {
		return fullscr;
	}

	public String getDomain() {
		return domain;
	}

	public RequestInterval getCtrl() {
		return ctrl;
	}

	public PushMessage[] getDatas() {
		return datas;
	}
}
