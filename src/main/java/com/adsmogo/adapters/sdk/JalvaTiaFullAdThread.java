/*
 * Background thread that asks the JalvaTia server whether a full-screen ad is available. It posts
 * the answer to the adapter's handler as message 1 for ready or 0 for not ready.
 */
package com.adsmogo.adapters.sdk;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.jalvatia.exception.PBException;
import com.jalvatia.http.JalvaTiaHttp;
import com.jalvatia.request.FullScreenAdRequest;

/** 探测是否有全屏广告可显示 */
final class JalvaTiaFullAdThread extends Thread {
	private JalvaTiaAdapter adapter;

	JalvaTiaFullAdThread(JalvaTiaAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// Portrait orientation sends type 2, and any other orientation sends type 1.
		int type = adapter.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2
				: 1;
		FullScreenAdRequest request = new FullScreenAdRequest(type);
		boolean ready = false;
		try {
			String text = JalvaTiaHttp.getInstance(adapter.activity).getResource(String.class,
					request.getUrl() + request.getGetMethodUrl(), "GET", null);
			// Empty text or the literal "ad close" counts as not ready, as does a PBException.
			ready = !TextUtils.isEmpty(text) && !"ad close".equals(text);
		} catch (PBException e) {
			ready = false;
		}
		adapter.handler.sendEmptyMessage(ready ? 1 : 0);
	}
}
