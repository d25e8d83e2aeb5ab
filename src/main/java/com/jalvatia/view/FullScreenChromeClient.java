/*
 * Chrome client for the full-screen ad's web view that copies page-load progress into the hosting
 * Activity's progress indicator, but only when the view's context is an Activity.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FullScreenChromeClient extends WebChromeClient {

	private FullScreenAdView fullScreenAdView;
	
	FullScreenChromeClient(FullScreenAdView fullScreenAdView){
		this.fullScreenAdView = fullScreenAdView;
	}
	
	@Override
	public final boolean onConsoleMessage(ConsoleMessage cm) {
		return super.onConsoleMessage(cm);
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// WebView reports 0–100 and setProgress takes 0–10000, so 45 becomes 4500.
		if (fullScreenAdView.context instanceof Activity)
			((Activity) fullScreenAdView.context).setProgress(newProgress * 100);
	}
	
}
