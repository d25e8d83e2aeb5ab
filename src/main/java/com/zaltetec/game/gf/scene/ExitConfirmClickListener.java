/*
 * Exits the app from the menu's confirm button. It dismisses the notice dialog if there is one,
 * pauses music, stops the update service, finishes the activity, then kills the process and exits
 * the VM.
 */
package com.zaltetec.game.gf.scene;

import android.view.View;

import com.zaltetec.api.base.Update;
import com.zaltetec.game.gf.config.GameConfig;

/**
 * 退出应用
 * 
 */
final class ExitConfirmClickListener implements View.OnClickListener {
	private MenuScene menuScene;

	ExitConfirmClickListener(MenuScene menuScene) {
		this.menuScene = menuScene;
	}

	@Override
	public final void onClick(View v) {
		if (menuScene.noticeDialog != null) {
			menuScene.noticeDialog.dismiss();
		}

		GameConfig.pauseMusic();
		Update.closeUpdateService(menuScene.activity);
		menuScene.activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
