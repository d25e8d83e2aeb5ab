/*
 * Key listener that destroys the inner ad view on Back and consumes the key. All other keys pass
 * through.
 */
package com.jalvatia.view;

import android.view.KeyEvent;
import android.view.View;

final class InnerAdKeyListener implements View.OnKeyListener{

	private InnerAdView innerAdView;
	
	InnerAdKeyListener(InnerAdView adView){
		this.innerAdView = adView;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			innerAdView.destroy();
			return true;
		}	
		return false;
	}

}
