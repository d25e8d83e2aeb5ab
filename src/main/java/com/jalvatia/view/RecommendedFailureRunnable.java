/*
 * Runnable posted by the recommended response listener that passes an error to the view's
 * listener, if one is set, and then hides the recommended view.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

final class RecommendedFailureRunnable implements Runnable {
	private final PBException error;
	private RecommendedResponseListener responseListener;

	RecommendedFailureRunnable(RecommendedResponseListener listener, PBException error) {
		this.responseListener = listener;
		this.error = error;
	}

	@Override
	public final void run() {
		if (responseListener.recommendedView.adListener != null) {
			responseListener.recommendedView.adListener.onFailedToReceiveAd(error);
		}

		// The view is hidden whether or not a listener exists.
		RecommendedView.hide(responseListener.recommendedView);
	}
}
