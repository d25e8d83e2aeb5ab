/*
 * Posted after the display interval: it dismisses the event ad view, then clears it through the
 * view's static helper.
 */
package com.jalvatia.view;

/** 展示间隔到时收起事件广告 */
final class EventAdHideTask implements Runnable {
	private EventAdView view;

	EventAdHideTask(EventAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.dismiss();
		EventAdView.clearAdMobView(view);
	}
}
