package com.valneno.sdkoffer;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class QMOfsActivity$InstallApkCheck  extends TimerTask{
	private String apkName;
	private String packageName;
	private String adId;
	private int installStep;
	private boolean done;
	private Timer timer;
	private QMOfsActivity activity;
	private String trackId;
	public QMOfsActivity$InstallApkCheck(QMOfsActivity activity,String appname,String packageName, String adId, int i, Timer timer,String trackId){
		this.activity = activity;
		this.packageName = packageName;
		this.adId = adId;
		this.installStep = i;
		this.done = false;
		this.timer = timer;
		this.trackId = trackId;
		apkName = appname;
	}
	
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
	                    new File(new StringBuilder(activity.storageDir).append(File.separator).append(apkName).append(".apk").toString()).delete();
	                }
				// 发送安装通知
				SA ps_flag = new SA(activity, "qumiinsan");
				String anins = ps_flag.getValue(adId+"anins");
				if(anins == null){
					String announceResult = "";
				String postURL = "http://exp.adwall.example/api/sdk/wallboard/stat/installed?";
                String trackId = this.trackId;
                    try {
                        String urlPostParams = Qocc.getURLParams();
                        urlPostParams += "&"
                                        + "ad_id="+adId
                                        + "&"
                                        + "ad_subject="+packageName
                                        + "&"
                                        + "track_id="+trackId
                                        + "&";
                        announceResult = new OUC().connectToURL(postURL, urlPostParams);
                        if(announceResult == null){
                            OL.i("adwall发送安装通知", "fffff通知失败或者无返回");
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
                                new SA(activity, "qumiinsan").putValue(adId+"anins", "1");
                                if(returnPoint.equalsIgnoreCase("true"))
                                {
                                    if(activity.notifier!=null)
                                        activity.notifier.getUpdatePoints(alertPointReturned);
                                    else
                                        OL.i("QuMiEarnPointsNotify", "++++++++++++++++QuMiEarnPointsNotify is null++++++++++++++++");
                                }
                            }
                            else if(statString.equalsIgnoreCase("error")){
                                OL.i("adwall发送安装通知", "ffffff安装通知 失败2 ");
                            }
                        }

                    }
                    catch (Exception e) {
                        OL.i("adwall发送安装通知", "ffffff安装通知 发送 失败3 ");
                    }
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
