package com.valneno.sdkoffer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class OfferScreenInfo {
	private Context context;
	private DisplayMetrics displayMetrics;
	private Configuration configuration;

	public OfferScreenInfo(Context context) {
		this.context = context;

		this.displayMetrics = new DisplayMetrics();
		((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(this.displayMetrics);

		this.configuration = this.context.getResources().getConfiguration();
	}

	public int getScreenDensity() {
		return this.displayMetrics.densityDpi;
	}

	public int getScreenLayoutSize() {
		return Configuration.SCREENLAYOUT_SIZE_MASK & this.configuration.screenLayout;
	}
}
