/*
 * Sends a fire-and-forget report that an advertised APK finished downloading, with the shared
 * device parameters plus the download thread's ad id, file name and track id; the server's reply
 * is not read.
 */
package com.valneno.sdkoffer;

final class DownloadStatReporter implements Runnable {

	private ApkDownloadThread adData;

	DownloadStatReporter(ApkDownloadThread adData) {
		this.adData = adData;
	}

	public final void run() {

		String statUrl = "http://exp.offersdk.example/api/sdk/wallboard/stat/downloaded?";

		String statParams = Qocc.getURLParams() + "&";
		statParams += "ad_id=" + adData.adId + "&";
		statParams += "ad_subject=" + adData.fileName + "&";
		statParams += "&track_id=" + adData.trackId + "&";

		OfferUrlConnector connector = new OfferUrlConnector();
		connector.connectToURL(statUrl, statParams);
	}
}
