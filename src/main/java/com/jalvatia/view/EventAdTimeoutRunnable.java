/*
 * Runnable that reports a failure with error code -700 to the event ad view's listener.
 * mAdListener must be non-null when it runs.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

final class EventAdTimeoutRunnable implements Runnable {
	private EventAdView eventAdView;
	EventAdTimeoutRunnable(EventAdView eventAdView){
		this.eventAdView = eventAdView;
	}
	
	@Override
	public final void run() {
		eventAdView.mAdListener.onFailedToReceiveAd(new PBException(-700));
	}
	
}
