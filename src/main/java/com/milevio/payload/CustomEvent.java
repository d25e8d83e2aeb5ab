package com.milevio.payload;

import android.content.Context;

import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom Event info {@link ReportType#CUSTOM}:<br>
 * ei:业务功能的ID（必填）<br>
 * du:事件的长度（可选）<br>
 * ar:业务的参数列表（可选）<br>
 * kv:键值对（可选）
 */
public final class CustomEvent extends BaseReport {
	/**
	 * Only eventId is set here; args and properties stay null until their setters run, and null
	 * ones are left out of the JSON.
	 */
	private EventConfig config = new EventConfig();
	/**
	 * -1 means unset; fillJson writes du only when it is positive, so zero and negative lengths
	 * are omitted.
	 */
	private long duration = -1;

	public CustomEvent(Context context, int sessionIndex, String eventId) {
		super(context, sessionIndex);
		config.eventId = eventId;
	}

	public final EventConfig getConfig() {
		return config;
	}

	/**
	 * Sets the event length; only positive values are reported.
	 * 
	 * @param d
	 */
	public final void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Sets the properties for this event which is represented by the key-value
	 * pairs.
	 * 
	 * @param p
	 */
	public final void setProperties(Properties properties) {
		if (null != properties) {
			// Copied so later changes to the caller's Properties do not reach this event; a null
			// argument keeps the previous value.
			config.properties = (Properties) properties.clone();
		}
	}

	public final void setArgs(String[] args) {
		if (null != args) {
			// The array is copied, so replacing elements in the caller's array does not change the
			// reported args.
			config.args = args.clone();
		}
	}

	@Override
	public final boolean fillJson(JSONObject jObj) throws JSONException {
		// With a null eventId, org.json removes the key, so ei is absent.
		jObj.put("ei", config.eventId);

		if (duration > 0)
			jObj.put("du", duration);

		if (config.args != null) {
			JSONArray args = new JSONArray();
			for (String arg : config.args)
				args.put(arg);
			jObj.put("ar", args);
		}

		if (config.properties != null) {
			jObj.put("kv", new JSONObject(config.properties));
		}

		return true;
	}

	@Override
	public final ReportType getType() {
		return ReportType.CUSTOM;
	}
}
