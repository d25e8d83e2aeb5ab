/*
 * Fetches a JSON switch configuration and writes the server-tuned values into the shared JalvaTia
 * instance and the preference store. Each section is read in its own try block, so a missing
 * section skips only its own update. The listener fires whenever a non-empty reply arrived, even
 * if no section could be parsed.
 */
package com.jalvatia;

import android.content.Context;
import android.text.TextUtils;

import com.jalvatia.device.Logger;
import com.jalvatia.exception.PBException;
import com.jalvatia.http.JalvaTiaHttp;
import com.jalvatia.listener.UpdateListener;
import com.jalvatia.monitor.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

final class SwitchConfigTask implements Runnable {
	private final UpdateListener listener;
	private final Context context;
	private final String url;
	private JalvaTia jalvaTia;

	SwitchConfigTask(JalvaTia jalvaTia, String url, Context context,
			UpdateListener listener) {
		this.jalvaTia = jalvaTia;
		this.url = url;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void run() {
		String result = null;
		try {
			result = JalvaTiaHttp.getInstance(jalvaTia.activity).getResource(
					String.class, url, "GET", null);
		} catch (PBException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(result)) {
			Logger.d("Jalvatia", result);
			JSONObject root = null;
			try {
				root = new JSONObject(result);
				JSONObject jsonObject = root.getJSONObject("JalvaTia");
				// A missing Impress-Interval key falls back to the default of 75.
				jalvaTia.impressInterval = jsonObject.optInt("Impress-Interval", JalvaTia.DEFAULT_REQUEST_INTERVAL);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (root != null) {
					JSONObject jsonObject = root.getJSONObject("other-sdks");
					// The other-sdks and scan sections both set scan; when both are present, the
					// scan section is read last and wins.
					jalvaTia.scan = jsonObject.optInt("scan", 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (root != null) {
					JSONObject jsonObject = root.getJSONObject("scan");
					jalvaTia.scan = jsonObject.optInt("scan");
					// switch is stored as true only when up is exactly 1; a missing up reads as 0
					// and stores false.
					PreferenceStore.getInstance(context).setBoolean("switch",
							jsonObject.optInt("up") == 1 ? true : false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (listener != null) {
				listener.onUpdated();
			}
		}
	}
}
