// Stand-in for an outside offer-wall / interstitial service (Waps offer wall): points kept
// locally, starting at 0; the wall is a plain dialog.
package com.zaltetec.app.provider;

import android.app.Activity;
import android.content.Context;

import com.zaltetec.api.base.Listener;

public class WapsofferProvider {
	private static final WapsofferProvider INSTANCE = new WapsofferProvider();
	private static final String NAME = "WapsofferProvider";

	private Context context;

	public static WapsofferProvider GetInstance() {
		return INSTANCE;
	}

	public void InitAF(Activity activity, String appid, String pub) {
		context = activity.getApplicationContext();
	}

	/** Forgets the context. */
	@Override
	public void finalize() {
		context = null;
	}

	public void GetPoint(Activity activity, Listener.OfferListener listener) {
		context = activity.getApplicationContext();
		listener.getPoint(ProviderPoints.get(context, NAME));
	}

	public void SpendPoint(int amount, Listener.OfferListener listener) {
		if (context == null) {
			return;
		}
		float balance = ProviderPoints.get(context, NAME);
		if (amount <= balance) {
			balance -= amount;
			ProviderPoints.set(context, NAME, balance);
		}
		if (listener != null) {
			listener.getPoint(balance);
		}
	}

	public void ShowOffers(Activity activity) {
		context = activity.getApplicationContext();
		ProviderPoints.dialog(activity, "积分墙",
				"当前积分：" + (int) ProviderPoints.get(context, NAME), null);
	}
}
