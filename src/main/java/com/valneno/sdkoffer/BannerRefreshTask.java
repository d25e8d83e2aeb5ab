/*
 * Timer task that requests a new banner through getDisplayAd with the ad's own listener, then
 * cancels and clears refreshTimer, so each scheduled refresh fires only once.
 */
package com.valneno.sdkoffer;

import java.util.TimerTask;

final class BannerRefreshTask extends TimerTask {
	private QumiDisplayAd displayAd;

	BannerRefreshTask(QumiDisplayAd displayAd) {
		this.displayAd = displayAd;
	}

	public final void run() {
		BannerLog.i("qumidisplayad", "refreshing banner ad...now");
		this.displayAd.getDisplayAd(this.displayAd.displayAdListener);
		if (this.displayAd.refreshTimer != null) {
			this.displayAd.refreshTimer.cancel();
			this.displayAd.refreshTimer = null;
		}
	}
}
