/*
 * Sends every link in the event ad to an external viewer through openLink. openLink always returns
 * true, so the WebView never loads the URL itself.
 */
package com.jalvatia.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 事件广告里的链接用浏览器打开 */
final class EventAdWebViewClient extends WebViewClient {
	private EventAdView view;

	EventAdWebViewClient(EventAdView view) {
		this.view = view;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		return FixedPrimaryWebViewClient.openLink(view.mContext, url);
	}
}
