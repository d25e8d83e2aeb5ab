/*
 * Loads the game assets on the thread started by StartScene while updating its progress bar, then
 * posts StartMenuRunnable to the UI thread.
 */
package com.zaltetec.game.gf.scene;

import com.zaltetec.game.gf.utils.AssetUtil;

final class StartLoadRunnable implements Runnable {
	final StartScene startScene;
	StartLoadRunnable(StartScene startScene) {
		this.startScene = startScene;
	}



	@Override
	public final void run() {
		AssetUtil.load(startScene.activity,
				startScene.progressSprite);// 这里负责加载资源

		startScene.activity.runOnUiThread(new StartMenuRunnable(StartLoadRunnable.this));
	}
}
