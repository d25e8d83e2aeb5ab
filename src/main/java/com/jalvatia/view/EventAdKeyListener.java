/*
 * Key listener for the event ad view in which Back steps the embedded web view back through its
 * history while it can.
 */
package com.jalvatia.view;

import android.view.KeyEvent;
import android.view.View;

final class EventAdKeyListener implements View.OnKeyListener {
	
	private EventAdView eventAdView;
	
	EventAdKeyListener(EventAdView eventAdView){
		this.eventAdView = eventAdView;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && eventAdView.mWebView.canGoBack()) {
			eventAdView.mWebView.goBack();
			// Returning true consumes Back. When the history is empty, false lets the key reach
			// other handlers.
			return true;
		}
		return false;
	}
}
