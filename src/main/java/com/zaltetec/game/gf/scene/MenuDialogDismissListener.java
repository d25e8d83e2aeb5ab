/*
 * Closes the menu scene's notice dialog when clicked, and does nothing if that dialog is null.
 */
package com.zaltetec.game.gf.scene;

import android.view.View;

final class MenuDialogDismissListener implements View.OnClickListener {
	private MenuScene menuScene;
	MenuDialogDismissListener(MenuScene menuScene) {
		this.menuScene = menuScene;
	}



	@Override
	public final void onClick(View v) {
		if (menuScene.noticeDialog!=null) {
			menuScene.noticeDialog.dismiss();
		}
	}
}
