/*
 * Shows a bundled image ad, chosen by screen orientation, inside a centered container sized to a
 * fraction of the content area, with a close button in its top right corner. Nothing is built
 * until loadAd, which creates the image view, the layout and the button, then hides the whole view
 * if no image could be decoded. A configuration change dismisses the ad instead of rebuilding it,
 * so loadAd must be called again to show it in the new orientation. The close drawable lookup is
 * shared with FullScreenAdView.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvatia.device.Logger;

import java.io.IOException;
import java.io.InputStream;

public class InnerAdView extends FrameLayout {

	Context context = null;

	private ImageView adImage = null;

	private DisplayMetrics displayMetrics = null;

	private ImageView closeButton = null;

	private RelativeLayout container = null;

	private int width = 0;

	private int height = 0;

	/**
	 * Nothing in this class changes it, so the container is always 0.9 of the content or screen
	 * size.
	 */
	private double scale = 0.9;

	/**
	 * Close drawable id; when it is 0, loadAd adds no close button.
	 */
	private int closeButtonResId = 0;

	/**
	 * Listens for key and click events on the ad image.
	 */
	private View.OnKeyListener keyListener = new InnerAdKeyListener(this);

	/**
	 * loadAd attaches this to the image together with keyListener.
	 */
	private View.OnClickListener clickListener = new InnerAdClickListener(this);

	// ==========================构造方法==============================

	public InnerAdView(Context context) {
		super(context);
		init(context);

	}

	public InnerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InnerAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// ==========================构造部份结束============================

	private void init(Context context) {
		this.context = context;
		// 获取设备信息
		if (displayMetrics == null) {
			displayMetrics = this.context.getResources().getDisplayMetrics();
		}
		closeButtonResId = FullScreenAdView.findCloseButton(this.context);
	}

	public void destroy() {
		dismiss();
	}

	public void dismiss() {
		if (this.container != null) {
			this.container.removeAllViews();
		}
		this.removeAllViews();
		this.container = null;

		if (this.adImage != null) {
			this.adImage.setVisibility(View.GONE);
			this.adImage = null;
			this.setVisibility(View.GONE);
		}

		if (this.closeButton != null) {
			this.closeButton = null;
		}

	}

	public void loadAd() {

		adImage = new ImageView(context);
		// Example: a 720x1280 content view gives a 648x1152 container; the Activity branch uses
		// the content view's current size rather than the display's.
		if (context instanceof Activity) {
			View view = ((Activity) context).getWindow().findViewById(
					Window.ID_ANDROID_CONTENT);
			width = (int) (view.getWidth() * scale);
			height = (int) (view.getHeight() * scale);
		} else {
			displayMetrics = context.getResources().getDisplayMetrics();
			width = (int) (displayMetrics.widthPixels * scale);
			height = (int) (displayMetrics.heightPixels * scale);
		}

		boolean noScaleFlag = false;

		if ((width == displayMetrics.widthPixels)
				&& (height == displayMetrics.heightPixels)) {
			noScaleFlag = true;
		}

		int containerWidth = noScaleFlag ? LayoutParams.MATCH_PARENT : width;
		int containerHeight = noScaleFlag ? LayoutParams.MATCH_PARENT : height;

		container = new RelativeLayout(context);
		LayoutParams containerParams = new LayoutParams(containerWidth, containerHeight);
		containerParams.gravity = Gravity.CENTER;
		container.setLayoutParams(containerParams);
		this.addView(container);

		// The image gets the same size as its container and is centered in it, so it fills it.
		int layoutWidth = noScaleFlag ? LayoutParams.MATCH_PARENT : width;
		int layoutHeight = noScaleFlag ? LayoutParams.MATCH_PARENT : height;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		adImage.setLayoutParams(params);
		adImage.setOnKeyListener(keyListener);
		adImage.setOnClickListener(clickListener);
		container.addView(adImage, params);

		// Add close button start
		closeButton = new ImageView(context);
		if (closeButtonResId != 0) {

			closeButton.setImageResource(closeButtonResId);
			// Intrinsic size over density, as in FullScreenAdView: a 60-pixel drawable at density
			// 2.0 gets 30 pixels.
			int cw = (int) (closeButton.getDrawable().getIntrinsicWidth() / displayMetrics.density);
			int ch = (int) (closeButton.getDrawable().getIntrinsicHeight() / displayMetrics.density);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(cw, ch);
			params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeButton.setLayoutParams(params2);

			Logger.i("MoreGame", "setOnClickListener");
			closeButton.setOnClickListener(new InnerAdCloseListener(this));
			// Visible at once, whereas FullScreenAdView keeps its button hidden until content has
			// loaded.
			closeButton.setVisibility(View.VISIBLE);

			container.addView(closeButton, params2);

		}
		this.setVisibility(View.VISIBLE);
		if (adImage != null) {
			Bitmap bitmap = null;
			// The bitmap comes from a class-path resource picked by orientation.
			// Try-with-resources closes the stream, and a read failure is only printed.
			try (InputStream in = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 
							 getClass().getResourceAsStream(
						"0df03d861a309997e4aeafe67b9e7e94") : 
							 getClass().getResourceAsStream(
									"3e5d7ab11f06f697d8c930690fa99a45")) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A missing resource or undecodable data leaves bitmap null, and the whole view is
			// then hidden.
			if (bitmap != null) {
				adImage.setImageBitmap(bitmap);
				this.setVisibility(View.VISIBLE);
			} else {
				this.setVisibility(View.GONE);
			}
		} else {
			this.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation removes every child and hides the view, so an image for the new orientation
		// appears only after another loadAd.
		dismiss();
	}

}
