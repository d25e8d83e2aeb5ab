/*
 * Reports activation for an app that is already running after install. It wraps the receiver, ad
 * id, app name and track id in a PackageActivationTask, then runs an ActivationStatReporter
 * synchronously on the calling thread.
 */
package com.valneno.sdkoffer;

/**
 * 安装后已在运行的应用直接发送激活通知
 */
final class AppLaunchTask implements Runnable {
	private QMOfsActivity.PackageInstallReceiver receiver;
	private int adId;
	private String appName;
	private int activeCount;
	private String trackId;

	AppLaunchTask(QMOfsActivity.PackageInstallReceiver receiver, int adId, String appName, int activeCount, String trackId) {
		this.receiver = receiver;
		this.adId = adId;
		this.appName = appName;
		this.activeCount = activeCount;
		this.trackId = trackId;
	}

	public void run() {
		new ActivationStatReporter(new QMOfsActivity.PackageInstallReceiver.PackageActivationTask(
				receiver, null, String.valueOf(adId), 0, appName, trackId), activeCount).run();
	}
}
