/*
 * Banner container that tries the configured rations in order. For each one it creates an adapter
 * class by reflection from the ration's type, registers itself as the core listener and calls
 * handle(). On success it adds the view centred and removes every other child. A failure, a
 * missing class or a thrown exception moves it to the next ration, and when the list runs out the
 * listener hears onFailedReceiveAd once. rations and rationIndex are only touched on the main
 * thread, because every path is routed through the posted start or onUiThread.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoCoreListener;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.fast.RomConfigSourceFast;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.adsmogo.util.Scheduler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 横幅广告布局:按配置顺序逐个尝试配比，显示第一个成功的广告，失败或超时则换下一个
 */
public class AdsMogoLayout extends RelativeLayout implements AdsMogoConfigInterface,
		AdsMogoCoreListener {
	private static final int AD_TYPE_BANNER = 2;

	private final WeakReference<Activity> activityReference;
	private final AdsMogoConfigCenter configCenter;
	private final Scheduler scheduler = new Scheduler();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdsMogoListener listener;
	private List<Ration> rations;
	/**
	 * Starts at -1 so that the first nextRation() call moves to index 0.
	 */
	private int rationIndex = -1;
	private AdsMogoAdapter current;

	public AdsMogoLayout(Activity activity, String appKey) {
		super(activity);
		activityReference = new WeakReference<Activity>(activity);
		configCenter = new AdsMogoConfigCenter(appKey, AD_TYPE_BANNER, Locale.getDefault()
				.getCountry());
		// Refreshes the config before the posted first nextRation runs, so the first attempt can
		// see it. The ration list is captured on that first call and not read again.
		new RomConfigSourceFast(this).refreshConfig();
		// Posting delays the first request until construction has returned, so a listener set
		// right after the constructor is already in place.
		handler.post(new Runnable() {
			@Override
			public void run() {
				nextRation();
			}
		});
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
		this.listener = listener;
	}

	@Override
	public AdsMogoConfigCenter getAdsMogoConfigCenter() {
		return configCenter;
	}

	@Override
	public WeakReference<Activity> getActivityReference() {
		return activityReference;
	}

	@Override
	public Scheduler getScheduler() {
		return scheduler;
	}

	private void nextRation() {
		// The list is read once. A null config gives an empty list, so the first call reports
		// failure at once.
		if (rations == null) {
			AdsMogoConfigData data = configCenter.adsMogoConfigDataList.getCurrentConfigData();
			rations = data == null ? new ArrayList<Ration>() : data.getRationList();
		}
		current = null;
		rationIndex++;
		if (rationIndex >= rations.size()) {
			// The equality check fires onFailedReceiveAd only on the first step past the end;
			// later calls keep counting up and stay silent. For example, with 2 rations, index 2
			// reports and index 3 does not.
			if (rationIndex == rations.size() && listener != null) {
				listener.onFailedReceiveAd();
			}
			return;
		}
		Ration ration = rations.get(rationIndex);
		AdsMogoAdapter adapter;
		try {
			// The ration's type must name an AdsMogoAdapter subclass with an
			// (AdsMogoConfigInterface, Ration) constructor. Otherwise the error is logged and the
			// next ration is tried at once.
			adapter = Class.forName(ration.type).asSubclass(AdsMogoAdapter.class)
					.getConstructor(AdsMogoConfigInterface.class, Ration.class)
					.newInstance(this, ration);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "no adapter for " + ration.type + ": " + e);
			nextRation();
			return;
		}
		current = adapter;
		// The listener is set before handle(), so that a synchronous result can reach this layout.
		adapter.coreListener = this;
		try {
			adapter.handle();
		} catch (RuntimeException e) {
			L.e("AdsMOGO SDK", "adapter failed: " + e);
			// An exception thrown from handle() is treated as a failure, which finishes the
			// adapter and moves on.
			requestAdFail(null);
		}
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int netType) {
		requestAdSuccess(view, netType, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void requestAdSuccess(final ViewGroup view, int netType, final int width,
			final int height) {
		onUiThread(new Runnable() {
			@Override
			public void run() {
				// A view that is already attached is not added again. The loop below then clears
				// every other child, including a previous ad.
				if (view.getParent() == null) {
					LayoutParams params = new LayoutParams(width, height);
					params.addRule(CENTER_IN_PARENT);
					addView(view, params);
				}
				for (int i = getChildCount() - 1; i >= 0; i--) {
					if (getChildAt(i) != view) {
						removeViewAt(i);
					}
				}
				if (listener != null) {
					// rationIndex still points at the ration whose adapter succeeded, because only
					// failures move it forward.
					listener.onReceiveAd(view, rations.get(rationIndex).name);
				}
			}
		});
	}

	@Override
	public void requestAdFail(final ViewGroup view) {
		onUiThread(new Runnable() {
			@Override
			public void run() {
				if (view != null && view.getParent() == AdsMogoLayout.this) {
					removeView(view);
				}
				// finish() stops the failed adapter's timer, and for custom adapters it also calls
				// onFinish, before the next ration starts.
				if (current != null) {
					current.finish();
				}
				nextRation();
			}
		});
	}

	private void onUiThread(Runnable runnable) {
		// Runs inline when already on the main thread, which keeps a chain of synchronous failures
		// in one call stack. Otherwise it posts to the main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}
}
