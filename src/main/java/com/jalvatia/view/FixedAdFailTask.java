/*
 * Reports error -700 to the banner's listener. It calls mAdListener without a null check, so it
 * may only be posted when a listener is set.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

/** 系统版本过低 */
final class FixedAdFailTask implements Runnable {
	private FixedAdView view;

	FixedAdFailTask(FixedAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.mAdListener.onFailedToReceiveAd(new PBException(-700));
	}
}
