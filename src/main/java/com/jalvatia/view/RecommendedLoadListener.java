/*
 * Forwards the recommendation wall's callbacks to the button's own listener. Failure and dismissal
 * re-enable the button; arrival and presentation do not. Arrival is forwarded only within
 * button.timeout milliseconds of startTime.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;

/** 推荐墙的结果转给按钮的监听器，结束时按钮恢复可点 */
final class RecommendedLoadListener implements AdListener {
	private RecommendedButton button;
	private long startTime;

	RecommendedLoadListener(RecommendedButton button, long startTime) {
		this.button = button;
		this.startTime = startTime;
	}

	@Override
	public void onReceiveAd() {
		// With startTime 1000 and timeout 5000, an arrival at 6000 is forwarded, while one at 6001
		// is dropped silently.
		if (System.currentTimeMillis() - startTime <= button.timeout && button.adListener != null) {
			button.adListener.onReceiveAd();
		}
	}

	@Override
	public void onFailedToReceiveAd(PBException error) {
		button.setEnabled(true);
		if (button.adListener != null) {
			button.adListener.onFailedToReceiveAd(error);
		}
	}

	@Override
	public void onPresentScreen() {
		if (button.adListener != null) {
			button.adListener.onPresentScreen();
		}
	}

	@Override
	public void onDismissScreen() {
		button.setEnabled(true);
		if (button.adListener != null) {
			button.adListener.onDismissScreen();
		}
	}
}
