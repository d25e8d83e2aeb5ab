package com.jalvatia.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			view.mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
		return true;
	}
}
