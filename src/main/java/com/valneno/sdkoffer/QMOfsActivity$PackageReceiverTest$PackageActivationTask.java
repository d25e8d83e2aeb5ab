package com.valneno.sdkoffer;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

public class QMOfsActivity$PackageReceiverTest$PackageActivationTask extends TimerTask{
    private String packageName;
    private boolean done;
    private int stepCount = 0;
    final QMOfsActivity$PackageReceiverTest receiver;
    String adId;
	String appName;
	String trackId;
    public QMOfsActivity$PackageReceiverTest$PackageActivationTask(QMOfsActivity$PackageReceiverTest receiver,String packageName,String adId,int stepCount,String appName,String trackId){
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
            if(receiver.isTaskRunning(packageName)){
                SA ps_actdata = new SA(receiver.activity, "qumiactan");
                Message webViewMessage2 = new Message();
                if(QMOfsActivity.webView!=null){
                    webViewMessage2.what = 0;
                    webViewMessage2.obj = "javascript:updateState("+adId+", 1)";
                    receiver.activity.webHandler.sendMessage(webViewMessage2);
                }
                int actCount = ps_actdata.getInt(adId+"actcount");
                long actTime = ps_actdata.getLong(adId+"acttime");
                // 检查激活时间
                if((System.currentTimeMillis()-actTime) >=10000){
                    new SA(receiver.activity, "qumiactan").putLong(adId+"acttime", System.currentTimeMillis());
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
                OL.i("激活检查", "扫描线程激活检查结果:尚未激活");
            }
        }
    }
}
