/*
 * Stores an application context, an app id, a BaseDao on that context and an optional message
 * listener, then starts an AppMessageTask on itself from every constructor. The id comes from the
 * caller or from the APPID meta value. If that lookup throws, the error is printed and appId stays
 * 0. custom is static, so setCustom affects every instance.
 */
package com.zaltetec.api.base;

import android.content.Context;

import com.zaltetec.app.base.dao.BaseDao;
import com.zaltetec.app.base.utils.SystemComm;

public class AppMessage implements Listener {
	Context context = null;
	int appId;
	BaseDao dao;
	static boolean custom = true;
	Listener.MessageListener messageListener;
	public AppMessage(Context context, int appId, Listener.MessageListener messageListener) {
		this.context = context.getApplicationContext();
		this.appId = appId;
		this.messageListener = messageListener;
		dao = new BaseDao(this.context);
		// execute is the last step, so the task receives an object whose fields are already set.
		new AppMessageTask(this).execute();
	}
	public AppMessage(Context context, int appId) {
		this.context = context.getApplicationContext();
		this.appId = appId;
		dao = new BaseDao(this.context);
		new AppMessageTask(this).execute();
	}
	public AppMessage(Context context) {
		this.context = context.getApplicationContext();
		try {
			appId = (Integer) SystemComm.getMetaValue(context, "APPID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		dao = new BaseDao(this.context);
		new AppMessageTask(this).execute();
	}
	public AppMessage(Context context, Listener.MessageListener messageListener) {
		this.context = context.getApplicationContext();
		try {
			appId = (Integer) SystemComm.getMetaValue(context, "APPID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.messageListener = messageListener;
		dao = new BaseDao(this.context);
		new AppMessageTask(this).execute();
	}
	public static void setCustom(boolean custom) {
		AppMessage.custom = custom;
	}
	
	
}
