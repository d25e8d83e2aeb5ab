/*
 * Callback fired when an interstitial ad is closed.
 */
package com.adsmogo.adapters;

/**
 * 插屏广告关闭监听
 */
public interface AdsMogoInterstitialCloseListener {
	void onInterstitialCloseed();
}
