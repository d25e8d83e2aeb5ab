/*
 * Wraps a caller's AdListener for a recommended-ad view and passes dismiss and present events
 * through unchanged. On failure it destroys the view before reporting, but unlike the full-screen
 * wrapper it leaves the view's listener set. A receive event later than receiveTimeout after
 * startTime is dropped.
 */
package com.jalvatia;

import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;
import com.jalvatia.view.RecommendedView;

final class RecommendedAdListener implements AdListener {

	private final AdListener listener;

	private final long startTime;

	private final RecommendedView view;

	private JalvaTia jalvaTia;

	RecommendedAdListener(JalvaTia jalvaTia, long startTime, AdListener listener,
			RecommendedView view) {
		this.jalvaTia = jalvaTia;
		this.startTime = startTime;
		this.listener = listener;
		this.view = view;
	}

	@Override
	public final void onDismissScreen() {
		if (listener != null) {
			listener.onDismissScreen();
		}
	}

	@Override
	public final void onFailedToReceiveAd(PBException error) {
		if (view != null) {
			view.destroy();
		}
		if (listener != null) {
			listener.onFailedToReceiveAd(error);
		}
	}

	@Override
	public final void onPresentScreen() {
		if (listener != null) {
			listener.onPresentScreen();
		}
	}

	@Override
	public final void onReceiveAd() {
		// Example: with the default 10000 ms timeout, an ad that becomes ready after 12 s produces
		// no callback at all, neither success nor failure.
		if (System.currentTimeMillis() - startTime <= jalvaTia.receiveTimeout) {
			if (listener != null) {
				listener.onReceiveAd();
			}
		}
	}

}
