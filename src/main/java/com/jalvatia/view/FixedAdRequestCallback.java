/*
 * Handles the result of a banner request. Success casts the parsed response and displays it.
 * Failure clears the cache, posts the error to any listener on the view's handler, and schedules
 * the next request after the display interval.
 */
package com.jalvatia.view;

import com.jalvatia.config.AdResponse;
import com.jalvatia.config.Response;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.ParsedResponseListener;

/** 广告条请求的结果 */
final class FixedAdRequestCallback implements ParsedResponseListener {
	private FixedAdView view;

	FixedAdRequestCallback(FixedAdView view) {
		this.view = view;
	}

	@Override
	public void onReturnSuccess(Response response) {
		// Throws ClassCastException if the response is not an AdResponse.
		FixedAdView.displayAd(view, (AdResponse) response);
	}

	@Override
	public void onReturnFailed(final PBException error) {
		FixedAdView.clearCache();
		if (view.mAdListener != null) {
			view.mHandler.post(new Runnable() {
				public void run() {
					view.mAdListener.onFailedToReceiveAd(error);
				}
			});
		}
		// Runs even without a listener, so a failed request is still retried.
		FixedAdView.scheduleRequest(view, view.mDisplayInterval);
	}
}
