package com.valneno.sdkoffer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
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

import java.util.Timer;

import org.json.JSONObject;

public class QMOfsActivity extends Activity{
	private String targetUrl = null;
    int pageState = 0;
	private String clientPackage ="";
	private String urlParams ="";
	private QMOfsActivity$PackageReceiverTest pkgRcvr;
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
    
    
    Handler mainHandler = new Handler();
    private Handler handler = new Handler();
    final Runnable reloadRunnable = new ShowUpdateRunnable(this);
    final Runnable
    		postInstallRunnable = new PointsHintTask(this) ,
    		retryRunnable = new DownloadStartedToast(this),
    		waitRunnable = new DownloadInProgressToast(this),
    		launchRunnable = new AlreadyInstalledToast(this);

	/** 提示应用有新版本，确定后更新 */
	static void showUpdateDialog(QMOfsActivity activity, String appName, String updateUrl) {
		if (updateUrl != null) {
			new AlertDialog.Builder(activity).setTitle("应用" + appName + "有新版本")
					.setMessage("点确定更新:" + appName + "!")
					.setPositiveButton("确定", new UpdateConfirmListener(activity, updateUrl, appName))
					.setNegativeButton("稍后提醒", new RemindLaterListener(activity, appName)).create().show();
		}
	}

	/** 向服务器发送安装通知，成功后记录安装状态并回调积分 */
	static void announceInstalled(QMOfsActivity activity, String adId, String adSubject, String trackId) {
		try {
			String urlPostParams = Qocc.getURLParams() + "&" + "ad_id=" + adId + "&" + "ad_subject=" + adSubject
					+ "&" + "track_id=" + trackId + "&";
			String respondData = new OUC().connectToURL("http://exp.adwall.example/api/sdk/wallboard/stat/installed?", urlPostParams);
			if (respondData == null) {
				OL.i("adwall发送安装通知", "通知失败或者无返回");
			} else {
				JSONObject json = new JSONObject(respondData);
				String statString = json.getString("state");
				JSONObject dataJson = new JSONObject(json.getString("data"));
				String returnPoint = dataJson.getString("return_point");
				int alertPointReturned = dataJson.getInt("point");
				if (statString.equalsIgnoreCase("success")) {
					new SA(activity, "qumiinsan").putValue(adId + "anins", "1");
					new SA(activity, "qumiinsan").putValue(adId + "anins", "1");
					if (returnPoint.equalsIgnoreCase("true")) {
						if (activity.notifier != null) {
							activity.notifier.getUpdatePoints(alertPointReturned);
						} else {
							OL.i("QuMiEarnPointsNotify",
									"++++++++++++++++QuMiEarnPointsNotify is null++++++announceInstalledT++++++++++");
						}
					}
				} else {
					statString.equalsIgnoreCase("error");
				}
			}
		} catch (Exception e) {
			Log.i("adwall", "通知安装时出现错误");
		}
	}

	// 检查包是否已安装，已安装则更新网页状态
	final boolean isPackageInstalled(String packageName, String adId) {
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
			OL.e(tag, "adwall offers data initialization fail.");
		}
		targetUrl = targetUrl.replaceAll(" ", "%20");
		clientPackage = Qocc.getClientPackage();
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		// 添加应用安装验证
		pkgRcvr = new QMOfsActivity$PackageReceiverTest(this);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addDataScheme("package");
		this.registerReceiver(pkgRcvr, intentFilter);
		// 安装验证结束
        if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            this.storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            this.storageDir = this.getFilesDir().getPath();
        }
        if(QMOC.connectflg) {
			RelativeLayout layout = new RelativeLayout(this);
			webView = new WebView(this);
			webView.setWebViewClient(new OffersWebViewClient(this));
			webView.setWebChromeClient(new WebChromeClient());
			webView.setVerticalScrollBarEnabled(false);
			WebSettings webSettings = webView.getSettings();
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
			notifier = QmOs.qumiNotifier;
			webView.addJavascriptInterface(new QMOfsActivity$WallBoardJavaScriptInterfaceNow(this),"wallboard");
			if(Qocc.versionUpdate==true){
				SA ps = new SA(QMOfsActivity.this, "qumiVerCheck");
				long lastTime=ps.getLong(""+Qocc.updateAppName);
				SharedPreferences sp1 = QMOfsActivity.this.getSharedPreferences("qumiVerCheck", MODE_PRIVATE);
				long minInterval=sp1.getLong(""+Qocc.updateAppName, Integer.MAX_VALUE);
				if(System.currentTimeMillis() - lastTime>86400000)
					new Thread(new DelayedPostTask(QMOfsActivity.this)).start();
			}
			else
				OL.i("adview", "versionUpdate=false");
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
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		pendingIntent=PendingIntent.getActivity(this, 0, intent, 0);	
	}
	
	/**
	 * 处理网页状态更新与后退消息
	 */
	Handler webHandler = new  Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0:
				webView.loadUrl((String)msg.obj);
				break;
			case 1:
				if((msg.obj).toString().equalsIgnoreCase("execScript:webview.goBack()")){
					pageState = 1;
					webView.loadUrl((String)msg.obj);
				}
				else if(!(msg.obj).toString().equalsIgnoreCase("nothing")){
								webView.loadUrl((String)msg.obj);
				}

				break;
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
		super.onDestroy();
		this.unregisterReceiver(pkgRcvr);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 在空网络页面返回 直接关闭
		if (pageState == 1) 
			QMOfsActivity.this.finish();
		else if(pageState == 2)
		{
			pageState = 1;
			webView.goBack();
		
		}
		else 
		{
			webView.goBack();
		
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
    
}
