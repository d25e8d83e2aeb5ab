/*
 * On a finished tap (the up event), shows the offer dialog for the menu scene's activity; the
 * sprite and the event are ignored.
 */
package com.zaltetec.game.gf.scene;

import android.view.MotionEvent;

import com.zaltetec.game.engine.sprite.Sprite;
import com.zaltetec.game.engine.sprite.SpriteClickListener.UpClickListener;
import com.zaltetec.game.gf.dialog.GameDialog;

/**
 * 积分墙广告
 */
final class OfferClickListener implements UpClickListener {
	private MenuScene menuScene;
	OfferClickListener(MenuScene menuScene) {
		this.menuScene = menuScene;
	}
	
	@Override
	public final void onUpClick(Sprite sprite , MotionEvent event) {
		GameDialog.showOfferDialog(menuScene.activity);
	}
}
