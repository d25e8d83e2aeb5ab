/*
 * Shows a com.qq.e banner inside the AdsMogo mediation layout and reports the outcome back to
 * AdsMogo through the view's listener callbacks. onHandle starts the mediation timer, builds the
 * view from the ration's two app ids, attaches it, requests an ad and registers this adapter as
 * listener. onAdReceiv and onNoAd then report against the same adView field, which onFinish
 * clears.
 */
package com.zaltetec.adsmogo.adapters;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

public class AdGdtAdapter extends AdsMogoCustomEventPlatformAdapter implements
		AdListener {

	public AdGdtAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	private AdView adView = null;
	
	

	@Override
	public void onAdReceiv() {
		// The null check means a callback that arrives after onFinish cleared the view reports
		// nothing.
		if (adView != null) {
			requestAdSuccess(adView);
		}
	}

	@Override
	public void onFinish() {
		if (adView != null) {
			adView = null;
		}
	}

	@Override
	public void onHandle(final AdsMogoLayout adsMogoLayout, final Activity activity) {
		
		
		startTimer();
		
		adView = new AdView(activity, AdSize.BANNER, getAPPID_2(),
				getAPPID_1());
		adsMogoLayout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adRequest.setRefresh(31);
		adView.fetchAd(adRequest);
		adView.setAdListener(this);

	}

	@Override
	public void onNoAd() {
		if (adView != null) {
			requestAdFail(adView);
		}
	}

	@Override
	public void requestTimeOut() {
		requestAdFail(adView);
	}

}
