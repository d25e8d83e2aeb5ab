/*
 * Reacts to a touch down on a level tile. For an open level, it stores the level as the global
 * level data, initialises the players, and puts a new GameScene in place of the level scene. For a
 * closed level, it shows the no-coin dialog on the UI thread.
 */
package com.zaltetec.game.gf.scene;

import android.view.MotionEvent;

import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.sprite.SpriteClickListener.DownClickListener;
import com.zaltetec.game.gf.config.GameConfig;
import com.zaltetec.game.gf.data.LevelData;
import com.zaltetec.game.gf.elements.LevelItemSprite;

final class LevelItemClickListener implements DownClickListener {
	/**
	 * Package-visible so that NoCoinDialogRunnable can reach the scene's activity.
	 */
	final LevelScene levelScene;
	LevelItemClickListener(LevelScene levelScene) {
		this.levelScene = levelScene;
	}



	@Override
	public final void onDownClick(Sprite sprite, MotionEvent event) {
		// 进入游戏
		LevelData levelData = ((LevelItemSprite) sprite).getLevelData();

		if (((LevelItemSprite) sprite).isOpen()) {
			GameConfig.gGameLevelData = levelData;
			GameConfig.initPlayers(levelScene.activity);
			levelScene.activity.setScene(new GameScene(levelScene.activity));
		} else  {
			levelScene.activity.runOnUiThread(new NoCoinDialogRunnable(LevelItemClickListener.this, levelData));
		}
	}
}
