/*
 * Static hub that holds the shared ConfigData and the chosen offer provider, places AdsMogo
 * banners, and gates paid items behind free uses and points. Provider calls switch on
 * mQianProvider and act only for QIAN_PROVIDER_DATOUNIAO and QIAN_PROVIDER_WAPS (addPoints only
 * for the first); any other value does nothing. initAdQian returns early on a null mConfig, so
 * setConfigData or the five-argument initAdBanner must run first. initAdQian sets mQianIsInit, and
 * the isDirectOpen methods read that flag, the config extensions and IsFree counts, fetching and
 * spending points through the provider. All state lives in static fields shared by every caller.
 */
package com.zaltetec.api.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsmogo.adview.AdsMogoLayout;
import com.zaltetec.api.base.data.ConfigData;
import com.zaltetec.app.base.utils.SystemComm;
import com.zaltetec.app.provider.DatouniaoProvider;
import com.zaltetec.app.provider.WapsofferProvider;
import com.zaltetec.base.api.R;

public class AdUtil {
	/**
	 * Provider ids stored in mQianProvider by initAdQian; only DATOUNIAO (2) and WAPS (4) have
	 * branches in this class.
	 */
	public final static int QIAN_PROVIDER_NODEFINE = 0;
	public final static int QIAN_PROVIDER_YOUMI = 1;
	public final static int QIAN_PROVIDER_DATOUNIAO = 2;
	public final static int QIAN_PROVIDER_JUZI = 3;
	public final static int QIAN_PROVIDER_WAPS = 4;
	public final static int QIAN_PROVIDER_APPJOY = 5;
	public final static int QIAN_PROVIDER_YJF = 6;
	/**
	 * These equal android.view.Gravity flags, e.g. 49 is TOP (48) | CENTER_HORIZONTAL (1).
	 */
	public final static int LOCATION_TOP = 48;
	public final static int LOCATION_TOP_CENTER = 49;
	public final static int LOCATION_TOP_RIGHT = 53;
	public final static int LOCATION_CENTER = 17;
	public final static int LOCATION_BOTTOM = 80;
	public final static int LOCATION_BOTTOM_CENTER = 81;
	public final static int LOCATION_BOTTOM_RIGHT = 85;
	public final static int LOCATION_LEFT = 3;
	public final static int LOCATION_RIGHT = 5;
	/**
	 * Fallbacks for the isDirectOpen methods, used only when both the config extension and the
	 * caller's argument are negative.
	 */
	public static int DEFAULT_POINTS = 1;
	public static int DEFAULT_MAX = 5;
	public static ConfigData mConfig = null;
	public static boolean mQianIsInit = false;
	public static AlertDialog mDialog = null;
	/**
	 * initAdQian assigns this before any early return, so the provider methods below follow the
	 * chosen provider even when offers were not initialised.
	 */
	public static int mQianProvider = 0;
	/**
	 * Balance compared with the price in the isDirectOpen methods; this class reads it but never
	 * writes it.
	 */
	public static float mHavePoints = 0;
	/**
	 * Replaced by each call of the two-argument getPoints and handed to the provider.
	 */
	private static Listener.OfferListener offerListener = null;

	public static void addPoints(Activity a, float amount) {
		switch (mQianProvider) {
		case QIAN_PROVIDER_DATOUNIAO:
			DatouniaoProvider.GetInstance().addPoint(amount);
			break;
		}
	}

	public static void DestoryBanner() {
	}

	/**
	 * Releases the current provider; for WAPS it calls finalize on the singleton directly.
	 */
	public static void deInitAdQian(Activity a) {
		switch (mQianProvider) {
		case QIAN_PROVIDER_DATOUNIAO:
			DatouniaoProvider.GetInstance().CloseProvider(a);
			break;
		case QIAN_PROVIDER_WAPS:
			WapsofferProvider.GetInstance().finalize();
			break;
		}
	}

	public static ConfigData getConfigData() {
		return mConfig;
	}

	/**
	 * Starts a balance query with listeners created per call; the method returns nothing, so any
	 * balance comes back through those listeners.
	 */
	public static void getPoints(Activity a) {
		switch (mQianProvider) {
		case QIAN_PROVIDER_DATOUNIAO:
			DatouniaoProvider.GetInstance().GetPoint(a,
					new DatouniaoPointsListener());
			break;
		case QIAN_PROVIDER_WAPS:
			WapsofferProvider.GetInstance()
					.GetPoint(a, new WapsPointsListener());
			break;
		}
	}

	public static void getPoints(Activity a, Listener.OfferListener listener) {
		offerListener = listener;
		switch (mQianProvider) {
		case QIAN_PROVIDER_DATOUNIAO:
			DatouniaoProvider.GetInstance().GetPoint(a, offerListener);
			break;
		case QIAN_PROVIDER_WAPS:
			WapsofferProvider.GetInstance().GetPoint(a, offerListener);
			break;
		}
	}

	/**
	 * Adds a full-width AdsMogo banner to the given layout. With a config present, the banner
	 * switch must be on; with no config, the banner is shown.
	 */
	public static void initAdBanner(Activity a, LinearLayout layout, String pub) {
		if (mConfig != null
				&& mConfig.getBannerSwitch() != ConfigData.CONFIG_SWITCH_ON) {
			return;
		}
		if (layout == null) {
			return;
		}

		AdsMogoLayout adsMogoLayout = new AdsMogoLayout(a, pub);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Without a configuration the banner takes the default position.
		switch (mConfig == null ? 0 : mConfig.getExtension6()) {
		case 1:
			params.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 2:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case 3:
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		case 4:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case 5:
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			break;
		case 6:
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			break;
		default:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		}
		layout.addView(adsMogoLayout, params);
	}

	/**
	 * Adds a sized AdsMogo banner over the activity content, at most once per process.
	 */
	public static void initAdBanner(Activity a, String pub, int y1, int y2,
			int y3) {
		// With no config set, a default is created and kept in mConfig: banner and report switches
		// on, provider extension QIAN_PROVIDER_DATOUNIAO, and position 4, which the switch below
		// maps to right-bottom. Every later check in this class then sees this object instead of
		// null.
		if (mConfig == null) {
			mConfig = new ConfigData();
			mConfig.setBannerSwitch(ConfigData.CONFIG_SWITCH_ON);
			mConfig.setAdReportSwitch(1);

			mConfig.setExtension5(QIAN_PROVIDER_DATOUNIAO);

			mConfig.setExtension6(4);
		}

		// The flag is set before the view is built, so an exception later in this method still
		// blocks further attempts.
		if (mBannerIsInit)
			return;
		if (mConfig.getBannerSwitch() != ConfigData.CONFIG_SWITCH_ON)
			return;

		mBannerIsInit = true;

		AdsMogoLayout mGoLayout = new AdsMogoLayout(a, pub);
		mGoLayout.setAdsMogoListener(new MogoBannerListener());

		DisplayMetrics dm = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int w, h;

		// The banner is scaled from a 550x80 design for a 480x800 screen.
		if (width < height) {
			h = (int) (height / 800.0f * 80.0f);
		} else {
			h = (int) (height / 480.0f * 80.0f);
		}
		if (width > height) {
			w = (int) (550.0f * (width / 800.0f));
		} else {
			w = (int) (550.0f * (width / 480.0f));
		}

		// Example: a 1280x720 landscape screen gives h = 720/480*80 = 120 and w = 550*1280/800 =
		// 880. The exact sizes below override only the width, so 800x480 ends as 480x80.
		if ((width == 800 && height == 480) || (width == 480 && height == 800)) {
			w = 480;
		}

		if ((width == 854 && height == 480) || (width == 480 && height == 854)) {
			w = 480;
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);

		// Same mapping as the layout variant; 0 or any value outside 1 to 6 falls to right-bottom.
		switch (mConfig.getExtension6()) {
		case 1:
			params.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 2:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case 3:
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		case 4:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case 5:
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			break;
		case 6:
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			break;
		default:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		}
		a.addContentView(mGoLayout, params);
	}

	/**
	 * Chooses the offer provider and, when allowed, initialises it, then copies extension3 and
	 * extension1 into the IsFree limits.
	 */
	public static void initAdQian(Activity a, int provider, String appid,
			String pub) {
		mQianProvider = provider;
		// A CONFIGXXXNO meta value of exactly 0 turns offers off. A missing value fails its
		// Integer unboxing, and a non-integer value fails the cast; both throw inside the try and
		// leave temp at 1.
		int temp = 1;
		try {
			temp = (Integer) SystemComm.getMetaValue(a, "CONFIGXXXNO");
		} catch (Exception e) {
		}
		if (temp == 0)
			return;

		if (mConfig == null) {
			return;
		}
		if (mConfig.getQianSwitch() != ConfigData.CONFIG_SWITCH_ON) {
			return;
		}
		// A provider that throws during init is only printed; the IsFree limits are still set and
		// mQianIsInit still becomes true.
		try {
			switch (mQianProvider) {
			case QIAN_PROVIDER_DATOUNIAO:
				DatouniaoProvider.GetInstance().Init(a, appid, pub);
				break;
			case QIAN_PROVIDER_WAPS:
				WapsofferProvider.GetInstance().InitAF(a, appid, pub);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		IsFree.FIRST_PRENSENTED_NUM = mConfig.getExtension3();
		IsFree.MAX_FREE_NUM = mConfig.getExtension1();
		mQianIsInit = true;
	}

	/**
	 * Converts the int key to its decimal string, so 7 and "7" use the same IsFree key.
	 */
	public static boolean isDirectOpen(Activity a, int v, int points, int max) {
		return isDirectOpen(a, "" + v, points, max);
	}

	/**
	 * Returns true when the item may open. Missing setup (offers not initialised, no config,
	 * switch off) opens it, and so does a price of zero or less or a free use left in IsFree.Go.
	 * Otherwise the price is spent if the balance covers it; if not, the points dialog is shown
	 * and false is returned.
	 */
	public static boolean isDirectOpen(Activity a, String v, int points, int max) {
		boolean result = true;
		try {
			if (mQianIsInit == false) {
				return result;
			}
			if (mConfig == null) {
				return result;
			}
			if (mConfig.getQianSwitch() != ConfigData.CONFIG_SWITCH_ON) {
				return result;
			}
			// A config value of zero or more overrides the caller's argument, and the default
			// applies only when both are negative. Example: extension1 -1 with max -2 gives 5;
			// extension1 3 gives 3 whatever max is.
			if (mConfig.getExtension1() >= 0) {
				max = mConfig.getExtension1();
			} else {
				if (max < 0) {
					max = DEFAULT_MAX;
				}
			}

			if (mConfig.getExtension2() >= 0) {
				points = mConfig.getExtension2();
			} else {
				if (points < 0) {
					points = DEFAULT_POINTS;
				}
			}
			// A price of zero, e.g. extension2 set to 0, opens every item before IsFree is
			// consulted.
			if (points <= 0) {
				return true;
			}
			if (IsFree.Go(a, v, max)) {
				return true;
			} else {
				// mHavePoints is read right after getPoints returns, so the comparison uses
				// whatever value the field holds at that moment.
				getPoints(a);
				if (mHavePoints >= points) {
					spendPoints(a, points);
					IsFree.Pay(a, v);
				} else {
					showPointsDialog(a, (int) mHavePoints);
					result = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception thrown before result is set to false leaves it true, so the item opens.
		return result;
	}

	/**
	 * Same checks and spending as isDirectOpen, but a short balance returns false without showing
	 * the dialog.
	 */
	public static boolean isDirectOpen2(Activity a, String v, int points, int max) {
		boolean result = true;
		try {
			if (mQianIsInit == false) {
				return result;
			}
			if (mConfig == null) {
				return result;
			}
			if (mConfig.getQianSwitch() != ConfigData.CONFIG_SWITCH_ON) {
				return result;
			}
			if (mConfig.getExtension1() >= 0) {
				max = mConfig.getExtension1();
			} else {
				if (max < 0) {
					max = DEFAULT_MAX;
				}
			}

			if (mConfig.getExtension2() >= 0) {
				points = mConfig.getExtension2();
			} else {
				if (points < 0) {
					points = DEFAULT_POINTS;
				}
			}
			if (points <= 0) {
				return true;
			}
			if (IsFree.Go(a, v, max)) {
				return true;
			} else {
				getPoints(a);
				if (mHavePoints >= points) {
					spendPoints(a, points);
					IsFree.Pay(a, v);
				} else {
					result = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns 0 when points are insufficient, 1 when points were spent, 2 when
	 * the item is still free, 3 when it costs nothing, 4 when offers are off
	 * and 5 on error.
	 */
	public static int isDirectOpen3(Activity a, String v, int points, int max) {
		int result = 1;
		try {
			if (mQianIsInit == false) {
				return 4;
			}
			if (mConfig == null) {
				return 4;
			}
			if (mConfig.getQianSwitch() != ConfigData.CONFIG_SWITCH_ON) {
				return 4;
			}
			if (mConfig.getExtension1() >= 0) {
				max = mConfig.getExtension1();
			} else {
				if (max < 0) {
					max = DEFAULT_MAX;
				}
			}

			if (mConfig.getExtension2() >= 0) {
				points = mConfig.getExtension2();
			} else {
				if (points < 0) {
					points = DEFAULT_POINTS;
				}
			}
			if (points <= 0) {
				return 3;
			}
			if (IsFree.Go(a, v, max)) {
				return 2;
			} else {
				getPoints(a);
				if (mHavePoints >= points) {
					spendPoints(a, points);
					IsFree.Pay(a, v);
					result = 1;
				} else {
					showPointsDialog(a, (int)mHavePoints);
					result = 0;
				}
			}
		} catch (Exception e) {
			// Any exception in the checks, the spending or the dialog yields 5.
			result = 5;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The same gate as the start of isDirectOpen, plus the CONFIGXXXNO check from initAdQian; a
	 * missing or non-integer meta value passes.
	 */
	public static boolean isOfferOn(Activity a) {
		int temp = 1;
		try {
			temp = (Integer) SystemComm.getMetaValue(a, "CONFIGXXXNO");
		} catch (Exception e) {
		}
		if (temp == 0)
			return false;

		if (mQianIsInit == false) {
			return false;
		}
		if (mConfig == null) {
			return false;
		}
		if (mConfig.getQianSwitch() != ConfigData.CONFIG_SWITCH_ON) {
			return false;
		}
		return true;
	}

	/**
	 * Reads the cast switch; a null config counts as off.
	 */
	public static boolean isPayOpen() {
		if (mConfig == null) {
			return false;
		}
		if (mConfig.getCastSwitch() == ConfigData.CONFIG_SWITCH_ON) {
			return true;
		}
		return false;
	}

	public static boolean isRecommandOn() {
		if (mConfig == null) {
			return false;
		}
		// extension4 is compared with CONFIG_SWITCH_ON, so it acts as the on/off flag here.
		return mConfig.getExtension4() == ConfigData.CONFIG_SWITCH_ON;
	}

	public static void setConfigData(ConfigData config) {
		mConfig = config;
	}

	static Listener.PayListener payListener = null;

	/**
	 * While a listener is set, showPointsDialog shows the second payment button and the longer
	 * text; setting null hides them.
	 */
	public static void setPayListener(Listener.PayListener l) {
		payListener = l;
	}

	public static void showOffers(Activity a) {
		switch (mQianProvider) {
		case QIAN_PROVIDER_DATOUNIAO:
			DatouniaoProvider.GetInstance().ShowProvider(a);
			break;
		case QIAN_PROVIDER_WAPS:
			WapsofferProvider.GetInstance().ShowOffers(a);
			break;
		}
	}

	/**
	 * WAPS takes an int, so a fractional amount is truncated, e.g. 2.7 spends 2, and no callback
	 * is passed.
	 */
	public static void spendPoints(Activity a, float amount) {
		switch (mQianProvider) {
		case QIAN_PROVIDER_DATOUNIAO:
			DatouniaoProvider.GetInstance().SpendPoint(a, amount);
			break;
		case QIAN_PROVIDER_WAPS:
			WapsofferProvider.GetInstance().SpendPoint((int) amount, null);
			break;
		}
	}

	/**
	 * Set by the five-argument initAdBanner and never cleared in this class.
	 */
	public static boolean mBannerIsInit = false;

	/**
	 * Builds the low-balance dialog from the zaltetec_base_offer layout, puts the given balance in
	 * its text and keeps it in mDialog.
	 */
	private static void showPointsDialog(Activity a, int points) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		View scrollDialog = a.getLayoutInflater().inflate(
				R.layout.zaltetec_base_offer, null);
		TextView descView = (TextView) scrollDialog.findViewById(R.id.offer_desc);
		Button youmiButton = (Button) scrollDialog.findViewById(R.id.offer_youmi);
		Button alipayButton = (Button) scrollDialog.findViewById(R.id.offer_alipay);
		Button laterButton = (Button) scrollDialog.findViewById(R.id.offer_operate);
		youmiButton.setOnClickListener(new YoumiClickListener(a));

		String desc = "您目前积分为：" + points + "分，余额不足，马上免费赚取积分？";
		if (payListener == null) {
			alipayButton.setVisibility(View.GONE);
		} else {
			alipayButton.setVisibility(View.VISIBLE);
			desc = desc
					+ "（提示：包月支付后，从即日起在一个月之内可以免费使用所有的资源，同时没有任何广告。）";
			alipayButton.setOnClickListener(new AlipayClickListener(a));
		}
		descView.setText(desc);

		laterButton.setText("以后再说");
		laterButton.setOnClickListener(new LaterClickListener());
		mDialog = builder.setTitle("友情提示").setView(scrollDialog).show();
	}

	/**
	 * Read and set by AdQumiAdapter so that its SDK connection happens once.
	 */
	public static boolean mInitQumi = false;

}
