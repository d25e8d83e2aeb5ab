/*
 * Fetches a banner ad with the ad's urlParams, adding mode=test when ConnectConfig.tMode is set
 * and mode=deploy otherwise. A null or empty reply reports "Network error." to displayAdListener.
 * Otherwise parseBannerResponse decides, and a false result reports "No ad to display.".
 */
package com.valneno.sdkoffer;

final class FetchAdTask implements Runnable {
	private QumiDisplayAd displayAd;

	FetchAdTask(QumiDisplayAd displayAd) {
		this.displayAd = displayAd;
	}

	public final void run() {
		String responseString = null;
		if (ConnectConfig.tMode)
			responseString = HttpConnector.connectToURL(
					"http://apt.adnet.example/api/sdk/ad/get?", this.displayAd.urlParams
					+ "&" + "mode=test");
		else {
			responseString = HttpConnector.connectToURL(
					"http://apt.adnet.example/api/sdk/ad/get?", this.displayAd.urlParams
					+ "&" + "mode=deploy");
		}
		if ((responseString == null) || (responseString.length() == 0)) {
			this.displayAd.displayAdListener
					.getDisplayAdResponseFailed("Network error.");
			// The return keeps an empty reply from reaching parseBannerResponse.
			return;
		}
		boolean success = this.displayAd.parseBannerResponse(responseString);

		if (!success)
			this.displayAd.displayAdListener
					.getDisplayAdResponseFailed("No ad to display.");
	}
}
