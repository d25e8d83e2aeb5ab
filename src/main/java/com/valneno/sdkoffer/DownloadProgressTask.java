package com.valneno.sdkoffer;

import android.os.Message;

import java.util.TimerTask;

final class DownloadProgressTask extends TimerTask {
	private Da download;

	DownloadProgressTask(Da dl) {
		this.download = dl;
	}

	public final void run() {
		Message msg = new Message();
		msg.what = 0;
		if (this.download.running) {
			this.download.running = false;
			msg.obj = (new StringBuilder(String.valueOf(this.download.progress))).append("..").toString();
		} else {

			this.download.running = true;
			msg.obj = (new StringBuilder(String.valueOf(this.download.progress))).append("...").toString();
		}

		this.download.mainHandler.sendMessage(msg);

		if (this.download.progress == 100) {
			this.download.scheduler.cancel();

			this.download.mainHandler.sendEmptyMessage(1);
		}
	}
}
