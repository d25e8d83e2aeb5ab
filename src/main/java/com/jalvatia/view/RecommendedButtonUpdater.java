/*
 * Runnable that sets the recommended button's badge count from the current AppInfo's getNewcon
 * value, or to 0 when there is no AppInfo, and then invalidates the button so it redraws.
 */
package com.jalvatia.view;

import com.jalvatia.AppInfo;
import com.jalvatia.device.Logger;

final class RecommendedButtonUpdater implements Runnable {

	private RecommendedButton recommendedButton;
	
	RecommendedButtonUpdater(RecommendedButton recommendButton){
		
		this.recommendedButton = recommendButton;
	}
	
	@Override
	public final void run() {
		AppInfo appInfo = this.recommendedButton.jalvaTia.getAppInfo();
		if (appInfo != null) {
			this.recommendedButton.badgeCount = appInfo.getNewcon();
			Logger.i("RecommendedButton", "app update count:" + this.recommendedButton.badgeCount);
		} else {
			this.recommendedButton.badgeCount = 0;
		}
		// The button is invalidated after the count is set, in both branches.
		this.recommendedButton.invalidate();
	}
}
