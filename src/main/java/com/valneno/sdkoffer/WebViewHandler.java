/*
 * Handler that lets background threads drive the shared static QMOfsActivity.webView: message 0
 * loads msg.obj as a URL, including javascript: calls, and message 1 goes back. Both do nothing
 * while webView is null, and other codes are ignored.
 */
package com.valneno.sdkoffer;

import android.os.Handler;
import android.os.Message;

final class WebViewHandler extends Handler {
	private QMOfsActivity activity;

	WebViewHandler(QMOfsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (QMOfsActivity.webView != null) {
				QMOfsActivity.webView.loadUrl(String.valueOf(msg.obj));
			}
			break;
		case 1:
			if (QMOfsActivity.webView != null) {
				QMOfsActivity.webView.goBack();
			}
			break;
		default:
			break;
		}
	}
}
