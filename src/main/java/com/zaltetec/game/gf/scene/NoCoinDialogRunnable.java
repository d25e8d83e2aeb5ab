/*
 * Posted to the UI thread by the level listener. It shows the no-coin dialog with the chosen
 * level's required coins and a fixed 1 as the last argument.
 */
package com.zaltetec.game.gf.scene;

import com.zaltetec.game.gf.data.LevelData;
import com.zaltetec.game.gf.dialog.GameDialog;

/**
 * 弹出金币不足对话框
 */
final class NoCoinDialogRunnable implements Runnable {
	private LevelItemClickListener levelItemListener;
	private final LevelData levelData;
	NoCoinDialogRunnable(LevelItemClickListener levelItemListener, LevelData levelData) {
		this.levelItemListener = levelItemListener;
		this.levelData = levelData;
	}



	@Override
	public final void run() {
		GameDialog.showNoCoinDialog(levelItemListener.levelScene.activity, levelData.getNeedCoin(), 1);
	}
}
