/*
 * Connects the JalvaTia SDK to the AdsMogo adapter framework. handle() resolves the activity and
 * config center from weak references and parses two ids from the ration key. It then initializes
 * the JalvaTia singleton and branches on the ad type: it either starts the full timer and
 * isFull(), or loads a FixedAdView with this adapter as listener. The SDK callbacks
 * onPresentScreen, onFailedToReceiveAd and requestTimeOut all lead to notifyAdResult, which stops
 * the timer and reports to coreListener. showInterstitialAd uses activity and jalvaTia without
 * checks, so handle() must have set them first.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.jalvatia.JalvaTia;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;
import com.jalvatia.request.FixedAdRequest;
import com.jalvatia.view.FixedAdView;
import com.jalvatia.view.FullScreenAdView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * JalvaTia
 * 
 */
public class JalvaTiaAdapter extends AdsMogoAdapter implements AdListener {

	/**
	 * Set in handle(); notifyReady, notifyAdResult and onDismissScreen report nothing while it is
	 * null or finishing.
	 */
	Activity activity;
	private FixedAdView fixedAdView = null;
	private FullScreenAdView fullScreenAdView = null;
	private AdsMogoConfigCenter configCenter;
	private AdsMogoConfigInterface configInterface;
	private String admobId = "";// admob的id
	private String jalvaTiaId = "";// punchbox的id
	private String appVersion = "";
	private JalvaTia jalvaTia;

	public Handler handler = new JalvaTiaHandler(this);

	public JalvaTiaAdapter(AdsMogoConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	/**
	 * Destroys the banner, drops the core listener so no later result is reported, and releases
	 * the instance returned by JalvaTia.getInstance().
	 */
	@Override
	public void finish() {
		if (null != fixedAdView) {
			fixedAdView.destroy();
		}
		if (null != coreListener) {
			coreListener = null;
		}
		JalvaTia.getInstance().release();// 释放资源
		Log.e("AdsMOGO SDK", "JalvaTiaAdapter Finished");
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void handle() {
		// Each early return below leaves coreListener unnotified and no timer started.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (null == configInterface) {
			return;
		}
		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if (null == activityReference) {
			return;
		}
		activity = activityReference.get();
		if (null == activity) {
			return;
		}
		configCenter = configInterface.getAdsMogoConfigCenter();
		if (configCenter == null) {
			return;
		}
		try {
			// The ration key must be JSON holding both mAdMobiID and mJalvaTiaID; bad JSON or a
			// missing field reports failure.
			JSONObject idJson = new JSONObject(getRation().key);

			admobId = idJson.getString("mAdMobiID");
			jalvaTiaId = idJson.getString("mJalvaTiaID");
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "JalvaTiaAdapter get key err:" + e);
			notifyAdResult(false, null);
			return;
		}
		try {
			// Falls back to "1.0" on any exception, for example an unknown package name.
			appVersion = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			appVersion = "1.0";
			e.printStackTrace();
		}
		// The ids must already be parsed, since init receives them together with the activity and
		// version.
		jalvaTia = JalvaTia.getInstance();
		jalvaTia.init(activity, jalvaTiaId, admobId, appVersion);
		// Type 128 runs the timer-plus-thread path, and type 2 builds and loads a banner view. Any
		// other type starts nothing and reports nothing.
		if (configCenter.getAdType() == 128) {
			startFullTimer();
			isFull();
		} else if (configCenter.getAdType() == 2) {
			startTimer();
			fixedAdView = new FixedAdView(activity);
			/* 指定requestInterval 需设置 */
			FixedAdRequest adRequest = new FixedAdRequest(activity);
			fixedAdView.setRequestInterval(601);
			fixedAdView.setAdListener(this);
			fixedAdView.loadAd(adRequest);
		}
	}

	// Reports the interstitial ad as ready to the listener.
	static void notifyReady(JalvaTiaAdapter adapter) {
		// The timer is stopped even when the activity is gone. readyListener is only cleared while
		// the activity is alive. An empty ration name is replaced by a fixed fallback label.
		adapter.shutdownTimer();
		if (null != adapter.activity && !adapter.activity.isFinishing()) {
			adapter.setReadyed(true);
			if (null != adapter.readyListener) {
				String name = adapter.getRation().name;
				adapter.readyListener.onReadyed(TextUtils.isEmpty(name) ? "补余" : name);
			}
			adapter.readyListener = null;
		}
	}

	static void notifyFailed(JalvaTiaAdapter adapter) {
		adapter.notifyAdResult(false, null);
	}

	/**
	 * The timer is shut down before the activity check, so it stops even when nothing is reported.
	 * Failure is reported for any type. Success uses the four-argument call for type 2 and the
	 * two-argument call for type 128. For any other type nothing is sent, but coreListener is
	 * still cleared.
	 */
	final void notifyAdResult(boolean isSuccess, ViewGroup groupView) {
		shutdownTimer();
		if (null == activity || activity.isFinishing()) {
			return;
		}
		if (coreListener == null) {
			return;
		}
		if (!isSuccess) {
			coreListener.requestAdFail(groupView);
		} else if (configCenter.getAdType() == 2) {
			coreListener.requestAdSuccess(groupView, 79, -2, -2);
		} else if (configCenter.getAdType() == 128) {
			coreListener.requestAdSuccess(groupView, 79);
		}
		// Once cleared, later callbacks such as a timeout after presentation return at the null
		// check, so at most one result reaches the listener.
		coreListener = null;
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		// If startFullTimer throws, the plain startTimer is used instead.
		try {
			startFullTimer();
		} catch (Exception e) {
			startTimer();
		}
		fullScreenAdView = new FullScreenAdView(activity);
		fullScreenAdView.setAdListener(this);
		// Portrait maps to showType 2, and landscape or undefined orientation maps to 1.
		int showType = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2
				: 1;
		jalvaTia.showFullAd(showType, activity, this);
	}

	public void isFull() {
		new JalvaTiaFullAdThread(this).start();
	}

	@Override
	public void onFailedToReceiveAd(PBException e) {
		Log.e("AdsMOGO SDK", "JalvaTia 失败代码: " + e.getErrorCode());
		notifyAdResult(false, fixedAdView);

	}

	@Override
	public void onReceiveAd() {
		// Nothing to do here
	}

	@Override
	public void onDismissScreen() {
		L.i("AdsMOGO SDK", "JalvaTia onDismissScreen");
		shutdownTimer();
		if (null != activity && !activity.isFinishing()) {
			// Close is reported once, because the listener is dropped right after it is notified.
			if (null != interstitialListener) {
				interstitialListener.onInterstitialCloseed();
			}
			interstitialListener = null;
		}

	}

	@Override
	public void onPresentScreen() {
		Log.e("AdsMOGO SDK", "onPresentScreen 成功展示在屏幕上");
		// On the type-128 path fixedAdView is never created, so null is passed as the view.
		notifyAdResult(true, fixedAdView);
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "JalvaTiaAdapter time out");
		notifyAdResult(false, fixedAdView);

	}
}
