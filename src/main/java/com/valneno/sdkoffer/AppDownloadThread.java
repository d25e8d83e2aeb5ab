/*
 * Background thread that downloads one APK over HTTP and records start and finish times in
 * preferences. It then reports the download to a stats endpoint, opens the package installer, and
 * checks or polls for the package being installed. While the download runs, a Timer fires
 * DownloadProgressTask every second to read progress. A main-looper handler shows a toast for
 * message 1 or 2. Because workHandler uses the default Handler constructor, the thread that
 * constructs this object must have a Looper.
 */
package com.valneno.sdkoffer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppDownloadThread extends Thread {
   private String downloadUrl ;
   private String urlParams ;
   private String adId ;
   private String apkName ;
   private String packageName ;
   private String storageDir="" ;
   private InstallChecker installChecker ;
   private String trackId ;
   /**
    * Bound to the constructing thread's Looper, so DownloadStartNotice runs there rather than on
    * this download thread.
    */
   private Handler workHandler=new Handler(); 
   private Runnable updateRunnable =new DownloadStartNotice(this);
   private PendingIntent pendingIntent ;
   /**
    * Created only when the package is not yet installed right after the installer is launched.
    */
   private Timer retryTimer ;
   /**
    * Message 1 shows the completion toast and message 2 the failure toast. run itself sends only
    * message 2.
    */
   Handler mainHandler = new Handler(Looper.getMainLooper()) {
       public void handleMessage(Message msg) {
           if (msg.what == 1)
               Toast.makeText(context, "下载完成,现在可以免费体验", Toast.LENGTH_LONG).show();
           else if (msg.what == 2)
               Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
       }
   };
   /**
    * Percentage from 0 to 100, written by this thread and read by the timer task.
    */
   int progress ;
   Timer scheduler =  new Timer();
   boolean running =true ;
   Context context ;
	
    public  AppDownloadThread(Context context, String url, int adid, String theApkName, String pckgname, String trackid){
    	    this.downloadUrl = url ;
    	    // The int ad id is kept as a decimal string, so 42 becomes "42".
    	    this.adId=adid+"";
    	    this.urlParams=ConnectConfig.getURLParams();
    	    progress=0 ;
    	    installChecker= new InstallChecker();
    	    this.apkName=theApkName ;
    	    this.packageName=pckgname ;
    	    this.context=context;
    	    this.trackId=trackid ;
            // Uses the external storage root when it is mounted, and otherwise the app's internal
            // files directory. The APK path is always storageDir, then a separator, then apkName
            // plus ".apk".
            boolean sdCardExist = Environment.getExternalStorageState()  
                    .equals(android.os.Environment.MEDIA_MOUNTED);  
              if (sdCardExist){
                    storageDir= Environment.getExternalStorageDirectory().getAbsolutePath(); 
              }
              else{
                    storageDir= this.context.getFilesDir().getPath();   
              }
             Intent launchIntent = new Intent();  
             launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  
             pendingIntent = PendingIntent.getActivity(this.context, 0,launchIntent, 0);  	    	   
    }  
 public void run(){
                // The start notice is posted before any network work begins.
                workHandler.post(updateRunnable);
                // Fires at once and then every 1000 ms. Within run, only the IOException path
                // cancels it.
                scheduler.schedule(new DownloadProgressTask(this), 0, 1000); 
                PreferenceHelper qmappstats = new PreferenceHelper(context,"qumiAppStats");
    		    // Marks this APK name with 1, and stores the start time in milliseconds under the
    		    // name plus "dStart".
    		    qmappstats.putInt(""+this.apkName, 1);
    		    qmappstats.putLong(this.apkName+"dStart", System.currentTimeMillis());
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(downloadUrl);
                HttpResponse response;
                try {
                	response = client.execute(get);  
                	HttpEntity entity = response.getEntity();
                	// A negative length means unknown, and progress then stays at 0 until it is
                	// set to 100 at the end.
                	long length = entity.getContentLength();
                	InputStream is = entity.getContent();
                	FileOutputStream fileOutputStream = null;      
                	if (is != null) {                           
                		File file = new File(storageDir +File.separator+ apkName+".apk");
                		if (!file.exists()){
                			File fileDir = new File(context.getFilesDir().getPath());
                			fileDir.mkdirs(); 
                		} 
                		// When storageDir is the internal files directory, this creates the same
                		// file that is written next. On external storage it creates a separate
                		// internal file that is never written.
                		context.openFileOutput(apkName+".apk", Context.MODE_APPEND + Context.MODE_WORLD_READABLE).close();
                		fileOutputStream = new FileOutputStream(file);                            
                		byte[] b = new byte[1024];                            
                		int charb = -1;                            
                		int count = 0;
                		try {
                    		// Copies in 1024-byte chunks and adds each read count to the running
                    		// total.
                    		while ((charb =is.read(b)) != -1) { 
                    			fileOutputStream.write(b, 0, charb); 
                    			count += charb;
                    			if (length > 0) {                                    
                    				// The float division keeps fractions. With length 2048, after
                    				// the first 1024 bytes progress is (1024 / 2048) * 100 = 50,
                    				// whereas integer division would give 0.
                    				progress = (int) ((count / (float) length) * 100);                                    
                    			}                            
                    		}                        
                		} finally {
                			// Both streams are closed even when a read fails, and the IOException
                			// still reaches the outer catch.
                			fileOutputStream.close();
                			is.close();
                		}
                	}                        
                	// Set to 100 even when the entity had no content stream.
                	progress=100 ;
                    PreferenceHelper banCheckPref = new PreferenceHelper(context,"qumibannerid");
                    banCheckPref.putValue("ban"+packageName, adId);
                	// A failed stats call is only printed, so the install steps below still run.
                	try{
                		// Reports the finished download, with the shared URL parameters, ad id and
                		// track id appended.
                		HttpConnector.connectToURL("http://apt.acme.example/api/sdk/stat/Downloaded?",""+urlParams+"&ad_id="+adId+"&track_id="+   trackId);
                    }
                    catch(Exception e){
                    	e.printStackTrace();
                    }
                	PreferenceHelper qmappstats2 = new PreferenceHelper(context,"qumiAppStats");
                	qmappstats2.putLong(this.apkName+"dFinishTime", System.currentTimeMillis());
                	File fileUrl = new File(storageDir+File.separator+apkName+".apk");
                    Intent intent=new Intent(); 
                    // NEW_TASK is required because the context need not be an Activity. NO_HISTORY
                    // keeps the installer screen off the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
                    intent.setAction(Intent.ACTION_VIEW); 
                    Uri uri = Uri.fromFile(new File(storageDir+ File.separator+ apkName + ".apk"));
                    intent.setDataAndType(uri, "application/vnd.android.package-archive"); 
                    context.startActivity(intent); 
                    // startActivity returns before the user installs anything, so this check
                    // usually succeeds only for a package that was already present. Otherwise
                    // InstallPollTask starts after 10 s and repeats every 20 s.
                    boolean installed=installChecker.checkWhetherExists(context, packageName);
                    if(installed){
                    	installChecker.announceInstalledT(adId,trackId);
                    }
                    else{
                    	// keep polling until the package shows up as installed
                		retryTimer= new Timer();
                    	retryTimer.schedule(new InstallPollTask(context,apkName,adId,trackId,retryTimer,packageName),10000,20000);
                    }
                    PreferenceHelper qmadspref = new PreferenceHelper(context,"qumiads");
                    // Runs after either branch, marking the package with 1 under "in" plus the
                    // package name.
                    qmadspref.putInt("in"+packageName, 1);
                } catch (IOException e) {                          
                	Log.i("IOException","IOExceptiona upgrading");
                	// Stops the progress task, and message 2 then shows the failure toast on the
                	// main thread.
                	scheduler.cancel();
                	mainHandler.sendEmptyMessage(2);
                }
        }
}
