/*
 * Parses the server's app-info JSON into two ratios, a switch value and a new-content flag.
 * Missing keys keep the defaults 0.9, 0.9, 1 and 0. A nonzero "error" sets hasError, and text that
 * cannot be parsed also sets hasError while leaving every default in place.
 */
package com.jalvatia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用信息：窗口比例、推荐开关和新内容标记
 */
public class AppInfo {
	private boolean hasError = false;
	private double fulltpl = 0.9;
	private double sizetpl = 0.9;
	private int switchStatus = 1;
	private int newcon = 0;

	public AppInfo() {
	}

	public AppInfo(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			hasError = obj.optInt("error", 0) != 0;
			fulltpl = obj.optDouble("fulltpl", fulltpl);
			sizetpl = obj.optDouble("sizetpl", sizetpl);
			switchStatus = obj.optInt("switch", switchStatus);
			newcon = obj.optInt("newcon", newcon);
		} catch (JSONException e) {
			hasError = true;
		}
	}

	public boolean hasError() {
		return hasError;
	}

	public double getFulltpl() {
		return fulltpl;
	}

	public double getSizetpl() {
		return sizetpl;
	}

	public int getSwitchStatus() {
		return switchStatus;
	}

	public int getNewcon() {
		return newcon;
	}

	public void setNewcon(int newcon) {
		this.newcon = newcon;
	}
}
