/*
 * Runnable showing a long toast on the activity's application context saying the app is already
 * downloading and need not be downloaded again.
 */
package com.valneno.sdkoffer;

import android.widget.Toast;

final class DownloadInProgressToast implements Runnable {
	private QMOfsActivity activity;

	DownloadInProgressToast(QMOfsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Toast.makeText(this.activity.getApplicationContext(), "该应用已经在下载中，不需重复下载", 1)
				.show();
	}
}
