package com.valneno.sdkoffer;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补发离线时消费的积分
 */
final class PointNotifyRunnable implements Runnable {
	private Qocc qocc;
	private int pendingPoints;

	PointNotifyRunnable(Qocc qocc, int pendingPoints) {
		this.qocc = qocc;
		this.pendingPoints = pendingPoints;
	}

	public final void run() {
		String r = Qocc.httpConnector.connectToURL(QMOC.baseExpUrl + QMOC.pointSpendPath,
				Qocc.getURLParams() + "&point=" + pendingPoints + "&");
		if (r == null)
			return;
		try {
			JSONObject json = new JSONObject(r);
			if (json.getString("state").equalsIgnoreCase("success")) {
				SharedPreferences prefs = Qocc.context.getSharedPreferences(QMOC.pointsPrefsName, Context.MODE_PRIVATE);
				prefs.edit().putInt(QMOC.offerPointsKey, json.getJSONObject("data").getInt("point"))
						.putInt(QMOC.pendingAnnounceKey, 0).commit();
			}
		} catch (JSONException e) {
			OL.i("补发积分", "下次连接再发");
		}
	}
}
