/*
 * Reads the update app name and URL stored by Qocc.parseUpdateResponse and shows the update dialog
 * on the given activity; both are "" until an update reply has been parsed.
 */
package com.valneno.sdkoffer;

final class ShowUpdateRunnable implements Runnable {

	private QMOfsActivity activity;

	ShowUpdateRunnable(QMOfsActivity activity) {
		this.activity = activity;
	}

	public final void run() {

		String appName = Qocc.updateAppName;
		String downloadUrl = Qocc.updateUrl;
		QMOfsActivity.showUpdateDialog(activity, appName, downloadUrl);
		
	}
}
