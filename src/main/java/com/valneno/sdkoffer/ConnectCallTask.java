/*
 * Sends the connect request with ConnectConfig.getURLParams() and logs success when any non-null
 * reply arrives. The reply's content is never examined, and a failure makes no log entry.
 */
package com.valneno.sdkoffer;

final class ConnectCallTask implements Runnable {
	private ConnectConfig connectCore;

	ConnectCallTask(ConnectConfig connectCore) {
		this.connectCore = connectCore;
	}

	public final void run() {
		BannerLog.i("QuMiConnectCore", "starting connect call...");
		String recv = HttpConnector.connectToURL(
				"http://apt.adnet.example/api/sdk/connect?", ConnectConfig.getURLParams());
		if (recv != null)
			BannerLog.i("QuMiConnectCore", "Successfully connected to adnet.");
	}
}
