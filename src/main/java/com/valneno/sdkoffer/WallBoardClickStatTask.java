package com.valneno.sdkoffer;

final class WallBoardClickStatTask implements Runnable {
	private QMOfsActivity.WallBoardJavaScriptInterface wallBoardInterface;

	WallBoardClickStatTask(QMOfsActivity.WallBoardJavaScriptInterface wallBoardInterface) {
		this.wallBoardInterface = wallBoardInterface;
	}

	public final void run() {
		String urlParams = Qocc.getURLParams();

		String statString = new StringBuilder(String.valueOf(urlParams)).append("&").append("ad_id=")
				.append(this.wallBoardInterface.adId).append("&")
				.append("track_id=")
				.append(this.wallBoardInterface.trackId).toString();
		new OfferUrlConnector()
				.connectToURL(
						"http://exp.adnet.example/api/sdk/wallboard/stat/clicked?",
						statString);
	}
}
