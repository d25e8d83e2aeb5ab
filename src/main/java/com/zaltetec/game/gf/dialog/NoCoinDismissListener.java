/*
 * Closes whichever no-coin dialog GameDialog currently holds, if there is one.
 */
package com.zaltetec.game.gf.dialog;

import android.view.View;

//关闭没有金币对话框
final class NoCoinDismissListener implements View.OnClickListener {
	@Override
	public final void onClick(View v){
		if(GameDialog.noCoinDialog!=null)
			GameDialog.noCoinDialog.dismiss();
	}
}
