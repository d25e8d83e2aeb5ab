// Stand-in for an outside offer-wall / interstitial service (interstitial "plaque" ads): a plain
// dialog once initialised.
package com.zaltetec.app.provider;

import android.app.Activity;

public class AdPlaqueProvider {
	private static final AdPlaqueProvider INSTANCE = new AdPlaqueProvider();

	private boolean initialised;

	public static AdPlaqueProvider GetInstance() {
		return INSTANCE;
	}

	public void Init(Activity activity, String appid, String pub) {
		initialised = true;
	}

	public void ShowPlaque(Activity activity) {
		if (initialised) {
			ProviderPoints.dialog(activity, "广告", "插屏广告", null);
		}
	}
}
