/*
 * Banner ad listener with empty callbacks, so received and failed banners trigger no action.
 */
package com.zaltetec.api.base;

import android.view.ViewGroup;

import com.adsmogo.adview.AdsMogoListener;

/**
 * 横幅结果无需处理
 */
final class MogoBannerListener implements AdsMogoListener {
	@Override
	public void onReceiveAd(ViewGroup adView, String rationName) {
	}

	@Override
	public void onFailedReceiveAd() {
	}
}
