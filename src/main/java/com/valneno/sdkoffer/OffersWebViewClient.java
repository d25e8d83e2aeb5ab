/*
 * WebViewClient bound to a QMOfsActivity that writes the activity's progressBar and pageState
 * fields. onPageFinished hides the bar even after an error page.
 */
package com.valneno.sdkoffer;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 积分墙网页：加载完隐藏进度条，出错后返回键关闭
 */
final class OffersWebViewClient extends WebViewClient {
	private QMOfsActivity activity;

	OffersWebViewClient(QMOfsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.pageState = 1;
	}
}
