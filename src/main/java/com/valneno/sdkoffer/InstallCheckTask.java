/*
 * Timer task that polls until an offer's package is installed, then refreshes the wall page,
 * reports the install once per ad and may credit points through the listener. A per-ad flag in the
 * qumiinsan preferences marks a successful report, so later ticks only cancel the timer. A null
 * response or any exception returns early and retries on the next tick; any reply whose fields
 * parse stops the timer.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class InstallCheckTask extends TimerTask{
	private String packageName,adId ;
	private int retryCount ;
	private Timer timer ;
	private boolean done ;
	private Context context ;
	private QuMiEarnPointsNotify  notifyListener;
	
	public InstallCheckTask(Context context, String pkgname, String adid,
			int count, Timer tmr) {
		this.packageName = pkgname;
		this.adId = adid;
		retryCount = count;
		done = false;
		timer = tmr;
		this.context = context;
		// Captured once here, so a listener set on QmOs later is not seen by this task.
		notifyListener=QmOs.quMiEarnPointsNotify;
	}
	
	private boolean isPackageInstalled(String pkg){  
	 PackageInfo packageInfo=null;          
	   try {
	        packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
	   }catch(PackageManager.NameNotFoundException e){
	   }         
	   if(packageInfo != null){
		    return true;
	   }        
	   return false;    
	}
	
	public void run(){
		if(!done) {
			boolean installed=isPackageInstalled(packageName) ;
			if(installed){
				// Runs only when the wall page exists. The cast assumes the context is a
				// QMOfsActivity, and the message carries an updateState call for this ad to the
				// page.
				if (QMOfsActivity.webView != null) ((QMOfsActivity) context).webHandler.obtainMessage(0, "javascript:updateState(" + adId + ", 1)").sendToTarget();
                PreferenceHelper alreadyInstalled = new PreferenceHelper(context,"qumiinsan");
                String iacrt = alreadyInstalled.getValue(adId+"anins");
                if(iacrt ==null){   
    				try {
    			       String urlParameters=Qocc.getURLParams();
                       // Example: ad id 12 and package com.x add ad_id=12&ad_subject=com.x& after
                       // the shared parameters.
                       String parameters = urlParameters+"&"+"ad_id="+adId+"&"+
                             "ad_subject="+this.packageName+"&";
                       OfferUrlConnector connector= new OfferUrlConnector();
                       String serverResponse=connector.connectToURL(QuMiOfferConstants.baseExpUrl+QuMiOfferConstants.installedPath,parameters);
                       if(serverResponse!=null){
                                 JSONObject response = new JSONObject(serverResponse);
                       		   String state = response.getString("state");
                       		   JSONObject data = new JSONObject(response.getString("data"));
                       		   String returnPoint =data.getString("return_point");
                       		   int pointsGiven=data.getInt("point");
                       		   // All fields are read first, so a reply missing data, return_point
                       		   // or point throws into the catch even when state is success.
                       		   if (state.equalsIgnoreCase("success")) {
                       			  // The flag is stored before notifying, so a later tick cancels
                       			  // the timer instead of reporting again.
                       			  alreadyInstalled.putValue(adId+"anins", "1");
                       			  if(returnPoint.equalsIgnoreCase("true")){
                       	       			 if(notifyListener != null){
                       	       
                       	       				  notifyListener.earnedQuMiPoints(pointsGiven);
                       	       			 }
                       	       			 else{
                       	  Log
                       	  .i(
                       			  "QuMiEarnPointsNotify",
                       			  "++++++++++++++++QuMiEarnPointsNotify is null++++++++++++++++");	
                       	       			 }
                       	       		 }
                       	       		 else{ 
                       	       			 Log.i("安装积分奖励iaca","无需奖励 ");
                       	       		 }
                       		    } 
                       		   else if (state.equalsIgnoreCase("error")) {
                                    Log.i("发送安装通知","安装通知 失败 ");
                       		   }   
                       }
                       else{ 
                    	   Log.i("安装通知","通知失败或者无返回");   
                    	   return;
                       }  
    	               } 
    				catch (Exception e) {
    	        	OfferLog.i("acme发送安装通知","ffffff安装通知 发送 失败3 ");
	        	return;
                    } 
                    // Reached for success, error or any other state, so the timer stops once a
                    // reply parses.
                    if(timer != null){
                         timer.cancel();	   
                    }
                }
                else if(iacrt.equalsIgnoreCase("1")){
                	  if(timer != null){
                          timer.cancel();	   
                     }   
                }
			}
		}
	}
}
