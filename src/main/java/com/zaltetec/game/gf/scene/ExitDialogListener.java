/*
 * Handles the right button of the exit dialog by dismissing the dialog it receives, and does
 * nothing else.
 */
package com.zaltetec.game.gf.scene;

import android.content.DialogInterface;

import com.zaltetec.api.base.Listener.ExitRightListener;

final class ExitDialogListener implements ExitRightListener{
	private MenuScene menuScene;
	ExitDialogListener(MenuScene menuScene) {
		this.menuScene = menuScene;
	}
	
	@Override
	public final void onClick(DialogInterface dialog) {
		dialog.dismiss();
		
	}
}
