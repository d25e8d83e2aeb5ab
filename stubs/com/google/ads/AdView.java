// Stand-in for the old com.google.ads banner SDK (AdMob): a plain coloured "广告" banner of the
// requested size that reports itself received; it loads nothing from the network.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
	private final AdSize size;
	private AdListener listener;

	/**
	 * adUnitId is ignored here, while the real view uses it to choose which ads to request.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		setBackgroundColor(0xFF555599);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("广告");
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		float density = getResources().getDisplayMetrics().density;
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(0, 0);
		}
		params.width = (int) (size.width * density);
		params.height = (int) (size.height * density);
		setLayoutParams(params);
		post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onReceiveAd(AdView.this);
				}
			}
		});
	}
}
