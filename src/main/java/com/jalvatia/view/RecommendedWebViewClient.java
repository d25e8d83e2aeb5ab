/*
 * Web view client for the recommended view. Any load error or a close link destroys the view, an
 * .apk link starts a download, and every other link opens in an external browser, so the web view
 * never navigates itself.
 */
package com.jalvatia.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvatia.monitor.DownloadManager;

final class RecommendedWebViewClient extends WebViewClient {

	private RecommendedView recommendedView;
	
	RecommendedWebViewClient(RecommendedView recommendedView){
		this.recommendedView = recommendedView;
	}
	
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * Any page error tears down the whole recommended view, not just the web view.
	 */
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		recommendedView.destroy();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// This is a prefix test, so a close link with extra text after it still closes.
		if(url.startsWith("moregame://operation:close")){
			if (recommendedView.webView != null) {
				// Loading is stopped before destroy so no further page events follow.
				recommendedView.webView.stopLoading();// stop loading html
			}
			recommendedView.destroy();
		} else {
			String name = Uri.parse(url).getLastPathSegment();
			// Unlike the full-screen client, this branch passes 3 to the download call and leaves
			// the view open.
			if (!TextUtils.isEmpty(name) && name.endsWith(".apk")) {
				DownloadManager.getInstance(recommendedView.context)
						.startDownloadPreprocess(recommendedView.context, url, 3);
			} else {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// NEW_TASK lets a non-Activity context start the browser.
				browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				browserIntent.addCategory(Intent.CATEGORY_DEFAULT);
				// The stock browser is tried first, then a second explicitly named browser, then
				// any ACTION_VIEW handler, each only after the previous one threw.
				browserIntent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
				try {
					recommendedView.context.startActivity(browserIntent);
				} catch (Exception e) {
					try {
						Intent chromeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						chromeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						chromeIntent.addCategory(Intent.CATEGORY_DEFAULT);
						chromeIntent.setClassName("com.android.chrome","com.google.android.apps.chrome.Main");
						recommendedView.context.startActivity(chromeIntent);
					} catch (Exception e1) {
						Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						browserIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						browserIntent2.addCategory(Intent.CATEGORY_DEFAULT);
						try {
							recommendedView.context.startActivity(browserIntent2);
						} catch (Exception e2) {
							// When every launch fails, only a stack trace is printed.
							e2.printStackTrace();
						}
					}
				}
			}
		}

		// True on every path stops the web view from loading the URL itself.
		return true;
	}
}
