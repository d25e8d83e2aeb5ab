/*
 * Receives parsed responses for the event ad view. A success carrying an AdResponse is displayed.
 * A failure either falls back to the shared cached response or clears the cache and posts a
 * failure callback.
 */
package com.jalvatia.view;

import com.jalvatia.config.AdResponse;
import com.jalvatia.config.Response;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.ParsedResponseListener;

final class EventAdResponseListener implements ParsedResponseListener{

	final EventAdView eventAdView;

	EventAdResponseListener(EventAdView eventAdView){
		this.eventAdView = eventAdView;
	}
	
	@Override
	public final void onReturnFailed(PBException exception) {
		
		// Only error code 113 may reuse the cache. Any other code, or 113 with nothing cached,
		// clears the cache.
		if(exception.getErrorCode() == 113){
			if(EventAdView.cachedResponse!=null){
				EventAdView.displayAd(eventAdView, EventAdView.cachedResponse);
				return;
			}
		}
		
		EventAdView.clearCache();
		if ( eventAdView.mAdListener != null ) {
			eventAdView.mHandler.post(new EventAdFailureRunnable(this, exception));
		}
	}
	
	@Override
	public final void onReturnSuccess(Response response) {
		// Responses of any other type are dropped without a callback.
		if (response instanceof AdResponse) {
			AdResponse adResponse = (AdResponse) response;
			EventAdView.displayAd(eventAdView, adResponse);
		}
	}
	
}
