/*
 * On each timer tick, refreshes the scene timer and has the first player update its coins with 0.
 * When the countdown reaches 0, it ends the countdown before calling playController.
 */
package com.zaltetec.game.gf.scene;

import java.util.TimerTask;

/**
 * 游戏计时器
 */
final class GameTimerTask extends TimerTask {
	private GameScene gameScene;

	GameTimerTask(GameScene gameScene) {
		this.gameScene = gameScene;
	}

	@Override
	public final void run() {
		GameScene.refreshTimer(gameScene);

		if (gameScene.players != null && gameScene.players.length > 0) {
			// 这里会处理金币
			gameScene.players[0].updateCoin(0);
		}

		if (gameScene.countdown == 0) {
			GameScene.onCountdownEnd(gameScene);
			// 倒计时结束
			//检查当前操作的玩家
			gameScene.playController();
		}
	}
}
