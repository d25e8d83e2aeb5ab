/*
 * Calls the connect endpoint with Qocc.getURLParams(). When Qocc.parseUpdateResponse accepts the
 * reply and Qocc.versionUpdate is set, it starts an AppDownloadThread for Qocc.updateUrl under the
 * host app's own package name. A null reply only logs.
 */
package com.valneno.sdkoffer;

import android.os.Looper;
import android.util.Log;

final class ConnectUpdateTask implements Runnable {
	private QmOs qmOs;

	ConnectUpdateTask(QmOs qmOs) {
		this.qmOs = qmOs;
	}

	public final void run() {
		String urlParams = Qocc.getURLParams();
		String responseString = new OfferUrlConnector().connectToURL(
				"http://exp.adnet.example/api/sdk/connect?", urlParams);
		if (responseString != null) {
			if (Qocc.parseUpdateResponse(responseString) && Qocc.versionUpdate) {
				// Prepares a looper on this worker thread before AppDownloadThread is created;
				// prepare throws if the thread already has one, so this must run on a fresh
				// thread.
				Looper.prepare();
				new AppDownloadThread(QmOs.appContext, Qocc.updateUrl, 0, Qocc.updateAppName,
						QmOs.appContext.getPackageName(), "").start();
			}
		} else
			Log.i("adnet update", "连接adnet更新服务器失败.");
	}
}
