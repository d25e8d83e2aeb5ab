/*
 * On the main thread, notifies any listener first. It then shows the response as a web ad when
 * getOtherSDKs is 0, and through AdMob for any other value.
 */
package com.jalvatia.view;

import com.jalvatia.config.AdResponse;

/** 收到广告后在主线程显示 */
final class FixedShowTask implements Runnable {
	private FixedAdView view;
	private AdResponse response;

	FixedShowTask(FixedAdView view, AdResponse response) {
		this.view = view;
		this.response = response;
	}

	@Override
	public void run() {
		if (view.mAdListener != null) {
			view.mAdListener.onReceiveAd();
		}
		if (response.getOtherSDKs() == 0) {
			FixedAdView.showWebAd(view, response);
		} else {
			FixedAdView.showAdMob(view, response);
		}
	}
}
