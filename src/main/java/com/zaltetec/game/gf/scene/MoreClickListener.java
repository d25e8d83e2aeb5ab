/*
 * Forwards a finished tap (the up event) on its sprite to MenuScene.showMore; the sprite and the
 * event are not used.
 */
package com.zaltetec.game.gf.scene;

import android.view.MotionEvent;

import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.sprite.SpriteClickListener.UpClickListener;

/**
 * 更多游戏
 */
final class MoreClickListener implements UpClickListener {
	private MenuScene menuScene;
	MoreClickListener(MenuScene menuScene) {
		this.menuScene = menuScene;
	}

	@Override
	public final void onUpClick(Sprite sprite , MotionEvent event) {
		menuScene.showMore();
	}
}
