// Stand-in for the outside banner SDK com.qq.e.ads: a plain placeholder banner, no network.
package com.qq.e.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	private final AdSize size;
	private final String appId;
	private final String posId;
	private AdListener listener;
	private boolean shown;

	public AdView(Activity activity, AdSize size, String appId, String posId) {
		super(activity);
		this.size = size;
		this.appId = appId;
		this.posId = posId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Answers on the main looper: no ad for empty ids, else a solid banner with the word 广告. */
	public void fetchAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (appId == null || appId.isEmpty() || posId == null || posId.isEmpty()) {
					if (listener != null) {
						listener.onNoAd();
					}
					return;
				}
				if (!shown) {
					shown = true;
					float density = getResources().getDisplayMetrics().density;
					TextView text = new TextView(getContext());
					text.setText("广告");
					text.setTextColor(Color.WHITE);
					text.setBackgroundColor(Color.rgb(30, 90, 200));
					text.setGravity(Gravity.CENTER);
					addView(text, new LayoutParams((int) (size.width * density),
							(int) (size.height * density), Gravity.CENTER));
				}
				if (listener != null) {
					listener.onAdReceiv();
				}
			}
		});
	}
}
