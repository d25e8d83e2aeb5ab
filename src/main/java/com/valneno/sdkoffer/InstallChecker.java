/*
 * Two helpers for banner installs. checkWhetherExists asks PackageManager whether a package is
 * installed. announceInstalledT sends the install notice with the shared ConnectConfig parameters
 * plus ad and track ids, and returns the raw response.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 横幅下载应用的安装检查与安装通知
 */
public class InstallChecker {
	public InstallChecker() {
	}

	public boolean checkWhetherExists(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public String announceInstalledT(String adId, String trackId) {
		String result = HttpConnector.connectToURL("http://apt.acme.example/api/sdk/" + QuMiConstants.installAnnouncePath,
				ConnectConfig.getURLParams() + "&ad_id=" + adId + "&track_id=" + trackId);
		BannerLog.i("安装通知", "" + result);
		return result;
	}
}
