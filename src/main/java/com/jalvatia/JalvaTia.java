/*
 * Process-wide entry point of the ad SDK: a lazily created singleton holds the host activity, app
 * identifiers and server-tuned settings that the request tasks and ad listeners read back. init
 * must run first, because it stores the activity that the HTTP tasks pass on and creates the
 * AppInfo used to size ad windows. Network work runs on a two-thread pool, and string or parsed
 * responses are routed to listeners on those threads. Ad views are attached directly to the root
 * activity's WindowManager and are later removed through the close methods.
 */
package com.jalvatia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.jalvatia.common.AppConfig;
import com.jalvatia.device.ConfigStore;
import com.jalvatia.device.DeviceInfo;
import com.jalvatia.device.DeviceUtil;
import com.jalvatia.device.Logger;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;
import com.jalvatia.listener.ParsedResponseListener;
import com.jalvatia.listener.StringResponseListener;
import com.jalvatia.listener.UpdateListener;
import com.jalvatia.monitor.DownloadManager;
import com.jalvatia.monitor.DownloadUtils;
import com.jalvatia.request.AdRequestBase;
import com.jalvatia.request.AppInfoRequest;
import com.jalvatia.request.FullScreenAdRequest;
import com.jalvatia.request.PurchaseRequest;
import com.jalvatia.request.RecommendedRequest;
import com.jalvatia.request.VirtualGoodsRequest;
import com.jalvatia.view.FullScreenAdView;
import com.jalvatia.view.InnerAdView;
import com.jalvatia.view.RecommendedView;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class JalvaTia {

	/**
	 * Starting value of impressInterval, and also SwitchConfigTask's fallback when the server
	 * reply lacks the key.
	 */
	public static final int DEFAULT_REQUEST_INTERVAL = 75;

	private static JalvaTia instance = null;
	private String appId = "";
	private String adMobId = "";
	private String appVersion = "";

	/**
	 * Package-private so the request tasks can hand it to the HTTP client; it stays null until
	 * init passes its checks.
	 */
	Activity activity = null;
	/**
	 * Replaced by AppInfoUpdater after each successful requestInfo; attachToWindow reads its size
	 * ratios.
	 */
	AppInfo appInfo;

	int impressInterval = DEFAULT_REQUEST_INTERVAL;
	/**
	 * Written by SwitchConfigTask on a worker thread and read back through getScan.
	 */
	int scan = 0;
	/**
	 * Milliseconds after the show call within which onReceiveAd is still forwarded by the ad
	 * listeners.
	 */
	long receiveTimeout = 10 * 1000L;

	private boolean serverMode = false;

	/**
	 * Fixed pool of two threads, so at most two requests run at once and the rest wait in its
	 * queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(2);

	private JalvaTia() {
	}

	/**
	 * Adds the view as a centred, unfocusable, transparent application window; returns false when
	 * the activity is null or finishing, the view is null, or addView throws.
	 */
	private boolean attachToWindow(Activity activity, View view, boolean fullScreen) {
		if (activity != null && !activity.isFinishing()) {
			WindowManager wm = activity.getWindowManager();
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);

			WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
			wl.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			wl.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			wl.gravity = Gravity.CENTER;
			wl.format = PixelFormat.TRANSPARENT;

			// The ratio is 1 (whole screen) unless a valid AppInfo supplies the full or smaller
			// template ratio. Example: a 1080x1920 display with ratio 0.8 gives an 864x1536
			// window, and the int cast truncates any fraction.
			double marges = 1;
			if (appInfo != null && !appInfo.hasError()) {
				marges = fullScreen? appInfo.getFulltpl() : appInfo.getSizetpl();
			}
			wl.width = (int) (dm.widthPixels * marges);
			wl.height = (int) (dm.heightPixels * marges);

			if (view != null) {
				// A view that already has a parent is removed first, because adding a view that is
				// already attached would fail.
				if (view.getParent() != null) {
					wm.removeView(view);
				}
				// Both errors and exceptions are swallowed, so callers only see false.
				try {
					wm.addView(view, wl);
					return true;
				} catch (Error e) {
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	public static JalvaTia getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null)
			instance = new JalvaTia();
		return instance;
	}

	public void closeFullAd(Activity activity, FullScreenAdView fullScreenAdView) {
		if (fullScreenAdView != null && fullScreenAdView.getParent() != null) {
			try {
				WindowManager wm = activity.getWindowManager();
				// Walks up to the root activity, because the show methods attach views to the
				// root's WindowManager; removal failures are only printed.
				while (activity.getParent() != null) {
					activity = activity.getParent();
					wm = activity.getWindowManager();
				}
				wm.removeView(fullScreenAdView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same removal as closeFullAd, for inner ad views; a view without a parent is ignored.
	 */
	public void closeInnerAd(Activity activity, InnerAdView innerAdView) {
		if (innerAdView != null && innerAdView.getParent() != null) {
			try {
				WindowManager wm = activity.getWindowManager();
				while (activity.getParent() != null) {
					activity = activity.getParent();
					wm = activity.getWindowManager();
				}
				wm.removeView(innerAdView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same removal for recommended views, using the root activity's WindowManager.
	 */
	public void closeRecommendedAd(Activity activity, RecommendedView recommendedView) {
		if (recommendedView != null && recommendedView.getParent() != null) {
			try {
				while (activity.getParent() != null) {
					activity = activity.getParent();
				}
				activity.getWindowManager().removeView(recommendedView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void enableLogging(boolean enable) {
		Logger.enableLogging(enable);
	}

	public String getAdMobID() {
		return adMobId;
	}

	public String getAppID() {
		return appId;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public int getImpressInterval() {
		return impressInterval;
	}

	public String getSDKVersion() {
		return "3.0.3";
	}

	public int getScan() {
		return scan;
	}

	/**
	 * The raw response string reaches the listener on a pool thread, not on the UI thread.
	 */
	public void getVG(StringResponseListener listener) {
		request(new VirtualGoodsRequest(), "GET", listener);
	}

	public void init(Activity activity, String appId, String adMobId, String appVersion) {

		// Below API 10 (GINGERBREAD_MR1) the whole method does nothing and leaves the instance
		// uninitialized.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {

			if (activity == null) {
				throw new IllegalArgumentException(
						"parameter activity must be not null");
			}

			if (TextUtils.isEmpty(appId)) {
				throw new IllegalArgumentException(
						"parameter jalvatiaID must be not null");
			}

			if (TextUtils.isEmpty(appVersion)) {
				// An empty version becomes "1.0" before the format check.
				appVersion = "1.0";
			}

			// The version must start and end with a letter or digit, with only word characters,
			// dots or hyphens between them, so "1.0" passes while a single-character "1" is
			// rejected.
			if (!Pattern.compile("^[a-zA-Z0-9][\\w\\.\\-]*[a-zA-Z0-9]$")
					.matcher(appVersion).matches()) {
				throw new InvalidParameterException(
						"please check the format of version name\uff0conly number,character,'_' and '-' can be used");
			}

			// Fields are set only after every check passes, so a thrown exception leaves the
			// earlier values intact.
			this.activity = activity;
			this.appId = appId;
			this.adMobId = adMobId;
			this.appVersion = appVersion;
			// A blank AppInfo stands in until requestInfo replaces it.
			appInfo = new AppInfo();

			DeviceInfo.init(activity);

			DeviceUtil.checkReceivers(activity.getApplicationContext());

			DownloadUtils.initMonitorConfigs(activity, appId, appVersion);

			DownloadManager.getInstance(activity).init(activity);
		}

	}

	public boolean isServerMode() {
		return serverMode;
	}

	public void purchaseVG(String type, StringResponseListener listener) {
		request(new PurchaseRequest(type), "GET", listener);
	}

	/**
	 * Unbinds the download manager from the stored activity; does nothing if init never ran.
	 */
	public void release() {
		if (activity != null) {
			DownloadManager.getInstance(activity).unbind(activity);
		}
	}

	/**
	 * Recreates the pool if it is null, then queues one task that performs the HTTP call and
	 * invokes the listener on the worker thread.
	 */
	public void request(AdRequestBase request, String method,
			StringResponseListener listener) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(2);
		}
		executor.execute(new StringRequestTask(this, request, method, listener));
	}

	public void request(AdRequestBase request, String method,
			ParsedResponseListener listener) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(2);
		}
		executor.execute(new ParsedRequestTask(this, request, method, listener));
	}

	public void requestInfo(UpdateListener listener) {
		request(new AppInfoRequest(), "GET", new AppInfoUpdater(this, listener));
	}

	/**
	 * Builds the switch-config URL by plain concatenation of the given id and version and queues a
	 * SwitchConfigTask.
	 */
	public void requestSwitch(Context context, String appId, String appVersion, UpdateListener listener) {
		String url = "http://switching.atm.sdkhost.example/v1/?appid=" + appId
				+ "&ver=" + appVersion;

		executor.execute(new SwitchConfigTask(this, url, context, listener));
	}

	public void setAdMobID(String adMobId) {
		this.adMobId = adMobId;
	}

	public void setAppID(String appId) {
		this.appId = appId;
	}

	/**
	 * Turning it on also fetches switch settings with the stored activity, id and version and no
	 * listener; turning it off only clears the flag.
	 */
	public void setServerMode(boolean isServerMode) {
		if (isServerMode) {
			serverMode = true;
			requestSwitch(activity, appId, appVersion, null);
		} else {
			serverMode = false;
		}
	}

	public void setTestMode(boolean isTestMode) {
		// A static flag in AppConfig, so it affects every later reader of that flag, not just this
		// instance.
		AppConfig.IS_TEST_DATA = isTestMode;
	}

	public FullScreenAdView showFullAd(int type, Activity activity, AdListener listener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {

			if (activity == null) {
				throw new IllegalArgumentException(
						"parameter activity must be not null");
			}

			// Taken before attaching, so the receive timeout also covers window setup and loading.
			long startTime = System.currentTimeMillis();

			while (activity.getParent() != null) {
				activity = activity.getParent();
			}
			FullScreenAdRequest request = new FullScreenAdRequest(type);
			FullScreenAdView view = new FullScreenAdView(activity);
			// On failure the listener gets error -700 synchronously and null is returned; the
			// branch for old API levels reports the same code.
			if (!attachToWindow(activity, view, true)) {
				if (listener != null)
					listener.onFailedToReceiveAd(new PBException(-700));
				return null;
			}
			// Set after attaching and before loadAd, so every load event passes through the
			// timeout and cleanup wrapper.
			view.setAdListener(new FullScreenAdListener(this, startTime,
					listener, view));
			view.loadAd(request);
			return view;
		} else if (listener != null) {
			listener.onFailedToReceiveAd(new PBException(-700));
		}
		return null;
	}

	public InnerAdView showInnerAd(Activity activity) {
		boolean isInstalled = false;
		// The launcher-package check runs only after init, using the stored activity; without it
		// isInstalled stays false.
		if (this.activity != null) {// use application activity
			PackageManager pm = this.activity.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			// Retrieves all the apps with a launcher
			List<ResolveInfo> packages = pm.queryIntentActivities(mainIntent,
					PackageManager.GET_ACTIVITIES);

			for (ResolveInfo info : packages) {
				if (info.activityInfo.applicationInfo.packageName
						.equals("com.anzhuoshangdian.market")) {
					isInstalled = true;
					break;
				}
			}
		}
		// Besides the package check, inner ads are capped at five in total and one per calendar
		// day, with the counters kept in ConfigStore.
		if (!isInstalled) {
			String today = (String) DateFormat.format("yyyy-MM-dd",
					System.currentTimeMillis());
			ConfigStore config = new ConfigStore(activity);
			int count = config.getIntConfig("count", 0);
			int todayCount = config.getIntConfig("todayCount", 0);
			String time = config.getStringConfig("time", "");

			// Example: count 2, todayCount 1 and time equal to today means nothing is shown; on
			// the next day time differs, so the ad shows, count becomes 3 and todayCount is stored
			// as 1.
			if (count < 5 && !(todayCount > 0 && today.equals(time))) {
				while (activity.getParent() != null) {
					activity = activity.getParent();
				}
				InnerAdView view = new InnerAdView(activity);
				attachToWindow(activity, view, true);
				view.loadAd();
				count++;
				todayCount++;
				// todayCount restarts at 1 on a new day instead of adding up across days.
				if (today.equals(time)) {
					config.saveIntConfig("todayCount", todayCount);
				} else {
					config.saveIntConfig("todayCount", 1);
				}
				config.saveIntConfig("count", count);
				config.saveStringConfig("time", today);
				return view;
			}
		}
		return null;
	}

	/**
	 * Same flow as showFullAd, but the window uses the smaller template ratio and events go
	 * through RecommendedAdListener.
	 */
	public RecommendedView showRecommendedAd(Activity activity,
			AdListener listener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (activity == null) {
				throw new IllegalArgumentException(
						"parameter activity must be not null");
			}
			long startTime = System.currentTimeMillis();

			while (activity.getParent() != null) {
				activity = activity.getParent();
			}
			RecommendedRequest request = new RecommendedRequest();
			RecommendedView view = new RecommendedView(activity);
			if (!attachToWindow(activity, view, false)) {
				if (listener != null)
					listener.onFailedToReceiveAd(new PBException(-700));
				return null;
			}
			view.setAdListener(new RecommendedAdListener(this, startTime,
					listener, view));
			view.loadAd(request);
			return view;
		} else if (listener != null) {
			listener.onFailedToReceiveAd(new PBException(-700));
		}
		return null;
	}

}
