/*
 * When the delay ends, requests a new banner only if the view is neither stopped nor on a locked
 * screen. Otherwise it does nothing and schedules nothing further.
 */
package com.jalvatia.view;

import com.jalvatia.request.FixedAdRequest;

/** 请求间隔到时重新请求广告 */
final class FixedRefreshTask implements Runnable {
	private FixedAdView view;

	FixedRefreshTask(FixedAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (!view.mStopped && !FixedAdView.isScreenLocked(view)) {
			view.loadAd(new FixedAdRequest(view.mContext));
		}
	}
}
