/*
 * Asks the server for the current point balance. If there is no reply, or handleResponse rejects
 * it, QmOs.qumiNotifier gets the cached balance from "qumiOfferPoints" in "qumiPointsPrefrences",
 * or 0 when none is stored. The caller therefore always receives a value.
 */
package com.valneno.sdkoffer;

import android.content.SharedPreferences;

final class GetPointsTask implements Runnable {
	private QmOs qmOs;

	GetPointsTask(QmOs qmOs) {
		this.qmOs = qmOs;
	}

	public final void run() {
		String urlParams = Qocc.getURLParams();
		String responseString = new OfferUrlConnector().connectToURL(
				"http://exp.adnet.example/api/sdk/wallboard/point/get?", urlParams);
		if ((responseString == null) || (!this.qmOs.handleResponse(responseString))) {
			SharedPreferences prefs = QmOs.appContext
					.getSharedPreferences("qumiPointsPrefrences", 0);
			int currentPoints = prefs.getInt("qumiOfferPoints",
					0);
			QmOs.qumiNotifier.getUpdatePoints(currentPoints);
		}
	}
}
