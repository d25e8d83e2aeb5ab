/*
 * Forwards a finished tap (the up event) on its sprite to MenuScene.showSetting; the sprite and
 * the event are not used.
 */
package com.zaltetec.game.gf.scene;

import android.view.MotionEvent;

import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.sprite.SpriteClickListener.UpClickListener;

/**
 * 设置
 */
final class SettingClickListener implements UpClickListener {
	private MenuScene menuScene;
	SettingClickListener(MenuScene menuScene) {
		this.menuScene = menuScene;
	}

	@Override
	public final void onUpClick(Sprite sprite , MotionEvent event) {
		menuScene.showSetting();
	}
}
