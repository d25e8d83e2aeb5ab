/*
 * Connects the game framework's callbacks to app services: feedback opens the Umeng feedback
 * screen with its back button shown, and the offer wall opens only when the offer switch is on.
 */
package com.zaltetec.game.goldenflower;

import android.app.Activity;
import android.content.Context;

import com.zaltetec.api.base.AdUtil;
import com.zaltetec.game.gf.config.GameListener;
import com.umeng.fb.UMFeedbackService;

final class GameEventListener implements GameListener {
	private GoldenFlowerActivity activity;

	GameEventListener(GoldenFlowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void init(Activity currentActivity) {

	}

	@Override
	public void openFeedback(Context context) {
		UMFeedbackService.setGoBackButtonVisible();
		UMFeedbackService.openUmengFeedbackSDK(context);
	}

	@Override
	public void openOffer(Activity currentActivity) {
		// The switch is read from the stored activity's context, but the offers are shown on
		// whichever activity is passed in.
		if (AdUtil.isOfferOn(activity.context)) {
			AdUtil.showOffers(currentActivity);
		}
	}

}
