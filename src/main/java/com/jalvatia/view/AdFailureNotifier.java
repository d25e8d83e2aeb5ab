/*
 * Runnable that reports a failed full-screen ad request to the view's listener, when one is set,
 * and then hides that view with GONE.
 */
package com.jalvatia.view;

import android.view.View;

import com.jalvatia.exception.PBException;

final class AdFailureNotifier implements Runnable {

	private final PBException error;
	private FullScreenRequestListener adView;

	AdFailureNotifier(FullScreenRequestListener adView, PBException error) {
		this.adView = adView;
		this.error = error;
	}

	@Override
	public final void run() {
		if (adView.fullScreenAdView.adListener != null) {
			adView.fullScreenAdView.adListener.onFailedToReceiveAd(error);
		}
		// The view is hidden even when no listener is set.
		adView.fullScreenAdView.setVisibility(View.GONE);
	}
}
