package com.valneno.sdkoffer;

final class ConnectCallTask implements Runnable {
	private BCC connectCore;

	ConnectCallTask(BCC connectCore) {
		this.connectCore = connectCore;
	}

	public final void run() {
		QL.i("QuMiConnectCore", "starting connect call...");
		String recv = BDS.connectToURL(
				"http://apt.adnet.example/api/sdk/connect?", BCC.getURLParams());
		if (recv != null)
			QL.i("QuMiConnectCore", "Successfully connected to adnet.");
	}
}
