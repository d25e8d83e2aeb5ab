/*
 * Shows an HTML ad in a WebView that sits in a centered, scaled container, with a close button in
 * its top right corner, over this frame. loadAd checks the platform level and the close drawable,
 * takes the scale from the app info, posts a runnable and sends a GET request. showHtml is the
 * package-level route into loadHtml, which shows or hides the ad depending on the markup.
 * buildAdLayout must have created the web view before loadHtml can display anything. dismiss and
 * destroy tear the children down and report onDismissScreen, and a configuration change rebuilds
 * the layout and reloads the stored markup.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvatia.AppInfo;
import com.jalvatia.JalvaTia;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;
import com.jalvatia.request.FullScreenAdRequest;
import com.jalvatia.device.DeviceUtil;
import com.jalvatia.device.Logger;

import java.lang.reflect.InvocationTargetException;

public class FullScreenAdView extends FrameLayout {

	private JalvaTia jalvaTia = null;

	Context context = null;

	WebView webView = null;

	DisplayMetrics displayMetrics = null;

	ImageView closeButton = null;

	RelativeLayout container = null;

	int width = 0;
	int height = 0;

	/**
	 * Last markup handed to loadHtml, kept so onConfigurationChanged can reload it after
	 * rebuilding the views; destroy clears it.
	 */
	private String htmlContent = null;

	private AppInfo appInfo = null;

	/**
	 * Fraction of the content area the container takes: 0.9 until loadAd replaces it with the app
	 * info's value, which buildAdLayout then reads.
	 */
	double scale = 0.9;

	AdListener adListener = null;

	/**
	 * Close drawable id from findCloseButton; 0 makes loadAd report code -800 before any request
	 * is sent.
	 */
	int closeButtonResId = 0;

	View.OnKeyListener keyListener = new FullScreenKeyListener(this);

	Handler handler = new FullScreenHandler(this);

	public FullScreenAdView(Context context) {
		super(context);
		init(context);

	}

	public FullScreenAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FullScreenAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		jalvaTia = JalvaTia.getInstance();
		this.context = context;
		// 获取设备信息
		if (displayMetrics == null) {
			displayMetrics = this.context.getResources().getDisplayMetrics();
		}
		closeButtonResId = findCloseButton(this.context);
	}

	/**
	 * The id of the close button drawable for this screen's density, or 0 when it is missing.
	 */
	static int findCloseButton(Context context) {
		Resources res = context.getResources();
		String closeIconName = "jalvatia_btn_close";
		DisplayMetrics displayMetrics = res.getDisplayMetrics();
		// Low and medium density get the _l variant, while high, extra high and any other density
		// keep the default name; a tablet check below overrides either choice.
		switch (displayMetrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
		case DisplayMetrics.DENSITY_MEDIUM:
			closeIconName = "jalvatia_btn_close_l";
			break;
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_XHIGH:
			closeIconName = "jalvatia_btn_close";
			break;
		default:
			break;
		}
		if (DeviceUtil.isHoneycombTablet(context)) {
			closeIconName = "jalvatia_btn_close_pad";
		}
		// getIdentifier returns 0 when the app package has no drawable of that name, and callers
		// treat 0 as missing.
		return res.getIdentifier(closeIconName, "drawable",
				context.getPackageName());
	}

	static void showHtml(FullScreenAdView view, String html) {
		view.loadHtml(html);
	}

	private void loadHtml(String html) {

		this.htmlContent = html;
		// Empty markup or the literal "ad close" hides the view and reports dismissal; the markup
		// is still stored, but because the view is GONE a configuration change won't reload it.
		if (TextUtils.isEmpty(html) || html.equals("ad close")) {
			this.setVisibility(View.GONE);
			if ((adListener != null)) {
				adListener.onDismissScreen();
			}
		} else if (webView != null) {
			webView.loadDataWithBaseURL("http://ads.example/mrg/", html,
					"text/html", "utf-8", null);
			// buildAdLayout left the close button INVISIBLE, so it only appears once content is
			// loaded.
			closeButton.setVisibility(View.VISIBLE);
			this.setVisibility(View.VISIBLE);
			if ((adListener != null)) {
				adListener.onPresentScreen();
			}
		}

	}

	/**
	 * Creates the web view and the close button inside a centered container.
	 */
	@SuppressWarnings("deprecation")
	static void buildAdLayout(FullScreenAdView view) {
		// Size example: a 1080x1920 content view with scale 0.9 gives a 972x1728 container; the
		// Activity branch measures the content view, not the whole display.
		view.webView = new WebView(view.context);
		if (view.context instanceof Activity) {
			View content = ((Activity) view.context).getWindow().findViewById(
					android.R.id.content);
			view.width = (int) (content.getWidth() * view.scale);
			view.height = (int) (content.getHeight() * view.scale);
		} else {
			view.displayMetrics = view.context.getResources().getDisplayMetrics();
			view.width = (int) (view.displayMetrics.widthPixels * view.scale);
			view.height = (int) (view.displayMetrics.heightPixels * view.scale);
		}

		// Only when the scaled size equals the full display, such as scale 1.0 with a context that
		// isn't an Activity, do the container and web view use MATCH_PARENT instead of fixed
		// pixels.
		boolean noScaleFlag = (view.width == view.displayMetrics.widthPixels)
				&& (view.height == view.displayMetrics.heightPixels);

		int lw = noScaleFlag ? LayoutParams.MATCH_PARENT : view.width;
		int lh = noScaleFlag ? LayoutParams.MATCH_PARENT : view.height;

		view.container = new RelativeLayout(view.context);
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(lw, lh);
		containerParams.gravity = Gravity.CENTER;
		view.container.setLayoutParams(containerParams);
		view.addView(view.container);

		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(lw, lh);
		webParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.webView.setLayoutParams(webParams);
		view.webView.setBackgroundColor(Color.TRANSPARENT);
		if (Build.VERSION.SDK_INT >= 11) {
			// setLayerType(LAYER_TYPE_SOFTWARE, null) is called by reflection
			Class<?> webViewClass = view.webView.getClass();
			// Any failure of this call is only printed, and layout continues without the layer
			// change.
			try {
				webViewClass.getMethod("setLayerType", int.class, Paint.class)
						.invoke(view.webView, 1, null);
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
		view.webView.setHorizontalScrollBarEnabled(false);
		view.webView.setVerticalScrollBarEnabled(false);
		view.webView.setScrollbarFadingEnabled(false);
		FullScreenWebViewClient webViewClient = new FullScreenWebViewClient(view);
		view.webView.setWebViewClient(webViewClient);
		view.webView.setOnKeyListener(view.keyListener);
		view.webView.setWebChromeClient(new FullScreenChromeClient(view));
		WebSettings settings = view.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		view.container.addView(view.webView, webParams);

		view.closeButton = new ImageView(view.context);
		if (view.closeButtonResId != 0) {
			view.closeButton.setImageResource(view.closeButtonResId);
			// Intrinsic size is divided by density: a 60-pixel drawable at density 2.0 gets a
			// 30-pixel slot.
			int cw = (int) (view.closeButton.getDrawable().getIntrinsicWidth() / view.displayMetrics.density);
			int ch = (int) (view.closeButton.getDrawable().getIntrinsicHeight() / view.displayMetrics.density);
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(cw, ch);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			view.closeButton.setLayoutParams(closeParams);
			Logger.i("MoreGame", "setOnClickListener");
			view.closeButton.setOnClickListener(new FullScreenCloseListener(view));
			view.closeButton.setVisibility(View.INVISIBLE);
			view.container.addView(view.closeButton, closeParams);
		}
		view.setVisibility(View.INVISIBLE);
	}

	public void destroy() {
		// Beyond dismiss, dropping handler and htmlContent leaves nothing for a later
		// configuration change to reload.
		dismiss();
		handler = null;
		htmlContent = null;
	}

	public void dismiss() {
		// Children are detached before their references are cleared. The view turns GONE only if a
		// web view existed, but onDismissScreen is reported on every call, including calls made
		// through destroy and the Back key.
		if (this.container != null) {
			this.container.removeAllViews();
		}
		this.removeAllViews();
		this.container = null;

		if (this.webView != null) {
			this.webView.setVisibility(View.GONE);
			this.webView = null;
			this.setVisibility(View.GONE);
		}

		if (this.closeButton != null) {
			this.closeButton = null;
		}

		if ((adListener != null)) {
			adListener.onDismissScreen();
		}
	}

	@SuppressWarnings("deprecation")
	public void loadAd(FullScreenAdRequest request) {
		// Below API level 10 nothing is requested; a runnable is posted only when a listener is
		// set.
		if (Build.VERSION.SDK_INT < 10) {
			if (adListener != null) {
				handler.post(new FullScreenTimeoutRunnable(this));
			}
			return;
		}
		if (closeButtonResId == 0) {
			try {
				throw new Exception(
						"the close button resource cannot be found,make sure you have copy the res file from JalvaTia SDK zip file to your project.");
			} catch (Exception ex) {
				if ((adListener != null)) {
					adListener.onFailedToReceiveAd(new PBException(-800));
				}
				ex.printStackTrace();
			}
			return;
		}
		this.appInfo = jalvaTia.getAppInfo();
		// buildAdLayout reads scale, so only layouts built after this line use the app's fraction
		// instead of 0.9.
		scale = this.appInfo.getFulltpl();

		handler.post(new FullScreenCloseRunnable(this));

		FullScreenRequestListener listener = new FullScreenRequestListener(this);

		jalvaTia.request(request, "GET", listener);
	}

	/**
	 * Shows the loaded ad again after a configuration change.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a visible ad with stored markup is rebuilt. Old children are removed, the container
		// is re-measured against the new size, and the same markup is reloaded, which reports
		// onPresentScreen again.
		if (htmlContent != null && getVisibility() == View.VISIBLE) {
			removeAllViews();
			buildAdLayout(this);
			loadHtml(htmlContent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so no key event reaches the parent; Back also tears the ad
		// down.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			destroy();
		}
		return true;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void stop() {
		if (webView != null) {
			webView.stopLoading();
		}
	}
}
