/*
 * Hands the full-screen request result to the view's handler. The response text becomes message 0,
 * and an error is posted as an AdFailureNotifier. When the view's handler is null, both kinds of
 * result are dropped.
 */
package com.jalvatia.view;

import android.os.Message;

import com.jalvatia.exception.PBException;
import com.jalvatia.listener.StringResponseListener;

/** 全屏广告请求的结果交给主线程 */
final class FullScreenRequestListener implements StringResponseListener {
	final FullScreenAdView fullScreenAdView;

	FullScreenRequestListener(FullScreenAdView fullScreenAdView) {
		this.fullScreenAdView = fullScreenAdView;
	}

	@Override
	public void onReturn(String response) {
		if (fullScreenAdView.handler != null) {
			fullScreenAdView.handler.sendMessage(Message.obtain(fullScreenAdView.handler, 0, response));
		}
	}

	@Override
	public void onReturnError(PBException error) {
		if (fullScreenAdView.handler != null) {
			fullScreenAdView.handler.post(new AdFailureNotifier(this, error));
		}
	}
}
