/*
 * When an AdMob banner arrives, this listener only hands the view to FixedAdView.markShowing and
 * does not notify the view's listener itself.
 */
package com.jalvatia.view;

import com.google.ads.AdListener;
import com.google.ads.AdView;

/** AdMob广告到达后标记为显示中 */
final class FixedAdMobListener implements AdListener {
	private FixedAdView view;

	FixedAdMobListener(FixedAdView view) {
		this.view = view;
	}

	@Override
	public void onReceiveAd(AdView ad) {
		FixedAdView.markShowing(view);
	}
}
