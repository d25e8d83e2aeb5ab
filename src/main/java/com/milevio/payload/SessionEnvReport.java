/*
 * Session environment report. fillJson adds the user type when the base class found a session, and
 * the caller's config object as "cfg" when it is non-null. It then lets EnvInfo write its own
 * fields into the same JSON object.
 */
package com.milevio.payload;

import android.content.Context;

import com.milevio.sdk.core.common.EnvInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Terminal Env info {@link ReportType#SESSION_ENV}<br>
 * Session Env info
 */
public final class SessionEnvReport extends BaseReport {
	private EnvInfo envCollector = null;
	private JSONObject config = null;

	public SessionEnvReport(Context context, int sessionIndex, JSONObject config) {
		super(context, sessionIndex);
		envCollector = new EnvInfo(context);
		this.config = config;
	}

	@Override
	public final boolean fillJson(JSONObject jObj) throws JSONException {
		if (null != session) {
			jObj.put("ut", session.getUserType());
		}

		if (config != null) {
			jObj.put("cfg", config);
		}
		envCollector.writeTo(jObj);
		return true;
	}

	@Override
	public final ReportType getType() {
		return ReportType.SESSION_ENV;
	}
}
