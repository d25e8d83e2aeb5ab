/*
 * Holds the null-skipping put used by EnvInfo.writeTo, so a value that could not be read leaves
 * its key absent.
 */
package com.milevio.sdk.core.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers.
 */
public final class JsonUtil {
	/** Puts the value only when it is not null. */
	public static void putString(JSONObject o, String key, String value) throws JSONException {
		if (value != null) {
			o.put(key, value);
		}
	}
}
