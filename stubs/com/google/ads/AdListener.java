// Stand-in for the old com.google.ads banner SDK (AdMob): the banner's receive callback.
package com.google.ads;

public interface AdListener {
	/**
	 * The real SDK's listener also has failure, present, dismiss and leave-application callbacks.
	 */
	void onReceiveAd(AdView ad);
}
