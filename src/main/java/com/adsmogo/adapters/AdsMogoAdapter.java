/*
 * Base for ad platform adapters. The layout calls handle() to start a request, and a subclass
 * reports its one result through coreListener. A 30-second timer on the main looper calls the
 * subclass's requestTimeOut() unless shutdownTimer() or finish() cancels it first. The config
 * interface is held weakly, so subclasses must check it for null before use.
 */
package com.adsmogo.adapters;

import android.os.Handler;
import android.os.Looper;

import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

/**
 * 广告平台适配器:核心调用handle()请求广告，适配器通过coreListener报告一次结果
 */
public abstract class AdsMogoAdapter {
	/**
	 * Milliseconds, so the timeout fires 30 seconds after startTimer().
	 */
	private static final long TIME_OUT = 30000;

	protected WeakReference<AdsMogoConfigInterface> adsMogoConfigInterfaceReference;
	public AdsMogoCoreListener coreListener;
	public AdsMogoReadyListener readyListener;
	public AdsMogoInterstitialCloseListener interstitialListener;

	private final Ration ration;
	/**
	 * Bound to the main looper, so requestTimeOut() always runs on the UI thread, whichever thread
	 * started the timer.
	 */
	private final Handler timerHandler = new Handler(Looper.getMainLooper());
	private final Runnable timeOut = new Runnable() {
		@Override
		public void run() {
			requestTimeOut();
		}
	};
	private boolean readyed;

	public AdsMogoAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		this.adsMogoConfigInterfaceReference = new WeakReference<AdsMogoConfigInterface>(
				adsMogoConfigInterface);
		this.ration = ration;
	}

	public Ration getRation() {
		return ration;
	}

	public abstract void handle();

	public abstract void requestTimeOut();

	public void finish() {
		shutdownTimer();
	}

	public Ration click() {
		return getRation();
	}

	public void showInterstitialAd() {
	}

	public void startTimer() {
		// Cancelling first keeps at most one timeout pending, so calling startTimer twice restarts
		// the 30 seconds instead of firing twice.
		shutdownTimer();
		timerHandler.postDelayed(timeOut, TIME_OUT);
	}

	public void startFullTimer() {
		startTimer();
	}

	public void shutdownTimer() {
		timerHandler.removeCallbacks(timeOut);
	}

	public void setReadyed(boolean readyed) {
		this.readyed = readyed;
	}
}
