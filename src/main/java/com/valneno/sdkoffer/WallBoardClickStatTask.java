/*
 * Reports a click on an offer-wall entry by appending the JavaScript interface's adId and trackId
 * to Qocc.getURLParams(). The reply is ignored, so a failed request goes unnoticed.
 */
package com.valneno.sdkoffer;

final class WallBoardClickStatTask implements Runnable {
	private QMOfsActivity.WallBoardJavaScriptInterface wallBoardInterface;

	WallBoardClickStatTask(QMOfsActivity.WallBoardJavaScriptInterface wallBoardInterface) {
		this.wallBoardInterface = wallBoardInterface;
	}

	public final void run() {
		String urlParams = Qocc.getURLParams();

		String statString = urlParams + "&" + "ad_id=" + this.wallBoardInterface.adId + "&"
				+ "track_id=" + this.wallBoardInterface.trackId;
		new OfferUrlConnector()
				.connectToURL(
						"http://exp.adnet.example/api/sdk/wallboard/stat/clicked?",
						statString);
	}
}
