/*
 * Runnable that reports error code -700 to the recommended view's listener, if one is set. Unlike
 * the failure runnable, it does not hide the view.
 */
package com.jalvatia.view;

import com.jalvatia.exception.PBException;

final class RecommendedTimeoutRunnable implements Runnable {

	private RecommendedView recommendedView;
	
	RecommendedTimeoutRunnable(RecommendedView view){
		this.recommendedView = view;
	}
	
	@Override
	public final void run() {
		if (recommendedView.adListener != null)
			recommendedView.adListener.onFailedToReceiveAd(new PBException(-700));
	}
}
