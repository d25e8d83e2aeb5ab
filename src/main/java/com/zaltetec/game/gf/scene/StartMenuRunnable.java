/*
 * Runs on the UI thread after loading. It initialises the global listener when one is set, starts
 * the background music, puts MenuScene in place of the loading scene, and then requests the ad
 * configuration, whose reply goes to StartAdConfigListener.
 */
package com.zaltetec.game.gf.scene;

import com.zaltetec.api.base.AdConfig;
import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.utils.ToolUtil;

final class StartMenuRunnable implements Runnable {
	final StartLoadRunnable loader;
	StartMenuRunnable(StartLoadRunnable startLoadRunnable) {
		this.loader = startLoadRunnable;
	}



	@Override
	public final void run() {
		if (GameConfig.gListener!=null) {
			GameConfig.gListener.init(loader.startScene.activity);
		}
				
		ToolUtil.playBackgroundMusic(loader.startScene.activity);
				
		loader.startScene.activity.setScene(new MenuScene(loader.startScene.activity));
		
		new AdConfig(loader.startScene.activity , new StartAdConfigListener(StartMenuRunnable.this));
	}
}
