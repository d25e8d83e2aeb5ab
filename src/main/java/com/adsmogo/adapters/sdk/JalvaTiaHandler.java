/*
 * Main-looper handler that turns the probe thread's messages into adapter callbacks. Message
 * values other than 0 and 1 are ignored.
 */
package com.adsmogo.adapters.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 全屏广告探测的结果在主线程交给适配器：1 就绪，0 失败 */
final class JalvaTiaHandler extends Handler {
	private JalvaTiaAdapter adapter;

	JalvaTiaHandler(JalvaTiaAdapter adapter) {
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			JalvaTiaAdapter.notifyReady(adapter);
		} else if (msg.what == 0) {
			JalvaTiaAdapter.notifyFailed(adapter);
		}
	}
}
