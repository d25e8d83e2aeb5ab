/*
 * Broadcast receiver for newly installed packages. It launches the installed app's launcher
 * activity, then looks up a stored banner ad id and track id for that package. If an ad id exists,
 * it reports activation on a new thread. URL parameters are captured when the receiver is built,
 * not when the broadcast arrives.
 */
package com.valneno.sdkoffer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

public class PackageAddedReceiver extends BroadcastReceiver {
	 
    private String urlParams ;
    private Context context ;

    
	public PackageAddedReceiver(Context context) {
		this.context = context;
	    this.urlParams=ConnectConfig.getURLParams();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {   
			// strip the "package:" prefix
			String installedPackage = intent.getDataString().substring(8);
			
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(installedPackage);
		    if (launchIntent != null) {
		      context.startActivity(launchIntent);
		    }
			
			// Reads preferences through the constructor's context; the keys are ban or bant
			// followed by the package name.
			PreferenceHelper adStore = new PreferenceHelper(this.context, "qumibannerid");			
			String adId = adStore.getValue("ban"+installedPackage);
			String trackId= adStore.getValue("bant"+installedPackage);
			if(adId != null) new Thread(new Runnable() {
			public void run() {
				String notifyResponse="";
				try { 
					// A missing track id is null here and is sent as the text null.
					notifyResponse =HttpConnector.connectToURL("http://apt.acme.example/api/sdk/stat/actived?", ""+urlParams+"&ad_id="+adId+"&track_id="+   trackId );				
					if(notifyResponse == null){
						  Log.i("active", "通知失败或者无返回");
					}
					else{
			            JSONObject response = new JSONObject(notifyResponse);
			  		    String state = response.getString("state");
			  		    if (state.equalsIgnoreCase("success")) {
			  		    	BannerLog.i("jdoe激活通知banner","安装通知 成功 ");
			  		    }
			  		    else if (state.equalsIgnoreCase("error")) {
			  		    	BannerLog.i("jdoe激活通知banner","安装通知 失败 ");
			            }	
			         }	
				} catch (Exception e) {
					e.printStackTrace();
				}                   
			}
			}).start();
		}  
	}
}
