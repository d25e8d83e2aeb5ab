package com.valneno.sdkoffer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ODMU {
	private Context context;
	private DisplayMetrics displayMetrics;
	private Configuration configuration;

	public ODMU(Context context) {
		this.context = context;

		this.displayMetrics = new DisplayMetrics();
		((WindowManager) this.context.getSystemService("window"))
				.getDefaultDisplay().getMetrics(this.displayMetrics);

		this.configuration = this.context.getResources().getConfiguration();
	}

	public int getScreenDensity() {
		return this.displayMetrics.densityDpi;
	}

	public int getScreenLayoutSize() {
		return 15 & this.configuration.screenLayout;
	}
}
