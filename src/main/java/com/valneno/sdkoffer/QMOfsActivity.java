/*
 * Hosts an offer-wall page in a WebView and links its JavaScript to native download, install and
 * launch handling. The page calls dispatch on the "wallboard" object to download an APK, open its
 * installer, launch an installed app, query app states or go back. Native code answers by sending
 * javascript:updateState(...) URLs to webHandler, which loads them on the main thread.
 * PackageInstallReceiver is registered in onCreate and unregistered in onDestroy; it reacts to
 * newly added packages that were recorded in the "qumiads" preferences. Install reports are sent
 * once per ad, tracked through an "anins" flag in "qumiinsan", and activation reports are limited
 * to one per ten seconds per ad through "qumiactan".
 */
package com.valneno.sdkoffer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QMOfsActivity extends Activity{
	/**
	 * Stays null when the starting intent has no extras; otherwise it holds either the display-ad
	 * URL or the wall endpoint with URL_PARAMS appended.
	 */
	private String targetUrl = null;
    /**
     * Back-key mode: 1 makes Back close the activity, 2 makes Back step one page and then switch
     * to 1, and 0 steps back through history. Message 2 in webHandler posts the reload runnable
     * only while this is 0.
     */
    int pageState = 0;
	private String clientPackage ="";
	private String urlParams ="";
	private PackageInstallReceiver pkgRcvr;
	/**
	 * Set only by onCreate, true when the intent carries a DISPLAY_AD_URL extra.
	 */
	boolean isDisplayAd = false;
    /** 外部存储的路径 */
    String storageDir = "";
    private PendingIntent pendingIntent;
	private String tag  = "QMOffers";
    // 检查或激活定时器
    Timer checkTimer,pollTimer;

	/** 积分机制 */
	QuMiNotifier notifier ;
	/** webview实例 */
	static WebView webView = null;
	/** 进度条 */
    ProgressBar progressBar;
    
    private String webViewName = "sampleqmofferswebview";
    
    
    /**
     * A Handler built with no arguments binds to the looper of the constructing thread. Field
     * initialisers run while the activity is created on the main thread, so runnables posted here
     * from timers or JavaScript threads run on the UI thread.
     */
    Handler mainHandler = new Handler();
    /**
     * Used only by webHandler's case 2 to post reloadRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Posted through handler when webHandler receives what == 2 while pageState is 0.
     */
    final Runnable reloadRunnable = new ShowUpdateRunnable(this);
    /**
     * These are posted on mainHandler from other threads: postInstallRunnable after a tracked
     * package is installed, waitRunnable when a download started less than 50 seconds ago, and
     * launchRunnable just before an installed app is launched.
     */
    final Runnable
    		postInstallRunnable = new PointsHintTask(this) ,
    		retryRunnable = new DownloadStartedToast(this),
    		waitRunnable = new DownloadInProgressToast(this),
    		launchRunnable = new AlreadyInstalledToast(this);

	/** 提示应用有新版本，确定后更新 */
	static void showUpdateDialog(QMOfsActivity activity, String appName, String updateUrl) {
		// Nothing is shown when no update URL is given. The confirm button passes the URL and name
		// to DownloadConfirmListener, and the later button passes the name to VersionSkipListener.
		// Showing a dialog needs a thread with a looper, normally the main thread.
		if (updateUrl != null) {
			new AlertDialog.Builder(activity).setTitle("应用" + appName + "有新版本")
					.setMessage("点确定更新:" + appName + "!")
					.setPositiveButton("确定", new DownloadConfirmListener(activity, updateUrl, appName))
					.setNegativeButton("稍后提醒", new VersionSkipListener(activity, appName)).create().show();
		}
	}

	/** 向服务器发送安装通知，成功后记录安装状态并回调积分 */
	static void announceInstalled(QMOfsActivity activity, String adId, String adSubject, String trackId) {
		try {
			// Ad fields are appended to Qocc.getURLParams() as key=value pairs joined by "&", with
			// a trailing "&". For example, adId 42, subject Game and track t1 add
			// "&ad_id=42&ad_subject=Game&track_id=t1&".
			String urlPostParams = Qocc.getURLParams() + "&" + "ad_id=" + adId + "&" + "ad_subject=" + adSubject
					+ "&" + "track_id=" + trackId + "&";
			String respondData = new OfferUrlConnector().connectToURL("http://exp.adwall.example/api/sdk/wallboard/stat/installed?", urlPostParams);
			// A null response is only logged and nothing is stored, so the "anins" flag stays
			// unset and a later install check can report again.
			if (respondData == null) {
				OfferLog.i("adwall发送安装通知", "通知失败或者无返回");
			} else {
				// The response must be an object with "state" and "data", where "data" is itself a
				// JSON string holding "return_point" and "point". A missing key throws, and the
				// outer catch handles it.
				JSONObject json = new JSONObject(respondData);
				String statString = json.getString("state");
				JSONObject dataJson = new JSONObject(json.getString("data"));
				String returnPoint = dataJson.getString("return_point");
				int alertPointReturned = dataJson.getInt("point");
				if (statString.equalsIgnoreCase("success")) {
					// Marks this ad as reported. dispatch and InstallApkCheck read adId + "anins"
					// and skip their own report when it equals "1".
					new PreferenceHelper(activity, "qumiinsan").putValue(adId + "anins", "1");
					new PreferenceHelper(activity, "qumiinsan").putValue(adId + "anins", "1");
					// Points go to the notifier only when return_point equals "true", ignoring
					// case. For example, data {"return_point":"true","point":50} leads to
					// getUpdatePoints(50), while "false" credits nothing.
					if (returnPoint.equalsIgnoreCase("true")) {
						if (activity.notifier != null) {
							activity.notifier.getUpdatePoints(alertPointReturned);
						} else {
							OfferLog.i("QuMiEarnPointsNotify",
									"++++++++++++++++QuMiEarnPointsNotify is null++++++announceInstalledT++++++++++");
						}
					}
				} else {
					statString.equalsIgnoreCase("error");
				}
			}
		} catch (Exception e) {
			// Network, JSON and other exceptions all end here, so the caller gets no signal that
			// the report failed.
			Log.i("adwall", "通知安装时出现错误");
		}
	}

	// 检查包是否已安装，已安装则更新网页状态
	final boolean isPackageInstalled(String packageName, String adId) {
		// getPackageInfo throws NameNotFoundException for a package that is not installed, which
		// leaves packageInfo null and the result false. When the package is installed and a
		// WebView exists, a what == 0 message is sent; webHandler loads it as a javascript: URL.
		// For example, adId "42" becomes javascript:updateState(42, 1), with the id inserted
		// without quotes.
		boolean installed = false;
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo != null) {
			if (webView != null) {
				Message webViewMessage = new Message();
				webViewMessage.what = 0;
				webViewMessage.obj = "javascript:updateState(" + adId + ", 1)";
				webHandler.sendMessage(webViewMessage);
			}
			installed = true;
		}
		return installed;
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The extras are read before super.onCreate. DISPLAY_AD_URL takes precedence; without it
		// the wall endpoint is built from URL_PARAMS.
		Intent intent = null;
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			if(bundle.getString("DISPLAY_AD_URL") != null){
				isDisplayAd = true;
				targetUrl = bundle.getString("DISPLAY_AD_URL");
			}
			else{
				isDisplayAd = false;
				urlParams = bundle.getString("URL_PARAMS");
				targetUrl =  "http://exp.adwall.example/api/sdk/wallboard?" + urlParams;
			}
		}
		else{
			OfferLog.e(tag, "adwall offers data initialization fail.");
		}
		// Only spaces are escaped, so "a b" becomes "a%20b" and all other characters pass through
		// unchanged.
		if (targetUrl != null)
			targetUrl = targetUrl.replaceAll(" ", "%20");
		clientPackage = Qocc.getClientPackage();
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any setContentView call, and both layout branches
		// below call setContentView after this point.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		// 添加应用安装验证
		pkgRcvr = new PackageInstallReceiver(this);
		// ACTION_PACKAGE_ADDED broadcasts carry package: data URIs, so the filter matches them
		// only after the "package" scheme is added.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addDataScheme("package");
		this.registerReceiver(pkgRcvr, intentFilter);
		// 安装验证结束
        if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // InstallApkCheck deletes downloaded APKs under this directory: the external storage
            // root when it is mounted, and the app's private files directory otherwise.
            this.storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            this.storageDir = this.getFilesDir().getPath();
        }
        // connectflg selects between the web wall and an offline message page. The offline page
        // sets pageState to 1 so that Back simply closes the activity.
        if(QuMiOfferConstants.connectflg) {
			RelativeLayout layout = new RelativeLayout(this);
			webView = new WebView(this);
			webView.setWebViewClient(new OffersWebViewClient(this));
			webView.setWebChromeClient(new WebChromeClient());
			webView.setVerticalScrollBarEnabled(false);
			WebSettings webSettings = webView.getSettings();
			// JavaScript must be on because the page drives every action through the "wallboard"
			// interface registered further down.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
			progressBar.setVisibility(View.VISIBLE);
			LayoutParams pbLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			pbLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressBar.setLayoutParams(pbLayoutParams);
			layout.addView(webView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layout.addView(progressBar);
			this.setContentView(layout);
			// The notifier is read from QmOs at creation time and may be null; every place that
			// credits points checks for null first.
			notifier = QmOs.qumiNotifier;
			webView.addJavascriptInterface(new WallBoardJavaScriptInterface(this),"wallboard");
			// The update check runs at most once a day. It compares the time stored under
			// Qocc.updateAppName in "qumiVerCheck" with the current time. For example, a last
			// check 25 hours ago gives 90,000,000 ms, which exceeds 86,400,000, so DelayedPostTask
			// starts on a new thread.
			if(Qocc.versionUpdate==true){
				PreferenceHelper ps = new PreferenceHelper(QMOfsActivity.this, "qumiVerCheck");
				long lastTime=ps.getLong(""+Qocc.updateAppName);
				SharedPreferences sp1 = QMOfsActivity.this.getSharedPreferences("qumiVerCheck", MODE_PRIVATE);
				long minInterval=sp1.getLong(""+Qocc.updateAppName, Integer.MAX_VALUE);
				if(System.currentTimeMillis() - lastTime>86400000)
					new Thread(new DelayedPostTask(QMOfsActivity.this)).start();
			}
			else
				OfferLog.i("adview", "versionUpdate=false");
			// The URL is loaded only after the JavaScript interface is added, so the page can call
			// wallboard from its first load.
			webView.loadUrl(this.targetUrl);
		}else{
			pageState = 1;
			RelativeLayout layout = new RelativeLayout(this);
			TextView tx = new TextView(this);
			tx.setText("连接失败,请检查网络或返回重试");
			LayoutParams pbLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			pbLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(tx,pbLayoutParams);
			layout.setBackgroundColor(Color.WHITE);
			this.setContentView(layout);
		}
        //组装意图
		intent=new Intent();
		// The REORDER_TO_FRONT flag brings an existing instance of the target forward instead of
		// stacking a new one. The intent is wrapped in pendingIntent with request code 0 and no
		// flags.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		pendingIntent=PendingIntent.getActivity(this, 0, intent, 0);	
	}
	
	/**
	 * 处理网页状态更新与后退消息
	 */
	Handler webHandler = new  Handler(){
		// webHandler is created during field initialisation on the main thread, so this method
		// runs there. That is why background tasks and the JavaScript thread send messages here
		// instead of calling WebView methods themselves.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// What 0 loads msg.obj unconditionally; senders use it for javascript:updateState
			// calls.
			case 0:
				webView.loadUrl((String)msg.obj);
				break;
			// The goBack command string also sets pageState to 1. "nothing" is dropped, which lets
			// backPage change pageState without loading anything. Any other string is loaded as a
			// URL.
			case 1:
				if((msg.obj).toString().equalsIgnoreCase("execScript:webview.goBack()")){
					pageState = 1;
					webView.loadUrl((String)msg.obj);
				}
				else if(!(msg.obj).toString().equalsIgnoreCase("nothing")){
								webView.loadUrl((String)msg.obj);
				}

				break;
			// Reloading is suppressed once the user has left the first state, that is, when
			// pageState is 1 or 2.
			case 2:
				if(pageState == 0){
					handler.post(reloadRunnable);
				}
				break;
			case 3:
				Log.e("FinishFinishFinishFinish", "FinishFinishFinishFinish");
				break;
			default:
				break;
			}
				
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// This unregister must stay paired with the registerReceiver call in onCreate. Without it,
		// the receiver outlives the activity and Android reports a leaked receiver.
		super.onDestroy();
		this.unregisterReceiver(pkgRcvr);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than Back keep their default handling. For Back, pageState == 1 is tested
		// first, so the offline layout closes without consulting the WebView history.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// 在空网络页面返回 直接关闭，第一页返回也关闭
		if (pageState == 1 || !webView.canGoBack()) 
			QMOfsActivity.this.finish();
		else if(pageState == 2)
		{
			// State 2 allows exactly one step back; after it, the next Back closes the activity.
			pageState = 1;
			webView.goBack();
		
		}
		else 
		{
			webView.goBack();
		
		}
		// Returning true consumes Back in every branch, so the system never finishes the activity
		// on its own.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Exposed to the page as "wallboard". WebView calls these methods on a background thread, not
	 * the UI thread, so UI work is posted through webHandler or mainHandler.
	 */
	public static class WallBoardJavaScriptInterface {
	    final QMOfsActivity activity;
	    protected WallBoardJavaScriptInterface(QMOfsActivity activity) {
	        super();
	        this.activity = activity;
	        progressDialog = null;
	    }
	    private String tag = "WallBoardJavaScriptInterface";
	    private ProgressDialog progressDialog = null;
	    /**
	     * These fields are overwritten by every download command. WallBoardClickStatTask and
	     * LaunchActivationTask receive this instance itself rather than copies of the values.
	     */
	    String appName = "" , adId = "";
	    private int point = 0;
	    private String packageName = "";
	    private int installPoints = 0,activePoints = 0;
	    String trackId;
      
	      // 启动新的下载线程
	      private void startDownload(String downloadURL,String adId2, String appName2, String packageName2, int i, String trackId){
	          new Timer();
	          // ad_id is converted to an Integer here, so the download path expects a numeric ad
	          // id. The install step's points are passed as the int argument.
	          new ApkDownloadThread(activity,downloadURL,Integer.valueOf(adId2),appName2,packageName2,i,trackId).start();
	      }
      
      
	      // 判断文件是否存在
	      private static boolean hasApkFile(String appname){
	          // Looks only for <external storage>/qumi/<appname>.apk. The file may exist while a
	          // download is still in progress, which is why callers also read the "qumiAppStats"
	          // entries.
	          boolean flag = false;
	          File file = new File(Environment.getExternalStorageDirectory(), "/qumi/"+appname+".apk");
	          if(file.exists()) {
	              flag = true;
	          }
	          return flag;
	      }
      
	      // 检查包 安装状态，为了发送点击立即安装的安装数据
	      private boolean isPackageInstalled(String packageName,String adId){
	          // Same check as the activity's own version. When the package is found, it also
	          // queues the page's updateState call so the button reflects the install right away.
	          PackageInfo packageInfo = null;
	          try {
	              packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
	          } catch (PackageManager.NameNotFoundException e) {
	          }
	          if(packageInfo != null) {
	              if(QMOfsActivity.webView!=null){
	                  Message webViewMessage = new Message();
	                  webViewMessage.what = 0;
	                  webViewMessage.obj = "javascript:updateState("+adId+", 1)";
	                  activity.webHandler.sendMessage(webViewMessage);
	              }
	              return true;
	          }else{
	              return false;
	          }
	      }
	    public final String dispatch(String command, String param) {
        
	        // String.valueOf turns a null command into "null", so none of these comparisons can
	        // throw.
	        if(String.valueOf(command).equalsIgnoreCase("download")){
	            try {
	                // Needs download_url, app_name, package_name, track_id, ad_id, point,
	                // page_level and a steps_point string holding "install" and an "active" array.
	                // Only active[0] is kept. Any missing key jumps to the JSONException catch
	                // before anything is stored.
	                JSONObject appData = new JSONObject(param);
	                JSONObject stepPoints = new JSONObject(appData.getString("steps_point"));
	                String downloadUrl = appData.getString("download_url");
	                appName = appData.getString("app_name");
	                packageName =appData.getString("package_name");
	                trackId = appData.getString("track_id");
	                adId = appData.getString("ad_id");
	                point = appData.getInt("point");
	                installPoints = stepPoints.getInt("install");
	                JSONArray activationPoint = stepPoints.getJSONArray("active");
	                activePoints = activationPoint.getInt(0);
	                int pageLevel = appData.getInt("page_level");
	                // The click statistic is sent only from the top-level list page, where
	                // page_level is 1.
	                if(pageLevel == 1){
	                    new Thread(new WallBoardClickStatTask(this)).start();
	                }
	                else{
	                    OfferLog.i("inner page", "no need to announce to server");
	                }
                
	                //记录这次点击下载的应用数据
	                PreferenceHelper ps = new PreferenceHelper(activity, "qumiads");
	                // The raw param is stored under the package name. PackageInstallReceiver reads
	                // it back when that package appears, to recover ad_id, app_name, track_id and
	                // the activation points.
	                ps.putValue(packageName, param+"");
	                // 1 未安装  3 已安装
	                int state = 0;
	                if(isPackageInstalled(packageName, adId)){
	                    state = 3;
	                }
	                else{
	                    state = 1;
	                }
	                //如果没有安装，开始下载
	                if(state ==1){// start download
	                    if(!hasApkFile(appName)){
	                        startDownload(downloadUrl,adId,appName,packageName,installPoints,trackId);
	                    }
	                    else{
	                        PreferenceHelper ps_pkg = new PreferenceHelper(activity, "qumiAppStats"); 
	                        // Both values come from "qumiAppStats", keyed by app name. The branch
	                        // below compares the finish entry with a fixed marker to tell an
	                        // unfinished download from a finished one.
	                        long completeCount = ps_pkg.getLong(appName+"dFinishTime");
	                        long dStart = ps_pkg.getLong(appName+"dStart");
	                        // 下载未完成
	                        if(completeCount == 1111111111){
	                            // 距离上次下载超过50秒重新下载
	                            if(System.currentTimeMillis()-dStart > 50*1000){
	                                // A stale partial download is restarted. For example, a
	                                // download started 60 s ago gives 60,000 > 50,000, so it
	                                // restarts; one started 20 s ago shows the in-progress toast
	                                // instead.
	                                startDownload(downloadUrl,adId,appName,packageName,installPoints,trackId);
	                            }
	                            else{// 下载已经开始，提示下载中
	                                activity.mainHandler.post(activity.waitRunnable);
	                            }
	                        }
	                        // 下载完成 打开安装
	                        else{
	                            // The timer is created before the installer opens. It is scheduled
	                            // only if the package is still missing afterwards, and cancelled
	                            // otherwise.
	                            final Timer installCheckTimer = new Timer();
                           
	                            {
	                                {
	                                    // ACTION_VIEW on the APK file with the package-archive
	                                    // MIME type opens the system installer. NEW_TASK is added
	                                    // because the start may come from the JavaScript thread
	                                    // outside the normal activity flow.
	                                    Intent intent0 = new Intent(Intent.ACTION_VIEW);
	                                    intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	                                    File file0 = new File(Environment.getExternalStorageDirectory(), "/qumi/" + appName + ".apk");
	                                    intent0.setDataAndType(Uri.fromFile(file0), "application/vnd.android.package-archive");
	                                    activity.startActivity(intent0);
	                                }
	                            }
	                            // The installer has just been opened, so the package is usually
	                            // still missing. In that case InstallCheckTask polls first after 5
	                            // s and then every 20 s.
	                            boolean isInstalled = isPackageInstalled(packageName,adId);
	                            if(!isInstalled){
	                                installCheckTimer.schedule(new InstallCheckTask(activity,packageName,adId,installPoints,installCheckTimer) , 5*1000, 20*1000);
	                            }
	                            else{
	                                //点了安装按钮，如果已经安装就马上通知服务器一次，不行再延迟查
	                                if(QMOfsActivity.webView!=null){
	                                    Message webViewMessage = new Message();
	                                    webViewMessage.what = 0;
	                                    webViewMessage.obj = "javascript:updateState("+adId+", 1)";
	                                    activity.webHandler.sendMessage(webViewMessage);
	                                }
	                                // A null flag means no install report has succeeded for this
	                                // ad, so one is sent inline. A value of "1" means it was
	                                // already reported.
	                                PreferenceHelper ps_flag = new PreferenceHelper(activity, "qumiinsan");
	                                String anins = ps_flag.getValue(adId+"anins");
	                                if(anins == null)
	                                {
	                                    String trackId = this.trackId;
                                 
	                                        String urlPostParams = "";
	                                        try {
                                            
	                                            urlPostParams =Qocc.getURLParams();
	                                            // Same request as announceInstalled, with ad_subject
	                                            // set to the app name.
	                                            urlPostParams += 
	                                                            "&"+"ad_id="+adId
	                                                            +"&"+"ad_subject="+appName
	                                                            +"&"
	                                                            +"&"+"track_id="+trackId
	                                                            +"&";
	                                            String postURL = "http://exp.adwall.example/api/sdk/wallboard/stat/installed?";
	                                            OfferUrlConnector hc = new OfferUrlConnector();
	                                            // This blocking request runs on the WebView's
	                                            // JavaScript thread. The UI is not blocked, but the
	                                            // page's dispatch call does not return until the
	                                            // server answers.
	                                            String respondData = hc.connectToURL(postURL, urlPostParams);
	                                            if(respondData == null){
	                                                OfferLog.i("adwall发送安装通知", "通知失败或者无返回");
	                                            }
	                                            else{
	                                                // 用json解析返回结果
	                                                JSONObject json = new JSONObject(respondData);
	                                                String statString = json.getString("state");
	                                                String dataString = json.getString("data");
	                                                JSONObject dataJson = new JSONObject(dataString);
	                                                String returnPoint= dataJson.getString("return_point");
	                                                int alertPointReturned = dataJson.getInt("point");
	                                                if(statString.equalsIgnoreCase("success")){
	                                                    PreferenceHelper ps_ins = new PreferenceHelper(activity, "qumiinsan");
	                                                    ps_ins.putValue(adId+"anins", "1");
	                                                    ps_ins.putValue(adId+"anins", "1");
	                                                    if(returnPoint.equalsIgnoreCase("true")){
	                                                        if(activity.notifier!=null){
	                                                            activity.notifier.getUpdatePoints(alertPointReturned);
	                                                        }
	                                                        else{
	                                                            OfferLog.i("QuMiEarnPointsNotify", "++++++++++++++++QuMiEarnPointsNotify is null++++++announceInstalledT++++++++++");
	                                                        }
	                                                    }
	                                                    else{
	                                                        Log.i("安装积分奖励", "无需奖励 ");
	                                                    }
	                                                }
	                                                else if(statString.equalsIgnoreCase("error")){
	                                                    OfferLog.i("adwall发送安装通知", "安装通知 失败 ");
	                                                }
	                                            }
                                            
	                                        } catch (Exception e) {
	                                            Log.i("adwall", "通知安装时出现错误");
                                            
	                                        }
	                                }
	                                else if(anins.equalsIgnoreCase("1")){
	                                }
                                
	                                // The install is already confirmed, so the timer is cancelled
	                                // without ever being scheduled.
	                                installCheckTimer.cancel();
	                            }
                           
	                        }
	                    }
	                }
	                // 已安装：直接启动并发送激活
	                else{
	                    // The launch intent is null for a package without a launcher activity; in
	                    // that case only the toast and the activation bookkeeping happen.
	                    activity.mainHandler.post(activity.launchRunnable);
	                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
	                    if (intent != null) {
	                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	                        activity.startActivity(intent);
	                    }
	                    //获取 激活次数
	                    PreferenceHelper activationStore = new PreferenceHelper(activity, "qumiactan");
	                    // Activation count and last activation time are kept per ad in
	                    // "qumiactan".
	                    int actCount = activationStore.getInt(adId+"actcount");
	                    long actTime = activationStore.getLong(adId+"acttime");
	                    if(QMOfsActivity.webView!=null){
	                        Message launchMessage = new Message();
	                        launchMessage.what = 0;
	                        launchMessage.obj = "javascript:updateState("+adId+", 1)";
	                        activity.webHandler.sendMessage(launchMessage);
	                    }
	                    // 如果时间间隔大于10秒，再激活
	                    if((System.currentTimeMillis()-actTime) >=10000){
	                        // The new time is stored before the thread starts, so a second tap
	                        // inside the window is skipped. For example, with the last activation
	                        // at t, a tap at t+8,000 ms is skipped and a tap at t+12,000 ms
	                        // reports.
	                        new PreferenceHelper(activity, "qumiactan").putLong(adId+"acttime", System.currentTimeMillis());
	                        new Thread(new LaunchActivationTask(this,actCount,trackId)).start();
	                    }
	                    else{
	                        Log.i("激活", "时间小于10秒");
	                    }
	                }
	            } catch (JSONException e) {
	                Log.i("download解析", "json错误");
	            }
	          }
	          else if(String.valueOf(command).equalsIgnoreCase("backPage1")){// 点击没有网络界面的退出
	              // Sent from the offline page to close the wall.
	              activity.finish(); 
	          }
	          else if(String.valueOf(command).equalsIgnoreCase("checkstate")){
	              // The param maps arbitrary keys to app JSON strings. The reply is keyed by
	              // ad_id, with each app's data plus a state: 1 installed, 0 not downloaded or a
	              // partial download older than 50 s, 3 still downloading, 2 downloaded but not
	              // installed.
	              JSONObject stateKnown = new JSONObject();
	              try {
	                  JSONObject queryObj = new JSONObject(param);
	                  Iterator it = queryObj.keys();
	                  while(it.hasNext()){
	                      String key = (String) it.next();
	                      JSONObject appData = new JSONObject(queryObj.getString(key));
	                      String packageName = (String) appData.get("package_name");
	                      String adId = ""+appData.get("ad_id");
	                      String appName = (String) appData.get("app_name");
	                     // 是否安装
	                      PackageInfo packageInfo = null;
	                      try {
	                          packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
	                      } catch (PackageManager.NameNotFoundException e) {
	                      }
	                      boolean isInstalled = packageInfo != null;
	                      if(isInstalled){// 1 安装 0 未下载  2 未安装  3 下载中
	                          appData.put("state", "1");
	                              stateKnown.put(""+adId, appData);
	                      }
	                      else
	                      {
	                          if(!hasApkFile(appName))
	                          {
	                              appData.put("state", "0");
	                              stateKnown.put(""+adId, appData);
	                          }else{
	                              PreferenceHelper ps_pkg = new PreferenceHelper(activity, "qumiAppStats"); 
	                              long completeCount = ps_pkg.getLong(appName+"dFinishTime");
	                              long dStart = ps_pkg.getLong(appName+"dStart");
	                              // 下载未完成
	                              if(completeCount == 1111111111){
	                                  // 距离上次下载超过50秒视为未下载
	                                  if(System.currentTimeMillis()-dStart > 50*1000){
	                                      appData.put("state", "0");
	                                      stateKnown.put(""+adId, appData);
	                                  }
	                                  else{// 下载中 将这个应用变为下载的状态
	                                      appData.put("state", "3");
	                                      stateKnown.put(""+adId, appData);
	                                  }
	                              }
	                              // 下载完成未安装
	                              else{
	                                  appData.put("state", "2");
	                                  stateKnown.put(""+adId, appData);
	                              }
	                          }
	                      } 
	                  }
	                  // Only this command returns a value to the page. A JSONException falls
	                  // through to the final null.
	                  return stateKnown.toString();
	              } catch (JSONException e) {
	              }
              
	          }
	          else if(String.valueOf(command).equalsIgnoreCase("backPage")){
	              // "list" resets pageState and closes the wall. Any other level sets pageState to
	              // 1 and sends "nothing", which webHandler ignores, so the only effect is that
	              // the next Back closes the activity.
	              JSONObject levelObj = null;
	            try {
	                levelObj = new JSONObject(param);
	                String level = ((String) levelObj.getString("page_level")).toString();
	                if(String.valueOf(level).equalsIgnoreCase("list")){
	                    activity.pageState = 0;
	                    activity.finish();
	                }
	                else{
	                    activity.pageState = 1;
	                    Message message = new Message();
	                    message.what = 1;
	                    message.obj = "nothing";
	                    activity.webHandler.sendMessage(message);
	                }
	            } catch (JSONException e) {
	            }

	          }
	             // Every command except a successful checkstate returns null to the page.
	             return null;
	          }
	      }

	/**
	 * Created and registered by onCreate. It keeps the activity to read preferences and to reach
	 * webHandler, mainHandler and checkTimer.
	 */
	public static class PackageInstallReceiver extends BroadcastReceiver{

		final QMOfsActivity activity;
		public PackageInstallReceiver(QMOfsActivity activity){
			this.activity = activity;
		  }
	  
	
		  /**
		   * Scans up to 64 recent tasks and resolves each base intent to an activity. The result
		   * is true when any of them belongs to the package, compared ignoring case.
		   */
		  final boolean isTaskRunning(String pckgNm){

		        String recentTaskName = pckgNm;
		        ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		        PackageManager pm =  activity.getPackageManager();
		        try {
		            List <ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(64,0);
		            for (ActivityManager.RecentTaskInfo ti: tasks){
		                Intent tmpIntent = ti.baseIntent;
		                ResolveInfo resolveInfo = pm.resolveActivity(tmpIntent,0);
		                if (resolveInfo != null){
		                	if((resolveInfo.activityInfo.packageName).equalsIgnoreCase(recentTaskName)){
		                		return true;
		                	}
		                	else{
		                		OfferLog.i("检查不等","not equal");
		                	}
		                }
		            }

		        } catch(java.lang.SecurityException e){
		        	// Without permission to read recent tasks, getRecentTasks throws
		        	// SecurityException. The toast is posted to the UI thread and the method
		        	// reports false.
		        	activity.runOnUiThread(new Runnable() {
		        		public void run() {
		        			Toast.makeText(activity.getApplicationContext(), "权限缺失，请在AndroidManifest.xml中添加",Toast.LENGTH_LONG).show();
		        		}
		        	});
		        }
		        return false;
		    }
	  
	
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on the main thread for each package-added broadcast matched by the filter set
			// up in onCreate.
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				// 取到安装的包名
				String packageName = intent.getDataString().substring(8);
				// 自动打开安装应用
				Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
				if(i != null) {
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				context.startActivity(i);
				}
				// 根据包名判断是否是我们广告所下的应用
				String packageInfo = "";
				int inFlag = 0;
				// A package counts as one of the wall's apps only when "qumiads" holds its saved
				// download param and the "in" + package entry equals 1.
				PreferenceHelper ps = new PreferenceHelper(activity, "qumiads");
				packageInfo = ps.getValue(""+packageName);
				inFlag = ps.getInt("in"+packageName);
				if(inFlag == 1 && packageInfo!=null){
					// If the saved JSON is unreadable, processing continues with these defaults:
					// ad id 0, no track id and no activation points.
					int activePoints=0;
					int adId=0;
					String trackId="";
					// 安装成功后放一个积分提示
					activity.mainHandler.post(activity.postInstallRunnable);
					JSONObject qObj = null;
					String appName = null;
					try {
						qObj = new JSONObject(packageInfo);
						adId = qObj.getInt("ad_id");
						appName = qObj.getString("app_name");
						trackId  = qObj.getString("track_id");					
						activePoints = new JSONObject(qObj.getString("steps_point")).getJSONArray("active").getInt(0);
					} catch (JSONException e) {
						Log.i("解析被安装的应用","出现json错误");
					}
					// 应用运行了直接激活，
					if(isTaskRunning(packageName)){//如果开启了这个包
						// The installed app already shows up as a task, so activation is reported
						// now instead of waiting for the polling timer.
						PreferenceHelper activationStore = new PreferenceHelper(activity, "qumiactan");
						int actCount = activationStore.getInt(adId+"actcount");
						long actTime = activationStore.getLong(adId+"acttime");

					    Message launchMessage = new Message();
						if(QMOfsActivity.webView!=null){
							launchMessage.what = 0;
							launchMessage.obj = "javascript:updateState("+adId+", 1)";
							activity.webHandler.sendMessage(launchMessage);
						}
						// 检查激活时间
						if((System.currentTimeMillis()-actTime) >=10000){
							// Uses the same ten-second throttle as dispatch, keyed by ad id in
							// "qumiactan", with the time written before the thread starts.
							new PreferenceHelper(activity, "qumiactan").putLong(adId+"acttime", System.currentTimeMillis());
							//直接运行应用激活发送
							String tid = trackId;
							new Thread(new AppLaunchTask(this,adId,appName,actCount,tid)).start();
						}
						else if((System.currentTimeMillis()-actTime) <10000){
							  Log.i("直接运行应用 激活发送", "距离上次激活时间小于10秒");
						  }
						// Activation is handled here, so any polling timer still running from an
						// earlier install is cancelled.
						if(activity.checkTimer!=null){
							activity.checkTimer.cancel();
						}
					}else{
						//设置一个定时器,20秒查一次
						activity.checkTimer = new Timer();
						activity.checkTimer.schedule(new PackageActivationTask(this,packageName,""+adId,activePoints,appName,trackId), 5*1000,20*1000);
					}
				}
				else{
					OfferLog.i("读不到参数", "安装的不是我们平台的应用");
				}
			}
		}

		/**
		 * Runs on the timer thread created in onReceive. The stepCount argument receives the
		 * activation points parsed from the saved param.
		 */
		public static class PackageActivationTask extends TimerTask{
		    private String packageName;
		    private boolean done;
		    private int stepCount = 0;
		    final PackageInstallReceiver receiver;
		    String adId;
			String appName;
			String trackId;
		    public PackageActivationTask(PackageInstallReceiver receiver,String packageName,String adId,int stepCount,String appName,String trackId){
		        this.receiver = receiver;
		        this.packageName = packageName;
		        this.adId = adId;
		        this.done = false;
		        this.stepCount = stepCount;
		        this.appName = appName;
		        this.trackId = trackId;
		    }

		    @Override
		    public void run() {
		        if(!done){
		            // Each tick that finds the package running updates the page and, if at least
		            // ten seconds have passed since the last activation for this ad, starts
		            // ActivationStatReporter with the stored count.
		            if(receiver.isTaskRunning(packageName)){
		                PreferenceHelper activationStore = new PreferenceHelper(receiver.activity, "qumiactan");
		                Message webViewMessage2 = new Message();
		                if(QMOfsActivity.webView!=null){
		                    webViewMessage2.what = 0;
		                    webViewMessage2.obj = "javascript:updateState("+adId+", 1)";
		                    receiver.activity.webHandler.sendMessage(webViewMessage2);
		                }
		                int actCount = activationStore.getInt(adId+"actcount");
		                long actTime = activationStore.getLong(adId+"acttime");
		                // 检查激活时间
		                if((System.currentTimeMillis()-actTime) >=10000){
		                    new PreferenceHelper(receiver.activity, "qumiactan").putLong(adId+"acttime", System.currentTimeMillis());
		                    new Thread(new 
		                   ActivationStatReporter(this,actCount)).start();
		                }
		                else
		                {
		                	Log.i("激活", "距离上次激活发送时间小于10秒");
		                }
		            }
		            else
		            {
		                OfferLog.i("激活检查", "扫描线程激活检查结果:尚未激活");
		            }
		        }
		    }
		}
	}

	/**
	 * Timer task that waits for a downloaded APK to be installed, then reports the install once
	 * and cancels its timer.
	 */
	public static class InstallApkCheck  extends TimerTask{
		private String apkName;
		private String packageName;
		private String adId;
		private int installStep;
		private boolean done;
		private Timer timer;
		private QMOfsActivity activity;
		private String trackId;
		public InstallApkCheck(QMOfsActivity activity,String appname,String packageName, String adId, int i, Timer timer,String trackId){
			this.activity = activity;
			this.packageName = packageName;
			this.adId = adId;
			this.installStep = i;
			this.done = false;
			this.timer = timer;
			this.trackId = trackId;
			apkName = appname;
		}
	
		/**
		 * Reports installation only; unlike the other checks, it sends nothing to the page.
		 */
		private boolean isPackageInstalled(String packageName){
			 PackageInfo packageInfo = null;
			try {
				packageInfo =activity.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			if(packageInfo != null) {
	            return true;
	        }else{
	        	return false;
	        }
		}
		@Override
		public void run() {
			if(!done){
				if(isPackageInstalled(packageName)){
					// 向网页发更新命令
					if(QMOfsActivity.webView!=null){
						Message message = new Message();
						message.what = 0;
						message.obj = "javascript:updateState("+adId+", 1)";
						activity.webHandler.sendMessage(message);
					}
					//删除下载的安装包
					 if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		                    // This delete runs only when external storage is not mounted, which is
		                    // when storageDir points into the app's files directory. For example,
		                    // apkName "Game" removes "<storageDir>/Game.apk".
		                    new File(new StringBuilder(activity.storageDir).append(File.separator).append(apkName).append(".apk").toString()).delete();
		                }
					// 发送安装通知
					PreferenceHelper ps_flag = new PreferenceHelper(activity, "qumiinsan");
					String anins = ps_flag.getValue(adId+"anins");
					// Reporting is skipped, and the timer cancelled, once "anins" is already "1"
					// for this ad.
					if(anins == null){
						String announceResult = "";
					String postURL = "http://exp.adwall.example/api/sdk/wallboard/stat/installed?";
	                String trackId = this.trackId;
	                    try {
	                        // Same request as announceInstalled, except that ad_subject carries
	                        // the package name.
	                        String urlPostParams = Qocc.getURLParams();
	                        urlPostParams += "&"
	                                        + "ad_id="+adId
	                                        + "&"
	                                        + "ad_subject="+packageName
	                                        + "&"
	                                        + "track_id="+trackId
	                                        + "&";
	                        announceResult = new OfferUrlConnector().connectToURL(postURL, urlPostParams);
	                        if(announceResult == null){
	                            OfferLog.i("adwall发送安装通知", "fffff通知失败或者无返回");
	                            // Returning here leaves the timer running, so the report is tried
	                            // again on its next run.
	                            return;
	                        }
	                        else{
	                            // 用json解析返回结果
	                            JSONObject json = new JSONObject(announceResult);
	                            String statString = json.getString("state");
	                            String dataString = json.getString("data");
	                            JSONObject dataJson = new JSONObject(dataString);
	                            String returnPoint= dataJson.getString("return_point");
	                            int alertPointReturned = dataJson.getInt("point");
	                            if(statString.equalsIgnoreCase("success")){
	                                // After success is recorded, the next tick, or any later
	                                // install path, sees the flag and sends no further report.
	                                new PreferenceHelper(activity, "qumiinsan").putValue(adId+"anins", "1");
	                                if(returnPoint.equalsIgnoreCase("true"))
	                                {
	                                    if(activity.notifier!=null)
	                                        activity.notifier.getUpdatePoints(alertPointReturned);
	                                    else
	                                        OfferLog.i("QuMiEarnPointsNotify", "++++++++++++++++QuMiEarnPointsNotify is null++++++++++++++++");
	                                }
	                            }
	                            else if(statString.equalsIgnoreCase("error")){
	                                OfferLog.i("adwall发送安装通知", "ffffff安装通知 失败2 ");
	                            }
	                        }

	                    }
	                    catch (Exception e) {
	                        OfferLog.i("adwall发送安装通知", "ffffff安装通知 发送 失败3 ");
	                        // A network or parse failure also returns before the cancel below,
	                        // which keeps the timer polling for another attempt.
	                        return;
	                    }
						// Reached after any parsed response, success or "error", so the timer
						// stops once the server has answered.
						if(timer!=null)
							timer.cancel();
					}
					else if(anins.equalsIgnoreCase("1")){
						if(timer!=null)
							timer.cancel();
					}
				}
			}
		}
	}
}
