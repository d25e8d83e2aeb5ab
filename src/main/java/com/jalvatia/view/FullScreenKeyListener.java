/*
 * Key listener for the full-screen ad in which Back walks the web view back through its page
 * history instead of leaving.
 */
package com.jalvatia.view;

import android.view.KeyEvent;
import android.view.View;

final class FullScreenKeyListener implements View.OnKeyListener {

	private FullScreenAdView fullScreenAdView;
	
	FullScreenKeyListener(FullScreenAdView fullScreenAdView){
		this.fullScreenAdView = fullScreenAdView;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && fullScreenAdView.webView.canGoBack()) {
			fullScreenAdView.webView.goBack();
			// Back is consumed only while history remains. Otherwise false passes it on.
			return true;
		}
		return false;
	}
	
}
