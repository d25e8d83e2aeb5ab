/*
 * WebView client for one of the banner's two WebViews: index 1 here, and 2 in the subclass. When a
 * page finishes, it puts that WebView on screen only if it is the view's active index and the view
 * is not stopped. Links open outside the WebView through openLink, which the event ad also uses.
 */
package com.jalvatia.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 第一个WebView加载完成后替换当前显示的广告 */
class FixedPrimaryWebViewClient extends WebViewClient {
	private FixedAdView view;
	private int webViewIndex;

	FixedPrimaryWebViewClient(FixedAdView view) {
		this(view, 1);
	}

	FixedPrimaryWebViewClient(FixedAdView view, int webViewIndex) {
		this.view = view;
		this.webViewIndex = webViewIndex;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		// A page that finishes in the inactive WebView, or after stop, leaves the current ad on
		// screen.
		if (view.mActiveWebView == webViewIndex && !view.mStopped) {
			view.removeAllViews();
			view.addView(webView);
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		return openLink(view.mContext, url);
	}

	/** 广告里的链接用浏览器打开 */
	static boolean openLink(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK is needed because the context need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// When no app can handle the URL the exception is swallowed. True is still returned, so
		// the WebView never navigates.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
		return true;
	}
}
