/*
 * Holds process-wide SDK state: the app credentials set by requestQuMiConnect, plus device,
 * carrier, screen and network details gathered once when an instance is constructed. Everything is
 * static, so getGenericURLParams and getURLParams read whatever the last construction captured and
 * build the query string that stat and ad requests start from. Construction also starts a
 * background init thread and, when points are still waiting to be announced in preferences, a
 * second thread to announce them. parseUpdateResponse fills the public update fields that other
 * classes read to offer an upgrade.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Qocc {

	public static final String QUMI_CONNECT = "OfferSdkConnect";

	/**
	 * Set by the constructor before initDeviceParams runs; initDeviceParams and getConnectionType
	 * both call into it, so they need an instance to have been created first.
	 */
	static Context context = null;
	private static Qocc instance = null;

	private static String appCode = "";
	private static String appSecret = "";
	private static String androidId;
	private static String channelId = "";
	private static String pointUserId = "";

	static OfferUrlConnector httpConnector = null;

	/**
	 * Mirrors the "enabled" flag of the last success update reply; any value other than "true" or
	 * "false" leaves it unchanged.
	 */
	public static boolean toreturn = false;

	private static String imsi = "";
	private static String packageName;
	private static String clientPackage = "";
	private static int appVersionCode;
	private static String deviceType;
	private static String platform;
	private static String deviceModel;
	private static String deviceManufacturer;
	private static String osVersion;
	private static String countryCode;
	private static String languageCode;
	private static String libraryVersion;
	private static String imei;
	private static String carrierName;
	private static String carrierCountryCode;
	private static String mobileCountryCode;
	private static String screenDensity = "";
	private static String screenLayoutSize = "";
	private static String connectionType = "";

	private static String installReferral;

	/**
	 * Device parameters are collected synchronously before either thread starts, so the static
	 * fields are already filled when those threads run.
	 */
	public Qocc(Context context) {
		Qocc.context = context;
		httpConnector = new OfferUrlConnector();
		initDeviceParams();
		Thread initThread = new Thread(new InitRunnable(this));
		initThread.start();
		SharedPreferences qumiPointSharedPreferences = Qocc.context
				.getSharedPreferences("qumiPointsPrefrences",
						Context.MODE_PRIVATE);
		// "qumiOfPNeedtoann" holds points still to be announced; zero or a missing key starts no
		// notify thread.
		int pendingPoints = qumiPointSharedPreferences.getInt("qumiOfPNeedtoann", 0);
		if (pendingPoints > 0) {
			Thread notifyThread = new Thread(new PointNotifyRunnable(this, pendingPoints));
			notifyThread.start();
		}
	}

	public static boolean versionUpdate = false;
	public static String updateAppName = "";
	public static String updateUrl = "";

	/**
	 * Returns false for a non-success state or any missing key. Note that versionUpdate is only
	 * ever set to true here and never reset.
	 */
	static boolean parseUpdateResponse(String response) {
		boolean success = true;
		try {
			JSONObject jObject = new JSONObject(response);
			String state = jObject.getString("state");

			if (state.equalsIgnoreCase("success")) {
				JSONObject data = new JSONObject(jObject.getString("data"));
				// "update" is fetched before "enabled" is read, so a reply without it throws
				// before toreturn changes.
				JSONObject update = new JSONObject(data.getString("update"));
				String enable = data.getString("enabled");
				if (enable != null) {
					if (enable.equals("true")) {
						toreturn = true;
					} else if (enable.equals("false")) {
						toreturn = false;
					}
				}
				String newVersionString = update.getString("new_version");
				// Only a "true" new_version updates the public fields. version_code and
				// version_name must be present, or the call throws, but neither is stored.
				if (newVersionString.equalsIgnoreCase("true")) {
					String versionCode = update.getString("version_code");
					String versionName = update.getString("version_name");
					String downloadUrl = update.getString("download_url");
					String appName = update.getString("app_name");
					versionUpdate = true;
					updateAppName = appName;
					updateUrl = downloadUrl;

				}

			} else {
				success = false;
			}
		} catch (JSONException e) {
			success = false;
		}
		return success;
	}

	/**
	 * Fills the static device fields once. A failure outside the inner try blocks is logged, and
	 * the fields not yet reached keep their initial values.
	 */
	private static void initDeviceParams() {

		PackageManager packageManager = context.getPackageManager();

		try {

			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			appVersionCode = packageInfo.versionCode;

			packageName = packageInfo.packageName;

			deviceType = "1";
			platform = "1";
			deviceModel = Build.MODEL;
			deviceManufacturer = Build.MANUFACTURER;
			osVersion = Build.VERSION.RELEASE;
			countryCode = Locale.getDefault().getCountry();
			languageCode = Locale.getDefault().getLanguage();
			libraryVersion = QuMiOfferConstants.libraryVersionName;

			SharedPreferences preferences = context.getSharedPreferences(
					"qumiPrefrences", Context.MODE_PRIVATE);

			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				// Without a telephony service imei keeps its prior value, which is null on first
				// run, so the fallbacks below apply.
				if (tm != null) {

					carrierName = tm.getNetworkOperatorName();
					carrierCountryCode = tm.getNetworkCountryIso();
					mobileCountryCode = tm.getNetworkOperator();
					imei = tm.getDeviceId();
					imsi = tm.getSubscriberId();
				}
				OfferLog.i(QUMI_CONNECT, "deviceID: " + imei);

				boolean failed = false;

				// An id is unusable when it is null, empty, fifteen zeros or "0"; a usable one is
				// lowercased.
				if (imei == null) {
					failed = true;
					OfferLog.e(QUMI_CONNECT, "Device id is null.");
				} else if (imei.length() == 0 || imei.equals("000000000000000")
						|| imei.equals("0")) {
					failed = true;
					OfferLog.e(QUMI_CONNECT,
							"Device id is empty or an emulator.");
				} else {
					imei = imei.toLowerCase();
				}

				OfferLog.i(QUMI_CONNECT, "ANDROID SDK VERSION: "
						+ Build.VERSION.SDK);
				// From SDK level 9, a second attempt reads the device serial. That check also
				// rejects "unknown".
				if (failed && Integer.parseInt(Build.VERSION.SDK) >= 9) {
					OfferLog.i(QUMI_CONNECT, "TRYING TO GET SERIAL OF 2.3+ DEVICE...");
					DeviceSerialReader serialNumberReader = new DeviceSerialReader();
					imei = serialNumberReader.getSerial();
					OfferLog.i(QUMI_CONNECT, "====================");
					OfferLog.i(QUMI_CONNECT, "SERIAL: deviceID: [" + imei
							+ "]");
					OfferLog.i(QUMI_CONNECT, "====================");
					if (imei == null) {
						failed = true;
						OfferLog.e(QUMI_CONNECT, "SERIAL: Device id is null.");
					} else if (imei.length() == 0
							|| imei.equals("000000000000000")
							|| imei.equals("0") || imei.equals("unknown")) {
						failed = true;
						OfferLog.e(QUMI_CONNECT,
								"SERIAL: Device id is empty or an emulator.");
					} else {
						imei = imei.toLowerCase();
					}
				}

				// If we can't grab a device ID, let's create one
				if (failed) {

					StringBuffer emulatorIdBuf = new StringBuffer();
					emulatorIdBuf.append("EMULATOR");
					String emulatorId = preferences.getString("emulator", null);
					if (emulatorId == null || emulatorId.equals("")) {

						String chars = "1234567890abcdefghijklmnopqrstuvw";
						// Appends 32 characters after the "EMULATOR" prefix. Each is picked by a
						// random number from 0 to 99 taken modulo 30. The whole id is then
						// lowercased, so it always starts with "emulator".
						for (int i = 0; i < 32; i++) {
							emulatorIdBuf
									.append(chars.charAt((int) (Math.random() * 100) % 30));
						}

						emulatorId = emulatorIdBuf.toString().toLowerCase();

						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("emulator", emulatorId);
						editor.commit();
					}

					imei = emulatorId;
				}

			} catch (Exception e) {
				OfferLog.e(QUMI_CONNECT,
						"Error getting deviceID. e: " + e.toString());
				// Any exception in this block, including in the fallbacks, leaves imei null for
				// every later request.
				imei = null;
			}

			// Get screen density and layout size
			try {
				int sdkLevel = Integer.parseInt(Build.VERSION.SDK);
				// Screen info is only read above SDK level 3. Otherwise both strings stay empty,
				// and the screen parameters are left out of the query.
				if (sdkLevel > 3) {
					ScreenInfo scrInfo = new ScreenInfo(context);
					screenDensity = scrInfo.getScreenDensity() + "";
					screenLayoutSize = scrInfo.getScreenLayoutSize() + "";
				}
			} catch (Exception e) {
				OfferLog.e(
						QUMI_CONNECT,
						"Error getting screen density/dimensions/layout: "
								+ e.toString());
			}

			// install referral
			String referral = preferences.getString("InstallReferral", null);

			// An empty or missing stored referral leaves installReferral unset.
			if ((referral != null) && !referral.equals(""))
				installReferral = referral;

			clientPackage = context.getPackageName();

		} catch (Exception e) {
			OfferLog.e(QUMI_CONNECT, "Error initializing Tapjoy parameters.");
		}
	}

	public static String getClientPackage() {
		return clientPackage;
	}

	/**
	 * Returns "wifi" for Wi-Fi or WiMAX and "mobile" for any other active network. It returns ""
	 * when no network is active or the lookup throws; getGenericURLParams treats "" as "omit the
	 * parameter".
	 */
	public static String getConnectionType() {
		try {
			String result = "";
			ConnectivityManager connectivity = (ConnectivityManager) Qocc.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity != null
					&& connectivity.getActiveNetworkInfo() != null) {
				switch (connectivity.getActiveNetworkInfo().getType()) {
				case ConnectivityManager.TYPE_WIFI:
				case ConnectivityManager.TYPE_WIMAX:
					result = "wifi";
					break;
				default:
					result = "mobile";
				}
			}

			return result;
		} catch (Exception e) {
			OfferLog.e(QUMI_CONNECT, "getConnectionType error: " + e.toString());
		}
		return "";
	}

	/**
	 * Rebuilt on each call, so the connection type reflects the current network; all other values
	 * come from the fields set at construction.
	 */
	public static String getGenericURLParams() {
		String urlParams = "";

		urlParams += "app_code=" + Uri.encode(appCode) + "&";
		urlParams += "app_secretkey=" + Uri.encode(appSecret) + "&";
		urlParams += "channel_id=" + Uri.encode(channelId) + "&";

		// udid, and imsi when present, are appended without Uri.encode, unlike most other values.
		urlParams += "udid=" + androidId + "&";

		// With no subscriber id, the imei value is sent in the imsi slot.
		if (imsi == null) {
			urlParams += "imsi=" + Uri.encode(imei) + "&";
		} else {
			urlParams += "imsi=" + imsi + "&";
		}

		urlParams += "imei=" + Uri.encode(imei) + "&";
		urlParams += "device_name=" + Uri.encode(deviceModel) + "&";
		urlParams += "device_manufacturer=" + Uri.encode(deviceManufacturer)
				+ "&";
		urlParams += "device_type=" + Uri.encode(deviceType) + "&";
		urlParams += "os_version=" + Uri.encode(osVersion) + "&";
		urlParams += "country_code=" + Uri.encode(countryCode) + "&";
		urlParams += "language_code=" + Uri.encode(languageCode) + "&";
		urlParams += "app_version_code=" + appVersionCode + "&";
		urlParams += "package_name=" + Uri.encode(packageName) + "&";
		urlParams += "library_version=" + Uri.encode(libraryVersion) + "&";

		urlParams += "platform=" + Uri.encode(platform) + "&";
		// Each optional pair is prefixed with "&", while the fixed pairs already end in "&". With
		// a carrier name, for example, the string contains "platform=1&&carrier_name=".
		if (carrierName != null && carrierName.length() > 0) {

			urlParams += "&";
			urlParams += "carrier_name=" + Uri.encode(carrierName);
		}

		// The carrier and mobile country codes are sent together, and only when both are
		// non-empty.
		if (carrierCountryCode != null && mobileCountryCode != null && carrierCountryCode.length() > 0 && mobileCountryCode.length() > 0) {
			urlParams += "&";
			urlParams += "carrier_country_code="
					+ Uri.encode(carrierCountryCode);
			urlParams += "&";
			urlParams += "mobile_country_code=" + Uri.encode(mobileCountryCode);
		}

		if (screenDensity.length() > 0 && screenLayoutSize.length() > 0) {
			urlParams += "&";
			urlParams += "screen_density=" + Uri.encode(screenDensity) + "&";
			urlParams += "screen_layout_size="
					+ Uri.encode(screenLayoutSize);
		}

		connectionType = getConnectionType();
		if (connectionType.length() > 0) {
			urlParams += "&";
			urlParams += "connection_type=" + Uri.encode(connectionType);
		}
		return urlParams;
	}

	public static Qocc getInstance() {
		return instance;
	}

	/**
	 * Adds a per-call timestamp in whole seconds, the verifier, a fixed "from=wallboard" and the
	 * point user id, all ending in "&". For example, 1234567 ms gives timestamp=1234.
	 */
	public static String getURLParams() {

		String urlParams = getGenericURLParams();
		urlParams += "&";

		long timestamp = System.currentTimeMillis() / 1000L;
		String verifier = getVerifier(timestamp);
		urlParams += "timestamp=" + timestamp + "&";
		urlParams += "verifier=" + verifier + "&";
		urlParams += "from=wallboard&";
		// pointUserId stays "" unless the five-argument requestQuMiConnect was used, and then the
		// unencoded imei stands in.
		if ("".equals(pointUserId)) {
			urlParams += "point_user_id=" + imei + "&";
		} else {
			urlParams += "point_user_id=" + Uri.encode(pointUserId) + "&";
		}
		return urlParams;
	}

	public static String getVerifier(long timeStamp) {
		String verifier = "";

		return verifier;
	}

	/**
	 * Stores the credentials before constructing, because the constructor and the param builders
	 * read them. Calling again replaces the instance and repeats device collection, and a
	 * pointUserId set earlier is kept.
	 */
	public static void requestQuMiConnect(Context context, String appID,
			String key, String channelId) {
		Qocc.appCode = appID;
		Qocc.appSecret = key;
		Log.i("offersdk", "appID = " + appCode);
		Qocc.channelId = channelId;
		instance = new Qocc(context);
	}

	/**
	 * Same as the four-argument form, and also sets the point user id that getURLParams sends.
	 */
	public static void requestQuMiConnect(Context context, String appID,
			String key, String channelId, String pointUserId) {
		Qocc.appCode = appID;
		Qocc.appSecret = key;
		Log.i("offersdk", "appID = " + appCode);
		Qocc.channelId = channelId;
		Qocc.pointUserId = pointUserId;
		instance = new Qocc(context);
	}

}
