/*
 * Handler that takes message code 0, casts its obj to AdResponse and has the event ad view show it
 * as a web ad. Other codes are ignored.
 */
package com.jalvatia.view;

import android.os.Handler;
import android.os.Message;

import com.jalvatia.config.AdResponse;

final class EventAdHandler extends Handler {

	private EventAdView eventAdView;
	
	EventAdHandler(EventAdView eventAdView){
		this.eventAdView = eventAdView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			AdResponse response = (AdResponse) msg.obj;
			EventAdView.showWebAd(eventAdView, response);
		}
	}
}
