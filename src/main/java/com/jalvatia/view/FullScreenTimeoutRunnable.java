/*
 * Runnable that reports error code -700 to the full-screen ad's listener. adListener must be set
 * when it runs.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

final class FullScreenTimeoutRunnable implements Runnable {

	private FullScreenAdView fullScreenAdView;
	
	FullScreenTimeoutRunnable(FullScreenAdView fullScreenAd){
		this.fullScreenAdView = fullScreenAd;
	}
	
	@Override
	public final void run() {
		fullScreenAdView.adListener.onFailedToReceiveAd(new PBException(-700));
	}
}
