/*
 * Button callback for the banner download dialog. It stores the ad's download details and, when
 * pressed, passes them unchanged to QumiDisplayAd.startDownload. The button id is ignored, so
 * whichever button this is attached to starts the download.
 */
package com.valneno.sdkoffer;

import android.content.DialogInterface;

final class AdDialogClickListener implements DialogInterface.OnClickListener {
	private final String downloadUrl;
	private final String packageName;
	private final String adId;
	private final String appName;
	private final String trackId;
	private QumiDisplayAd displayAd;

	AdDialogClickListener(QumiDisplayAd displayAd, String downloadUrl,
			String packageName, String adId, String appName, String trackId) {
		this.displayAd = displayAd;
		this.downloadUrl = downloadUrl;
		this.packageName = packageName;
		this.adId = adId;
		this.appName = appName;
		this.trackId = trackId;
	}

	public final void onClick(DialogInterface dialog, int id) {
		QumiDisplayAd.startDownload(this.displayAd, this.downloadUrl, this.packageName,
				this.adId, this.appName, this.trackId);
	}
}
