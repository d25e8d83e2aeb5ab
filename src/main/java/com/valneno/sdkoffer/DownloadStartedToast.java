/*
 * Runnable showing a long toast on the activity's application context saying the app download has
 * started.
 */
package com.valneno.sdkoffer;

import android.widget.Toast;

final class DownloadStartedToast implements Runnable {
	private QMOfsActivity activity;

	DownloadStartedToast(QMOfsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Toast.makeText(this.activity.getApplicationContext(), "应用已经开始下载", 1)
				.show();
	}
}
