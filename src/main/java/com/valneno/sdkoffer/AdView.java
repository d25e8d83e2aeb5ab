/*
 * A banner container that measures the screen when built, gathers request parameters and starts a
 * worker thread that asks QuMiConnect for a display ad, passing itself as the notifier. The
 * response callback rescales the returned view to this container's width. It then sets adReady and
 * posts AdLayoutUpdater to a shared Handler. The updater picks a size tier from the screen's short
 * side and swaps the view in. adReady is the only hand-off between the callback and the posted
 * updater. Window focus switches QumiDisplayAd.autoRefresh on and off.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements DisplayAdNotifier,Runnable {
	
	View adView;
	/**Qumi的getAdRequest*/
	public String displayAdURLParams;
	
	boolean adReady = false;
	/**屏幕短边像素*/
	int shortSide;
	/**屏幕长边像素*/
	int longSide;
	static Context hostContext;
	/**
	 * Static and created when the class loads, so every instance posts to the same Handler, bound
	 * to the Looper of the thread that loads this class.
	 */
	static private Handler handler = new Handler();
	private Runnable layoutUpdater = new AdLayoutUpdater(this);
	

	public AdView(Context context) {
		super(context);
		hostContext = context;
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();
		this.shortSide = metrics.widthPixels;
		this.longSide = metrics.heightPixels;
	    // Normalizes orientation so shortSide always holds the smaller dimension; for example, a
	    // 1920x1080 landscape report gives shortSide 1080 and longSide 1920.
	    if (shortSide>longSide){
			int swap = shortSide;
			shortSide = longSide;
			longSide = swap;
		}
		displayAdURLParams = ConnectConfig.getURLParams();
		PreferenceHelper QumiPrefs = new PreferenceHelper(hostContext, "qumiAdsInstall");
		QumiPrefs.getValue("qumiinstall");	
		QumiPrefs.getValue("advertiseidFrom");
		
		// Runs run() on a new thread, so the ad request does not block construction.
		new Thread(this).start();
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hostContext = context;
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();
		this.shortSide = metrics.widthPixels;
		this.longSide = metrics.heightPixels;
	    if (shortSide>longSide){
			int swap = shortSide;
			shortSide = longSide;
			longSide = swap;
		}
		displayAdURLParams = ConnectConfig.getURLParams();
		PreferenceHelper QumiPrefs = new PreferenceHelper(hostContext, "qumiAdsInstall");
		QumiPrefs.getValue("qumiinstall");
		QumiPrefs.getValue("advertiseidFrom");
		
		new Thread(this).start();
	}
	
	class AdLayoutUpdater implements Runnable {
		Object parent;

		public AdLayoutUpdater(Object parent) {
			this.parent = parent;
		}
		
		@Override
		public void run() {
			AdView adView = (AdView) parent;
			adView.attachAdView();
		} 
	}

	// 根据屏幕短边选择广告尺寸并加入广告视图
	private void attachAdView() {
		// Acts only after a successful response; a failed request leaves adReady false, so the
		// posted updater does nothing. Resetting adReady below stops a repeated post from adding
		// the view again.
		if (adReady) {
			if (shortSide > longSide) {
				int swap = shortSide;
				shortSide = longSide;
				longSide = swap;
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(480, 75);
			// These params replace those set in the callback. For example, shortSide 400 gives
			// 320x50, 540 gives 540x84 (540*50/320 = 84.375), 720 gives 640x100 and 1080 gives
			// 1080x168.
			if (shortSide < 480) {
				lp = new RelativeLayout.LayoutParams(320, 50);
			} else if (shortSide < 640) {
				lp = new RelativeLayout.LayoutParams(shortSide, shortSide * 50 / 320);
			} else if (shortSide < 800) {
				lp = new RelativeLayout.LayoutParams(640, 100);
			} else {
				lp = new RelativeLayout.LayoutParams(shortSide, shortSide * 50 / 320);
			}
			removeAllViews();
			addView(adView, lp);
			adReady = false;
		}
	}

	@Override
	public void getDisplayAdResponse(View adView) {
		Log.i("qumiAdView", "获取广告成功");
		this.adView = adView;
		
		//广告高度
		int adViewHeight = this.adView.getLayoutParams().height;
		int adViewWidth = this.adView.getLayoutParams().width;
    	int parentWidth = this.getMeasuredWidth();
    	// Keeps the ad's aspect ratio at the container width, multiplying before dividing; for
    	// example, a 320x50 ad in a 720-wide parent becomes 720x112.
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
    	(parentWidth,adViewHeight*parentWidth/adViewWidth);
    	adView.setLayoutParams(lp);
		
		this.adReady = true;
		// Posting moves the view change onto the Handler's thread, because this callback arrives
		// from the request started on the worker thread.
		handler.post(layoutUpdater);
	}

	@Override
	public void getDisplayAdResponseFailed(String error) {
		Log.i("qumiAdView", "获取广告失败");
		// Posted on failure too; attachAdView then skips, because adReady is still false.
		handler.post(layoutUpdater);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Stops auto-refresh while the window has no focus and resumes it when focus returns.
		if(hasFocus==false){
		QumiDisplayAd.autoRefresh=false;
		}else{
			QumiDisplayAd.autoRefresh=true;
		}
	}

	@Override
	public void run() {
		
		QuMiConnect.getQumiConnectInstance().getDisplayAd(this);
		
	}

}
