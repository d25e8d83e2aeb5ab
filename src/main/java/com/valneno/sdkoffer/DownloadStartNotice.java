/*
 * Runnable showing a long toast on the download's context saying the app download has started.
 */
package com.valneno.sdkoffer;

import android.widget.Toast;

final class DownloadStartNotice implements Runnable {
	private AppDownloadThread download;

	DownloadStartNotice(AppDownloadThread dl) {
		this.download = dl;
	}

	public final void run() {
		Toast.makeText(this.download.context, "应用已经开始下载", 1).show();
	}
}
