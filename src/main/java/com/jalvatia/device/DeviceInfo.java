/*
 * Gathers device and environment attributes and serves them from one process-wide instance. init
 * must run before getInstance, which otherwise returns null, and only the first call to init
 * builds the instance. The constructor snapshots identifiers, screen size, OS, operator, locale,
 * density, network class and tablet flag into fields, and most getters return those stored values.
 * getGPS, getOrientation and getUid instead query the system on each call, with getUid caching its
 * result in uid. Identifier reads are gated by permission checks or caught exceptions, and fall
 * back to empty strings or substitute values.
 */
package com.jalvatia.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DeviceInfo {
	/**
	 * Same value the constructor stores in uniqid when no device id can be read.
	 */
	public final static String  UNIQID_FOR_PAD = "000000000000000";
	  /**
	   * Assigned only by init; stays null until init has run.
	   */
	  static private DeviceInfo instance = null;
	
	  private Context context = null;
	  
	  private  int networkType;
	  private float density;
	  private boolean tablet;
	  
	  /**
	   * Filled once in the constructor through getCKId's chain of fallbacks.
	   */
	  private String chkId; //统一设备id，用于标识app
	  /**
	   * Filled lazily by getUid; null means not yet computed, or the last attempt threw.
	   */
	  private String uid = null;
	  private String os;
	  private String osVersion;
	  private String model;
	  private String mac;
	  private String uniqid;
	  private String operator;
	  private String country;
	  private String language;
	  private String screen;
	 
  
	  private DeviceInfo(Context context)
	  {
		// Must be assigned first, because readMacAddress and getCKId, called later in this
		// constructor, read the context field.
		this.context = context;
		String deviceId;
		// Without the permission, or with no device id, uniqid becomes 15 zeros.
		if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)
			deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		else
			deviceId = null;
		if (deviceId == null)
			deviceId = "000000000000000";
		uniqid = deviceId;
		Configuration configuration = context.getResources().getConfiguration();
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

		// The swap keeps the portrait order, so a 720x1280 display reports "720,1280" in both
		// orientations.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
			screen = (Integer.toString(displayMetrics.heightPixels) + "," + Integer.toString(displayMetrics.widthPixels));
		}else{
			screen = (Integer.toString(displayMetrics.widthPixels) + "," + Integer.toString(displayMetrics.heightPixels));
		}
		os = "Android";
		
		osVersion = Build.VERSION.RELEASE;
		
		model =Build.MODEL;
		// Colons are stripped, so a MAC such as AA:BB:CC:DD:EE:FF is stored as AABBCCDDEEFF, or as
		// an empty string without ACCESS_WIFI_STATE.
		mac = readMacAddress();
		
		 String networkOperator = "";
	    // The operator stays empty without READ_PHONE_STATE, and a null result is also turned into
	    // an empty string.
	    if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)
	    	networkOperator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
	    if (networkOperator == null)
	    	networkOperator = "";
	    operator = networkOperator;
	    
	    // Country and language come from the default locale at construction time and are not
	    // refreshed afterwards.
	    country = Locale.getDefault().getCountry();
	    
	    language = Locale.getDefault().getLanguage();
	    
	    // getCKId reads the MAC again itself instead of reusing the mac field.
	    chkId = getCKId(context);

	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo info = cm.getActiveNetworkInfo();  
        // Network class codes: 1 for Wi-Fi, 2 for any mobile variant or WiMAX, 3 for any other
        // type when a default proxy host and a nonzero port are set, and 4 otherwise or when no
        // network is active.
        int n;
        if(info != null){
        	if(info.getType() == ConnectivityManager.TYPE_WIFI){
        		n = 1;
        	}else if(info.getType() == ConnectivityManager.TYPE_MOBILE || info.getType() ==ConnectivityManager.TYPE_MOBILE_HIPRI 
        			|| info.getType() ==ConnectivityManager.TYPE_MOBILE_DUN
        			|| info.getType() ==ConnectivityManager.TYPE_MOBILE_MMS
        			|| info.getType() ==ConnectivityManager.TYPE_MOBILE_SUPL
        			|| info.getType() ==ConnectivityManager.TYPE_WIMAX ) {
        		n= 2;
        	}else{
            	String proxyHost = Proxy.getDefaultHost();
             	   int port = Proxy.getDefaultPort();
            	  if(!TextUtils.isEmpty(proxyHost)  && port != 0){
                  	 n = 3;
                  }else{
                	  n = 4;
                  }
        	}
        }else{
        	n = 4;
        }
        networkType = n;
        tablet = DeviceUtil.isTabletDevice(context);
	  }
	  
	  /**
	   * Returns the tablet flag computed once at construction.
	   */
	  public boolean IsPad()
	  {
	    return this.tablet;
	  }

	  /**
	   * Returns the SHA-1 hex of the android_id setting, or null when both reads throw. A null
	   * setting also ends as null, because sha1Hex catches the resulting exception.
	   */
	  public String getAndroidID(Context context)
	  {
	    String device = null;
	    try {
	    	device = Settings.System.getString(context.getContentResolver(),
	        	  "android_id");
	    	Logger.i("Environment", "Settings.Secure.ANDROID_ID: " + device);
	    	
	    } catch (Exception e) {
	    	try {
	    		device = Settings.System.getString(context.getContentResolver(),
	        	  "android_id");
	    		Logger.i("Environment", "Settings.System.ANDROID_ID: " + device);
	    	} catch (Exception e2) {
	    		Logger.i("Environment", "Error generating ODIN-1: " + e2);
	    		return null;
	    	}
	    }
	    return sha1Hex(device);
	  }

	  /**
	   * Each digest byte becomes two lowercase hex digits, high nibble first, so the 20-byte SHA-1
	   * gives 40 characters. The & 0xF mask removes sign extension, so byte 0xF0 (-16) gives "f0".
	   * Any exception, including one from a null input, is logged and yields null.
	   */
	  private static String sha1Hex(String toHash) {
		    try {
		      MessageDigest digest = MessageDigest.getInstance("SHA-1");
		      byte[] bytes = toHash.getBytes("UTF-8");
		      // only as many bytes as the string has characters are hashed
		      digest.update(bytes, 0, toHash.length());
		      bytes = digest.digest();

		      StringBuffer sb = new StringBuffer();
		      for (int i = 0; i < bytes.length; i++) {
		        sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16)).append(
		            Character.forDigit(bytes[i] & 0xF, 16));
		      }
		      return sb.toString();
		    } catch (Exception e) {
		      Logger.i("Environment", "Error generating generating SHA-1: " + e);
		    }
		    return null;
	  }
	  
	  /**
	   * Returns an empty string without READ_PHONE_STATE, null when the telephony service is
	   * absent, and otherwise whatever getDeviceId reports, which may itself be null.
	   */
	  public static String getDeviceId(Context context)
	  {
	    String deviceId = "";
	    if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
	      TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

	      if (mTelephonyMgr == null) {
	        Logger.i("Environment", "get TELEPHONY_SERVICE failed.");
	        return null;
	      }
	      deviceId = mTelephonyMgr.getDeviceId();
	    }

	    return deviceId;
	  }

	  /**
	   * Keeps the first non-empty source: the hashed Android id, the raw telephony device id, the
	   * colon-free MAC, and finally the SHA-1 of a 20-character random string. In that last case
	   * the id differs on every call, and so between process runs.
	   */
	  public String getCKId(Context context)
	  {
	    String ckId = getAndroidID(context);
	    if(TextUtils.isEmpty(ckId)){
	    	ckId = getDeviceId(context);
	    	if(TextUtils.isEmpty(ckId)){
	    		ckId = readMacAddress();
	    		if(TextUtils.isEmpty(ckId)){
	    			StringBuilder sb = new StringBuilder();
	    			String charS = "1234567890abcdefghijklmnopqrstuv";
	    			for(int i = 0; i < 20; i++) {
		    			// Math.random()*100 gives 0 to 99, and modulo 32 maps that onto 0 to 31,
		    			// all valid indexes into the 32-character pool.
		    			int n = (int)(Math.random()*100)%32;
		    			sb.append(charS.charAt(n));
		    		}
	    			ckId = sha1Hex(sb.toString());
	    		}
	    	}
	    }
	    
	    return ckId;
	  }

	  public String getChkID()
	  {
	    return chkId;
	  }
	  public String getCountry() {
		    return country;
	  }
	  public float getDensity() {
		    return density;
	  }
	  /**
	   * Queried live on each call. Returns an empty string without ACCESS_FINE_LOCATION (0 is
	   * PERMISSION_GRANTED) or when neither provider has a last known fix.
	   */
	  public String getGPS()
	  {
	    String gps = "";
	    
	    if (context.checkCallingOrSelfPermission(
	      "android.permission.ACCESS_FINE_LOCATION") == 0) {
	      LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	      Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	      Location networkLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	      // The GPS fix is preferred over the network fix. The output is "longitude,latitude" with
	      // three decimals and US symbols, so 116.4074 and 39.9042 give "116.407,39.904".
	      if (loc != null || networkLoc != null) {
	        DecimalFormat df = new DecimalFormat("####.000", DecimalFormatSymbols.getInstance(Locale.US));
	        StringBuilder longLa = new StringBuilder();
	        if (loc == null) {
	        	gps = longLa.append(df.format(networkLoc.getLongitude())).append(",").append(df.format(networkLoc.getLatitude())).toString();
	        }
	        else {
	        	gps =longLa.append(df.format(loc.getLongitude())).append(",").append(df.format(loc.getLatitude())).toString();
	        }
	      } 
	    }
	    
	    return gps;
	  }

	  public String getLanuage()
	  {
	    return language;
	  }

	  public String getMac()
	  {
	    return mac;
	  }
	  /**
	   * Returns the Wi-Fi MAC without colons, or an empty string when the permission is missing or
	   * no address is reported.
	   */
	  private String readMacAddress() {
		  
			String wl = "";
			if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo(); 
				wl = wifiInfo.getMacAddress();
			}
			if(wl == null){
				wl = "";
			}
			wl = wl.replaceAll(":", "");
			return wl;
		}
	  public String getModel()
	  {
	    return model;
	  }
	  
	  /**
	   * Returns the network class code from the constructor as text, e.g. "2" on mobile data.
	   */
	  public String getNetworkType() {
		  
		    return String.valueOf(networkType);
		  }

	  public String getOS()
	  {
	    return os;
	  }

	  public String getOSV()
	  {
	    return osVersion;
	  }
	  
	  public String getOperator()
	  {
	    return operator;
	  }

	  /**
	   * Read live, unlike screen. Returns 3 for landscape, 1 for portrait and 0 otherwise.
	   */
	  public int getOrientation()
	  {
	      int orientation = 0;
	    Configuration configuration = this.context.getResources().getConfiguration();
	    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
	      orientation = 3;
	    else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
	      orientation = 1;
	    return orientation;
	  }

	  public String getScreen()
	  {
	    return screen;
	  }

	  /**
	   * Returns the cached uid if one is set. Otherwise it tries the telephony device id, then
	   * Build.SERIAL on API level 9 and above, and finally a random id, caching whichever is
	   * accepted.
	   */
	  public String getUid()
	  {
	    String id = null;
	    int uidError = 0;
	    if (this.uid != null)
	      id = this.uid;
	    else
	      try {
	        TelephonyManager mTelephonyMgr = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);

	        if (mTelephonyMgr != null) {
	          // A SecurityException from a missing permission is treated the same as no id.
	          try { this.uid = mTelephonyMgr.getDeviceId(); } catch (SecurityException e) { this.uid = null; }
	        }

	        if (this.uid == null) {
	          uidError = 1;
	        } else if ((this.uid.length() == 0) || (this.uid.equals("000000000000000")) 	|| (this.uid.equals("0"))) {
	          uidError = 1;
	        } else {
	          this.uid = this.uid.toLowerCase();
	          uidError = 0;
	        }

	        if (uidError != 0)
	        {
	          if (Integer.parseInt(Build.VERSION.SDK) >= 9) //checking for api level
	          {
	            String m_szAndroidID = Build.SERIAL;
	            if(m_szAndroidID != null){
	              // The serial is also rejected when it reads "unknown".
	              if(m_szAndroidID.length() == 0 || m_szAndroidID.equals("000000000000000")
	                || m_szAndroidID.equals("0") || m_szAndroidID.equals("unknown")){
	                uidError = 1;
	              } else{
	                m_szAndroidID = m_szAndroidID.toLowerCase();
	                this.uid = m_szAndroidID;
	                uidError = 0;
	              }
	            } else{
	              uidError = 1;
	            }
	          } else{
	            uidError = 1;
	          }
	          if (uidError != 0)
	          {
	            // fall back to a random id prefixed with "EMULATOR"
	            StringBuffer s = new StringBuffer();
	            s.append("EMULATOR");
	        	for(int i = 0; i < 32; i++) {
	        	   // Indexes run from 0 to 29, all valid positions in the pool string.
	        	   int n = (int)(Math.random()*100)%30;
	        	   s.append("1234567890abcdefghijklmnopqrstuvw".charAt(n));
	        	}
	        	// Lowercasing turns the prefix into "emulator", giving 40 characters in all (8 +
	        	// 32).
	        	this.uid = s.toString().toLowerCase();
	          }
	        }
	      } catch (Exception e) {
	        // Any other exception leaves uid null, so the next call tries the whole chain again.
	        this.uid = null;
	      }
	        id = this.uid;
	    return id;
	  }

	  public String getUniqid()
	  {
	    return this.uniqid;
	  }

	  /**
	   * Returns null until init has been called.
	   */
	  static public final DeviceInfo getInstance()
	  {
	    return instance;
	  }

	  /**
	   * Later calls keep the first instance and ignore the context they pass.
	   */
	  static public final void init(Context context)
	  {
	    if (instance == null)
	    {
	      instance = new DeviceInfo(context);
	    }
	  }
	
}
