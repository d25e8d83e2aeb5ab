/*
 * Callback fired with a name when an interstitial ad becomes ready.
 */
package com.adsmogo.adapters;

/**
 * 插屏广告就绪监听
 */
public interface AdsMogoReadyListener {
	void onReadyed(String name);
}
