/*
 * Receives the ad configuration requested by StartMenuRunnable. It stores the configuration in
 * AdUtil, copies the recommend flag into GameConfig, and posts the banner setup to the UI thread.
 */
package com.zaltetec.game.gf.scene;

import com.zaltetec.api.base.AdUtil;
import com.zaltetec.api.base.Listener.AdConfigListener;
import com.zaltetec.api.base.data.ConfigData;
import com.zaltetec.game.gf.config.GameConfig;

final class StartAdConfigListener implements AdConfigListener{
	/**
	 * Package-visible so that BannerInitRunnable can walk back through it to the activity.
	 */
	final StartMenuRunnable menuRunnable;
	StartAdConfigListener(StartMenuRunnable startMenuRunnable) {
		this.menuRunnable = startMenuRunnable;
	}

	

	@Override
	public final void onGetConfig(ConfigData configData) {
		// 广告配置处理
		AdUtil.setConfigData(configData);
		
		//推荐游戏配置
		GameConfig.gRecommand = AdUtil.isRecommandOn();
		menuRunnable.loader.startScene.activity.runOnUiThread(new BannerInitRunnable(StartAdConfigListener.this));
	}
}
