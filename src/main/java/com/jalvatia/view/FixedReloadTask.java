/*
 * With request true, loads a new banner unless the view is stopped. With false, removes the ad
 * views and marks the view as not showing.
 */
package com.jalvatia.view;

import com.jalvatia.request.FixedAdRequest;

/** 展示间隔结束：重新请求，或收起广告 */
final class FixedReloadTask implements Runnable {
	private FixedAdView view;
	private boolean request;

	FixedReloadTask(FixedAdView view, boolean request) {
		this.view = view;
		this.request = request;
	}

	@Override
	public void run() {
		if (request) {
			if (!view.mStopped) {
				view.loadAd(new FixedAdRequest(view.mContext));
			}
		} else {
			view.removeAllViews();
			view.mShowing = false;
		}
	}
}
