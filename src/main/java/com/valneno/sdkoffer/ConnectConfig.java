/*
 * Collects device, app, carrier, screen and network details into static fields and turns them into
 * the query string sent with SDK requests. requestQuMiConnect must run first: it stores the app
 * code and secret and builds the instance. The constructor saves the context, fills the device
 * fields through initDeviceInfo, then starts ConnectCallTask on a new thread. getGenericURLParams
 * and getURLParams, which AdView calls, read the statics at call time, so values gathered here
 * appear only after initialization. Apart from referralUrl, all state is static and shared.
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

import java.util.Locale;

public class ConnectConfig {
    public static final String QUMI_CONNECT = "QuMiConnectCore";

	private static String appCode;
	private static String appSecret;
	
	/**
	 * Set when the telephony device id is empty, "0" or fifteen zeros; nothing here resets it.
	 */
	public static boolean tMode = false;

	private static Context appContext = null;
	private static ConnectConfig instance = null;
	private static HttpConnector httpClient = null;

	private static String androidId;
	private static String deviceType;
	private static String platform;
	private static String deviceName;
	private static String deviceManufacturer;
	private static String osVersion;
	private static String countryCode;
	private static String appVersion;
	private static String libraryVersion;
	private static String languageCode;
	
	private static String packageName;
	private static String deviceId;
	private String referralUrl;
	
	/**
	 * Starts as "" but takes whatever getSubscriberId returns, which can be null;
	 * getGenericURLParams checks for that case.
	 */
	private static String imsi = "";
	private static String carrierName;
	private static String carrierCountryCode;
	private static String mobileCountryCode;
	private static String clientPackage = "";
	
	/**
	 * These three stay "" when unavailable, and getGenericURLParams leaves their pairs out while
	 * they are empty.
	 */
	private static String screenDensity = "";
	private static String screenLayoutSize = "";
	private static String connectionType = "";
	
	/**
	 * 必须预先调用此方法初始化SDK
	 * @param context Application Context
	 * @param appCode 登记申请的合作账号
	 * @param appSecret 登记申请的合作帐号密钥
	 */
	public static void requestQuMiConnect(Context context,
			String appCode, String appSecret) {
		ConnectConfig.appCode = appCode;
		ConnectConfig.appSecret = appSecret;
		// Each call replaces the instance, repeats device collection and starts another connect
		// thread.
		instance = new ConnectConfig(context);
	}

	
	public ConnectConfig(Context context) {
		appContext = context;
		
		httpClient = new HttpConnector();

		// Runs synchronously before the background task starts, so the static fields are already
		// filled when that thread begins.
		initDeviceInfo();
		Thread connectCallTask = new Thread(new ConnectCallTask(this));
		connectCallTask.start();
	}
	
	/**
	 * Fills the static fields from the package manager, Build, Locale, telephony service and
	 * preferences. Any exception outside the inner try blocks skips everything after the point of
	 * failure.
	 */
	private void initDeviceInfo() {
	    PackageManager pm = appContext.getPackageManager();
		try
		{
		    androidId = Settings.Secure.getString(
		    		appContext.getContentResolver(), 
		    		Settings.Secure.ANDROID_ID);
			PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
			appVersion = pi.versionName;
		    packageName = pi.packageName;
			deviceType = QuMiConstants.QM_DEVICE_PLATFORM_TYPE;
			platform = QuMiConstants.QM_DEVICE_PLATFORM_TYPE;
			deviceName = Build.MODEL;
			deviceManufacturer = Build.MANUFACTURER;
			osVersion = Build.VERSION.RELEASE;
			countryCode = Locale.getDefault().getCountry();
			languageCode = Locale.getDefault().getLanguage();
			libraryVersion = QuMiConstants.QM_LIBRARY_VERSION_NUMBER;
			SharedPreferences prefs = appContext.getSharedPreferences(
					QuMiConstants.QM_PREFERENCE, Context.MODE_PRIVATE);
			
			// Resolves deviceId in order: the telephony id, then the hardware serial (only on
			// Gingerbread or later and only if the first is unusable), then a stored or newly
			// generated "emulator" id.
			boolean emulator = false;
			try {
				TelephonyManager telManager = 
						(TelephonyManager)appContext.getSystemService(
								Context.TELEPHONY_SERVICE);
				if (telManager != null) {
					carrierName = telManager.getNetworkOperatorName();
					carrierCountryCode = telManager.getNetworkCountryIso();
					mobileCountryCode = telManager.getNetworkOperator();
					deviceId = telManager.getDeviceId();
					imsi = telManager.getSubscriberId();
				}
				
				// A null id marks emulator only. An empty, "0" or all-zero id also sets tMode.
				if (deviceId == null)
				{
					QuMiLog.error(QUMI_CONNECT, "Device id is null.");
					emulator = true;
				} else if (deviceId.length() == 0
					|| deviceId.equals("000000000000000")
					|| deviceId.equals("0"))
				{
					QuMiLog.error(QUMI_CONNECT, "Device id is empty or an emulator.");
					emulator = true;
					tMode = true;
				} else {
					deviceId = deviceId.toLowerCase();
				}
				
				QuMiLog.info(QUMI_CONNECT, "ANDROID SDK VERSION: " + Build.VERSION.SDK);
				// Build.VERSION.SDK is a string, so it is parsed before the comparison with the
				// API level.
				if( emulator && Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD )
				{
					QuMiLog.info(QUMI_CONNECT, "TRYING TO GET SERIAL OF 2.3+ DEVICE...");
					DeviceSerialReader serialReader = new DeviceSerialReader();
					deviceId = serialReader.getSerial();
					
					QuMiLog.info(QUMI_CONNECT, "====================");
					QuMiLog.info(QUMI_CONNECT, "SERIAL: deviceID: [" + deviceId + "]");
					QuMiLog.info(QUMI_CONNECT, "====================");
					
					// verify result
					if (deviceId == null)
					{
						QuMiLog.error(QUMI_CONNECT, "SERIAL: Device id is null.");
						emulator = true;
					} else if (deviceId.length() == 0
						|| deviceId.equals("000000000000000")
						|| deviceId.equals("0")
						|| deviceId.equals("unknown")) // serial could return "unknown"
					{
						QuMiLog.error(QUMI_CONNECT, "SERIAL: Device id is empty or an emulator.");
						emulator = true;
					} else {
						deviceId = deviceId.toLowerCase();
						// A usable serial clears the flag, so no generated id replaces it.
						emulator = false;
					}
				}
				
				if (emulator == true)
				{
					StringBuffer emuId = new StringBuffer();
					emuId.append("EMULATOR");
					// The generated id is saved under PREF_EMULATOR_DEVICE_ID and reused on later
					// launches; a stored empty string counts as missing.
					String storedEmuId = prefs.getString(QuMiConstants.PREF_EMULATOR_DEVICE_ID, null);
					if (storedEmuId == null || storedEmuId.equals("")) {
						String legalChars = "1234567890abcdefghijklmnopqrstuvw";
						for (int i = 0; i < 32; i++) {
							double rand = Math.random();
							// rand*100 truncates to 0..99, and % 30 maps it to 0..29; for example,
							// 0.57 gives 57, then 27, which is 'r'. The result is "emulator" plus
							// 32 characters.
							int index = ((int) (rand * 100)) % 30;
							emuId.append(legalChars.charAt(index));	
						}
						deviceId = emuId.toString().toLowerCase();
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString(QuMiConstants.PREF_EMULATOR_DEVICE_ID, deviceId);
						editor.commit();
					} else {
						deviceId = storedEmuId;
					}
				}
			} catch (Exception e) {
				QuMiLog.error(QUMI_CONNECT, "Error getting deviceID. e: " + e.toString());
				deviceId = null;
			}

			//get screen metrics
			try {
				// Runs only above API level 3; on older levels, density and layout stay "".
				if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE) {
					ScreenInfo screenInfo = new ScreenInfo(appContext);
					screenDensity = screenInfo.getScreenDensity()   + "";
					screenLayoutSize = screenInfo.getScreenLayoutSize() + "";
				}
			} catch (Exception e) {
				QuMiLog.error(QUMI_CONNECT, "Error getting screen density/dimensions/layout: " + e.toString());
			}
			String referralURL = prefs.getString(QuMiConstants.PREF_REFERRAL_URL, null);
			// referralUrl is set only when the stored value is non-empty; otherwise it stays null.
			if (referralURL != null && !referralURL.equals("")) {
				this.referralUrl = referralURL;				 
			}
			
			clientPackage = appContext.getPackageName();
			QuMiLog.info(QUMI_CONNECT, "Metadata successfully loaded");
			QuMiLog.info(QUMI_CONNECT, "APP_ID = [" + appCode + "]");
			QuMiLog.info(QUMI_CONNECT, "ANDROID_ID: [" + androidId + "]");
			QuMiLog.info(QUMI_CONNECT, "CLIENT_PACKAGE = [" + clientPackage + "]");
			QuMiLog.info(QUMI_CONNECT, "deviceID: [" + deviceId + "]");
			QuMiLog.info(QUMI_CONNECT, "deviceName: [" + deviceName + "]");
			QuMiLog.info(QUMI_CONNECT, "deviceManufacturer: [" + deviceManufacturer + "]");
			QuMiLog.info(QUMI_CONNECT, "deviceType: [" + deviceType + "]");
			QuMiLog.info(QUMI_CONNECT, "libraryVersion: [" + libraryVersion + "]");
			QuMiLog.info(QUMI_CONNECT, "deviceOSVersion: [" + osVersion + "]");
			QuMiLog.info(QUMI_CONNECT, "COUNTRY_CODE: [" + countryCode + "]");
			QuMiLog.info(QUMI_CONNECT, "LANGUAGE_CODE: [" + languageCode + "]");
			QuMiLog.info(QUMI_CONNECT, "density: [" + screenDensity + "]");
			QuMiLog.info(QUMI_CONNECT, "screen_layout: [" + screenLayoutSize + "]");
			QuMiLog.info(QUMI_CONNECT, "carrier_name: [" + carrierName + "]");
			QuMiLog.info(QUMI_CONNECT, "carrier_country_code: [" + carrierCountryCode + "]");
			QuMiLog.info(QUMI_CONNECT, "mobile_country_code: [" + mobileCountryCode + "]");
			QuMiLog.info(QUMI_CONNECT, "referralURL: [" + referralUrl + "]");
		}
		catch (Exception e)
		{
			QuMiLog.error(QUMI_CONNECT, "Error initializing Tapjoy parameters.");
		}
	}
	
	/**
	 * Builds "name=value&" pairs in a fixed order. The carrier, screen and connection groups are
	 * added only when their values are non-empty.
	 */
	public static String getGenericURLParams() {
		String urlParams = "";
		urlParams += QuMiConstants.QM_APP_ID_NAME + "=" +
			Uri.encode(appCode) + "&";
		urlParams += QuMiConstants.QM_APP_SEC_NAME + "=" +
			Uri.encode(appSecret) + "&";
		urlParams += QuMiConstants.QM_ANDROID_ID + "=" +
			androidId + "&";
		// When imsi is null, the imsi parameter carries the device id instead.
		if (imsi == null)
		{
		    urlParams += QuMiConstants.QM_IMSI + "=" +
		        Uri.encode(deviceId)  + "&";
		} else {
            urlParams += QuMiConstants.QM_IMSI + "=" +
                        imsi + "&";
		}
		urlParams += QuMiConstants.QM_DEVICE_ID_NAME + "=" +
			Uri.encode(deviceId) + "&";
		urlParams += QuMiConstants.QM_DEVICE_NAME + "=" +
			Uri.encode(deviceName) + "&";
		urlParams += QuMiConstants.QM_DEVICE_MANUFACTURER + "=" +
		    Uri.encode(deviceManufacturer) + "&";
		urlParams += QuMiConstants.QM_DEVICE_TYPE_NAME + "=" +
			Uri.encode(deviceType) + "&";
		urlParams += QuMiConstants.QM_DEVICE_OS_VERSION_NAME + "=" +
			Uri.encode(osVersion) + "&";
		urlParams += QuMiConstants.QM_DEVICE_COUNTRY_CODE + "=" +
			Uri.encode(countryCode) + "&";
		urlParams += QuMiConstants.QM_DEVICE_LANGUAGE + "=" +
			Uri.encode(languageCode) + "&";
		urlParams += QuMiConstants.QM_APP_VERSION_NAME + "=" +
			Uri.encode(appVersion) + "&";
		urlParams += QuMiConstants.QM_BANNERAPP_PACKAGE_NAME + "=" +
		    Uri.encode(packageName) + "&";
		urlParams += QuMiConstants.QM_CONNECT_LIBRARY_VERSION_NAME + "=" +
			Uri.encode(libraryVersion) + "&";
		urlParams += QuMiConstants.QM_PLATFORM + "=" +
		Uri.encode(platform) + "&";
		
		if (carrierName != null && carrierName.length() > 0) {
			urlParams += "&";
			urlParams += QuMiConstants.QM_CARRIER_NAME + "=" + Uri.encode(carrierName);
		}
		if (carrierCountryCode != null && mobileCountryCode != null && carrierCountryCode.length() > 0 && mobileCountryCode.length() > 0){
			urlParams += "&";
			urlParams += QuMiConstants.QM_CARRIER_COUNTRY_CODE + "=" + Uri.encode(carrierCountryCode)
						+ "&";
			urlParams += QuMiConstants.QM_MOBILE_COUNTRY_CODE + "=" + Uri.encode(mobileCountryCode);
		}
		if (screenDensity.length() > 0 && screenLayoutSize.length() > 0) {
			urlParams += "&";
			urlParams += QuMiConstants.QM_DEVICE_SCREEN_DENSITY + "=" + Uri.encode(screenDensity) + "&";
			urlParams += QuMiConstants.QM_DEVICE_SCREEN_LAYOUT_SIZE + "=" + Uri.encode(screenLayoutSize);
		}
		
		// Read again on every call, so the value reflects the current network; the result is also
		// stored in the static field.
		connectionType = getConnectionType();
		
		if (connectionType.length() > 0) {
			urlParams += "&";
			urlParams += QuMiConstants.QM_CONNECTION_TYPE + "=" + Uri.encode(connectionType);
		}
		
		return urlParams;
	}
	
	public static String getURLParams() {
		String urlParams = getGenericURLParams();
		urlParams += "&";
		// The timestamp is in whole seconds; for example, 12345678 ms becomes 12345.
		long timestamp = System.currentTimeMillis()/1000;
		String verifier = getVerifier(timestamp);
		urlParams += QuMiConstants.QM_TIMESTAMP + "=" + timestamp + "&";
		urlParams += QuMiConstants.QM_VERIFIER + "=" + verifier;
		
		return urlParams;
	}

	public static String getVerifier(long timestamp) {
		String verifier = "";
		return verifier;
	}
	
	/**
	 * Returns null until requestQuMiConnect has run.
	 */
	public static ConnectConfig getInstance() {
		return instance;
	}

    public static String getClientPackage() {
        return clientPackage;
    }
    
/**
 * Returns "wifi" for Wi-Fi or WiMAX, "mobile" for any other active network, and "" when there is
 * no active network or an exception occurs. An empty result makes getGenericURLParams drop the
 * connection_type pair.
 */
public static String getConnectionType(){
    	
    	try {
			ConnectivityManager connManager =
				(ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager != null) {
			if(connManager.getActiveNetworkInfo() != null){
				switch (connManager.getActiveNetworkInfo().getType()) {
				
				case ConnectivityManager.TYPE_WIFI:
					return "wifi";
				case ConnectivityManager.TYPE_WIMAX:
					return "wifi";
				default:
					return "mobile";
				}
			}
			}
    	} catch (Exception e){
			QuMiLog.error(QUMI_CONNECT, "getConnectionType error: " + e.toString());
		}
    	
    	return "";
    }

}
