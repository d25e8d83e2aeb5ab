/*
 * Runs on the recommended view's handler and sorts the response three ways. Empty or null text
 * fails with -500. The exact text "ad close" fails with -600. Anything else is reported as
 * received and shown as HTML.
 */
package com.jalvatia.view;

import android.text.TextUtils;

import com.jalvatia.exception.PBException;

final class RecommendedResponseRunnable implements Runnable {
	private final String responseText;
	private RecommendedResponseListener responseListener;

	RecommendedResponseRunnable(RecommendedResponseListener listener, String responseText) {
		this.responseListener = listener;
		this.responseText = responseText;
	}

	@Override
	public final void run() {
		// isEmpty treats null as empty, so a null body also takes this branch.
		if (TextUtils.isEmpty(responseText)) {
			if (responseListener.recommendedView.adListener != null) {
				responseListener.recommendedView.adListener.onFailedToReceiveAd(new PBException(-500));
			}
			RecommendedView.hide(responseListener.recommendedView);
		} else if(responseText.equals("ad close")){
			if (responseListener.recommendedView.adListener != null) {
				responseListener.recommendedView.adListener.onFailedToReceiveAd(
						new PBException(-600));
			}
			RecommendedView.hide(responseListener.recommendedView);
		} else {
			// onReceiveAd fires before showHtml is called.
			if (responseListener.recommendedView.adListener != null) {
				responseListener.recommendedView.adListener.onReceiveAd();
			}
			RecommendedView.showHtml(responseListener.recommendedView, responseText);
		}
	}
}
