/*
 * Callbacks to the app for a shown banner with its ration name, or for all rations failing.
 */
package com.adsmogo.adview;

import android.view.ViewGroup;

/**
 * 横幅广告结果监听
 */
public interface AdsMogoListener {
	void onReceiveAd(ViewGroup adView, String rationName);

	void onFailedReceiveAd();
}
