/*
 * Forwards a finished tap (the up event) on its sprite to MenuScene.enterLevel; the sprite and the
 * event are not used.
 */
package com.zaltetec.game.gf.scene;

import android.view.MotionEvent;

import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.sprite.SpriteClickListener.UpClickListener;

/**
 * 进入游戏
 */
final class EnterLevelClickListener implements UpClickListener {
	private MenuScene menuScene;
	EnterLevelClickListener(MenuScene menuScene) {
		this.menuScene = menuScene;
	}

	@Override
	public final void onUpClick(Sprite sprite , MotionEvent event) {
		menuScene.enterLevel();
	}
}
