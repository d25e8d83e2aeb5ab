/*
 * Runnable that passes a stored failure to the event ad view's listener from the handler thread it
 * is posted to.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

final class EventAdFailureRunnable implements Runnable{

	private EventAdResponseListener eventListener;
	private final PBException error;
	
	EventAdFailureRunnable(EventAdResponseListener eventListener,PBException error){
		this.eventListener = eventListener;
		this.error = error;
	}
	@Override
	public final void run() {
		// There is no null check here because the poster queues this only when mAdListener was
		// non-null at that moment.
		eventListener.eventAdView.mAdListener.onFailedToReceiveAd(error);
	}

}
