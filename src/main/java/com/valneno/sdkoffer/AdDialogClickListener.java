package com.valneno.sdkoffer;

import android.content.DialogInterface;

final class AdDialogClickListener implements DialogInterface.OnClickListener {
	private final String adId;
	private final String trackId;
	private final String title;
	private final String name;
	private final String extra;
	private QumiDisplayAd displayAd;

	AdDialogClickListener(QumiDisplayAd displayAd, String adId,
			String trackId, String title, String name, String extra) {
		this.displayAd = displayAd;
		this.adId = adId;
		this.trackId = trackId;
		this.title = title;
		this.name = name;
		this.extra = extra;
	}

	public final void onClick(DialogInterface dialog, int id) {
		QumiDisplayAd.access$400(this.displayAd, this.adId, this.trackId,
				this.title, this.name, this.extra);
	}
}
