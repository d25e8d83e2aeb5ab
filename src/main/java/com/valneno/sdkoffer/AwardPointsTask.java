/*
 * Background job that asks the server to award qmOs.awardPointsText points, appended as point= to
 * Qocc.getURLParams(). A null reply, or one that qmOs.handleResponse rejects, is reported to
 * QmOs.qumiNotifier as a failure.
 */
package com.valneno.sdkoffer;

final class AwardPointsTask implements Runnable {
	private QmOs qmOs;

	AwardPointsTask(QmOs qmOs) {
		this.qmOs = qmOs;
	}

	public final void run() {
		String urlParams = Qocc.getURLParams();
		String responseString = new OfferUrlConnector()
				.connectToURL(
						"http://exp.adnet.example/api/sdk/wallboard/point/award?",
						urlParams + "&" + "point=" + this.qmOs.awardPointsText
								+ "&");
		if ((responseString == null) || (!this.qmOs.handleResponse(responseString)))
			QmOs.qumiNotifier
					.getUpdatePointsFailed("Failed to retrieve points from server");
	}
}
