/*
 * Shows the includeUrl extra in a full-screen WebView with JavaScript on. The plain WebViewClient
 * keeps link navigation inside this view rather than handing it to another app.
 */
package com.valneno.sdkoffer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 横幅点击后显示广告目标页
 */
public class QuMiActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("includeUrl"));
	}
}
