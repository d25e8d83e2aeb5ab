/*
 * Shows event ads as a centered overlay. loadAd either reuses a response cached by any instance
 * within 15 seconds or sends a POST through JalvaTia, and the answer reaches showAd. A response
 * that names no other SDK goes to the handler, and showWebAd renders it in a WebView and schedules
 * hiding after the display interval; any other response is shown through a Google AdMob AdView.
 * dismiss tears the WebView down and notifies the listener.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jalvatia.JalvaTia;
import com.jalvatia.config.AdResponse;
import com.jalvatia.device.DeviceUtil;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;
import com.jalvatia.request.EventAdRequest;

/**
 * 事件广告View
 */
public class EventAdView extends RelativeLayout {

	/**
	 * Static, so the 15-second cache window is shared by every EventAdView.
	 */
	private static long lastRequestTime = 0;
	static AdResponse cachedResponse = null;

	private JalvaTia mJalvaTia = null;

	Context mContext = null;
	WebView mWebView = null;
	AdListener mAdListener = null;
	AdView mAdMobView = null;
	Runnable mHideRunnable = null;

  boolean mShowing = false;

	int mDisplayInterval = Integer.MAX_VALUE;

	Handler mHandler = new EventAdHandler(this);
	OnKeyListener mKeyListener = new EventAdKeyListener(this);

	public EventAdView(Context context) {
		super(context);
		init(context);
	}

	public EventAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EventAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.mJalvaTia = JalvaTia.getInstance();
		this.mContext = context;

		// 干掉padding
		this.setPadding(0, 0, 0, 0);
		// ==设置本窗体的居中======
		MarginLayoutParams baseParams = new MarginLayoutParams(0, 0);
		baseParams.setMargins(0, 0, 0, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(baseParams);
		params.setMargins(0, 0, 0, 0);
		params.addRule(CENTER_IN_PARENT);
		this.setLayoutParams(params);
	}

	private void showAd(AdResponse response) {

		// A response with no size is ignored completely: nothing is cached or shown, and the
		// listener is not told.
		if (!TextUtils.isEmpty(response.getSize())) {

			cachedResponse = response;

			if (response.getOtherSDKs() == 0) {
				if (mAdListener != null) {
					mHandler.post(new EventAdDismissTask(this));
				}

				// Message what 0 carries the response to EventAdHandler.
				Message message = Message.obtain(mHandler, 0);
				message.obj = response;
				mHandler.sendMessage(message);

			} else {

				// In server mode a ctrl block's request interval wins; otherwise the value from
				// setDisplayInterval applies, or Integer.MAX_VALUE if none was set.
				int interval =  JalvaTia.getInstance().isServerMode() && response.getCtrl() != null ? response
						.getCtrl().getReqInterval() : mDisplayInterval;

				try {
					// Probes for the AdMob classes, so a missing jar is reported to the listener
					// instead of failing at AdView construction.
					Class.forName("com.google.ads.AdView");
				}catch(final ClassNotFoundException e) {
					Log.e("EventAdView","Google AdMob jar is not in project dependency,make sure you have put it in.");
					if(mAdListener!=null)
						mAdListener.onFailedToReceiveAd(new PBException(-400));
					return;
				}

				// AdView needs an Activity; with any other context nothing is shown and no
				// callback fires.
				if (mContext instanceof Activity) {
					this.removeAllViews();

					if (DeviceUtil.isTabletDevice(mContext)) {
						mAdMobView = new AdView((Activity) mContext,
								AdSize.IAB_LEADERBOARD, JalvaTia.getInstance().getAdMobID());
					} else {
						mAdMobView = new AdView((Activity) mContext,
								AdSize.BANNER, JalvaTia.getInstance().getAdMobID());
					}

					this.addView(mAdMobView);
					this.setVisibility(View.VISIBLE);

					AdRequest request = new AdRequest();
					mAdMobView.setAdListener(new EventAdMobListener(this,interval));
					mAdMobView.loadAd(request);
				}
			}
		}
	}

	/**
	 * 用WebView显示广告内容, 到达展示间隔后隐藏
	 */
	static void showWebAd(EventAdView view, AdResponse response) {
		boolean fullScreen = response.isFullscr() == 1;
		view.mWebView = new WebView(view.mContext);
		String size = response.getSize();
		RelativeLayout.LayoutParams params;
		if (fullScreen) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		} else if (!TextUtils.isEmpty(size)) {
			// size格式: 宽x高
			String[] dimensions = size.split("x");
			// Size is "widthxheight" in pixels, e.g. "320x50" gives a 320 by 50 view.
			int width = Integer.parseInt(dimensions[0]);
			int height = Integer.parseInt(dimensions[1]);
			params = new RelativeLayout.LayoutParams(width, height);
		} else {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		params.addRule(CENTER_IN_PARENT);
		params.setMargins(0, 0, 0, 0);
		view.mWebView.setLayoutParams(params);
		view.mWebView.setBackgroundColor(0);
		view.mWebView.setHorizontalScrollBarEnabled(false);
		view.mWebView.setVerticalScrollBarEnabled(false);
		view.mWebView.setScrollbarFadingEnabled(false);
		view.mWebView.setWebViewClient(new EventAdWebViewClient(view));
		view.mWebView.setOnKeyListener(view.mKeyListener);
		view.mWebView.setWebChromeClient(new EventAdChromeClient(view));

		WebSettings settings = view.mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		// The response domain is the base URL, so relative links in the first data body resolve
		// against it; other entries of getDatas are not used.
		view.mWebView.loadDataWithBaseURL(response.getDomain(), response.getDatas()[0].getBody(),
				"text/html", "utf-8", null);
		view.addView(view.mWebView, params);
		view.setVisibility(View.VISIBLE);
		view.mShowing = true;

		if (view.mAdListener != null) {
			view.mAdListener.onPresentScreen();
		}

		view.mHideRunnable = new EventAdHideTask(view);
		int delay = (JalvaTia.getInstance().isServerMode() && response.getCtrl() != null ? response.getCtrl().getReqInterval()
				: view.mDisplayInterval) * 1000;
		// 溢出时按最大值处理
		int hideDelay = delay < 0 ? Integer.MAX_VALUE : delay;
		view.mHandler.postDelayed(view.mHideRunnable, hideDelay);
	}

	static void clearCache() {
		cachedResponse = null;
	}

	static void displayAd(EventAdView view, AdResponse response) {
		view.showAd(response);
	}

	final void dismiss() {
		// The hide task is cancelled first so it cannot fire after a manual dismiss. A second
		// dismiss skips the WebView part but notifies the listener again.
		if (mHideRunnable != null) {
			mHandler.removeCallbacks(mHideRunnable);
			mHideRunnable = null;
		}

		if ((mWebView != null)) {
			mWebView.setVisibility(GONE);
			removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		mShowing = false;
		this.setVisibility(GONE);

		if (mAdListener != null) {
			mAdListener.onDismissScreen();
		}
	}

	static void clearAdMobView(EventAdView view) {
		view.mAdMobView = null;
	}

	/**
	 * 销毁广告
	 * */
	public void destroy() {
		dismiss();
	}

	/**
	 * 返回广告是否在显示中
	 * */
	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * 加载事件广告
	 * */
	public void loadAd(EventAdRequest request) {

		// Below API 10 no request is made; the listener, if any, is told through
		// EventAdTimeoutRunnable.
		if (Build.VERSION.SDK_INT < 10) {
			if (mAdListener != null) {
				mHandler.post(new EventAdTimeoutRunnable(this));
			}
		} else {

			long now = System.currentTimeMillis();
			boolean hasCachedData = cachedResponse != null;

      //上次请求在15秒以内,而且请求正常回应,显示缓存广告
			boolean showCache = hasCachedData && (now - lastRequestTime < 15000)
          && (cachedResponse.getError() == 0);

			if (showCache) {
				showAd(cachedResponse);
			} else {
				lastRequestTime = now;
				mJalvaTia.request(request, "POST",
            new EventAdResponseListener(this));
			}
		}
	}

	public void setAdListener(AdListener listener) {
		this.mAdListener = listener;
	}

	/**
	 * 设置广告展示的间隔时间(请求服务器后,会被服务器返回的ctrl中的值覆盖)
	 * */
	public void setDisplayInterval(int interval) {
		// Seconds, floored at 15, so 5 becomes 15.
		mDisplayInterval = interval >= 15 ? interval : 15;
	}

	public void stop() {
		if (mWebView != null) {
			mWebView.stopLoading();
		}
	}
}
