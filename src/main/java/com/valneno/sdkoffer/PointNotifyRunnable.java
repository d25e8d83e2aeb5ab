/*
 * Sends points spent while offline to the spend endpoint. On a success state it stores the
 * server's point balance and resets the pending count to zero in the points preferences. A null
 * response or a JSON error leaves the pending count, so a later connection can resend it.
 */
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
		String r = Qocc.httpConnector.connectToURL(QuMiOfferConstants.baseExpUrl + QuMiOfferConstants.pointSpendPath,
				Qocc.getURLParams() + "&point=" + pendingPoints + "&");
		if (r == null)
			return;
		try {
			JSONObject json = new JSONObject(r);
			if (json.getString("state").equalsIgnoreCase("success")) {
				SharedPreferences prefs = Qocc.context.getSharedPreferences(QuMiOfferConstants.pointsPrefsName, Context.MODE_PRIVATE);
				prefs.edit().putInt(QuMiOfferConstants.offerPointsKey, json.getJSONObject("data").getInt("point"))
						.putInt(QuMiOfferConstants.pendingAnnounceKey, 0).commit();
			}
		} catch (JSONException e) {
			OfferLog.i("补发积分", "下次连接再发");
		}
	}
}
