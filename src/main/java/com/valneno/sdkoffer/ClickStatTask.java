/*
 * Runnable that AdClickListener starts on each tap. It reports the click to the stats endpoint
 * with the owning ad's urlParams plus ad_id and track_id, and ignores the reply.
 */
package com.valneno.sdkoffer;

final class ClickStatTask implements Runnable {
	private AdClickListener clickListener;
	private final String adId;
	private final String trackId;

	ClickStatTask(AdClickListener clickListener, String adId, String trackId) {
		this.clickListener = clickListener;
		this.adId = adId;
		this.trackId = trackId;
	}

	public final void run() {
		HttpConnector.connectToURL(
				"http://apt.adnet.example/api/sdk/stat/clicked?",
				this.clickListener.displayAd.urlParams + "&ad_id=" + this.adId
						+ "&track_id=" + this.trackId);
	}
}
