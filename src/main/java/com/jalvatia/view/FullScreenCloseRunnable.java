/*
 * Runnable that rebuilds the full-screen ad's layout through FullScreenAdView.buildAdLayout when
 * it is run.
 */
package com.jalvatia.view;

final class FullScreenCloseRunnable implements Runnable{

	private FullScreenAdView fullScreenAdView;
	
	FullScreenCloseRunnable(FullScreenAdView fullScreenAdView){
		this.fullScreenAdView = fullScreenAdView;
	}
	
	@Override
	public final void run() {
		FullScreenAdView.buildAdLayout(fullScreenAdView);
	}
}
