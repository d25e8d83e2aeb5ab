/*
 * The same client bound to WebView index 2, so it acts only when mActiveWebView is 2.
 */
package com.jalvatia.view;

/** 第二个WebView加载完成后替换当前显示的广告 */
final class FixedSecondaryWebViewClient extends FixedPrimaryWebViewClient {

	FixedSecondaryWebViewClient(FixedAdView view) {
		super(view, 2);
	}
}
