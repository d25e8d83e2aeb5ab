/*
 * Main-looper handler that acts only on message 0, which carries the response text. It notifies
 * the listener unless the text is "ad close", then always passes the text to showHtml.
 */
package com.jalvatia.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 在主线程显示全屏广告的网页 */
final class FullScreenHandler extends Handler {
	private FullScreenAdView view;

	FullScreenHandler(FullScreenAdView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			String text = (String) msg.obj;
			if (!"ad close".equals(text) && view.adListener != null) {
				view.adListener.onReceiveAd();
			}
			FullScreenAdView.showHtml(view, text);
		}
	}
}
