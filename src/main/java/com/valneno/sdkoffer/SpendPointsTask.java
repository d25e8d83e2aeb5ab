/*
 * Sends a spend request for qmOs.spendPointsText points. Any reply goes to qmOs.handleResponse
 * whatever its content; with no reply, the spend is applied locally.
 */
package com.valneno.sdkoffer;

import android.content.SharedPreferences;

final class SpendPointsTask implements Runnable {
	private QmOs qmOs;
	private final int points;

	SpendPointsTask(QmOs qmOs, int points) {
		this.qmOs = qmOs;
		this.points = points;
	}

	public final void run() {
		String urlParams = Qocc.getURLParams();
		String responseString = new OfferUrlConnector()
				.connectToURL(
						"http://exp.adnet.example/api/sdk/wallboard/point/spend?",
						urlParams + "&" + "point=" + this.qmOs.spendPointsText
								+ "&");
		if (responseString != null)
			this.qmOs.handleResponse(responseString);
		else {
			// With no reply, the spent amount is added to the "qumiOfPNeedtoann" counter.
			// Integer.valueOf throws NumberFormatException if spendPointsText is not numeric.
			SharedPreferences prefs = QmOs.appContext.getSharedPreferences("qumiPointsPrefrences", 0);
			int unannouncedPoints = prefs
					.getInt("qumiOfPNeedtoann", 0);
			SharedPreferences.Editor editor = prefs.edit();
			unannouncedPoints += Integer
					.valueOf(this.qmOs.spendPointsText).intValue();
			editor.putInt("qumiOfPNeedtoann",
					unannouncedPoints);
			editor.commit();
			SharedPreferences prefs3 = QmOs.appContext
					.getSharedPreferences("qumiPointsPrefrences", 0);
			int currentPoints = prefs3.getInt("qumiOfferPoints", 0);
			SharedPreferences.Editor editor3 = prefs3.edit();
			// The cached balance is replaced by the points field minus the spend, not by the
			// stored value; for example, 100 and "30" store and report 70. There is no lower
			// bound, so 20 and "30" store -10.
			currentPoints = this.points
					- Integer.valueOf(this.qmOs.spendPointsText)
							.intValue();
			editor3.putInt("qumiOfferPoints", currentPoints);
			editor3.commit();

			QmOs.qumiNotifier.getUpdatePoints(this.points
					- Integer.valueOf(this.qmOs.spendPointsText)
							.intValue());
		}
	}
}
