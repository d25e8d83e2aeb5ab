/*
 * Runs once on RomConfigSourceFast's refreshTimer, turning off the global refresh flag and then
 * cancelling that same timer.
 */
package com.adsmogo.controller.adsmogoconfigsource.fast;

import com.adsmogo.util.AdsMogoUtil;

import java.util.TimerTask;

/**
 * cancel refreshtimer
 */
final class CancelTimerTask extends TimerTask {
	private RomConfigSourceFast parent;

	CancelTimerTask(RomConfigSourceFast romConfigSourceFast) {
		this.parent = romConfigSourceFast;
	}

	@Override
	public final void run() {
		AdsMogoUtil.refreshEnabled = false;
		parent.refreshTimer.cancel();
	}
}
