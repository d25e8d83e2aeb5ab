package com.milevio.payload;

import android.content.Context;

import com.milevio.sdk.core.StatConfig;
import com.milevio.sdk.core.UserInfoManager;
import com.milevio.sdk.core.common.JsonUtil;
import com.milevio.sdk.core.common.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class of the common structured report data.<br>
 * ky:appkey（必填）<br>
 * et:事件类型<br>
 * ui:用户唯一性的 ID（必填）<br>
 * mc:用户的 mac 地址（可选）<br>
 * si:会话的序列号（必填）<br>
 * ts:精确到秒时间戳（必填）
 */
public abstract class BaseReport {

	private Context context;

	private String key;

	private long timestamp;

	private int sessionIndex;

	// Record the user information of the report.
	protected UserInfo session = null;

	/**
	 * Key, time and user info are captured here, so a report serialized later still carries the
	 * values from creation.
	 */
	BaseReport(Context context, int sessionIndex) {
		this.context = context;
		// ky
		this.key = StatConfig.getAppKey(this.context);
		// ts
		this.timestamp = System.currentTimeMillis() / 1000;
		// si
		this.sessionIndex = sessionIndex;
		// get the user info
		this.session = UserInfoManager.getInstance(context).getUserInfo(context);
	}

	/**
	 * fill the common json data
	 * 
	 * @param jObject
	 * @return true, the common json data is filled successfully; false,
	 *         otherwise
	 */
	private boolean fillCommon(JSONObject jObject) {
		// Any exception, including one from fillJson, is swallowed and gives false; fields already
		// put remain in the object.
		boolean ret = false;
		try {
			// ky
			JsonUtil.putString(jObject, "ky", key);
			// et
			jObject.put("et", getType().getValue());

			// Without user info, ui and mc are left out entirely.
			if (null != session) {
				jObject.put("ui", session.getUserId());
				JsonUtil.putString(jObject, "mc", session.getMacAddress());
			}

			jObject.put("si", sessionIndex);

			// ts
			jObject.put("ts", timestamp);

			// Subclass fields go in after the common ones, so a subclass key with the same name
			// replaces the common value.
			ret = fillJson(jObject);

		} catch (Throwable e) {
		}
		return ret;
	}

	/**
	 * fill the remaining json data, implemented by the derived classes
	 * 
	 * @param jObject
	 * @return true, the json data is filled successfully; false, otherwise
	 * @throws JSONException
	 */
	public abstract boolean fillJson(JSONObject jObject) throws JSONException;

	public abstract ReportType getType();

	public final long getTimestamp() {
		return timestamp;
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * the wrapper api to convert all the structured data into JSON format.
	 * 
	 * @return the converted JSON string
	 */
	public final String toJson() {
		String jsonString = "";

		try {
			JSONObject jObj = new JSONObject();

			// The boolean is ignored, so a partly filled object is still serialized; the empty
			// string comes back only if building or toString throws.
			fillCommon(jObj);

			jsonString = jObj.toString();

		} catch (Throwable e) {
		}

		return jsonString;
	}

}
