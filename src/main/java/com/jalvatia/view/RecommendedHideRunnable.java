/*
 * Runnable that hides the recommended view, first stopping and hiding its web view and then hiding
 * its container.
 */
package com.jalvatia.view;

import android.view.View;

final class RecommendedHideRunnable implements Runnable {

	private RecommendedView recommendedView;
	
	RecommendedHideRunnable(RecommendedView adView){
		this.recommendedView = adView;
	}
	
	@Override
	public final void run() {
		// Either child may be null, so each is checked. The outer view is hidden in every case.
		if (recommendedView.webView != null) {
			recommendedView.webView.stopLoading();// stop loading html
			recommendedView.webView.setVisibility(View.GONE);
		}

		if (recommendedView.container != null) {
			recommendedView.container.setVisibility(View.GONE);
		}
		recommendedView.setVisibility(View.GONE);
	}
}
