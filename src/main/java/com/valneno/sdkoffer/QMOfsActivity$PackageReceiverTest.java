package com.valneno.sdkoffer;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class QMOfsActivity$PackageReceiverTest extends BroadcastReceiver{

	final QMOfsActivity activity;
	public QMOfsActivity$PackageReceiverTest(QMOfsActivity activity){
		this.activity = activity;
	  }
	  
	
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
	                		OL.i("检查不等","not equal");
	                	}
	                }
	            }

	        } catch(java.lang.SecurityException e){
	        	Toast.makeText(activity.getApplicationContext(), "权限缺失，请在AndroidManifest.xml中添加",Toast.LENGTH_LONG).show();
	        }
	        return false;
	    }
	  
	
	@Override
	public void onReceive(Context context, Intent intent) {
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
			SA ps = new SA(activity, "qumiads");
			packageInfo = ps.getValue(""+packageName);
			inFlag = ps.getInt("in"+packageName);
			if(inFlag == 1 && packageInfo!=null){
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
					SA ps_actdata = new SA(activity, "qumiactan");
					int actCount = ps_actdata.getInt(adId+"actcount");
					long actTime = ps_actdata.getLong(adId+"acttime");

				    Message webViewMessage_app_launch = new Message();
					if(QMOfsActivity.webView!=null){
						webViewMessage_app_launch.what = 0;
						webViewMessage_app_launch.obj = "javascript:updateState("+adId+", 1)";
						activity.webHandler.sendMessage(webViewMessage_app_launch);
					}
					// 检查激活时间
					if((System.currentTimeMillis()-actTime) >=10000){
						new SA(activity, "qumiactan").putLong(adId+"acttime", System.currentTimeMillis());
						//直接运行应用激活发送
						String tid = trackId;
						new Thread(new AppLaunchTask(this,adId,appName,actCount,tid)).start();
					}
					else if((System.currentTimeMillis()-actTime) <10000){
						  Log.i("直接运行应用 激活发送", "距离上次激活时间小于10秒");
					  }
					if(activity.checkTimer!=null){
						activity.checkTimer.cancel();
					}
				}else{
					//设置一个定时器,20秒查一次
					activity.checkTimer = new Timer();
					activity.checkTimer.schedule(new QMOfsActivity$PackageReceiverTest$PackageActivationTask(this,packageName,""+adId,activePoints,appName,trackId), 5*1000,20*1000);
				}
			}
			else{
				OL.i("读不到参数", "安装的不是我们平台的应用");
			}
		}
	}
	
}
