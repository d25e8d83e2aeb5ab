/*
 * Holds the query parameter names, endpoint paths and preference keys shared by the offer wall
 * code. Paths end in ? and are appended to baseExpUrl; callers then append getURLParams and their
 * own & pairs, for example baseExpUrl + installedPath + params.
 */
package com.valneno.sdkoffer;

public class QuMiOfferConstants
{
  public static final String appCodeParam = "app_code";
  public static final String appSecretKeyParam = "app_secretkey";
  public static final String appVersionCodeParam = "app_version_code";
  /**
   * The only mutable value here: a public static flag that any class can change.
   */
  public static Boolean connectflg = Boolean.valueOf(true);
  /**
   * Declared final but assigned in the static block below after expHost, so it is built from the
   * host.
   */
  public static final String baseExpUrl;
  public static final String carrierNameParam = "carrier_name";
  public static final String countryCodeParam = "country_code";
  public static final String emulatorParam = "emulator";
  public static final String imeiParam = "imei";
  public static final String channelIdParam = "channel_id";               
  public static final String carrierCountryCodeParam = "carrier_country_code";
  public static final String connectionTypeParam = "connection_type";
  public static final String connectPath = "connect?";
  public static final String platformValue = "1";
  public static final String deviceManufacturerParam = "device_manufacturer";
  public static final String deviceNameParam = "device_name";
  public static final String deviceTypeParam = "device_type";
  public static final String displayAdUrlKey = "DISPLAY_AD_URL";
  public static final String displayMultiplierParam = "display_multiplier";
  public static final String downloadedPath = "wallboard/stat/downloaded?";
  public static final String getPointsPath = "getpoints?";
  public static final String activedPath = "wallboard/stat/actived?";
  /**
   * Used by InstallCheckTask with ad_id and ad_subject pairs.
   */
  public static final String installedPath = "wallboard/stat/installed?";
  public static final String installReferralParam = "InstallReferral";
  public static final String languageCodeParam = "language_code";
  public static final String libraryVersionParam = "library_version";
  public static final String libraryVersionName = "5.3.5.8";
  public static final String mobileCountryCodeParam = "mobile_country_code";
  /**
   * Key for the stored point balance in the pointsPrefsName file, written by PointNotifyRunnable.
   */
  public static final String offerPointsKey = "qumiOfferPoints";
  public static final String osVersionParam = "os_version";
  /**
   * Key for points spent offline that still await a report; PointNotifyRunnable resets it to 0
   * after a success.
   */
  public static final String pendingAnnounceKey = "qumiOfPNeedtoann" ;
  public static final String platformParam = "platform";
  /**
   * Preference file for point state, separate from prefsName.
   */
  public static final String pointsPrefsName = "qumiPointsPrefrences" ;
  public static final String prefsName = "qumiPrefrences";
  public static final CharSequence expHost ;
  static {
	  // The host is assigned first because the next line builds baseExpUrl from it.
	  expHost = "exp.acme.example"  ;
	  baseExpUrl="http://"+expHost+"/api/sdk/";  
  }
  
  public static final String pointUserIdParam = "point_user_id";
  public static final String pointGetPath = "wallboard/point/get?";
  /**
   * PointNotifyRunnable calls this with a point= pair.
   */
  public static final String pointSpendPath = "wallboard/point/spend?";
  public static final String pointAwardPath = "wallboard/point/award?";
  
  public static final String screenDensityParam = "screen_density";
  public static final String screenLayoutSizeParam = "screen_layout_size";
  public static final String timestampParam = "timestamp";
  public static final String udidParam = "udid";
  public static final String urlParamsKey = "URL_PARAMS";
  public static final String verifierParam = "verifier";
  public static final String wallboardPath = "wallboard?";
  public static final String packageNameParam = "package_name";
  public static final String imsiParam = "imsi";
  public static final String clickedPath = "wallboard/stat/clicked?";
}
