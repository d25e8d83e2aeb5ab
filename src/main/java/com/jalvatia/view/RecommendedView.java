/*
 * Recommendation wall built from a WebView with an optional close button at the top right. loadAd
 * rebuilds these views, keeps the wall invisible, and sends the request through the JalvaTia
 * singleton with a RecommendedResponseListener. showHtml loads the HTML, makes the wall visible
 * and reports presentation. destroy hides the wall and drops its child views.
 */
package com.jalvatia.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvatia.JalvaTia;
import com.jalvatia.listener.AdListener;
import com.jalvatia.request.RecommendedRequest;

/**
 * 推荐游戏墙：网页加右上角关闭按钮
 */
public class RecommendedView extends FrameLayout {
	Context context;
	WebView webView;
	RelativeLayout container;
	ImageView closeButton;
	AdListener adListener;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * True from showHtml until the next setVisibility(GONE), so dismissal is reported at most once
	 * per display.
	 */
	boolean showing;

	/**
	 * Zero means no close button image was found, and no button is added.
	 */
	private int closeButtonResId = 0;

	public RecommendedView(Context context) {
		super(context);
		this.context = context;
		closeButtonResId = FullScreenAdView.findCloseButton(context);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(RecommendedRequest request) {
		// Below API level 10, no views are built and no request is sent. A
		// RecommendedTimeoutRunnable is posted only when a listener is set.
		if (Build.VERSION.SDK_INT < 10) {
			if (adListener != null) {
				handler.post(new RecommendedTimeoutRunnable(this));
			}
			return;
		}
		removeAllViews();
		container = new RelativeLayout(context);
		addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new RecommendedWebViewClient(this));
		container.addView(webView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (closeButtonResId != 0) {
			closeButton = new ImageView(context);
			closeButton.setImageResource(closeButtonResId);
			closeButton.setOnClickListener(new RecommendedCloseListener(this));
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			container.addView(closeButton, closeParams);
		}
		// Stays invisible until showHtml has content to load.
		setVisibility(INVISIBLE);
		JalvaTia.getInstance().request(request, "GET", new RecommendedResponseListener(this));
	}

	static void hide(RecommendedView view) {
		// Runs RecommendedHideRunnable right away on the calling thread instead of posting it.
		new RecommendedHideRunnable(view).run();
	}

	static void showHtml(RecommendedView view, String html) {
		// A response that arrives after destroy has nulled webView is ignored.
		if (view.webView == null) {
			return;
		}
		view.webView.loadDataWithBaseURL("http://ads.example/mrg/", html, "text/html", "utf-8", null);
		view.setVisibility(VISIBLE);
		view.showing = true;
		if (view.adListener != null) {
			view.adListener.onPresentScreen();
		}
	}

	/** 显示过的推荐墙被隐藏时通知关闭 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.GONE && showing) {
			showing = false;
			if (adListener != null) {
				adListener.onDismissScreen();
			}
		}
	}

	public void destroy() {
		hide(this);
		removeAllViews();
		webView = null;
		container = null;
		closeButton = null;
	}
}
