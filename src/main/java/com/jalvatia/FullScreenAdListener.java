/*
 * Wraps a caller's AdListener for a full-screen ad view and forwards each event when a listener is
 * present. It adds two behaviours. On failure it detaches itself from the view and destroys the
 * view before reporting. A receive event that arrives later than the instance's receiveTimeout
 * after the request began is dropped.
 */
package com.jalvatia;

import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;
import com.jalvatia.view.FullScreenAdView;

final class FullScreenAdListener implements AdListener {

	private final AdListener listener;

	private final long startTime;

	private final FullScreenAdView view;

	private JalvaTia jalvaTia;

	FullScreenAdListener(JalvaTia jalvaTia, long startTime, AdListener listener,
			FullScreenAdView view) {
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
			view.setAdListener(null);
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
		// Example: startTime 0 and timeout 10000 ms; a receive at 10000 ms is forwarded, while one
		// at 10001 ms is silently ignored and no other callback replaces it.
		if (System.currentTimeMillis() - startTime <= jalvaTia.receiveTimeout) {
			if (listener != null) {
				listener.onReceiveAd();
			}
		}
	}

}
