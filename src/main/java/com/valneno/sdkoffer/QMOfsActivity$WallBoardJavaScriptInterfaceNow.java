package com.valneno.sdkoffer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.Iterator;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QMOfsActivity$WallBoardJavaScriptInterfaceNow {
    final QMOfsActivity activity;
    protected QMOfsActivity$WallBoardJavaScriptInterfaceNow(QMOfsActivity activity) {
        super();
        this.activity = activity;
        progressDialog = null;
    }
    private String tag = "WallBoardJavaScriptInterfaceNow";
    private ProgressDialog progressDialog = null;
    String appName = "" , adId = "";
    private int point = 0;
    private String packageName = "";
    private int installPoints = 0,activePoints = 0;
    String trackId;
      
      // 启动新的下载线程
      private void startDownload(String downloadURL,String adId2, String appName2, String packageName2, int i, String trackId){
          new Timer();
          new ApkDownloadThread(activity,downloadURL,Integer.valueOf(adId2),appName2,packageName2,i,trackId).start();
      }
      
      
      // 判断文件是否存在
      private static boolean hasApkFile(String appname){
          boolean flag = false;
          File file = new File(Environment.getExternalStorageDirectory(), "/qumi/"+appname+".apk");
          if(file.exists()) {
              flag = true;
          }
          return flag;
      }
      
      // 检查包 安装状态，为了发送点击立即安装的安装数据
      private boolean isPackageInstalled(String packageName,String adId){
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
        
        if(String.valueOf(command).equalsIgnoreCase("download")){
            try {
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
                if(pageLevel == 1){
                    new Thread(new WallBoardClickStatTask(this)).start();
                }
                else{
                    OL.i("inner page", "no need to announce to server");
                }
                
                //记录这次点击下载的应用数据
                SA ps = new SA(activity, "qumiads");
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
                        SA ps_pkg = new SA(activity, "qumiAppStats"); 
                        long completeCount = ps_pkg.getLong(appName+"dFinishTime");
                        long dStart = ps_pkg.getLong(appName+"dStart");
                        // 下载未完成
                        if(completeCount == 1111111111){
                            // 距离上次下载超过50秒重新下载
                            if(System.currentTimeMillis()-dStart > 50*1000){
                                startDownload(downloadUrl,adId,appName,packageName,installPoints,trackId);
                            }
                            else{// 下载已经开始，提示下载中
                                activity.mainHandler.post(activity.waitRunnable);
                            }
                        }
                        // 下载完成 打开安装
                        else{
                            final Timer tm_installcheck = new Timer();
                           
                            {
                                {
                                    Intent intent0 = new Intent(Intent.ACTION_VIEW);
                                    intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
                                    String path = "/sdcard/qumi/" + appName + ".apk";
                                    File file0 = new File(path);
                                    intent0.setDataAndType(Uri.fromFile(file0), "application/vnd.android.package-archive");
                                    activity.startActivity(intent0);
                                }
                            }
                            boolean isInstalled = isPackageInstalled(packageName,adId);
                            if(!isInstalled){
                                tm_installcheck.schedule(new IAC(activity,packageName,adId,installPoints,tm_installcheck) , 5*1000, 20*1000);
                            }
                            else{
                                //点了安装按钮，如果已经安装就马上通知服务器一次，不行再延迟查
                                if(QMOfsActivity.webView!=null){
                                    Message webViewMessage = new Message();
                                    webViewMessage.what = 0;
                                    webViewMessage.obj = "javascript:updateState("+adId+", 1)";
                                    activity.webHandler.sendMessage(webViewMessage);
                                }
                                SA ps_flag = new SA(activity, "qumiinsan");
                                String anins = ps_flag.getValue(adId+"anins");
                                if(anins == null)
                                {
                                    String trackId = this.trackId;
                                 
                                        String urlPostParams = "";
                                        try {
                                            
                                            urlPostParams =Qocc.getURLParams();
                                            urlPostParams += 
                                                            "&"+"ad_id="+adId
                                                            +"&"+"ad_subject="+appName
                                                            +"&"
                                                            +"&"+"track_id="+trackId
                                                            +"&";
                                            String postURL = "http://exp.adwall.example/api/sdk/wallboard/stat/installed?";
                                            OUC hc = new OUC();
                                            String respondData = hc.connectToURL(postURL, urlPostParams);
                                            if(respondData == null){
                                                OL.i("adwall发送安装通知", "通知失败或者无返回");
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
                                                    SA ps_ins = new SA(activity, "qumiinsan");
                                                    ps_ins.putValue(adId+"anins", "1");
                                                    ps_ins.putValue(adId+"anins", "1");
                                                    if(returnPoint.equalsIgnoreCase("true")){
                                                        if(activity.notifier!=null){
                                                            activity.notifier.getUpdatePoints(alertPointReturned);
                                                        }
                                                        else{
                                                            OL.i("QuMiEarnPointsNotify", "++++++++++++++++QuMiEarnPointsNotify is null++++++announceInstalledT++++++++++");
                                                        }
                                                    }
                                                    else{
                                                        Log.i("安装积分奖励", "无需奖励 ");
                                                    }
                                                }
                                                else if(statString.equalsIgnoreCase("error")){
                                                    OL.i("adwall发送安装通知", "安装通知 失败 ");
                                                }
                                            }
                                            
                                        } catch (Exception e) {
                                            Log.i("adwall", "通知安装时出现错误");
                                            
                                        }
                                }
                                else if(anins.equalsIgnoreCase("1")){
                                }
                                
                                tm_installcheck.cancel();
                            }
                           
                        }
                    }
                }
                // 已安装：直接启动并发送激活
                else{
                    activity.mainHandler.post(activity.launchRunnable);
                    String pkg = packageName;
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
                    activity.startActivity(intent);
                    //获取 激活次数
                    SA ps_actdata = new SA(activity, "qumiactan");
                    int actCount = ps_actdata.getInt(adId+"actcount");
                    long actTime = ps_actdata.getLong(adId+"acttime");
                    if(QMOfsActivity.webView!=null){
                        Message webViewMessage_app_launch = new Message();
                        webViewMessage_app_launch.what = 0;
                        webViewMessage_app_launch.obj = "javascript:updateState("+adId+", 1)";
                        activity.webHandler.sendMessage(webViewMessage_app_launch);
                    }
                    // 如果时间间隔大于10秒，再激活
                    if((System.currentTimeMillis()-actTime) >=10000){
                        new SA(activity, "qumiactan").putLong(adId+"acttime", System.currentTimeMillis());
                        String tid = trackId;
                        new Thread(new LaunchActivationTask(this,actCount,tid)).start();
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
              activity.finish(); 
          }
          else if(String.valueOf(command).equalsIgnoreCase("checkstate")){
              JSONObject stateKnown = new JSONObject();
              try {
                  JSONObject queryObj = new JSONObject(param);
                  Iterator it = queryObj.keys();
                  while(it.hasNext()){
                      String key = (String) it.next();
                      JSONObject appData = new JSONObject(queryObj.getString(key));
                      String packageName = ((String) appData.get("package_name")).toString();
                      String adId = ""+appData.get("ad_id");
                      String appName = ((String) appData.get("app_name"));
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
                              SA ps_pkg = new SA(activity, "qumiAppStats"); 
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
                  return stateKnown.toString();
              } catch (JSONException e) {
              }
              
          }
          else if(String.valueOf(command).equalsIgnoreCase("backPage")){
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
             return null;
          }
      }
