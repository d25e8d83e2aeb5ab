/*
 * Callbacks for the result of an ad load and for a screen being presented or dismissed.
 */
package com.jalvatia.listener;

import com.jalvatia.exception.PBException;

public interface AdListener {
	void onReceiveAd();

	void onFailedToReceiveAd(PBException error);

	void onPresentScreen();

	void onDismissScreen();
}
