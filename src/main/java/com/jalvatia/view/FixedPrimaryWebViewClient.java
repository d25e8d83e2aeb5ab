package com.jalvatia.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 第一个WebView加载完成后替换当前显示的广告 */
final class FixedPrimaryWebViewClient extends WebViewClient {
	private FixedAdView view;

	FixedPrimaryWebViewClient(FixedAdView view) {
		this.view = view;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		if (view.mActiveWebView == 1 && !view.mStopped) {
			view.removeAllViews();
			view.addView(webView);
			view.setVisibility(View.VISIBLE);
		}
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
