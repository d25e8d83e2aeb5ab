/*
 * Closes the game scene's exit dialog when clicked, and does nothing if that dialog was never
 * created.
 */
package com.zaltetec.game.gf.scene;

import android.view.View;

final class GameDialogDismissListener implements View.OnClickListener {
	private GameScene gameScene;
	GameDialogDismissListener(GameScene gameScene) {
		this.gameScene = gameScene;
	}



	@Override
	public final void onClick(View v) {
		if (gameScene.exitDialog!=null) {
			gameScene.exitDialog.dismiss();
		}
	}
}
