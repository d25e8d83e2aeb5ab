/*
 * Chrome client that holds its event ad view but overrides no callbacks, so default behaviour
 * applies.
 */
package com.jalvatia.view;

import android.webkit.WebChromeClient;

/** 事件广告的WebChromeClient */
final class EventAdChromeClient extends WebChromeClient {
	private EventAdView view;

	EventAdChromeClient(EventAdView view) {
		this.view = view;
	}
}
