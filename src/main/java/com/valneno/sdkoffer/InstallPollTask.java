/*
 * Timer task for a banner download: each tick checks whether the package is installed and, once it
 * is, sends the install notice and cancels the timer. A null response leaves the timer running, so
 * the notice is retried.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 横幅下载的应用装好后发送安装通知，然后停止检查
 */
final class InstallPollTask extends TimerTask {
	private Context context;
	private String apkName;
	private String adId;
	private String trackId;
	private Timer timer;
	private String packageName;

	InstallPollTask(Context context, String apkName, String adId, String trackId, Timer timer, String packageName) {
		this.context = context;
		this.apkName = apkName;
		this.adId = adId;
		this.trackId = trackId;
		this.timer = timer;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		InstallChecker methods = new InstallChecker();
		if (methods.checkWhetherExists(context, packageName)) {
			if (methods.announceInstalledT(adId, trackId) == null)
				return;
			// When external storage is not mounted, this removes the APK copy in the app's files
			// directory.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				new File(context.getFilesDir(), apkName + ".apk").delete();
			}
			timer.cancel();
		}
	}
}
