/*
 * Creates the ad banner anchored right and bottom, then initialises the plaque ad provider with
 * null as its second and third arguments.
 */
package com.zaltetec.game.gf.scene;

import android.view.Gravity;

import com.zaltetec.api.base.AdUtil;
import com.zaltetec.app.provider.AdPlaqueProvider;
import com.zaltetec.game.engine.utils.SystemUtil;

/**
 * 初始化banner广告
 *
 */
final class BannerInitRunnable implements Runnable {
	private StartAdConfigListener configListener;
	BannerInitRunnable(StartAdConfigListener configListener) {
		this.configListener = configListener;
	}
	
	@Override
	public final void run() {
		// The activity is reached back through the listener, menu runnable, loader and start
		// scene. The fourth argument is 250 scaled by SystemUtil.scaleX, for example 375 when
		// scaleX is 1.5.
		AdUtil.initAdBanner(configListener.menuRunnable.loader.startScene.activity, StartScene.BANNER_KEY , Gravity.RIGHT | Gravity.BOTTOM, (int)(250f * SystemUtil.scaleX),0);
		
		AdPlaqueProvider.GetInstance().Init(configListener.menuRunnable.loader.startScene.activity, null, null);	
	}
}
