/*
 * Timer task for AppDownloadThread that sends progress text through mainHandler, with two or three
 * trailing dots alternated through the running flag. At 100 it cancels the scheduler and sends
 * message 1. Example: progress 40 alternates "40.." and "40...".
 */
package com.valneno.sdkoffer;

import android.os.Message;

import java.util.TimerTask;

final class DownloadProgressTask extends TimerTask {
	private AppDownloadThread download;

	DownloadProgressTask(AppDownloadThread dl) {
		this.download = dl;
	}

	public final void run() {
		Message msg = new Message();
		msg.what = 0;
		if (this.download.running) {
			this.download.running = false;
			msg.obj = this.download.progress + "..";
		} else {

			this.download.running = true;
			msg.obj = this.download.progress + "...";
		}

		this.download.mainHandler.sendMessage(msg);

		if (this.download.progress == 100) {
			this.download.scheduler.cancel();

			this.download.mainHandler.sendEmptyMessage(1);
		}
	}
}
