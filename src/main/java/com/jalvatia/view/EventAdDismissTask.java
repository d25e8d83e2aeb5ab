/*
 * Tells the view's listener that an ad arrived. It calls mAdListener without a null check, so it
 * may only be posted when a listener is set.
 */
package com.jalvatia.view;

/** 网页广告显示前通知监听器广告已到达 */
final class EventAdDismissTask implements Runnable {
	private EventAdView view;

	EventAdDismissTask(EventAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.mAdListener.onReceiveAd();
	}
}
