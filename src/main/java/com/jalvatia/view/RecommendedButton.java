/*
 * An image button that, when clicked, opens a recommendation view as a separate application window
 * over the Activity, with its size taken from the app info. Becoming visible fetches the shared
 * JalvaTia instance and requests app info. onClick relies on that instance, so the button must
 * have been shown before it is clicked. Layout sizes a "new" badge, drawn in the top right corner
 * while badgeCount is positive, and supplies the default drawable unless an image has been set.
 * Detaching from its window, or a disabled switch, destroys the recommendation window.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.jalvatia.AppInfo;
import com.jalvatia.JalvaTia;
import com.jalvatia.exception.PBException;
import com.jalvatia.listener.AdListener;
import com.jalvatia.request.RecommendedRequest;
import com.jalvatia.device.Logger;

public class RecommendedButton extends ImageButton implements View.OnClickListener {

	/**
	 * Created lazily on the first accepted click and reused after that; destroy removes it from
	 * the window manager and drops it.
	 */
	private RecommendedView recommendedView;

	AdListener adListener;

	JalvaTia jalvaTia;

	/**
	 * The badge is drawn only while this is positive; onClick resets it to 0.
	 */
	int badgeCount = 0;

	/**
	 * Bound to the main looper of the constructor's context, so posted runnables run on the main
	 * thread.
	 */
	Handler handler = null;

	/**
	 * True once any image is set, or when the XML src names a non-default drawable; while false,
	 * onLayout installs buttonDrawable.
	 */
	private boolean customImage = false;

	private boolean showIcon = true;

	private Rect iconRect = null;

	/**
	 * Badge height in pixels, recomputed on every layout; onDraw uses twice this value as the
	 * badge width.
	 */
	private int iconSize = 0;

	private Drawable buttonDrawable = null;

	private Bitmap newIconBitmap = null;

	private Paint paint = null;

	private DisplayMetrics displayMetrics = null;

	private Context context = null;

	// ==========================构造方法==============================

	long timeout = 10000;

	public RecommendedButton(Context context) {
		super(context);
		init(context);
	}

	public RecommendedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		customImage = readStyle(attrs);
	}

	public RecommendedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		customImage = readStyle(attrs);
	}

	// ==========================构造部份结束============================

	private int dpToPx(final int dp) {
		// Uses the metrics cached in init; for example, 90 dp at density 2.0 gives 180.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, displayMetrics);
	}

	/**
	 * Returns true only when the view was added to the Activity's window manager; a non-Activity
	 * context, a finishing Activity or any error from addView gives false.
	 */
	private boolean showRecommendedWindow() {
		if (getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			if (activity.isFinishing()) {
				return false;
			}
			if (null != activity) {
				WindowManager wm = activity.getWindowManager();

				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);

				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
				// FLAG_NOT_FOCUSABLE keeps key input with the Activity's window rather than the
				// new one.
				params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				params.gravity = Gravity.CENTER;
				params.format = PixelFormat.TRANSPARENT;

				double stpl = 0.9;
				AppInfo appInfo = jalvaTia.getAppInfo();
				if (null != appInfo && !appInfo.hasError()) {
					stpl = appInfo.getSizetpl();
				}
				// Example: a 1080x1920 display with sizetpl 0.8 gives an 864x1536 window; 0.9 is
				// used when app info is missing or reports an error.
				params.width = (int) (dm.widthPixels * stpl);
				params.height = (int) (dm.heightPixels * stpl);

				// An attached view is removed first, so this method can show it again with new
				// metrics after rotation.
				if (recommendedView != null
						&& recommendedView.getParent() != null) {
					wm.removeView(recommendedView);
				}
				try {
					wm.addView(recommendedView, params);
					return true;
				} catch (Error err) {
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	/**
	 * 显示recommendedView所需要的资源
	 * 
	 * @param context
	 *            应用程序对象
	 */
	@SuppressWarnings("deprecation")
	private void init(Context context) {
		this.context = context;
		// Handler初始化
		handler = new Handler(context.getMainLooper());

		paint = new Paint();

		displayMetrics = context.getResources().getDisplayMetrics();
		this.setOnClickListener(this);
		this.setPadding(0, 10, 10, 0);

		// 成员变量buttonDrawable赋值
		int resId = context.getResources().getIdentifier(
				"jalvatia_recommended", "drawable", context.getPackageName());
		// When the drawable is missing, buttonDrawable stays null and only a stack trace is
		// printed.
		if (resId != 0) {
			buttonDrawable = context.getResources().getDrawable(resId);
		} else {
			try {
				throw new Exception(
						"the RecommendedView button  resource 'jalvatia_recommended.png' cannot be found,make sure you have copy the res file from JalvaTia SDK zip file to your project.");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// 成员变量newIconBitmap赋值
		int iconResId = context.getResources().getIdentifier(
				"jalvatia_icon_new", "drawable", context.getPackageName());
		// Missing badge art leaves newIconBitmap null, which onDraw checks, so no badge is drawn.
		if (iconResId != 0) {
			newIconBitmap = ((BitmapDrawable) context.getResources()
					.getDrawable(iconResId)).getBitmap();
		} else {
			try {
				throw new Exception(
						"the RecommendedView button resource 'jalvatia_icon_new.png' cannot be found,make sure you have copy the res file from JalvaTia SDK zip file to your project.");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	private boolean readStyle(AttributeSet attrs) {
		// a set src attribute other than the default button drawable means a
		// custom image
		if (attrs != null) {
			TypedArray array = getResources().obtainAttributes(attrs,
					new int[] { android.R.attr.src });
			if (array != null) {
				try {
					Logger.d("RecommendedButton",
							"TypedArray length=====> " + array.length());
					if (array.length() > 0) {
						// An absent src defaults to btn_default, so no src, or either stock button
						// drawable, counts as not custom; the array is recycled on every path.
						int src = array.getResourceId(0, android.R.drawable.btn_default);
						if (!(src == android.R.drawable.btn_default || src == android.R.drawable.btn_default_small)) {
								
							return true;
						}
					}
				} finally {
					array.recycle();
				}
			}
		}
		return false;
	}

	static void postToMainThread(RecommendedButton button) {
		button.handler.post(new RecommendedButtonUpdater(button));
	}

	/**
	 * 此方法供外部开发者调用 1,释放recommendedView所占资源;2,格式化成员变量
	 * 
	 */
	public void destroy() {
		// Detaches the window only while it is still attached, then destroys the view; a later
		// click builds a new one.
		if (this.recommendedView != null) {
			if (getContext() instanceof Activity) {
				final WindowManager windowManager = ((Activity) getContext())
						.getWindowManager();
				if (recommendedView.getParent() != null)
					windowManager.removeView(recommendedView);
			}
			this.recommendedView.destroy();
			this.recommendedView = null;
		}
	}

	/**
	 * 当出现button的按钮即显示RecommendedView(调用)
	 */
	@Override
	public void onClick(View v) {
		// Below API level 10 no view is opened; a runnable is posted only if a listener is set.
		if (Build.VERSION.SDK_INT < 10) {
			if (adListener != null) {
				handler.post(new RecommendedSdkVersionRunnable(this));
			}
			return;
		}
		AppInfo appInfo = jalvaTia.getAppInfo();
		// Missing app info or a switch status of 0 reports -600 and tears down any open window.
		if (appInfo == null || appInfo.getSwitchStatus() == 0) {
			if ((adListener != null)) {
				adListener.onFailedToReceiveAd(new PBException(-600));
			}
			destroy();
		} else {
			// Disabled against repeated clicks; in this method only the -700 path enables it
			// again.
			this.setEnabled(false);

			// Opening the window consumes the "new" count: the app info and badgeCount both go to
			// 0 and the badge is redrawn away.
			if (appInfo.getNewcon() > 0) {
				appInfo.setNewcon(0);
				badgeCount = 0;
				invalidate();
			}
			// 获取系统当前时间
			final long startTime = System.currentTimeMillis();
			RecommendedRequest request = new RecommendedRequest();
			if (recommendedView == null) {
				recommendedView = new RecommendedView(context);
			}
			// The window is shown before loading starts; if it can't be added, -700 is reported
			// and no load is made.
			if (!showRecommendedWindow()) {
				this.setEnabled(true);
				if (adListener != null)
					adListener.onFailedToReceiveAd(new PBException(-700));
				return;
			}
			recommendedView.setAdListener(new RecommendedLoadListener(this,
					startTime));
			recommendedView.loadAd(request);
		}

	}

	/**
	 * 屏幕旋转时重新显示RecommendedView
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-adds the window with sizes for the new display, but only while the view has content.
		if (recommendedView != null && recommendedView.getChildCount() > 0) {
			showRecommendedWindow();
		}
	}

	/**
	 * 当Activity关闭时消毁原来的view
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the floating window when the button leaves its window, so it isn't left attached
		// after the button is gone.
		destroy();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		// Example: width 180 and iconSize 66 give the rectangle 48,0 to 180,66, a badge twice as
		// wide as it is tall in the top right corner.
		iconRect = new Rect(width - iconSize * 2, 0, width, iconSize);
		if (showIcon && newIconBitmap != null && iconRect != null
				&& canvas != null && !newIconBitmap.isRecycled()) {
			if (badgeCount > 0) {
				final Rect src = new Rect(0, 0, newIconBitmap.getWidth(),
						newIconBitmap.getHeight());
				canvas.drawBitmap(newIconBitmap, src, iconRect, paint);
			}
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int height = bottom - top;
		// Zero or negative sizes fall back to 90 pixels. Example at density 2.0: a 180x120 button
		// gives ratios 1.0 and 0.667, candidates 100 and 66, and iconSize takes the smaller, 66.
		height = (height <= 0) ? 90 : height;
		int width = right - left;
		width = (width <= 0) ? 90 : width;
		float wr = (float) width / dpToPx(90);
		float hr = (float) height / dpToPx(90);
		int iconSize1 = (int) (dpToPx(50) * wr);
		int iconSize2 = (int) (dpToPx(50) * hr);
		iconSize = (iconSize1 < iconSize2) ? iconSize1 : iconSize2;
		// setImageDrawable is overridden to set customImage, so this default styling runs on the
		// first layout only.
		if (customImage == false) {
			setScaleType(ScaleType.FIT_CENTER);
			setBackgroundColor(Color.TRANSPARENT);
			setImageDrawable(buttonDrawable);
		}

	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == VISIBLE) {
			jalvaTia = JalvaTia.getInstance();
			jalvaTia.requestInfo(new RecommendedInfoListener(this));
		}
	}

	/**
	 * 外部调用set方法
	 * 
	 * @param adListener
	 *            对应的回调的监听
	 */
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Each image setter marks the image as custom, so onLayout stops replacing it with
	 * buttonDrawable.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		customImage = true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		customImage = true;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		customImage = true;
	}

	@Override
	public void setImageState(int[] state, boolean merge) {
		super.setImageState(state, merge);
		customImage = true;
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		customImage = true;
	}

	public void setTimeout(long timeout) {
		// Negative values are ignored and the previous timeout, 10000 by default, is kept.
		if (timeout >= 0)
			this.timeout = timeout;
	}

}
