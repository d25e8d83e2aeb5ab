/*
 * Leaves a game from the exit dialog. It dismisses the dialog, ends the game, submits the score,
 * switches to scene 0, then clears the table of the scene just left.
 */
package com.zaltetec.game.gf.scene;

import android.view.View;

import com.zaltetec.game.gf.config.GameConfig;

final class GameOverClickListener implements View.OnClickListener {
	private GameScene gameScene;
	GameOverClickListener(GameScene gameScene) {
		this.gameScene = gameScene;
	}



	@Override
	public final void onClick(View v) {
		if (gameScene.exitDialog!=null) {
			gameScene.exitDialog.dismiss();
		}
		
		gameScene.endGame();
		
		GameConfig.submitScore();
		
		gameScene.activity.runScene(0);
		GameScene.clearTable(gameScene);
	}
}
