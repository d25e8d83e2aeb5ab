/*
 * Web view client for the full-screen ad. It reveals the close button once a page finishes, and it
 * keeps every link out of the web view: an .apk link starts a download and dismisses the ad, and
 * any other link opens in an external browser.
 */
package com.jalvatia.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvatia.device.Logger;
import com.jalvatia.monitor.DownloadManager;

final class FullScreenWebViewClient extends WebViewClient {

	private FullScreenAdView fullScreenAdView;
	
	FullScreenWebViewClient(FullScreenAdView fullScreenAdView){
		this.fullScreenAdView = fullScreenAdView;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		Logger.i("MoreGame", "onPageFinished");
		super.onPageFinished(view, url);
		// closeButton may not exist yet, so it is checked before being shown.
		if (fullScreenAdView.closeButton!=null) {
			if (fullScreenAdView.closeButton.getVisibility()!=View.VISIBLE) {
				fullScreenAdView.closeButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// For a path like /files/game.apk this yields game.apk. A bare path gives null or empty,
		// which isEmpty rejects, so such links go to the browser branch.
		String name = Uri.parse(url).getLastPathSegment();
		if (!TextUtils.isEmpty(name) && name.endsWith(".apk")) {
			DownloadManager.getInstance(fullScreenAdView.context)
					.startDownloadPreprocess(fullScreenAdView.context, url, 2);
			// The ad is dismissed right after the download is handed off.
			fullScreenAdView.dismiss();
		} else{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK is required because context need not be an Activity.
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			browserIntent.addCategory(Intent.CATEGORY_DEFAULT);
			// Three attempts run in order: the stock browser activity, then a second explicitly
			// named browser, then any app that handles ACTION_VIEW. Each fallback runs only if the
			// previous startActivity threw.
			browserIntent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
			try {
				fullScreenAdView.context.startActivity(browserIntent);
			} catch (Exception e) {
				try {
					Intent chromeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					chromeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					chromeIntent.addCategory(Intent.CATEGORY_DEFAULT);
					chromeIntent.setClassName("com.android.chrome","com.google.android.apps.chrome.Main");
					fullScreenAdView.context.startActivity(chromeIntent);
				} catch (Exception e1) {
					Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					browserIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					browserIntent2.addCategory(Intent.CATEGORY_DEFAULT);
					try {
						fullScreenAdView.context.startActivity(browserIntent2);
					} catch (Exception e2) {
						// If no app accepts the URL, the click is only logged.
						e2.printStackTrace();
					}
				}
			}
		}
		// Returning true means the web view never loads a clicked URL itself.
		return true;
	}
}
