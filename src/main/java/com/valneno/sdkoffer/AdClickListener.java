/*
 * Handles a tap on a banner ad. It always sends a click-stat request on a new thread first, then
 * branches on the ad type. Type 2 opens QumiDisplayAd.showDownloadDialog, type 1 opens the ad URL
 * inside QuMiActivity, and any other type only logs.
 */
package com.valneno.sdkoffer;

import android.content.Intent;
import android.view.View;

final class AdClickListener implements View.OnClickListener {
	private final String adId;
	private final String trackId;
	private final int adType;
	private final String url;
	private final String name;
	private final String packageName;
	final QumiDisplayAd displayAd;

	AdClickListener(QumiDisplayAd displayAd, String adId, String trackId,
			int adType, String url, String name, String packageName) {
		this.displayAd = displayAd;
		this.adId = adId;
		this.trackId = trackId;
		this.adType = adType;
		this.url = url;
		this.name = name;
		this.packageName = packageName;
	}

	public final void onClick(View view) {
		String adId = this.adId;
		String trackId = this.trackId;

		new Thread(new ClickStatTask(this, adId, trackId)).start();
		if (this.adType == 2) {
			QumiDisplayAd.showDownloadDialog(this.displayAd, this.url, this.name,
					this.adId, this.trackId, this.packageName);
		} else if (this.adType == 1) {
			String openedurl = this.url;
			// A null URL launches nothing, but the click stat has already been sent by then.
			if (openedurl != null) {
				Intent qumiAct = new Intent(this.displayAd.context,
						QuMiActivity.class);
				// The flag lets startActivity work when displayAd.context is not an Activity
				// context.
				qumiAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				qumiAct.putExtra("includeUrl", openedurl);
				this.displayAd.context.startActivity(qumiAct);
			}
		} else {
			BannerLog.i("广告类型", "非跳转非打开网页");
		}
	}
}
