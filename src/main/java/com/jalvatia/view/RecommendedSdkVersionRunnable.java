/*
 * Reports error -700 to the button's listener. It calls adListener without a null check, so it may
 * only be posted when a listener is set.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

/** 系统版本过低 */
final class RecommendedSdkVersionRunnable implements Runnable {
	private RecommendedButton button;

	RecommendedSdkVersionRunnable(RecommendedButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.adListener.onFailedToReceiveAd(new PBException(-700));
	}
}
