/*
 * Pauses the banner's timers when the screen turns off. Resumes them when the user unlocks, or
 * when the screen turns on with no lock in place.
 */
package com.jalvatia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 锁屏时暂停计时，解锁后恢复 */
final class FixedScreenReceiver extends BroadcastReceiver {
	private FixedAdView view;

	FixedScreenReceiver(FixedAdView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// SCREEN_ON alone does not resume the timers while the screen is still locked.
		// USER_PRESENT arrives after unlock and covers that case.
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			view.pauseTimers();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)
				|| (Intent.ACTION_SCREEN_ON.equals(action) && !FixedAdView.isScreenLocked(view))) {
			view.resumeTimers();
		}
	}
}
