/*
 * Runnable that shows a short toast on the activity's application context saying the app is
 * already installed.
 */
package com.valneno.sdkoffer;

import android.widget.Toast;

final class AlreadyInstalledToast implements Runnable {
	private QMOfsActivity activity;

	AlreadyInstalledToast(QMOfsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Toast.makeText(this.activity.getApplicationContext(), "该应用已经安装过", 0)
				.show();
	}
}
