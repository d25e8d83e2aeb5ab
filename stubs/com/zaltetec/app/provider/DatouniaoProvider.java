// Stand-in for an outside offer-wall / interstitial service (Datouniao offer wall): points kept
// locally, starting at 0; the wall is a plain dialog.
package com.zaltetec.app.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.zaltetec.api.base.Listener;

public class DatouniaoProvider {
	private static final DatouniaoProvider INSTANCE = new DatouniaoProvider();
	private static final String NAME = "DatouniaoProvider";

	private Context context;
	private final AlertDialog[] wall = new AlertDialog[1];

	public static DatouniaoProvider GetInstance() {
		return INSTANCE;
	}

	public void Init(Activity activity, String appid, String pub) {
		context = activity.getApplicationContext();
	}

	public void addPoint(float amount) {
		if (context != null) {
			ProviderPoints.set(context, NAME, ProviderPoints.get(context, NAME) + amount);
		}
	}

	public void GetPoint(Activity activity, Listener.OfferListener listener) {
		context = activity.getApplicationContext();
		listener.getPoint(ProviderPoints.get(context, NAME));
	}

	public void SpendPoint(Activity activity, float amount) {
		context = activity.getApplicationContext();
		float balance = ProviderPoints.get(context, NAME);
		if (amount <= balance) {
			ProviderPoints.set(context, NAME, balance - amount);
		}
	}

	public void ShowProvider(Activity activity) {
		context = activity.getApplicationContext();
		ProviderPoints.dialog(activity, "积分墙",
				"当前积分：" + (int) ProviderPoints.get(context, NAME), wall);
	}

	public void CloseProvider(Activity activity) {
		if (wall[0] != null) {
			wall[0].dismiss();
			wall[0] = null;
		}
	}
}
