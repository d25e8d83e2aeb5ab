/*
 * When the AdMob ad arrives, marks the view as showing, notifies any listener of arrival and
 * presentation, and schedules an EventAdHideTask on the view's handler.
 */
package com.jalvatia.view;

import com.google.ads.AdListener;
import com.google.ads.AdView;

/** AdMob事件广告到达：通知监听器，到时收起 */
final class EventAdMobListener implements AdListener {
	private EventAdView view;
	/**
	 * Display time in seconds.
	 */
	private int interval;

	EventAdMobListener(EventAdView view, int interval) {
		this.view = view;
		this.interval = interval;
	}

	@Override
	public void onReceiveAd(AdView ad) {
		view.mShowing = true;
		if (view.mAdListener != null) {
			view.mAdListener.onReceiveAd();
			view.mAdListener.onPresentScreen();
		}
		view.mHideRunnable = new EventAdHideTask(view);
		int delay = interval * 1000;
		// A negative interval, or a product that overflows int, gives a negative delay, and the
		// hide is then pushed back to Integer.MAX_VALUE ms. For example, 3000000 times 1000 wraps
		// to -1294967296.
		view.mHandler.postDelayed(view.mHideRunnable, delay < 0 ? Integer.MAX_VALUE : delay);
	}
}
