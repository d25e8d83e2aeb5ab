/*
 * Keeps a banner ad in place and refreshes it on two timers posted to one Handler: a refresh task
 * every mRequestInterval seconds and a reload task after mDisplayInterval seconds. loadAd sends a
 * GET through JalvaTia or reuses a response cached within 15 seconds, and responses go through
 * showAd to FixedShowTask. showWebAd and showAdMob each update the intervals and call
 * scheduleRefresh, so the cycle goes on even when nothing is shown. Timers pause while the window
 * is hidden and resume with the time left, and the screen receiver is registered only while the
 * window is visible.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jalvatia.JalvaTia;
import com.jalvatia.config.AdResponse;
import com.jalvatia.config.RequestInterval;
import com.jalvatia.device.DeviceUtil;
import com.jalvatia.device.Logger;
import com.jalvatia.listener.AdListener;
import com.jalvatia.request.FixedAdRequest;

import java.lang.reflect.InvocationTargetException;

/**
 * 常驻广告View
 */
public class FixedAdView extends RelativeLayout {

  /**
   * Static and shared by all FixedAdView instances, kept apart from EventAdView's cache.
   */
  private static long lastRequestTime = 0;

  static AdResponse cachedResponse = null;
	AdListener mAdListener;
	FixedAdRequest mRequest;
	WebView mPrimaryWebView;
	WebView mSecondaryWebView;
	Context mContext;
	AdView mAdMobView;
	Handler mHandler = new Handler();
	int mDisplayInterval = Integer.MAX_VALUE;
	/**
	 * 0 before any web ad, 1 when mPrimaryWebView got the last load, 2 when mSecondaryWebView did.
	 */
	int mActiveWebView = 0;
	boolean mShowing = false;
	boolean mStopped = false;

	private JalvaTia mJalvaTia;

	// 广告请求间隔
	private int mRequestInterval = 75;

	private FixedRefreshTask mRefreshRunnable;

	private FixedReloadTask mReloadRunnable;

	private FixedScreenReceiver mScreenReceiver = new FixedScreenReceiver(this);

	public FixedAdView(Context context) {
		super(context, null);
		init(context);
	}

	public FixedAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化广告请求的间隔时间
	 *
	 * @param interval
	 *            间隔时间
	 * @param request
	 *            是否请求
	 */
	final void scheduleRefresh(int interval, boolean request) {

		// mRequest is set by loadAd, so nothing is scheduled before the first load.
		if (mRequest != null) {

			if (mRefreshRunnable == null) {
				mRefreshRunnable = new FixedRefreshTask(this);
			} else {
				// The pending copy is removed before reposting, so only one refresh is ever
				// queued.
				mHandler.removeCallbacks(mRefreshRunnable);
			}

			// The refresh always uses mRequestInterval; the interval argument times only the
			// reload task.
			mHandler.postDelayed(mRefreshRunnable, mRequestInterval * 1000);

			// Integer.MAX_VALUE means no display interval is set, as in non-server mode without
			// setDisplayInterval, so no reload is scheduled.
			if (interval != Integer.MAX_VALUE) {

				if (mReloadRunnable == null) {
					// The request flag is captured when the task is first created; later calls
					// reuse the task, and their flag is not applied.
					mReloadRunnable = new FixedReloadTask(this,request);
				} else {
					mHandler.removeCallbacks(mReloadRunnable);
				}

				// 设置广告刷新的时候最小请求时间
				long delay = interval * 1000 < 0 ? Integer.MAX_VALUE : interval * 1000;
				mHandler.postDelayed(mReloadRunnable, delay);
			}
		}
	}

	private void init(Context context) {
		this.mJalvaTia = JalvaTia.getInstance();
		this.mContext = context;
		this.mAdListener = null;

		// 干掉padding
		this.setPadding(0, 0, 0, 0);
		// ==设置本窗体的居中======
		MarginLayoutParams baseParams = new MarginLayoutParams(0, 0);
		baseParams.setMargins(0, 0, 0, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				baseParams);
		params.setMargins(0, 0, 0, 0);
		params.addRule(CENTER_IN_PARENT);
		this.setLayoutParams(params);
	}

	private void showAd(AdResponse adInfo) {
		// Cached whatever its error value; loadAd reuses it only when the error is 0.
		FixedAdView.cachedResponse = adInfo;
		mHandler.post(new FixedShowTask(this,adInfo));
	}

	static void scheduleRequest(FixedAdView view, int interval) {
		view.scheduleRefresh(interval, true);
	}

	static void displayAd(FixedAdView view, AdResponse response) {
		view.showAd(response);
	}

	static void clearCache() {
		cachedResponse = null;
	}

	final void updateIntervals(AdResponse response) {
		// Outside server mode the intervals set locally stay as they are.
		if (!JalvaTia.getInstance().isServerMode()) {
			return;
		}
		RequestInterval ctrl = response.getCtrl();

		if (ctrl != null) {
			// The request interval comes from JalvaTia's impression interval, not from ctrl. Both
			// values are raised to at least 15, so 10 becomes 15.
			mRequestInterval = mJalvaTia.getImpressInterval();
			if (mRequestInterval < 15) {
				mRequestInterval = 15;
			}
			mDisplayInterval = ctrl.getReqInterval();
			if (mDisplayInterval < 15) {
				mDisplayInterval = 15;
			}
		}
	}

	/**
	 * 用AdMob显示广告, 没有AdMob的jar时只重新安排刷新
	 */
	static void showAdMob(FixedAdView view, AdResponse response) {
		try {
			// Without the AdMob jar or an Activity context nothing is shown, but the intervals are
			// still updated and the refresh rescheduled, so loading carries on.
			Class.forName("com.google.ads.AdView");
		} catch (ClassNotFoundException e) {
			Log.e("FixedAdView", "Google AdMob jar is not in project dependency,make sure you have put it in.");
			view.updateIntervals(response);
			view.scheduleRefresh(view.mDisplayInterval, false);
			return;
		}

		if (!(view.mContext instanceof Activity)) {
			view.updateIntervals(response);
			view.scheduleRefresh(view.mDisplayInterval, false);
			return;
		}

		if (DeviceUtil.isTabletDevice(view.mContext)) {
			view.mAdMobView = new AdView((Activity) view.mContext,
					AdSize.IAB_LEADERBOARD, JalvaTia.getInstance().getAdMobID());
		} else {
			view.mAdMobView = new AdView((Activity) view.mContext,
					AdSize.BANNER, JalvaTia.getInstance().getAdMobID());
		}

		// Replaces any WebView or earlier AdView in the layout.
		view.removeAllViews();
		view.addView(view.mAdMobView);
		view.setVisibility(VISIBLE);

		AdRequest request = new AdRequest();
		view.mAdMobView.setAdListener(new FixedAdMobListener(view));
		view.mAdMobView.loadAd(request);

		if (view.mAdListener != null) {
			view.mAdListener.onPresentScreen();
		}
		view.updateIntervals(response);
		view.scheduleRefresh(view.mDisplayInterval, false);
	}

	final void resumeTimers() {
		if (mRequest != null) {

			// Milliseconds since the request object was built; a clock set back gives a negative
			// value, which is floored to 0.
			long now = System.currentTimeMillis() - mRequest.getRequestTime();
			if (now < 0) {
				now = 0;
			}

			// Time left in the refresh period: 75 s with 30 s elapsed gives 45000 ms, and 90 s
			// elapsed gives 0, so it fires at once. The reload task gets the same delay.
			long interval = mRequestInterval * 1000 - now;
			if (interval < 0) {
				interval = 0;
			}

			// Posts without removing first, so it expects pauseTimers to have cleared the queued
			// copies.
			if (mRefreshRunnable != null) {
				mHandler.postDelayed(mRefreshRunnable, interval);
			}

			if (mReloadRunnable != null) {
				mHandler.postDelayed(mReloadRunnable, interval);
			}
		}
	}

	/**
	 * 用WebView显示广告, 两个WebView交替加载
	 */
	static void showWebAd(FixedAdView view, AdResponse response) {
		String body = response.getDatas()[0].getBody();
		// An empty body skips display, but the intervals and the refresh are still scheduled
		// below.
		if (!TextUtils.isEmpty(body)) {
			String size = response.getSize();
			RelativeLayout.LayoutParams params;
			if (!TextUtils.isEmpty(size)) {
				// size格式: 宽x高
				String[] dimensions = size.split("x");
				int width = Integer.parseInt(dimensions[0]);
				int height = Integer.parseInt(dimensions[1]);
				params = new RelativeLayout.LayoutParams(width, height);
			} else {
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			params.addRule(CENTER_IN_PARENT);
			params.setMargins(0, 0, 0, 0);
			view.mShowing = true;

			// Alternates between the two views: after a primary load (1) the secondary is used,
			// otherwise the primary, so loads run primary, secondary, primary and on. The view is
			// only loaded here; it is not added to the layout.
			if (view.mActiveWebView != 0 && view.mActiveWebView != 2) {
				view.mActiveWebView = 2;
				// Created once and reused, so these settings apply only at creation.
				if (view.mSecondaryWebView == null) {
					view.mSecondaryWebView = new WebView(view.mContext);
					view.mSecondaryWebView.setBackgroundColor(0);
					WebSettings settings = view.mSecondaryWebView.getSettings();
					settings.setJavaScriptEnabled(true);
					settings.setJavaScriptCanOpenWindowsAutomatically(true);
					settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					view.mSecondaryWebView.setHorizontalScrollBarEnabled(false);
					view.mSecondaryWebView.setVerticalScrollBarEnabled(false);
					if (Build.VERSION.SDK_INT >= 11) {
						// 通过反射设置软件渲染层
						Class<?> webViewClass = view.mSecondaryWebView.getClass();
						try {
							// Layer type 1 is software rendering, with no Paint, called through
							// reflection; any failure is printed and the view keeps its default
							// layer.
							webViewClass.getMethod("setLayerType", int.class, Paint.class).invoke(view.mSecondaryWebView, 1, null);
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
					view.mSecondaryWebView.setWebViewClient(new FixedSecondaryWebViewClient(view));
				}
				view.mSecondaryWebView.setLayoutParams(params);
				view.mSecondaryWebView.invalidate();
				view.mSecondaryWebView.loadData(body, "text/html", "UTF-8");
			} else {
				view.mActiveWebView = 1;
				if (view.mPrimaryWebView == null) {
					view.mPrimaryWebView = new WebView(view.mContext);
					view.mPrimaryWebView.setBackgroundColor(0);
					WebSettings settings = view.mPrimaryWebView.getSettings();
					settings.setJavaScriptEnabled(true);
					settings.setJavaScriptCanOpenWindowsAutomatically(true);
					settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					view.mPrimaryWebView.setHorizontalScrollBarEnabled(false);
					view.mPrimaryWebView.setVerticalScrollBarEnabled(false);
					if (Build.VERSION.SDK_INT >= 11) {
						// 通过反射设置软件渲染层
						Class<?> webViewClass = view.mPrimaryWebView.getClass();
						try {
							webViewClass.getMethod("setLayerType", int.class, Paint.class).invoke(view.mPrimaryWebView, 1, null);
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
					view.mPrimaryWebView.setWebViewClient(new FixedPrimaryWebViewClient(view));
				}
				view.mPrimaryWebView.setLayoutParams(params);
				view.mPrimaryWebView.invalidate();
				view.mPrimaryWebView.loadData(body, "text/html", "UTF-8");
			}

			if (view.mAdListener != null) {
				view.mAdListener.onPresentScreen();
			}
		}
		view.updateIntervals(response);
		view.scheduleRefresh(view.mDisplayInterval, false);
	}

	final void pauseTimers() {
		// Callbacks are removed but the task objects are kept, so resumeTimers can post them
		// again.
		if (mRefreshRunnable != null) {
			mHandler.removeCallbacks(mRefreshRunnable);
		}
		if (mReloadRunnable != null) {
			mHandler.removeCallbacks(mReloadRunnable);
		}
	}

	static boolean isScreenLocked(FixedAdView view) {
		// True while the keyguard restricts input, that is, while the lock screen is up.
		return ((KeyguardManager) view.mContext.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
	}

	static void markShowing(FixedAdView view) {
		view.mShowing = true;
	}

	public void destroy() {
		if (mRefreshRunnable != null) {
			mHandler.removeCallbacks(mRefreshRunnable);
			mRefreshRunnable = null;
		}
		if (mReloadRunnable != null) {
			mHandler.removeCallbacks(mReloadRunnable);
			// With the tasks nulled, resumeTimers and pauseTimers leave them alone after destroy.
			mReloadRunnable = null;
		}

		removeAllViews();

		if (mPrimaryWebView != null) {
			mPrimaryWebView.stopLoading();
			mPrimaryWebView.destroy();
			mPrimaryWebView = null;
		}
		if (mSecondaryWebView != null) {
			mSecondaryWebView.stopLoading();
			mSecondaryWebView.destroy();
			mSecondaryWebView = null;
		}

		mShowing = false;
		this.setVisibility(GONE);
		if (mAdListener != null) {
			mAdListener.onDismissScreen();
		}
		mStopped = true;
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void loadAd(FixedAdRequest request) {

		// SDK版本判断, 不够10时通知监听器
		if (Build.VERSION.SDK_INT < 10) {
			if (mAdListener != null) {
				mHandler.post(new FixedAdFailTask(this));
			}
		} else {
			long now = System.currentTimeMillis();
			boolean hasCachedData = cachedResponse != null;

			// 上次请求在15秒以内,而且请求正常回应
			boolean showCache = hasCachedData
					&& (now - lastRequestTime < 15000)
					&& (cachedResponse.getError() == 0);
			// mRequest is set before either path so that scheduleRefresh has a request to check;
			// mStopped set by destroy is cleared here.
			mStopped = false;
			mRequest = request;
			if (showCache) {
				showAd(cachedResponse);
			} else {
				lastRequestTime = now;
				mJalvaTia.request(request, "GET", new FixedAdRequestCallback(
						this));
			}
		}
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		Logger.d("FixedAdView", visibility + "");

		if (visibility == VISIBLE) {
			IntentFilter filter = new IntentFilter();
			// Registered on every change to VISIBLE; the matching unregister runs when the window
			// is hidden.
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			mContext.registerReceiver(mScreenReceiver, filter);
			resumeTimers();
		} else {
			// unregisterReceiver throws IllegalArgumentException for a receiver that isn't
			// registered, so that error is ignored.
			try {
				mContext.unregisterReceiver(mScreenReceiver);
			} catch (Exception e) {
			}
			pauseTimers();
		}
	}

	public void setAdListener(AdListener listener) {
		this.mAdListener = listener;
	}

	/**
	 * 设置广告展示的间隔时间(请求服务器后,会被服务器返回的ctrl中的值覆盖)
	 */
	public void setDisplayInterval(int interval) {
		// Seconds, floored at 15; in server mode a ctrl value replaces it.
		mDisplayInterval = interval < 15 ? 15 : interval;
	}

	/**
	 * 设置请求间隔
	 *
	 * @param interval
	 *            间隔时间(s单位)
	 */
	public void setRequestInterval(int interval) {
		// Seconds, floored at 15; in server mode updateIntervals replaces it with JalvaTia's
		// impression interval.
		mRequestInterval = interval < 15 ? 15 : interval;
	}

}
