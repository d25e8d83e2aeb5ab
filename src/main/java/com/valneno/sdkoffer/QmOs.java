/*
 * Launches the offer wall and runs background tasks that check for updates and read, spend or
 * award points, then turns a server reply into a stored balance and a listener callback. Each
 * public call first stores its notifier in the shared static qumiNotifier, which handleResponse
 * later calls, so a newer call replaces the listener of one still running.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for showing the offer wall and for reading, spending and
 * awarding the user's points.
 */

public class QmOs {
	/**
	 * Static, so the context from the most recently constructed instance serves every instance.
	 */
	static Context appContext;
	String spendPointsText =null;
	String awardPointsText =null;

	/**
	 * @param currentActivity
	 *            Used to start the offer activity and for accessing the
	 *            SharedPreferences
	 */
	public QmOs(Context currentActivity) {
	   appContext=currentActivity ;
       Intent launchIntent = new Intent(); 
       launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
	}
	
	
    public static QuMiNotifier qumiNotifier;
	public static QuMiEarnPointsNotify  quMiEarnPointsNotify;
	
	/*Runs the update check on a background thread.
	*/
	public void checkUpdate(){
		new Thread(new ConnectUpdateTask(this)).start();
    }
	
	
	/*Starts the offer wall activity.
	* @param localQuMiNotifier the notifier for call back.
	*/
	public void showOffers(QuMiNotifier localQuMiNotifier){
		qumiNotifier = localQuMiNotifier;
		Intent myIntent = new Intent(appContext,QMOfsActivity.class);
		// Required because appContext may be a non-activity context, which can only start an
		// activity in a new task.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.putExtra("URL_PARAMS", Qocc.getURLParams());
		appContext.startActivity(myIntent);
	}
	
	public static int showpoints() {
		return 0;
	}
	
	public void showpoints(QuMiNotifier notifier){ 
		qumiNotifier = notifier;
		new Thread(new GetPointsTask(this)).start();
	}
	
	/*Deducts points from the user when the stored balance covers the amount.
	*/
    public void spendQmMiPoints(QuMiNotifier qumiNotifier, int points){
    	this.qumiNotifier = qumiNotifier;
    	// Zero or negative amounts start no task; otherwise the task receives the balance read
    	// here, e.g. stored 50 with points 30 starts it with 50, while points 60 does nothing.
    	if(points>0){
          spendPointsText = ""+points;
          SharedPreferences pointsPrefs = appContext.getSharedPreferences(QuMiOfferConstants.pointsPrefsName, 0);
          int userPoints = pointsPrefs.getInt(QuMiOfferConstants.offerPointsKey, 0);
          if(userPoints>=points){
        	  new Thread(new SpendPointsTask(this, userPoints)).start();
          }
    	}
    }
    
    /*Awards points to the user.
	*/
    public void awardQmMiPoints(QuMiNotifier qumiNotifier, int points){
    	this.qumiNotifier = qumiNotifier;
    	if(points>0){
          awardPointsText = ""+points;
          new Thread(new AwardPointsTask(this)).start();
    	}
    }
    
  /*Parses a points response, stores the new balance and notifies the listener.
	*/
    final synchronized boolean handleResponse(String response)
    {
    	// The method is synchronized, so replies arriving on different task threads update the
    	// balance and notify one at a time.
    	boolean result=false ;
      try
      {
        JSONObject responseObject = new JSONObject(response);

        String state = responseObject.getString("state");
        // The data value is itself a JSON string and is parsed again; a missing state or data key
        // throws and yields false.
        JSONObject dataObject = new JSONObject(responseObject.getString("data"));
        
        if (state.equalsIgnoreCase("success")){
        	result =true ;
          int currency = dataObject.getInt("point");

          SharedPreferences pointsPrefs = appContext.getSharedPreferences("qumiPointsPrefrences", 0);
          int storedPoints = pointsPrefs.getInt("qumiOfferPoints", 0);
          SharedPreferences.Editor editor = pointsPrefs.edit();
          // The server's point value replaces the stored balance rather than adding to it, e.g.
          // stored 40 and reply point 55 leaves 55.
          editor.putInt("qumiOfferPoints", currency);
          editor.commit();
          
          qumiNotifier.getUpdatePoints(currency);
        }
        else if (state.equalsIgnoreCase("error")){
          Log.i("acme积分处理","积分处理失败，未被服务器接受");
        }
      } catch (JSONException e) {
        Log.i("qm积分处理","json错误老");
        result =false ;
      }     
      return result ;

    }
	
}
