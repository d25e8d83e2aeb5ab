/*
 * Button callback for the download dialog that only logs under the ad's logTag that the user
 * cancelled; it starts nothing.
 */
package com.valneno.sdkoffer;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
	private QumiDisplayAd displayAd;

	CancelDownloadListener(QumiDisplayAd displayAd) {
		this.displayAd = displayAd;
	}

	public final void onClick(DialogInterface dialog, int which) {
		BannerLog.i(this.displayAd.logTag, "用户取消下载");
	}
}
