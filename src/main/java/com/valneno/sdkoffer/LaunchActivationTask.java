/*
 * Reports activation when an installed app is opened from the wall. It copies the activity, ad id
 * and app name from the JavaScript interface, builds a new PackageInstallReceiver and runs the
 * ActivationStatReporter on the current thread.
 */
package com.valneno.sdkoffer;

/**
 * 积分墙里打开已安装的应用时发送激活通知
 */
final class LaunchActivationTask implements Runnable {
	private QMOfsActivity activity;
	private String adId;
	private String appName;
	private int activeCount;
	private String trackId;

	LaunchActivationTask(QMOfsActivity.WallBoardJavaScriptInterface wall, int activeCount, String trackId) {
		this.activity = wall.activity;
		this.adId = wall.adId;
		this.appName = wall.appName;
		this.activeCount = activeCount;
		this.trackId = trackId;
	}

	public void run() {
		new ActivationStatReporter(new QMOfsActivity.PackageInstallReceiver.PackageActivationTask(
				new QMOfsActivity.PackageInstallReceiver(activity), null, adId, 0, appName, trackId), activeCount).run();
	}
}
