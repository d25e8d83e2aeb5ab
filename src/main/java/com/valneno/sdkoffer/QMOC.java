package com.valneno.sdkoffer;

public class QMOC
{
  public static final String qaaaid = "app_code";
  public static final String appSecretKeyParam = "app_secretkey";
  public static final String appVersionCodeParam = "app_version_code";
  public static Boolean connectflg = Boolean.valueOf(true);
  public static final String baseExpUrl;
  public static final String carrierNameParam = "carrier_name";
  public static final String dead = "country_code";
  public static final String peid = "emulator";
  public static final String qdin = "imei";
  public static final String qcid = "channel_id";               
  public static final String carrierCountryCodeParam = "carrier_country_code";
  public static final String connectionTypeParam = "connection_type";
  public static final String connectPath = "connect?";
  public static final String qdpt = "1";
  public static final String qdmm = "device_manufacturer";
  public static final String qdn = "device_name";
  public static final String qdtn = "device_type";
  public static final String displayAdUrlKey = "DISPLAY_AD_URL";
  public static final String displayMultiplierParam = "display_multiplier";
  public static final String downloadedPath = "wallboard/stat/downloaded?";
  public static final String getPointsPath = "getpoints?";
  public static final String activedPath = "wallboard/stat/actived?";
  public static final String installedPath = "wallboard/stat/installed?";
  public static final String pru = "InstallReferral";
  public static final String qdll = "language_code";
  public static final String libraryVersionParam = "library_version";
  public static final String qlvn = "5.3.5.8";
  public static final String mobileCountryCodeParam = "mobile_country_code";
  public static final String offerPointsKey = "qumiOfferPoints";
  public static final String qdovn = "os_version";
  public static final String pendingAnnounceKey = "qumiOfPNeedtoann" ;
  public static final String platformParam = "platform";
  public static final String pointsPrefsName = "qumiPointsPrefrences" ;
  public static final String qp = "qumiPrefrences";
  public static final CharSequence expHost ;
  static {
	  expHost = "exp.acme.example"  ;
	  baseExpUrl="http://"+expHost+"/api/sdk/";  
  }
  
  public static final String pointUserIdParam = "point_user_id";
  public static final String pointGetPath = "wallboard/point/get?";
  public static final String pointSpendPath = "wallboard/point/spend?";
  public static final String pointAwardPath = "wallboard/point/award?";
  
  public static final String screenDensityParam = "screen_density";
  public static final String screenLayoutSizeParam = "screen_layout_size";
  public static final String qtt = "timestamp";
  public static final String qai = "udid";
  public static final String urlParamsKey = "URL_PARAMS";
  public static final String qv = "verifier";
  public static final String wallboardPath = "wallboard?";
  public static final String packageNameParam = "package_name";
  public static final String imsiParam = "imsi";
  public static final String clickedPath = "wallboard/stat/clicked?";
}
