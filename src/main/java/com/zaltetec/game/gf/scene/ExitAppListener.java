/*
 * On the exit button, dismisses the dialog, pauses music, closes the update service and finishes
 * the activity, then ends the process outright.
 */
package com.zaltetec.game.gf.scene;

import android.content.DialogInterface;

import com.zaltetec.api.base.Listener.ExitLeftListener;
import com.zaltetec.api.base.Update;
import com.zaltetec.game.gf.config.GameConfig;

/**
 * 退出应用(推荐对话框的退出按钮)
 */
final class ExitAppListener implements ExitLeftListener {
	private MenuScene menuScene;

	ExitAppListener(MenuScene menuScene) {
		this.menuScene = menuScene;
	}

	@Override
	public final void onClick(DialogInterface dialog) {
		dialog.dismiss();
		GameConfig.pauseMusic();
		Update.closeUpdateService(menuScene.activity);
		menuScene.activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
