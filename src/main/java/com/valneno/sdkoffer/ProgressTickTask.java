/*
 * Timer task that ApkDownloadThread schedules every second. Each tick sends message 0 carrying the
 * current progress with two or three dots, alternated through the thread's running flag. Once
 * progress is 100, it cancels the thread's timer and sends message 1, which makes
 * DownloadCompleteHandler show the completion toast.
 */
package com.valneno.sdkoffer;

import android.os.Message;

import java.util.TimerTask;

final class ProgressTickTask extends TimerTask {
	private ApkDownloadThread downloadThread;

	ProgressTickTask(ApkDownloadThread downloadThread) {
		this.downloadThread = downloadThread;
	}

	public final void run() {
		Message msg = new Message();
		msg.what = 0;
		if (this.downloadThread.running) {
			this.downloadThread.running = false;
			msg.obj = this.downloadThread.progress + "..";
		} else {
			this.downloadThread.running = true;
			msg.obj = this.downloadThread.progress + "...";
		}
		this.downloadThread.progressHandler.sendMessage(msg);
		if (this.downloadThread.progress == 100) {
			this.downloadThread.timer.cancel();
			this.downloadThread.progressHandler.sendEmptyMessage(1);
		}
	}
}
