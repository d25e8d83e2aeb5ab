/*
 * Adapter base for custom platforms. handle() finds the layout's Activity and runs onHandle on the
 * UI thread. Subclasses report back through requestAdSuccess or requestAdFail, which stop the
 * timer and hand the core listener over at most once.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

/**
 * 自定义平台适配器:在UI线程上onHandle，结果经requestAdSuccess/requestAdFail报告一次
 */
public abstract class AdsMogoCustomEventPlatformAdapter extends AdsMogoAdapter {

	public AdsMogoCustomEventPlatformAdapter(AdsMogoConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	public abstract void onHandle(AdsMogoLayout adsMogoLayout, Activity activity);

	public abstract void onFinish();

	@Override
	public void handle() {
		// Nothing happens unless the config interface is still alive and is an AdsMogoLayout. A
		// collected reference or another config type returns silently with no result reported.
		AdsMogoConfigInterface configInterface = adsMogoConfigInterfaceReference.get();
		if (!(configInterface instanceof AdsMogoLayout)) {
			return;
		}
		WeakReference<Activity> reference = configInterface.getActivityReference();
		final Activity activity = reference == null ? null : reference.get();
		if (activity == null) {
			return;
		}
		final AdsMogoLayout layout = (AdsMogoLayout) configInterface;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onHandle(layout, activity);
			}
		});
	}

	@Override
	public void finish() {
		shutdownTimer();
		onFinish();
	}

	public void requestAdSuccess(ViewGroup view) {
		AdsMogoCoreListener listener = takeCoreListener();
		if (listener != null) {
			listener.requestAdSuccess(view, 0);
		}
	}

	public void requestAdFail(ViewGroup view) {
		AdsMogoCoreListener listener = takeCoreListener();
		if (listener != null) {
			listener.requestAdFail(view);
		}
	}

	/**
	 * Clearing coreListener makes reporting one-shot. A second success or failure, or one that
	 * comes after the listener was taken, finds null and is dropped.
	 */
	private AdsMogoCoreListener takeCoreListener() {
		shutdownTimer();
		AdsMogoCoreListener listener = coreListener;
		coreListener = null;
		return listener;
	}

	/**
	 * Returns the ration's key, which RomConfigReader fills from the config's "key" field.
	 */
	public String getAPPID_1() {
		return getRation().key;
	}

	public String getAPPID_2() {
		return getRation().key2;
	}
}
